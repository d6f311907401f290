/*
 * An on-screen options window whose centered title header is set in the constructor;
 * refreshSelected advances a selector entry in place.
 */
package com.valsano.perfectplayer.osd;

import com.myspecial.launcher.premium.R;
import com.valsano.perfectplayer.MainActivity;
import com.valsano.perfectplayer.PlayerContext;
import com.valsano.perfectplayer.MenuTheme;
import com.valsano.perfectplayer.gui.OsdWindow;
import com.valsano.perfectplayer.gui.widgets.MenuItem;
import com.valsano.perfectplayer.gui.widgets.SelectorItem;

public class OptionsMenu extends OsdWindow {
	public OptionsMenu(PlayerContext context, float x, float y, float w, float h) {
		super(context, x, y, w, h);

		final MenuItem header = new MenuItem();
		header.text = MainActivity.instance.getString(R.string.osd_options_window_title);
		header.textStyle = MenuTheme.primaryText;
		header.background = MenuTheme.headerBackground;
		header.alignment = 1;
		setHeader(header);
	}

	/**
	 * Calls cycleOption only when the selected position lies inside the item list and the entry
	 * there is a SelectorItem. Other entries and an out-of-range selection are left alone.
	 */
	public void refreshSelected() {
		if (getSelectedPosition() >= 0 && getSelectedPosition() < items.size() && items.get(getSelectedPosition()) instanceof SelectorItem) {
			((SelectorItem) items.get(getSelectedPosition())).cycleOption();
		}
	}
}
