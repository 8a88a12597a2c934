/*
 * Map screen that waits for a GPS fix and then shows the user's position and nearby mosques.
 * onCreate sets the map to zoom 17, empties its overlays, shows an alert when GPS is off and opens
 * a progress dialog. onResume and onPause start and stop GPS updates. On each fix,
 * GpsLocationListener rebuilds both overlays, centres the map on the user, gets nearby mosques
 * from MosqueDao and closes the progress dialog. userLocation is set only by the listener, so
 * anything that reads it must run after the first fix.
 */
package com.quavilin.mosquefinder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;
import com.quavilin.custommap.CustomMarkerOverlay;
import com.quavilin.custommap.MosqueMarkerOverlay;
import com.quavilin.data.MosqueDao;
import com.quavilin.data.NearbyMosque;
import com.quavilin.text.TextFormatter;

import java.util.ArrayList;
import java.util.List;

public class MosqueFinderActivity extends MapActivity {
	/**
	 * This is null until the first fix; after that it holds integer microdegrees, as GeoPoint
	 * requires.
	 */
	GeoPoint userLocation;
	TapControlledMapView mapView;
	MapController mapController;
	/**
	 * The list starts empty and is replaced on each fix by the MosqueDao result.
	 */
	ArrayList<NearbyMosque> mosques = new ArrayList<NearbyMosque>();

	CustomMarkerOverlay locationOverlay;
	MosqueMarkerOverlay mosqueOverlay;
	Drawable locationMarkerDrawable;
	Drawable mosqueMarkerDrawable;
	List<Overlay> overlays;
	private ProgressDialog progressDialog;
	private LocationManager locationManager;
	private LocationListener locationListener;
	private AlertDialog gpsDialog;
	private Vibrator vibrator;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.map);

		mapView = (TapControlledMapView) findViewById(R.id.myGMap);
		mapView.setBuiltInZoomControls(true);
		mapView.setSatellite(false);

		mapController = mapView.getController();
		mapController.setZoom(17);

		overlays = mapView.getOverlays();

		overlays.clear();

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = new GpsLocationListener();

		// The alert is built before the check, so its buttons can later use the locationManager
		// field assigned above.
		createGpsAlert();
		if (!locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			gpsDialog.show();
		}

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The two true flags make the dialog indeterminate and cancelable. Apart from the user
		// cancelling it, only a fix closes it.
		progressDialog = ProgressDialog
				.show(this,
						TextFormatter.toDisplayText(getResources().getString(
								R.string.progressDialogTilte)),
						TextFormatter.toDisplayText(getResources().getString(
								R.string.progressDialogMessage)), true, true);
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Updates come at most once per 60000 ms and only after 200 m of movement. onPause removes
		// the same listener, so no updates arrive while the screen is hidden.
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 60000, 200, locationListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		locationManager.removeUpdates(locationListener);
	}

	/**
	 * Needs userLocation to be set first.
	 */
	private ArrayList<NearbyMosque> findNearbyMosques() {
		return MosqueDao.getNearestMosques(this, this.userLocation);
	}

	private void createGpsAlert() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.turn_on_gps_alert, null);
		gpsDialog = new AlertDialog.Builder(this).setView(layout).create();

		Button yesGpsButton = (Button) layout
				.findViewById(R.id.buttonTurnOnGpsYes);
		yesGpsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// startActivity does not wait for the settings screen, so the dialog stays up and
				// Yes checks again once the user is back from it.
				if (!locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					Intent gpsOptionsIntent = new Intent(
							android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(gpsOptionsIntent);
					return;
				}
				if (locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					gpsDialog.dismiss();
				} else {
					MosqueFinderActivity.this.finish();
					gpsDialog.dismiss();
				}
			}
		});
		Button noGpsButton = (Button) layout
				.findViewById(R.id.buttonTurnOnGpsNo);
		// No closes the alert and leaves the map screen.
		noGpsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				gpsDialog.dismiss();
				MosqueFinderActivity.this.finish();
			}
		});
	}

	public class GpsLocationListener implements LocationListener {

		public void onLocationChanged(Location location) {

			if (location != null) {

				// Both overlays are cleared and rebuilt on every fix, so markers from earlier
				// fixes never pile up.
				overlays = mapView.getOverlays();
				overlays.clear();
				// Degrees are scaled to microdegrees and truncated. For example, a latitude of
				// 12.3456789 gives 12345678.9, and the int cast keeps 12345678.
				int lat = (int) (location.getLatitude() * 1E6);
				int lng = (int) (location.getLongitude() * 1E6);
				userLocation = new GeoPoint(lat, lng);
				locationMarkerDrawable = getResources().getDrawable(
						R.drawable.marker1);
				locationOverlay = new CustomMarkerOverlay(
						locationMarkerDrawable, mapView);
				locationOverlay.setShowClose(false);
				locationOverlay.setShowDetails(true);
				locationOverlay.setSnapToCenter(false);
				locationOverlay.addMarker(userLocation);
				overlays.add(locationOverlay);
				mapController.animateTo(userLocation);
				// This call must come after userLocation is assigned above, because the lookup
				// reads that field.
				mosques = findNearbyMosques();
				mosqueMarkerDrawable = getResources().getDrawable(
						R.drawable.marker2);
				mosqueOverlay = new MosqueMarkerOverlay(mosqueMarkerDrawable,
						mapView, userLocation, mosques);
				mosqueOverlay.setShowClose(false);
				mosqueOverlay.setShowDetails(true);
				mosqueOverlay.setSnapToCenter(false);
				overlays.add(mosqueOverlay);
				// This runs on every fix. After the first fix the dialog is already closed, and
				// each fix also buzzes for 200 ms.
				progressDialog.dismiss();
				vibrator.vibrate(200);
			}
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	}
}
