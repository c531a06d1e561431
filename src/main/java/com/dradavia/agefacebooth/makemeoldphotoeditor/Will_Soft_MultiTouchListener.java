package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.view.MotionEvent;
import android.view.View;

/** One finger moves the touched view, two fingers scale it. */
public class Will_Soft_MultiTouchListener implements View.OnTouchListener {
	private float downX, downY, startSpacing;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startSpacing = spacing(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger that stays goes on moving the view from where it is.
				int index = event.getActionIndex() == 0 ? 1 : 0;
				downX = event.getX(index);
				downY = event.getY(index);
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() > 1) {
					// Touch points are in the view's own, scaled coordinates.
					float scale = view.getScaleX() * spacing(event) / startSpacing;
					view.setScaleX(scale);
					view.setScaleY(scale);
				} else {
					view.setTranslationX(view.getTranslationX() + (event.getX() - downX) * view.getScaleX());
					view.setTranslationY(view.getTranslationY() + (event.getY() - downY) * view.getScaleY());
				}
				break;
		}
		return true;
	}

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
