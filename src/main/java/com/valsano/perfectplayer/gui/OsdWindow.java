package com.valsano.perfectplayer.gui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.valsano.perfectplayer.PlayerContext;

import java.util.ArrayList;

/**
 * A window over the player: a header row and a list of entries, one of them selected. Its place
 * is given as fractions of the view's size. It is hidden until setVisible(true).
 */
public class OsdWindow {
	public MenuEntry header = null;
	public ArrayList<MenuEntry> items = new ArrayList<>();
	private final float x, y, w, h;
	private boolean visible = false;
	private int selected = 0;
	private static final Paint background = new Paint();

	static {
		background.setColor(0xE0202830);
	}

	public OsdWindow(PlayerContext context, float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		context.windows.add(this);
	}

	public void setHeader(MenuEntry header) {
		this.header = header;
	}

	public void setItems(ArrayList<MenuEntry> items) {
		this.items = items;
		selected = 0;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void selectPosition(int position) {
		selected = position;
	}

	public int getSelectedPosition() {
		return selected;
	}

	public MenuEntry getSelectedItem() {
		if (selected < 0 || selected >= items.size()) return null;
		return items.get(selected);
	}

	// Up and down stop at the ends, previous and next wrap around
	public void moveUp() {
		if (selected > 0)
			selected--;
	}

	public void moveDown() {
		if (selected < items.size() - 1)
			selected++;
	}

	public void movePrevious() {
		if (!items.isEmpty())
			selected = (selected + items.size() - 1) % items.size();
	}

	public void moveNext() {
		if (!items.isEmpty())
			selected = (selected + 1) % items.size();
	}

	/**
	 * Returns the window's pixel bounds {left, top, right, bottom}, or null while it is hidden.
	 */
	public int[] draw(Canvas canvas) {
		if (!visible) return null;
		final int left = Math.round(x * canvas.getWidth());
		final int top = Math.round(y * canvas.getHeight());
		final int right = Math.round((x + w) * canvas.getWidth());
		final int bottom = Math.round((y + h) * canvas.getHeight());
		canvas.drawRect(left, top, right, bottom, background);
		final float rowHeight = (bottom - top) / (items.size() + 1f);
		if (header != null)
			header.draw(canvas, new RectF(left, top, right, top + rowHeight), false);
		for (int i = 0; i < items.size(); i++) {
			final float rowTop = top + (i + 1) * rowHeight;
			items.get(i).draw(canvas, new RectF(left, rowTop, right, rowTop + rowHeight), i == selected);
		}
		return new int[]{left, top, right, bottom};
	}
}
