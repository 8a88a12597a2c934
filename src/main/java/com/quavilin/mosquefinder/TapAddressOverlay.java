/*
 * Map overlay that draws a pushpin and text label at a fixed geographic point. When a touch ends,
 * it reverse-geocodes the lifted finger's position and shows the address lines and the raw
 * microdegree coordinates in a short toast. The tapped location is not stored, so drawing always
 * uses the point given at construction.
 */
package com.quavilin.mosquefinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class TapAddressOverlay extends Overlay
{

	private final Context context;
	private GeoPoint point;
	private String label;

	public TapAddressOverlay(Context context, GeoPoint point, String label)
	{
		this.context = context;
		this.point = point;
		this.label = label;
	}

	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when)
	{
		super.draw(canvas, mapView, shadow);

		Paint paint = new Paint();
		Point screenPoint = new Point();
		// The point is projected again on every draw, so the pin follows pans and zooms.
		mapView.getProjection().toPixels(point, screenPoint);
		paint.setStrokeWidth(1);
		paint.setARGB(255, 255, 255, 255);
		paint.setStyle(Paint.Style.STROKE);
		Bitmap pushPin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pushpin2);
		// The pin's top-left corner sits 50 px left of and 20 px above the point, and the label
		// starts 80 px left and 30 px above, drawn in white.
		canvas.drawBitmap(pushPin, screenPoint.x - 50, screenPoint.y - 20, paint);
		
		canvas.drawText(label, screenPoint.x - 80, screenPoint.y-30, paint);

		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView)
	{

		// ---when user lifts his finger---
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			GeoPoint p = mapView.getProjection().fromPixels((int) event.getX(), (int) event.getY());

			Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
			try
			{
				// Geocoder takes degrees, so the E6 integers are divided by 1E6, turning 35689200
				// into 35.6892. It asks for at most one address and throws IOException when the
				// service cannot answer.
				List<Address> addresses = geoCoder.getFromLocation(p.getLatitudeE6() / 1E6, p.getLongitudeE6() / 1E6,
						1);

				String addressText = "";
				// When no address is found, the toast still appears, with empty text.
				if (addresses.size() > 0)
				{
					// The max index is inclusive, hence the <= comparison; a value of -1 means no
					// lines and skips the loop.
					for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++)
					{
						addressText += addresses.get(0).getAddressLine(i) + "\n";

					}
					// for latitude and longitude
					addressText += p.getLatitudeE6() + "\n";
					addressText += p.getLongitudeE6() + "\n";

				}
				Toast.makeText(context, addressText, Toast.LENGTH_SHORT).show();
			}

			catch (IOException e)
			{
				e.printStackTrace();
			}
			// Returning true consumes the finger lift; other actions return false, so the map
			// still handles them for panning.
			return true;
		}
		else
		{
			return false;
		}

	}

	@Override
	public boolean onTap(GeoPoint tapped, MapView mapView)
	{
		return super.onTap(tapped, mapView);
	}
}
