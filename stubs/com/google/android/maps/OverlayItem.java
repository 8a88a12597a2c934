// Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: only
// the members this project calls.
package com.google.android.maps;

/**
 * A point on the map. Its title and snippet are not kept: nothing here reads them.
 */
public class OverlayItem {
	private final GeoPoint point;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
