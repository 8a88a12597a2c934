// Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: only
// the members this project calls.
package com.google.android.maps;

/**
 * Moves and zooms its MapView. Zoom levels run from 1 to 21.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int zoomLevel) {
		mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
		mapView.invalidate();
	}

	/**
	 * Returns nothing here, unlike the real zoomIn, which reports whether the level changed.
	 */
	public void zoomIn() {
		setZoom(mapView.zoom + 1);
	}

	public void zoomOut() {
		setZoom(mapView.zoom - 1);
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	/** Moves at once; there is no animation. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
