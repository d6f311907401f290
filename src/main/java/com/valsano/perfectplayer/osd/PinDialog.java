/*
 * Presents a PIN keypad as an on-screen window: three rows for digits 1 to 9 and a bottom row of
 * backspace, 0 and OK. Each row is a MenuRow that tracks its own column apart from the window's
 * row selection. Digits collect in a buffer of at most four and show in the header as asterisks.
 * The caller moves the cursor with the navigate and column methods and calls getPin on each press,
 * which either edits the buffer or, on OK, returns the entry. setTarget stores a mode and channel
 * for the caller to read back.
 */
package com.valsano.perfectplayer.osd;

import android.graphics.BitmapFactory;

import com.myspecial.launcher.premium.R;
import com.valsano.perfectplayer.MainActivity;
import com.valsano.perfectplayer.PlayerContext;
import com.valsano.perfectplayer.MenuTheme;
import com.valsano.perfectplayer.gui.MenuEntry;
import com.valsano.perfectplayer.gui.OsdWindow;
import com.valsano.perfectplayer.gui.widgets.BackspaceItem;
import com.valsano.perfectplayer.gui.widgets.MenuItem;
import com.valsano.perfectplayer.gui.widgets.MenuRow;
import com.valsano.perfectplayer.data.Channel;

import java.util.ArrayList;

public class PinDialog extends OsdWindow {
	/**
	 * Digits entered so far, capped at four by appendDigit.
	 */
	private StringBuilder pinBuffer = null;
	/**
	 * Caller-defined mode set through setTarget; starts at 1.
	 */
	private int mode = 1;
	private Channel target = null;

	public PinDialog(PlayerContext context, float x, float y, float w, float h) {
		super(context, x, y, w, h);

		pinBuffer = new StringBuilder();
		MenuItem headerItem = new MenuItem();
		headerItem.text = "PIN: ";
		headerItem.textStyle = MenuTheme.primaryText;
		headerItem.alignment = 0;
		headerItem.background = MenuTheme.headerBackground;
		headerItem.icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.ic_locked);
		setHeader(headerItem);
		// 3x3 digit keypad followed by a row with backspace, 0 and OK
		ArrayList<MenuEntry> rows = new ArrayList<>(4);
		for (int row = 0; row < 3; row++) {
			ArrayList<MenuEntry> buttons = new ArrayList<>(3);
			for (int column = 0; column < 3; column++) {
				MenuItem mItem = new MenuItem();
				mItem.text = Integer.toString(3 * row + column + 1);
				mItem.textStyle = MenuTheme.secondaryText;
				mItem.alignment = 1;
				buttons.add(mItem);
			}
			rows.add(new MenuRow(buttons));
		}
		ArrayList<MenuEntry> bottomButtons = new ArrayList<>(3);
		BackspaceItem backspaceItem = new BackspaceItem();
		backspaceItem.bitmap = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.ic_backspace);
		backspaceItem.centerBitmap = true;
		backspaceItem.bitmapAlignment = 1;
		backspaceItem.setBackgroundVisible(false);
		bottomButtons.add(backspaceItem);
		MenuItem mItem = new MenuItem();
		mItem.text = "0";
		mItem.textStyle = MenuTheme.secondaryText;
		mItem.alignment = 1;
		bottomButtons.add(mItem);
		mItem = new MenuItem();
		mItem.text = MainActivity.instance.getString(android.R.string.ok);
		mItem.textStyle = MenuTheme.secondaryText;
		mItem.alignment = 1;
		bottomButtons.add(mItem);
		rows.add(new MenuRow(bottomButtons));
		setItems(rows);
		// Starts the cursor on the middle key, digit 5 (row 1, column 1).
		selectPosition(1);
		((MenuRow) getSelectedItem()).selectColumn(1);
	}

	/**
	 * Rebuilds the header as "PIN: " plus one asterisk per buffered digit, so the header shows
	 * only how many digits were typed.
	 */
	private void updatePinText() {
		String pin = "PIN: ";
		for (int i = 0; i < pinBuffer.length(); i++) {
			pin += "*";
		}
		((MenuItem) header).text = pin;
		header.invalidate();
	}

	public void setTarget(int mode, Channel ch) {
		this.mode = mode;
		target = ch;
	}

	public boolean matchesTarget(Channel ch) {
		if (ch == null) return target == null;
		return ch.isSameAs(target);
	}

	public void appendDigit(int digit) {
		if (pinBuffer.length() < 4) {
			pinBuffer.append(digit);
			updatePinText();
		}
	}

	/**
	 * Each row keeps its own column, so the column index is read before the row changes and
	 * applied to the new row, keeping the cursor in the same column.
	 */
	public void navigateX(boolean back) {
		int column = ((MenuRow) getSelectedItem()).getSelectedColumn();
		if (back) {
			movePrevious();
		} else {
			moveNext();
		}
		((MenuRow) getSelectedItem()).selectColumn(column);
	}

	/**
	 * Same column-preserving step as navigateX, for up and down moves.
	 */
	public void navigateY(boolean down) {
		int column = ((MenuRow) getSelectedItem()).getSelectedColumn();
		if (down) {
			moveDown();
		} else {
			moveUp();
		}
		((MenuRow) getSelectedItem()).selectColumn(column);
	}

	public int getMode() {
		return mode;
	}

	public void selectPreviousColumn() {
		((MenuRow) getSelectedItem()).selectPrevious();
	}

	public void selectNextColumn() {
		((MenuRow) getSelectedItem()).selectNext();
	}

	/**
	 * Handles a press on the selected key and returns null unless that key is OK. Digit rows
	 * append 1 + 3 * row + column, so row 2, column 0 gives 7. In the bottom row, column 0
	 * deletes, column 1 appends 0, and OK returns the buffer, or an empty string when nothing was
	 * typed.
	 */
	public String getPin() {
		int rowIndex = getSelectedPosition();
		String pin = null;
		if (rowIndex < 3) {
			int column = ((MenuRow) getSelectedItem()).getSelectedColumn();
			appendDigit(1 + 3 * rowIndex + column);
		} else {
			int column = ((MenuRow) getSelectedItem()).getSelectedColumn();
			switch (column) {
				case 0: {
					deleteLast();
					break;
				}
				case 1: {
					appendDigit(0);
					break;
				}
				default: {
					if (pinBuffer.length() == 0) {
						pin = "";
					} else {
						pin = pinBuffer.toString();
					}
					break;
				}
			}
		}
		return pin;
	}

	public void deleteLast() {
		if (pinBuffer.length() > 0) {
			pinBuffer.deleteCharAt(pinBuffer.length() - 1);
			updatePinText();
		}
	}
}
