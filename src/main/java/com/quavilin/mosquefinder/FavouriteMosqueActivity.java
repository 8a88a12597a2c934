package com.quavilin.mosquefinder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavilin.data.Mosque;
import com.quavilin.data.MosqueDao;
import com.quavilin.text.TextFormatter;
import com.quavilin.util.MosqueNames;

import java.util.ArrayList;

/**
 * The <code>FavouriteMosqueActivity</code> class represents the on screen
 * activity that lists the mosques marked as favourite in the local
 * database.
 * 
 */
public class FavouriteMosqueActivity extends Activity {

	// text fields
	public String[]				mosqueNames;

	// dynamic data lists
	private ArrayList<Mosque>	mosques	= new ArrayList<Mosque>();
	private ListView			listView;

	// private fields
	private Button				leftHeaderButton;
	private Button				rightHeaderButton;
	private Button				backButton;
	private TextView			titleView;

	/**
	 * The <code> onCreate </code> method is used to retrieve the list of all
	 * the favorite mosques.
	 * <p>
	 * The mosques are put into the listview, each row with the mosque name and
	 * a location icon which, when clicked, shows the location of the mosque by
	 * delegating to {@link MosqueLocationActivity}.
	 * </p>
	 * 
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourite_mosque_list);
		leftHeaderButton = (Button) findViewById(R.id.pageHeaderTitleLeft);
		rightHeaderButton = (Button) findViewById(R.id.pageHeaderTitleRight);
		backButton = (Button) findViewById(R.id.detailHeaderTitleLeft);
		titleView = (TextView) findViewById(R.id.detailHeaderTitleRight);
		// Must run before the adapter is created, because its constructor takes mosqueNames.
		loadMosques();
		setupHeader();

		// display list
		listView = (ListView) findViewById(R.id.lvDetailMenu);
		listView.setAdapter(new FavouriteMosqueAdapter());
		listView.setDividerHeight(0);
	}

	/**
	 * Loads the favourite mosques and their names from the database.
	 * 
	 */
	private void loadMosques() {
		// The favourites are read once in onCreate. Nothing in this class reloads them while the
		// activity lives.
		mosques = MosqueDao.getFavouriteMosques(this);
		mosqueNames = MosqueNames.getMosqueNames(mosques);
	}

	/**
	 * Sets up the page header background and text.
	 * 
	 */
	private void setupHeader() {
		leftHeaderButton.setBackgroundResource(R.drawable.search_title);
		rightHeaderButton.setBackgroundResource(R.drawable.my_location_title);
		backButton.setBackgroundResource(R.drawable.back_icon);
		titleView.setText(R.string.favouriteMosqueList);
	}

	/**
	 * Mosque adapter class for setting the data to the list view. Each row
	 * shows the mosque name and a locationIcon that opens the mosque's
	 * location.
	 * 
	 */

	class FavouriteMosqueAdapter extends ArrayAdapter<String> {
		Typeface	typeface	= Typeface.createFromAsset(
										FavouriteMosqueActivity.this.getAssets(),
										"font/BROYA.TTF");

		private View.OnClickListener	locationClickListener	= new View.OnClickListener() {

																	@Override
																	public void onClick(
																			View v) {
																		Intent myIntent = new Intent(
																				FavouriteMosqueActivity.this,
																				MosqueLocationActivity.class);
																		// The position is found from the icon's direct
																		// parent at click time, so it always matches the row
																		// that was clicked.
																		int position = listView
																				.getPositionForView((View) v
																						.getParent());
																		Mosque mosque = mosques
																				.get(position);

																		String name = mosque
																				.getName();
																		String city = mosque
																				.getCity();
																		String address = mosque
																				.getAddress();
																		Integer lat = mosque
																				.getLatitude();
																		Integer lng = mosque
																				.getLongitude();
																		// The address is sent as city-address, the same form
																		// the other mosque lists send.
																		if( (city != null && !city.trim().equals(""))
																		 && (address != null && !address.trim().equals("")) )
																		 {														
																			address = city + "-" + address ; 
																		 }

																		if (lat == null) {
																			lat = 0;
																		}
																		if (lng == null) {
																			lng = 0;
																		}

																		myIntent.putExtra(
																				"name",
																				name);
																		myIntent.putExtra(
																				"address",
																				address);
																		// Latitude and longitude are sent under the same
																		// keys as in the other mosque lists.
																		myIntent.putExtra(
																				"mosqueLatitude",
																				lat);
																		myIntent.putExtra(
																				"mosqueLongitude",
																				lng);

																		startActivity(myIntent);
																	}
																};

		public FavouriteMosqueAdapter() {
			super(FavouriteMosqueActivity.this,
					R.layout.format_favourite_mosque_list_row, mosqueNames);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored.
			View v = getLayoutInflater().inflate(
					R.layout.format_favourite_mosque_list_row, parent, false);
			FavouriteRowHolder favouriteRowHolder = new FavouriteRowHolder();

			favouriteRowHolder.locationIcon = (ImageView) v
					.findViewById(R.id.mosqueLocationIcon);
			favouriteRowHolder.locationIcon
					.setOnClickListener(locationClickListener);

			TextView textView = (TextView) v
					.findViewById(R.id.itemNamePersian);
			textView.setTypeface(typeface);
			textView.setText(TextFormatter.toDisplayText(mosqueNames[position]));
			// The holder is stored as the tag, but the location listener uses getPositionForView
			// rather than this tag.
			v.setTag(favouriteRowHolder);
			return v;
		}

		/**
		 * Holds only the location icon, since favourite rows have no favourite or gallery icon.
		 */
		protected class FavouriteRowHolder {
			public ImageView	locationIcon;
		}
	}

}
