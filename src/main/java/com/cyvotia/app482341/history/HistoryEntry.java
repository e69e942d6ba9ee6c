/*
 * Records one visited page in public fields. It is hashed and compared by url alone, so two
 * entries for the same url are equal whatever their title or type.
 */
package com.cyvotia.app482341.history;

public final class HistoryEntry {
	public int type;
	public String url;
	public String title;


	/**
	 * Only url takes part in hashing and equality; title and type are ignored.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null url contributes 0, giving a hash of 31.
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final HistoryEntry other = (HistoryEntry) obj;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}
}
