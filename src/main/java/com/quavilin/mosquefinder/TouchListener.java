/*
 * Callback contract for a raw motion event, returning whether it was handled.
 */
package com.quavilin.mosquefinder;

import android.view.MotionEvent;

public interface TouchListener
{

	public boolean onTouch (MotionEvent event);
}
