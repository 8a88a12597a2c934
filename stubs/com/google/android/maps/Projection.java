// Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: only
// the members this project calls.
package com.google.android.maps;

import android.graphics.Point;

/**
 * Web Mercator: the world is a square of 256 * 2^zoom pixels, and the map centre sits at the
 * middle of the view.
 */
public class Projection {
	private final double worldSize;
	private final double centerX;
	private final double centerY;
	private final int width;
	private final int height;

	/**
	 * A class here, built by MapView; the real Projection is an interface.
	 */
	Projection(GeoPoint center, int zoom, int width, int height) {
		worldSize = 256 * Math.pow(2, zoom);
		centerX = worldX(center);
		centerY = worldY(center);
		this.width = width;
		this.height = height;
	}

	private double worldX(GeoPoint point) {
		return (point.getLongitudeE6() / 1E6 + 180) / 360 * worldSize;
	}

	private double worldY(GeoPoint point) {
		double lat = Math.toRadians(point.getLatitudeE6() / 1E6);
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize;
	}

	/** Fills out, or a new Point when out is null, with the point's pixel in the view. */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		out.x = (int) Math.round(worldX(in) - centerX + width / 2);
		out.y = (int) Math.round(worldY(in) - centerY + height / 2);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double lng = (x - width / 2 + centerX) / worldSize * 360 - 180;
		double n = Math.PI * (1 - 2 * (y - height / 2 + centerY) / worldSize);
		double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lng * 1E6));
	}
}
