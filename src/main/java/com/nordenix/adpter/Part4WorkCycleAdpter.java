/*
 * Renders a feed of ActivityBean posts. Each row shows the author, the text, up to four images
 * decoded from base64, a location line, the update time formatted by StaticFunction, and reader
 * and comment counts. Rows are reused through a holder, and every bind resets images, the location
 * background and its listener so a reused row shows nothing from its previous post. Only a post
 * with a non-empty address gets a tappable location, which passes the post's location object to
 * the delegate.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.bean.ActivityBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.interfaces.ShowLocationInterface;

import java.util.ArrayList;

public class Part4WorkCycleAdpter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<ActivityBean> list;
	/**
	 * Read when the location is tapped, so it may be set after rows are bound.
	 */
	ShowLocationInterface showLocationInterface = null;

	/******************************************************************************************************/
	//  方   法   说   明：初始化
	//  ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─
	//  应 传 输 : context  上下文
	//  应传 : list  数据源
	//  应 返 回 :
	/******************************************************************************************************/
	public Part4WorkCycleAdpter(Context context, ArrayList<ActivityBean> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}
	
	
	/******************************************************************************************************/
	//  方   法   说   明：
	//  ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─
	//  应 传 输 : shInterface 回调事件
	//  应 返 回 :
	/******************************************************************************************************/
	public void setShowLocationDelegate(ShowLocationInterface shInterface) {
		this.showLocationInterface = shInterface ;
	}

	public int getCount() {
		// list must not be null.
		return list.size();
	}

	public Object getItem(int position) {

		// Returns null for every position, so row data is reached only through getView.
		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	/******************************************************************************************************/
	//  方   法   说   明：适配器
	//  ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─
	//  应 传 输 : position 位置
	//  应传 : convertView  视图
	//  应 返 回 : View对象
	/******************************************************************************************************/
	public View getView(int position, View convertView, ViewGroup parent) {

		Part4WorkCycleAdpter_HolderView holderView = null;

		// First use of a row: inflate it and cache all child lookups in its tag.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.adpter_b2_cell, null);

			holderView = new Part4WorkCycleAdpter_HolderView();
			holderView.user_nameTextView = (TextView) convertView.findViewById(R.id.adpter_b2_user_name);
			holderView.contentTextView = (TextView) convertView.findViewById(R.id.adpter_b2_content);
			holderView.addressTextView = (TextView) convertView.findViewById(R.id.adpter_b2_address);
			holderView.udtTextView = (TextView) convertView.findViewById(R.id.adpter_b2_udt);
			holderView.readers_countTextView = (TextView) convertView.findViewById(R.id.adpter_b2_readers_count);
			holderView.comments_countTextView = (TextView) convertView.findViewById(R.id.adpter_b2_comments_count);

			holderView.imagesLayout = (LinearLayout) convertView.findViewById(R.id.adpter2_img_linearlayout);
			holderView.imageView1 = (ImageView) convertView.findViewById(R.id.adpter2_cell3_img1);
			holderView.imageView2 = (ImageView) convertView.findViewById(R.id.adpter2_cell3_img2);
			holderView.imageView3 = (ImageView) convertView.findViewById(R.id.adpter2_cell3_img3);
			holderView.imageView4 = (ImageView) convertView.findViewById(R.id.adpter2_cell3_img4);
			holderView.locationRelative = (RelativeLayout) convertView.findViewById(R.id.adpter_b2_showlocation_relative);

			convertView.setTag(holderView);
		} else {

			holderView = (Part4WorkCycleAdpter_HolderView) convertView.getTag();
		}

		/** 适配器 视图设置 **/
		final ActivityBean ab = list.get(position);
		holderView.user_nameTextView.setText(ab.getUser_name());
		holderView.contentTextView.setText(ab.getContent());
		
		if (ab.getImages() != null &&ab.getImages().size() != 0) {
			
			holderView.imagesLayout.setVisibility(View.VISIBLE);
			
			// The array order sets the slot order, so image i of the post goes to imageViewN with
			// N = i + 1.
			ImageView[] arrs = {holderView.imageView1,holderView.imageView2,holderView.imageView3,holderView.imageView4};
			
			// Empties all four slots first. For example, a post with one image reusing a row that
			// showed three keeps slots 2 and 3 blank instead of showing old pictures.
			for (ImageView img : arrs) {
				img.setBackgroundDrawable(null);
				img.setImageBitmap(null);
			}
			
			// There are only four slots, so images beyond the fourth are not shown.
			for (int i = 0; i < ab.getImages().size() && i < arrs.length; i++) {
				
				ImageView img = arrs[i];
				
				String imgString = ab.getImages().get(i);
				// Decodes the base64 string every time the row is bound. The result is not cached,
				// so scrolling decodes again.
				img.setImageBitmap(StaticFunction.base64ToBitmap(imgString));
			}

		}else {
			holderView.imagesLayout.setVisibility(View.GONE);
		}
		
		// Resets to white with no listener, so only rows with an address below get the selectable
		// background and a tap action.
		holderView.locationRelative.setBackgroundColor(Color.WHITE);
		// a recycled row must not keep the previous item's location listener
		holderView.locationRelative.setOnClickListener(null);
		// A missing location object and an empty address both end up with the cell_txt_175 text
		// and no tap action.
		if (ab.getGprs_doc() != null ) {
			if (ab.getGprs_doc().getAddress() != null && ab.getGprs_doc().getAddress().length()>0) {
				holderView.addressTextView.setText(ab.getGprs_doc().getAddress());
				holderView.locationRelative.setBackgroundResource(R.drawable.cell_select_gray);
				holderView.locationRelative.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (showLocationInterface != null) {
							// ab is the final local for this bind, so the tap reports this post's
							// location even after the row is reused.
							showLocationInterface.showLocationInMapAction(ab.getGprs_doc());
						}
					}
				});
				
				
			}else {
				holderView.addressTextView.setText(R.string.cell_txt_175);
			}
		}else {
			holderView.addressTextView.setText(R.string.cell_txt_175);
		}


		holderView.udtTextView.setText(StaticFunction.dateFamatterString(ab.getUdt(), context));
		// Appending an empty string turns the count into text. An int passed straight to setText
		// would be read as a string resource id.
		holderView.readers_countTextView.setText(ab.getReaders_count() + "");
		holderView.comments_countTextView.setText(ab.getComments_count() + "");

		return convertView;
	}
	
	/**
	 * Attached through setTag and read back when a row is reused.
	 */
	private final class Part4WorkCycleAdpter_HolderView
	{
		public TextView user_nameTextView ;
		public TextView contentTextView ;
		public TextView addressTextView ;
		public TextView udtTextView ;
		public TextView readers_countTextView ;
		public TextView comments_countTextView ;
		
		public LinearLayout imagesLayout ;
		public ImageView imageView1 ;
		public ImageView imageView2 ;
		public ImageView imageView3 ;
		public ImageView imageView4 ;
		
		public RelativeLayout locationRelative;
		
	}
}
