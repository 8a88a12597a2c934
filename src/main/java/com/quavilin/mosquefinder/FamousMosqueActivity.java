/*
 * Lists the mosques returned by MosqueDao.getFamousMosques. Each row has gallery, info and
 * location icons that open MosqueGalleryActivity, MosqueInfoActivity or MosqueLocationActivity for
 * that row's mosque. onCreate loads the list and its name array before building the adapter, which
 * takes its row count from mosqueNames. Each click handler finds its row by calling
 * listView.getPositionForView on the icon's parent. It then reads the mosque at that position from
 * the shared list and replaces null values with defaults before putting the extras.
 */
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
 * 
 * The <code>FamousMosqueActivity</code> class extends {@link Activity}, it
 * represents the display of all famous mosques from the mosque list. It loads
 * the mosque data from the database.
 * 
 * 
 */
public class FamousMosqueActivity extends Activity {

	// text fields
	public String[]						mosqueNames;

	// dynamic data lists
	private ArrayList<Mosque>			mosques	= new ArrayList<Mosque>();
	/**
	 * Kept as a field so the row click handlers can turn a clicked icon back into a list position.
	 */
	private ListView					listView;

	// private fields
	private Button						leftHeaderButton;
	private Button						rightHeaderButton;
	private Button						backButton;
	private TextView					titleView;

	/**
	 * Displays the famous mosques from the database in a
	 * <code>ListView</code>, each row with the mosque name and a gallery, an
	 * info and a location icon.
	 * <p>
	 * Clicking a galleryIcon starts {@link MosqueGalleryActivity} for that
	 * mosque.
	 * </p>
	 * <p>
	 * Clicking a mosqueInfoIcon starts {@link MosqueInfoActivity} with the
	 * mosque's name, address and history.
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
		setContentView(R.layout.famous_mosque_list);
		leftHeaderButton = (Button) findViewById(R.id.pageHeaderTitleLeft);
		rightHeaderButton = (Button) findViewById(R.id.pageHeaderTitleRight);
		backButton = (Button) findViewById(R.id.detailHeaderTitleLeft);
		titleView = (TextView) findViewById(R.id.detailHeaderTitleRight);
		// The header buttons and title view are looked up just above, so setupHeader must run
		// after them.
		setupHeader();
		// Loaded before the adapter is created, because its constructor passes mosqueNames to
		// ArrayAdapter.
		mosques = MosqueDao.getFamousMosques(this);
		mosqueNames = MosqueNames.getMosqueNames(mosques);
		// display list
		listView = (ListView) findViewById(R.id.lvDetailMenu);
		listView.setAdapter(new FamousMosqueAdapter());
		listView.setDividerHeight(0);

	}

	/**
	 * Sets up header images and title.
	 * 
	 */
	private void setupHeader() {
		leftHeaderButton.setBackgroundResource(R.drawable.search_title);
		rightHeaderButton.setBackgroundResource(R.drawable.my_location_title);
		backButton.setBackgroundResource(R.drawable.back_icon);
		titleView.setText(R.string.famousMosqueList);
	}

	// Mosque adapter class for setting the data to the list view
	class FamousMosqueAdapter extends ArrayAdapter<String> {
		/**
		 * Loaded once per adapter instance and shared by every row's name text.
		 */
		Typeface	typeface	= Typeface.createFromAsset(
										FamousMosqueActivity.this.getAssets(),
										"font/BROYA.TTF");

		// OnCLick listeners for the row icons

		private View.OnClickListener	galleryClickListener	= new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	Intent myIntent = new Intent(
																			FamousMosqueActivity.this,
																			MosqueGalleryActivity.class);
																	// The icon's parent is a view inside the row, and
																	// its list position indexes mosques directly.
																	int position = listView
																			.getPositionForView((View) v
																					.getParent());

																	Mosque famousMosque = mosques
																			.get(position);
																	Integer galleryId = famousMosque
																			.getGalleryId();
																	Integer noOfPicture = famousMosque
																			.getPictureCount();
																	String mosqueName = famousMosque
																			.getName();

