/*
 * Asks the package manager for the app's launch intent and builds that activity through
 * Robolectric's full setup, then prints its simple name. It then walks, depth first, either the
 * latest dialog if one is showing or else the activity's window. Along the way it prints the text
 * of every shown TextView.
 */
package com.quavilin.mosquefinder;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start example, not a test: does the host's part only. It starts the manifest's
 * MAIN/LAUNCHER activity as Android would and prints the texts its first screen shows.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
		// The class is loaded by name from the intent, so the launcher can change in the manifest
		// without changing this code. asSubclass throws if that class is not an Activity.
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		android.app.Activity activity = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get();

		System.out.println("Started " + launcher.getSimpleName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog opened during setup covers the activity, so its texts are the ones on screen.
		print(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown checks the view and all its ancestors, so texts inside hidden groups are skipped
		// while the recursion still enters those groups.
		if (view instanceof TextView && view.isShown())
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
