/*
 * Adapter that renders ExhibitionBean entries as four text lines: the getJ_name value, then the
 * open date, hall and a pair of counts, each of the last three prefixed with a label from string
 * resources. Rows reuse a holder kept in the view tag. getItem and getItemId return placeholders.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenix.bean.ExhibitionBean;
import com.nordenix.displaycloud.R;

import java.util.ArrayList;

public class ExhibitionCatalogueAdapter extends BaseAdapter {
    ArrayList<ExhibitionBean> list = null;
    Context context = null;
    LayoutInflater mInflater = null;

    /**
     * Takes the list before the context, the reverse of the argument order used by the other
     * adapters here.
     */
    public ExhibitionCatalogueAdapter(ArrayList<ExhibitionBean> list,
                                      Context context) {
        this.list = list;
        this.context = context;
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
        ExhibitionCatalogue_ViewHolder viewHolder;
        // On a null convertView the layout is inflated and four TextViews cached in a new holder;
        // otherwise the holder is taken from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adpter_b7_exhibitioncatalogue, null);
            viewHolder =   new ExhibitionCatalogue_ViewHolder();
            viewHolder.text1=(TextView)convertView.findViewById(R.id.adpter_b7_text1);
            viewHolder.text2=(TextView)convertView.findViewById(R.id.adpter_b7_text2);
            viewHolder.text3=(TextView)convertView.findViewById(R.id.adpter_b7_text3);
            viewHolder.text4=(TextView)convertView.findViewById(R.id.adpter_b7_text4);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ExhibitionCatalogue_ViewHolder)convertView.getTag();
        }
        final ExhibitionBean eb = list.get(position);

        viewHolder.text1.setText(eb.getJ_name());
        // Labels are looked up on every getView call, and each prefix is the resource text
        // followed by ": ".
        String openDateLabel = context.getResources().getString(R.string.cell_text_206) + ": ";
        viewHolder.text2.setText(openDateLabel+ eb.getOpendate());
        String hallLabel = context.getResources().getString(R.string.cell_text_235) + ": ";
        viewHolder.text3.setText(hallLabel+ eb.getExh_name());
        String exhibitorsLabel = context.getResources().getString(R.string.cell_text_236) ;
        String uploadedLabel = context.getResources().getString(R.string.cell_text_237);
        // The fourth line joins two labels and two counts with slashes, so labels X and Y with
        // counts 12 and 5 give "X/Y: 12/5".
        String countsLabel = exhibitorsLabel + "/" + uploadedLabel + ": ";
        viewHolder.text4.setText(countsLabel+eb.getJ_count() + "/"
                + eb.getUpload_num());

        return convertView;
    }

    private final class ExhibitionCatalogue_ViewHolder {
        public TextView text1;
        public TextView text2;
        public TextView text3;
        public TextView text4;

    }
}
