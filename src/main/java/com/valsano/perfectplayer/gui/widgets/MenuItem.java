package com.valsano.perfectplayer.gui.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.valsano.perfectplayer.gui.MenuEntry;

/**
 * A row with an optional icon and a text, left aligned (0) or centred (1). The action tells the
 * caller what the row does.
 */
public class MenuItem extends MenuEntry {
	public String text = null;
	public Paint textStyle = null;
	public int alignment = 0;
	public int background = 0;
	public Bitmap icon = null;
	public int action = 0;
	protected static final float PAD = 8;
	protected static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final int SELECTED_BACKGROUND = 0xFF00796B;
	// Marquee speed in pixels per millisecond
	private static final float SPEED = 0.05f;
	private boolean marquee = false;
	private long marqueeDelay = 0;
	private long marqueePause = 0;
	private long marqueeStart = 0;
	private float textWidth = -1;

	/**
	 * Text wider than its row scrolls after delay ms, and rests pause ms at its end before it
	 * starts again.
	 */
	public void setMarquee(boolean enabled, long delay, long pause) {
		marquee = enabled;
		marqueeDelay = delay;
		marqueePause = pause;
	}

	@Override
	public void invalidate() {
		textWidth = -1;
	}

	protected void drawBackground(Canvas canvas, RectF bounds, boolean selected) {
		final int color = selected ? SELECTED_BACKGROUND : background;
		if (color != 0) {
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(bounds, paint);
		}
	}

	// Draws what stands right of the text and returns where the text must end
	protected float drawValue(Canvas canvas, RectF bounds) {
		return bounds.right - PAD;
	}

	protected static float baseline(RectF bounds, Paint style) {
		return bounds.centerY() - (style.ascent() + style.descent()) / 2;
	}

	@Override
	public void draw(Canvas canvas, RectF bounds, boolean selected) {
		drawBackground(canvas, bounds, selected);
		float left = bounds.left + PAD;
		if (icon != null) {
			final float size = bounds.height() - 2 * PAD;
			canvas.drawBitmap(icon, null, new RectF(left, bounds.top + PAD, left + size, bounds.bottom - PAD), null);
			left += size + PAD;
		}
		final float right = drawValue(canvas, bounds);
		if (text == null) return;
		if (textWidth < 0) {
			textWidth = textStyle.measureText(text);
			marqueeStart = System.currentTimeMillis();
		}
		final float overflow = textWidth - (right - left);
		float x = left;
		if (overflow > 0 && marquee) {
			final long scroll = (long) (overflow / SPEED);
			final long t = (System.currentTimeMillis() - marqueeStart) % (marqueeDelay + scroll + marqueePause + 1);
			x -= Math.min(scroll, Math.max(0, t - marqueeDelay)) * SPEED;
		} else if (overflow < 0 && alignment == 1) {
			x -= overflow / 2;
		}
		canvas.save();
		canvas.clipRect(left, bounds.top, right, bounds.bottom);
		canvas.drawText(text, x, baseline(bounds, textStyle), textStyle);
		canvas.restore();
	}
}
