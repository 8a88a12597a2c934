/*
 * A BalloonOverlay with setter names of its own and a four-part addItem that folds the address and
 * the distance into the detail lines.
 */
package com.quavilin.custommap;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.quavilin.mosquefinder.TapControlledMapView;

/**
 * A mosque's pin: its balloon shows the name, then the address and the distance in km.
 */
public class PinOverlayItem extends BalloonOverlay {

	public PinOverlayItem(Drawable marker, TapControlledMapView mapView) {
		super(marker, mapView);
	}

	public void setShowCloseButton(boolean showClose) {
		setShowClose(showClose);
	}

	public void setShowDetailButton(boolean showDetails) {
		setShowDetails(showDetails);
	}

	public void addItem(GeoPoint point, String name, String address, String distance) {
		// Example: address "A" and distance "2.5 km" give the detail lines "A\n2.5 km". The
		// distance text is used exactly as the caller passes it.
		addItem(point, name, address + "\n" + distance);
	}
}
