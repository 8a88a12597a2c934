/*
 * Posts a single delayed task that starts MainMenu and then finishes this activity, in that order.
 */
package com.quavilin.mosquefinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Splash screen that SupportLanguageDialog opens. After a short delay it opens MainMenu and
 * finishes, so Back from the menu does not return here.
 */
public class Welcome extends Activity {

	/** How long the splash stays, in milliseconds. */
	static final int SPLASH_DELAY = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		// The Handler belongs to the thread running onCreate, so the task runs there. Nothing
		// cancels it, so MainMenu opens after the delay even if the splash was left sooner.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(Welcome.this, MainMenu.class));
				finish();
			}
		}, SPLASH_DELAY);
	}
}
