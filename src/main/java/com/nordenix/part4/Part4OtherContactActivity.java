/*
 * Shows every contact cached under the current user's token as a flat list, read once in onCreate
 * from Part4ContactDao, which the contact screen fills after a successful load. Calls go through
 * the adapter's makePhoneCallClickAction delegate, which opens the dialer with the contact's
 * number; tapping the row itself does nothing.
 */
package com.nordenix.part4;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.adpter.Part4ContactSearchAdpter;
import com.nordenix.bean.Part4ContactBean;
import com.nordenix.databases.Part4ContactDao;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.User;
import com.nordenix.interfaces.MakePhoneCallInterface;

import java.util.ArrayList;

public class	Part4OtherContactActivity	extends Activity	implements 		AdapterView.OnItemClickListener,MakePhoneCallInterface{
	
	/** 显示缓存中的全部联系人  **/
	
	ArrayList<Part4ContactBean> list							=						null;
	Part4ContactDao 			part4ContactDao					=						null;
	Part4ContactSearchAdpter	adpter							=						null;
	ListView					listView						=						null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d5_part2detail);
		
		TextView title = (TextView)this.findViewById(R.id.head1_navi_txt);
		
		// The title is set from a string resource id passed by the caller in the "rid" extra.
		int rid = getIntent().getIntExtra("rid", R.id.a3_listview);
		title.setText(rid);
		
		list = new ArrayList<Part4ContactBean>();
		
		part4ContactDao = Part4ContactDao.getInstance(this);
		// The cache is read only here, so contacts written later appear only when the screen is
		// opened again.
		list.addAll(part4ContactDao.getAll(User.getUser(this).getToken()));
		adpter = new Part4ContactSearchAdpter(this, list);
		adpter.setDelegate(this);
		listView = (ListView)this.findViewById(R.id.d5_listview);
		listView.setOnItemClickListener(this);
		
		listView.setAdapter(adpter);
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}
	@Override
	public void makePhoneCallClickAction(Part4ContactBean pcb) {
		/** 拨打电话  **/
		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+pcb.getPhone()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	public void leftAction(View v){
		
		finish();
	}
}
