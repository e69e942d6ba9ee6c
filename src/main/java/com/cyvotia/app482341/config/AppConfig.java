/*
 * Holds the application settings produced by ConfigSource.loadConfig: identity, host, theme, the
 * ordered module map, advertising, login, SSL and third-party keys. Most setters are protected and
 * the class is final, so only code in this package can call them. The socialize, third-party key,
 * version and user setters are public. Getters return the stored values as they are.
 */
package com.cyvotia.app482341.config;

import java.util.Map;

public final class AppConfig {
   /**
    * Built by ConfigSource.parseTheme from the configuration's colour fields.
    */
   private Theme theme;
   /**
    * The first entry of modules in insertion order, or null when the module list is empty.
    */
   private ModuleConfig homeModule;
   private String displayName;
   /**
    * Numeric application id parsed from the application section's pk text.
    */
   private int pk;
   private String buildPk = "";
   /**
    * Filled from TelephonyManager.getDeviceId, not from the JSON.
    */
   private String deviceId;
   private String host;
   /**
    * Raw map from module URL to ModuleConfig in the order the modules were listed; a later module
    * with the same URL replaces the earlier value.
    */
   private Map modules;
   private String user;
   private String version;
   private String adTag;
   private String adType;
   /**
    * Stays false when the configuration has no login value that getBoolean can read.
    */
   private boolean login;
   private String loginUrl;
   /**
    * Read from allow_untrusted_ssl_certificates; stays false when that key cannot be read.
    */
   private boolean allowUntrustedSsl;
   /**
    * Key of the last third-party auth whose company is 1, or null when none matches.
    */
   private String thirdPartyKey;
   private String splashUrl;
   /**
    * Starts true, but loadConfig sets it to false when socialize_enabled is absent or null.
    */
   private boolean socializeEnabled = true;
   private String socializeConsumerKey;
   private String socializeConsumerSecret;
   private String aduponDisplayType;
   private String urbanAirshipAppKey;
   private String urbanAirshipAppSecret;

   public final Theme getTheme() {
      return this.theme;
   }

   protected final void setTheme(Theme theme) {
      this.theme = theme;
   }

   public final ModuleConfig getHomeModule() {
      return this.homeModule;
   }

   protected final void setHomeModule(ModuleConfig homeModule) {
      this.homeModule = homeModule;
   }

   public final String getDisplayName() {
      return this.displayName;
   }

   protected final void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   public final int getPk() {
      return this.pk;
   }

   protected final void setPk(int pk) {
      this.pk = pk;
   }

   public final String getBuildPk() {
      return this.buildPk;
   }

   protected final void setBuildPk(String buildPk) {
      this.buildPk = buildPk;
   }

   public final String getDeviceId() {
      return this.deviceId;
   }

   protected final void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
   }

   public final String getHost() {
      return this.host;
   }

   protected final void setHost(String host) {
      this.host = host;
   }

   public final String getAdType() {
      return this.adType;
   }

   protected final void setAdType(String adType) {
      this.adType = adType;
   }

   public final String getAdTag() {
      return this.adTag;
   }

   protected final void setAdTag(String adTag) {
      this.adTag = adTag;
   }

   /**
    * Boxes the primitive field, so the result is never null.
    */
   public final Boolean isLogin() {
      return this.login;
   }

   protected final void setLogin(boolean login) {
      this.login = login;
   }

   public final String getLoginUrl() {
      return this.loginUrl;
   }

   protected final void setLoginUrl(String url) {
      this.loginUrl = url;
   }

   /**
    * Like isLogin, boxes a primitive and never returns null.
    */
   public final Boolean isAllowUntrustedSsl() {
      return this.allowUntrustedSsl;
   }

   protected final void setAllowUntrustedSsl(boolean untrusted) {
      this.allowUntrustedSsl = untrusted;
   }

   public final Map getModules() {
      return this.modules;
   }

   protected final void setModules(Map modules) {
      this.modules = modules;
   }

   public final String getSplashUrl() {
      return this.splashUrl;
   }

   protected final void setSplashUrl(String splashUrl) {
      this.splashUrl = splashUrl;
   }

   public final String getSocializeConsumerKey() {
      return this.socializeConsumerKey;
   }

   public final void setSocializeConsumerKey(String socializeConsumerKey) {
      this.socializeConsumerKey = socializeConsumerKey;
   }

   public final String getSocializeConsumerSecret() {
      return this.socializeConsumerSecret;
   }

   public final void setSocializeConsumerSecret(String socializeConsumerSecret) {
      this.socializeConsumerSecret = socializeConsumerSecret;
   }

   public final String getThirdPartyKey() {
      return this.thirdPartyKey;
   }

   public final void setThirdPartyKey(String thirdPartyKey) {
      this.thirdPartyKey = thirdPartyKey;
   }

   public final boolean isSocializeEnabled() {
      return this.socializeEnabled;
   }

   public final void setSocializeEnabled(boolean socializeEnabled) {
      this.socializeEnabled = socializeEnabled;
   }

   public final String getVersion() {
      return version;
   }

   public final void setVersion(String version) {
      this.version = version;
   }

   public final String getUser() {
      return user;
   }

   public final void setUser(String user) {
      this.user = user;
   }

   public final String getAduponDisplayType() {
      return aduponDisplayType;
   }

   protected final void setAduponDisplayType(String aduponDisplayType) {
      this.aduponDisplayType = aduponDisplayType;
   }

   public final String getUrbanAirshipAppKey() {
      return urbanAirshipAppKey;
   }

   protected final void setUrbanAirshipAppKey(String urbanAirshipAppKey) {
      this.urbanAirshipAppKey = urbanAirshipAppKey;
   }

   public final String getUrbanAirshipAppSecret() {
      return urbanAirshipAppSecret;
   }

   protected final void setUrbanAirshipAppSecret(String urbanAirshipAppSecret) {
      this.urbanAirshipAppSecret = urbanAirshipAppSecret;
   }

}
