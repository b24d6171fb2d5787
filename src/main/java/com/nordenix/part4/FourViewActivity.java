/*
 * Work tab grid showing only the functions switched on in a saved flag string. On each resume,
 * getData turns every '1' in the string into a FourBean holding its string position, icon and
 * label. FourAdpter shows these beans three per row. A tap dispatches on the bean's position to
 * open the matching screen. Labels and icons for positions 0-8 come from OrderIndexActivity's
 * static lookups, and position 9 is the settings entry. The activity and the adapter share the
 * bean list, which is rebuilt in place.
 */
package com.nordenix.part4;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.displaycloud.BaseActivity;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.CloseActivityClass;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.part1.ScheduleReminderActivity;
import com.nordenix.part1.XiangmuShengheActivity;
import com.nordenix.part1.ZhanxiaomiActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作：功能格子，只显示在OrderIndexActivity中开启的功能
 *
 */
public class FourViewActivity extends BaseActivity
{
	RecyclerView recyclerView = null;
	
	List<FourBean> list = null;
	
	FourAdpter adpter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloseActivityClass.activityList.add(this);
		setContentView(R.layout.a5_fourth);
		
		list = new ArrayList<FourViewActivity.FourBean>();
		adpter = new FourAdpter();
		
		recyclerView = (RecyclerView) findViewById(R.id.a5_recyclerview);
		// Three columns: with all ten flags set the grid has four rows, and the last row holds
		// only the settings cell.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setAdapter(adpter);
	}
	
	/**
	 * OrderIndexActivity only saves the string, so the grid is rebuilt every time the tab shows.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}
	
	/**
	 * One character per item in index order, '1' meaning open. The tenth character is always '1'
	 * and is the item that opens OrderIndexActivity, so it stays last.
	 */
	private void getData() {
		list.clear();
		// With nothing saved, the default turns every item on. A saved "1010000001" yields
		// positions 0, 2 and 9, in that order.
		String string = StaticFunction.getStringByKey(this, HeadFile.PART4_USERSAVE, "1111111111");
		for (int i=0;i<string.length();i++) {
			if (string.charAt(i) == '1') {
				FourBean fb = new FourBean();
				fb.imgId = getImageId(i);
				fb.txtId = getTextId(i);
				// Keeps the string position rather than the grid position, so cellClickAction
				// still opens the right screen when earlier items are hidden. In the example
				// above, the second cell has index 2.
				fb.index = i;
				list.add(fb);
			}
		}
		// One full refresh, since the whole list was replaced.
		adpter.notifyDataSetChanged();
	}
	
	/**
	 * Indexes 0-8 are OrderIndexActivity's items; 9 is the settings item.
	 */
	private int getTextId(int index){
		return index < 9 ? OrderIndexActivity.getTextId(index) : R.string.tabbar_text_244;
	}
	
	private int getImageId(int index){
		return index < 9 ? OrderIndexActivity.getImageId(index) : R.drawable.er_img119_9;
	}
	
	/**
	 * 点击功能
	 */
	private void cellClickAction(FourBean fb){
		Intent intent = null;
		switch (fb.index) {
		case 0://工作圈
			intent = new Intent(this, WorkingCycleActivity.class);
			break;
		case 1://验收审批
			intent = new Intent(this, ExaminationApprovalActivity.class);
			break;
		case 2://公司通讯录
			intent = new Intent(this, Part4ContactActivity.class);
			break;
		case 3://其他联系人，标题用格子的文字
			intent = new Intent(this, Part4OtherContactActivity.class);
			intent.putExtra("rid", fb.txtId);
			break;
		case 4://项目审核
			intent = new Intent(this, XiangmuShengheActivity.class);
			break;
		case 5://日程提醒
			intent = new Intent(this, ScheduleReminderActivity.class);
			break;
		case 6://展会名录
			intent = new Intent(this, ExhibitionCatalogueActivity.class);
			break;
		case 7://展小秘
			intent = new Intent(this, ZhanxiaomiActivity.class);
			break;
		case 8://工作日志
			intent = new Intent(this, WorkReportActivity.class);
			break;
		case 9://功能设置
			intent = new Intent(this, OrderIndexActivity.class);
			break;
		}
		startActivity(intent);
	}
	
	/**
	 * imgId and txtId are resource ids resolved once in getData.
	 */
	private class FourBean
	{
		public int imgId;
		public int txtId;
		
		public int index;
	}
	
	/**
	 * Has no data of its own: it reads the activity's list, so every change to that list must be
	 * followed by a notify call.
	 */
	private final class FourAdpter extends RecyclerView.Adapter<FourAdpter.ViewHolder>
	{
		@Override
		public int getItemCount() {
			return list.size();
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View view = LayoutInflater.from(FourViewActivity.this).inflate(R.layout.gridlayou_gridview, viewGroup, false);
			return new ViewHolder(view);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {
			// The listener captures the bean bound now. A recycled holder gets a fresh listener on
			// its next bind, so clicks never reach a stale bean.
			final FourBean fb = list.get(position);
			viewHolder.img.setImageResource(fb.imgId);
			// The int overload treats txtId as a string resource id.
			viewHolder.ctxt.setText(fb.txtId);
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cellClickAction(fb);
				}
			});
		}
		
		/**
		 * Finds the two child views once per inflated cell, so binding does not repeat
		 * findViewById.
		 */
		private class ViewHolder extends RecyclerView.ViewHolder
		{
			public ImageView img;
			public TextView ctxt;
			
			ViewHolder(View view) {
				super(view);
				img = (ImageView) view.findViewById(R.id.grildlayou_icon_img);
				ctxt = (TextView) view.findViewById(R.id.grildlayou_name_tv);
			}
		}
	}
	
}
