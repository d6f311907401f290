package com.valsano.perfectplayer.gui.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A row that shows one of its options at its right end.
 */
public class SelectorItem extends MenuItem {
	public String[] options = null;
	public int selectedIndex = 0;
	public Paint valueStyle = null;

	// Steps to the next option, wrapping around
	public void cycleOption() {
		selectedIndex = (selectedIndex + 1) % options.length;
	}

	@Override
	protected float drawValue(Canvas canvas, RectF bounds) {
		final String value = options[selectedIndex];
		final float x = bounds.right - PAD - valueStyle.measureText(value);
		canvas.drawText(value, x, baseline(bounds, valueStyle), valueStyle);
		return x - PAD;
	}
}
