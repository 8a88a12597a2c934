/*
 * Draws the device's own map position as a pushpin bitmap turned by a stored angle, in place of
 * the base location overlay's marker. The map projection turns the fix into screen pixels, and the
 * turned image is centred there.
 */
package com.quavilin.mosquefinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

public class HeadingLocationOverlay extends MyLocationOverlay
{
	/**
	 * Angle in degrees that Matrix.postRotate applies to the pin on every draw.
	 */
	private float rotation;
	private Context context;

	public HeadingLocationOverlay (Context context, MapView mapView)
	{
		super (context, mapView);
		this.context = context;
	}

	protected void drawMyLocation (Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when)
	{
		Point point = mapView.getProjection().toPixels(myLocation, null);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pushpin2);
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// A turn by anything but a right angle enlarges the bounding box, so the half-size offsets
		// come from the rotated bitmap to keep the image centred on the location.
		canvas.drawBitmap(rotatedBitmap, point.x - (rotatedBitmap.getWidth() / 2), point.y - (rotatedBitmap.getHeight() / 2), null);
	}

	
}
