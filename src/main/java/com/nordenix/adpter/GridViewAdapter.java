/*
 * Feeds a grid of icon-and-label tiles from maps holding a drawable id under "img" and a string
 * resource id under "name". A drag helper reorders the tiles through reOrder. setDatas, the delete
 * listener and reOrder all change the constructor's list in place, so the caller's list and the
 * grid share one object. reOrder refuses any drop onto the last tile, which pins that tile to the
 * end.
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
import com.nordenix.drag.DragAdapterInterface;

import java.util.List;
import java.util.Map;

public class GridViewAdapter extends BaseAdapter implements DragAdapterInterface{
	private List<Map<String, Integer>> list=null;
	private Context context;
	public GridViewAdapter(Context context,List<Map<String, Integer>> list){
		this.list=list;
		this.context=context;
	}
	
	/**
	 * Replaces the contents in place but does not notify; call notifyDataSetChanged afterwards so
	 * the grid redraws.
	 */
	public void setDatas(List<Map<String, Integer>> list){
		this.list.clear();
		this.list.addAll(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(null==convertView){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_item, null);
			holder.deleteImg = ((ImageView)convertView.findViewById(R.id.delete_img));
			holder.iconImg= ((ImageView)convertView.findViewById(R.id.icon_img));
			holder.nameTv = ((TextView)convertView.findViewById(R.id.name_tv));
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		
		final Map<String, Integer> map = list.get(position);
		// view_item holds no views for nameTvCp and nameTvCp2, so they stay null and are skipped.
		if(position == list.size()-1 && holder.nameTvCp != null){
			holder.nameTvCp.setVisibility(View.VISIBLE);
			holder.nameTvCp2.setVisibility(View.VISIBLE);
			holder.nameTv.setVisibility(View.GONE);
		}else {
			holder.nameTv.setVisibility(View.VISIBLE);
			if(holder.nameTvCp != null){
				holder.nameTvCp.setVisibility(View.GONE);
				holder.nameTvCp2.setVisibility(View.GONE);
			}
		}
		
		// Removes the first entry equal to this map, then redraws. The delete icon is hidden on
		// every bind, so a tap reaches this only if other code shows the icon.
		holder.deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.remove(map);
				notifyDataSetChanged();
			}
		});
		holder.deleteImg.setVisibility(View.GONE);
		// Both keys must be present, since a missing one unboxes null and throws.
		holder.iconImg.setImageResource(map.get("img"));
		holder.nameTv.setText(context.getResources().getString(map.get("name")));
		
		
		return convertView;
	}
	private final class Holder{
		public ImageView iconImg;
		public TextView nameTv;
		public ImageView deleteImg;
		public TextView nameTvCp;
		public TextView nameTvCp2;
	}

	@Override
	public void reOrder(int startPosition, int endPosition) {
		// A drop on the last index is ignored, so the final tile keeps its place. With 5 tiles,
		// reOrder(1, 4) changes nothing, while reOrder(1, 3) removes tile 1 and reinserts it at
		// index 3.
		if (endPosition == list.size()-1) {
			return;
		}
		Map<String, Integer> map = list.remove(startPosition);
		list.add(endPosition, map);
		notifyDataSetChanged();
	}
	
}
