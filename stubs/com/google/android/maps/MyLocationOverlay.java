// Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: only
// the members this project calls.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Follows the GPS position while enabled and draws it. The compass is not followed.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {
	private final LocationManager locationManager;
	private final MapView mapView;
	private Location lastFix;
	private Runnable firstFixRunnable;

	public MyLocationOverlay(Context context, MapView mapView) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.mapView = mapView;
	}

	public void enableMyLocation() {
		// Only GPS is asked and nothing is returned; the real overlay also uses network location
		// and returns whether a provider could be enabled.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	public void enableCompass() {
	}

	public void disableCompass() {
	}

	/** Runs the runnable on the first fix, or at once when a fix is already held. */
	public void runOnFirstFix(Runnable runnable) {
		if (lastFix != null) {
			runnable.run();
		} else {
			// A later call replaces a runnable that is still waiting, whereas the real overlay
			// queues each one.
			firstFixRunnable = runnable;
		}
	}

	/** The last fix in micro-degrees, or null before the first fix. */
	public GeoPoint getMyLocation() {
		if (lastFix == null) {
			return null;
		}
		return new GeoPoint((int) (lastFix.getLatitude() * 1E6), (int) (lastFix.getLongitude() * 1E6));
	}

	public void onLocationChanged(Location location) {
		lastFix = location;
		if (firstFixRunnable != null) {
			Runnable runnable = firstFixRunnable;
			firstFixRunnable = null;
			runnable.run();
		}
		mapView.invalidate();
	}

	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		if (lastFix != null) {
			drawMyLocation(canvas, mapView, lastFix, getMyLocation(), when);
		}
		return false;
	}

	/** A blue dot at the position. */
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		Point point = mapView.getProjection().toPixels(myLocation, null);
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		canvas.drawCircle(point.x, point.y, 8, paint);
	}
}
