/*
 * Supplies one ImageView cell per image URL to a grid. getCount is the size of the URL list.
 * getView inflates a cell only when no recycled view is passed in, keeps the cell's ImageView in a
 * holder stored as the view tag, and then asks the shared ImageLoader to load the URL at that
 * position into it. The list is held by reference, not copied, so changes the caller makes to it
 * appear once the adapter is told its data changed.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordenix.displaycloud.R;

import java.util.List;

/**
 * One image per cell of the image grid in a follow-up row. The list holds the image URLs.
 */
public class NoScrollGridAdapter extends BaseAdapter
{
    private Context context;
    private List<String> list;
    /**
     * Built once from the given context and reused for every cell this adapter inflates.
     */
    private LayoutInflater mInflater;
    
    public NoScrollGridAdapter(Context context1, List<String> list1)
    {
        context = context1;
        list = list1;
        mInflater = LayoutInflater.from(context1);
    }

    @Override
    public int getCount()
    {
        // Read from the held list on each call, so an empty list gives an empty grid; a null list
        // throws here.
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NoScrollGridAdapter_ViewHolder holder;
        if(convertView == null)
        {
            holder = new NoScrollGridAdapter_ViewHolder();
            // Inflated with no parent view, so the grid supplies the cell's layout params instead
            // of the root element of the XML.
            convertView = mInflater.inflate(R.layout.adpter_c9_cellimg, null);
            holder.img = (ImageView)convertView.findViewById(R.id.adpter_c9_img);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled cell already carries its holder, so findViewById runs once per inflated
            // cell rather than on every bind.
            holder = (NoScrollGridAdapter_ViewHolder)convertView.getTag();
        }
        // Rebuilt on every bind. The icon drawable shows while an image loads and when it fails.
        // Images go to the disk cache only, and RGB_565 decoding uses two bytes per pixel with no
        // alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                                            .showImageOnLoading(R.drawable.icon)
                                                            .showImageOnFail(R.drawable.icon)
                                                            .cacheInMemory(false)
                                                            .cacheOnDisk(true)
                                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                                            .build();
        // Starts an asynchronous load of this position's URL. Until it finishes, the loading
        // drawable from the options fills the cell.
        ImageLoader.getInstance().displayImage(list.get(position), holder.img, options);
        return convertView;
    }
    
    private final class NoScrollGridAdapter_ViewHolder
    {
        public ImageView img;
    }
}
