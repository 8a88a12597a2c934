/*
 * Base for map activities. It inflates option_menu_main and maps each of the menu's five item ids
 * to an activity class to start, while any other id goes to MapActivity's own handling. It is
 * abstract and leaves MapActivity's isRouteDisplayed to each subclass.
 */
package com.quavilin.mosquefinder.optionmenu;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.maps.MapActivity;
import com.quavilin.mosquefinder.AboutActivity;
import com.quavilin.mosquefinder.AllMosqueActivity;
import com.quavilin.mosquefinder.FamousMosqueActivity;
import com.quavilin.mosquefinder.FavouriteMosqueActivity;
import com.quavilin.mosquefinder.MosqueFinderActivity;
import com.quavilin.mosquefinder.R;

/**
 * A map screen with the app's main options menu: the four screens of the main menu and About.
 */
public abstract class OptionMenuMain extends MapActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.option_menu_main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Class<?> screen;
		switch (item.getItemId()) {
		case R.id.menuNearestMosque:
			screen = MosqueFinderActivity.class;
			break;
		case R.id.menuAllMosque:
			screen = AllMosqueActivity.class;
			break;
		case R.id.menuFamousMosque:
			screen = FamousMosqueActivity.class;
			break;
		case R.id.menuFavouriteMosque:
			screen = FavouriteMosqueActivity.class;
			break;
		case R.id.menuAbout:
			screen = AboutActivity.class;
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// The intent carries no flags or extras; the chosen screen starts above this one, and true
		// marks the item as handled.
		startActivity(new Intent(this, screen));
		return true;
	}
}
