/*
 * Activity that only runs the base creation step and sets no layout.
 */
package com.quavilin.mosquefinder;

import android.app.Activity;
import android.os.Bundle;

public class PromptUserForGpsActivation extends Activity
{
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{		
		super.onCreate (savedInstanceState);	
	}
	
}
