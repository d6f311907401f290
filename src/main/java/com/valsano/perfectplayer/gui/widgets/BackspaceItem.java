package com.valsano.perfectplayer.gui.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A key that shows only a bitmap, placed by bitmapAlignment (0 left, 1 centred) and centred
 * vertically when centerBitmap.
 */
public class BackspaceItem extends MenuItem {
	public Bitmap bitmap = null;
	public boolean centerBitmap = false;
	public int bitmapAlignment = 0;
	private boolean backgroundVisible = true;

	// Without its background the key still shows the selection
	public void setBackgroundVisible(boolean visible) {
		backgroundVisible = visible;
	}

	@Override
	public void draw(Canvas canvas, RectF bounds, boolean selected) {
		if (backgroundVisible || selected)
			drawBackground(canvas, bounds, selected);
		final float scale = Math.min(1, (bounds.height() - 2 * PAD) / bitmap.getHeight());
		final float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
		final float left = bitmapAlignment == 1 ? bounds.centerX() - w / 2 : bounds.left + PAD;
		final float top = centerBitmap ? bounds.centerY() - h / 2 : bounds.top + PAD;
		canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), null);
	}
}
