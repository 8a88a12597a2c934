/*
 * Map screen that follows the device with a HeadingLocationOverlay and also adds pins on raw GPS
 * fixes. onCreate registers a listener for every GPS update, adds the overlay and passes
 * centerOnFix to its runOnFirstFix. onResume turns on the overlay's location and compass updates,
 * and onPause turns them off. Each fix in MapLocationListener adds a pin at the current map centre
 * and then recentres on the fix. onPause also calls finish, so leaving the screen ends this
 * activity.
 */
package com.quavilin.mosquefinder;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class MosqueFinderActivity1 extends MapActivity {

	GeoPoint currentLocation;
	private MapView mapView;
	private MapController mapController;
	private LocationManager locationManager;
	private PinOverlay pinOverlay;
	private LocationListener locationListener = new MapLocationListener();

	ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
	private HeadingLocationOverlay compassOverlay;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.map);
		mapView = (MapView) findViewById(R.id.myGMap);
		mapView.setBuiltInZoomControls(true);
		mapView.setSatellite(true);
		mapController = mapView.getController();
		mapController.setZoom(17);
		
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,
				0, locationListener);

		compassOverlay = new HeadingLocationOverlay(this, mapView);
		compassOverlay.runOnFirstFix(centerOnFix);
		mapView.getOverlays().add(compassOverlay);
		// The pin overlay is created here but is added to the map only by addPinAtCenter, once it
		// holds an item.
		pinOverlay = new PinOverlay(getResources().getDrawable(R.drawable.marker));
		mapView.postInvalidate();
		mapView.invalidate();// redraw screen
	}

	/**
	 * If there is a location, the map animates to it. postInvalidate asks for a redraw and can be
	 * called from any thread.
	 */
	Runnable centerOnFix = new Runnable() {
		public void run() {
			if (compassOverlay.getMyLocation() != null) {
				mapView.getController().animateTo(compassOverlay.getMyLocation());
				mapView.postInvalidate();
			}
		}
	};
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * The pin uses the map centre at the time of the call. The listener calls this before
	 * recentring, so each pin marks where the map was just before that fix.
	 */
	private void addPinAtCenter() {
		GeoPoint center = mapView.getMapCenter();
		OverlayItem pinItem = new OverlayItem(center, "", "");
		pinOverlay.addOverlay(pinItem);
		if (pinOverlay.size() > 0) {
			mapView.getOverlays().add(pinOverlay);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		compassOverlay.enableMyLocation();
		compassOverlay.enableCompass();
	}

	@Override
	protected void onPause() {
		super.onPause();
		compassOverlay.disableMyLocation();
		compassOverlay.disableCompass();
		finish();
	}

	@Override
	protected void onDestroy() {
		// The listener is removed here rather than in onPause, so it is active from creation until
		// destruction.
		super.onDestroy();
		// The listener registered in onCreate stops with the screen.
		locationManager.removeUpdates(locationListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The controller is fetched again before use. Key 1 zooms out and key 3 zooms in, and
		// every key still goes to the superclass.
		mapController = mapView.getController();

		switch (keyCode) {
		case KeyEvent.KEYCODE_1:
			mapController.zoomOut();
			break;
		case KeyEvent.KEYCODE_3:
			mapController.zoomIn();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class MapLocationListener implements LocationListener {

		public void onLocationChanged(Location location) {
			// Degrees become truncated microdegrees; for example, 12.3456789 becomes 12345678.
			int lat = (int) (location.getLatitude() * 1E6);
			int lng = (int) (location.getLongitude() * 1E6);
			currentLocation = new GeoPoint(lat, lng);
			addPinAtCenter();
			// animateTo starts a smooth pan, and setCenter then moves straight to the same point.
			mapController.animateTo(currentLocation);
			mapController.setCenter(currentLocation);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	}
}
