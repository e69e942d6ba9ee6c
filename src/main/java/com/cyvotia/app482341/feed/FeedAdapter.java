/*
 * Binds feed entries to recycled list rows and loads each entry's picture through the shared image
 * cache. getView builds a new row through the subclass hooks createView, initHolder and
 * findImageView only when no view is recycled, and calls bindEntry every time. It prefers a cached
 * thumbnail over a cached full image. When neither is usable, it requests each missing url once,
 * tracking the urls in a set that clearRequested empties. The enabled and loading flags are only
 * stored here for callers.
 */
package com.cyvotia.app482341.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.feed.components.Feed;
import com.cyvotia.app482341.image.cache.ImageCacheRef;
import com.cyvotia.app482341.log.Logger;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.ui.ViewHolder;
import com.cyvotia.app482341.util.IntPair;
import com.cyvotia.app482341.util.StringUtils2;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FeedAdapter extends BaseAdapter {
	/**
	 * setEntries stores the given list itself; while it is null, getCount reports 0.
	 */
	private List entries;
	private LayoutInflater inflater;
	private ItemCallback callback;

	private boolean enabled = true; // defaults to on
	private boolean loading = false;

	/**
	 * Urls already sent to the image cache, so rows that scroll back into view do not request the
	 * same image again.
	 */
	private Set requested = null;

	private Feed feed;

	private String label;

	protected Context context;

	public FeedAdapter(final Context context, final ItemCallback callback) {
		inflater = LayoutInflater.from(context);
		this.callback = callback;
		requested = new TreeSet();

		this.context = context;

	}

	public final List getEntries() {
		return entries;
	}

	public final void setEntries(final List entries) {
		this.entries = entries;
	}

	@Override
	public int getCount() {
		return entries == null ? 0 : entries.size();
	}

	@Override
	public Object getItem(final int position) {
		return entries == null ? null : (Entity) entries.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so an id follows the row's place in the list rather than
		// the entry.
		return position;
	}

	/**
	 * Emptying the set lets every url be requested again on later getView calls.
	 */
	public final void clearRequested() {
        Logger log = ManagerModule.getLogger();
        log.info("Adapter reset");
        if (requested != null)
			requested.clear();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		// No null check here: the list only asks for positions below getCount, which is 0 while
		// entries is null.
		Entity entry = (Entity) entries.get(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = createView(inflater);
			holder = new ViewHolder();
			initHolder(convertView, holder);
			holder.imageView = findImageView(convertView);
			// Hidden until the image lookup below finds something usable for this entry.
			holder.imageView.setVisibility(View.GONE);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.entry = entry;
		// A failing bind is logged and the row is still returned, so one bad entry does not stop
		// the list drawing.
		try {
			bindEntry(holder, entry);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		String thumbnailUrl = entry.getThumbnailUrl();
		String imgUrl = entry.getImageUrl();
		ImageCacheRef imgRef = null;
		// The thumbnail is tried first; the full image is only looked up when the thumbnail is
		// missing or unusable.
		if (!StringUtils2.isBlankOrNull(thumbnailUrl)) {
			ManagerModule.getLogger().debug("Feed entry has thumbnail [" + thumbnailUrl + "]");
			imgRef = loadImage(thumbnailUrl);
		}
		if (imgRef == null && !StringUtils2.isBlankOrNull(imgUrl)) {
			ManagerModule.getLogger().debug("Feed entry has image [" + imgUrl + "]");
			imgRef = loadImage(imgUrl);
		}
		// Cleared first because a recycled row may still show the previous entry's picture.
		holder.imageView.setImageBitmap(null);
		holder.imageView.setVisibility(View.GONE);
		if (imgRef != null) {
			holder.imageView.setImageDrawable(imgRef.getDrawable());
			holder.imageView.setVisibility(View.VISIBLE);
		} else {
			// Both urls can be requested in the same pass. A url stays in the set until
			// clearRequested runs or loadImage finds its bitmap recycled.
			if (!StringUtils2.isEmpty(thumbnailUrl) && !requested.contains(thumbnailUrl)) {
				ManagerModule.getLogger().debug("No image for [" + thumbnailUrl + "]. Requesting...");
				requested.add(thumbnailUrl);
				ServiceRegistry.getInstance().getImageModule().getImageCache().request(thumbnailUrl, callback);
			}
			if (!StringUtils2.isEmpty(imgUrl) && !requested.contains(imgUrl)) {
				ManagerModule.getLogger().debug("No image for [" + imgUrl + "]. Requesting...");
				
				requested.add(imgUrl);
				ServiceRegistry.getInstance().getImageModule().getImageCache().request(imgUrl, callback);
			}
		}

		return convertView;
	}

	private ImageCacheRef loadImage(final String url) {
		ImageCacheRef ref = (ImageCacheRef) ServiceRegistry.getInstance().getImageModule().getImageCache().get(url);
		boolean imageGood = true;
		// A recycled bitmap can no longer be drawn, so its url leaves the requested set and
		// getView may request it again.
		if (ref != null && ref.getDrawable() != null && ref.getDrawable().isRecycled()) {
			imageGood = false;
			requested.remove(url);
			ref = null;
		}

		if (imageGood && ref != null) {
			final IntPair dimensions = ref.getDimensions();
			final int w = dimensions.first;
			final int h = dimensions.second;
			// For example, a 40 by 50 image totals 90 and is rejected, while a 60 by 50 image
			// totals 110 and is shown.
			final int total = w + h;
			
			// images whose width plus height is under 100 are not shown
			imageGood = total >= 100;
			if (!imageGood) {
				ManagerModule.getLogger().debug("image is too small [" + total + "], ");
				ref = null;
			}
		}
		return ref;
	}

	public abstract View createView(LayoutInflater inflater);

	public abstract void initHolder(View convertView, ViewHolder viewHolder);
	
	public abstract void bindEntry(ViewHolder viewHolder, Entity entry);
	
	public abstract ImageView findImageView(View convertView);

	public final synchronized boolean isEnabled() {
		return enabled;
	}

	protected final synchronized void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public final synchronized void startLoading() {
		loading = true;
	}

	public final synchronized void stopLoading() {
		loading = false;
	}
	
	public final boolean isLoading() {
		return loading;
	}
	
	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(final Feed feed) {
		this.feed = feed;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(final String label) {
		this.label = label;
	}
}
