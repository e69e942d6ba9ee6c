/*
 * Holds one feed entry as an ORMLite row, with getters and setters for the stored columns; the url
 * serves both as primary key and as the identifier Identifiable asks for.
 */
package com.cyvotia.app482341.feed.components;

import com.cyvotia.app482341.feedstore.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * ORMLite row for one feed entry, identified by its url. Status 1 marks a read entry.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {
	/**
	 * The primary key; an entry without a url can't be stored, so FeedFactory drops such entries.
	 */
	@DatabaseField(id = true)
	private String url;
	@DatabaseField
	private String title;
	/**
	 * The entry's HTML text; the list row renders it as plain text.
	 */
	@DatabaseField
	private String summary;
	@DatabaseField
	private String authorName;
	/**
	 * May stay null when the feed gave no date; the entry page then shows none.
	 */
	@DatabaseField
	private Date pubdate;
	@DatabaseField
	private String imageUrl;
	@DatabaseField
	private String thumbnailUrl;
	/**
	 * A non-blank value here adds the play-audio link and starts the audio client in
	 * WebViewActivity.
	 */
	@DatabaseField
	private String playableAudioUrl;
	@DatabaseField
	private String playableVideoUrl;
	/**
	 * Coordinates are kept as the text the feed gave, not parsed; the map link needs both of them
	 * non-blank.
	 */
	@DatabaseField
	private String geoPointLat;
	@DatabaseField
	private String geoPointLong;
	@DatabaseField
	private int status;
	@DatabaseField
	private Date dateCreated;
	@DatabaseField
	private Date dateModified;

	/**
	 * ORMLite needs a no-argument constructor to build the rows it reads.
	 */
	public Entity() {
	}

	@Override
	public final Object getIdentifier() {
		return url;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(final String url) {
		this.url = url;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final String getSummary() {
		// Returned as stored HTML; WebViewActivity inserts it into the page without encoding.
		return summary;
	}

	public final void setSummary(final String summary) {
		this.summary = summary;
	}

	public final String getAuthorName() {
		return authorName;
	}

	public final void setAuthorName(final String authorName) {
		this.authorName = authorName;
	}

	public final Date getPubdate() {
		return pubdate;
	}

	public final void setPubdate(final Date pubdate) {
		this.pubdate = pubdate;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(final String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public final void setPlayableAudioUrl(final String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public final String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public final void setPlayableVideoUrl(final String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public final String getGeoPointLat() {
		return geoPointLat;
	}

	public final void setGeoPointLat(final String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public final String getGeoPointLong() {
		return geoPointLong;
	}

	public final void setGeoPointLong(final String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}

	public final void setStatus(final int status) {
		this.status = status;
	}

	public final void setDateCreated(final Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public final void setDateModified(final Date dateModified) {
		this.dateModified = dateModified;
	}
}
