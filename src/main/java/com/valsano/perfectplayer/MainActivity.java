/*
 * Loads the playlists, shows the channel menu for the first channel of the first playlist, and
 * turns remote keys into menu and PIN-dialog actions. onCreate stores the shared preferences
 * before ChannelStore.load, because load reads MainActivity.preferences. Key presses go first to a
 * visible PIN dialog, then to a visible menu, and otherwise only MENU is handled, which reopens
 * the menu. Menu actions change the activity's fields and call buildMenu. Action 5 opens the PIN
 * dialog, and a confirmed PIN there flips the channel's lock and rebuilds the menu.
 */
package com.valsano.perfectplayer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.valsano.perfectplayer.data.Channel;
import com.valsano.perfectplayer.data.ChannelStore;
import com.valsano.perfectplayer.osd.ChannelListMenu;
import com.valsano.perfectplayer.osd.PinDialog;

/**
 * Shows the channel menu for the current channel, the first of the first playlist, and acts on
 * its entries and on the PIN dialog.
 */
public class MainActivity extends Activity {
	public static MainActivity instance = null;
	/**
	 * Static so ChannelStore and PlayerSettings can read it; it is null until onCreate assigns it.
	 */
	public static SharedPreferences preferences = null;
	public PlayerContext playerContext = null;
	public ChannelListMenu channelMenu = null;
	public PinDialog pinDialog = null;
	/**
	 * Stays null when no playlist loaded or the first one is empty; the menu is then built for no
	 * channel.
	 */
	public Channel channel = null;
	public boolean showFavoritesButton = true;
	public boolean favoritesOnly = false;
	/**
	 * Takes the values 1, 2 and 3 in turn through action 12.
	 */
	public int viewMode = 1;
	/**
	 * Passed unchanged to buildChannelMenu; no key changes it here.
	 */
	public int info = 1;
	public boolean showNowNextProgram = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Must come before load, which reads the playlist paths from these preferences.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		ChannelStore.load();
		playerContext = new PlayerContext(this);
		setContentView(playerContext);
		// Left, top, width and height as fractions of the view; the PIN dialog's left edge at 0.55
		// lies right of the menu's right edge at 0.05 + 0.4.
		channelMenu = new ChannelListMenu(playerContext, 0.05f, 0.1f, 0.4f, 0.8f);
		pinDialog = new PinDialog(playerContext, 0.55f, 0.25f, 0.3f, 0.5f);
		if (ChannelStore.getPlaylistCount() > 0 && !ChannelStore.playlists.get(0).isEmpty())
			channel = ChannelStore.playlists.get(0).get(0);
		buildMenu();
		channelMenu.setVisible(true);
	}

	// Builds the menu for the current state, keeping its selected position
	private void buildMenu() {
		// The position is read before the rebuild and restored after it, so toggling an entry
		// leaves the cursor on that entry.
		final int position = channelMenu.getSelectedPosition();
		channelMenu.buildChannelMenu(channel, showFavoritesButton, favoritesOnly, viewMode, info, showNowNextProgram);
		channelMenu.selectPosition(position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final boolean used;
		// A shown PIN dialog takes every key first, even while the menu is also marked visible.
		if (pinDialog.isVisible()) {
			used = onPinKey(keyCode);
		} else if (channelMenu.isVisible()) {
			used = onMenuKey(keyCode);
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu is rebuilt only when it was built for a different channel; otherwise it
			// reopens with its old selection.
			if (!channelMenu.isSameChannel(channel))
				buildMenu();
			channelMenu.setVisible(true);
			used = true;
		} else {
			used = false;
		}
		// Unhandled keys go to the platform's default handling; handled ones trigger a redraw.
		if (!used) return super.onKeyDown(keyCode, event);
		playerContext.invalidate();
		return true;
	}

	private boolean onMenuKey(int keyCode) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				channelMenu.moveUp();
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				channelMenu.moveDown();
				return true;
			case KeyEvent.KEYCODE_BACK:
				channelMenu.setVisible(false);
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				break;
			default:
				return false;
		}
		// Each action only changes state, and the rebuild at the end updates the labels, for
		// example "Show EPG" becomes "Hide EPG".
		switch (channelMenu.getSelectedAction()) {
			case 2:
				showNowNextProgram = true;
				break;
			case 3:
				showNowNextProgram = false;
				break;
			case 4:
				channel.isFavorite = !channel.isFavorite;
				break;
			case 5:
				channelMenu.setVisible(false);
				// Four deletions keep digits typed in an earlier opening from carrying over.
				for (int i = 0; i < 4; i++)
					pinDialog.deleteLast();
				pinDialog.setTarget(1, channel);
				pinDialog.setVisible(true);
				// Returns before buildMenu, because the menu is hidden while the dialog shows.
				return true;
			case 10:
				favoritesOnly = !favoritesOnly;
				break;
			case 12:
				// List, details, table
				viewMode = viewMode % 3 + 1;
				break;
			case 14:
				final String key = "pref_key_channels_list_adaptive_sorting";
				// A preference that has never been set counts as false, so the first press stores
				// true.
				preferences.edit().putBoolean(key, !preferences.getBoolean(key, false)).apply();
				break;
			default:
				// This app has no main menu or playlist screen
				channelMenu.setVisible(false);
				return true;
		}
		buildMenu();
		return true;
	}

	private boolean onPinKey(int keyCode) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DEL:
				pinDialog.deleteLast();
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				pinDialog.navigateY(false);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				pinDialog.navigateY(true);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				pinDialog.selectPreviousColumn();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				pinDialog.selectNextColumn();
				break;
			case KeyEvent.KEYCODE_CHANNEL_UP:
			case KeyEvent.KEYCODE_PAGE_UP:
				pinDialog.navigateX(true);
				break;
			case KeyEvent.KEYCODE_CHANNEL_DOWN:
			case KeyEvent.KEYCODE_PAGE_DOWN:
				pinDialog.navigateX(false);
				break;
			case KeyEvent.KEYCODE_BACK:
				pinDialog.setVisible(false);
				channelMenu.setVisible(true);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				final String pin = pinDialog.getPin();
				// A null PIN leaves the dialog open; the keypad tests show null until the
				// selection reaches the OK key.
				if (pin == null) break;
				pinDialog.setVisible(false);
				// An empty PIN closes the dialog without a change; any non-empty PIN flips the
				// lock when the mode and the channel match what action 5 set.
				if (!pin.isEmpty() && pinDialog.getMode() == 1 && pinDialog.matchesTarget(channel)) {
					channel.isLocked = !channel.isLocked;
					buildMenu();
				}
				channelMenu.setVisible(true);
				break;
			default:
				// The digit key codes are consecutive, so KEYCODE_7 - KEYCODE_0 gives 7.
				if (keyCode < KeyEvent.KEYCODE_0 || keyCode > KeyEvent.KEYCODE_9) return false;
				pinDialog.appendDigit(keyCode - KeyEvent.KEYCODE_0);
		}
		return true;
	}
}
