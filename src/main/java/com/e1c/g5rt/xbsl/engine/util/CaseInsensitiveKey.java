/*
 * Wraps a non-null string so that it compares and hashes without regard to case, for use as a map
 * or set key.
 */
package com.e1c.g5rt.xbsl.engine.util;

import com.e1c.g5rt.utils.common.G5Preconditions;

/**
 * Case-insensitive string that can be used as key.
 * For hashing all characters are uppercased first and then lowercased.
 */
public final class CaseInsensitiveKey {

	private final String string;
	private int hashCache = 0;

	public CaseInsensitiveKey(String string) {
		G5Preconditions.checkArgumentNotNull(string, "string can't be null.");
		this.string = string;
	}

	public String getString() {
		return string;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof CaseInsensitiveKey)) {
			return false;
		}
		String otherString = ((CaseInsensitiveKey) object).getString();
		return string.equalsIgnoreCase(otherString);
	}

	@Override
	public int hashCode() {
		// Zero doubles as "not yet computed", so a key whose folded hash is zero is recomputed on
		// each call, and an empty string skips the loop and yields 0.
		int hash = hashCache;
		if (hash == 0 && string.length() > 0) {
			int len = string.length();
			for (int i = 0; i < len; i++) {
				char c = string.charAt(i);
				// Folding upper then lower case mirrors the per-character test of
				// equalsIgnoreCase, so keys that compare equal get the same hash.
				int ul = Character.toUpperCase(c);
				ul = Character.toLowerCase(ul);
				hash = 31 * hash + ul;
			}
			hashCache = hash;
		}
		return hash;
	}

}
