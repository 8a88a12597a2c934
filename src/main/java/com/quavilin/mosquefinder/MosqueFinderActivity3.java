/*
 * Map screen built on OptionMenuMain that shows the current GPS position with one
 * TapAddressOverlay marker on satellite imagery. onCreate adds zoom controls to the map view,
 * shows a toast if GPS is off, asks for every GPS update and places a first marker at the fields'
 * starting coordinates of 0,0. Each fix clears the overlays, moves the map to the new point and
 * adds a fresh marker. Updates continue until onDestroy, and keys 1 and 3 zoom out and in.
 */
package com.quavilin.mosquefinder;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.quavilin.mosquefinder.optionmenu.OptionMenuMain;

import java.util.ArrayList;

public class MosqueFinderActivity3 extends OptionMenuMain {

	boolean initialized;
	MapView mapView;
	MapController mapController;
	GeoPoint myLocation;
	TapAddressOverlay locationMarker;
	/**
	 * One listener instance is kept, so removeUpdates in onDestroy matches the registration made
	 * in onCreate.
	 */
	LocationListener locationListener = new TrackingLocationListener();

	ArrayList<GeoPoint> mosqueLocations = new ArrayList<GeoPoint>();
	/**
	 * Both fields start at 0, so the map centre and the first marker sit at 0,0 until a fix
	 * arrives.
	 */
	double latitude = 0;
	double longitude = 0;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * The controller is fetched again before use. Key 3 zooms in and key 1 zooms out, and every
	 * key, handled or not, still goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		mapController = mapView.getController();

		switch (keyCode) {
		case KeyEvent.KEYCODE_3:
			mapController.zoomIn();
			break;
		case KeyEvent.KEYCODE_1:
			mapController.zoomOut();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		initialized = false;

		mapView = (MapView) findViewById(R.id.myGMap);

		// Zoom In/Out Controls
		ZoomControls zoomControls = (ZoomControls) mapView.getZoomControls();
		// Wrap-content params let the controls size themselves before they are added as a child of
		// the map view.
		zoomControls.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mapView.addView(zoomControls);
		mapView.displayZoomControls(true);

		// Get the LocationManager
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// checking whether gps is enabled
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			Toast.makeText(getApplicationContext(), "Gps Disabled",
					Toast.LENGTH_SHORT).show();

		// Register an event listener
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				0, 0, locationListener);

		// This is built from the zero fields, since (int)(0 * 1e6) is 0, so the map opens at
		// latitude 0, longitude 0.
		myLocation = new GeoPoint((int) (this.latitude * 1e6),
				(int) (this.longitude * 1e6));

		// Sets the display to satellite view
		mapView.setSatellite(true);
		mapController = mapView.getController();
		mapController.setCenter(myLocation);
		mapController.setZoom(17);

		// Marker for the current location
		locationMarker = new TapAddressOverlay(getBaseContext(), myLocation,
				getResources().getString(R.string.onTapMyLocation));
		mapView.getOverlays().add(locationMarker);
		mosqueLocations = createMosqueLocations();

		mapView.invalidate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener registered in onCreate stops with the screen.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE))
				.removeUpdates(locationListener);
	}

	public void clearOverlays() {
		mapView.getOverlays().clear();
	}

	/**
	 * Each call returns a new list of three fixed points. Every coordinate is multiplied by 1e6
	 * and truncated to int microdegrees.
	 */
	private ArrayList<GeoPoint> createMosqueLocations() {
		ArrayList<GeoPoint> result = new ArrayList<GeoPoint>();
		GeoPoint mosqueLocation1 = new GeoPoint((int) (35.770317 * 1e6),
				(int) (51.420555 * 1e6));
		GeoPoint mosqueLocation2 = new GeoPoint((int) (35.771188 * 1e6),
				(int) (51.413482 * 1e6));
		GeoPoint mosqueLocation3 = new GeoPoint((int) (35.766801 * 1e6),
				(int) (51.417037 * 1e6));
		result.add(mosqueLocation1);
		result.add(mosqueLocation2);
		result.add(mosqueLocation3);
		return result;
	}

	private class TrackingLocationListener implements LocationListener {
		public void onLocationChanged(Location loc) {
			// Clearing first removes the previous marker, including the starting one at 0,0, so
			// only the newest marker stays.
			clearOverlays();

			// The fix is kept in the fields as well; for example, a latitude of 12.3456789 is
			// stored as is and becomes 12345678 in the GeoPoint.
			latitude = loc.getLatitude();
			longitude = loc.getLongitude();
			myLocation = new GeoPoint((int) (latitude * 1e6),
					(int) (longitude * 1e6));

			mapController.animateTo(myLocation);
			locationMarker = new TapAddressOverlay(getBaseContext(),
					myLocation, getResources().getString(R.string.onTapMyLocation));
			mapView.getOverlays().add(locationMarker);

		}

		public void onProviderDisabled(String provider) {
			// GPS Disabled: provide a message
			Toast.makeText(getApplicationContext(), "Gps Disabled",
					Toast.LENGTH_SHORT).show();
		}

		/**
		 * Each time GPS is turned on or off, a short toast appears; status changes are ignored.
		 */
		public void onProviderEnabled(String provider) {
			Toast.makeText(getApplicationContext(), "Gps Enabled",
					Toast.LENGTH_SHORT).show();
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
