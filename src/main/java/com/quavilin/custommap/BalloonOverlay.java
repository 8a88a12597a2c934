/*
 * Keeps three parallel lists of points, titles and detail lines, draws the marker at each point,
 * and on a tap picks the first point whose marker box holds the tap and fills the balloon for it.
 * The balloon is a single child view of the map, found by its id. It is inflated and added only
 * the first time any overlay needs it, then refilled and moved on every tap. The constructor makes
 * this overlay the map's tap listener. That replaces any earlier listener, so the bare-map tap
 * that hides the balloon goes to whichever overlay was built last.
 */
package com.quavilin.custommap;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.quavilin.mosquefinder.R;
import com.quavilin.mosquefinder.TapControlledMapView;
import com.quavilin.mosquefinder.TouchListener;
import com.quavilin.text.TextFormatter;

import java.util.ArrayList;

/**
 * Draws the marker at each of its points; a tap on a marker opens the balloon over it with that
 * point's title and lines. All overlays of a map share one balloon, which a tap on the bare map
 * closes.
 */
public class BalloonOverlay extends Overlay implements TouchListener {

	private final Drawable marker;
	protected final TapControlledMapView mapView;
	/**
	 * Parallel lists: index i of points, titles and lines describes one item. addItem is the only
	 * writer and appends to all three together, so they always stay the same length.
	 */
	private final ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
	private final ArrayList<String> titles = new ArrayList<String>();
	private final ArrayList<String> lines = new ArrayList<String>();
	private boolean showClose;
	private boolean showDetails;
	private boolean snapToCenter;

	public BalloonOverlay(Drawable marker, TapControlledMapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
		// Any overlay can be the listener, because onTouch only hides the shared balloon and never
		// looks at this overlay's own items.
		mapView.setOnTapListener(this);
	}

	/** The balloon gets a button that closes it. */
	public void setShowClose(boolean showClose) {
		this.showClose = showClose;
	}

	/** The balloon shows the lines under the title. */
	public void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
	}

	/** A tap on a marker centres the map on it. */
	public void setSnapToCenter(boolean snapToCenter) {
		this.snapToCenter = snapToCenter;
	}

	protected void addItem(GeoPoint point, String title, String detailLines) {
		points.add(point);
		titles.add(title);
		lines.add(detailLines);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Example: a 20x30 marker on a point at pixel (100, 200) gets the bounds left 90, top 170,
		// right 110, bottom 200.
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		for (GeoPoint point : points) {
			// Pixels come from the current projection on every frame, so the markers follow pans
			// and zooms.
			Point screenPoint = mapView.getProjection().toPixels(point, null);
			// The marker stands on its point.
			marker.setBounds(screenPoint.x - width / 2, screenPoint.y - height, screenPoint.x + width / 2,
					screenPoint.y);
			marker.draw(canvas);
		}
	}

	/** A tap within a marker's size of its point opens that point's balloon. */
	@Override
	public boolean onTap(GeoPoint tapped, MapView mapView) {
		// The tap and the points are compared in screen pixels, so the hit box keeps the same size
		// at every zoom.
		Point tap = mapView.getProjection().toPixels(tapped, null);
		for (int i = 0; i < points.size(); i++) {
			Point screenPoint = mapView.getProjection().toPixels(points.get(i), null);
			// The box reaches a whole marker width and height each way from the point. For a point
			// at (100, 200) with a 20x30 marker, taps with x from 80 to 120 and y from 170 to 230
			// count. The first match in insertion order wins.
			if (Math.abs(tap.x - screenPoint.x) <= marker.getIntrinsicWidth()
					&& Math.abs(tap.y - screenPoint.y) <= marker.getIntrinsicHeight()) {
				showBalloon(i);
				return true;
			}
		}
		return false;
	}

	private void showBalloon(int index) {
		if (snapToCenter) {
			mapView.getController().animateTo(points.get(index));
		}
		// The balloon is looked up on the map instead of being held in a field, so every overlay
		// on the same map reuses the one view.
		View balloon = mapView.findViewById(R.id.balloon);
		if (balloon == null) {
			// Inflating with the map as parent but without attaching gives the balloon layout
			// params, which the positioning below reads and changes.
			balloon = LayoutInflater.from(mapView.getContext()).inflate(R.layout.balloon, mapView, false);
			// The click hides the button's direct parent, so the balloon layout has to keep the
			// close button as a direct child of its root.
			balloon.findViewById(R.id.balloonClose).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					((View) v.getParent()).setVisibility(View.GONE);
				}
			});
			mapView.addView(balloon);
		}
		((TextView) balloon.findViewById(R.id.balloonTitle)).setText(TextFormatter.toDisplayText(titles.get(index)));
		TextView details = (TextView) balloon.findViewById(R.id.balloonDetails);
		details.setText(TextFormatter.toDisplayText(lines.get(index)));
		// GONE, not INVISIBLE, takes the details out of the measured size, so a balloon with only
		// a title is shorter and sits lower.
		details.setVisibility(showDetails ? View.VISIBLE : View.GONE);
		balloon.findViewById(R.id.balloonClose).setVisibility(showClose ? View.VISIBLE : View.GONE);

		// The balloon's bottom middle sits on the top of the marker.
		Point screenPoint = mapView.getProjection().toPixels(points.get(index), null);
		// Measuring with UNSPECIFIED first gives the balloon's natural size, which the margins
		// need before any layout pass has run.
		balloon.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) balloon.getLayoutParams();
		// Example: a point at (200, 300), a marker 30 high and a balloon measured 120x80 give left
		// margin 200 - 60 = 140 and top margin 300 - 30 - 80 = 190.
		params.leftMargin = screenPoint.x - balloon.getMeasuredWidth() / 2;
		params.topMargin = screenPoint.y - marker.getIntrinsicHeight() - balloon.getMeasuredHeight();
		balloon.setLayoutParams(params);
		balloon.setVisibility(View.VISIBLE);
	}

	/** A tap on the bare map closes the balloon. */
	public boolean onTouch(MotionEvent event) {
		// Hides the balloon whichever overlay opened it, and always returns true, so the map view
		// reports the release as handled.
		View balloon = mapView.findViewById(R.id.balloon);
		if (balloon != null) {
			balloon.setVisibility(View.GONE);
		}
		return true;
	}
}
