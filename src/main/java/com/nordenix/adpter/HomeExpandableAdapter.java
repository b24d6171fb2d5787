/*
 * Shows a two-level expandable list. Every group uses one fixed header layout, and each child
 * shows an icon and a label from nested lists of maps. Each child map holds a drawable id under
 * "img" and a string resource id under "name". Child rows are recycled through a holder in the
 * view tag. Group headers carry no data, so a recycled header is returned unchanged.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.displaycloud.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeExpandableAdapter extends BaseExpandableListAdapter {
	ArrayList<ArrayList<HashMap<String, Integer>>> list = null;
	Context context=null;
    LayoutInflater mInflater=null;
    
    public HomeExpandableAdapter(ArrayList<ArrayList<HashMap<String, Integer>>> list,Context context){
    	this.list=list;
    	this.context=context;
    	mInflater = LayoutInflater.from(context);
    }
    
	@Override
	public int getGroupCount() {
		// Group and child counts come straight from the outer and inner list sizes.
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition){
		return list.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adpter_a4_headview, null);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final HomeExpandableAdapter_ViewHolder viewHolder ;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adpter_a5_cell, null);
			viewHolder = new HomeExpandableAdapter_ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.adpter_a5_img);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.adpter_a5_txt);
			viewHolder.qq = (TextView) convertView.findViewById(R.id.adpter_a5_qqtxt);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (HomeExpandableAdapter_ViewHolder) convertView.getTag();
		}
		
		// The extra text appears only for group 1, child 2. Both branches set visibility because a
		// recycled row may come from that one position.
		if (groupPosition==1&&childPosition==2) {
			viewHolder.qq.setVisibility(View.VISIBLE);
		}else{
			viewHolder.qq.setVisibility(View.GONE);
		}
		
		
		HashMap<String, Integer> map = list.get(groupPosition).get(childPosition);
		viewHolder.imageView.setBackgroundResource(map.get("img"));
		// The Integer selects the setText(int) overload, so the value is looked up as a string
		// resource id, not shown as a number.
		viewHolder.textView.setText(map.get("name"));
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private final class HomeExpandableAdapter_ViewHolder {
		public ImageView imageView;
		public TextView textView;
		public TextView qq;
	}
}
