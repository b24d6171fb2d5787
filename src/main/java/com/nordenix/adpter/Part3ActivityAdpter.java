/*
 * Binds a list of ActivityBean records to cells. Each cell shows user and customer names, the
 * content, up to four base64-decoded images, an address with a fallback text, a formatted date,
 * and reader and comment counts. Cells are recycled through a holder kept in the view's tag.
 * Tapping the company area passes that cell's bean to an optional Part3ActivityAdpterDelegate.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenix.bean.ActivityBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.StaticFunction;

import java.util.ArrayList;

public class Part3ActivityAdpter extends BaseAdapter
{
    private Context context;
    private ArrayList<ActivityBean> list;
    private LayoutInflater mInflater;
    
    /**
     * Null until set, and the company-area listener checks for null, so taps do nothing before a
     * delegate is given.
     */
    Part3ActivityAdpterDelegate part3ActivityAdpterDelegate = null;
    
    public Part3ActivityAdpter(Context context, ArrayList<ActivityBean> list){
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }
    
    public void setPart3ActivityAdpterDelegate(Part3ActivityAdpterDelegate pd){
        part3ActivityAdpterDelegate = pd;
    }
    
    /**
     * Callback that receives the bean of the cell whose company area was tapped.
     */
    public interface Part3ActivityAdpterDelegate{
        
        public void onCompanyClickAction(ActivityBean ab);
    }
    
    @Override
    public int getCount()
    {
        // The list must not be null, because the row count is read straight from it.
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
        // Reuses the holder stored in the tag when a cell is recycled, and builds and stores a new
        // one when a cell is first inflated.
        Part3ActivityAdpter_HolderView holderView = null;
        if(convertView == null)
        {
            convertView = mInflater.inflate(R.layout.adpter_a8_cell, null);
            holderView = new Part3ActivityAdpter_HolderView();
            holderView.user_nameTextView = (TextView)convertView.findViewById(R.id.adpter_a8_user_name);
            holderView.cust_nameTextView = (TextView)convertView.findViewById(R.id.adpter_a8_cust_name);
            holderView.contentTextView = (TextView)convertView.findViewById(R.id.adpter_a8_content);
            holderView.addressTextView = (TextView)convertView.findViewById(R.id.adpter_a8_address);
            holderView.udtTextView = (TextView)convertView.findViewById(R.id.adpter_a8_udt);
            holderView.readers_countTextView = (TextView)convertView.findViewById(R.id.adpter_a8_readers_count);
            holderView.comments_countTextView = (TextView)convertView.findViewById(R.id.adpter_a8_comments_count);
            holderView.tocompanyLinearLayout = (LinearLayout)convertView.findViewById(R.id.adpter_a8_tocompany);
            holderView.imagesLayout = (LinearLayout)convertView.findViewById(R.id.adpter_a8_img_linearlayout);
            holderView.imageView1 = (ImageView)convertView.findViewById(R.id.adpter_a8_img1);
            holderView.imageView2 = (ImageView)convertView.findViewById(R.id.adpter_a8_img2);
            holderView.imageView3 = (ImageView)convertView.findViewById(R.id.adpter_a8_img3);
            holderView.imageView4 = (ImageView)convertView.findViewById(R.id.adpter_a8_img4);
            convertView.setTag(holderView);
        }
        else
        {
            holderView = (Part3ActivityAdpter_HolderView)convertView.getTag();  
        }
        final ActivityBean ab = list.get(position);
        // The listener is replaced on every bind, so a recycled cell reports its current bean, not
        // the one it showed before.
        holderView.tocompanyLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if(part3ActivityAdpterDelegate!=null){
                    part3ActivityAdpterDelegate.onCompanyClickAction(ab);
                }
                
            }
        });
        holderView.user_nameTextView.setText(ab.getUser_name());
        holderView.cust_nameTextView.setText(ab.getCust_name());
        holderView.contentTextView.setText(ab.getContent());
        // A null or empty image list hides the whole image row.
        if(ab.getImages() == null || ab.getImages().size() == 0){
            holderView.imagesLayout.setVisibility(View.GONE);
        }else{
            holderView.imagesLayout.setVisibility(View.VISIBLE);
            ImageView[] arrs = {holderView.imageView1,holderView.imageView2,holderView.imageView3,holderView.imageView4};
            // Clears all four slots first, so a recycled cell shows no leftover images. For
            // example, if the previous item had 4 images and this one has 2, slots 3 and 4 end up
            // blank.
            for(ImageView img : arrs){
                img.setBackgroundDrawable(null);
                img.setImageBitmap(null);
            }
            // only as many images as there are image views are shown
            for(int i = 0;i < ab.getImages().size() && i < arrs.length;i++){
                ImageView img = arrs[i];
                String imgString = ab.getImages().get(i);
                // Each string is decoded from base64 into a bitmap on every bind, and nothing here
                // caches the result.
                Bitmap bitmap = StaticFunction.base64ToBitmap(imgString);
                img.setImageBitmap(bitmap);
            }
        }
        
        // If the location object is missing, or its address is null or empty, the placeholder
        // string cell_txt_175 is shown instead.
        if(ab.getGprs_doc() != null)
        {
            if((ab.getGprs_doc().getAddress() == null || ab.getGprs_doc().getAddress().length() <= 0))
            {
                holderView.addressTextView.setText(R.string.cell_txt_175);
            }
            else
            {
                holderView.addressTextView.setText(ab.getGprs_doc().getAddress());
            }
        }
        else
        {
            holderView.addressTextView.setText(R.string.cell_txt_175);
        }
        holderView.udtTextView.setText(StaticFunction.dateFamatterString(ab.getUdt(), context));
        // Appending "" turns the count into a String, so setText shows it as text. A bare int
        // would be read as a string resource id.
        holderView.readers_countTextView.setText(ab.getReaders_count()+"");
        holderView.comments_countTextView.setText(ab.getComments_count()+"");
        return convertView;
    }
    
    /**
     * Holds the cell's child views so a recycled cell skips every findViewById lookup.
     */
    private final class Part3ActivityAdpter_HolderView
    {
        private TextView user_nameTextView;
        private TextView addressTextView;
        private TextView udtTextView;
        private TextView cust_nameTextView;
        private TextView contentTextView;
        private TextView readers_countTextView;
        private TextView comments_countTextView;
        private LinearLayout tocompanyLinearLayout; 
        
        public ImageView imageView1;
        public ImageView imageView2;
        public ImageView imageView3;
        public ImageView imageView4;
        public LinearLayout imagesLayout;
    }

}
