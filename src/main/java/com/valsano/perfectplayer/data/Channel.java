package com.valsano.perfectplayer.data;

import android.text.TextUtils;

/**
 * A channel or a group of a playlist. The favourite and lock marks are kept while the app runs.
 */
public class Channel {
	public String name = null;
	public boolean isGroup = false;
	public boolean isFavorite = false;
	public boolean isLocked = false;

	// Same name and kind; the marks don't count
	public boolean isSameAs(Channel other) {
		return other != null && isGroup == other.isGroup && TextUtils.equals(name, other.name);
	}
}
