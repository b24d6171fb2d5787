/*
 * Shows customers with their latest follow-up. getView binds the name, add time and chat text from
 * the bean at that position. It turns the bean's bs_id text into a status badge through the status
 * array, and wires the follow-up area to the KehuFollowInterface. Views are inflated only when no
 * recycled row is given and are reached through a holder tag. The listener checks the interface
 * field on each tap, so the interface may be set at any time.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.bean.ThirdKehuBean;
import com.nordenix.displaycloud.R;
import com.nordenix.interfaces.KehuFollowInterface;

import java.util.List;

/**
 * One row per customer: name, time, last follow-up text, a status badge and a follow-up button
 * that goes to the KehuFollowInterface.
 */
public class ThirdKehuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<ThirdKehuBean> list;
	/**
	 * Null until setFollowInterface is called; taps made before then are ignored.
	 */
	KehuFollowInterface followInterface;
	
	/**
	 * bs_id uses the codes of the project-type filter in HuikanSearchActivity: "0" 未出图,
	 * "1" 已出图, "2" 签单, "3" 失单, "4" 危机. Any other value hides the badge.
	 */
	private String[] status = {"未出图","已出图","签单","失单","危机"};
	
	public void setFollowInterface(KehuFollowInterface followInterface) {
		this.followInterface = followInterface;
	}
	
	public ThirdKehuAdapter(Context context, List<ThirdKehuBean> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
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
		ThirdKehu_ViewHolder viewHolder = null;
		// Inflates once per new row and keeps all five views in the holder, so a recycled row
		// needs no lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adpter_c5_thirdkehu, null);
			viewHolder = new ThirdKehu_ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.adpter_c5_name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.adpter_c5_time);
			viewHolder.comment = (TextView) convertView.findViewById(R.id.adpter_c5_comment);
			viewHolder.status = (TextView) convertView.findViewById(R.id.adpter_c5_status);
			viewHolder.relate = (RelativeLayout) convertView.findViewById(R.id.adpter_c5_relate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ThirdKehu_ViewHolder) convertView.getTag();
		}
		final ThirdKehuBean tkb = list.get(position);
		
		// Rebound on every call, so a recycled row reports the customer it shows now.
		viewHolder.relate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (followInterface != null) {
					followInterface.kehuFollowClickAction(tkb);
				}
			}
		});
		
		viewHolder.name.setText(tkb.getCust_name());
		viewHolder.time.setText(tkb.getAdd_time());
		viewHolder.comment.setText(tkb.getCc_chat());
		
		// Hidden first, because a recycled row may still show the badge of the customer it held
		// before.
		viewHolder.status.setVisibility(View.GONE);
		// Builds each index as text and compares it to bs_id. For example, bs_id "2" matches at i
		// = 2, so the badge shows status[2]. A null, "5" or " 2" matches no index, and the badge
		// stays hidden.
		for (int i = 0; i < status.length; i++) {
			if (("" + i).equals(tkb.getBs_id())) {
				viewHolder.status.setVisibility(View.VISIBLE);
				viewHolder.status.setText(status[i]);
			}
		}
		return convertView;
	}
	
	private final class ThirdKehu_ViewHolder {
		public TextView name;
		public TextView time;
		public TextView comment;
		public TextView status;
		public RelativeLayout relate;
	}
}
