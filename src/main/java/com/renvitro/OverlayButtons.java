/*
 * Places two square image buttons in the bottom-right corner of a given FrameLayout and takes them
 * away again, sizing them from the display height read once at construction. show and hide check
 * the visible flag, so repeated calls never add or remove the views twice, and the buttons list
 * holds exactly the buttons currently attached. Each KeyButton carries a key code, shrinks or
 * grows by 4 pixels when toggled, and passes its code to m.s with a different last argument for
 * each state.
 */
package com.renvitro;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.renvitro.skyforce.R;
import com.google.m;

import java.util.ArrayList;
import java.util.List;

public final class OverlayButtons {
	public List<KeyButton> buttons = new ArrayList<KeyButton>();
	private KeyButton firstButton;
	private FrameLayout container;
	private KeyButton secondButton;
	public boolean visible = false;
	private int screenHeight;

	public OverlayButtons(Context context, FrameLayout frameLayout) {
		super();
		container = frameLayout;
		firstButton = new KeyButton(context, 32, R.drawable.sfs);
		secondButton = new KeyButton(context, 90, R.drawable.sfz);

		// The height is read only here, so later display changes do not resize the buttons.
		Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		defaultDisplay.getMetrics(dm);
		screenHeight = dm.heightPixels;
	}

	public final void show() {
		if (!visible) {
			buttons.clear();
			// Example: on a 1080-pixel-tall display, size is 216 and padding 54, so step is 270;
			// the second button sits 10 pixels from the right edge and the first 280.
			int size = screenHeight / 5;
			int margin = 10, padding = screenHeight / 20;
			int step = (size + padding);
			container.addView(firstButton, createLayoutParams(size, size, margin + step * 1));
			buttons.add(firstButton);
			container.addView(secondButton, createLayoutParams(size, size, margin + step * 0));
			buttons.add(secondButton);
			visible = true;
		}
	}

	public final void hide() {
		if (visible) {
			visible = false;
			for (int i = 0; i < buttons.size(); i++) {
				KeyButton button = buttons.get(i);
				container.removeView(button);
			}
			buttons.clear();
		}
	}

	/**
	 * The right margin has effect because gravity anchors the view to the right; the bottom margin
	 * is always 10.
	 */
	private static LayoutParams createLayoutParams(int width, int height, int rightMargin) {
		LayoutParams lparams = new LayoutParams(width, height);
		lparams.rightMargin = rightMargin;
		lparams.bottomMargin = 10;
		lparams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		return lparams;
	}

	public final class KeyButton extends FrameLayout {
		private boolean keyPressed = false;
		public int keyCode = -1;
		public int drawableRes = -1;
		public int pointerIndex = -1;
		public float originX;
		public float originY;

		public KeyButton(Context context, int keyCode, int bkImageResId) {
			super(context);
			this.keyCode = keyCode;
			this.drawableRes = bkImageResId;
			this.setBackgroundResource(drawableRes);
		}

		public final void setKeyPressed(boolean keyPressed) {
			this.keyPressed = keyPressed;
		}

		/**
		 * The cast needs layout params from a FrameLayout parent, as set by show. The unpressed
		 * branch leaves keyPressed false; only setKeyPressed sets it to true.
		 */
		public final void toggleKey() {
			if (keyPressed) {
				LayoutParams lp = (LayoutParams) this.getLayoutParams();
				lp.width = lp.width + 4;
				lp.height = lp.height + 4;
				this.setLayoutParams(lp);
				m.s(4, keyCode, 16);
				m.s(4, keyCode, 18);
				keyPressed = false;
			} else {
				LayoutParams lp = (LayoutParams) this.getLayoutParams();
				lp.width = lp.width - 4;
				lp.height = lp.height - 4;
				this.setLayoutParams(lp);
				m.s(4, keyCode, 17);
				Log.i("key event ", "mKeyCode: KEYUP " + keyCode);
			}
		}
	}
}
