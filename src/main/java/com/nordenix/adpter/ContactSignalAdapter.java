/*
 * Adapter for a contact list that draws a section header above the first contact in each run of
 * equal first_word values. Each row shows the header letter, the contact name and the customer
 * name. The header is shown at position 0 and wherever first_word differs from the previous
 * entry's value. Each group gets exactly one header only if the list is already ordered by
 * first_word.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.bean.ContactBean;
import com.nordenix.displaycloud.R;

import java.util.List;

public class ContactSignalAdapter extends BaseAdapter {

    private Context context;
    private List<ContactBean> list = null;
    private LayoutInflater mInflater;

    public ContactSignalAdapter(Context context, List<ContactBean> list) {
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
        ContactSignalAdapter_ViewHolder viewHolder;

        // On a null convertView the layout is inflated and its views cached in a holder stored as
        // the tag; recycled rows read that holder back.
        if (convertView == null) {
            viewHolder = new ContactSignalAdapter_ViewHolder();
            convertView = mInflater.inflate(R.layout.adpter_b1_view, null);
            viewHolder.relativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.adpter_b1_relative);
            viewHolder.linearLayout = (LinearLayout) convertView
                    .findViewById(R.id.adpter_b1_linear);
            viewHolder.headTextView = (TextView) convertView
                    .findViewById(R.id.adpter_b1_headtextview);
            viewHolder.nameTextView = (TextView) convertView
                    .findViewById(R.id.adpter_b1_textview);
            viewHolder.custTextView = (TextView) convertView
                    .findViewById(R.id.adpter_b1_cust);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactSignalAdapter_ViewHolder) convertView.getTag();
        }
        ContactBean cb = list.get(position);
        viewHolder.headTextView.setText(cb.getFirst_word());
        viewHolder.nameTextView.setText(cb.getContact_name());
        viewHolder.custTextView.setText(cb.getCust_name());
        // Position 0 always gets a header because there is no previous entry to compare with.
        if (position == 0) {
            viewHolder.relativeLayout.setVisibility(View.VISIBLE);
        } else {

            ContactBean previousCb = list.get(position - 1);
            // For example, first words A, A, B give the headers visible, hidden, visible. equals
            // is called on the previous entry's value, so a null first_word there throws.
            if (previousCb.getFirst_word().equals(cb.getFirst_word())) {
                // Visibility is set in every branch because a recycled row keeps the header state
                // of the row it showed before.
                viewHolder.relativeLayout.setVisibility(View.GONE);
            } else {
                viewHolder.relativeLayout.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private final class ContactSignalAdapter_ViewHolder {
        public TextView custTextView;

        public TextView nameTextView;
        public RelativeLayout relativeLayout;
        public LinearLayout linearLayout;
        public TextView headTextView;

    }
}
