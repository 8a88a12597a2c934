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
import android.widget.Button;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;
import com.quavilin.custommap.PinOverlayItem;
import com.quavilin.text.TextFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Shows the mosque pin and its distance from the user. The pin appears only after the first GPS
 * fix arrives.
 */
public class MosqueLocationActivity extends MapActivity {

	TapControlledMapView mapView;
	PinOverlayItem mosqueOverlay;
	List<Overlay> overlays;
	Drawable markerDrawable;
	GeoPoint mosquePoint;

	String mosqueName;
	String mosqueAddress;
	Integer mosqueLatitude;
	Integer mosqueLongitude;

	Integer userLatitude;
	Integer userLongitude;

	private MapController mapController;
	private LocationManager locationManager;
	private LocationListener locationListener;
	private ProgressDialog progressDialog;
	private AlertDialog gpsDialog;
	private Vibrator vibrator;
	/**
	 * Mean Earth radius in kilometres, used by distanceKm.
	 */
	double earthRadiusKm = 6371D;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mosque_location);

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
		} else {

			// initiate the map view control
			mapView = (TapControlledMapView) findViewById(R.id.myGMap);

			// show zoom widget
			mapView.setBuiltInZoomControls(true);
			// show map or satellite image
			mapView.setSatellite(false);
			// display to the user
			mapController = mapView.getController();

			// initial zooming level
			mapController.setZoom(17);

			// get instance of Location Manager
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			// define location listener
			locationListener = new LocationUpdateListener();

			// define alert dialog to alert the user that the gps is off
			setupGpsDialog();

			// if gps is off, alert to turn on gps or back to previous screen
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				// Location updates are still requested in onResume even while this dialog is
				// showing.
				gpsDialog.show();
			}

			// define vibrator which vibrate user's mobile
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

			mosqueName = extras.getString("name");
			mosqueAddress = extras.getString("address");

			// get coordinates that send from mosque page
			mosqueLatitude = extras.getInt("mosqueLatitude");
			// Both coordinates are microdegrees (degrees × 1E6), as GeoPoint expects. getInt gives
			// 0 for a missing key.
			mosqueLongitude = extras.getInt("mosqueLongitude");

			// get geo-point (mosque location)
			mosquePoint = new GeoPoint(mosqueLatitude, mosqueLongitude);

			// Only the address gets the placeholder. An empty name is shown as is.
			if ("".equals(mosqueAddress))
				mosqueAddress = getString(R.string.noComment);

		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks for a fix at most every 300000 ms (5 minutes) and only after 5000 m of movement.
		// onPause removes the listener, so GPS is not used while the screen is hidden.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 300000, 5000, locationListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		locationManager.removeUpdates(locationListener);
	}

	/**
	 * Haversine distance. Inputs are microdegrees and the result is in km, rounded to 3 decimals.
	 * For example, a latitude difference of 10000 (0.01°) gives 6371 × 0.000174533 ≈ 1.112 km.
	 */
	public double distanceKm(double startLat, double startLong, double endLat, double endLong) {
		// Divided with 10^6 to show GeoPoint coordinate to real coordination
		startLat = startLat / 1E6;
		endLat = endLat / 1E6;
		startLong = startLong / 1E6;
		endLong = endLong / 1E6;

		double dLat = Math.toRadians((endLat - startLat));
		double dLong = Math.toRadians((endLong - startLong));
		startLat = Math.toRadians(startLat);
		endLat = Math.toRadians(endLat);

		// sin²(dLat/2) + cos(lat1)·cos(lat2)·sin²(dLong/2). Then 2·asin(√result) is the central
		// angle in radians.
		double result = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLong / 2) * Math.sin(dLong / 2)
				* Math.cos(startLat) * Math.cos(endLat);
		return roundDistance(earthRadiusKm * (2 * Math.asin(Math.sqrt(result))));
	}

	// format for double number, for example 4.41567 -> 4.416
	double roundDistance(double distance) {
		// Locale.US forces "." as the decimal separator so that Double.valueOf can parse the text.
		// A locale that uses "," would make the parse throw. DecimalFormat rounds half-even by
		// default.
		DecimalFormat f = new DecimalFormat("###.###", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(f.format(distance));
	}

	/**
	 * Every fix rebuilds the mosque overlay from scratch.
	 */
	public class LocationUpdateListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				// to set overlay of the application
				overlays = mapView.getOverlays();
				// Clearing first keeps repeated fixes from stacking duplicate pins.
				overlays.clear();

				// get coordinates from GPS of the user and multiplied with 10^6 like the
				// Mosque latitude and longitude
				userLatitude = (int) (location.getLatitude() * 1E6);
				// The int cast truncates toward zero, so precision is cut at one microdegree.
				userLongitude = (int) (location.getLongitude() * 1E6);

				// save the distance of two points of user and mosque locations,
				double distance = distanceKm(userLatitude, userLongitude, mosqueLatitude, mosqueLongitude);

				// mosque: this for draw the layer of google map and add the pin on it.
				markerDrawable = getResources().getDrawable(R.drawable.marker2);
				mosqueOverlay = new PinOverlayItem(markerDrawable, mapView);
				mosqueOverlay.setShowCloseButton(false);
				mosqueOverlay.setShowDetailButton(true);
				mosqueOverlay.setSnapToCenter(false);

				// set balloon frame with name, address and distance of the mosque.
				mosqueOverlay.addItem(mosquePoint, mosqueName, mosqueAddress, Double.toString(distance));
				// The distance is shown through Double.toString, for example "1.112".
				overlays.add(mosqueOverlay);

				// center the map on the mosque location and display the balloon frame
				mapController.animateTo(mosquePoint);
				// Tapping the pin's own point in code opens its balloon without any user touch.
				mosqueOverlay.onTap(mosquePoint, mapView);

				// progressDialog exists only after the user chose Yes with GPS already on.
				// Otherwise it is null.
				if (progressDialog != null)
					progressDialog.dismiss();

				// A 200 ms vibration signals each fix.
				vibrator.vibrate(200);

			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	}

	/**
	 * The dialog is built here so onCreate can show it when GPS is off.
	 */
	private void setupGpsDialog() {
		// open xml layout of the dialog in one LayoutInflater
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View turnOnGpsAlert = layoutInflater.inflate(R.layout.turn_on_gps_alert, null);

		// make alert dialog with xml layout together and build it.
		AlertDialog.Builder gpsBuilder = new AlertDialog.Builder(this).setView(turnOnGpsAlert);
		gpsDialog = gpsBuilder.create();

		// find the yes and no buttons of the alert
		Button gpsYes = (Button) turnOnGpsAlert.findViewById(R.id.buttonTurnOnGpsYes);
		Button gpsNo = (Button) turnOnGpsAlert.findViewById(R.id.buttonTurnOnGpsNo);

		gpsYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//	if gps is off, open the phone's location settings
				if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					Intent gpsSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// startActivity returns at once, so the dialog stays up and Yes checks again
					// once the user is back from the settings screen.
					startActivity(gpsSettingIntent);
					return;
				}

				//	if gps is on, close the dialog and wait for a location, otherwise close this screen
				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

					// if gps turn on we have to make dialog vanish from screen
					gpsDialog.dismiss();

					// setup progress dialog
					progressDialog = ProgressDialog.show(MosqueLocationActivity.this,
							TextFormatter.toDisplayText(getResources().getString(R.string.progressDialogTilte)),
							TextFormatter.toDisplayText(getResources().getString(R.string.progressDialogMessage)),
							true, true);
				} else {
					// GPS is still off, so this screen closes.
					finish();
					gpsDialog.dismiss();
				}
			}
		});

		// Choosing No closes the map screen without waiting for a fix.
		gpsNo.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				gpsDialog.dismiss();
				finish();

			}
		});
	}

}
