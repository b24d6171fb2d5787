/*
 * Backs a list of customers with one text row each. getView inflates the row layout only when no
 * recycled view is given, keeps the row's TextView in a holder set as the view tag, and writes the
 * name of the bean at that position. The caller's ArrayList is read by reference on every call,
 * and the adapter builds no data of its own.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenix.bean.Part3CustBean;
import com.nordenix.displaycloud.R;

import java.util.ArrayList;

/**
 * One row per customer, showing its name.
 */
public class Part3AllCustAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<Part3CustBean> list;
    private LayoutInflater mInflater;

    public Part3AllCustAdapter(Context context,ArrayList<Part3CustBean> list){
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Follows the caller's list as it stands; an empty list shows no rows.
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        Part3AllCust_ViewHolder viewHolder = null;
        // A recycled row brings its holder in the tag, so the TextView lookup happens once per
        // inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adpter_a7_cell, null);
            viewHolder = new Part3AllCust_ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.adpter_a7_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Part3AllCust_ViewHolder) convertView.getTag();
        }
        // position must lie within the list, which holds when getCount reports the same list's
        // size.
        Part3CustBean pcb = list.get(position);
        viewHolder.textView.setText(pcb.getCust_name());
        return convertView;
    }

    private final class Part3AllCust_ViewHolder {
        public TextView textView;
    }
}
