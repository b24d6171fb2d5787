/*
 * Adapter that binds CommentBean entries into rows showing the user name, a formatted time and the
 * comment text. Rows reuse a holder kept in the view tag. getItem and getItemId return
 * placeholders.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenix.bean.CommentBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.StaticFunction;

import java.util.ArrayList;

public class CommentAdpter extends BaseAdapter {

    /**
     * Kept for the time formatting in getView.
     */
    private Context context;
    private ArrayList<CommentBean> list;
    private LayoutInflater mInflater;

    public CommentAdpter(Context context, ArrayList<CommentBean> list) {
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
        CommentAdpter_ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // three TextViews cached in a holder; otherwise the holder is read from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adpter_b5_cell, null);
            viewHolder = new CommentAdpter_ViewHolder();
            viewHolder.nameTextView = (TextView) convertView
                    .findViewById(R.id.adpter_text1_user_name);
            viewHolder.timeTextView = (TextView) convertView
                    .findViewById(R.id.adpter_text2_time);
            viewHolder.contextTextView = (TextView) convertView
                    .findViewById(R.id.adpter_text3_context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentAdpter_ViewHolder) convertView.getTag();
        }
        CommentBean cb = list.get(position);
        viewHolder.nameTextView.setText(cb.getUser_name());
        // getUdt() has to hold a decimal number string, because Long.parseLong throws
        // NumberFormatException on null, empty or non-numeric text, and that exception propagates
        // out of getView. The parsed long is passed with the context to
        // StaticFunction.dateFamatterString.
        viewHolder.timeTextView.setText(StaticFunction.dateFamatterString(
                Long.parseLong(cb.getUdt()), context));
        viewHolder.contextTextView.setText(cb.getComment());
        return convertView;
    }

    private final class CommentAdpter_ViewHolder {
        public TextView nameTextView;
        public TextView timeTextView;
        public TextView contextTextView;
    }
}
