/*
 * Lists contact search results, each row showing a name, a phone number and a call icon. Rows are
 * reused through a view holder stored in the row's tag. Tapping the icon passes that row's
 * Part4ContactBean to the delegate, which is read at tap time, so it can be set at any point
 * before the tap.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.bean.Part4ContactBean;
import com.nordenix.displaycloud.R;
import com.nordenix.interfaces.MakePhoneCallInterface;

import java.util.ArrayList;

public class Part4ContactSearchAdpter extends BaseAdapter{

	private Context context;
	private LayoutInflater mInflater;
	MakePhoneCallInterface delegate;
	/**
	 * Shared with the caller. getCount reads its current size, so changes made outside the adapter
	 * appear once the list is refreshed.
	 */
	private ArrayList<Part4ContactBean> list;
	
	public void setDelegate(MakePhoneCallInterface delegate) 
	{
		this.delegate = delegate;
	}
	
/******************************************************************************************************/
//  方   法   说   明：初始化
//  ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─
//  应 传 输 : context  上下文
//  应传 : list  数据源
//  应 返 回 :
/******************************************************************************************************/
	public Part4ContactSearchAdpter(Context context, ArrayList<Part4ContactBean> list) 
	{
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}
	
	
/******************************************************************************************************/
//  方   法   说   明: getCount  计数
//  ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─
//  应 传 输 :
//  应传 :
//  应 返 回 :
/******************************************************************************************************/
	public int getCount() 
	{
		// list must not be null.
		return list.size();
	}

	public Object getItem(int position) 
	{
		// Returns null for every position, so row data is available only through getView.
		return null;
	}

	public long getItemId(int position) 
	{
		return 0;
	}

/******************************************************************************************************/
//  方   法   说   明：构建View
//  ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─
//  应 传 输 :
//  应传 :
//  应 返 回 :
/******************************************************************************************************/
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Part4SearchContactAdpter_ViewHolder viewHolder = null;
		
		// First use of a row: inflate it once and cache the child lookups in its tag, so later
		// binds skip findViewById.
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.adpter_b4_cell, null);
			
			viewHolder = new Part4SearchContactAdpter_ViewHolder();
			
			viewHolder.nametextView = (TextView) convertView.findViewById(R.id.adpter_b4_text1);
			viewHolder.phonetextView = (TextView) convertView.findViewById(R.id.adpter_b4_text2);
			viewHolder.button = (ImageView) convertView.findViewById(R.id.adpter_b4_call);
			
			convertView.setTag(viewHolder);
		}else {
			
			viewHolder = (Part4SearchContactAdpter_ViewHolder) convertView.getTag();
		}
		 final Part4ContactBean  pcb = list.get(position);
		
		 // The listener is replaced on every bind, so a reused row calls with its current contact,
		 // not the one it showed before.
		 viewHolder.button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				if (delegate != null) 
				{
					delegate.makePhoneCallClickAction(pcb);
				}
			}
		});
		 
		 
		 viewHolder.nametextView.setText(pcb.getUser_name());
		 viewHolder.phonetextView.setText(pcb.getPhone());
		
		return convertView;
	}



	
	
	/**
	 * Attached to each row through setTag and read back through getTag when the row is reused.
	 */
	private final class Part4SearchContactAdpter_ViewHolder
	{
		public TextView nametextView ;
		public TextView phonetextView ;
		public ImageView button ; 
	}
}
