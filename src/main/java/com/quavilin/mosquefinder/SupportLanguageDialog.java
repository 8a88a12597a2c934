package com.quavilin.mosquefinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavilin.text.TextFormatter;

/**
 * First-launch gate in front of Welcome. The language dialog appears until OK is pressed once;
 * after that, Welcome opens directly.
 */
public class SupportLanguageDialog extends Activity
{

	private Typeface typeface;
	private Dialog dialog;
	
	@Override
	protected void onStart ()
	{
		// onStart runs every time the activity becomes visible, not only when it is created.
		super.onStart ();
		
		//intent of the welcome screen
		final Intent intent = new Intent(this, Welcome.class);
		
		//shared preferences keep the counter between launches
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);  
		// The value is 0 when the key has never been saved, which is the first launch.
		int counter = sp.getInt("counter", 0);  
				
		if (counter > 0) 
		{
			//to be the dialog box appear only one time to user 
			//next time this will not be shown due to counter
			startActivity(intent);
			finish();
		} 
		else 
		{  
			// The value becomes 1 only in memory. It is saved only on OK, so Cancel keeps the
			// dialog for the next launch.
			counter++;  
			
			//enter the dialog only for first time user open the application
			showLanguageDialog(intent, sp, counter);
		} 					  
	}

	private void showLanguageDialog(final Intent intent, final SharedPreferences sp, final int counter)
	{
        // The font must exist at assets/font/timesbd.ttf.
        typeface =Typeface.createFromAsset(getAssets(), "font/timesbd.ttf");
        
        //make dialog 
		dialog = new Dialog(SupportLanguageDialog.this);
		
		//hide the title of the dialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//open xml layout file in dialog
		dialog.setContentView(R.layout.language_support_dialog);
		
		//define the welcome text in dialog
		TextView welcomeText = (TextView)dialog.findViewById(R.id.helloApp);
		welcomeText.setTypeface(typeface);
		welcomeText.setText(TextFormatter.toDisplayText(welcomeText));
		
		
		//open yes button
		Button okButton = (Button) dialog.findViewById(R.id.buttonOK);		
		okButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				//dismiss the dialog, save the counter and start the next intent
				dialog.dismiss ();
										
				//counter to tell that the dialog is clicked OK and is never shown again
				final SharedPreferences.Editor editor = sp.edit();  
				editor.putInt("counter", counter);  
				// commit writes synchronously, so the stored counter is in place before Welcome
				// starts.
				editor.commit();
				
				startActivity(intent);	
				finish();
			}
		});
		
		//open cancel button
		Button cancelButton = (Button) dialog.findViewById(R.id.buttonCancel);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
				
			@Override
			public void onClick(View v)
			{
				//dismiss the dialog and finish
				dialog.dismiss();	
				// Cancel saves nothing and does not start Welcome.
				finish();
						
			}
		});			
		dialog.show();
	}

	@Override
	protected void onStop ()
	{
		super.onStop ();
		// onStart shows a new dialog when the activity comes back, so this one goes.
		if (dialog != null)
			dialog.dismiss();
	}
	
	
}
