/*
 * Binds a list of KehuGenjinBean records to list rows. Each row shows an avatar loaded by
 * ImageLoader, a name, a formatted date, the content text, an optional thumbnail grid, an address,
 * a panel that can be toggled open to show like and comment buttons, and a summary of readers and
 * comments. Rows are recycled through a view holder kept in the view's tag, so every bind resets
 * each view it touches. Taps on thumbnails, like and comment are passed to an optional
 * KehuGenjinInterface delegate together with the row position, and the delegate decides what
 * changes.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wcy.shapeimage.shapeimageview.CustomShapeImageView;
import com.nordenix.addview.NoScrollGridView;
import com.nordenix.bean.KehuGenjinBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.headpart.User;
import com.nordenix.interfaces.KehuGenjinInterface;

import java.util.ArrayList;
import java.util.List;

public class KehuGenjinAdpater2 extends BaseAdapter
{
    private Context context;
    private List<KehuGenjinBean> list;
    private LayoutInflater mInflater;
    
    /**
     * Optional receiver of row actions. Each listener that uses it checks for null first, so those
     * taps do nothing until setDelegate is called.
     */
    private KehuGenjinInterface delegate;
    
    public void setDelegate(KehuGenjinInterface delegate)
    {
        this.delegate = delegate;
    }
    
    /**
     * Keeps the caller's list reference, so items the caller adds or removes appear after the
     * adapter is notified of the change.
     */
    public KehuGenjinAdpater2(Context context, List<KehuGenjinBean> list)
    {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Holder that caches the row's child views, so a recycled row skips every findViewById
        // lookup.
        KehuGenjinAdpater_ViewHolder holder;
        if(convertView == null)
        {
            holder = new KehuGenjinAdpater_ViewHolder();
            convertView = mInflater.inflate(R.layout.adpter_c8_kehugenjin2, null);
            holder.gridView = (NoScrollGridView)convertView.findViewById(R.id.adpter_c8_gridview2);
            holder.logo = (CustomShapeImageView)convertView.findViewById(R.id.adpter_c8_logo2);
            holder.user_name = (TextView)convertView.findViewById(R.id.adpter_c8_user_name2);
            holder.udt = (TextView)convertView.findViewById(R.id.adpter_c8_udt2);
            holder.content = (TextView)convertView.findViewById(R.id.adpter_c8_content2);
            holder.address = (TextView)convertView.findViewById(R.id.adpter_c8_address2);
            holder.commentclick = (RelativeLayout)convertView.findViewById(R.id.adpter_c8_commentclick2);
            holder.addressclick = (RelativeLayout)convertView.findViewById(R.id.adpter_c8_addressclick2);
            holder.showzanpin = (LinearLayout)convertView.findViewById(R.id.adpter_c8_showzanpin2);
            holder.zan = (RelativeLayout)convertView.findViewById(R.id.adpter_c8_zan2);
            holder.zan_text = (TextView)convertView.findViewById(R.id.adpter_c8_zan_text2);
            holder.ping = (RelativeLayout)convertView.findViewById(R.id.adpter_c8_pin2);
            holder.comment_linear = (LinearLayout)convertView.findViewById(R.id.adpter_c8_comment_linear2);
            holder.readers = (LinearLayout)convertView.findViewById(R.id.adpter_c8_readers2);
            holder.reader_text = (TextView)convertView.findViewById(R.id.adpter_c8_reader_text2);
            holder.comment_line = convertView.findViewById(R.id.adpter_c8_comment_line2);
            holder.comments_text = (TextView)convertView.findViewById(R.id.adpter_c8_comments_text2);
            // Storing the holder in the tag is what lets the else branch recover it when the row
            // is reused.
            convertView.setTag(holder);
        }
        else
        {
            holder = (KehuGenjinAdpater_ViewHolder)convertView.getTag();
        }
        // The options are rebuilt on each bind. The same icon shows while loading and on failure,
        // images are cached on disk but not in memory, and RGB_565 uses 2 bytes per pixel instead
        // of the 4 that ARGB_8888 uses.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                                            .showImageOnLoading(R.drawable.icon)//加载中显示
                                                            .showImageOnFail(R.drawable.icon)
                                                            .cacheInMemory(false)//不缓存到内存
                                                            .cacheOnDisk(true)//缓存到SD卡中
                                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                                            .build();
        // Declared final so the click listeners below can capture this row's bean.
        final KehuGenjinBean kgb = list.get(position);
        ImageLoader.getInstance().displayImage(kgb.getLogo(), holder.logo, options);
        holder.user_name.setText(kgb.getUser_name());
        holder.udt.setText(StaticFunction.dateFamatterString(kgb.getUdt(), context));
        {
            holder.content.setText(kgb.getContent());
        }
        // The small images fill the grid, and the source list is captured so a tap hands the
        // delegate the full-size list.
        List<String> imgs = kgb.getImg_small();
        final ArrayList<String> big = kgb.getImg_source();
        // A null or empty list hides the grid. Otherwise a new grid adapter is set on each bind,
        // so a recycled row never shows the thumbnails of its previous item.
        if(imgs == null || imgs.size() == 0)
        {
            holder.gridView.setVisibility(View.GONE);
        }
        else
        {
            holder.gridView.setVisibility(View.VISIBLE);
            NoScrollGridAdapter noScrollGridAdapter = new NoScrollGridAdapter(context, imgs);
            holder.gridView.setAdapter(noScrollGridAdapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i,long id)
                {
                    if(delegate != null)
                    {
                        // Passes the full-size list, the tapped thumbnail index i and the row
                        // position. For example, tapping the second thumbnail in row 3 gives (big,
                        // 1, 3).
                        delegate.gridViewClick(big, i, position);
                    }
                }
            });
        }
        // The empty check only decides whether the address text and its listener are set. The
        // address row is hidden in both branches.
        if(kgb.getGprs_doc().getAddress() == null || kgb.getGprs_doc().getAddress().length() == 0)
        {
            holder.addressclick.setVisibility(View.GONE);
        }
        else
        {
            holder.addressclick.setVisibility(View.GONE);
            holder.address.setText(kgb.getGprs_doc().getAddress());
            holder.addressclick.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    if(delegate != null)
                    {
                    }
                }
            });
        }
        // Final copy of the holder so the anonymous listeners can reach this row's views.
        final KehuGenjinAdpater_ViewHolder holder1 = holder;
        // Closes the panel on every bind, so a recycled row does not stay open with the state of
        // the item it showed before.
        holder.showzanpin.setVisibility(View.GONE);
        // Toggles the panel between GONE and VISIBLE. This works even without a delegate, because
        // it never calls it.
        holder.commentclick.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if(holder1.showzanpin.getVisibility() == View.GONE)
                {
                    holder1.showzanpin.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder1.showzanpin.setVisibility(View.GONE);
                }
            }
        });
        
        boolean zanPraised;
        // The current user counts as having liked the item when their user id is in the reader id
        // list. For example, the ids ["a","b"] with user "b" give true, and the label becomes
        // text_286.
        List<String> zanList = kgb.getReaderIds();
        if(zanList != null && zanList.size() > 0 && zanList.contains(User.getUser(context).getUserId()))
        {
            zanPraised = true;
        }
        else
        {
            zanPraised = false;
        }
        if(zanPraised == true)
        {
            holder.zan_text.setText(R.string.text_286);
        }
        else
        {
            holder.zan_text.setText(R.string.text_285);
        }
        
        // The liked flag is captured at bind time and passed as is. The adapter never flips it, so
        // the label changes only after the data changes and the row is rebound.
        final boolean zanPraised1 = zanPraised;
        holder.zan.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if(delegate != null)
                {
                    // Closes the panel before handing the action to the delegate.
                    holder1.showzanpin.setVisibility(View.GONE);
                    delegate.zanClickAction(kgb, zanPraised1, position);
                }
            }
        });
        
        holder.ping.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if(delegate != null)
                {
                    holder1.showzanpin.setVisibility(View.GONE);
                    delegate.pingClickAction(kgb, position);
                }
            }
        });
        
        // Four cases: if both lists are null or empty the block is hidden. Readers alone show a
        // comma-joined line. Comments alone show newline-joined lines. When both are present they
        // are shown with the divider between them.
        List<String> readers = kgb.getReaders();
        List<String> comments = kgb.getComments();
        if((readers == null || readers.size() == 0) && (comments == null || comments.size() == 0))
        {
            holder.comment_linear.setVisibility(View.GONE);
        }
        else
        {
            if((readers != null && readers.size() != 0) && (comments == null || comments.size() == 0))
            {
                holder.comment_linear.setVisibility(View.VISIBLE);
                holder.comment_line.setVisibility(View.GONE);
                holder.readers.setVisibility(View.VISIBLE);
                holder.comments_text.setVisibility(View.GONE);
                StringBuffer sb = new StringBuffer();
                // A separator is appended after every name except the last, so ["A","B","C"]
                // becomes "A,B,C".
                for(int i = 0;i < readers.size();i++)
                {
                    if(i != readers.size() - 1)
                    {
                        sb.append(readers.get(i)).append(",");
                    }
                    else
                    {
                        sb.append(readers.get(i));
                    }
                }
                holder.reader_text.setText(sb.toString());
            }
            else if((readers == null || readers.size() == 0) && (comments != null && comments.size() != 0))
            {
                holder.comment_linear.setVisibility(View.VISIBLE);
                holder.comment_line.setVisibility(View.GONE);
                holder.readers.setVisibility(View.GONE);
                holder.comments_text.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                // Each comment goes on its own line, with no trailing newline after the last one.
                for(int i = 0;i < comments.size();i++)
                {
                    if(i != comments.size() - 1)
                    {
                        sb.append(comments.get(i)).append("\n");
                    }
                    else
                    {
                        sb.append(comments.get(i));
                    }
                }
                holder.comments_text.setText(sb.toString());
            }
            else if((readers != null && readers.size() != 0) && (comments != null && comments.size() != 0))
            {
                holder.comment_linear.setVisibility(View.VISIBLE);
                // The divider is shown only in this branch, where both the reader line and the
                // comments are visible.
                holder.comment_line.setVisibility(View.VISIBLE);
                holder.readers.setVisibility(View.VISIBLE);
                holder.comments_text.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                for(int i = 0;i < readers.size();i++)
                {
                    if(i != readers.size() - 1)
                    {
                        sb.append(readers.get(i)).append(",");
                    }
                    else
                    {
                        sb.append(readers.get(i));
                    }
                }
                holder.reader_text.setText(sb.toString());
                StringBuffer sb2 = new StringBuffer();
                for(int i = 0;i < comments.size();i++)
                {
                    if(i != comments.size() - 1)
                    {
                        sb2.append(comments.get(i)).append("\n");
                    }
                    else
                    {
                        sb2.append(comments.get(i));
                    }
                }
                holder.comments_text.setText(sb2.toString());
            }
        }
        return convertView;
    }
    
    /**
     * View references filled once per inflated row and reused on every later bind of that row.
     */
    private final class KehuGenjinAdpater_ViewHolder
    {
        public NoScrollGridView gridView;
        public CustomShapeImageView logo;
        public TextView user_name;
        public TextView udt;
        public TextView content;
        public TextView address;
        public RelativeLayout commentclick;
        public RelativeLayout addressclick;
        public LinearLayout showzanpin;
        public RelativeLayout zan;
        public TextView zan_text;
        public RelativeLayout ping;
        public LinearLayout comment_linear;
        public LinearLayout readers;
        public TextView reader_text;
        public View comment_line;
        public TextView comments_text;
    }
}
