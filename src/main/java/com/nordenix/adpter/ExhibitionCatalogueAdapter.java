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
        String text206 = context.getResources().getString(R.string.cell_text_206) + ": ";
        String textforecastDate =text206+ eb.getOpendate();
        viewHolder.text2.setText(textforecastDate);
        String text235 = context.getResources().getString(R.string.cell_text_235) + ": ";
        String text_235 =text235+ eb.getExh_name();
        viewHolder.text3.setText(text_235);
        String text236 = context.getResources().getString(R.string.cell_text_236) ;
        String text237 = context.getResources().getString(R.string.cell_text_237);
        String text_2362372017 = text236 + "/" + text237 + ": ";
        String text_236237 = text_2362372017+eb.getJ_count() + "/"
                + eb.getUpload_num();
        viewHolder.text4.setText(text_236237);

        return convertView;
    }

    private final class ExhibitionCatalogue_ViewHolder {
        public TextView text1;
        public TextView text2;
        public TextView text3;
        public TextView text4;

    }
}
