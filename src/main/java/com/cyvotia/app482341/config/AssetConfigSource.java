/*
 * Config source that reads a bundled asset at a fixed path and closes the stream afterwards,
 * ignoring the parsed JSON. RemoteConfigSource builds on it and reuses the asset path.
 */
package com.cyvotia.app482341.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigSource {
   private String assetPath;

   public AssetConfigSource(String assetPath) {
      this.assetPath = assetPath;
   }

   @Override
   public InputStream openStream(Context context) throws IOException {
      return context.getAssets().open(this.assetPath);
   }

   @Override
   public void closeStream(Context context, InputStream stream, JSONObject json) throws IOException {
      if (stream != null)
         stream.close();
   }

   protected final String getAssetPath() {
      return this.assetPath;
   }
}
