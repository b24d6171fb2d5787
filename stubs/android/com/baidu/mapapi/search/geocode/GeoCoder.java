package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * Stand-in for the Baidu search SDK's GeoCoder: the real one asks Baidu's geocoding service. This
 * one answers reverseGeoCode, on the main looper, with an address made from the coordinates
 * themselves, e.g. "北纬39.915000° 东经116.404000°".
 */
public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	private GeoCoder() {
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng location = option.location;
		final String address = String.format(Locale.US, "%s%.6f° %s%.6f°",
				location.latitude < 0 ? "南纬" : "北纬", Math.abs(location.latitude),
				location.longitude < 0 ? "西经" : "东经", Math.abs(location.longitude));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(location, address));
				}
			}
		});
	}

	/** Results still pending are dropped. */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
