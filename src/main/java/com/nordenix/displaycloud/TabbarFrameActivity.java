/*
 * Hosts five tab activities in a TabHost and draws its own bar of five image and text pairs.
 * onCreate adds the activity to CloseActivityClass.activityList, applies the locale, inflates the
 * layout, hides the badge, registers a receiver, adds the tabs and selects tab 0. Taps reach
 * selectAction, which reads the tab index from the tapped view's tag. Broadcasts either update the
 * unread badge or switch to tab 1 or 2. changeSelect restyles the bar and is called alongside each
 * setCurrentTab in this class.
 */
package com.nordenix.displaycloud;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nordenix.headpart.CloseActivityClass;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.part1.FirstViewActivity;
import com.nordenix.part2.SecondViewActivity;
import com.nordenix.part3.ThirdVieActivity;
import com.nordenix.part4.FourViewActivity;
import com.nordenix.part5.FifthViewActivity;

import java.util.Locale;

public class TabbarFrameActivity  extends TabActivity {
	
	/**
	 * Static so other screens can switch tabs through getmTabHost. It is set in onCreate, so it is
	 * null before the first onCreate and points at the latest instance afterwards.
	 */
	public static TabHost mTabHost;
	
	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;
	ImageView imageView4;
	ImageView imageView5;
	
	TextView textView1;
	TextView textView2;
	TextView textView3;
	TextView textView4;
	TextView textView5;
	
	/**
	 * Unread-count badge, hidden at start and changed only by the update broadcast.
	 */
	TextView numTextView;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
	 * because unregistering a receiver that was never registered throws.
	 */
	UpdateTabbarNum utn;
	
	public static TabHost getmTabHost() {
		return mTabHost;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 添加Activity
		CloseActivityClass.activityList.add(this);
		
		// The locale is applied before setContentView, so the inflated layout resolves its strings
		// in that locale.
		reloadLanguageAction();
		
		setContentView(R.layout.tabbarcontro);
		
		imageView1 = (ImageView)findViewById(R.id.tabbar_img_1);
		imageView2 = (ImageView)findViewById(R.id.tabbar_img_2);
		imageView3 = (ImageView)findViewById(R.id.tabbar_img_3);
		imageView4 = (ImageView)findViewById(R.id.tabbar_img_4);
		imageView5 = (ImageView)findViewById(R.id.tabbar_img_5);
		
		textView1 = (TextView)findViewById(R.id.tabbar_txv_1);
		textView2 = (TextView)findViewById(R.id.tabbar_txv_2);
		textView3 = (TextView)findViewById(R.id.tabbar_txv_3);
		textView4 = (TextView)findViewById(R.id.tabbar_txv_4);
		textView5 = (TextView)findViewById(R.id.tabbar_txv_5);
		
		numTextView = (TextView)findViewById(R.id.tabbarcontro_textnum);
		numTextView.setVisibility(View.GONE);
		
		// 注册通知
		addIntentFilter();

		mTabHost = getTabHost();
		TabWidget widget = mTabHost.getTabWidget();
		widget.setStripEnabled(false);//setStripEnabled 这个属性的作用是提示是否把底部分隔线画出来

		// The order in which tabs are added defines the indices 0 to 4 that selectAction and the
		// broadcasts pass to setCurrentTab.
		mTabHost
				.addTab(mTabHost
						.newTabSpec("TAG1")
						.setIndicator("0")
						.setContent(
								new Intent(this, FirstViewActivity.class)));
		mTabHost
				.addTab(mTabHost
						.newTabSpec("TAG2")
						.setIndicator("1")
						.setContent(
								new Intent(this, SecondViewActivity.class)));
		mTabHost
				.addTab(mTabHost
						.newTabSpec("TAG3")
						.setIndicator("2")
						.setContent(
								new Intent(this, ThirdVieActivity.class)));
		mTabHost
				.addTab(mTabHost
						.newTabSpec("TAG4")
						.setIndicator("3")
						.setContent(
								new Intent(this, FourViewActivity.class)));
		mTabHost
				.addTab(mTabHost
						.newTabSpec("TAG5")
						.setIndicator("4")
						.setContent(
								new Intent(this, FifthViewActivity.class)));
		mTabHost.setCurrentTab(0);
		// The custom bar is restyled only by changeSelect, so each setCurrentTab in this class is
		// paired with a call to it.
		changeSelect(0);
	}
	
