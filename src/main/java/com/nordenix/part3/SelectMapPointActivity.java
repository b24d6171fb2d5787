/*
 * Lets the user choose a location on a map. The first location fix centers the map at zoom 18 and
 * reverse-geocodes that spot; after that, each time the map stops moving, the point under the tip
 * of the fixed pin is reverse-geocoded. Each successful reverse-geocode result overwrites address,
 * lat and lng and shows the address, while a failed one keeps the last good values. The location
 * client keeps reporting every second, but isFirstLoc limits map changes to the first fix.
 * onDestroy stops the location client, the geocoder and the map view.
 */
package com.nordenix.part3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
 * The user picks a point by moving the map under a fixed pin image. rightAction returns the
 * address and coordinates as a GprsDocBean with RESULTCODE_OK.
 */
public class SelectMapPointActivity extends Activity implements BDLocationListener,
					OnGetGeoCoderResultListener,BaiduMap.OnMapStatusChangeListener{

	MapView mMapView;
	BaiduMap mBaiduMap;
	TextView locationTextView;
	ImageView pointImageView = null;

	// 定位相关
	LocationClient mLocClient;
	GeoCoder mSearch = null;
	/**
	 * Cleared on the first usable fix, so later fixes neither move the map nor start another
	 * lookup.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Stays null until a reverse-geocode succeeds; rightAction uses that to choose between real
	 * values and empty defaults.
	 */
	String address = null;
	/**
	 * lat and lng first take the raw fix and are then overwritten by each successful
	 * reverse-geocode result.
	 */
	double lat;
	double lng;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.d3_selectmap);
			
			mMapView = (MapView) findViewById(R.id.d3_bmapView);
			locationTextView = (TextView) findViewById(R.id.d3_locationtext);
			pointImageView = (ImageView) findViewById(R.id.d3_pointimg);
			
			mBaiduMap = mMapView.getMap();
			mBaiduMap.setMyLocationEnabled(true);
			mBaiduMap.setOnMapStatusChangeListener(this);
			
			// 定位初始化
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(this);
			
			// 初始化地址解析
			mSearch = GeoCoder.newInstance();
			mSearch.setOnGetGeoCodeResultListener(this);
			
			// 设置定位参数
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			// Fixes are reported as latitude and longitude in Baidu's bd09ll coordinate system,
			// which is passed straight to the map and geocoder.
			option.setCoorType("bd09ll"); // 设置坐标类型
			// A scan span of 1000 ms asks for a new fix every second until mLocClient.stop() in
			// onDestroy.
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
			
		}
		
		
		public void leftAction(View v)
		{
			finish();
		}
		/**提交地理位置按钮方法*/
		public void rightAction(View v)
		{
			Intent intent = new Intent();
			GprsDocBean gprsDocBean = new GprsDocBean();
			// Before any lookup succeeds, the result is an empty address with "0" and "0", even if
			// lat and lng already hold the first fix.
			if(address == null)
			{
				gprsDocBean.setAddress("");
				gprsDocBean.setLat("0");
				gprsDocBean.setLng("0");
			}else
			{
				gprsDocBean.setAddress(address);
				gprsDocBean.setLat(lat+"");
				gprsDocBean.setLng(lng+"");
			}
			intent.putExtra("gprsDocBean", gprsDocBean);
			setResult(HeadFile.RESULTCODE_OK, intent);
			finish();
		}
		
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out.println("=====================##############onReceiveLocation BDLocation location" + location);
			// mMapView is set to null in onDestroy, so a fix that arrives after teardown is
			// ignored here.
			if (location == null || mMapView == null)
			{
				return;
			}
			if(isFirstLoc)
			{ //首次定位自动显示当前位置, 并进行反地理编码
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				
				isFirstLoc = false;
				lat = location.getLatitude();
				lng = location.getLongitude();
				// 根据当前位置，显示到地图中心点上
				LatLng ll = new LatLng(lat, lng);
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(18.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				// The answer comes back asynchronously in onGetReverseGeoCodeResult, which stores
				// the address and coordinates.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}
		}

		/**
		 * Only logs; POI fixes are not used.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
			System.out.println("=====================##############onReceivePoi  BDLocation poiLocation" + poiLocation);
		}

		@Override
		protected void onPause() {
			// The map view must be paused and resumed along with the activity.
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
			// 退出时销毁定位
			mLocClient.stop();
			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onDestroy();
			mSearch.destroy();
			// Clearing the view after destroying it lets onReceiveLocation detect teardown through
			// its null check.
			mMapView = null;
			super.onDestroy();
		}
		@Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
			System.out.println("=====================##############onGetGeoCodeResult GeoCodeResult arg0" + geoCodeResult);
			
		}
		
		
		

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			System.out.println("=====================##############onGetReverseGeoCodeResult ReverseGeoCodeResult result" + result);
			// On a failed or missing result, a toast is shown and address, lat, lng and the label
			// keep their previous values.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_LONG)
						.show();
				return;
			}else
			{
				// The stored coordinates come from the result's own location rather than from the
				// point that was requested.
				lat = result.getLocation().latitude;
				lng = result.getLocation().longitude;
				address = result.getAddress();
				locationTextView.setText(address);
			}
			
		}
		


		@Override
		public void onMapStatusChange(MapStatus status) {
			System.out.println("=====================##############onMapStatusChange MapStatus arg0" + status.toString());
		}


		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			System.out.println("=====================##############onMapStatusChangeFinish MapStatus arg0" + status.toString());
			/**获取到标记图标所在的像素点,转化为经纬度*/
			int[] location = new int[2]; 
			// The screen positions of the pin and the map are subtracted to give the pin's
			// position in map view pixels.
			pointImageView.getLocationOnScreen(location);
			int[] mapLocation = new int[2];
			mMapView.getLocationOnScreen(mapLocation);
			// The pin's tip (the middle of its bottom edge), in the map view's own coordinates.
			Point p = new Point(location[0] - mapLocation[0] + pointImageView.getWidth() / 2,
					location[1] - mapLocation[1] + pointImageView.getHeight());
			// The projection turns the map view pixel into a latitude and longitude under the
			// current zoom and center.
			LatLng latlng = mBaiduMap.getProjection().fromScreenLocation(p); 
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
			
		}


		@Override
		public void onMapStatusChangeStart(MapStatus status) {
			System.out.println("=====================##############onMapStatusChangeStart MapStatus arg0 " + status.toString());
		
		}
}
