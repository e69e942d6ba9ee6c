/*
 * Wraps a layout in a Socialize action bar for one entity when Socialize is enabled and both
 * consumer credentials are configured; otherwise it just inflates the layout. An exception during
 * setup is printed and also falls through to plain inflation, so a setup failure still yields the
 * layout given by root.
 */
package com.cyvotia.app482341.social;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.config.AppConfig;
import com.cyvotia.app482341.util.StringUtils2;
import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class SocializeActionBarHelper {

	public static View showActionBar(Activity activity, int root, String href, String key, String name) {
		try {
			AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
			
			if(config.isSocializeEnabled()) {
				String consumerKey =  config.getSocializeConsumerKey();
				String consumerSecret =  config.getSocializeConsumerSecret();
				String facebookAppId = config.getThirdPartyKey();

				Entity entity = Entity.newInstance(key, name);
				// The href stored as metadata is what FeedEntityLoader later uses to find the
				// cached feed and open the entry.
				entity.setMetaData(href);
	
				Socialize socialize = Socialize.getSocialize();
				
				// Make sure we have a custom loader
				socialize.getConfig().setProperty("socialize.entity.loader", FeedEntityLoader.class.getName());

				// The loader property above is set even when credentials are missing; without both
				// key and secret, no action bar is built.
				if(!StringUtils2.isEmpty(consumerKey) && !StringUtils2.isEmpty(consumerSecret)) {
					// Set the credentials
					socialize.getConfig().setSocializeCredentials(consumerKey, consumerSecret);

					if(!StringUtils2.isEmpty(facebookAppId)) {
						socialize.getConfig().setFacebookAppId(facebookAppId);
					}

					ActionBarOptions options = new ActionBarOptions();
					options.setAddScrollView(false);

					return Socialize.getSocializeUI().showActionBar(activity, root, entity, options, null);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
        
		// If it's not set up correctly, OR if it's not enabled - skip.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(root, null);
	}	
}