	private final class UpdateTabbarNum extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			if (HeadFile.BROADCAST_UPDATE_TABBARNUM.equals(action)) {
				// A missing num defaults to 0, which hides the badge. Counts above 99 are capped
				// in the text: for example, 150 shows "99+" and 42 shows "42".
				int num = intent.getIntExtra("num", 0);
				if (num == 0) {
					numTextView.setVisibility(View.GONE);
				} else {
					numTextView.setVisibility(View.VISIBLE);
					if (num > 99) {
						numTextView.setText("99+");
					} else {
						numTextView.setText(num + "");
					}
				}
			}else if(HeadFile.BROADCAST_TO_HUIKAN.equals(action)){
				// Broadcasts can jump straight to tab 1 (SecondViewActivity) or tab 2
				// (ThirdVieActivity), restyling the bar the same way a tap does.
				mTabHost.setCurrentTab(1);
				changeSelect(1);
			}else if(HeadFile.BROADCAST_TO_KEHU.equals(action)){// 客户
				mTabHost.setCurrentTab(2);
				changeSelect(2);
			}
		}
	}
	
	// 注册广播
	private void addIntentFilter() {
		utn = new UpdateTabbarNum();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(HeadFile.BROADCAST_UPDATE_TABBARNUM);
		intentFilter.addAction(HeadFile.BROADCAST_TO_HUIKAN);
		intentFilter.addAction(HeadFile.BROADCAST_TO_KEHU);
		registerReceiver(utn, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(utn);
		super.onDestroy();
	}
	
	/**
	 * Takes the locale from StaticFunction.getSystemLacate, sets it as the JVM default and updates
	 * the base context's resources, so later resource lookups use it.
	 */
	private void reloadLanguageAction(){
		Locale myLocale=StaticFunction.getSystemLacate(this);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config, null); 
		getBaseContext().getResources().flushLayoutCache();
	}
	
	public void selectAction(View view){
		
		// The tapped view's tag must be a String holding a tab index from 0 to 4. Any other tag
		// type throws ClassCastException, and non-numeric text throws NumberFormatException.
		int position = Integer.parseInt((String)view.getTag());
		changeSelect(position);
		mTabHost.setCurrentTab(position);
	}

	/**
	 * Each image and text takes its selected or normal look by comparing its own index with
	 * position. A position outside 0 to 4 leaves all five in the normal look.
	 */
	private void changeSelect(int position){

		ColorStateList colorSelect = this.getResources().getColorStateList(R.color.zlycolor_tintcolor);
		ColorStateList colorDis = this.getResources().getColorStateList(R.color.zlycolor_subcolor);

		imageView1.setBackgroundResource(position == 0?R.drawable.af_tbs_bar4:R.drawable.ag_tb_bar4);
		imageView2.setBackgroundResource(position == 1?R.drawable.ef_imgbar103:R.drawable.ee_imgbar102);
		imageView3.setBackgroundResource(position == 2?R.drawable.ah_tbs_bar5:R.drawable.ai_tb_bar5);
		imageView4.setBackgroundResource(position == 3?R.drawable.aj_tbs_bar6:R.drawable.ak_tb_bar6);
		imageView5.setBackgroundResource(position == 4?R.drawable.al_tbs_bar7:R.drawable.am_tb_bar7);

		textView1.setTextColor(position == 0?colorSelect:colorDis);
		textView2.setTextColor(position == 1?colorSelect:colorDis);
		textView3.setTextColor(position == 2?colorSelect:colorDis);
		textView4.setTextColor(position == 3?colorSelect:colorDis);
		textView5.setTextColor(position == 4?colorSelect:colorDis);
	}
}
