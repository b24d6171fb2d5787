/*
 * Feeds an expandable list with six fixed group rows and, under the first group only, one child
 * row per HomeRankBean. Group 0 uses its own layout with a progress bar and an italic rank
 * numeral. Groups 1 to 5 each take an icon and a string picked from imgArr and textArr by group
 * index. Both view methods set convertView to null first, so every call inflates a new layout and
 * builds a new holder. getGroup and getChild return null and every id is 0, so nothing can be read
 * back through the adapter.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.addview.ColorProgressBar;
import com.nordenix.bean.HomeRankBean;
import com.nordenix.displaycloud.R;

import java.util.List;

/**
 * 首页
 */
public class HomeRankAdapter_CP extends BaseExpandableListAdapter{
	
	/**
	 * Both arrays are indexed by group position and hold six entries to match getGroupCount. Index
	 * 0 is not read, because group 0 takes the other branch in getGroupView.
	 */
	private int [] textArr = {R.string.home_text_238, R.string.home_text_239, R.string.home_text_240,
			R.string.home_text_241, R.string.home_text_242, R.string.home_text_243};
	private int [] imgArr = {R.drawable.em_cell113, R.drawable.em_cell108, R.drawable.em_cell109, 
			R.drawable.em_cell110, R.drawable.em_cell111, R.drawable.em_cell112};
	
	
	private Context context;
	private List<HomeRankBean> list;
	private LayoutInflater mInflater;
	

	public HomeRankAdapter_CP(Context context, List<HomeRankBean> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 获取一级目录列表的数量
	 */
	@Override
	public int getGroupCount() {
		// Fixed at six to match the length of textArr and imgArr; a larger value would make
		// getGroupView index past their end.
		return 6;
	}

	/**
	 * 获取二级标签的数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Only group 0 expands, with one ranking row per list entry, for example three beans give
		// three children. Groups 1 to 5 report none.
		if(groupPosition == 0){
			return list.size();
		}
		return 0;
	}

	/**
	 * 获取组对象
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	/**
	 * 获取组中孩子的对象
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// 不复用convertView，每次都重新加载布局
		convertView = null;
		// The group 0 header binds fixed values: the title text, a progress of 50 with its label,
		// and the rank text "2." in italics.
		if (groupPosition == 0) {
			HomeRankGroup0_ViewHolder holder = null;
			if (convertView == null) {
				holder = new HomeRankGroup0_ViewHolder();
				convertView = mInflater.inflate(R.layout.adpter_c3_homerankgroup, null);
				holder.rank_name = (TextView) convertView.findViewById(R.id.adpter_c3_textcontext);
				holder.progress = (ColorProgressBar) convertView.findViewById(R.id.adpter_c3_progress);
				holder.rank = (TextView) convertView.findViewById(R.id.adpter_c3_rank_textview);
				holder.rank_img = (ImageView) convertView.findViewById(R.id.adpter_c3_rankt_img);
				convertView.setTag(holder);
			}else{
				holder = (HomeRankGroup0_ViewHolder) convertView.getTag();
			}
			holder.rank_name.setText("目标");
			holder.progress.setProgress(50);
			holder.progress.setText("销售:10/100");
			// The typeface is read from the ziti.OTF asset again on every bind, since nothing
			// caches it.
			Typeface type = Typeface.createFromAsset(context.getAssets(), "ziti.OTF");
			holder.rank.setTypeface(type);
			// Html.fromHtml turns the <i> tag into an italic span rather than showing the tag as
			// text.
			String source= "<i>"+2+"."+"</i>";
			holder.rank.setText(Html.fromHtml(source));
		}else {
			HomeRankGroup_ViewHolder holder = null;
			if (convertView == null) {
				holder = new HomeRankGroup_ViewHolder();
				convertView = mInflater.inflate(R.layout.adpter_c2_homerankgroup, null);
				holder.img = (ImageView) convertView.findViewById(R.id.adpter_c2_img);
				holder.ctxt = (TextView) convertView.findViewById(R.id.adpter_c2_textcontext);
				holder.num = (TextView) convertView.findViewById(R.id.adpter_c2_textnum);
				convertView.setTag(holder);
			}else{
				holder = (HomeRankGroup_ViewHolder) convertView.getTag();
			}
			// Here groupPosition runs from 1 to 5, so group 3, for example, shows imgArr[3] and
			// textArr[3].
			holder.img.setBackgroundResource(imgArr[groupPosition]);
			holder.ctxt.setText(textArr[groupPosition]);
		}
		return convertView;
	}

	/**
	 * 设置子View的方法
	 * groupPosition: 第一级目录下标
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// 不复用convertView，每次都重新加载布局
		convertView = null;
		if(groupPosition == 0){
			HomeRankChild_ViewHolder holder = null;
			if (convertView == null) {
				holder = new HomeRankChild_ViewHolder();
				convertView = mInflater.inflate(R.layout.adpter_c4_homerankgroup, null);
				holder.rank_name = (TextView) convertView.findViewById(R.id.adpter_c4_texttitle);
				holder.img = (ImageView) convertView.findViewById(R.id.adpter_c4_img);
				holder.name = (TextView) convertView.findViewById(R.id.adpter_c4_textname);
				holder.progress = (ColorProgressBar) convertView.findViewById(R.id.adpter_c4_progress);
				holder.rank = (TextView) convertView.findViewById(R.id.adpter_c4_rank_textview);
				convertView.setTag(holder);
			}else{
				holder = (HomeRankChild_ViewHolder) convertView.getTag();
			}
			
			// childPosition indexes the list directly, in step with the list.size() count reported
			// for group 0.
			HomeRankBean bean = list.get(childPosition);
			// Only the bean ranked 1 shows the section title above its row. Every other row sets
			// the title to GONE so it takes no space.
			if (bean.getRank() == 1) {
				holder.rank_name.setVisibility(View.VISIBLE);
				holder.rank_name.setText("销售排名");
			}else {
				holder.rank_name.setVisibility(View.GONE);
			}
			holder.img.setBackgroundResource(R.drawable.icon);
			holder.name.setText("Li Lei");
			holder.progress.setProgress(50);
			holder.progress.setText("销售:10/100");
			Typeface type = Typeface.createFromAsset(context.getAssets(), "ziti.OTF");
			holder.rank.setTypeface(type);
			// The rank comes from the bean, so rank 3 renders as an italic "3".
			String source= "<i>"+bean.getRank()+"</i>";
			holder.rank.setText(Html.fromHtml(source));
			
			return convertView;
		}
		
		
		return null;
	}

	/**
	 * 子View是否可以选中
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	/**
	 * 第一个组的排名ViewHolder
	 */
	private final class HomeRankGroup0_ViewHolder{
		public TextView rank_name;
		public TextView rank;
		public ImageView rank_img;
		public ColorProgressBar progress;
	}
	
	
	/**
	 * Holds the icon and text views of the layout shared by groups 1 to 5.
	 */
	private final class HomeRankGroup_ViewHolder{
		public ImageView img;
		public TextView ctxt;
		public TextView num;
	}
	
	/**
	 * Holds the views of one ranking child row; rank_name is the section title that shows only
	 * above rank 1.
	 */
	private final class HomeRankChild_ViewHolder{
		public TextView rank_name;
		public ImageView img;
		public TextView name;
		public TextView rank;
		public ColorProgressBar progress;
	}
	
	


}
