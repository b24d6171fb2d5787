package com.nordenix.part4;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.nordenix.bean.GprsDocBean;
import com.nordenix.displaycloud.R;

/**
 * Shows where a post was made: the address of the GprsDocBean passed as "gprsDocBean", and the map
 * centred on its lat/lng. It shares the check-in map's layout; its header has only the back button.
 */
public class ShowUserLocationActivity extends Activity {

	MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b1_signmap);
		((TextView)findViewById(R.id.head3_navi_txt)).setText(R.string.navigation_txt_173);
		findViewById(R.id.head3_right_button).setVisibility(View.GONE);

		GprsDocBean gprsDocBean = (GprsDocBean)getIntent().getSerializableExtra("gprsDocBean");
		((TextView)findViewById(R.id.b1_locationtext)).setText(gprsDocBean.getAddress());

		mMapView = (MapView) findViewById(R.id.b1_bmapView);
		LatLng ll = new LatLng(Double.parseDouble(gprsDocBean.getLat()), Double.parseDouble(gprsDocBean.getLng()));
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(ll).zoom(18.0f);
		mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}

	public void leftAction(View v){
		finish();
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
		mMapView.onDestroy();
		super.onDestroy();
	}
}
