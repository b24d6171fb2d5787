/*
 * List adapter that shows each Part3CustBean's customer name and reveals a marker image only on
 * the row whose id equals selectId. Rows are inflated once and then reused through a view holder
 * kept as the view's tag. getItem and getItemId return placeholders, so row data is reached only
 * through the backing list by position.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.bean.Part3CustBean;
import com.nordenix.displaycloud.R;

import java.util.ArrayList;

public class BeVisitedCustAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<Part3CustBean> list;
    private LayoutInflater mInflater;
    /**
     * Set only in the constructor, so the highlighted row stays fixed for the life of this
     * adapter.
     */
    private Integer selectId;

    public BeVisitedCustAdapter(Context context,ArrayList<Part3CustBean> list,Integer selectId){
        this.context = context;
        this.list = list;
        this. selectId = selectId;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        BeVisitedCust_ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views cached in a holder; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adpter_a6_cell, null);
            viewHolder = new BeVisitedCust_ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.adpter_a6_txt);

            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.adpter_a6_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BeVisitedCust_ViewHolder) convertView.getTag();
        }
        Part3CustBean bvcb = list.get(position);
        viewHolder.textView.setText(bvcb.getCust_name());
        // Both branches set visibility because a recycled row may still show the previous row's
        // marker. A null get_id() throws here, while a null selectId simply matches no row.
        if (bvcb.get_id().equals(selectId)) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private final class BeVisitedCust_ViewHolder {
        public TextView textView;
        public ImageView imageView;

    }
}
