package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain View; the real one is a map renderer. It holds
 * the BaiduMap whose state the screens set.
 */
public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The real view pauses its rendering here; this one renders nothing. */
	public void onPause() {
	}

	/** The real view resumes its rendering here; this one renders nothing. */
	public void onResume() {
	}

	/** The real view frees its renderer here; this one has none. */
	public void onDestroy() {
	}
}
