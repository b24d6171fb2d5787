/*
 * Lists work logs. Each row shows the author's avatar, loaded by the shared ImageLoader from the
 * bean's logo URL, followed by the author's real name, the add time and the content text. getView
 * inflates a row only when none is recycled and keeps its four views in a holder tag. Binding a
 * recycled row therefore only reads the caller's list by position and sets values.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordenix.bean.WorkReportBean;
import com.nordenix.displaycloud.R;

import java.util.List;

/**
 * One row per work log: the author's avatar (loaded from logoUrl), real name, time and text.
 */
public class WorkReportAdapter extends BaseAdapter {
    Context context = null;
    LayoutInflater mInflater = null;
    /**
     * Held by reference from the constructor; getCount and getView read it live.
     */
    List<WorkReportBean> list = null;

    public WorkReportAdapter(Context context, List<WorkReportBean> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        WorkReport_ViewHolder viewHolder = null;
        // Only new rows pay for inflation and the four findViewById calls; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adpter_c1_workreport, null);
            viewHolder = new WorkReport_ViewHolder();
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.adpter_c1_logo);
            viewHolder.name = (TextView) convertView.findViewById(R.id.adpter_c1_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.adpter_c1_time);
            viewHolder.contxt = (TextView) convertView.findViewById(R.id.adpter_c1_contxt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WorkReport_ViewHolder) convertView.getTag();
        }
        // Built anew on each bind. The icon drawable fills the logo while it loads and when it
        // fails. Images are cached on disk only, and RGB_565 decoding uses two bytes per pixel
        // with no alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon)
                .showImageOnFail(R.drawable.icon).cacheInMemory(false)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        WorkReportBean wrb = list.get(position);
        // Each bind starts a load for this row's URL into the holder's ImageView, so a recycled
        // row shows the loading icon until its own avatar arrives.
        ImageLoader.getInstance().displayImage(wrb.getLogoUrl(), viewHolder.logo, options);
        viewHolder.name.setText(wrb.getUser_realname());
        viewHolder.time.setText(wrb.getAddtime());
        viewHolder.contxt.setText(wrb.getContent());
        return convertView;
    }

    private final class WorkReport_ViewHolder {
        public ImageView logo;
        public TextView name;
        public TextView time;
        public TextView contxt;
    }
}
