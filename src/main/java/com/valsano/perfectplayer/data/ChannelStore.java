package com.valsano.perfectplayer.data;

import com.valsano.perfectplayer.MainActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The playlists: M3U files named one a line in the preference pref_key_playlists.
 */
public class ChannelStore {
	public static final ArrayList<ArrayList<Channel>> playlists = new ArrayList<>();

	/**
	 * Each #EXTINF line gives a channel, named by the text after its comma. A file that can't be
	 * read is skipped.
	 */
	public static void load() {
		playlists.clear();
		for (String path : MainActivity.preferences.getString("pref_key_playlists", "").split("\n")) {
			final ArrayList<Channel> channels = new ArrayList<>();
			try (BufferedReader reader = new BufferedReader(new FileReader(path.trim()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("#EXTINF")) {
						final Channel channel = new Channel();
						channel.name = line.substring(line.indexOf(',') + 1).trim();
						channels.add(channel);
					}
				}
				playlists.add(channels);
			} catch (IOException e) {
				// An unreadable playlist is left out
			}
		}
	}

	public static int getPlaylistCount() {
		return playlists.size();
	}
}
