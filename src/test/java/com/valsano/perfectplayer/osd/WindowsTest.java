/*
 * Tests ChannelListMenu, OptionsMenu and PinDialog on the view of a started MainActivity. No
 * playlist preference is set there, so ChannelStore starts empty. Entries are compared as "action
 * label" strings, which checks each label and the action number the activity switches on. The menu
 * under test is a second one, built on the same view next to the activity's own windows.
 */
package com.valsano.perfectplayer.osd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.valsano.perfectplayer.MainActivity;
import com.valsano.perfectplayer.data.Channel;
import com.valsano.perfectplayer.data.ChannelStore;
import com.valsano.perfectplayer.gui.MenuEntry;
import com.valsano.perfectplayer.gui.OsdWindow;
import com.valsano.perfectplayer.gui.widgets.MenuItem;
import com.valsano.perfectplayer.gui.widgets.MenuRow;
import com.valsano.perfectplayer.gui.widgets.SelectorItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The three windows, built on the started app's view.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowsTest {
	private MainActivity activity;
	private ChannelListMenu menu;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Left, top, width and height as fractions of the view.
		menu = new ChannelListMenu(activity.playerContext, 0.1f, 0.1f, 0.5f, 0.8f);
	}

	private static Channel channel(String name, boolean isGroup) {
		final Channel channel = new Channel();
		channel.name = name;
		channel.isGroup = isGroup;
		return channel;
	}

	private static String text(MenuEntry entry) {
		return ((MenuItem) entry).text;
	}

	// Each entry's action and label, for example "4 Add to favorites"
	private static List<String> entries(OsdWindow window) {
		final List<String> entries = new ArrayList<>();
		for (MenuEntry entry : window.items)
			entries.add(((MenuItem) entry).action + " " + text(entry));
		return entries;
	}

	@Test
	public void channelMenuFollowsTheChannel() {
		final Channel news = channel("News", false);
		// The build returns the number of entries; a plain channel with the favourites button gets
		// seven.
		assertEquals(7, menu.buildChannelMenu(news, true, false, 1, 1, false));
		assertEquals("News", text(menu.header));
		assertEquals(List.of("1 Main menu", "2 Show EPG", "12 View", "14 Adaptive sorting", "4 Add to favorites", "5 Lock channel", "10 Show favorites"), entries(menu));
		// The View selector's index is viewMode - 1: mode 1 gives 0 and mode 2 gives 1.
		assertEquals(0, ((SelectorItem) menu.items.get(2)).selectedIndex);

		news.isFavorite = true;
		news.isLocked = true;
		assertEquals(7, menu.buildChannelMenu(news, true, true, 2, 1, true));
		// Each flipped flag and mark flips its label: the EPG entry, the favourite entry, the lock
		// entry and the show entry.
		assertEquals(List.of("1 Main menu", "3 Hide EPG", "12 View", "14 Adaptive sorting", "4 Remove from favorites", "5 Unlock channel", "10 Show all"), entries(menu));
		assertEquals(1, ((SelectorItem) menu.items.get(2)).selectedIndex);

		// For a group, the header falls back to "Channels", and info 3 turns action 2 into "Show
		// logos list".
		assertEquals(3, menu.buildChannelMenu(channel("Sport", true), false, false, 1, 3, false));
		assertEquals("Channels", text(menu.header));
		assertEquals(List.of("1 Main menu", "2 Show logos list", "14 Adaptive sorting"), entries(menu));

		// With no channel, only the main-menu and sorting entries remain.
		assertEquals(2, menu.buildChannelMenu(null, false, false, 3, 2, false));
		assertEquals("Channels", text(menu.header));
		assertEquals(List.of("1 Main menu", "14 Adaptive sorting"), entries(menu));
	}

	@Test
	public void playlistEntryNeedsTwoPlaylistsOrSelectionAllowed() {
		// One playlist with selection not allowed: no playlist entry.
		ChannelStore.playlists.add(new ArrayList<>());
		assertEquals(2, menu.buildChannelMenu(null, false, false, 3, 2, false));
		MainActivity.preferences.edit().putBoolean("pref_key_playlist_selection_allowed", true).commit();
		// Allowing selection adds action 6 as the third entry.
		assertEquals(3, menu.buildChannelMenu(null, false, false, 3, 2, false));
		assertEquals("6 Select playlists", entries(menu).get(2));
		MainActivity.preferences.edit().putBoolean("pref_key_playlist_selection_allowed", false).commit();
		ChannelStore.playlists.add(new ArrayList<>());
		// A second playlist brings the entry back with selection off again.
		assertEquals(3, menu.buildChannelMenu(null, false, false, 3, 2, false));
		assertEquals(3, menu.items.size());
	}

	@Test
	public void channelMenuDimsTheScreenWhileVisible() throws Exception {
		final List<Integer> dims = new ArrayList<>();
		// Records the alpha of every full-screen colour, which is how the menu dims the screen.
		final Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawColor(int color) {
				dims.add(Color.alpha(color));
			}
		};
		menu.buildChannelMenu(null, true, false, 1, 1, false);
		// A hidden menu returns null and draws no dim.
		assertNull(menu.draw(canvas));
		assertTrue(dims.isEmpty());
		menu.setVisible(true);
		// 0.1 × 200 = 20, 0.1 × 100 = 10, 0.6 × 200 = 120, 0.9 × 100 = 90.
		assertArrayEquals(new int[]{20, 10, 120, 90}, menu.draw(canvas));
		// After 450 ms the dim has reached its full alpha of 191; the first draw used a lower
		// alpha.
		Thread.sleep(450);
		menu.draw(canvas);
		assertTrue(dims.get(0) < 191);
		assertEquals(191, (int) dims.get(1));
	}

	@Test
	public void titledMenuUsesItsOwnActions() {
		// The titled menu uses actions 7 to 9, 11 and 13 in place of the channel menu's actions.
		assertEquals(5, menu.buildTitledMenu("Movies", true, true, true, 2, true));
		assertEquals("Movies", text(menu.header));
		assertEquals(List.of("1 Main menu", "8 Hide additional info", "13 View", "9 Remove from favorites", "11 Show all"), entries(menu));
		assertEquals(1, ((SelectorItem) menu.items.get(2)).selectedIndex);

		// A null title falls back to "Channels".
		assertEquals(3, menu.buildTitledMenu(null, false, false, false, 1, false));
		assertEquals("Channels", text(menu.header));
		assertEquals(List.of("1 Main menu", "7 Show additional info", "13 View"), entries(menu));
		assertEquals(0, ((SelectorItem) menu.items.get(2)).selectedIndex);
	}

	@Test
	public void selectedActionAndSameChannel() {
		// A menu that has not been built yet already reports action 1 at position 0.
		assertEquals(1, menu.getSelectedAction());
		menu.buildChannelMenu(channel("News", false), true, false, 1, 1, false);
		menu.selectPosition(4);
		assertEquals(4, menu.getSelectedAction());
		// Channels match by name and kind, and null matches no channel.
		assertTrue(menu.isSameChannel(channel("News", false)));
		assertFalse(menu.isSameChannel(channel("News", true)));
		assertFalse(menu.isSameChannel(channel("Sport", false)));
		assertFalse(menu.isSameChannel(null));

		menu.buildChannelMenu(null, true, false, 1, 1, false);
		// After a build for no channel, null matches.
		assertTrue(menu.isSameChannel(null));
		menu.setItems(new ArrayList<>(List.of(new MenuRow(new ArrayList<>()))));
		// An entry that isn't a MenuItem reports -1.
		assertEquals(-1, menu.getSelectedAction());
	}

	@Test
	public void optionsCycleOnlyTheSelectedSelector() {
		final OptionsMenu options = new OptionsMenu(activity.playerContext, 0.1f, 0.1f, 0.5f, 0.5f);
		assertEquals("Options", text(options.header));
		final SelectorItem selector = new SelectorItem();
		selector.options = new String[]{"a", "b"};
		options.setItems(new ArrayList<>(List.of(selector, new MenuItem())));
		// Two refreshes step the selector from 0 to 1 and back to 0.
		options.refreshSelected();
		assertEquals(1, selector.selectedIndex);
		options.refreshSelected();
		assertEquals(0, selector.selectedIndex);
		// With the plain item selected, the selector is left alone.
		options.moveDown();
		options.refreshSelected();
		assertEquals(0, selector.selectedIndex);
	}

	@Test
	public void pinKeypad() {
		final PinDialog pin = activity.pinDialog;
		final Channel news = channel("News", false);
		// The keypad starts at row 1, column 1; the header shows one star before any digit is
		// typed.
		assertEquals(1, pin.getSelectedPosition());
		assertEquals(1, ((MenuRow) pin.getSelectedItem()).getSelectedColumn());
		assertNull(pin.getPin());
		assertEquals("PIN: *", text(pin.header));
		pin.appendDigit(1);
		pin.appendDigit(2);
		pin.navigateY(true);
		pin.navigateY(true);
		// getPin stays null until the selection is moved to the OK column.
		assertNull(pin.getPin());
		pin.appendDigit(9);
		assertEquals("PIN: ****", text(pin.header));
		pin.selectNextColumn();
		pin.selectNextColumn();
		assertEquals("5120", pin.getPin());

		// Row moves keep the column and wrap around; column moves stop at the ends
		pin.navigateX(false);
		// navigateX(false) moves to row 0 and keeps column 2.
		assertEquals(0, pin.getSelectedPosition());
		assertEquals(2, ((MenuRow) pin.getSelectedItem()).getSelectedColumn());
		pin.navigateX(true);
		pin.selectPreviousColumn();
		pin.selectPreviousColumn();
		pin.selectPreviousColumn();
		// Back in column 0, getPin is null again.
		assertNull(pin.getPin());
		assertEquals("PIN: ***", text(pin.header));
		pin.deleteLast();
		pin.deleteLast();
		pin.deleteLast();
		pin.selectNextColumn();
		pin.selectNextColumn();
		// Once all digits are deleted, getPin on the OK key gives "" rather than null.
		assertEquals("", pin.getPin());

		// setTarget stores the mode and the channel; matchesTarget compares by name and kind.
		pin.setTarget(2, news);
		assertEquals(2, pin.getMode());
		assertTrue(pin.matchesTarget(channel("News", false)));
		assertFalse(pin.matchesTarget(null));
		pin.setTarget(1, null);
		// A null target matches null.
		assertTrue(pin.matchesTarget(null));
	}
}
