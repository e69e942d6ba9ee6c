// Stand-in for Socialize SocializeConfig (outside library); only the members this app calls.
package com.socialize.config;

/** Takes the settings the app gives; with no Socialize service here nothing reads them. */
public class SocializeConfig {

	public void setProperty(String key, String value) {
	}

	public void setSocializeCredentials(String consumerKey, String consumerSecret) {
	}

	public void setFacebookAppId(String appId) {
	}
}
