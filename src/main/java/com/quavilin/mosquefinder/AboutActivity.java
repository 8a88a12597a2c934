/*
 * Shows a static about page. onCreate blurs the window behind this activity, installs the layout
 * and sets the header title. It then fills a transparent WebView with HTML assembled from string
 * resources. buildContent joins three Persian paragraphs and seven feature lines with br tags,
 * then passes the combined text once through TextFormatter.toDisplayText before wrapping it in a
 * right-to-left, justified paragraph.
 */
package com.quavilin.mosquefinder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavilin.text.TextFormatter;

public class AboutActivity extends Activity {

	private Typeface	titleTypeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// FLAG_BLUR_BEHIND is passed as both the value and the mask, so only that one window flag
		// is changed.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.about);
		// setupHeader looks up pageHeaderTitle, so it must run after setContentView has installed
		// the layout.
		setupHeader();

		titleTypeface = Typeface.createFromAsset(getAssets(),
				"font/BZar.ttf");
		final WebView wv = (WebView) findViewById(R.id.aboutContent);
		configureWebView(wv);
		String data = buildContent(AboutActivity.this);

		// A null base URL with about:blank as the history URL renders the built string directly as
		// UTF-8 text/html.
		wv.loadDataWithBaseURL(null, data, "text/html", "utf-8", "about:blank");
	}

	/**
	 * Builds the HTML content of the about page; the whole text is converted
	 * for display in a single pass.
	 * 
	 */
	private String buildContent(Context context) {

		StringBuilder sb = new StringBuilder();
		sb.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body>");
		sb.append("<p style=\"text-align:justify;\" dir=\"rtl\">");

		final String aboutPersian = getResources()
						.getString(R.string.aboutPersian1)
				+ "<br/>"
				+ "<br/>"
				+ getResources()
						.getString(R.string.aboutPersian2) + "<br/>"
				+ "<br/>"
				+ getResources()
						.getString(R.string.aboutPersian3) + "<br/>";

		final String aboutPersianFeature = getResources().getString(
						R.string.aboutPersianFeature1)
				+ "<br/>"
				+ getResources().getString(
						R.string.aboutPersianFeature2)
				+ "<br/>"
				+ getResources().getString(
						R.string.aboutPersianFeature3)
				+ "<br/>"
				+ getResources().getString(
						R.string.aboutPersianFeature4)
				+ "<br/>"
				+ getResources().getString(
						R.string.aboutPersianFeature5)
				+ "<br/>"
				+ getResources().getString(
						R.string.aboutPersianFeature6)
				+ "<br/>"
				+ getResources().getString(
						R.string.aboutPersianFeature7);

		// The joined text, br tags included, is converted in a single call. The closing paragraph
		// and body tags are appended after conversion, so they never pass through it.
		sb.append(TextFormatter.toDisplayText(aboutPersian + aboutPersianFeature) + "</p> </body></html>");

		return sb.toString();
	}

	public void configureWebView(WebView wv) {
		// A transparent page lets the blurred window behind show through.
		wv.setBackgroundColor(Color.TRANSPARENT);
		// Clearing the background drawable and the background resource as well leaves no opaque
		// layer under the transparent colour.
		wv.setBackgroundDrawable(null);	
		wv.setBackgroundResource(0);
		
	}

	/**
	 * Sets up the page header font and text.
	 * 
	 */
	private void setupHeader() {
		titleTypeface = Typeface.createFromAsset(getAssets(),
				"font/timesbd.ttf");
		TextView pageTitle = (TextView) findViewById(R.id.pageHeaderTitle);
		pageTitle.setTypeface(titleTypeface);
		/* Set page title */
		pageTitle.setText(R.string.mainPage);
		// The title is first set from the resource, then read back from the view and replaced with
		// its converted form, so the view ends up holding only the display text.
		pageTitle.setText(TextFormatter.toDisplayText(pageTitle));
	}

}
