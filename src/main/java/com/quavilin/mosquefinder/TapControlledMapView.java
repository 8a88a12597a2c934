/*
 * Lets MapView's own touch handling see every event first. Only a finger-up that it does not
 * handle reaches the single tap listener, whose answer becomes the result.
 */
package com.quavilin.mosquefinder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

/**
 * The app's map view. A tap that no overlay takes, a tap on the bare map, goes to the tap
 * listener.
 */
public class TapControlledMapView extends MapView {

	private TouchListener onTapListener;

	public TapControlledMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTapListener(TouchListener listener) {
		onTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (super.onTouchEvent(event)) {
			return true;
		}
		// Down and move events that the map does not handle return false. An unhandled release
		// also returns false when no listener is set.
		return event.getAction() == MotionEvent.ACTION_UP && onTapListener != null
				&& onTapListener.onTouch(event);
	}
}
