/*
 * Check-in screen that takes one location fix and resolves it to an address. The fix centres the
 * map and starts a reverse geocode, and the geocode callback stores the point and the address.
 * rightAction packs the stored values into a GprsDocBean result. Two async callbacks, both
 * registered on this activity in onCreate, run in order: onReceiveLocation from the location
 * client, then onGetReverseGeoCodeResult from the geocoder. The map view's lifecycle is forwarded
 * from onPause, onResume and onDestroy.
 */
package com.nordenix.part1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nordenix.bean.GprsDocBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;

/**
 * Check-in location: shows where the phone is and its address. rightAction returns them as a
 * GprsDocBean with RESULTCODE_OK, once the address is known.
 */
public class Part1SignMapActivity extends Activity implements BDLocationListener,
				OnGetGeoCoderResultListener{

	MapView mMapView;
	BaiduMap mBaiduMap;
	TextView locationTextView;

	LocationClient mLocClient;
	GeoCoder mSearch = null;
	/**
	 * Only the first fix is used. Later fixes from the still-running client are ignored, so the
	 * shown position and address do not move afterwards.
	 */
	boolean isFirstLoc = true;
	/**
	 * Stays null until the reverse geocode succeeds; lat and lng are the point it answered for.
	 */
	String address = null;
	/**
	 * Taken from the geocoder's result location, not straight from the GPS fix.
	 */
	double lat;
	double lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b1_signmap);
		((TextView)findViewById(R.id.head3_navi_txt)).setText(R.string.navigation_txt_153);

		mMapView = (MapView) findViewById(R.id.b1_bmapView);
		locationTextView = (TextView) findViewById(R.id.b1_locationtext);

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Fixes arrive in bd09ll coordinates, and onReceiveLocation passes them without conversion
		// to both the map and the geocoder.
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public void leftAction(View v)
	{
		finish();
	}

	/** Does nothing until the check-in address is known. */
	public void rightAction(View v)
	{
		if(address == null)
		{
			return;
		}
		Intent intent = new Intent();
		GprsDocBean gprsDocBean = new GprsDocBean();
		gprsDocBean.setAddress(address);
		// Coordinates are stored as decimal strings, e.g. 31.2304 becomes "31.2304".
		// ShowUserLocationActivity parses them back with Double.parseDouble.
		gprsDocBean.setLat(lat+"");
		gprsDocBean.setLng(lng+"");
		// Fields this screen does not fill are set to empty strings rather than left unset.
		gprsDocBean.setMap_data("");
		gprsDocBean.setName("");
		// Same extra key that ShowUserLocationActivity reads its bean from.
		intent.putExtra("gprsDocBean", gprsDocBean);
		setResult(HeadFile.RESULTCODE_OK, intent);
		finish();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// mMapView is nulled in onDestroy, so a fix that arrives after destruction is dropped
		// here.
		if (location == null || mMapView == null)
		{
			return;
		}
		if(isFirstLoc)
		{
			isFirstLoc = false;
			// The accuracy radius comes from the fix; direction is a fixed value, not read from
			// the fix.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(ll).zoom(18.0f);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			// The reply to this lookup arrives in onGetReverseGeoCodeResult.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops updates, turns off the location layer, then releases the map and the geocoder.
		// Nulling mMapView afterwards makes any late onReceiveLocation return early.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mSearch.destroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * Only the reverse lookup is ever requested, so forward results need no handling.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null or failed result, address stays null, so rightAction keeps doing nothing and
		// the text view keeps its layout text.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		lat = result.getLocation().latitude;
		lng = result.getLocation().longitude;
		address = result.getAddress();
		locationTextView.setText(address);
	}
}
