/*
 * Plain holder for one entry of the config's modules list: name, icon file name, URL, type, and
 * CSS and JS snippets. Each is stored as parsed text and may be null.
 */
package com.cyvotia.app482341.config;

public final class ModuleConfig {
   private String name;
   /**
    * Only the last path segment of the configured icon, as cut by ConfigSource.parseModules.
    */
   private String icon;
   /**
    * Also this module's key in AppConfig's module map.
    */
   private String url;
   private String type;
   private String cssSnippet;
   private String jsSnippet;

   public final String getName() {
      return this.name;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final String getIcon() {
      return this.icon;
   }

   public final void setIcon(String icon) {
      this.icon = icon;
   }

   public final String getUrl() {
      return this.url;
   }

   public final void setUrl(String url) {
      this.url = url;
   }

   public final String getType() {
      return this.type;
   }

   public final void setType(String type) {
      this.type = type;
   }

   public final String getCssSnippet() {
      return this.cssSnippet;
   }

   public final void setCssSnippet(String cssSnippet) {
      this.cssSnippet = cssSnippet;
   }

   public final String getJsSnippet() {
      return this.jsSnippet;
   }

   public final void setJsSnippet(String jsSnippet) {
      this.jsSnippet = jsSnippet;
   }
}
