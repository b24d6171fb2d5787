/*
 * Binds a list of MesseageBean messages to rows of the adpter_a2_cell layout, one row per list
 * entry. getView reuses convertView when the list supplies one, keeping the three text views in a
 * holder stored as the view's tag. It then fills in a type label, a time and the message body. The
 * type label is a string resource chosen from the message type and tinted with the bean's own
 * color.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenix.bean.MesseageBean;
import com.nordenix.displaycloud.R;

import java.util.List;

public class HomeViewAdpter extends BaseAdapter {
	private Context context;
	private List<MesseageBean> list;
	private LayoutInflater mInflater;

	public HomeViewAdpter(Context context, List<MesseageBean> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count follows the list's current size, so the list must not be null.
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
		HomeViewAdpter_ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adpter_a2_cell, null);
			holder = new HomeViewAdpter_ViewHolder();
			holder.typeTextView1 = (TextView) convertView.findViewById(R.id.adpter_a2_textview1);
			holder.timeTextView2 = (TextView) convertView.findViewById(R.id.adpter_a2_textview2);
			holder.msgTextView3 = (TextView) convertView.findViewById(R.id.adpter_a2_textview3);
			convertView.setTag(holder);
		}else{
			holder = (HomeViewAdpter_ViewHolder) convertView.getTag();
		}
		
		MesseageBean msgBean = list.get(position);
		
		int ctxt;
		// Types 2, 7, 10, 20 and 100 each map to their own string. Any other value, for example 0
		// or 5, falls through to homecell_text_223.
		if (msgBean.getMsgType() == 2) {
			ctxt = R.string.homecell_text_219;
		}
		else if (msgBean.getMsgType() == 7){
			ctxt = R.string.homecell_text_220;
		}
		else if (msgBean.getMsgType() == 10){
			ctxt = R.string.homecell_text_221;
		}
		else if (msgBean.getMsgType() == 20){
			ctxt = R.string.homecell_text_222;
		}
		else if (msgBean.getMsgType() == 100){
			ctxt = R.string.homecell_text_271;
		}
		else{
			ctxt = R.string.homecell_text_223;
		}
		
		
		
		
		
		holder.typeTextView1.setText(ctxt);
		// getMsgColor is applied as a color value, not as a resource id.
		holder.typeTextView1.setTextColor(msgBean.getMsgColor());
		holder.timeTextView2.setText(msgBean.getUdt());
		
		holder.msgTextView3.setText(msgBean.getMsg_text());
		return convertView;
	}
	
	
	private final class HomeViewAdpter_ViewHolder{
		public TextView typeTextView1;
		public TextView timeTextView2;
		public TextView msgTextView3;
	}

}
