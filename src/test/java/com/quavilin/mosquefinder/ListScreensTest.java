/*
 * Robolectric tests that reach the list screens through MainMenu button clicks, then check what
 * those screens show and start, using the app's bundled mosque database. The helpers form a chain:
 * fromMenu builds MainMenu and clicks a button, follow checks the next started intent and builds
 * that activity, and names reads a list's adapter. icon finds a view in a visible row, while
 * background and picture read what a view draws. Each test expects the data as shipped, so writes
 * made in one test must not be seen by another.
 */
package com.quavilin.mosquefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavilin.data.DatabaseHelper;
import com.quavilin.data.Mosque;
import com.quavilin.data.MosqueDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Robolectric runner simulates activities, dialogs and the main looper on the JVM, using the
 * app's own resources and assets.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	/**
	 * These two names are checked by several tests. The first heads the all-mosques list and the
	 * second heads the famous list.
	 */
	private static final String IMAM_TEHRAN = "مسجد امام";
	private static final String IMAM_ISFAHAN = "مسجد امام اصفهان";

	/**
	 * getNextStartedActivity removes the intent it returns, so each start can be followed only
	 * once. The intent, extras included, is handed to the activity that gets built.
	 */
	private static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * Builds a new MainMenu on each call. The click only records a start intent, which follow then
	 * checks and turns into a running screen.
	 */
	private static <T extends Activity> T fromMenu(int buttonId, Class<T> screen) {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(buttonId).performClick();
		return follow(menu, screen);
	}

	/**
	 * Reads from the adapter instead of the row views, so rows scrolled off screen are counted
	 * too. The cast needs every item to be a String.
	 */
	private static List<String> names(Activity screen) {
		ListView list = screen.findViewById(R.id.lvDetailMenu);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add((String) list.getAdapter().getItem(i));
		return names;
	}

	/**
	 * A ListView's children are only the rows on screen, so the adapter position is shifted by the
	 * first visible position. A row that is off screen makes getChildAt return null, and the
	 * lookup fails.
	 */
	private static View icon(Activity screen, int position, int iconId) {
		ListView list = screen.findViewById(R.id.lvDetailMenu);
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(iconId);
	}

	/**
	 * Compares resource ids instead of pixels. The shadow records which drawable resource the
	 * background was created from.
	 */
	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * Expects the view to hold a BitmapDrawable. The bitmap's pixel width is what the tests use to
	 * tell pictures apart.
	 */
	private static Bitmap picture(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/**
	 * Runs the tasks posted to the main thread, such as selection callbacks, before the test reads
	 * their results.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void allMosquesListsEveryMosqueWithItsFavouriteState() {
		AllMosqueActivity all = fromMenu(R.id.btnAllMosque, AllMosqueActivity.class);
		// There are 13 mosques in all. Row 0 starts as not a favourite and row 1 as a favourite,
		// as the test below confirms by toggling both.
		assertEquals(13, names(all).size());
		assertEquals(IMAM_TEHRAN, names(all).get(0));
		assertEquals(R.drawable.icon_favorite, background(icon(all, 0, R.id.mosqueFavouriteIcon)));
		assertEquals(R.drawable.icon_favorite_p, background(icon(all, 1, R.id.mosqueFavouriteIcon)));
	}

	/**
	 * The same dialog is searched again and again. idle lets the spinner's selection callback run
	 * before the name is typed and search is pressed.
	 */
	private static void search(Dialog dialog, int city, String name) {
		((Spinner) dialog.findViewById(R.id.searchedMosqueCity)).setSelection(city);
		idle();
		((EditText) dialog.findViewById(R.id.searchMosqueName)).setText(name);
		dialog.findViewById(R.id.search_btn).performClick();
	}

	@Test
	public void searchFiltersByCityByNameByBothOrByNeither() {
		AllMosqueActivity all = fromMenu(R.id.btnAllMosque, AllMosqueActivity.class);
		// On this screen, the left header button opens the search dialog.
		all.findViewById(R.id.pageHeaderTitleLeft).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Spinner cities = dialog.findViewById(R.id.searchedMosqueCity);
		// Five entries: the all option at 0, then the city names, with the one used below at 1.
		assertEquals(5, cities.getCount());
		assertEquals(all.getString(R.string.all), cities.getItemAtPosition(0));
		assertEquals("تهران", cities.getItemAtPosition(1));

		// Searching by city alone gives five mosques in list order, and a search closes the
		// dialog.
		search(dialog, 1, "");
		assertEquals(Arrays.asList(IMAM_TEHRAN, "مسجد سپهسالار", "مسجد جامع تهران", "مسجد ارک", "مسجد لرزاده"),
				names(all));
		assertFalse(dialog.isShowing());
		// City and name together narrow the list to one mosque.
		search(dialog, 1, "امام");
		assertEquals(Arrays.asList(IMAM_TEHRAN), names(all));
		// Name alone, with the all option, matches both constants, so a name matches part of a
		// mosque name and not only the whole name.
		search(dialog, 0, "امام");
		assertEquals(Arrays.asList(IMAM_TEHRAN, IMAM_ISFAHAN), names(all));
		// A name of only spaces counts as no name, so all 13 come back.
		search(dialog, 0, "  ");
		assertEquals(13, names(all).size());
	}

	@Test
	public void favouriteIconTogglesTheDatabaseAndTheFavouritesList() {
		AllMosqueActivity all = fromMenu(R.id.btnAllMosque, AllMosqueActivity.class);
		// One click flips the icon at once and also the stored state, which the favourites screen
		// built afterwards reflects.
		View off = icon(all, 0, R.id.mosqueFavouriteIcon);
		off.performClick();
		assertEquals(R.drawable.icon_favorite_p, background(off));
		View on = icon(all, 1, R.id.mosqueFavouriteIcon);
		on.performClick();
		assertEquals(R.drawable.icon_favorite, background(on));
		// The favourites now hold the mosque just switched on, plus one that was already on; the
		// mosque in row 1 is gone.
		assertEquals(Arrays.asList(IMAM_TEHRAN, "مسجد گوهرشاد"),
				names(fromMenu(R.id.btnFavouriteMosque, FavouriteMosqueActivity.class)));
	}

	@Test
	public void toggleFavouriteTreatsAMissingStateAsOff() {
		// A bare Mosque has no favourite state. The first toggle stores FLAG_ON, and toggling the
		// returned object goes back to FLAG_OFF.
		Mosque mosque = new Mosque();
		mosque.setId(3);
		Mosque stored = MosqueDao.toggleFavourite(RuntimeEnvironment.getApplication(), mosque);
		assertEquals(Mosque.FLAG_ON, stored.getFavourite());
		assertEquals(Mosque.FLAG_OFF,
				MosqueDao.toggleFavourite(RuntimeEnvironment.getApplication(), stored).getFavourite());
	}

	/**
	 * Clicks the location icon in the first row. Coordinates travel as int extras in millionths of
	 * a degree, and a missing one reads as 0.
	 */
	private static void assertLocation(Activity screen, String name, String address, int lat, int lon) {
		icon(screen, 0, R.id.mosqueLocationIcon).performClick();
		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals(MosqueLocationActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(name, map.getStringExtra("name"));
		assertEquals(address, map.getStringExtra("address"));
		assertEquals(lat, map.getIntExtra("mosqueLatitude", 0));
		assertEquals(lon, map.getIntExtra("mosqueLongitude", 0));
	}

	@Test
	public void locationIconsOpenTheMapWithNameAddressAndCoordinates() {
		// The address extra is the city, then a hyphen, then the street address.
		assertLocation(fromMenu(R.id.btnAllMosque, AllMosqueActivity.class), IMAM_TEHRAN,
				"تهران-بازار بزرگ، خیابان پانزده خرداد", 35674100, 51423600);
		assertLocation(fromMenu(R.id.btnFamousMosque, FamousMosqueActivity.class), IMAM_ISFAHAN,
				"اصفهان-میدان نقش جهان، ضلع جنوبی", 32654200, 51677600);
		assertLocation(fromMenu(R.id.btnFavouriteMosque, FavouriteMosqueActivity.class), "مسجد سپهسالار",
				"تهران-میدان بهارستان", 35693000, 51425800);
	}

	/**
	 * Writes one column of one Tbl_Mosque row straight into the app database. createDatabase runs
	 * first so the database exists before the update, and a null value is stored as SQL NULL.
	 */
	private static void store(int id, String column, String value) throws Exception {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		helper.createDatabase();
		ContentValues values = new ContentValues();
		values.put(column, value);
		helper.getWritableDatabase().update("Tbl_Mosque", values, "_id=?", new String[]{String.valueOf(id)});
		helper.close();
	}

	@Test
	public void aMissingCityOrAddressIsNotJoinedAndAMissingNameIsSentEmpty() throws Exception {
		// Mosque 1 loses its address, mosque 2 its city, and mosque 6 both its city and its name.
		// Mosque 6's values are stored as NULL, not as empty strings.
		store(1, "Address", "");
		store(2, "City", "");
		store(6, "City", null);
		store(6, "Name", null);
		// With an empty address, the extra is empty too, and the city is dropped along with the
		// hyphen.
		assertLocation(fromMenu(R.id.btnAllMosque, AllMosqueActivity.class), IMAM_TEHRAN, "", 35674100, 51423600);
		// With no city, the address is sent on its own, with no leading hyphen.
		assertLocation(fromMenu(R.id.btnFavouriteMosque, FavouriteMosqueActivity.class), "مسجد سپهسالار",
				"میدان بهارستان", 35693000, 51425800);
		FamousMosqueActivity famous = fromMenu(R.id.btnFamousMosque, FamousMosqueActivity.class);
		// A NULL name reaches the location intent as null, but the gallery intent gets an empty
		// string for it.
		assertLocation(famous, null, "میدان نقش جهان، ضلع جنوبی", 32654200, 51677600);
		icon(famous, 0, R.id.mosqueInfoIcon).performClick();
		assertEquals("میدان نقش جهان، ضلع جنوبی", shadowOf(famous).getNextStartedActivity().getStringExtra("address"));
		icon(famous, 0, R.id.mosqueGalleryIcon).performClick();
		assertEquals("", shadowOf(famous).getNextStartedActivity().getStringExtra("mosqueName"));
	}

	@Test
	public void myLocationDialogOpensNearestMosquesOrCloses() {
		AllMosqueActivity all = fromMenu(R.id.btnAllMosque, AllMosqueActivity.class);
		View myLocation = all.findViewById(R.id.pageHeaderTitleRight);
		myLocation.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// No closes the dialog and starts nothing. Yes starts the nearest-mosques screen.
		dialog.findViewById(R.id.locationButtonNo).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(null, shadowOf(all).getNextStartedActivity());
		myLocation.performClick();
		dialog.findViewById(R.id.locationButtonYes).performClick();
		assertEquals(MosqueFinderActivity.class.getName(),
				shadowOf(all).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void famousInfoIconOpensPictureNameAddressAndHistory() {
		FamousMosqueActivity famous = fromMenu(R.id.btnFamousMosque, FamousMosqueActivity.class);
		// The first famous mosque has pictures of its own. The second has none.
		assertEquals(Arrays.asList(IMAM_ISFAHAN, "مسجد شیخ لطف‌الله"), names(famous));
		icon(famous, 0, R.id.mosqueInfoIcon).performClick();
		MosqueInfoActivity info = follow(famous, MosqueInfoActivity.class);
		assertEquals(IMAM_ISFAHAN, ((TextView) info.findViewById(R.id.txtMosqueName)).getText().toString());
		assertEquals("اصفهان-میدان نقش جهان، ضلع جنوبی",
				((TextView) info.findViewById(R.id.txtMosqueAddress)).getText().toString());
		// A main picture 160 pixels wide is the first mosque's own picture.
		assertEquals(160, picture((ImageView) info.findViewById(R.id.imvMosqueMainPic)).getWidth());
		// The history is read back from the last loadDataWithBaseURL call. The page must hold both
		// the history text and the stylesheet reference.
		String page = shadowOf((WebView) info.findViewById(R.id.txtHistory)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("شاه عباس") && page.contains("justified_textview.css"));

		icon(famous, 1, R.id.mosqueInfoIcon).performClick();
		info = follow(famous, MosqueInfoActivity.class);
		// a mosque without pictures shows the shared NoPageMosque picture (200 pixels wide)
		assertEquals(200, picture((ImageView) info.findViewById(R.id.imvMosqueMainPic)).getWidth());
	}

	@Test
	public void infoClosesWithoutExtrasOrGallery() {
		// Without extras, or with a galleryId of 0, the info screen finishes during setup instead
		// of showing.
		assertTrue(Robolectric.buildActivity(MosqueInfoActivity.class).setup().get().isFinishing());
		Intent noGallery = new Intent(RuntimeEnvironment.getApplication(), MosqueInfoActivity.class)
				.putExtra("galleryId", 0).putExtra("name", IMAM_TEHRAN);
		assertTrue(Robolectric.buildActivity(MosqueInfoActivity.class, noGallery).setup().get().isFinishing());
	}

	@Test
	public void famousGalleryIconShowsThumbnailsAndTheSelectedPicture() {
		FamousMosqueActivity famous = fromMenu(R.id.btnFamousMosque, FamousMosqueActivity.class);
		icon(famous, 0, R.id.mosqueGalleryIcon).performClick();
		MosqueGalleryActivity gallery = follow(famous, MosqueGalleryActivity.class);
		assertEquals(IMAM_ISFAHAN,
				((TextView) gallery.findViewById(R.id.detailHeaderTitleRight)).getText().toString());
		Gallery thumbnails = gallery.findViewById(R.id.mosqueGallery);
		// Three thumbnails. The adapter's view for position 2 is 60 pixels wide, and before any
		// selection the main view already shows a 160-wide picture.
		assertEquals(3, thumbnails.getCount());
		assertEquals(60, picture((ImageView) thumbnails.getAdapter().getView(2, null, thumbnails)).getWidth());
		ImageView shown = gallery.findViewById(R.id.imvGalleryPicture);
		assertEquals(160, picture(shown).getWidth());
		// Position 2 loads 3.jpg once idle runs the selection callback. A pixel near the picture's
		// centre identifies it by colour.
		thumbnails.setSelection(2);
		idle();
		// the third picture is the red one
		int pixel = picture(shown).getPixel(80, 60);
		assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 100);
		// The left header button is the back button.
		gallery.findViewById(R.id.detailHeaderTitleLeft).performClick();
		assertTrue(gallery.isFinishing());

		icon(famous, 1, R.id.mosqueGalleryIcon).performClick();
		gallery = follow(famous, MosqueGalleryActivity.class);
		// The second mosque has no pictures, so the 200-wide placeholder is shown.
		assertEquals(200, picture((ImageView) gallery.findViewById(R.id.imvGalleryPicture)).getWidth());
	}

	@Test
	public void innerScreenShowsItsTitleImageAndGoesBack() {
		// InnerScreenLayout is built directly, with no intent. Its right header view shows the
		// list title image, and its left one finishes the screen.
		InnerScreenLayout inner = Robolectric.setupActivity(InnerScreenLayout.class);
		assertEquals(R.drawable.mosque_list_title, background(inner.findViewById(R.id.detailHeaderTitleRight)));
		inner.findViewById(R.id.detailHeaderTitleLeft).performClick();
		assertTrue(inner.isFinishing());
	}
}
