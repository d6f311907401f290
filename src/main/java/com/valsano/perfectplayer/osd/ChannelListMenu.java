/*
 * Builds and draws the context menu shown over the channel list, in one of two forms: a menu about
 * one channel, or a menu about a titled list. Each builder sets a header and fills a list of
 * entries tagged with numeric action codes. It then hands the list to the window with setItems and
 * stamps the time. draw fades a dark overlay in from that stamp before the base window paints the
 * entries. The caller reads the chosen entry back through getSelectedAction, and isSameChannel
 * checks whether the open menu belongs to a given channel.
 */
package com.valsano.perfectplayer.osd;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.myspecial.launcher.premium.R;
import com.valsano.perfectplayer.MainActivity;
import com.valsano.perfectplayer.PlayerContext;
import com.valsano.perfectplayer.MenuTheme;
import com.valsano.perfectplayer.gui.MenuEntry;
import com.valsano.perfectplayer.gui.OsdWindow;
import com.valsano.perfectplayer.gui.widgets.CheckboxItem;
import com.valsano.perfectplayer.gui.widgets.MenuItem;
import com.valsano.perfectplayer.gui.widgets.SelectorItem;
import com.valsano.perfectplayer.data.Channel;
import com.valsano.perfectplayer.data.ChannelStore;
import com.valsano.perfectplayer.settings.PlayerSettings;

import java.util.ArrayList;

public class ChannelListMenu extends OsdWindow {
	/**
	 * Time in milliseconds when the last menu was built. draw uses it to drive the fade and resets
	 * it to 0 when the fade ends; 0 means the overlay is drawn at full strength.
	 */
	private long animStart = 0;
	/**
	 * Channel passed to the last buildChannelMenu call, possibly null. buildTitledMenu leaves it
	 * unchanged, so isSameChannel keeps comparing against that channel.
	 */
	private Channel channel = null;

	public ChannelListMenu(PlayerContext context, float x, float y, float w, float h) {
		super(context, x, y, w, h);
	}

	/**
	 * Returns the number of entries placed in the menu. The count is worked out first from the
	 * same conditions that later add each entry, so it equals the list size. For example, a
	 * non-group channel with viewMode 1, info 1, a single playlist without playlist selection
	 * allowed and no favorites button gives 2 + 1 + 1 + 2 = 6.
	 */
	public int buildChannelMenu(Channel channel, boolean showFavoritesButton, boolean favoritesOnly, int viewMode, int info, boolean showNowNextProgram) {
		this.channel = channel;

		final MenuItem header = new MenuItem();
		header.textStyle = MenuTheme.primaryText;
		header.alignment = 1;
		header.background = MenuTheme.headerBackground;
		// Groups, a null channel and a channel with no name fall back to the generic window title.
		if (channel == null || channel.isGroup || TextUtils.isEmpty(channel.name)) {
			header.text = MainActivity.instance.getString(R.string.osd_media_list_menu_window_title);
		} else {
			header.text = channel.name;
		}
		header.setMarquee(true, 2000, 2000);
		setHeader(header);

		// The main menu entry and the adaptive sorting checkbox are always present.
		int itemCount = 2;
		if (viewMode == 1 || viewMode == 2) {
			itemCount++;
		}

		if (info == 1)
			itemCount++;

		int playlistCount = ChannelStore.getPlaylistCount();
		// The playlist entry appears when there is more than one playlist, or exactly one and the
		// settings allow choosing playlists. The same test is repeated where the entry is added.
		if (playlistCount > 1 || (playlistCount > 0 && PlayerSettings.isPlaylistSelectionAllowed())) {
			itemCount++;
		}
		if (channel != null && !channel.isGroup) {
			itemCount += 2;
		}
		if (showFavoritesButton)
			itemCount++;

		final ArrayList<MenuEntry> items = new ArrayList<>(itemCount);

		MenuItem mItem = new MenuItem();
		mItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.ic_main_menu);
		mItem.text = MainActivity.instance.getString(R.string.osd_media_list_menu_window_main_menu);
		mItem.textStyle = MenuTheme.primaryText;
		mItem.action = 1;
		items.add(mItem);

