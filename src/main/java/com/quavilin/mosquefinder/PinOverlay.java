/*
 * Holds a list of OverlayItems filled by addOverlay. On each draw it places the one pin drawable
 * at every item's screen position, bottom centre on the point. Only each item's point is used, not
 * its title or its own marker. Items are never removed, so size is the number added.
 */
package com.quavilin.mosquefinder;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Draws the pin at each of its items, standing on the item's point.
 */
public class PinOverlay extends Overlay {

	private final Drawable pin;
	private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

	public PinOverlay(Drawable pin) {
		this.pin = pin;
	}

	public void addOverlay(OverlayItem item) {
		items.add(item);
	}

	public int size() {
		return items.size();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		int width = pin.getIntrinsicWidth();
		int height = pin.getIntrinsicHeight();
		for (OverlayItem item : items) {
			Point point = mapView.getProjection().toPixels(item.getPoint(), null);
			// Example: a 16x24 pin at pixel (50, 80) gets the bounds 42, 56, 58, 80. With an odd
			// width, integer halving makes the drawn box one pixel narrower.
			pin.setBounds(point.x - width / 2, point.y - height, point.x + width / 2, point.y);
			pin.draw(canvas);
		}
	}
}
