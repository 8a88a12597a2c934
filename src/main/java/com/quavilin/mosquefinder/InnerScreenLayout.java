package com.quavilin.mosquefinder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The <code>InnerScreenLayout</code> class represents an inner screen with
 * the mosque list header and a back button.
 * 
 */


public class InnerScreenLayout extends Activity {

	private Button		leftHeaderButton;
	private Button		rightHeaderButton;
	private Button		backButton;
	private TextView	titleImage;
	
	/**
	 * The initialization of the special header.
	 * <p>
	 * The method <code>onCreate</code> is used for setting up the header,
	 * i.e. title image, back button and two header backgrounds.
	 * </p>
	 */


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// load view by id
		setContentView(R.layout.mosque_list);
		
		// load header by id
		leftHeaderButton = (Button)findViewById(R.id.pageHeaderTitleLeft);
		rightHeaderButton = (Button)findViewById(R.id.pageHeaderTitleRight);
		backButton = (Button)findViewById(R.id.detailHeaderTitleLeft);
		titleImage = (TextView)findViewById(R.id.detailHeaderTitleRight);
		// Must follow the findViewById calls, because setupHeader uses these fields.
		setupHeader(); // setting up header
		
		/* Back button */
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				
			}});
	}

	private void setupHeader() {
		
		// setting up the background of the header.
		leftHeaderButton.setBackgroundResource(R.drawable.search_title);
		rightHeaderButton.setBackgroundResource(R.drawable.my_location_title);
		backButton.setBackgroundResource(R.drawable.back_icon);
		// The title is an image rather than text, so no TextFormatter conversion applies here.
		titleImage.setBackgroundResource(R.drawable.mosque_list_title);
	}

}