		// The show/hide toggle for extra program info appears only in view modes 1 and 2. Its
		// action is 3 while the info is shown and 2 while it is hidden, so the caller knows which
		// way to switch.
		if (viewMode == 1 || viewMode == 2) {
			mItem = new MenuItem();
			final StringBuilder sb = new StringBuilder();

			if (showNowNextProgram) {
				sb.append(MainActivity.instance.getString(R.string.osd_media_list_menu_window_hide)).append(' ');
				mItem.action = 3;
			} else {
				sb.append(MainActivity.instance.getString(R.string.osd_media_list_menu_window_show)).append(' ');
				mItem.action = 2;
			}

			// The info kind picks the rest of the label and the icon. For an info value other than
			// 1, 2 or 3, the label is only the show or hide word and no icon is set.
			if (info == 1) {
				sb.append(MainActivity.instance.getString(R.string.osd_media_list_menu_window_epg));
				mItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.controls_epg);
			} else if (info == 2) {
				sb.append(MainActivity.instance.getString(R.string.osd_media_list_menu_window_epg_list));
				mItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.controls_epg);
			} else if (info == 3) {
				sb.append(MainActivity.instance.getString(R.string.osd_media_list_menu_window_logos_list));
				mItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.controls_logo);
			}

			mItem.text = sb.toString();
			mItem.textStyle = MenuTheme.primaryText;
			items.add(mItem);
		}

		// The view selector is offered only for info kind 1, with three layouts.
		if (info == 1) {
			SelectorItem vItem = new SelectorItem();
			vItem.text = MainActivity.instance.getString(R.string.osd_media_list_menu_window_view);
			vItem.textStyle = MenuTheme.secondaryText;
			vItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.ic_view);
			vItem.options = new String[]{
					MainActivity.instance.getString(R.string.osd_media_list_menu_window_view_list),
					MainActivity.instance.getString(R.string.osd_media_list_menu_window_view_details),
					MainActivity.instance.getString(R.string.osd_media_list_menu_window_view_table)
			};
			vItem.valueStyle = MenuTheme.secondaryText;
			// viewMode 3 selects index 2 and viewMode 2 selects index 1. Any other viewMode leaves
			// the selector's default index.
			if (viewMode == 3) {
				vItem.selectedIndex = 2;
			}
			if (viewMode == 2) {
				vItem.selectedIndex = 1;
			}
			vItem.action = 12;
			items.add(vItem);
		}

		CheckboxItem cbxItem = new CheckboxItem();
		cbxItem.text = MainActivity.instance.getString(R.string.osd_media_list_menu_window_adaptive_sorting);
		cbxItem.textStyle = MenuTheme.secondaryText;
		cbxItem.action = 14;
		// The checkbox mirrors the stored preference and reads unchecked when the key was never
		// saved.
		cbxItem.setChecked(MainActivity.preferences.getBoolean("pref_key_channels_list_adaptive_sorting", false));
		items.add(cbxItem);

		// Favorite and lock toggles are per channel, so groups and a null channel get neither.
		// Each label offers the reverse of the current state, while the action stays 4 or 5 either
		// way.
		if (channel != null && !channel.isGroup) {

			mItem = new MenuItem();
			mItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.ic_favorite);
			if (channel.isFavorite) {
				mItem.text = MainActivity.instance.getString(R.string.osd_media_list_menu_window_remove_from_favorites);
			} else {
				mItem.text = MainActivity.instance.getString(R.string.osd_media_list_menu_window_add_to_favorites);
			}
			mItem.textStyle = MenuTheme.primaryText;
			mItem.action = 4;
			items.add(mItem);

			mItem = new MenuItem();
			mItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.ic_locked);
			if (channel.isLocked) {
				mItem.text = MainActivity.instance.getString(R.string.osd_media_list_menu_window_unlock_channel);
			} else {
				mItem.text = MainActivity.instance.getString(R.string.osd_media_list_menu_window_lock_channel);
			}
			mItem.textStyle = MenuTheme.primaryText;
			mItem.action = 5;
			items.add(mItem);
		}

		if (showFavoritesButton) {
			mItem = new MenuItem();
			mItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.ic_favorite_list);
			StringBuilder sb = new StringBuilder(MainActivity.instance.getString(R.string.osd_media_list_menu_window_show)).append(' ');
			// When the list is already limited to favorites, the entry offers to show all;
			// otherwise it offers favorites. Action 10 is used in both cases.
			if (favoritesOnly) {
				sb.append(MainActivity.instance.getString(R.string.text_all));
			} else {
				sb.append(MainActivity.instance.getString(R.string.text_favorites));
			}

			mItem.text = sb.toString();
			mItem.textStyle = MenuTheme.primaryText;
			mItem.action = 10;
			items.add(mItem);
		}

		if (playlistCount > 1 || (playlistCount > 0 && PlayerSettings.isPlaylistSelectionAllowed())) {
			mItem = new MenuItem();
			mItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.ic_list);
			mItem.text = MainActivity.instance.getString(R.string.osd_media_list_menu_window_select_playlists);
			mItem.textStyle = MenuTheme.primaryText;
			mItem.action = 6;
			items.add(mItem);
		}

		setItems(items);
		this.animStart = System.currentTimeMillis();
		return itemCount;
	}

	/**
	 * Variant for a titled list rather than a channel. A null title uses the generic window title
	 * and drops the favorite toggle. Its own action codes 7, 8, 9, 11 and 13 tell it apart from
	 * the channel menu. The returned count is 3 fixed entries plus one for a title and one for the
	 * favorites button.
	 */
	public int buildTitledMenu(String title, boolean isFavorite, boolean showFavoritesButton, boolean favoritesOnly, int info, boolean showNowNextProgram) {
		final MenuItem header = new MenuItem();
		header.textStyle = MenuTheme.primaryText;
		header.alignment = 1;
		header.background = MenuTheme.headerBackground;
		if (title == null) {
			header.text = MainActivity.instance.getString(R.string.osd_media_list_menu_window_title);
		} else {
			header.text = title;
		}
		header.setMarquee(true, 2000, 2000);
		setHeader(header);

		int itemCount = 3;
		if (title != null) {
			itemCount++;
		}
		if (showFavoritesButton)
			itemCount++;

		final ArrayList<MenuEntry> items = new ArrayList<>(itemCount);

		MenuItem mItem = new MenuItem();
		mItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.ic_main_menu);
		mItem.text = MainActivity.instance.getString(R.string.osd_media_list_menu_window_main_menu);
		mItem.textStyle = MenuTheme.primaryText;
		mItem.action = 1;
		items.add(mItem);

		mItem = new MenuItem();
		final StringBuilder sb = new StringBuilder();
		if (showNowNextProgram) {
			sb.append(MainActivity.instance.getString(R.string.osd_media_list_menu_window_hide)).append(' ');
			mItem.action = 8;
		} else {
			sb.append(MainActivity.instance.getString(R.string.osd_media_list_menu_window_show)).append(' ');
			mItem.action = 7;
		}
		sb.append(MainActivity.instance.getString(R.string.osd_media_list_menu_window_additional_info));
		mItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.controls_info);

		mItem.text = sb.toString();
		mItem.textStyle = MenuTheme.primaryText;
		items.add(mItem);

		SelectorItem vItem = new SelectorItem();
		vItem.text = MainActivity.instance.getString(R.string.osd_media_list_menu_window_view);
		vItem.textStyle = MenuTheme.secondaryText;
		vItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.ic_view);
		vItem.options = new String[]{
				MainActivity.instance.getString(R.string.osd_media_list_menu_window_view_list),
				MainActivity.instance.getString(R.string.osd_media_list_menu_window_view_table)
		};
		vItem.valueStyle = MenuTheme.secondaryText;
		// Only two layouts here: info kind 2 selects the second, and any other value leaves the
		// selector's default index.
		if (info == 2) {
			vItem.selectedIndex = 1;
		}
		vItem.action = 13;
		items.add(vItem);

		if (title != null) {
			mItem = new MenuItem();
			mItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.ic_favorite);
			if (isFavorite) {
				mItem.text = MainActivity.instance.getString(R.string.osd_media_list_menu_window_remove_from_favorites);
			} else {
				mItem.text = MainActivity.instance.getString(R.string.osd_media_list_menu_window_add_to_favorites);
			}
			mItem.textStyle = MenuTheme.primaryText;
			mItem.action = 9;
			items.add(mItem);
		}

		if (showFavoritesButton) {
			mItem = new MenuItem();
			mItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.ic_favorite_list);
			StringBuilder sb1 = new StringBuilder(MainActivity.instance.getString(R.string.osd_media_list_menu_window_show)).append(' ');
			if (favoritesOnly) {
				sb1.append(MainActivity.instance.getString(R.string.text_all));
			} else {
				sb1.append(MainActivity.instance.getString(R.string.text_favorites));
			}

			mItem.text = sb1.toString();
			mItem.textStyle = MenuTheme.primaryText;
			mItem.action = 11;
			items.add(mItem);
		}

		setItems(items);
		this.animStart = System.currentTimeMillis();
		return itemCount;
	}

	/**
	 * A null argument matches only when no channel is remembered; otherwise the comparison is left
	 * to Channel.isSameAs.
	 */
	public boolean isSameChannel(Channel channel) {
		if (channel == null) {
			return this.channel == null;
		}
		return channel.isSameAs(this.channel);
	}

	/**
	 * Paints a black overlay first, then lets the base window draw the entries on top and returns
	 * its result.
	 */
	@Override
	public int[] draw(Canvas canvas) {
		// Dim the background, fading in over 400 ms after the menu was built
		if (isVisible() && animStart >= 0) {
			float percent = 0.0f;
			if (animStart > 0) {
				// Fraction of the 400 ms fade that has passed. For example, 200 ms after the build
				// gives 0.5 and alpha round(0.5 * 0.75 * 255) = 96, rising to 191 at the end.
				percent = (System.currentTimeMillis() - animStart) / 400f;
				// A start time in the future is clamped to no dimming.
				if (percent < 0.0f)
					percent = 0.0f;
				else if (percent > 1.0f) {
					percent = 1.0f;
					// Clearing the start time sends later frames to the full-strength branch
					// without reading the clock.
					animStart = 0;
				}
			} else {
				percent = 1.0f;
			}
			int color = Color.argb(Math.round(percent * 0.75f * 255.0f), 0, 0, 0);
			canvas.drawColor(color);
		}
		return super.draw(canvas);
	}

	/**
	 * Returns 1 (the main menu action) when nothing is selected, the entry's action for a
	 * MenuItem, and -1 for any entry that is not a MenuItem.
	 */
	public int getSelectedAction() {
		MenuEntry item = getSelectedItem();
		if (item == null) return 1;
		if (item instanceof MenuItem) return ((MenuItem) item).action;
		return -1;
	}
}
