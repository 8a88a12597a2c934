/*
 * A balloon overlay for the user's own position. Each added point gets the onTapMyLocation string
 * as its title and an empty string as its detail lines.
 */
package com.quavilin.custommap;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.quavilin.mosquefinder.R;
import com.quavilin.mosquefinder.TapControlledMapView;

/**
 * The user's own marker: its balloon shows the onTapMyLocation text.
 */
public class CustomMarkerOverlay extends BalloonOverlay {

	public CustomMarkerOverlay(Drawable marker, TapControlledMapView mapView) {
		super(marker, mapView);
	}

	public void addMarker(GeoPoint point) {
		addItem(point, mapView.getContext().getString(R.string.onTapMyLocation), "");
	}
}
