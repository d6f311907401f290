/*
 * Builds shared static text paints, anti-aliased white at 28 and light grey at 22, plus a header
 * colour.
 */
package com.valsano.perfectplayer;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Text styles and colours shared by the on-screen windows.
 */
public class MenuTheme {
	/**
	 * One shared Paint instance: changing it changes every row that draws with it.
	 */
	public static final Paint primaryText = textPaint(Color.WHITE, 28);
	public static final Paint secondaryText = textPaint(Color.LTGRAY, 22);
	public static final int headerBackground = 0xFF0D47A1;

	private static Paint textPaint(int color, float size) {
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(size);
		return paint;
	}
}
