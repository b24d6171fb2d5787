/*
 * Binds each KehuGenjinBean to a feed-style row showing the company name and logo, poster name,
 * formatted time, text, an image grid, an optional address, a like/comment menu and a footer of
 * readers and comments. The adapter holds no click logic of its own. Taps on the header, a grid
 * image, the address, like and comment go to the KehuGenjinInterface given to setDelegate,
 * together with the bean or the row position. These taps are dropped while no delegate is set.
 * Because rows are recycled through a holder tag, every bind sets the visibility of each optional
 * section, so a recycled row does not keep a previous row's state. Logos load through the
 * Universal Image Loader singleton, which must be initialised before the first bind.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class KehuGenjinAdpater extends BaseAdapter {
    private Context context;
    private List<KehuGenjinBean> list;
    private LayoutInflater mInflater;
    /**
     * The delegate may stay null; each click handler checks it and does nothing while it is unset.
     */
    private KehuGenjinInterface delegate;

    /**
     * The listeners read this field when a tap happens, not when the row is bound. A delegate set
     * after rows are already on screen still receives their taps.
     */
    public void setDelegate(KehuGenjinInterface delegate) {
        this.delegate = delegate;
    }

    public KehuGenjinAdpater(Context context, List<KehuGenjinBean> list) {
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
        // Returns no item and an id of 0; the delegate receives beans and positions directly
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final KehuGenjinAdpater_ViewHolder holder;
        // Views are looked up once per inflated row and cached in the holder. The holder is stored
        // as the row's tag and read back when the list passes in a recycled row.
        if (convertView == null) {
            holder = new KehuGenjinAdpater_ViewHolder();
            convertView = mInflater.inflate(R.layout.adpter_c8_kehugenjin,
                    null);
            holder.gridView = (NoScrollGridView) convertView
                    .findViewById(R.id.adpter_c8_gridview);

            holder.relate = (RelativeLayout) convertView
                    .findViewById(R.id.adpter_c8_relate);
            holder.cust_name = (TextView) convertView
                    .findViewById(R.id.adpter_c8_cust_name);
            holder.logo = (CustomShapeImageView) convertView
                    .findViewById(R.id.adpter_c8_logo);
            holder.user_name = (TextView) convertView
                    .findViewById(R.id.adpter_c8_user_name);
            holder.udt = (TextView) convertView.findViewById(R.id.adpter_c8_udt);
            holder.content = (TextView) convertView
                    .findViewById(R.id.adpter_c8_content);
            holder.address = (TextView) convertView
                    .findViewById(R.id.adpter_c8_address);
            holder.adddressImage = (ImageView) convertView
                    .findViewById(R.id.adpter_c8_img_logo);
            holder.commentclick = (RelativeLayout) convertView
                    .findViewById(R.id.adpter_c8_commentclick);
            holder.showzanpin = (LinearLayout) convertView
                    .findViewById(R.id.adpter_c8_showzanpin);
            holder.zan = (RelativeLayout) convertView
                    .findViewById(R.id.adpter_c8_zan);
            holder.zan_text = (TextView) convertView
                    .findViewById(R.id.adpter_c8_zan_text);
            holder.ping = (RelativeLayout) convertView
                    .findViewById(R.id.adpter_c8_pin);

            holder.comment_linear = (LinearLayout) convertView
                    .findViewById(R.id.adpter_c8_comment_linear);
            holder.readers = (LinearLayout) convertView
                    .findViewById(R.id.adpter_c8_readers);
            holder.reader_text = (TextView) convertView
                    .findViewById(R.id.adpter_c8_reader_text);
            holder.comment_line = convertView
                    .findViewById(R.id.adpter_c8_comment_line);
            holder.comments_text = (TextView) convertView
                    .findViewById(R.id.adpter_c8_comments_text);

            convertView.setTag(holder);
        } else {
            holder = (KehuGenjinAdpater_ViewHolder) convertView.getTag();
        }

        // The options are rebuilt on every bind. The icon drawable shows while loading and on
        // failure, and images are cached on disk but not in memory. RGB_565 decoding uses two
        // bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon)
                .showImageOnFail(R.drawable.icon).cacheInMemory(false)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // kgb and position are final, so the anonymous listeners below capture this row's bean and
        // index. A recycled row gets new listeners on its next bind, which replace the old ones.
        final KehuGenjinBean kgb = list.get(position);
        holder.relate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.companyClickAction(kgb);
                }
            }
        });
        holder.cust_name.setText(kgb.getCust_name());
        ImageLoader.getInstance().displayImage(kgb.getLogo(), holder.logo,
                options);
        holder.user_name.setText(kgb.getUser_name());
        holder.udt.setText(StaticFunction.dateFamatter(kgb.getUdt()));
        holder.content.setText(kgb.getContent());
        // small decides what the grid shows, while source is passed unchanged to the delegate with
        // the tapped index and the row position. For example, tapping the third thumbnail of row 4
        // calls gridViewClick(source, 2, 4).
        List<String> small = kgb.getImg_small();// 显示的图片数组
        final ArrayList<String> source = kgb.getImg_source();
        // A null or empty thumbnail list hides the grid. Otherwise a new NoScrollGridAdapter is
        // built on each bind.
        if (small != null && small.size() != 0) {
            holder.gridView.setVisibility(View.VISIBLE);
            // 加载多个图片的gridview适配器
            NoScrollGridAdapter gridadapter = new NoScrollGridAdapter(context, small);
            holder.gridView.setAdapter(gridadapter);
            holder.gridView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int i, long id) {
                    if (delegate != null) {
                        delegate.gridViewClick(source, i, position);
                    }
                }
            });
        } else {
            holder.gridView.setVisibility(View.GONE);
        }
        // getGprs_doc() must not return null here or this line throws. The address and its icon
        // show only when there is an address; tapping it opens the place.
        if (kgb.getGprs_doc().getAddress() != null
                && kgb.getGprs_doc().getAddress().length() != 0) {
            holder.adddressImage.setVisibility(View.VISIBLE);
            holder.address.setVisibility(View.VISIBLE);
            // 设置地址
            holder.address.setText(kgb.getGprs_doc().getAddress());
            // The tap hands over the bean's location object and the row position, not the address
            // text.
            holder.address.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.gprsClickAction(kgb.getGprs_doc(), position);
                    }
                }
            });
        } else {
            holder.adddressImage.setVisibility(View.GONE);
            holder.address.setVisibility(View.GONE);
        }
        // Toggles the like/comment panel, closed on every bind. Tapping like or comment hides it
        // again before calling the delegate.
        holder.showzanpin.setVisibility(View.GONE);
        holder.commentclick.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (holder.showzanpin.getVisibility() == View.GONE) {
                    holder.showzanpin.setVisibility(View.VISIBLE);
                } else {
                    holder.showzanpin.setVisibility(View.GONE);
                }
            }
        });

        // 判断是否点赞
        List<String> readerids = kgb.getReaderIds();// 阅读人id
        // True only when the current user's id from User.getUser(context) appears in readerIds; a
        // null or empty list counts as not liked. The value is fixed at bind time and passed to
        // zanClickAction, so the label changes only when the row is bound again.
        final boolean isPraised;//判断当前用户是否点赞
        if (readerids != null
                && readerids.size() > 0
                && readerids.contains(User.getUser(context).getUserId())) {
            isPraised = true;
        } else {
            isPraised = false;
        }
        if (isPraised) {
            holder.zan_text.setText(R.string.text_286);
        } else {
            holder.zan_text.setText(R.string.text_285);
        }
        // The menu closes only when a delegate is set; with no delegate, a tap leaves it open.
        holder.zan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    holder.showzanpin.setVisibility(View.GONE);
                    delegate.zanClickAction(kgb, isPraised, position);
                }
            }
        });

        holder.ping.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    holder.showzanpin.setVisibility(View.GONE);
                    delegate.pingClickAction(kgb, position);
                }
            }
        });

        List<String> readers = kgb.getReaders();//阅读人数组
        List<String> comments = kgb.getComments();//评论人数组
        // The footer shows when either list has entries, and the three inner branches cover
        // readers only, comments only, and both. The divider line shows only in the case with
        // both.
        if ((readers != null && readers.size() != 0)
                || (comments != null && comments.size() != 0)) {
            if (readers != null && readers.size() != 0
                    && (comments == null || comments.size() == 0)) {
                holder.comment_linear.setVisibility(View.VISIBLE);
                holder.comment_line.setVisibility(View.GONE);
                holder.readers.setVisibility(View.VISIBLE);
                holder.comments_text.setVisibility(View.GONE);
                StringBuffer sb = new StringBuffer();
                // The last reader gets no trailing separator, so readers [A, B, C] become "A,B,C"
                // on one line.
                for (int i = 0; i < readers.size(); i++) {

                    if (i == readers.size() - 1) {
                        sb.append(readers.get(i));
                    } else {
                        sb.append(readers.get(i)).append(",");
                    }
                }
                holder.reader_text.setText(sb.toString());
            } else if ((readers == null || readers.size() == 0)
                    && (comments != null && comments.size() != 0)) {
                holder.comment_linear.setVisibility(View.VISIBLE);
                holder.comment_line.setVisibility(View.GONE);
                holder.readers.setVisibility(View.GONE);
                holder.comments_text.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                // Comments are joined one per line, so [x, y] become "x" and "y" on two lines,
                // with no newline after the last.
                for (int i = 0; i < comments.size(); i++) {
                    if (i == comments.size() - 1) {
                        sb.append(comments.get(i));
                    } else {
                        sb.append(comments.get(i)).append("\n");
                    }
                }
                holder.comments_text.setText(sb.toString());
            } else if (readers != null && readers.size() != 0
                    && comments != null && comments.size() != 0) {
                holder.comment_linear.setVisibility(View.VISIBLE);
                holder.comment_line.setVisibility(View.VISIBLE);
                holder.readers.setVisibility(View.VISIBLE);
                holder.comments_text.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < readers.size(); i++) {

                    if (i == readers.size() - 1) {
                        sb.append(readers.get(i));
                    } else {
                        sb.append(readers.get(i)).append(",");
                    }
                }
                holder.reader_text.setText(sb.toString());
                StringBuffer sb1 = new StringBuffer();
                for (int i = 0; i < comments.size(); i++) {

                    if (i == comments.size() - 1) {
                        sb1.append(comments.get(i));
                    } else {
                        sb1.append(comments.get(i)).append("\n");
                    }
                }
                holder.comments_text.setText(sb1.toString());
            }
        } else {
            // With neither readers nor comments, the whole footer is hidden, including the
            // divider.
            holder.comment_linear.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Cached views of one row. The like/comment menu, reader line and comment text are shown or
     * hidden on each bind.
     */
    private final class KehuGenjinAdpater_ViewHolder {
        public RelativeLayout relate;// 主布局
        public CustomShapeImageView logo;// 头像
        public TextView cust_name;// 公司名称
        public TextView user_name;// 用户名
        public TextView udt;// 时间
        public TextView content;// 内容
        public NoScrollGridView gridView;// 图片
        public ImageView adddressImage;// 地址图标
        public TextView address;// 地址
        public RelativeLayout commentclick;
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
