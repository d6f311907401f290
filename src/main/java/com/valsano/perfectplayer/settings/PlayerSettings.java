/*
 * Reads the playlist-selection preference, false when unset, through MainActivity.preferences.
 */
package com.valsano.perfectplayer.settings;

import com.valsano.perfectplayer.MainActivity;

public class PlayerSettings {
	public static boolean isPlaylistSelectionAllowed() {
		return MainActivity.preferences.getBoolean("pref_key_playlist_selection_allowed", false);
	}
}
