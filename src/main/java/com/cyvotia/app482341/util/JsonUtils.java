package com.cyvotia.app482341.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
	
	/**
	 * Parse InputStream to JSONObject
	 * 
	 * @return is {@link JSONObject}
	 */
	public static final JSONObject parseJson(InputStream in) throws IOException, JSONException {
		// A null stream yields "", which the JSONObject constructor rejects with JSONException.
		String json = Streams.readText(in, "UTF-8");
		return new JSONObject(json);
	}
	
	
	/**
	 * Optionally return a string from a {@link JSONObject}.
	 * A blank string is returned if the string is not present.
	 * 
	 * @return is a blank string if the key does not contain an element.
	 */
	public static String optString(JSONObject json, String key) throws JSONException {
		String result = "";
		// A missing key or a JSON null gives "". Any other value is read through getString.
		if (json.has(key) && !json.isNull(key)) {
			result = json.getString(key);
		} 
		
		return result;
	}

}
