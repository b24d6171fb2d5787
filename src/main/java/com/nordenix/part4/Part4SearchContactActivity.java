/*
 * Searches the cached contacts as the user types: each text change replaces the list with
 * Part4ContactDao.getAll for the user's token and the current text, then refreshes the adapter.
 * The keyboard is toggled open when the screen starts and hidden once the user drags the list.
 * Dialing goes through the adapter's call delegate. Results exist only if the contact screen has
 * cached contacts under the same token.
 */
package com.nordenix.part4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.nordenix.adpter.Part4ContactSearchAdpter;
import com.nordenix.bean.Part4ContactBean;
import com.nordenix.databases.Part4ContactDao;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.User;
import com.nordenix.interfaces.MakePhoneCallInterface;

import java.util.ArrayList;

public class	Part4SearchContactActivity	extends  Activity		implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener,TextWatcher,MakePhoneCallInterface{
	
	EditText					editText						= 					null;
	ArrayList<Part4ContactBean> list							=						null;
	Part4ContactDao 			part4ContactDao					=						null;
	Part4ContactSearchAdpter	adpter							=						null;
	ListView					listView						=						null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d2_contactsearch);
		editText = (EditText)this.findViewById(R.id.d2_search_edittext);
		part4ContactDao = Part4ContactDao.getInstance(this);
		list = new ArrayList<Part4ContactBean>();
		adpter = new Part4ContactSearchAdpter(this, list);
		adpter.setDelegate(this);
		listView = (ListView)this.findViewById(R.id.d2_listview);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		listView.setAdapter(adpter);
		editText.setFocusable(true);
		editText.addTextChangedListener(this);
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles the soft keyboard so the user can type right away without tapping the field
		// first.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			// Only a touch-driven scroll hides the keyboard; flings and the idle state leave it as
			// it is.
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				{InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(editText.getWindowToken(),0);}
				break; 
				
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The list is refilled in place because the adapter holds this same instance; assigning a
		// new list would leave the adapter showing stale rows. This runs a cache query on every
		// keystroke, and clearing the field passes an empty string to getAll.
		list.clear();
		list.addAll(part4ContactDao.getAll(User.getUser(this).getToken(),s.toString()));
		adpter.notifyDataSetChanged();
	}
	@Override
	public void afterTextChanged(Editable s) {}
	

	@Override
	public void makePhoneCallClickAction(Part4ContactBean pcb) {
		/** 拨打电话  **/
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+pcb.getPhone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
	}
	
	public void cancelAction(View v){
		
		finish();
	}
}
