/*
 * Turns a JSON config stream into an AppConfig. Subclasses decide where the stream comes from and
 * what happens on close, while loadConfig parses the application, configuration, build and modules
 * sections. onPrepare is a setup hook that does nothing here. closeStream runs after parsing even
 * on failure and receives the parsed root or null.
 */
package com.cyvotia.app482341.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.util.JsonUtils;
import com.cyvotia.app482341.util.StringUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigSource {
   public void onPrepare(Context context) {
   }

   public abstract InputStream openStream(Context context) throws IOException;

   /**
    * Called from loadConfig's finally block: json is null when parsing did not finish, and stream
    * is null when openStream threw.
    */
   public abstract void closeStream(Context context, InputStream stream, JSONObject json) throws IOException;

   /**
    * Requires application, configuration, build with pk, and modules; a missing one throws
    * JSONException. A non-numeric pk or colour value throws NumberFormatException. Optional fields
    * are each wrapped so that a JSONException leaves their AppConfig value at its default.
    */
   public final AppConfig loadConfig(Context context) throws IOException, JSONException {
      JSONObject root = null;
      AppConfig config = new AppConfig();
      TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String deviceId = manager.getDeviceId();
      config.setDeviceId(deviceId);
      InputStream stream = null;
      try {
         stream = openStream(context);
         // root stays null if opening or parsing throws, and closeStream then receives that null.
         root = JsonUtils.parseJson(stream);
         JSONObject app = root.getJSONObject("application");

         // host
         config.setHost(JsonUtils.optString(root, "cyvotia_host").trim());

         // app settings
         config.setPk(Integer.parseInt(JsonUtils.optString(app, "pk").trim()));
         config.setDisplayName(JsonUtils.optString(app, "display_name").trim());
         config.setVersion(JsonUtils.optString(app, "version_no").trim());
         config.setUser(JsonUtils.optString(app, "user").trim());

         // setup socialize
         config.setSocializeEnabled(!app.has("socialize_enabled") || app.isNull("socialize_enabled") ? false : app
               .getBoolean("socialize_enabled"));
         config.setSocializeConsumerKey(getStringOrNull(app, "socialize_consumer_key"));
         config.setSocializeConsumerSecret(getStringOrNull(app, "socialize_consumer_secret"));

         // socialize third-party auths
         if (root.has("third_party_auths") && !root.isNull("third_party_auths")) {
            JSONArray auths = root.getJSONArray("third_party_auths");
            if (auths.length() > 0)
               for (int i = 0; i < auths.length(); i++) {
                  JSONObject auth = auths.getJSONObject(i);
                  if (auth.has("fields") && !auth.isNull("fields")) {
                     JSONObject fields = auth.getJSONObject("fields");
                     // only company 1 supplies the third-party key
                     if (fields.has("company") && !fields.isNull("company")) {
                        // Blank company text is skipped and non-numeric text throws
                        // NumberFormatException. A later auth with company 1 overwrites an earlier
                        // key, so the last match wins.
                        String company = JsonUtils.optString(fields, "company").trim();
                        if (company.length() > 0)
                           switch (Integer.parseInt(company)) {
                              case 1:
                                 config.setThirdPartyKey(getStringOrNull(fields, "key"));
                           }
                     }
                  }
               }
         }

         // theme
         JSONObject conf = root.getJSONObject("configuration");
         // The theme is parsed before the optional fields, so a bad colour value aborts the whole
         // load.
         config.setTheme(parseTheme(conf));

         // splash url
         try {
            // Each optional block catches only JSONException; any other exception still aborts
            // loadConfig.
            config.setSplashUrl(JsonUtils.optString(app, "splash_url"));
         } catch (JSONException ex) {
            // optional
         }

         // ad tag
         try {
            config.setAdTag(JsonUtils.optString(conf, "ad_tag"));
         } catch (JSONException ex) {
            // optional
         }

         // ad type
         try {
            config.setAdType(JsonUtils.optString(conf, "ad_type"));
         } catch (JSONException ex) {
            // optional
         }

         // adupon display type setup
         try {
            config.setAduponDisplayType(JsonUtils.optString(app, "adupon_display_type"));
         } catch (JSONException ex) {
            // optional
         }

         // login settings
         try {
            config.setLogin(conf.getBoolean("login"));
         } catch (JSONException ex) {
            // optional
         }

         // login url
         try {
            config.setLoginUrl(JsonUtils.optString(conf, "login_url"));
         } catch (JSONException ex) {
            // optional
         }

         // has untrusted ssl setting
         try {
            config.setAllowUntrustedSsl(app.getBoolean("allow_untrusted_ssl_certificates"));
         } catch (JSONException ex) {
            // optional
         }

         // urban airship app key
         try {
            config.setUrbanAirshipAppKey(JsonUtils.optString(app, "urbanairship_app_key"));
         } catch (JSONException ex) {
            // optional
         }

         // urban airship app secret
         try {
            config.setUrbanAirshipAppSecret(JsonUtils.optString(app, "urbanairship_app_secret"));
         } catch (JSONException ex) {
            // optional
         }

         // save build number
         JSONObject build = root.getJSONObject("build");
         // build.pk is required, since getString throws JSONException when it is missing.
         config.setBuildPk(build.getString("pk").trim());

         // modules
         Map modules = parseModules(root);
         config.setModules(modules);
         // LinkedHashMap iteration order makes the home module the first module listed; with no
         // modules it stays null.
         if (modules.size() > 0)
            config.setHomeModule((ModuleConfig) modules.values().iterator().next());
      } finally {
         closeStream(context, stream, root);
      }
      return config;
   }

   /**
    * Returns null both for a missing key and for an explicit JSON null, unlike getOptionalString.
    */
   private static String getStringOrNull(JSONObject json, String property) throws JSONException {
      return json.has(property) && !json.isNull(property) ? json.getString(property) : null;
   }

   /**
    * Each colour comes from three trimmed decimal strings. For example, row_title values 255, 0
    * and 0 give Color.rgb(255, 0, 0) and the text rgb(255,0,0) for rowTitleRgb.
    */
   private static Theme parseTheme(JSONObject conf) throws JSONException {
      Theme theme = new Theme();
      theme.setHeaderBackground(Color.rgb(Integer.parseInt(JsonUtils.optString(conf, "header_bg_red").trim()), Integer
            .parseInt(JsonUtils.optString(conf, "header_bg_green").trim()), Integer.parseInt(JsonUtils
            .optString(conf, "header_bg_blue").trim())));
      theme.setHeaderTitleBackground(Color
            .rgb(Integer.parseInt(JsonUtils.optString(conf, "header_title_bg_red").trim()), Integer
                  .parseInt(JsonUtils.optString(conf, "header_title_bg_green").trim()),
                  Integer.parseInt(JsonUtils.optString(conf, "header_title_bg_blue").trim())));
      theme.setSectionHeaderBackground(Color.rgb(Integer.parseInt(JsonUtils.optString(conf,
            "section_header_bg_red").trim()), Integer.parseInt(JsonUtils
            .optString(conf, "section_header_bg_green").trim()), Integer.parseInt(JsonUtils.optString(conf,
            "section_header_bg_blue").trim())));
      theme.setRowDescColor(Color.rgb(Integer.parseInt(JsonUtils.optString(conf, "row_desc_red").trim()),
            Integer.parseInt(JsonUtils.optString(conf, "row_desc_green").trim()),
            Integer.parseInt(JsonUtils.optString(conf, "row_desc_blue").trim())));
      int red = Integer.parseInt(JsonUtils.optString(conf, "row_title_red").trim());
      int green = Integer.parseInt(JsonUtils.optString(conf, "row_title_green").trim());
      int blue = Integer.parseInt(JsonUtils.optString(conf, "row_title_blue").trim());
      theme.setRowTitleColor(Color.rgb(red, green, blue));
      theme.setRowTitleRgb("rgb(" + red + "," + green + "," + blue + ")");
      String headerImage = null;
      try {
         headerImage = JsonUtils.optString(conf, "header_image");
      } catch (JSONException ex) {
         // optional
      }
      boolean hasHeaderImage = false;
      // A header image counts only when the string is not blank; otherwise hasHeaderImage is false
      // and headerImage stays unset.
      if (!StringUtils2.isBlankOrNull(headerImage)) {
         theme.setHeaderImage(headerImage);
         hasHeaderImage = true;
      }
      theme.setHasHeaderImage(hasHeaderImage);
      return theme;
   }

   /**
    * Modules are keyed by URL in a LinkedHashMap. A module whose parsing throws is logged and
    * skipped, so one bad entry does not drop the others.
    */
   private static Map parseModules(JSONObject root) throws JSONException {
      JSONArray modulesList = root.getJSONArray("modules");
      int count = modulesList.length();
      Map modules = new LinkedHashMap();
      for (int i = 0; i < count; i++)
         try {
            JSONObject jModule = modulesList.getJSONObject(i);
            JSONObject fields = jModule.getJSONObject("fields");
            String name = getOptionalString(fields, "name");
            String url = getOptionalString(fields, "url");
            String type = getOptionalString(fields, "type");

            // deal with css and js
            String css = getOptionalString(fields, "css_snippet");
            String js = getOptionalString(fields, "js_snippet");

            String icon = getOptionalString(fields, "icon");
            // Keeps only the last path segment, so icons/home.png gives home.png; a null icon
            // leaves cleanIcon null.
            String[] name_parts = icon != null ? icon.split("/") : new String[0];
            String cleanIcon = null;
            if (name_parts.length > 0) {
               String rawIcon = name_parts[(name_parts.length - 1)];
               cleanIcon = rawIcon.substring(0, rawIcon.length());
            }

            ModuleConfig module = new ModuleConfig();
            module.setIcon(cleanIcon);
            module.setUrl(url);
            module.setName(name);
            module.setType(type);
            module.setCssSnippet(css);
            module.setJsSnippet(js);
            // A repeated URL replaces the earlier module's value but keeps the earlier position in
            // iteration order.
            modules.put(url, module);
         } catch (Exception e) {
            ErrorLogger.log(e);
         }
      return modules;
   }

   /**
    * A missing key makes JSONObject.get throw, which yields null. An explicit JSON null becomes
    * the text null, because JSONObject.NULL.toString returns it.
    */
   private static String getOptionalString(JSONObject json, String key) {
      if (json != null)
         try {
            Object objValue = json.get(key);
            return objValue != null ? objValue.toString() : null;
         } catch (JSONException e) {
            return null;
         }
      return null;
   }
}
