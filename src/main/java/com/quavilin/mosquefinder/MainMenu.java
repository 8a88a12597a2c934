/*
 * Main screen of the app. onCreate inflates the menu layout, and initComponents then binds the
 * buttons, styles them, builds the about, help and exit dialogs and wires the header buttons to
 * show them. Each dialog is built once per activity instance and kept in a field, so every later
 * click shows the same object again. The four menu buttons open other screens through
 * performClick, which switches on the clicked view's id. A short vibration marks each creation of
 * the screen.
 */
package com.quavilin.mosquefinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quavilin.text.TextFormatter;

public class MainMenu extends Activity {
	private Button nearestMosqueButton;
	private Button allMosqueButton;
	private Button famousMosqueButton;
	private Button favouriteMosqueButton;

	private Button aboutButton;
	private Button helpButton;
	private Button exitButton;
	private TextView headerTitle;

	private Vibrator vibrator;

	/**
	 * These are built in initDialogs and shown by the header buttons. The about and help dialogs
	 * are plain Dialogs with their own layouts, while exit is an AlertDialog that wraps an
	 * inflated view.
	 */
	private Dialog aboutDialog;
	private Dialog helpDialog;
	private AlertDialog exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		// This must come after setContentView, because every findViewById inside it searches the
		// main_menu layout.
		initComponents();
	}

	private void initComponents() {
		nearestMosqueButton = (Button) findViewById(R.id.btnNearestMosque);
		allMosqueButton = (Button) findViewById(R.id.btnAllMosque);
		famousMosqueButton = (Button) findViewById(R.id.btnFamousMosque);
		favouriteMosqueButton = (Button) findViewById(R.id.btnFavouriteMosque);

		aboutButton = (Button) findViewById(R.id.pageHeaderTitleLeft);
		helpButton = (Button) findViewById(R.id.pageHeaderTitleRight);
		exitButton = (Button) findViewById(R.id.detailHeaderTitleLeft);
		headerTitle = (TextView) findViewById(R.id.detailHeaderTitleRight);

		// The listeners set in setupHeaderButtons read the dialog fields only when a button is
		// clicked. The dialogs just need to exist before the user can tap.
		setupMenuButtons();
		initDialogs();
		setupHeaderButtons();

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The phone buzzes for 100 ms each time the menu activity is created, and that includes
		// recreation after a configuration change.
		vibrator.vibrate(100);
	}

	private void initDialogs() {
		createExitDialog();
		createAboutDialog();
		createHelpDialog();
	}

	private void createAboutDialog() {
		// This is a title-less, full-screen dialog with a transparent window, so only what the
		// about layout draws is visible.
		Dialog dialog = new Dialog(MainMenu.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(R.layout.about);
		WebView webView = (WebView) dialog.findViewById(R.id.aboutContent);
		// The WebView's background is cleared before loading, so its default background does not
		// cover the transparent dialog.
		makeWebViewTransparent(webView);
		// The HTML string is loaded directly with no base URL and about:blank as the history URL.
		// The utf-8 argument matches the meta charset that buildAboutHtml writes.
		webView.loadDataWithBaseURL(null, buildAboutHtml(MainMenu.this),
				"text/html", "utf-8", "about:blank");
		// The dialog is stored before the return button's listener is set, because that listener
		// dismisses through this field.
		this.aboutDialog = dialog;

		Button btnReturn = (Button) aboutDialog.findViewById(R.id.btnAboutReturn);
		btnReturn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				aboutDialog.dismiss();
			}
		});
	}

	/**
	 * This clears all three background sources a view can carry: the colour, the drawable, and
	 * resource id 0, which means none.
	 */
	public void makeWebViewTransparent(WebView wv) {
		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.setBackgroundDrawable(null);
		wv.setBackgroundResource(0);
	}

	/**
	 * Ten string resources are joined with <br/> between them, giving nine breaks and none at the
	 * end. The text goes through TextFormatter.toDisplayText and is placed in a justified,
	 * right-to-left paragraph of a minimal UTF-8 page.
	 */
	private String buildAboutHtml(Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append(getResources().getString(R.string.aboutPersian1));
		builder.append("<br/>");
		builder.append(getResources().getString(R.string.aboutPersian2));
		builder.append("<br/>");
		builder.append(getResources().getString(R.string.aboutPersian3));
		builder.append("<br/>");
		builder.append(getResources().getString(R.string.aboutPersianFeature1));
		builder.append("<br/>");
		builder.append(getResources().getString(R.string.aboutPersianFeature2));
		builder.append("<br/>");
		builder.append(getResources().getString(R.string.aboutPersianFeature3));
		builder.append("<br/>");
		builder.append(getResources().getString(R.string.aboutPersianFeature4));
		builder.append("<br/>");
		builder.append(getResources().getString(R.string.aboutPersianFeature5));
		builder.append("<br/>");
		builder.append(getResources().getString(R.string.aboutPersianFeature6));
		builder.append("<br/>");
		builder.append(getResources().getString(R.string.aboutPersianFeature7));

		StringBuilder sb = new StringBuilder();
		sb.append("<html><head>");
		sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
		sb.append("</head><body>");
		sb.append("<p style=\"text-align:justify;\" dir=\"rtl\">");
		sb.append(TextFormatter.toDisplayText(builder));
		sb.append("</p>");
		sb.append(" </body></html>");
		return sb.toString();
	}

	private void createHelpDialog() {
		// This is built the same way as the about dialog, but its help layout has no WebView, so
		// it needs no content loading.
		Dialog dialog = new Dialog(MainMenu.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(R.layout.help);
		this.helpDialog = dialog;

		Button btnReturn = (Button) helpDialog.findViewById(R.id.btnHelpReturn);
		btnReturn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				helpDialog.dismiss();
			}
		});
	}

	private void createExitDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The layout is inflated with no parent, and the AlertDialog then hosts it as its custom
		// view.
		View layout = inflater.inflate(R.layout.exit_alert, null);
		exitDialog = new AlertDialog.Builder(this).setView(layout).create();

		Button yesExitButton = (Button) layout.findViewById(R.id.exitButtonYes);
		yesExitButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MainMenu.this.finish();
			}
		});
		Button noExitButton = (Button) layout.findViewById(R.id.exitButtonNo);
		noExitButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});
	}

	private void setupHeaderButtons() {
		aboutButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				aboutDialog.show();
			}
		});

		helpButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				helpDialog.show();
			}
		});
		exitButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				exitDialog.show();
			}
		});
	}

	private void setupMenuButtons() {
		// The font is loaded from assets once, and the same Typeface is shared by all four menu
		// buttons.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "font/BZar.ttf");
		// Each button is passed to TextFormatter.toDisplayText, and the result replaces that
		// button's text.
		nearestMosqueButton.setText(TextFormatter.toDisplayText(nearestMosqueButton));
		nearestMosqueButton.setTypeface(typeface);
		allMosqueButton.setText(TextFormatter.toDisplayText(allMosqueButton));
		allMosqueButton.setTypeface(typeface);
		famousMosqueButton.setText(TextFormatter.toDisplayText(famousMosqueButton));
		famousMosqueButton.setTypeface(typeface);
		favouriteMosqueButton.setText(TextFormatter.toDisplayText(favouriteMosqueButton));
		favouriteMosqueButton.setTypeface(typeface);
		
		// The three header buttons show images as backgrounds; only the title carries text.
		aboutButton.setBackgroundResource(R.drawable.about_title);
		helpButton.setBackgroundResource(R.drawable.help_title);
		exitButton.setBackgroundResource(R.drawable.exit_title);
		headerTitle.setText(R.string.mainPage);
	}

	/**
	 * The method starts one of four screens, chosen by the clicked view's id. The menu is not
	 * finished, so it stays underneath, and any other id does nothing.
	 */
	public void performClick(View viewEntity) {
		Intent intent;
		switch (viewEntity.getId()) {
		case R.id.btnNearestMosque: {
			intent = new Intent(MainMenu.this, MosqueFinderActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btnAllMosque: {
			intent = new Intent(MainMenu.this, AllMosqueActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btnFamousMosque: {
			intent = new Intent(MainMenu.this, FamousMosqueActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btnFavouriteMosque: {
			intent = new Intent(MainMenu.this, FavouriteMosqueActivity.class);
			startActivity(intent);
			break;
		}
		}
	}
}
