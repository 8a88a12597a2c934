/*
 * Robolectric tests that drive the map screens from start to finish. Activities are built through
 * Robolectric, GPS is switched and fed fixes through the shadow LocationManager, and the main
 * looper is idled so the listeners run. A GeoPoint becomes a pixel through the map's projection,
 * and a touch at that pixel becomes a GeoPoint again inside the map. Results are read back from
 * the balloon's text views, Robolectric's record of canvas draws, toasts and the intents each
 * screen started. ShadowAddressBook takes the Geocoder's place in tests that set its static list
 * before they touch the map.
 */
package com.quavilin.mosquefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.quavilin.text.TextFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

	/** Robolectric's Geocoder answers with these addresses. */
	@Implements(Geocoder.class)
	public static class ShadowAddressBook {
		/**
		 * This field is static and is never cleared, so each test that needs an address sets it
		 * just before the touch that asks for one. getFromLocation returns it whatever the
		 * coordinates and maxResults are.
		 */
		static List<Address> addresses;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}

	/**
	 * Returns the same system LocationManager whichever way GPS is switched, so callers can switch
	 * the provider and also inspect the listeners registered on it.
	 */
	private static LocationManager gps(boolean on) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		return manager;
	}

	/**
	 * Takes a fix in micro-degrees, so 35676000 becomes 35.676 degrees. It turns GPS on first so
	 * that the provider is enabled when the location arrives.
	 */
	private static void fix(int latE6, int lngE6) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latE6 / 1E6);
		location.setLongitude(lngE6 / 1E6);
		shadowOf(gps(true)).simulateLocation(location);
		// Idling lets whatever the simulated location posted to the main thread run before the
		// caller makes its asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Asserts that the last started intent targets the expected screen, then builds that screen
	 * from the same intent so its extras reach onCreate. getNextStartedActivity also takes the
	 * intent off the queue.
	 */
	private static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static MapView map(Activity screen) {
		return (MapView) screen.findViewById(R.id.myGMap);
	}

	/** The zoom level read off the projection: one degree of longitude spans 256 * 2^zoom / 360 px. */
	private static long zoom(MapView map) {
		// Gives the pixels spanned by one degree of longitude at the equator. At zoom 17 that is
		// 256 * 131072 / 360 ≈ 93207 px, and log2(93207 * 360 / 256) = log2(131072.07) rounds back
		// to 17.
		int degree = map.getProjection().toPixels(new GeoPoint(0, 1000000), null).x
				- map.getProjection().toPixels(new GeoPoint(0, 0), null).x;
		return Math.round(Math.log(degree * 360.0 / 256) / Math.log(2));
	}

	private static void touch(MapView map, int action, GeoPoint point) {
		// The pixel comes from the current centre and zoom, so the event lands on that point.
		// dispatchTouchEvent passes it along the view's normal touch path into
		// MapView.onTouchEvent.
		Point pixel = map.getProjection().toPixels(point, null);
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pixel.x, pixel.y, 0));
	}

	/**
	 * The down comes before the up so that the map keeps the gesture, and the up at the same pixel
	 * is what the map treats as a tap.
	 */
	private static void tap(MapView map, GeoPoint point) {
		touch(map, MotionEvent.ACTION_DOWN, point);
		touch(map, MotionEvent.ACTION_UP, point);
	}

	/** The balloon's title and lines, or null when it is closed. */
	private static String balloon(MapView map) {
		// The balloon is looked up inside the map, so it counts only once the screen has added it
		// there. A balloon that is present but hidden reads as closed.
		View balloon = map.findViewById(R.id.balloon);
		if (balloon == null || balloon.getVisibility() != View.VISIBLE)
			return null;
		return ((TextView) balloon.findViewById(R.id.balloonTitle)).getText() + "|"
				+ ((TextView) balloon.findViewById(R.id.balloonDetails)).getText();
	}

	/**
	 * Builds the expected balloon text through TextFormatter.toDisplayText, in the same
	 * title|details shape that balloon returns, so it can be compared with the screen's display
	 * text.
	 */
	private static String shown(String title, String lines) {
		return TextFormatter.toDisplayText(title) + "|" + TextFormatter.toDisplayText(lines);
	}

	/** Whether the map draws the bitmap with its top left corner dx, dy from the point. */
	private static boolean draws(MapView map, String bitmap, GeoPoint point, int dx, int dy) {
		// Draws onto a 480 by 800 canvas and then takes the point's pixel from the projection,
		// which uses the same centre and zoom as the draw.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		map.draw(canvas);
		Point pixel = map.getProjection().toPixels(point, null);
		// Matches the line Robolectric writes for a drawable bitmap. For example, a point at pixel
		// (240, 400) with dx -50 and dy -20 must appear as drawable/pushpin2 at (190,380).
		return shadowOf(canvas).getDescription().contains(
				"drawable/" + bitmap + " at (" + (pixel.x + dx) + "," + (pixel.y + dy) + ")");
	}

	private static Dialog gpsDialog() {
		// Walks the shown dialogs from newest to oldest. The loop has no bound, so a dialog
		// holding the GPS Yes button must already have been shown.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1;; i--)
			if (shown.get(i).findViewById(R.id.buttonTurnOnGpsYes) != null)
				return shown.get(i);
	}

	/**
	 * Builds one Address from the given lines and makes the shadow Geocoder return it. A touch at
	 * the map centre then makes the screen show a toast. The expected text holds each address
	 * line, then the centre's latitude and longitude in micro-degrees, each ended by a newline.
	 */
	private static void showsAddress(MapView map, String expected, String... lines) {
		Address address = new Address(Locale.getDefault());
		for (int i = 0; i < lines.length; i++)
			address.setAddressLine(i, lines[i]);
		ShadowAddressBook.addresses = Arrays.asList(address);
		// Only an up is sent, with no down before it.
		touch(map, MotionEvent.ACTION_UP, map.getMapCenter());
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nearestMosquesShowTheUserAndTheThreeNearestWithBalloons() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.btnNearestMosque).performClick();
		gps(true);
		MosqueFinderActivity finder = follow(menu, MosqueFinderActivity.class);
		// The latest dialog right after the screen starts, before any fix, must be the progress
		// dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// Tehran's bazaar: by squared micro-degrees the nearest are Jame (0.5e6), Imam (10.4e6)
		// and Arg (48.1e6); Sepahsalar (312e6) is next.
		fix(35676000, 51421000);
		assertFalse(progress.isShowing());
		MapView map = map(finder);
		// Exactly two overlays after the first fix; the user and the three mosques are then
		// reached by taps on their coordinates.
		assertEquals(2, map.getOverlays().size());
		// A tap on the fix itself opens the user's balloon, whose details line is empty.
		tap(map, new GeoPoint(35676000, 51421000));
		assertEquals(shown(finder.getString(R.string.onTapMyLocation), ""), balloon(map));
		tap(map, new GeoPoint(35675900, 51420300));
		assertEquals(shown("مسجد جامع تهران", "بازار بزرگ، بازار کفاش‌ها"), balloon(map));
		tap(map, new GeoPoint(35674100, 51423600));
		assertEquals(shown("مسجد امام", "بازار بزرگ، خیابان پانزده خرداد"), balloon(map));
		tap(map, new GeoPoint(35681800, 51417200));
		assertEquals(shown("مسجد ارک", "خیابان پانزده خرداد، میدان ارک"), balloon(map));
		// a tap on the bare map closes the balloon; Sepahsalar has no marker
		tap(map, new GeoPoint(35693000, 51425800));
		assertEquals(null, balloon(map));
	}

	@Test
	public void mosqueLocationPinsTheMosqueWithItsDistance() {
		// GPS is on before any screen is built, so this test expects no GPS dialog to stand in the
		// way.
		gps(true);
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.btnAllMosque).performClick();
		AllMosqueActivity all = follow(menu, AllMosqueActivity.class);
		ListView list = all.findViewById(R.id.lvDetailMenu);
		// The test expects the first row to be Tehran's Imam mosque.
		list.getChildAt(0).findViewById(R.id.mosqueLocationIcon).performClick();
		MosqueLocationActivity location = follow(all, MosqueLocationActivity.class);

		// 0.01 degrees of latitude north of Tehran's Imam mosque: 6371 km * 0.01 * pi / 180
		fix(35684100, 51423600);
		MapView map = map(location);
		assertEquals(1, map.getOverlays().size());
		// The distance, 1.11195 km, is shown to three decimals as 1.112 on the line after the
		// address.
		assertEquals(shown("مسجد امام", "تهران-بازار بزرگ، خیابان پانزده خرداد\n1.112"), balloon(map));
		// The map centres on the mosque, not on the user's fix 0.01 degrees north of it.
		assertEquals(35674100, map.getMapCenter().getLatitudeE6());
		assertEquals(51423600, map.getMapCenter().getLongitudeE6());
	}

	@Test
	public void gpsDialogOpensSettingsOrClosesTheScreen() {
		gps(false);
		// With GPS off, the finder shows the GPS dialog as it starts, and No both finishes the
		// screen and closes the dialog.
		MosqueFinderActivity finder = Robolectric.buildActivity(MosqueFinderActivity.class).setup().get();
		Dialog dialog = gpsDialog();
		dialog.findViewById(R.id.buttonTurnOnGpsNo).performClick();
		assertTrue(finder.isFinishing());
		assertFalse(dialog.isShowing());

		// Yes opens the settings and keeps the screen; back with GPS on, Yes closes the dialog
		finder = Robolectric.buildActivity(MosqueFinderActivity.class).setup().get();
		dialog = gpsDialog();
		dialog.findViewById(R.id.buttonTurnOnGpsYes).performClick();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(finder).getNextStartedActivity().getAction());
		assertFalse(finder.isFinishing());
		// While GPS is still off, Yes leaves the dialog open.
		assertTrue(dialog.isShowing());
		gps(true);
		dialog.findViewById(R.id.buttonTurnOnGpsYes).performClick();
		assertFalse(finder.isFinishing());
		assertFalse(dialog.isShowing());

		gps(false);
		// Empty name and address extras are enough for the location screen to start.
		Intent intent = new Intent().putExtra("name", "").putExtra("address", "");
		ActivityController<MosqueLocationActivity> controller = Robolectric
				.buildActivity(MosqueLocationActivity.class, intent).setup();
		MosqueLocationActivity location = controller.get();
		dialog = gpsDialog();
		dialog.findViewById(R.id.buttonTurnOnGpsYes).performClick();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(location).getNextStartedActivity().getAction());
		assertFalse(location.isFinishing());
		// Stopping and then restarting the activity acts out leaving for the settings screen and
		// coming back. The Dialog captured before is clicked again afterwards.
		controller.pause().stop();
		gps(true);
		controller.restart().start().resume();
		dialog.findViewById(R.id.buttonTurnOnGpsYes).performClick();
		assertFalse(dialog.isShowing());
		// Once the GPS dialog closes, a progress dialog waits for the first fix, and the fix below
		// closes it.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		fix(35684100, 51423600);
		assertFalse(progress.isShowing());
		assertEquals(1, map(location).getOverlays().size());
	}

	@Test
	public void mapScreensStopListeningToGpsWhenClosed() {
		LocationManager manager = gps(true);
		// Each of these screens must register a location listener during setup and remove every
		// one by destroy. The same manager's shadow is checked before and after.
		for (Class<? extends Activity> screen : Arrays.asList(MosqueFinderActivity0.class,
				MosqueFinderActivity1.class, MosqueFinderActivity3.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
			controller.pause().stop().destroy();
			assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		}
	}

	@Test
	@Config(shadows = ShadowAddressBook.class)
	public void satelliteMapsZoomMarkFixesShowAddressesAndOpenTheMenu() {
		for (Class<? extends Activity> screen : Arrays.asList(MosqueFinderActivity0.class,
				MosqueFinderActivity3.class)) {
			gps(true);
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			MapView map = map(activity);
			// Each satellite screen starts at zoom 17; key 1 zooms out one level and key 3 zooms
			// back in.
			assertEquals(17, zoom(map));
			activity.onKeyDown(KeyEvent.KEYCODE_1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
			assertEquals(16, zoom(map));
			activity.onKeyDown(KeyEvent.KEYCODE_3, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
			assertEquals(17, zoom(map));

			// the marker (pushpin2, drawn 50 px left of and 20 px above its point) moves to the fix
			GeoPoint fix = new GeoPoint(35676000, 51421000);
			fix(35676000, 51421000);
			// Exactly one overlay after the fix, and the pushpin is drawn at the fix.
			assertEquals(1, map.getOverlays().size());
			assertTrue(draws(map, "pushpin2", fix, -50, -20));

			// The centre the toast shows equals the fix, so the fix must also have centred the
			// map.
			showsAddress(map, "Bazaar\nTehran\n35676000\n51421000\n", "Bazaar", "Tehran");

			// The PopupMenu only supplies a real Menu for onCreateOptionsMenu to fill; it is never
			// shown.
			PopupMenu popup = new PopupMenu(activity, map);
			Menu menu = popup.getMenu();
			activity.onCreateOptionsMenu(menu);
			Class<?>[] screens = {MosqueFinderActivity.class, AllMosqueActivity.class,
					FamousMosqueActivity.class, FavouriteMosqueActivity.class, AboutActivity.class};
			int[] titles = {R.string.nearestMosque, R.string.allMosque, R.string.famousMosque,
					R.string.favouriteMosque, R.string.about};
			assertEquals(screens.length, menu.size());
			// The items must come in this order, each with its string as title, and each must open
			// its screen through onOptionsItemSelected.
			for (int i = 0; i < screens.length; i++) {
				assertEquals(activity.getString(titles[i]), menu.getItem(i).getTitle().toString());
				activity.onOptionsItemSelected(menu.getItem(i));
				assertEquals(screens[i].getName(),
						shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	@Config(shadows = ShadowAddressBook.class)
	public void aOneLineAddressIsShownInFull() {
		gps(true);
		MapView map = map(Robolectric.buildActivity(MosqueFinderActivity0.class).setup().get());
		// With one line, the toast holds that line and then the centre. The centre reads 0 and 0
		// here because no fix was given.
		showsAddress(map, "Bazaar\n0\n0\n", "Bazaar");
	}

	@Test
	public void headingMapCentresOnTheFirstFixAndPinsTheCentreOnEachFix() {
		gps(true);
		MosqueFinderActivity1 activity = Robolectric.buildActivity(MosqueFinderActivity1.class).setup().get();
		MapView map = map(activity);
		GeoPoint first = new GeoPoint(35676000, 51421000);
		// The first fix also moves the map centre onto it.
		fix(35676000, 51421000);
		assertEquals(35676000, map.getMapCenter().getLatitudeE6());
		assertEquals(51421000, map.getMapCenter().getLongitudeE6());
		// HeadingLocationOverlay centres pushpin2 (24 px) on the fix
		assertTrue(draws(map, "pushpin2", first, -12, -12));
		fix(35681800, 51417200);
		assertTrue(draws(map, "pushpin2", new GeoPoint(35681800, 51417200), -12, -12));
		// After two fixes, the second overlay must be a PinOverlay that holds two pins.
		assertEquals(2, ((PinOverlay) map.getOverlays().get(1)).size());
	}

	@Test
	public void gpsPromptOpens() {
		Activity prompt = Robolectric.buildActivity(PromptUserForGpsActivation.class).setup().get();
		assertFalse(prompt.isFinishing());
		// The prompt stays open and puts no view into its content frame.
		assertEquals(0, ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildCount());
	}
}
