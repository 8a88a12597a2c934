/*
 * Reads the gallery id, the picture count and the mosque name from the launching intent, then
 * fills the header. It gives a Gallery adapter the names 1.jpg up to that count, in the folder of
 * that id. Selecting a thumbnail loads the same numbered file full size from the app's assets
 * under MediaPaths.galleryPath. With no pictures, the shared placeholder is loaded once instead.
 * The back header button finishes the activity.
 */
package com.quavilin.mosquefinder;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilin.config.MediaPaths;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a famous mosque's pictures: the thumbnails in a Gallery and the selected one full size.
 * The caller passes the "galleryId", "noOfPicture" and "mosqueName" extras.
 */
public class MosqueGalleryActivity extends Activity {

	private Button leftButton;
	private Button rightButton;
	private Button backButton;
	private TextView headerTitle;
	private ImageView mainImage;
	private int galleryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.mosque_gallery);

		// Find and assign header controls.
		leftButton = (Button) findViewById(R.id.pageHeaderTitleLeft);
		rightButton = (Button) findViewById(R.id.pageHeaderTitleRight);
		backButton = (Button) findViewById(R.id.detailHeaderTitleLeft);
		headerTitle = (TextView) findViewById(R.id.detailHeaderTitleRight);
		mainImage = (ImageView) findViewById(R.id.imvGalleryPicture);

		Bundle extras = getIntent().getExtras();
		// A missing int extra reads as 0. A launch without noOfPicture therefore shows an empty
		// gallery and the placeholder.
		galleryId = extras.getInt("galleryId");
		int noOfPicture = extras.getInt("noOfPicture");

		leftButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		backButton.setBackgroundResource(R.drawable.back_icon);
		headerTitle.setText(extras.getString("mosqueName"));

		// Pictures are named "1.jpg" to noOfPicture + ".jpg" in the folder "<galleryId>/".
		String[] pictureNames = new String[noOfPicture];
		// A count of 3 gives the names 1.jpg, 2.jpg and 3.jpg. A negative count throws when the
		// array is created.
		for (int i = 0; i < noOfPicture; i++)
			pictureNames[i] = (i + 1) + ".jpg";

		Gallery gallery = (Gallery) findViewById(R.id.mosqueGallery);
		// The adapter gets the names and the folder "<galleryId>/". The selection listener builds
		// each path again by itself, so the numbering here and there must stay the same.
		gallery.setAdapter(new MosqueGalleryAdapter(this, pictureNames, galleryId + "/"));
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions start at 0 and names at 1, so position 2 loads
				// "<galleryPath><galleryId>/3.jpg".
				showPicture(MediaPaths.galleryPath + galleryId + "/" + (position + 1) + ".jpg");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// With no pictures nothing is ever selected, so the shared placeholder is shown instead.
		if (noOfPicture == 0)
			showPicture(MediaPaths.galleryPath + "NoPageMosque.jpg");

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showPicture(String path) {
		try {
			// The asset is opened by a path relative to the assets folder, decoded whole and then
			// closed.
			InputStream in = new BufferedInputStream(getAssets().open(path));
			// decodeStream returns null for data it cannot decode, and a null bitmap leaves the
			// view empty.
			mainImage.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			// If the asset cannot be opened, the picture stays as it was.
			e.printStackTrace();
		}
	}
}
