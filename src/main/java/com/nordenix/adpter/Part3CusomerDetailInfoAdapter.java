/*
 * Builds a one-row adapter whose single row is a detail card for one company, with an embedded
 * list of its contacts. Each getView call inflates a fresh card and fills in the name, type title,
 * office phone and address, using a fallback string for most empty fields. When contacts exist, it
 * gives the nested ListView a CellContactAdapter and sets its height to the total of its rows.
 * Taps are reported through three delegates: contact taps pass the tapped contact, two card areas
 * send action codes 1 and 2, and the phone-call delegate is handed to the nested adapter.
 */
package com.nordenix.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.bean.CompanyInfo;
import com.nordenix.bean.ContactBean;
import com.nordenix.displaycloud.R;
import com.nordenix.interfaces.CusomerDetailInfoInterface;
import com.nordenix.interfaces.LianxirenClickInterface;
import com.nordenix.interfaces.MakePhoneCallInterface;

import java.util.List;

public class Part3CusomerDetailInfoAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Must not be null: getView calls size() on it without a check, and an empty list hides the
	 * contact section.
	 */
	List<ContactBean> contactList = null;
	/**
	 * Must not be null: getView reads its getters without checking the object itself.
	 */
	private CompanyInfo companyInfo;
	/**
	 * Read only when getView builds the nested adapter, so setting it later affects only cards
	 * built after that.
	 */
	MakePhoneCallInterface phonecallDelegate;
	LianxirenClickInterface lianxirenDelegate;
	/**
	 * Read when a card area is tapped, so a delegate set after the card was built still receives
	 * the action codes.
	 */
	CusomerDetailInfoInterface delegete ;
	
/******************************************************************************************************/
//  方   法   说   明：构造方法
//  ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─
//  应 传 输 :  companyInfo ： 公司详细信息
//  应传 :  contactList ：联系人列表
//  应 返 回 :
/******************************************************************************************************/
	public Part3CusomerDetailInfoAdapter (Context context,CompanyInfo companyInfo,List<ContactBean> contactList)
	{
		this.context = context ; 
		this.companyInfo = companyInfo;
		this.contactList = contactList;
		mInflater = LayoutInflater.from(context);
	}
	
/******************************************************************************************************/
//  方   法   说   明：
//  ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─
//  应 传 输 :  lianxirenDelegate ： 联系人点击事件
//  应传 :  
//  应 返 回 :
/******************************************************************************************************/
	public void setLianxirenDelegate(LianxirenClickInterface lianxirenDelegate)
	{
		this.lianxirenDelegate = lianxirenDelegate ;
	}
	
	public void setDelegate(CusomerDetailInfoInterface delegete)
	{
		this.delegete = delegete ;
	}
	/**
	 * Always one row, the whole card, whatever the number of contacts.
	 */
	public int getCount() {
		return 1;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	
/******************************************************************************************************/
//  方   法   说   明：ListView item getView 方法
//  ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─   ─
//  应 传 输 :  position 位置
//  应传 :  
//  应 返 回 :view 视图
/******************************************************************************************************/
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Ignores convertView and inflates anew on every call, so no state from an earlier card is
		// reused. With a null root, inflate does not apply the layout params from the XML root.
		View view = mInflater.inflate(R.layout.adpter_b6_detailinfo, null);
		
		TextView text1 = (TextView) view.findViewById(R.id.adpter_b6_text_name_1);
		if (companyInfo.getCust_name()!=null&&companyInfo.getCust_name().length()>0) {
			text1.setText(companyInfo.getCust_name());
		}else {
			text1.setText(R.string.cell_txt_169);
		}
		
		TextView text2 = (TextView) view.findViewById(R.id.adpter_b6_text_leve_2);
		TextView leval_leixin_text = (TextView) view.findViewById(R.id.adpter_b6_khjb_text);
		// Cleared on every build.
		leval_leixin_text.setText("");
		
		// The literal text "null" counts as missing here, and a missing type title shows blank
		// rather than the fallback string used by the other fields.
		if (companyInfo.getCust_type_title()!=null&&companyInfo.getCust_type_title().length()>0&&!"null".equals(companyInfo.getCust_type_title())) {
			text2.setText(companyInfo.getCust_type_title());
		}else {
			text2.setText("");
		}
		
		TextView text3 = (TextView) view.findViewById(R.id.adpter_b6_text_tel_3);
		if (companyInfo.getOffice_phone()!=null&&companyInfo.getOffice_phone().length()>0) {
			text3.setText(companyInfo.getOffice_phone());
		}else {
			text3.setText(R.string.cell_txt_169);
		}
		
		TextView text4 = (TextView) view.findViewById(R.id.adpter_b6_text_address_4);
		if (companyInfo.getOffice_address()!=null&&companyInfo.getOffice_address().length()>0) {
			text4.setText(companyInfo.getOffice_address());
		}else {
			text4.setText(R.string.cell_txt_169);
		}
		
		LinearLayout lin = (LinearLayout) view.findViewById(R.id.adpter_b6_lv_header);
		ListView lv = (ListView) view.findViewById(R.id.adpter_b6_listview);
		
		if (contactList.size()!=0) {
			lin.setVisibility(View.VISIBLE);
			
			CellContactAdapter cca = new CellContactAdapter(context,contactList) ;
			if (phonecallDelegate!= null) {
				cca.setCallDelegate(phonecallDelegate);
			}
			lv.setAdapter(cca);
			// Reads lianxirenDelegate at tap time and uses the tapped position directly as an
			// index into contactList.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					if (lianxirenDelegate != null) {
						lianxirenDelegate.onLianxirenClick(contactList.get(position));
					}
					
				}
			});
			
			// Measures every nested row so the ListView can get a fixed height that shows all
			// contacts inside the outer row.
			ListAdapter listAdapter = lv.getAdapter(); 
			int totalHeight = 0; 
			for (int i = 0; i < listAdapter.getCount(); i++) {  
			    View listItem = listAdapter.getView(i, null, lv); 
			    // measure(0, 0) passes unspecified size specs, so each row reports its natural
			    // height, and getMeasuredHeight is only filled after measure.
			    listItem.measure(0, 0);  //You need this first!
			    totalHeight += listItem.getMeasuredHeight();  
			}

			ViewGroup.LayoutParams params = lv.getLayoutParams();  
			// Rows plus one divider between each pair: three rows of 60 px with a 1 px divider
			// give 180 + 1 × 2 = 182 px.
			params.height = totalHeight+ (lv.getDividerHeight() * (listAdapter.getCount() - 1));
			lv.setLayoutParams(params);

		}else{
			lin.setVisibility(View.GONE);
		}
		
		RelativeLayout ra2 = (RelativeLayout) view.findViewById(R.id.adpter_b6_relat2);
		RelativeLayout ra3 = (RelativeLayout) view.findViewById(R.id.adpter_b6_relat3);
		
		// The two areas share one delegate and are told apart only by the code: 1 for ra2, 2 for
		// ra3.
		ra2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (delegete !=null) {
					delegete.cellDidClickAction(1);
				}
			}
		});
		
		ra3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (delegete !=null) {
					delegete.cellDidClickAction(2);
				}
			}
		});
		
		
		return view;
	}

	public void setPhoneCallDelegate(MakePhoneCallInterface phonecallDelegate) {
		this.phonecallDelegate = phonecallDelegate ;
	}

}
