/*
 * Keeps a bounded back history. push makes the new entry current and moves the old current onto
 * the stack, first dropping the oldest stacked entries so that stack plus current never exceeds
 * maxSize. pop makes the most recent stacked entry current, or returns null and leaves current
 * unchanged when the stack is empty.
 */
package com.cyvotia.app482341.history;

import java.util.Stack;

public final class HistoryStack {
	private int maxSize = 10;
	private HistoryEntry current;
	private final HistoryEntry spare = new HistoryEntry();

	private Stack entries = new Stack();

	public final HistoryEntry push(final String url, String title, final int type) {
		while ((entries.size() + (current == null ? 0 : 1)) >= maxSize) {
			// The first element is the oldest, since add appends and pop takes from the end. For
			// example, nine stacked plus a current entry drops one before the push.
			entries.remove(entries.firstElement());
		}

		final HistoryEntry entry = new HistoryEntry();
		entry.url = url;
		entry.type = type;
		entry.title = title;
		if (current != null) {
			entries.add(current);
		}
		current = entry;

		return entry;
	}

	public final HistoryEntry pop() {
		if (entries.size() == 0)
			return null;

		current = (HistoryEntry) entries.pop();

		return current;
	}
}
