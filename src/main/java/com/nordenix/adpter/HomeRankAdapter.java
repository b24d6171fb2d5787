/*
 * Builds a six-group expandable ranking view. Group 0 is a target header with a progress bar and a
 * rank, and its children are the HomeRankBean entries. Groups 1 to 5 are plain rows with an icon,
 * a label and a count badge. Group 0 reads its figures from the HeadTargetCellBean, the badges
 * read numList by group index, and the labels and icons come from two parallel arrays. Each call
 * inflates a new view and ignores convertView, so no widget state carries over between binds.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wcy.shapeimage.shapeimageview.CustomShapeImageView;
import com.nordenix.addview.ColorProgressBar;
import com.nordenix.bean.HeadTargetCellBean;
import com.nordenix.bean.HomeRankBean;
import com.nordenix.displaycloud.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class HomeRankAdapter extends BaseExpandableListAdapter {
	private List<HomeRankBean> list;
	/**
	 * Must hold at least six entries, since groups 1 to 5 call numList.get(groupPosition); entry 0
	 * is never read.
	 */
	private List<Integer> numList;
	private Context context;
	/**
	 * Indexed by group position in parallel with imgArr. Entry 0 of both arrays is never read
	 * because group 0 takes its own branch.
	 */
	private int[] textArr = new int[] { R.string.home_text_238, R.string.home_text_239,
			R.string.home_text_240, R.string.home_text_241, R.string.home_text_242, R.string.home_text_243 };
	private int[] imgArr = new int[] { R.drawable.em_cell113, R.drawable.em_cell108,
			R.drawable.fb_img133_3, R.drawable.em_cell110, R.drawable.em_cell111, R.drawable.em_cell112 };
	
	private LayoutInflater mInflater;
	Typeface type;
	private HeadTargetCellBean headTargetCellBean;
	
	public HomeRankAdapter(Context context, List<HomeRankBean> list,List<Integer> numList,
			HeadTargetCellBean headTargetCellBean) {
		// Loaded once per adapter and used for every rank number.
		this.type = Typeface.createFromAsset(context.getAssets(), "ziti.OTF");
		this.context=context;
		this.list=list;
		mInflater = LayoutInflater.from(context);
		this.numList=numList;
		this.headTargetCellBean=headTargetCellBean; 
	}

	@Override
	public int getGroupCount() {
		return 6;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only group 0 expands, so getChildView is asked only about group 0.
		return groupPosition==0?list.size():0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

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
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		View view;
		if (groupPosition==0) {
			HomeRankGroup0_ViewHolder viewHolder = new HomeRankGroup0_ViewHolder();
			view = mInflater.inflate(R.layout.adpter_c3_homerankgroup, null);
			viewHolder.rank_name=(TextView) view.findViewById(R.id.adpter_c3_textcontext);
			viewHolder.progress=(ColorProgressBar) view.findViewById(R.id.adpter_c3_progress);
			viewHolder.rank=(TextView) view.findViewById(R.id.adpter_c3_rank_textview);
			viewHolder.rank_img=(ImageView) view.findViewById(R.id.adpter_c3_rankt_img);
			view.setTag(viewHolder);
			viewHolder.rank_name.setText("目标");
			Long current = headTargetCellBean.getCurrent();
			Long total = headTargetCellBean.getTotal();
			// Current and total are widened to double before dividing, so 3 of 1000 gives 0.3, not
			// 0. A share strictly between 0 and 1 is raised to 1 so a small non-zero amount still
			// shows, and the cast then truncates, turning 42.7 into 42.
			double percent = current*100.0/total;
			if (percent>0&&percent<1) {
				percent=1;
			}
			viewHolder.progress.setProgress((int)percent);
			
			// In a comma-grouping locale 1234567 formats as "1,234,567". The bar text reads
			// current/total followed by the unit from getDw.
			NumberFormat nf = new DecimalFormat("#,###");
			String fc = nf.format(current);
			String ft = nf.format(total);
			
			viewHolder.progress.setText(fc+"/"+ft+" "+headTargetCellBean.getDw());
			viewHolder.rank.setTypeface(type);
			// A rank of -1 hides the rank text, and no reset to VISIBLE is needed because the view
			// is new. Otherwise rank 3 becomes "<i>3.</i>" and renders in italics.
			if(headTargetCellBean.getRank()==-1){
				viewHolder.rank.setVisibility(View.GONE);
			}else{
				String source = "<i>"+headTargetCellBean.getRank()+".</i>";
				viewHolder.rank.setText(Html.fromHtml(source));
			}
			// With no children the indicator image stays hidden but keeps its space. Otherwise its
			// drawable follows the expanded state.
			if (list.size()==0) {
				viewHolder.rank_img.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.rank_img.setVisibility(View.VISIBLE);
				viewHolder.rank_img.setBackgroundResource(isExpanded?R.drawable.en_cell114:R.drawable.en_cell115);
			}
		}else{
			HomeRankGroup_ViewHolder viewHolder;
			viewHolder = new HomeRankGroup_ViewHolder();
			view = mInflater.inflate(R.layout.adpter_c2_homerankgroup, null);
			viewHolder.img = (ImageView) view.findViewById(R.id.adpter_c2_img);
			viewHolder.ctxt = (TextView) view.findViewById(R.id.adpter_c2_textcontext);
			viewHolder.num = (TextView) view.findViewById(R.id.adpter_c2_textnum);
			view.setTag(viewHolder);
			viewHolder.img.setBackgroundResource(imgArr[groupPosition]);
			viewHolder.ctxt.setText(textArr[groupPosition]);
			Integer num = numList.get(groupPosition);
			// A count of 0 hides the badge, and counts above 99 are capped: 150 shows "99+", while
			// 42 shows "42".
			if (num==0) {
				viewHolder.num.setVisibility(View.GONE);
			}else{
				viewHolder.num.setVisibility(View.VISIBLE);
				if (num>99) {
					viewHolder.num.setText("99+");
				}else{
					viewHolder.num.setText(""+num);
				}
			}
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		// Stays null for groups other than 0, which report no children.
		View view = null;
		if (groupPosition==0) {
			HomeRankChild_ViewHolder viewHolder;
			viewHolder = new HomeRankChild_ViewHolder();
			view = mInflater.inflate(R.layout.adpter_c4_homerankgroup, null);
			viewHolder.rank_name=(TextView) view.findViewById(R.id.adpter_c4_texttitle);
			viewHolder.img=(CustomShapeImageView)view.findViewById(R.id.adpter_c4_img);
			viewHolder.name=(TextView)view.findViewById(R.id.adpter_c4_textname);
			viewHolder.progress=(ColorProgressBar) view.findViewById(R.id.adpter_c4_progress);
			viewHolder.rank=(TextView) view.findViewById(R.id.adpter_c4_rank_textview);
			view.setTag(viewHolder);
			
			HomeRankBean homeRankBean = list.get(childPosition);
			// The department name is shown only on the entry whose rank is 1.
			if (homeRankBean.getRank()==1) {
				viewHolder.rank_name.setVisibility(View.VISIBLE);
				viewHolder.rank_name.setText(homeRankBean.getDeparts());
			}else{
				viewHolder.rank_name.setVisibility(View.GONE);	
			}
			
			
			DisplayImageOptions options;
			// Options are rebuilt for each child. The placeholder icon shows while loading and on
			// failure, and images are cached on disk but not in memory and decoded as RGB_565.
			options = new DisplayImageOptions.Builder()  
					.showImageOnLoading(R.drawable.icon)  
					.showImageOnFail(R.drawable.icon)  
					.cacheInMemory(false)  
					.cacheOnDisk(true)  
					.bitmapConfig(Bitmap.Config.RGB_565)  
					.build();  
			ImageLoader.getInstance().displayImage(homeRankBean.getLogo(), viewHolder.img , options);  
			viewHolder.name.setText(homeRankBean.getName());
			
			// Follows the header's percentage rule: current 50 of total 200 gives 25.0, and a
			// share between 0 and 1 is raised to 1.
			double pross = homeRankBean.getCurrent()*1.0/homeRankBean.getTotal()*100;
			
			
			
			String dw ="";
			// The department type picks both the unit string and the bar mode passed to
			// setPbVisiable (0, 1 or 2). Any other type leaves the unit empty and never calls
			// setPbVisiable.
			if ("SALE".equals(homeRankBean.getDept_type())) {
				// 销售
				dw="元";
				viewHolder.progress.setPbVisiable(0);
			}else if("DESI".equals(homeRankBean.getDept_type())){
				// 服务
				dw="元";
				viewHolder.progress.setPbVisiable(1);
			}else if ("PROJ".equals(homeRankBean.getDept_type())) {
				// 项目
				dw="平方米";
				viewHolder.progress.setPbVisiable(2);
			}
			
			
			if (pross>0&&pross<1) {
				pross=1;
			}
			viewHolder.progress.setProgress((int)pross);
			
			NumberFormat nf = new DecimalFormat("#,###");
			String fc = nf.format(homeRankBean.getCurrent());
			String ft = nf.format(homeRankBean.getTotal());
			viewHolder.progress.setText(fc+"/"+ft+" "+dw);
			viewHolder.rank.setTypeface(type);
			// The header shows getRank, but each child shows getNum as its italic number.
			String source = "<i>"+homeRankBean.getNum()+".</i>";
			viewHolder.rank.setText(Html.fromHtml(source));
		
		}
			
		
		
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private final class HomeRankGroup0_ViewHolder{
		public TextView rank_name;
		public ColorProgressBar progress;
		public TextView rank;
		public ImageView rank_img;
	}
	
	private final class HomeRankGroup_ViewHolder{
		public ImageView img;
		public TextView ctxt;
		public TextView num;
	}
	
	
	
	private final class HomeRankChild_ViewHolder{
		public TextView rank_name;
		public CustomShapeImageView img;
		public TextView name;
		public ColorProgressBar progress;
		public TextView rank;
	}
}
