/*
 * Shows one mosque's detail page. It reads the name, address, history, gallery id and picture
 * count from the launching intent, loads a main picture from assets, and renders the history as a
 * right-to-left HTML page in a WebView. The activity closes itself when the intent has no extras
 * or a gallery id of 0. Empty texts are replaced by a shared "no comment" string before they are
 * shown.
 */
package com.quavilin.mosquefinder;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilin.config.MediaPaths;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MosqueInfoActivity extends Activity {

	private Button leftButton;
	private Button rightButton;
	private Button backButton;
	private TextView headerTitle;
	/**
	 * Picture folder under the gallery root, made from the gallery id and a slash, for example 12
	 * gives "12/".
	 */
	String galleryPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.mosque_info);

		// Find and assign header controls.
		leftButton = (Button) findViewById(R.id.pageHeaderTitleLeft);
		rightButton = (Button) findViewById(R.id.pageHeaderTitleRight);
		backButton = (Button) findViewById(R.id.detailHeaderTitleLeft);
		headerTitle = (TextView) findViewById(R.id.detailHeaderTitleRight);

		// Must come after the four header views are found, since setupHeader uses them directly.
		setupHeader();

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
		} else {
			// getInt returns 0 for a missing key, so an absent galleryId also ends in the finish
			// branch below.
			int galleryId = extras.getInt("galleryId");
			int noOfPicture = extras.getInt("noOfPicture");
			String name = extras.getString("name");
			String address = extras.getString("address");
			String history = extras.getString("history");

			if (galleryId == 0)
				finish();
			else {
				// Only empty strings are replaced; a missing key yields null, which passes through
				// unchanged.
				if ("".equals(name))
					name = getString(R.string.noComment);
				if ("".equals(address))
					address = getString(R.string.noComment);
				if ("".equals(history))
					history = getString(R.string.noComment);

				AssetManager assetManager = this.getResources().getAssets();

				ImageView mainImage = (ImageView) findViewById(R.id.imvMosqueMainPic);

				galleryPath = galleryId + "/";

				TextView txtName = (TextView) findViewById(R.id.txtMosqueName);
				TextView txtAddress = (TextView) findViewById(R.id.txtMosqueAddress);
				WebView txtHistory = (WebView) findViewById(R.id.txtHistory);

				String mainPicturePath;

				// With zero pictures a shared placeholder from the gallery root is shown.
				// Otherwise the first picture is used, so galleryId 12 gives the gallery root plus
				// "12/1.jpg".
				if (noOfPicture == 0)
					mainPicturePath = MediaPaths.galleryPath + "NoPageMosque.jpg";
				else
					mainPicturePath = MediaPaths.galleryPath + galleryPath + "1.jpg";

				try {
					InputStream in = new BufferedInputStream(assetManager.open(mainPicturePath));
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					mainImage.setImageBitmap(bitmap);

				} catch (IOException e) {
					// A missing or unreadable asset is only logged, and the page still shows name,
					// address and history.
					e.printStackTrace();
				}

				txtName.setText(name);
				txtAddress.setText(address);

				// to load the html data (history) within the WebView with UTF8 encoding we need to prepare the action
				// Add baseURL against the assets url and change the encoding to utf-8
				txtHistory.loadDataWithBaseURL("file:///android_asset/", buildHtmlPage(this, history), "text/html",
						"utf-8", null);

			}
		}
	}

	/**
	 * Hides the left title button, then sets the header icons and page title.
	 */
	private void setupHeader() {
		leftButton.setVisibility(View.INVISIBLE);
		rightButton.setBackgroundResource(R.drawable.my_location_title);
		backButton.setBackgroundResource(R.drawable.back_icon);
		headerTitle.setText(R.string.historyPage);
	}

	private String buildHtmlPage(Context context, String text) {
		// The text is inserted without escaping, so HTML in the history is rendered as markup. The
		// relative stylesheet link resolves against the asset base URL given to
		// loadDataWithBaseURL.
		String htmlPage = "<!DOCTYPE HTML>" + "<html lang=\"fa-ir\" dir=\"rtl\">" + "<head>"
				+ "<link rel=\"stylesheet\" type=\"text/css\" href=\"justified_textview.css\" />" + "</head>"
				+ "<body> <font size=\"3\">" + text + "</font></body>" + "</html>";
		return htmlPage;
	}
}
