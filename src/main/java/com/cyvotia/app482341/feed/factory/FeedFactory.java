/*
 * Parses an RSS 2.0 or Atom stream with a namespace-aware SAX parser into a Feed whose url is the
 * one passed in. FeedHandler keeps per-entry state that startElement resets on each item or entry,
 * and it collects element text in a buffer. It fills the current Entity from media attributes at
 * element start and from text at element end. When an entry ends, its url (the link, or else the
 * guid) and its date are settled, and only entries with a url join the feed's list.
 */
package com.cyvotia.app482341.feed.factory;

import com.cyvotia.app482341.feed.FeedParser;
import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.feed.components.Feed;
import com.cyvotia.app482341.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses RSS 2.0 items and Atom entries into a Feed of Entity rows. The feed keeps the url it was
 * loaded from, since stored feeds are found by that url.
 */
public final class FeedFactory extends FeedParser {

	private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";

	@Override
	public final Feed parse(final String url, final InputStream inputStream) throws SAXException, ParserConfigurationException {
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness fills localName and uri, which every element check and each MEDIA_NS
		// comparison rely on.
		factory.setNamespaceAware(true);
		final FeedHandler handler = new FeedHandler(url);
		try {
			factory.newSAXParser().parse(new InputSource(inputStream), handler);
		} catch (IOException e) {
			// IOException is wrapped so callers handle only the two declared exceptions.
			throw new SAXException(e);
		}
		return handler.feed;
	}

	private static final class FeedHandler extends DefaultHandler {
		final Feed feed = new Feed();
		private final List entries = new ArrayList();
		private Entity entry;
		private String link;
		private String guid;
		private String published;
		private String updated;
		private boolean inAuthor;
		private final StringBuilder text = new StringBuilder();

		FeedHandler(final String url) {
			feed.setUrl(url);
			feed.setEntries(entries);
		}

		@Override
		public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
			// Text is cleared at each start tag, so an element's value is only the text after the
			// most recent tag.
			text.setLength(0);
			if ("item".equals(localName) || "entry".equals(localName)) {
				entry = new Entity();
				link = null;
				guid = null;
				published = null;
				updated = null;
			} else if (entry == null) {
				// Outside an entry nothing is read at start; the feed title is taken in
				// endElement.
				return;
			} else if ("author".equals(localName)) {
				inAuthor = true;
			} else if ("enclosure".equals(localName)) {
				setMedia(attributes.getValue("type"), attributes.getValue("url"));
			} else if ("link".equals(localName) && attributes.getValue("href") != null) {
				// Atom: the alternate link is the entry's url, an enclosure link is its media
				final String rel = attributes.getValue("rel");
				if ("enclosure".equals(rel)) {
					setMedia(attributes.getValue("type"), attributes.getValue("href"));
				} else if ((rel == null || "alternate".equals(rel)) && link == null) {
					link = attributes.getValue("href");
				}
			} else if (MEDIA_NS.equals(uri) && "content".equals(localName)) {
				final String type = attributes.getValue("type");
				// When type is absent, a medium such as "video" stands in, since setMedia only
				// checks the prefix.
				setMedia(type != null ? type : attributes.getValue("medium"), attributes.getValue("url"));
			} else if (MEDIA_NS.equals(uri) && "thumbnail".equals(localName) && entry.getThumbnailUrl() == null) {
				entry.setThumbnailUrl(attributes.getValue("url"));
			}
		}

		@Override
		public final void characters(final char[] ch, final int start, final int length) {
			text.append(ch, start, length);
		}

		@Override
		public final void endElement(final String uri, final String localName, final String qName) {
			final String value = text.toString().trim();
			text.setLength(0);
			if (entry == null) {
				// The first title outside any entry becomes the feed title, such as the RSS
				// channel title that comes before its items.
				if ("title".equals(localName) && feed.getTitle() == null) {
					feed.setTitle(value);
				}
			} else if ("item".equals(localName) || "entry".equals(localName)) {
				endEntry();
			} else if (value.length() == 0 || MEDIA_NS.equals(uri)) {
				if ("author".equals(localName)) {
					inAuthor = false;
				}
			} else if ("title".equals(localName)) {
				if (entry.getTitle() == null) {
					entry.setTitle(value);
				}
			} else if ("link".equals(localName)) {
				if (link == null) {
					link = value;
				}
			} else if ("guid".equals(localName) || "id".equals(localName)) {
				guid = value;
			} else if ("description".equals(localName) || "summary".equals(localName)) {
				entry.setSummary(value);
			} else if ("content".equals(localName)) {
				// Content is used only when no summary is set yet, but a later description or
				// summary still overwrites it.
				if (entry.getSummary() == null) {
					entry.setSummary(value);
				}
			} else if (("name".equals(localName) && inAuthor) || "creator".equals(localName)) {
				entry.setAuthorName(value);
			} else if ("author".equals(localName)) {
				inAuthor = false;
				if (entry.getAuthorName() == null) {
					entry.setAuthorName(value);
				}
			} else if ("pubDate".equals(localName) || "published".equals(localName)) {
				published = value;
			} else if ("updated".equals(localName)) {
				updated = value;
			} else if ("point".equals(localName)) {
				// georss:point is "lat long"
				final String[] point = value.split("\\s+");
				if (point.length == 2) {
					entry.setGeoPointLat(point[0]);
					entry.setGeoPointLong(point[1]);
				}
			} else if ("lat".equals(localName)) {
				entry.setGeoPointLat(value);
			} else if ("long".equals(localName)) {
				entry.setGeoPointLong(value);
			}
		}

		private void setMedia(final String type, final String url) {
			if (type == null || url == null) {
				return;
			}
			// The first url of each kind is kept; types other than audio, video and image are
			// ignored.
			if (type.startsWith("audio") && entry.getPlayableAudioUrl() == null) {
				entry.setPlayableAudioUrl(url);
			} else if (type.startsWith("video") && entry.getPlayableVideoUrl() == null) {
				entry.setPlayableVideoUrl(url);
			} else if (type.startsWith("image") && entry.getImageUrl() == null) {
				entry.setImageUrl(url);
			}
		}

		private void endEntry() {
			entry.setUrl(link != null ? link : guid);
			// For the date, published wins over updated.
			final String date = published != null ? published : updated;
			if (date != null) {
				entry.setPubdate(DateUtils.parseDate(date));
			}
			// an entry without a url cannot be stored, since the url is its id
			if (entry.getUrl() != null) {
				entries.add(entry);
			}
			// Clearing entry makes the following elements count as feed-level until the next item
			// or entry.
			entry = null;
		}
	}
}
