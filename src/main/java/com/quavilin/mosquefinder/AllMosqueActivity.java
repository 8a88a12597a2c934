/*
 * Lists every mosque from MosqueDao, with a favourite toggle and a location button on each row,
 * and lets the user narrow the list by city and name. onCreate loads the mosque and city data
 * first, because the search dialog and the adapter read cityNames, mosques and mosqueNames when
 * they are built. The adapter and both row listeners share the mosques list and the mosqueNames
 * array, position for position. A search replaces both and installs a fresh adapter. The location
 * dialog's yes button opens MosqueFinderActivity, and a row's location icon opens
 * MosqueLocationActivity with name, address and coordinates as extras.
 */
package com.quavilin.mosquefinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavilin.data.City;
import com.quavilin.data.CityDao;
import com.quavilin.data.Mosque;
import com.quavilin.data.MosqueDao;
import com.quavilin.text.TextFormatter;
import com.quavilin.util.CityNames;
import com.quavilin.util.MosqueNames;

import java.util.ArrayList;

/**
 * The <code>AllMosqueActivity</code> class represents the
 * display of all mosques in the mosque list. It loads the mosque data from the
 * database and allows the user to search mosques by city and name.
 * 
 */
public class AllMosqueActivity extends Activity {

	// text fields
	public String[]						mosqueNames;
	/**
	 * Built from cities in loadData. The search dialog shows these names after an extra first
	 * entry that stands for all cities.
	 */
	public String[]						cityNames;

	// list adapter
	private MosqueAdapter				mosqueAdapter;
	private ArrayAdapter<String>		cityAdapter;

	// List View
	private ListView					listView;

	// dialogs
	private Dialog						searchDialog;
	private AlertDialog					locationDialog;

	// Spinner
	private Spinner						citySpinner;

	// dynamic data lists
	private ArrayList<Mosque>			mosques		= new ArrayList<Mosque>();
	/**
	 * The adapter reads mosques.get(position) and mosqueNames[position] for the same row, so the
	 * two must keep the same order and length. Each time this list is reassigned here, mosqueNames
	 * is rebuilt from it right after.
	 */
	private ArrayList<City>				cities	= new ArrayList<City>();

	// private fields
	private Button						searchButton;
	private Button						locationButton;
	private Button						backButton;
	private TextView					titleView;
	/**
	 * null means no city filter. The spinner listener sets it to the chosen city's name, or back
	 * to null when the all-cities entry is picked.
	 */
	private String						selectedCity	= null;
	/**
	 * Taken from the name box each time the search button is pressed, and may be empty.
	 */
	private String						searchName		= null;

	// Fonts
	private Typeface					typeface;

	/**
	 * Displays the mosques from the database in a <code>ListView</code>, each
	 * row with the mosque name, a favourite icon and a location icon.
	 * <p>
	 * It has a search dialog, one can search mosques by city and mosque name.
	 * Clicking a favouriteIcon toggles the mosque's favourite state.
	 * </p>
	 * <p>
	 * Clicking a locationIcon starts {@link MosqueLocationActivity} for that
	 * mosque.
	 * </p>
	 * 
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mosque_list);

		typeface = Typeface.createFromAsset(getAssets(), "font/BZar.ttf");

		// Setup headers
		searchButton = (Button) findViewById(R.id.pageHeaderTitleLeft);
		locationButton = (Button) findViewById(R.id.pageHeaderTitleRight);
		backButton = (Button) findViewById(R.id.detailHeaderTitleLeft);
		titleView = (TextView) findViewById(R.id.detailHeaderTitleRight);

		// loadData must run before setupSearchDialog, which sizes the city choices from cityNames,
		// and before the adapter is built from mosqueNames.
		loadData();
		setupHeaderIcons();
		setupHeaderClicks();
		setupSearchDialog();
		setupLocationDialog();

		// display list
		listView = (ListView) findViewById(R.id.lvDetailMenu);
		listView.setAdapter(new MosqueAdapter());
		listView.setDividerHeight(0);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadData() {
		/* load mosque data from database */
		mosques = MosqueDao.getAllMosques(this);
		mosqueNames = MosqueNames.getMosqueNames(mosques);

