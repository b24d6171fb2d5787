package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: the real one controls a rendered map. This one
 * records the state it is given (location layer, my-location data, map status) and tells its
 * status listener when the status changes.
 */
public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	boolean myLocationEnabled = false;
	MyLocationData myLocationData = null;
	MapStatus mapStatus = null;
	private OnMapStatusChangeListener statusListener = null;
	private final Projection projection = new Projection(this);

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/** Nothing is drawn, so the new status takes effect at once, with no animation between. */
	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.mapStatus;
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(mapStatus);
			statusListener.onMapStatusChange(mapStatus);
			statusListener.onMapStatusChangeFinish(mapStatus);
		}
	}

	public Projection getProjection() {
		return projection;
	}
}
