/*
 * Starts MainActivity in Robolectric with pref_key_playlists set, then drives it with key presses.
 * The tests check the menu labels, which window is visible, the channel's marks and what
 * ChannelStore loaded. playlist writes an M3U file into a temporary folder. start stores the
 * preference before the activity is built, because onCreate loads the playlists. press fails the
 * test if any key is not consumed.
 */
package com.valsano.perfectplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.valsano.perfectplayer.data.ChannelStore;
import com.valsano.perfectplayer.gui.widgets.MenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the app as its launcher would, with the playlists named in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private MainActivity activity;

	/**
	 * playlist("tv.m3u", "News") writes an #EXTINF line ending in ",News" and a URL line; load
	 * takes the text after the first comma, which is "News".
	 */
	private String playlist(String name, String... channels) throws Exception {
		final StringBuilder sb = new StringBuilder("#EXTM3U\n");
		for (String channel : channels)
			sb.append("#EXTINF:-1 tvg-id=\"x\",").append(channel).append("\nhttp://localhost/").append(channel).append('\n');
		final File file = folder.newFile(name);
		Files.writeString(file.toPath(), sb);
		return file.getPath();
	}

	private void start(String playlists) {
		// commit writes the preference at once, so onCreate already sees it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("pref_key_playlists", playlists).commit();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void press(int... keys) {
		for (int key : keys)
			assertTrue(activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
	}

	private String label(int position) {
		return ((MenuItem) activity.channelMenu.items.get(position)).text;
	}

	@Test
	public void favoriteAndLockTheFirstChannel() throws Exception {
		start(playlist("tv.m3u", "News", "Sport"));
		assertTrue(activity.channelMenu.isVisible());
		assertEquals("News", ((MenuItem) activity.channelMenu.header).text);
		final int down = KeyEvent.KEYCODE_DPAD_DOWN, ok = KeyEvent.KEYCODE_DPAD_CENTER;
		// From position 0, four downs reach position 4, "Add to favorites".
		press(down, down, down, down);
		assertEquals("Add to favorites", label(4));
		press(ok);
		assertEquals("Remove from favorites", label(4));
		assertEquals(4, activity.channelMenu.getSelectedPosition());

		// The keypad starts on "5": down twice and right reach its OK key
		press(down, ok, down, down, KeyEvent.KEYCODE_DPAD_RIGHT);
		// This down moves to "Lock channel" and ok opens the dialog, which hides the menu.
		assertFalse(activity.channelMenu.isVisible());
		// OK with no digits typed closes the dialog and shows the menu again with the lock
		// unchanged.
		press(ok);
		assertFalse(activity.pinDialog.isVisible());
		assertTrue(activity.channelMenu.isVisible());
		assertEquals("Lock channel", label(5));

		// The cursor is still on "Lock channel", so ok reopens the dialog; the four digits show as
		// stars.
		press(ok, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4);
		assertEquals("PIN: ****", ((MenuItem) activity.pinDialog.header).text);
		press(ok);
		assertTrue(activity.channelMenu.isVisible());
		// A non-empty PIN for the same channel flips its lock, and the rebuilt menu flips the
		// label.
		assertEquals("Unlock channel", label(5));
		assertTrue(activity.channel.isLocked);
	}

	@Test
	public void withoutPlaylistTheMenuHasTheWindowTitle() {
		// An empty setting yields one empty path that can't be read, so no playlist loads and
		// channel stays null.
		start("");
		assertNull(activity.channel);
		assertEquals("Channels", ((MenuItem) activity.channelMenu.header).text);
		// BACK hides the visible menu and MENU shows it again; both count as consumed.
		press(KeyEvent.KEYCODE_BACK);
		assertFalse(activity.channelMenu.isVisible());
		press(KeyEvent.KEYCODE_MENU);
		assertTrue(activity.channelMenu.isVisible());
	}

	@Test
	public void loadSkipsUnreadablePlaylists() throws Exception {
		// The middle path doesn't exist, so it is skipped and b.m3u becomes playlist 1.
		start(playlist("a.m3u", "News", "Sport") + "\n" + folder.getRoot() + "/missing.m3u\n" + playlist("b.m3u", "Film"));
		assertEquals(2, ChannelStore.getPlaylistCount());
		assertEquals("Sport", ChannelStore.playlists.get(0).get(1).name);
		assertEquals(2, ChannelStore.playlists.get(0).size());
		assertEquals("Film", ChannelStore.playlists.get(1).get(0).name);
	}
}
