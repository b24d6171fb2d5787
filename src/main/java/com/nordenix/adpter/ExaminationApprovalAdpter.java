/*
 * Adapter that binds each ExaApprovalBean to five text fields per row, filled in order from
 * getCust_name, getAdder, getB_name, getBs_name and getAdd_time. Rows are recycled through a
 * holder kept in the view tag. A null value is written as an empty string. getItem and getItemId
 * return placeholders, so data is read only from the list by position.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenix.bean.ExaApprovalBean;
import com.nordenix.displaycloud.R;

import java.util.ArrayList;

public class ExaminationApprovalAdpter extends BaseAdapter {
    /**
     * Package-private and set once by the constructor; list must be non-null before getCount is
     * called.
     */
    Context context = null;
    LayoutInflater mInflater = null;
    ArrayList<ExaApprovalBean> list = null;

    public ExaminationApprovalAdpter(Context context,
                                     ArrayList<ExaApprovalBean> list) {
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
        ExaminationApproval_ViewHolder viewHolder = null;

        // A null convertView means there is no row to recycle, so the cell layout is inflated and
        // its five TextViews cached in a holder; otherwise the holder comes back from the tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.adpter_b9_exapproval_cell,
                    null);
            viewHolder = new ExaminationApproval_ViewHolder();

            viewHolder.textView1 = (TextView) convertView
                    .findViewById(R.id.adpter_b9_text1);
            viewHolder.textView2 = (TextView) convertView
                    .findViewById(R.id.adpter_b9_text2);
            viewHolder.textView3 = (TextView) convertView
                    .findViewById(R.id.adpter_b9_text3);
            viewHolder.textView4 = (TextView) convertView
                    .findViewById(R.id.adpter_b9_text4);
            viewHolder.textView5 = (TextView) convertView
                    .findViewById(R.id.adpter_b9_text5);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExaminationApproval_ViewHolder) convertView.getTag();
        }
        ExaApprovalBean eb = list.get(position);
        // Every field is written on each call, null included, because a recycled row would
        // otherwise keep the text of the row it showed before.
        if (eb.getCust_name() != null) {
            viewHolder.textView1.setText(eb.getCust_name());
        } else {
            viewHolder.textView1.setText("");
        }
        if (eb.getAdder() != null) {
            viewHolder.textView2.setText(eb.getAdder());
        } else {
            viewHolder.textView2.setText("");
        }
        if (eb.getB_name() != null) {
            viewHolder.textView3.setText(eb.getB_name());
        } else {
            viewHolder.textView3.setText("");
        }
        if (eb.getBs_name() != null) {
            viewHolder.textView4.setText(eb.getBs_name());
        } else {
            viewHolder.textView4.setText("");
        }
        if (eb.getAdd_time() != null) {
            viewHolder.textView5.setText(eb.getAdd_time());
        } else {
            viewHolder.textView5.setText("");
        }

        return convertView;
    }

    /**
     * textView1 to textView5 map in order to adpter_b9_text1 to adpter_b9_text5 and receive the
     * five bean values in the order listed above.
     */
    private final class ExaminationApproval_ViewHolder {
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;
        public TextView textView5;
    }
}
