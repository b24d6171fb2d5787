/*
 * Shows cells made of an icon and a label, one per map in the list. Each map holds resource ids,
 * not text, under the keys "img" and "name". Rows are reused through a holder kept in the view's
 * tag.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.displaycloud.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SecondPartAdpter extends BaseAdapter{

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Each map needs both keys. A missing key returns null, and unboxing that null to int throws
	 * NullPointerException.
	 */
	private ArrayList<HashMap<String, Integer>> list;
	
	
/******************************************************************************************************/
//  方   法   说   明：初始化数据
//  ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─
//  应 传 输 : context 上下文
//  应传 : list 数据源
//  应 返 回 :
/******************************************************************************************************/
	public SecondPartAdpter(Context context ,ArrayList<HashMap<String, Integer>> list ) {
	
		this.context = context ;
		this.list = list ;
		mInflater = LayoutInflater.from(context);
	}
	/******************************************************************************************************/
	//  方   法   说   明：cell个数
	//  ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─
	//  应 传 输 :
	//  应传 :
	//  应 返 回 :
	/******************************************************************************************************/
	public int getCount() {
		// list must not be null.
		return list.size();
	}

	public Object getItem(int position) {

		// Returns null for every position; the maps are read only inside getView.
		return null;
	}

	public long getItemId(int position) {
	
		return 0;
	}
	
	/******************************************************************************************************/
	//  方   法   说   明：Cell视图
	//  ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─
	//  应 传 输 :
	//  应传 :
	//  应 返 回 :
	/******************************************************************************************************/
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SecondPartAdpter_ViewHolder viewHolder = null ;
		// First use of a row: inflate it once and cache its image and text views.
		if (convertView == null) 
		{   
			convertView = mInflater.inflate(R.layout.adpter_a3_cell, null);
			
			viewHolder = new SecondPartAdpter_ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.adpter_a3_img);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.adpter_a3_txt);
			
			convertView.setTag(viewHolder);
		}else 
		{
			viewHolder = (SecondPartAdpter_ViewHolder) convertView.getTag();
		}
		
		HashMap<String, Integer> map = list.get(position);
		
		// The id is set as the view's background, not its image source.
		viewHolder.imageView.setBackgroundResource(map.get("img"));
		// The Integer is unboxed and passed to setText(int), so it must be a string resource id,
		// not a number to display.
		viewHolder.textView.setText(map.get("name"));
		return convertView;
	}
	
	/**
	 * Attached through setTag and read back when a row is reused.
	 */
	private final class SecondPartAdpter_ViewHolder
	{
		public ImageView imageView ;
		public TextView textView ;
		
	}

}
