/*
 * Renders feed entries into rows built from the feed_entry layout. The base adapter calls
 * createView, initHolder and findImageView once for each newly built row, then calls bindEntry
 * every time a row is shown. initHolder caches the child views in the holder and applies theme
 * colours. bindEntry fills the texts and shows or hides the media, location, author and date views
 * from the entry's fields. Every step skips views that the layout does not contain.
 */
package com.cyvotia.app482341.feed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.config.AppConfig;
import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.image.callback.ImageLoadCallback;
import com.cyvotia.app482341.ui.ViewHolder;
import com.cyvotia.app482341.util.DateUtils;
import com.cyvotia.app482341.util.StringUtils2;

/**
 * The default FeedAdapter. Uses the default feed_entry layout.
 * 
 */
public final class DefaultFeedAdapter extends FeedAdapter {
	/**
	 * The callback goes to the base adapter, which passes it along with each image cache request.
	 */
	public DefaultFeedAdapter(Context context, final ImageLoadCallback callback) {
		super(context, callback);
	}
	
	@Override
	public final View createView(final LayoutInflater inflater) {
		// Inflated without a parent; the list view attaches the returned row itself.
		return inflater.inflate(R.layout.feed_entry, null);
	}
	
	@Override
	public final void initHolder(final View convertView, final ViewHolder holder) {
		holder.row = (ViewGroup)convertView.findViewById(R.id.list_row);
		holder.title = (TextView) convertView.findViewById(R.id.entryTitle);
		holder.summary = (TextView) convertView.findViewById(R.id.entryDescription);
		holder.authorName = (TextView) convertView.findViewById(R.id.authorName);
		holder.pubDate = (TextView) convertView.findViewById(R.id.pubDate);
		holder.audioIcon = (ImageView) convertView.findViewById(R.id.entryAudioIcon);
		holder.geoIcon = (ImageView) convertView.findViewById(R.id.entryGeoIcon);
		holder.movieIcon = (ImageView) convertView.findViewById(R.id.entryMovieIcon);

		// Colours are set once per new view here, and bindEntry sets the title and summary colours
		// again on each bind.
		if (holder.summary != null) {
			holder.summary.setTextColor(ServiceRegistry.getInstance().getConfigModule().getConfig().getTheme().getRowDescColor());
		}

		if (holder.title != null) {
			holder.title.setTextColor(ServiceRegistry.getInstance().getConfigModule().getConfig().getTheme().getRowTitleColor());
		}
		
		// The date colour comes from app resources rather than the theme, and bindEntry never
		// changes it.
		if (holder.pubDate != null) {
			holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
		}
	}
	
	@Override
	public final void bindEntry(final ViewHolder holder, final Entity entry) {
		// These three fields only decide whether an icon is visible; their contents are never
		// displayed.
		String audioUrl = entry.getPlayableAudioUrl();
		String movieUrl = entry.getPlayableVideoUrl();
		String latitudeString = entry.getGeoPointLat();
		final AppConfig appConfig = ServiceRegistry.getInstance().getConfigModule().getConfig();

		if (holder.movieIcon != null) {
			// A blank or null url uses GONE rather than INVISIBLE, so the missing icon takes no
			// room in the row.
			if (!StringUtils2.isBlankOrNull(movieUrl)) {
				holder.movieIcon.setVisibility(View.VISIBLE);
			} else {
				holder.movieIcon.setVisibility(View.GONE);
			}
		}

		if (holder.audioIcon != null) {
			if (!StringUtils2.isBlankOrNull(audioUrl)) {
				holder.audioIcon.setVisibility(View.VISIBLE);
			} else {
				holder.audioIcon.setVisibility(View.GONE);
			}
		}

		if (holder.geoIcon != null) {
			// Only the latitude is checked to decide whether the entry shows a location icon.
			if (!StringUtils2.isBlankOrNull(latitudeString)) {
				holder.geoIcon.setVisibility(View.VISIBLE);
			} else {
				holder.geoIcon.setVisibility(View.GONE);
			}
		}

		if (holder.title != null) {
			holder.title.setText(entry.getTitle());
			holder.title.setTextColor(appConfig.getTheme().getRowTitleColor());
		}

		if (holder.summary != null) {
			// The summary is parsed as HTML so its markup renders as styled text, and a null
			// summary clears text left over from a recycled row.
			holder.summary.setText(entry.getSummary() != null ? Html.fromHtml(entry.getSummary()) : null);
			holder.summary.setTextColor(appConfig.getTheme().getRowDescColor());
		}

		// Rows are recycled, so each branch sets visibility explicitly; otherwise a hidden field
		// could reappear with another entry's stale text.
		if (holder.authorName != null) {
			if (!StringUtils2.isBlankOrNull(entry.getAuthorName())) {
				holder.authorName.setVisibility(View.VISIBLE);
				holder.authorName.setTextColor(appConfig.getTheme().getRowTitleColor());
				holder.authorName.setText(entry.getAuthorName());
			} else {
				holder.authorName.setVisibility(View.GONE);
			}
		}

		if (holder.pubDate != null) {
			if (entry.getPubdate() != null) {
				holder.pubDate.setVisibility(View.VISIBLE);
				holder.pubDate.setText(DateUtils.dateTimeFormat.format(entry.getPubdate()));
			} else {
				holder.pubDate.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final ImageView findImageView(final View convertView) {
		// The base adapter hides this view when the row is built and shows it only when a usable
		// image is found.
		return (ImageView) convertView.findViewById(R.id.entryIcon);
	}
}
