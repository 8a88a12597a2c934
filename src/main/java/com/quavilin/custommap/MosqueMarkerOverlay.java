/*
 * Splits a mosque overlay in two. The inherited BalloonOverlay keeps one item per mosque for hit
 * tests and balloons, while a NearestMosqueOverlay built from the same mosque list does the
 * drawing.
 */
package com.quavilin.custommap;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.quavilin.data.NearbyMosque;
import com.quavilin.mosquefinder.NearestMosqueOverlay;
import com.quavilin.mosquefinder.TapControlledMapView;

import java.util.ArrayList;

/**
 * The nearby mosques with balloons of their names and addresses. NearestMosqueOverlay draws them,
 * with the lines from the user's location; the marker only sizes the taps.
 */
public class MosqueMarkerOverlay extends BalloonOverlay {

	private final NearestMosqueOverlay nearestMosqueOverlay;

	public MosqueMarkerOverlay(Drawable marker, TapControlledMapView mapView, GeoPoint userLocation,
			ArrayList<NearbyMosque> mosques) {
		super(marker, mapView);
		nearestMosqueOverlay = new NearestMosqueOverlay(mapView.getContext(), userLocation, mosques);
		for (NearbyMosque mosque : mosques) {
			// Items are added in list order, so where marker boxes overlap, a tap opens the mosque
			// that comes earliest in the list.
			addItem(new GeoPoint(mosque.getLatitude(), mosque.getLongitude()), mosque.getName(),
					mosque.getAddress());
		}
	}

	/**
	 * The value returned from NearestMosqueOverlay tells the map whether to draw again soon.
	 */
	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		return nearestMosqueOverlay.draw(canvas, mapView, shadow, when);
	}
}