																	// Null gallery id and picture count become 0, and a
																	// null name becomes empty, so every extra has a
																	// value. For example, a mosque with no gallery sends
																	// galleryId 0 and noOfPicture 0.
																	if (galleryId == null) {
																		galleryId = 0;
																	}
																	if (noOfPicture == null) {
																		noOfPicture = 0;
																	}
																	if (mosqueName == null) {
																		mosqueName = "";
																	}
																	myIntent.putExtra(
																			"galleryId",
																			galleryId);
																	myIntent.putExtra(
																			"noOfPicture",
																			noOfPicture);
																	myIntent.putExtra(
																			"mosqueName",
																			mosqueName);

																	startActivity(myIntent);
																}
															};

		private View.OnClickListener	infoClickListener		= new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	Intent myIntent = new Intent(
																			FamousMosqueActivity.this,
																			MosqueInfoActivity.class);
																	int position = listView
																			.getPositionForView((View) v
																					.getParent());
																	Mosque mosque = mosques
																			.get(position);

																	
																	// Uses the same galleryId and noOfPicture extra keys
																	// as the gallery handler, with nulls sent as 0.
																	Integer galleryId = mosque
																			.getGalleryId();
																	Integer pictureCount = mosque
																			.getPictureCount();

																	if (galleryId == null) {
																		galleryId = 0;
																	}
																	if (pictureCount == null) {
																		pictureCount = 0;

																	}

																	myIntent.putExtra( "galleryId", galleryId);
																	myIntent.putExtra( "noOfPicture", pictureCount);

																	// The name and history are sent as stored, with no
																	// null substitution, unlike the gallery handler's
																	// name.
																	myIntent.putExtra( "name", mosque.getName());
																	String city = mosque.getCity();
																	String address = mosque.getAddress();
																	// Sent as city-address when both are given. For
																	// example, city "A" and address "B" give "A-B".
																	if( (city != null && !city.trim().equals(""))
																	 && (address != null && !address.trim().equals("")) )
																		address = city + "-" + address;
																	myIntent.putExtra( "address", address );
																	myIntent.putExtra( "history" , mosque.getHistory());
																	
																	startActivity(myIntent);
																}
															};

		private View.OnClickListener	locationClickListener	= new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	Intent myIntent = new Intent(
																			FamousMosqueActivity.this,
																			MosqueLocationActivity.class);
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
																	
																	// City and address are joined as city-address only
																	// when both are non-blank. For example, city "A"
																	// with address "B" gives "A-B", while an empty
																	// address is sent as stored.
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
																}
															};

		public FamousMosqueAdapter() {
			// ArrayAdapter keeps the mosqueNames array given here and takes the row count from it.
			super(FamousMosqueActivity.this,
					R.layout.format_famous_mosque_list_row, mosqueNames);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Unlike AllMosqueActivity's adapter, this one reuses a recycled row view when given
			// one. The listeners and name text are reset on every call, so a reused row shows its
			// new position's data.
			View v = convertView;
			if (v == null) {
				v = getLayoutInflater().inflate(
						R.layout.format_famous_mosque_list_row, parent, false);
			}

			// A new holder is filled on each call but is not stored on the row. The handlers find
			// the position through the list instead.
			FamousRowHolder famousRowHolder = new FamousRowHolder();
			famousRowHolder.galleryIcon = (ImageView) v
					.findViewById(R.id.mosqueGalleryIcon);
			famousRowHolder.infoIcon = (ImageView) v
					.findViewById(R.id.mosqueInfoIcon);
			famousRowHolder.locationIcon = (ImageView) v
					.findViewById(R.id.mosqueLocationIcon);

			// The same three listener objects serve every row, since each one resolves its row
			// only when clicked.
			famousRowHolder.galleryIcon.setOnClickListener(galleryClickListener);
			famousRowHolder.infoIcon.setOnClickListener(infoClickListener);
			famousRowHolder.locationIcon
					.setOnClickListener(locationClickListener);

			TextView textView = (TextView) v
					.findViewById(R.id.itemNamePersian);
			textView.setTypeface(typeface);
			// The name is converted for display each time a row is bound, recycled rows included.
			textView.setText(TextFormatter.toDisplayText(mosqueNames[position]));
			return v;

		}

		protected class FamousRowHolder {
			public ImageView	galleryIcon;
			public ImageView	infoIcon;
			public ImageView	locationIcon;

		}

	}

}
