/*
 * Shows the feature items that can be switched on or off, reading their states from a saved flag
 * string in which character i is '1' when item i is on. getData splits the items into an open
 * group, listed first, and a closed group, with a section header on the first row of each. A tap
 * flips one item, writes the whole flag string back and rebuilds the list through getData, so the
 * row moves to the other group.
 */
package com.nordenix.part4;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.StaticFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能项开关设置界面，开启的排在前面
 *
 */
public class OrderIndexActivity extends Activity implements AdapterView.OnItemClickListener
{	
	ListView listView = null;
	
	List<OrderBean> list = null;
	
	OrderAdpter adpter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f8_orderindex);
		
		adpter = new OrderAdpter();
		list = new ArrayList<OrderIndexActivity.OrderBean>();
		
		TextView titleTextView = (TextView) findViewById(R.id.head1_navi_txt);
		titleTextView.setText(R.string.tabbar_text_244);
		listView = (ListView) findViewById(R.id.f8_listview);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adpter);
		
		getData();
	}
	
	private void getData() {
		list.clear();
		// The default is ten '1' characters, but the loop reads only the first length minus one.
		// That gives the nine items covered by getTextId and getImageId, and the last character
		// never becomes a row.
		String flags = StaticFunction.getStringByKey(this, HeadFile.PART4_USERSAVE, "1111111111");
		
		List<OrderBean> listOpen = new ArrayList<OrderIndexActivity.OrderBean>();
		List<OrderBean> listClose = new ArrayList<OrderIndexActivity.OrderBean>();
		
		for (int i=0;i<flags.length()-1;i++) {
			OrderBean ob = new OrderBean();
			ob.imgId = getImageId(i);
			ob.txtId = getTextId(i);
			ob.index = i;
			if (flags.charAt(i) == '1') {
				listOpen.add(ob);
			}else {
				listClose.add(ob);
			}
		}
		
		// Header text depends on whether both groups exist. Open rows get cell_txt_292 when
		// nothing is closed and cell_txt_294 otherwise; closed rows get cell_txt_293 when nothing
		// is open and cell_txt_295 otherwise.
		if (listOpen.size() != 0) {
			for (int i=0; i< listOpen.size(); i++) {
				OrderBean ob = listOpen.get(i);
				if (listClose.size() == 0) {
					ob.titleId = R.string.cell_txt_292;
				}else {
					ob.titleId = R.string.cell_txt_294;
				}
				
				ob.isOpen = true;
				
				if (i == 0) {
					ob.showTitle = true;
				}else {
					ob.showTitle = false;
				}
				
				list.add(ob);
			}
		}
		
		if (listClose.size() != 0) {
			for (int i=0; i< listClose.size(); i++) {
				OrderBean ob = listClose.get(i);
				if (listOpen.size() == 0) {
					ob.titleId = R.string.cell_txt_293;
				}else {
					ob.titleId = R.string.cell_txt_295;
				}
				
				ob.isOpen = false;
				
				if (i == 0) {
					ob.showTitle = true;
				}else {
					ob.showTitle = false;
				}
				
				list.add(ob);
			}
		}
		
		adpter.notifyDataSetChanged();
	}
	
	/**
	 * The index is the position in the flag string; both id arrays list the same nine items in the
	 * same order.
	 */
	static int getTextId(int index){
		int[] txtIds = new int[]{R.string.cell_text_17,
								 R.string.bar_text_226,
								 R.string.button_txt_35,
								 R.string.homebutton_14,
								 R.string.home_text_240,
								 R.string.home_text_239,
								 R.string.home_text_246,
								 R.string.home_text_243,
								 R.string.cell_txt_298
							};
		return txtIds[index];
	}
	
	static int getImageId(int index){
		int[] imgIds = {R.drawable.er_img119_0,
				R.drawable.er_img119_1,
				R.drawable.er_img119_2,
				R.drawable.er_img119_3,
				R.drawable.fb_img133_3,
				R.drawable.er_img119_6,
				R.drawable.er_img119_7,
				R.drawable.er_img119_8,
				R.drawable.fd_img134};
		return imgIds[index];
	}

	private class OrderBean
	{
		public int imgId;
		public int txtId;
		public int titleId;
		
		/**
		 * Position in the saved flag string, which stays fixed while the row's place in the list
		 * changes.
		 */
		public int index;
		
		public boolean isOpen;
		public boolean showTitle;
	}
	
	
	/**
	 * 返回
	 * 
	 */
	public void leftAction(View v){
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The string is rebuilt from each row's index, not its list position, starting from all
		// '0' with a final '1'. From "1111111111", tapping the row with index 2 saves
		// "1101111111", and getData then puts that item at the end, in the closed group.
		OrderBean ob = list.get(position);
		ob.isOpen = !ob.isOpen;
		list.set(position, ob);
			
		char[] chars = {'0','0','0','0','0','0','0','0','0','1'};
		
		for (OrderBean orderBean : list) {
			if (orderBean.isOpen) {
				chars[orderBean.index] = '1';
			}
		}
		StaticFunction.saveString(this, HeadFile.PART4_USERSAVE, new String(chars));
		getData();
	}
	
	private final class OrderAdpter extends BaseAdapter
	{
		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses recycled rows through the ViewHolder tag; the header area ratv shows only on the
		 * first row of a group.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(OrderIndexActivity.this).inflate(R.layout.adpter_d1_cell, null);
				
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.adpter_d1_headtextview);
				viewHolder.ratv = (RelativeLayout) convertView.findViewById(R.id.adpter_d1_relative);
				viewHolder.img = (ImageView) convertView.findViewById(R.id.adpter_d1_img);
				viewHolder.ctxt = (TextView) convertView.findViewById(R.id.adpter_d1_textview);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			OrderBean ob = list.get(position);
			
			if (ob.showTitle) {
				viewHolder.ratv.setVisibility(View.VISIBLE);
			}else {
				viewHolder.ratv.setVisibility(View.GONE);
			}
			
			viewHolder.title.setText(ob.titleId);
			viewHolder.img.setImageResource(ob.imgId);
			viewHolder.ctxt.setText(ob.txtId);
			return convertView;
		}
		
		private class ViewHolder
		{
			public TextView title;
			public RelativeLayout ratv;
			public TextView ctxt;
			public ImageView img;
		}
	}
	
}
