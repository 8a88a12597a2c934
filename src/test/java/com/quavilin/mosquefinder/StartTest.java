/*
 * Start-up tests that build each activity through Robolectric and then act on what it shows.
 * Clicks go to views in the latest shown dialog or in the layout. The results are read from the
 * next started intent, the finishing flag, the default SharedPreferences, or the HTML last loaded
 * into a WebView. Robolectric keeps no preferences from one test to the next, so each test begins
 * as a first launch.
 */
package com.quavilin.mosquefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavilin.text.TextConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app's start: language gate, Welcome, main menu and its dialogs, About screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Each call builds a new SupportLanguageDialog through its whole lifecycle. It shares the
	 * default SharedPreferences with earlier calls in the same test.
	 */
	private Activity launch() {
		return Robolectric.buildActivity(SupportLanguageDialog.class).setup().get();
	}

	/**
	 * Takes the next started intent off the queue and gives its target class, or null when nothing
	 * was started; a second call sees the next intent.
	 */
	private static Class<?> next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : shadowOf(intent).getIntentClass();
	}

	@Test
	public void languageGateOkSavesCounterAndLaterLaunchesGoStraightToWelcome() {
		Activity gate = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView hello = dialog.findViewById(R.id.helloApp);
		// The greeting is compared after TextConverter.convert, so the dialog must show the
		// converted text, not the raw string.
		assertEquals(TextConverter.convert(gate.getString(R.string.helloApp)), hello.getText().toString());

		dialog.findViewById(R.id.buttonOK).performClick();
		// OK must store counter 1. The default of 0 makes a missing key fail this assert.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(gate).getInt("counter", 0));
		assertEquals(Welcome.class, next(gate));
		assertTrue(gate.isFinishing());

		// Counting the shown dialogs before and after the second launch shows that the gate opens
		// no dialog once the counter is saved.
		int shown = ShadowDialog.getShownDialogs().size();
		Activity again = launch();
		assertEquals(Welcome.class, next(again));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void languageGateCancelClosesAndSavesNothing() {
		Activity gate = launch();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
		assertTrue(gate.isFinishing());
		assertNull(next(gate));
		// Cancel must leave the counter key absent, not merely at zero.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(gate).contains("counter"));
	}

	@Test
	public void welcomeOpensMainMenuAfterItsDelay() {
		Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		assertNull(next(welcome));
		// Moving the main looper forward by exactly SPLASH_DELAY runs the delayed start of
		// MainMenu, which had not started before.
		ShadowLooper.idleMainLooper(Welcome.SPLASH_DELAY, TimeUnit.MILLISECONDS);
		assertEquals(MainMenu.class, next(welcome));
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void mainMenuButtonsOpenTheirScreens() {
		Activity menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		int[] buttons = {R.id.btnNearestMosque, R.id.btnAllMosque, R.id.btnFamousMosque, R.id.btnFavouriteMosque};
		Class<?>[] screens = {MosqueFinderActivity.class, AllMosqueActivity.class, FamousMosqueActivity.class,
				FavouriteMosqueActivity.class};
		// Each click is read back at once, since next takes one intent per call.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], next(menu));
		}
	}

	@Test
	public void mainMenuHeaderOpensAboutHelpAndExitDialogs() {
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = controller.get();

		menu.findViewById(R.id.pageHeaderTitleLeft).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		WebView page = about.findViewById(R.id.aboutContent);
		// The About dialog's page is checked through the HTML last passed to loadDataWithBaseURL,
		// which must hold a converted feature string.
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains(TextConverter.convert(menu.getString(R.string.aboutPersianFeature7))));
		about.findViewById(R.id.btnAboutReturn).performClick();
		assertFalse(about.isShowing());

		menu.findViewById(R.id.pageHeaderTitleRight).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.btnHelpReturn).performClick();
		assertFalse(help.isShowing());

		menu.findViewById(R.id.detailHeaderTitleLeft).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.exitButtonNo).performClick();
		assertFalse(exit.isShowing());
		assertFalse(menu.isFinishing());
		menu.findViewById(R.id.detailHeaderTitleLeft).performClick();
		// Yes is clicked on the Dialog captured earlier, after the header has opened the exit
		// dialog again.
		exit.findViewById(R.id.exitButtonYes).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aboutActivityShowsTitleAndPage() {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		TextView title = about.findViewById(R.id.pageHeaderTitle);
		assertEquals(TextConverter.convert(about.getString(R.string.mainPage)), title.getText().toString());
		WebView page = about.findViewById(R.id.aboutContent);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains(TextConverter.convert(about.getString(R.string.aboutPersian1))));
	}
}
