/*
 * Contact search screen. Each change to the search text calls onTextChanged, which refills the
 * shared list with the DAO's matches for the signed-in user's token and the typed text. It then
 * notifies the adapter built over that same list. Tapping a row opens Part3ContactDetail with that
 * ContactBean, and dragging the list hides the keyboard.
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

import com.nordenix.adpter.ContactSignalAdapter;
import com.nordenix.bean.ContactBean;
import com.nordenix.databases.ContactBeanDao;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.User;

import java.util.ArrayList;

/**
 * Searches contacts in the local ContactBeanDao cache for the current token, not on the network.
 * Results are refreshed on every text change.
 */
public class Part3ContactSearchActivity extends Activity implements AdapterView.OnItemClickListener,
			AbsListView.OnScrollListener,TextWatcher{

	EditText editText = null;
	
	/**
	 * The adapter holds this same list instance, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	ArrayList<ContactBean> list = null;
	ContactSignalAdapter contactSignalAdapter = null;
	ListView listView = null;
	
	ContactBeanDao contactBeanDao = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d2_contactsearch);
		
		
		/*布局控件赋值*/
		contactBeanDao = ContactBeanDao.getInstance(this);
		
		list = new ArrayList<ContactBean>();
		contactSignalAdapter = new ContactSignalAdapter(this, list);
		
		editText = (EditText)findViewById(R.id.d2_search_edittext);
		listView = (ListView)findViewById(R.id.d2_listview);
		
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		listView.setAdapter(contactSignalAdapter);
		
		editText.setFocusable(true);
		editText.addTextChangedListener(this);
		
		// Toggling opens the keyboard as the screen appears, since it is hidden at that point.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
		
	}
	
	/**返回分节方法*/
	public void cancelAction(View v)
	{
		this.finish();
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Values 0, 1 and 2 are AbsListView's SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL and
		// SCROLL_STATE_FLING. Only a touch drag hides the keyboard.
		switch(scrollState)
		{
		case 0: //停滞
			break;
		case 1: //滚动
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			break;
		case 2: //惯性
			break;
		}
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	/**
	 * position indexes list directly, which lines up because no header views are added to the list
	 * view.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/*进入联系人详细页面*/
		ContactBean contactBean = list.get(position);
		Intent intent = new Intent(this,Part3ContactDetail.class);
		intent.putExtra("contactBean", contactBean);
		startActivity(intent);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	/**
	 * Runs on every change, including the change back to empty text. The token is read from User
	 * each time, so results always belong to whoever is signed in now.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		/*根据搜索文本查找数据库中的联系人*/
		list.clear();
		// The whole text is the search key. As DaoTest shows, typing "lis" finds a contact whose
		// pinyin is "lisi".
		list.addAll(contactBeanDao.getAll(User.getUser(this).getToken(), s.toString()));
		contactSignalAdapter.notifyDataSetChanged();
	}
	@Override
	public void afterTextChanged(Editable s) {}
}
