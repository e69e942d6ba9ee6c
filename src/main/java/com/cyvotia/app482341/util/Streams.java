package com.cyvotia.app482341.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class Streams {
	
	/**
	 * Read all text from the given InputStream into a String
	 * of lines delimited by the newline character.
	 * 
	 * @return is the String containing the file's text, or an empty
	 *         String if the stream is null.
	 */
	public static final String readText(InputStream in, String encoding) throws IOException {
		String text = "";
		if (in != null) {
			StringBuilder builder = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, 
																			 encoding));
			String nextLine = null;
			
			// readLine strips \n and \r\n, so every line, the last included, ends with a single
			// \n. An empty stream gives "".
			while ((nextLine = reader.readLine()) != null) {
				builder.append(nextLine).append("\n");
			}
			text = builder.toString();
		}
		
		return text;
	}
	
	
	/**
	 * Read all lines from the given InputStream into an array,
	 * each line ending with the newline character.
	 * 
	 * @return is the array of lines, or null if the stream is null.
	 */
	public static final String[] readLines(InputStream in, String encoding) throws IOException {
		String[] lines = null;
		if (in != null) {
			List buffer = new LinkedList();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, 
																			 encoding));
			String nextLine = null;
			
			// An empty stream gives a zero-length array; only a null stream gives null. Each
			// element keeps a trailing \n.
			while ((nextLine = reader.readLine()) != null) {
				buffer.add(nextLine + "\n");
			}
			
			lines = (String[]) buffer.toArray(new String[buffer.size()]);
		}		
		return lines;
	}
}
