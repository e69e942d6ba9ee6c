/*
 * Loads key/value settings from the app.conf asset into one Properties table. It serves them as
 * strings, numbers and booleans, each type with its own fallback. Until load succeeds no keys
 * exist, so every getter returns its fallback.
 */
package com.cyvotia.app482341.config;

import android.content.Context;

import com.cyvotia.app482341.util.StringUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppProperties {
   private static final AppProperties instance = new AppProperties();
   private final Properties properties;
   private boolean loaded;

   public AppProperties() {
      properties = new Properties();
      loaded = false;
   }

   public final static AppProperties getInstance() {
      return instance;
   }

   /**
    * Returns defaultValue both for a missing key and for any value that StringUtils2.isEmpty
    * accepts.
    */
   public final String getPropertyOrDefault(String key, String defaultValue) {
      String value = this.properties.getProperty(key);
      if (!StringUtils2.isEmpty(value))
         return value;
      return defaultValue;
   }

   public final String getProperty(String key) {
      return this.properties.getProperty(key);
   }

   public final String getNonBlankProperty(String key, String defaultValue) {
      String value = this.getProperty(key);
      if (!StringUtils2.isEmpty(value))
         return value;
      return defaultValue;
   }

   public final float getFloatProperty(String key) {
      String value = this.getProperty(key);
      return value == null ? 0F : Float.parseFloat(value);
   }

   public final int getIntProperty(String key, int defaultValue) {
      String value = this.getProperty(key);
      // A missing key gives defaultValue, but a present non-numeric value throws
      // NumberFormatException.
      return value != null ? Integer.parseInt(value) : defaultValue;
   }

   public final long getLongProperty(String key, long defaultValue) {
      String value = this.getProperty(key);
      return value != null ? Long.parseLong(value) : defaultValue;
   }

   public final boolean getBooleanProperty(String key) {
      String value = this.getProperty(key);
      // A missing key counts as true; any present value other than true, ignoring case, gives
      // false.
      return value == null ? true : Boolean.parseBoolean(value);
   }

   public final synchronized void load(Context context) throws IOException {
      if (this.loaded)
         return;
      InputStream in = null;
      try {
         in = context.getAssets().open("app.conf");
         this.properties.load(in);
      } finally {
         if (in != null)
            in.close();
      }
      // Set only after a successful read, so a load that threw IOException can be retried. Being
      // synchronized stops concurrent callers from reading the file twice.
      this.loaded = true;
   }
}
