package com.quavilin.mosquefinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.quavilin.data.NearbyMosque;

import java.util.ArrayList;

/**
 * Draws a pin and a name label for each nearby mosque, plus a line from the center point to each
 * one.
 */
public class NearestMosqueOverlay extends Overlay {

	private final Context context;
	private GeoPoint centerPoint;
	ArrayList<NearbyMosque> mosques = new ArrayList<NearbyMosque>();

	public NearestMosqueOverlay(Context context, GeoPoint point, ArrayList<NearbyMosque> mosqueArray) {
		this.context = context;
		centerPoint = point;
		mosques = mosqueArray;
	}

	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		super.draw(canvas, mapView, shadow);

		if (mosques != null) {
			Projection projection = mapView.getProjection();


			Point screenCenterPoint = new Point();
			// The center is projected on every draw, so the lines follow panning and zooming.
			projection.toPixels(centerPoint, screenCenterPoint);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(20);
			paint.setColor(Color.BLUE);

			for (NearbyMosque mosque : mosques) {

				GeoPoint point = new GeoPoint(mosque.getLatitude(), mosque.getLongitude());
				// get a Point, populate it with the coordinates of the GeoPoint based on the current projection
				Point screenPoint = new Point();
				// Projection is recomputed on each draw, so screen positions track the current map
				// view.
				projection.toPixels(point, screenPoint);

				// Create an image from the drawable
				Bitmap pin = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker);
				// The bitmap is drawn 10 px left of and 40 px above the projected point, so it
				// sits above the location and does not cover it.
				paint.setStrokeWidth(4);

				// Draw the image on the given point
				canvas.drawBitmap(pin, screenPoint.x - 10, screenPoint.y - 40, paint);

				// Draw the name of mosque on the given point
				paint.setColor(Color.GREEN);
				canvas.drawText(mosque.getName(), screenPoint.x, screenPoint.y, paint);

				// Draw line from the center point to all mosques.
				paint.setColor(Color.BLUE);
				// The paint color goes back to blue for the line, and the next item starts with
				// blue.
				canvas.drawLine(screenCenterPoint.x, screenCenterPoint.y, screenPoint.x, screenPoint.y, paint);
			}
		}
		// Returning true asks the map to draw this overlay again right away.
		return true;
	}
}
