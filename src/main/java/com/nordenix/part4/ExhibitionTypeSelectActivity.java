/*
 * Lists the three contact statuses, marks the one whose index arrived in "selectType", and returns
 * the tapped row's index to the caller before closing.
 */
package com.nordenix.part4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;

/**
 * 流程状态 选择界面
 *
 */
public class ExhibitionTypeSelectActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e3_exhibtiontype);
		
		TextView titleTextView = (TextView) findViewById(R.id.head1_navi_txt);
		titleTextView.setText(R.string.cell_text_41);
		
		// Defaults to -1, so no row is marked when the caller sends no index.
		int selectType = getIntent().getIntExtra("selectType", -1);
		
		ImageView imageView1= (ImageView) findViewById(R.id.e3_cell_flag_1);
		ImageView imageView2= (ImageView) findViewById(R.id.e3_cell_flag_2);
		ImageView imageView3= (ImageView) findViewById(R.id.e3_cell_flag_3);
		
		ImageView[] imageViews = new ImageView[]{imageView1,imageView2,imageView3};
		
		/*
		 * 
		 * 标记当前选中项
		 * 
		 */
		for (int i=0; i<imageViews.length; i++) {
			ImageView imageView = imageViews[i];
			if (selectType == i) {
				imageView.setVisibility(View.VISIBLE);
			}else {
				imageView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 返回
	 * 
	 */
	public void leftAction(View v){
		finish();
	}
	
	/**
	 * 流程状态选择
	 * 
	 */
	public void cellClickAction(View v){
		// Tags start at 100, so tag "101" returns index 1; this order must match the caller's
		// status arrays.
		int value = Integer.parseInt((String) v.getTag())-100;
		
		Intent intent = new Intent();
		intent.putExtra("selectType", value);
		// RESULTCODE_OK is the result code the caller checks before it reads the index.
		setResult(HeadFile.RESULTCODE_OK, intent);
		finish();
	}
	
}
