/*
 * Draws a square at a row's right end, outlined or filled inside, and reports where the row's text
 * has to stop.
 */
package com.valsano.perfectplayer.gui.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A row with a box at its right end, drawn ticked or not.
 */
public class CheckboxItem extends MenuItem {
	private boolean checked = false;

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	protected float drawValue(Canvas canvas, RectF bounds) {
		// The box is half the row height: a 40 px row gives a 20 px box, and inset by 5 on each
		// side its fill is 10 px.
		final float size = bounds.height() / 2;
		final RectF box = new RectF(bounds.right - PAD - size, bounds.centerY() - size / 2, bounds.right - PAD, bounds.centerY() + size / 2);
		// The style is set before every draw because paint is shared by all items.
		paint.setColor(textStyle.getColor());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRect(box, paint);
		if (checked) {
			paint.setStyle(Paint.Style.FILL);
			box.inset(size / 4, size / 4);
			canvas.drawRect(box, paint);
		}
		// The text ends one PAD short of the box.
		return box.left - PAD;
	}
}
