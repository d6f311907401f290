package com.valsano.perfectplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.valsano.perfectplayer.gui.OsdWindow;

import java.util.ArrayList;

/**
 * The view the windows draw on, each in the order it was built.
 */
public class PlayerContext extends View {
	public final ArrayList<OsdWindow> windows = new ArrayList<>();

	public PlayerContext(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean visible = false;
		for (OsdWindow window : windows) {
			if (window.draw(canvas) != null)
				visible = true;
		}
		// Keeps redrawing while a window shows: the menu's dim fades in and headers scroll
		if (visible)
			invalidate();
	}
}
