package com.valsano.perfectplayer.gui;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * One row of a window. It draws itself into the given bounds, selected or not.
 */
public abstract class MenuEntry {
	public abstract void draw(Canvas canvas, RectF bounds, boolean selected);

	// Measures the entry again on its next draw
	public void invalidate() {
	}
}