		/* load city data from database */
		cities = CityDao.getAllCities(this);
		cityNames = CityNames.getCityNames(cities);

	}

	/**
	 * Initializes the search dialog.
	 * 
	 */

	private void setupSearchDialog() {
		searchDialog = new Dialog(this);
		searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		searchDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		searchDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		searchDialog.setContentView(R.layout.search_dialog);
		searchDialog.getWindow().setGravity(Gravity.CENTER);
		// the first entry stands for all cities
		String[] cityChoices = new String[cityNames.length + 1];
		cityChoices[0] = getString(R.string.all);
		// cityChoices is one longer than cityNames, and every city shifts down one slot. For
		// example, three cities give four choices: the all label at index 0 and cityNames[i] at
		// index i + 1.
		for (int i = 0; i < cityNames.length; i++) {
			cityChoices[i + 1] = cityNames[i];
		}

		cityAdapter = new ArrayAdapter<String>(this, R.layout.spinner_list,
				R.id.spinner_txt, cityChoices);

		citySpinner = (Spinner) searchDialog
				.findViewById(R.id.searchedMosqueCity);
		citySpinner.setAdapter(cityAdapter);

		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the all-cities label, so it clears the filter. Any other position
				// stores that entry's text; for example, position 2 stores cityNames[1].
				if (position > 0)
					selectedCity = parent.getItemAtPosition(position)
							.toString();
				else
					selectedCity = null;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		final EditText nameBox = (EditText) searchDialog
				.findViewById(R.id.searchMosqueName);
		Button searchBtn = (Button) searchDialog.findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchName = nameBox.getText().toString();
				// The query uses the city the spinner last set and the typed name. The result
				// replaces the shared list, and the names are rebuilt from it. A new adapter is
				// then installed, because the old one still holds the previous names array and row
				// count.
				mosques = MosqueDao.searchMosques(
						AllMosqueActivity.this, selectedCity, searchName);
				mosqueNames = MosqueNames.getMosqueNames(mosques);
				mosqueAdapter = new MosqueAdapter();
				listView.setAdapter(mosqueAdapter);
				searchDialog.dismiss();
			}
		});
	}

	/**
	 * Initializes the location dialog, which offers the mosques nearest to the user.
	 * 
	 */
	private void setupLocationDialog() {
		View layout = getLayoutInflater().inflate(R.layout.location_alert, null);
		// The buttons are looked up in the inflated layout rather than in the dialog, so their
		// listeners are attached before the dialog is ever shown.
		locationDialog = new AlertDialog.Builder(this).setView(layout).create();

		Button yesButton = (Button) layout.findViewById(R.id.locationButtonYes);
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				locationDialog.dismiss();
				startActivity(new Intent(AllMosqueActivity.this, MosqueFinderActivity.class));
			}
		});
		Button noButton = (Button) layout.findViewById(R.id.locationButtonNo);
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				locationDialog.dismiss();
			}
		});
	}

	/**
	 * Sets up header images.
	 * 
	 */
	private void setupHeaderIcons() {
		searchButton.setBackgroundResource(R.drawable.search_title);
		locationButton.setBackgroundResource(R.drawable.my_location_title);
		backButton.setBackgroundResource(R.drawable.back_icon);
		titleView.setText(R.string.mosqueList);
	}

	/**
	 * Sets up header click listeners.
	 * 
	 */
	private void setupHeaderClicks() {

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchDialog.show();
			}
		});

		locationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				locationDialog.show();
			}
		});

	}

	// Mosque adapter class for setting the data to the list view
	class MosqueAdapter extends ArrayAdapter<String> {
		/**
		 * Loaded once per adapter instance, so every search that builds a new adapter loads this
		 * font again.
		 */
		Typeface	typeface	= Typeface.createFromAsset(
										AllMosqueActivity.this.getAssets(),
										"font/BROYA.TTF");

		// OnCLick listener for the favourite Icons
		private View.OnClickListener	favouriteClickListener	= new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	// The icon's third ancestor is taken to be the row
																	// view, whose tag holds the MosqueRowHolder set in
																	// getView. This relies on the nesting in
																	// format_mosque_list_row, and the casts fail if that
																	// nesting changes.
																	MosqueRowHolder mosqueRowHolder = (MosqueRowHolder) ((View) v
																			.getParent()
																			.getParent()
																			.getParent())
																			.getTag();
																	int position = mosqueRowHolder.position;
																	ImageView favouriteIcon = (ImageView) v;
																	// The icon's own tag holds this row's mosque.
																	// getView sets it, and the tag is replaced below
																	// after each toggle.
																	Mosque mosque = (Mosque) v
																			.getTag();

																	// toggleFavourite returns the updated mosque. That
																	// object is then used for the icon, the tag and the
																	// shared list.
																	mosque = MosqueDao
																			.toggleFavourite(
																					AllMosqueActivity.this,
																					mosque);

																	// A null favourite counts as off, the same as in
																	// getView, so both places show the same icon for the
																	// same stored value.
																	if (mosque
																			.getFavourite() == null
																			|| mosque
																					.getFavourite()
																					.equals(Mosque.FLAG_OFF))
																		favouriteIcon
																				.setBackgroundResource(R.drawable.icon_favorite);
																	else
																		favouriteIcon
																				.setBackgroundResource(R.drawable.icon_favorite_p);

																	favouriteIcon
																			.setTag(mosque);
																	// Writing the updated mosque back into the list at
																	// the holder's position keeps the row correct when
																	// getView rebuilds it later.
																	mosques.set(
																			position,
																			mosque);
																	// Asks for a redraw so the new background appears
																	// without waiting for the list to rebind the row.
																	favouriteIcon
																			.postInvalidate();

																}
															};

		// onClick listener for the location icons
		private View.OnClickListener	locationClickListener	= new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	Intent myIntent = new Intent(
																			AllMosqueActivity.this,
																			MosqueLocationActivity.class);
																	// getPositionForView maps the icon's parent, a view
																	// inside the row, to the adapter position, which
																	// also indexes mosques.
																	int position = listView
																			.getPositionForView((View) v
																					.getParent());
																	Mosque mosque = mosques
																			.get(position);
																	
																	
																	String name = mosque.getName();
																	String city = mosque.getCity();
																	String address = mosque.getAddress();
																	Integer lat = mosque.getLatitude();
																	Integer lng = mosque.getLongitude();
																	
																	// City and address are joined only when both have
																	// non-blank text; otherwise the address is sent as
																	// stored, possibly null. For example, city "A" with
																	// address "B" gives "A-B", while a blank city leaves
																	// "B".
																	if( (city != null && !city.trim().equals(""))
																	 && (address != null && !address.trim().equals("")) )
																	 {														
																		address = city + "-" + address ; 
																	 }
																	
																	
																	// Missing coordinates are sent as 0, so both
																	// coordinate extras always carry an Integer.
																	if( lat == null )
																	{
																		lat = 0;
																	}
																	if(lng == null)
																	{
																		lng = 0;
																	}														
																	
																	myIntent.putExtra( "name" , name);
																	myIntent.putExtra( "address", address );
																	myIntent.putExtra( "mosqueLatitude",  lat);
																	myIntent.putExtra( "mosqueLongitude", lng);
																	
																	startActivity(myIntent);

																};
															};

		public MosqueAdapter() {
			// ArrayAdapter keeps the mosqueNames array current at construction and takes its row
			// count from it. Reassigning the field later does not change this adapter.
			super(AllMosqueActivity.this, R.layout.format_mosque_list_row,
					mosqueNames);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is never reused, so each row
			// gets a new holder and freshly attached listeners.
			View v = getLayoutInflater().inflate(
					R.layout.format_mosque_list_row, parent, false);
			MosqueRowHolder mosqueRowHolder = new MosqueRowHolder();
			ImageView favouriteIcon = (ImageView) v
					.findViewById(R.id.mosqueFavouriteIcon);

			Mosque mosque = mosques.get(position);
			if (mosque.getFavourite() == null
					|| mosque.getFavourite().equals(Mosque.FLAG_OFF)) {
				favouriteIcon.setBackgroundResource(R.drawable.icon_favorite);
			} else {
				favouriteIcon.setBackgroundResource(R.drawable.icon_favorite_p);
			}

			mosqueRowHolder.favouriteIcon = favouriteIcon;
			mosqueRowHolder.locationIcon = (ImageView) v
					.findViewById(R.id.mosqueLocationIcon);
			mosqueRowHolder.position = position;
			// The favourite listener reads the mosque from this tag rather than from the list, so
			// the tag must be set before any click.
			mosqueRowHolder.favouriteIcon.setTag(mosques.get(position));
			mosqueRowHolder.locationIcon
					.setOnClickListener(locationClickListener);
			mosqueRowHolder.favouriteIcon
					.setOnClickListener(favouriteClickListener);

			TextView textView = (TextView) v
					.findViewById(R.id.itemNamePersian);
			textView.setTypeface(typeface);
			textView.setText(TextFormatter.toDisplayText(mosqueNames[position]));

			// Stored on the row so the favourite listener can recover the row position through the
			// icon's ancestors.
			v.setTag(mosqueRowHolder);
			return v;
		}

		/**
		 * Per-row references. The position field is the one the favourite listener reads back.
		 */
		protected class MosqueRowHolder {
			public ImageView	favouriteIcon;
			public ImageView	locationIcon;
			public int			position;
		}

	}

}
