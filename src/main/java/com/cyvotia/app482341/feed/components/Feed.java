package com.cyvotia.app482341.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * ORMLite row for one feed, found by its source url. Entries are not a column: they are linked
 * through FeedEntity rows and set by the loader or the parser.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String url;
	@DatabaseField
	private String title;
	@DatabaseField
	private Date lastUpdated;

	private List entries;

	public Feed() {
	}

	public final int getId() {
		return id;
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

	public final void setLastUpdated(final Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public final List getEntries() {
		return entries;
	}

	public final void setEntries(final List entries) {
		this.entries = entries;
	}

	public final Entity get(final int position) {
		return entries == null ? null : (Entity) entries.get(position);
	}

	/**
	 * Returns null when no entry has this url.
	 */
	public final Entity findByUrl(final String url) {
		if (entries != null) {
			for (Object o : entries) {
				if (url.equals(((Entity) o).getUrl())) {
					return (Entity) o;
				}
			}
		}
		return null;
	}
}
