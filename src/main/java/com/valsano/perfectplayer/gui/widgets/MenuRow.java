package com.valsano.perfectplayer.gui.widgets;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.valsano.perfectplayer.gui.MenuEntry;

import java.util.ArrayList;

/**
 * Entries side by side in one row, one column selected. Only the selected column is drawn
 * highlighted when the row is selected.
 */
public class MenuRow extends MenuEntry {
	private final ArrayList<MenuEntry> entries;
	private int column = 0;

	public MenuRow(ArrayList<MenuEntry> entries) {
		this.entries = entries;
	}

	public void selectColumn(int column) {
		this.column = Math.max(0, Math.min(column, entries.size() - 1));
	}

	public int getSelectedColumn() {
		return column;
	}

	// Previous and next stop at the ends of the row
	public void selectPrevious() {
		selectColumn(column - 1);
	}

	public void selectNext() {
		selectColumn(column + 1);
	}

	@Override
	public void draw(Canvas canvas, RectF bounds, boolean selected) {
		final float w = bounds.width() / entries.size();
		for (int i = 0; i < entries.size(); i++) {
			entries.get(i).draw(canvas, new RectF(bounds.left + i * w, bounds.top, bounds.left + (i + 1) * w, bounds.bottom), selected && i == column);
		}
	}
}
