/*
 * Binds a list of ExhDetailBean records to list rows, each showing a name, a booth-type label, a
 * telephone and a contact-state badge. getView reuses rows through a view holder kept in the
 * view's tag, so each bind must reset every widget it touches. A row's call button wraps the
 * record's telephone in a Part4ContactBean and hands it to the delegate set through setDelegate.
 * The adapter reads the caller's list directly, so changes to it appear only after the adapter is
 * notified.
 */
package com.nordenix.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenix.addview.MyButton;
import com.nordenix.bean.ExhDetailBean;
import com.nordenix.bean.Part4ContactBean;
import com.nordenix.displaycloud.R;
import com.nordenix.interfaces.MakePhoneCallInterface;

import java.util.ArrayList;

public class ExhibitionDetailAdapter extends BaseAdapter {
	ArrayList<ExhDetailBean> list = null;
	Context context=null;
    LayoutInflater mInflater=null;
    /**
     * Receives call-button taps. It may stay null, and then taps do nothing.
     */
    MakePhoneCallInterface delegate;
    public void setDelegate(MakePhoneCallInterface delegate) {
		this.delegate = delegate;
	}
    public ExhibitionDetailAdapter(ArrayList<ExhDetailBean> list,Context context){
    	this.list=list;
    	this.context=context;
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ExhibitionDetail_ViewHolder viewHolder ;
		// A row is inflated only when there is no recycled one. Its widgets are looked up once and
		// kept in the tag, so later binds skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adpter_b8_exhdetail_cell, null);
			viewHolder = new ExhibitionDetail_ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.adpter_b8_name);
			viewHolder.status = (TextView) convertView.findViewById(R.id.adpter_b8_status);
			viewHolder.tel = (TextView) convertView.findViewById(R.id.adpter_b8_tel);
			viewHolder.att = (TextView) convertView.findViewById(R.id.adpter_b8_att);
			viewHolder.call = (MyButton) convertView.findViewById(R.id.adpter_b8_call);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ExhibitionDetail_ViewHolder) convertView.getTag();
		}
		final ExhDetailBean exhDetailBean = list.get(position);
		
		System.out.print("=============================="+"@@"+exhDetailBean.toString());
		
		// A new listener is set on every bind, so a recycled button dials the telephone of the
		// record it now shows, not the one it showed before.
		viewHolder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null) {
					Part4ContactBean pcb = new Part4ContactBean();
					pcb.setPhone(exhDetailBean.getTelephone());
					delegate.makePhoneCallClickAction(pcb);
				}
			}
		});
		
		
		viewHolder.name.setText(exhDetailBean.getJc_name());
		String boothTypeLabel = context.getResources().getString(R.string.cell_text_232);
		String phoneLabel = context.getResources().getString(R.string.cell_text_233);
		
		// Any option type other than the string "1", null included, gets the second fixed label.
		if ("1".equals(exhDetailBean.getOption_type())) {
			viewHolder.att.setText(boothTypeLabel+": 标摊");
		}else{
			viewHolder.att.setText(boothTypeLabel+": 特装");
		}
		// A missing telephone can arrive as null or as the text "null"; both show the localized
		// no-phone text instead.
		if (exhDetailBean.getTelephone() == null || "null".equals(exhDetailBean.getTelephone())) {
			String noPhoneText = context.getResources().getString(R.string.cell_text_234);
			viewHolder.tel.setText(phoneLabel+": "+noPhoneText);
		}else{
			viewHolder.tel.setText(phoneLabel+": "+exhDetailBean.getTelephone());
		}
		
		
		// A null or "null" state hides the badge. Any other value must be an integer string, since
		// parseInt throws NumberFormatException otherwise. VISIBLE is set first because a recycled
		// row may arrive hidden. States 1, 2 and 3 each pick a background and a label; any other
		// number, such as 0 or 4, hides the badge again.
		if (exhDetailBean.getState() == null || "null".equals(exhDetailBean.getState())) {
			viewHolder.status.setVisibility(View.GONE);
		}else{
			viewHolder.status.setVisibility(View.VISIBLE);
			int sta = Integer.parseInt(exhDetailBean.getState());
			if (sta == 1) {
				viewHolder.status.setBackground(context.getResources().getDrawable(R.drawable.pinglun_status_radiu));
				viewHolder.status.setText("联系不上");
			}else if (sta == 2) {
				viewHolder.status.setBackground(context.getResources().getDrawable(R.drawable.a3_statu2));
				viewHolder.status.setText("需要联系");
			}else if (sta == 3) {
				viewHolder.status.setText("已经联系");
				viewHolder.status.setBackground(context.getResources().getDrawable(R.drawable.a3_statu1));
			}else{
				viewHolder.status.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

	private final class ExhibitionDetail_ViewHolder {
		public TextView status;
		public TextView name;
		public TextView tel;
		public TextView att;
		public MyButton call;
	}
}
