/*
 * Lists schedule reminders with a name, a type label, content and a time, reusing rows through a
 * holder kept in the tag. The type label's background is picked by exact match against three fixed
 * type strings, and any other type gets no background.
 */
package com.nordenix.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenix.bean.ScheduleRemainBean;
import com.nordenix.displaycloud.R;

import java.util.List;

public class ScheduleRemainAdapter extends BaseAdapter{
	LayoutInflater mInflater ;
	Context context;
	/**
	 * Must not be null: getCount calls size() on it.
	 */
	List<ScheduleRemainBean> list ;
	
	public ScheduleRemainAdapter(Context context,List<ScheduleRemainBean> list) {
		this.context = context ;
		this.list = list ;
		mInflater = LayoutInflater.from(context);
	}
	
	
	public int getCount() {
		return list.size();
	}
	

	public Object getItem(int position) {
		// Returns null for every position, so row data is read only inside getView.
		return null;
	}

	
	public long getItemId(int position) {
		return 0;
	}
/**
 * View.setBackground needs API 16, so the lint warning for older levels is suppressed here.
 */
@SuppressLint("NewApi") 
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ScheduleRemain_ViewHolder viewHolder = null ;
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.adpter_c7_remind, null);
			
			viewHolder = new ScheduleRemain_ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.adpter_c7_name);
            viewHolder.status = (TextView) convertView.findViewById(R.id.adpter_c7_status);
            viewHolder.contxt = (TextView) convertView.findViewById(R.id.adpter_c7_contxt);
            viewHolder.time = (TextView) convertView.findViewById(R.id.adpter_c7_time);
            
            convertView.setTag(viewHolder);
		}else {
			viewHolder = (ScheduleRemain_ViewHolder) convertView.getTag();
		}
		
		final ScheduleRemainBean srb = list.get(position);
		
		viewHolder.name.setText(srb.getCale_name());
		
		// Every branch sets a background, so a reused row never keeps the previous reminder's
		// label color.
		if ("拜访客户".equals(srb.getCale_type())) 
		{
			viewHolder.status.setBackgroundResource(R.drawable.a8_remain_text1);
		}else if ("会议".equals(srb.getCale_type())) 
		{
			viewHolder.status.setBackgroundResource(R.drawable.a8_remain_text3);
		}else if ("其他".equals(srb.getCale_type())) 
		{
			viewHolder.status.setBackgroundResource(R.drawable.a8_remain_text2);
		}else 
		{
			// Unknown or null types clear the background, but the text below is still set to the
			// type string.
			viewHolder.status.setBackground(null);
		}
		
		viewHolder.status.setText(srb.getCale_type());
		viewHolder.contxt.setText(srb.getContent());
		viewHolder.time.setText(srb.getTime());
		
		
		return convertView;
	}
	
	/**
	 * Attached through setTag and read back when a row is reused.
	 */
	private final class ScheduleRemain_ViewHolder
	{
		TextView name ;
	    TextView status ;
	    TextView contxt ;
	    TextView time ;
	}
	
}
