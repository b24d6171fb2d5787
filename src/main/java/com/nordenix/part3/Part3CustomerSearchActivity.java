/*
 * Searches customers in the local store as the user types, with no network request. Each text
 * change replaces the result list with customerDao.getAll for the current user's token and the
 * full typed text. Results reuse the all-customer adapter, and tapping one opens the customer
 * detail screen. The soft keyboard is toggled when the screen opens and hidden once the user
 * starts dragging the results.
 */
package com.nordenix.part3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.nordenix.adpter.Part3AllCustAdapter;
import com.nordenix.bean.Part3CustBean;
import com.nordenix.databases.CustomerDao;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.User;

import java.util.ArrayList;

public class Part3CustomerSearchActivity extends Activity implements AdapterView.OnItemClickListener,
			AbsListView.OnScrollListener,TextWatcher{

	EditText editText = null;
	
	/**
	 * Shared with allCustAdapter, so it is refilled in place rather than replaced.
	 */
	ArrayList<Part3CustBean> list = null;
	Part3AllCustAdapter allCustAdapter = null;
	ListView listView = null;
	
	CustomerDao customerDao = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d2_contactsearch);
		
		
		/*布局控件赋值*/
		customerDao = CustomerDao.getInstance(this);
		
		list = new ArrayList<Part3CustBean>();
		allCustAdapter = new Part3AllCustAdapter(this, list);
		
		editText = (EditText)findViewById(R.id.d2_search_edittext);
		listView = (ListView)findViewById(R.id.d2_listview);
		
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		listView.setAdapter(allCustAdapter);
		
		editText.setFocusable(true);
		editText.addTextChangedListener(this);
		
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		// toggleSoftInput flips the keyboard's current state; this is meant to bring it up for the
		// search box when the screen opens.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
		
		
		
	}
	
	/**返回分节方法*/
	public void cancelAction(View v)
	{
		this.finish();
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The keyboard is hidden only once the user starts dragging the list.
		switch(scrollState)
		{
		case SCROLL_STATE_IDLE: //停滞
			break;
		case SCROLL_STATE_TOUCH_SCROLL: //滚动
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			break;
		case SCROLL_STATE_FLING: //惯性
			break;
		}
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/*进入客户详细页面*/
		Part3CustBean part3CustBean = list.get(position);
		Intent intent = new Intent(this,Part3CusomerDetail.class);
		intent.putExtra("part3CustBean", part3CustBean);
		startActivity(intent);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		/*根据搜索文本查找数据库中的客户*/
		list.clear();
		// Every keystroke runs a fresh query with the whole text, including an empty string after
		// the text is cleared; clear plus addAll keeps the instance the adapter holds.
		list.addAll(customerDao.getAll(User.getUser(this).getToken(), s.toString()));
		allCustAdapter.notifyDataSetChanged();
	}
	@Override
	public void afterTextChanged(Editable s) {}
}
