/*
 * Shows a paged feed of activity items fetched by posting "get_actives" to the activity URL, and
 * lets the user comment on, like, and open items from it. Pulling down clears the cursor
 * dataInputId and reloads from the start. Pulling up sends the cursor, which holds the last loaded
 * item's id, so the next ten items are appended. Adapter callbacks (pingClickAction,
 * zanClickAction, gprsClickAction, companyClickAction, gridViewClick) handle actions inside rows.
 * pingClickAction records which row the shared comment panel targets, and commentClickAction later
 * posts "add_comment" for that row. When the list is left empty, a placeholder view replaces it
 * and its button either closes the screen or retries.
 */
package com.nordenix.part1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.adpter.KehuGenjinAdpater;
import com.nordenix.bean.GprsDocBean;
import com.nordenix.bean.KehuGenjinBean;
import com.nordenix.bean.ThirdKehuBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.imageshow.ImagePagerActivity;
import com.nordenix.interfaces.KehuGenjinInterface;
import com.nordenix.part3.Part3CusomerDetail;
import com.nordenix.part4.ShowUserLocationActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户更进 Activity
 * add_comment : 添加评论，包括点赞 comm_type ：评论类型，0：表示点赞，1：表示其它评
 * 论；创建点赞时，content 是个空字符串 content ：评论内容 token ：登录后获得的
 * token active_id ：get_actives 返回来的某个动态的 id ；ret 为 0 表示操作成功
 * get_actives : 获取评论和点赞列表 token ：登录后获得的 token
 * page_count ：要拉取的行数 id ：最后一项 item 的 id，如果没有，则去掉这个 key
 */

public class KehuGengjinActivity extends Activity implements
		OnRefreshListener2<ListView>, OnItemClickListener,
		OnItemLongClickListener, KehuGenjinInterface, OnScrollListener {
	/**
	 * Pull-to-refresh list set to Mode.BOTH, so both directions call back into onPullDownToRefresh
	 * and onPullUpToRefresh.
	 */
	PullToRefreshListView listView = null;
	/**
	 * The adapter is given this activity as its delegate, which is how row taps reach the
	 * KehuGenjinInterface methods below.
	 */
	KehuGenjinAdpater adpater = null;
	/**
	 * Backing list shared with the adapter; every change is followed by
	 * adpater.notifyDataSetChanged() so the rows stay in sync.
	 */
	List<KehuGenjinBean> list = null;
	/**
	 * Paging cursor: null means the next get_actives call starts from the top and replaces the
	 * list; otherwise it carries the id of the last parsed item.
	 */
	String dataInputId = null;
	/*
	 * 为了评论 新建的布局
	 */
	RelativeLayout relativeLayout = null;
	/**
	 * Input of the comment panel; its text is read and trimmed in commentClickAction and cleared
	 * only after a successful post.
	 */
	EditText commentEditeText = null;
	/**
	 * Row that the next submitted comment belongs to, set by pingClickAction; while it is null,
	 * commentClickAction sends nothing.
	 */
	KehuGenjinBean commentKgb = null;
	/**
	 * Position of commentKgb in list, used by list.set after a successful comment; -1 until a row
	 * has been chosen.
	 */
	int commentSelectIndex = -1;
	/*
	 * 没有数据 和没有网络时
	 */
	RelativeLayout nodataLayout;
	/**
	 * Views of the empty-state layout, refilled by setNoDataView or setNoNetView depending on why
	 * the list is empty.
	 */
	ImageView nodataImageView;
	TextView nodataTextView1;
	TextView nodataTextView2;
	Button nodataButton;
	/*
	 * 判断是否是没有网络，还是没有数据, true 表示没有数据，false 表示没有网络
	 */
	boolean nodataIsNodata = true;

	/**
	 * Wires the comment panel, the empty-state views and the list, then starts the first load with
	 * a null cursor.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f3_genjin);

		/**
		 * 初始化 客户更进数据
		 */
		relativeLayout = (RelativeLayout) findViewById(R.id.f3_commentrelat);
		commentEditeText = (EditText) findViewById(R.id.f3_comment_edittext);

		list = new ArrayList<KehuGenjinBean>();

		/*
		 * 设置没有数据或者没有网络时候的处理
		 */
		nodataLayout = (RelativeLayout) findViewById(R.id.f3_nodataview);
		nodataImageView = (ImageView) nodataLayout
				.findViewById(R.id.nodata_center_img);
		nodataTextView1 = (TextView) nodataLayout
				.findViewById(R.id.nodata_center_text1);
		nodataTextView2 = (TextView) nodataLayout
				.findViewById(R.id.nodata_center_text2);
		nodataButton = (Button) nodataLayout
				.findViewById(R.id.nodata_center_button);
		// The button's meaning depends on nodataIsNodata, which is set by whichever of
		// setNoDataView or setNoNetView ran last.
		nodataButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nodataIsNodata) {
					/*
					 * 没有数据时候的点击操作
					 */
					finish();
				} else {
					/*
					 * 没有网络时候的点击操作
					 */
					Toast.makeText(getApplication(), R.string.hud_txt_314,
							Toast.LENGTH_LONG).show();
					// Resetting the cursor makes the retry a fresh first-page load, so a
					// successful response clears list before filling it.
					dataInputId = null;
					getDataFromUrl();
				}
			}
		});

		/**
		 * 以下是初始化每个数据显示以及相关操作
		 */
		adpater = new KehuGenjinAdpater(this, list);
		adpater.setDelegate(this);
		listView = (PullToRefreshListView) findViewById(R.id.f3_listview);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// The long-click listener goes on the inner ListView from getRefreshableView(), while item
		// clicks and scroll events are registered on the wrapper.
		listView.getRefreshableView().setOnItemLongClickListener(this);
		listView.setAdapter(adpater);
		// Without this first call the screen would stay empty until the user pulls.
		getDataFromUrl();
	}

	/**
	 * Posts get_actives with the token and a page size of 10, adding the cursor as "id" only when
	 * one exists. The response handler clears or appends list and moves the cursor. It then shows
	 * either the list or the empty-state view. onFinish ends the pull animation for both success
	 * and failure.
	 */
	public void getDataFromUrl() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "get_actives");
		params.put("token", User.getUser(this).getToken());
		params.put("page_count", "10");
		if (dataInputId != null) {
			params.put("id", dataInputId);
		}
		client.post(UrlHelper.getUrlHelper(this).getUrlWithActivity(), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						// Stops the pull-to-refresh spinner; without it the list would keep
						// showing the loading header after each request.
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						System.out.println("===============" + response);
						try {
							if (response.getInt("ret") == 0) {
								// The cursor is read when the response arrives. A null cursor
								// means a first-page load, so old rows are dropped here and the
								// new items replace them.
								if (dataInputId == null) {
									list.clear();
								}
								JSONArray jsa = response.getJSONArray("items");
								for (int i = 0; i < jsa.length(); i++) {
									JSONObject job = jsa.getJSONObject(i);

									KehuGenjinBean activityBean = new KehuGenjinBean();
									activityBean.setUser_id(job
											.getLong("user_id"));
									activityBean.setCust_id(job
											.getLong("cust_id"));
									activityBean.setUser_name(job
											.getString("user_name"));
									activityBean.setType(job.getInt("type"));
									activityBean.setContent(job
											.getString("content"));
									activityBean.setUdt(job.getLong("udt"));
									activityBean.setComments_count(job
											.getInt("comments_count"));
									activityBean.setReaders_count(job
											.getInt("readers_count"));
									activityBean.setId(job.getLong("id"));
									activityBean.setCust_name(job
											.getString("cust_name"));
									// The avatar URL is built from the user URL plus
									// action=headimg, the current token and the item's user_id, so
									// no image data is stored in the bean.
									StringBuilder sb = new StringBuilder();
									sb.append(UrlHelper.getUrlHelper(
											KehuGengjinActivity.this)
											.getUrlWithUser());
									sb.append("?action=headimg&token="
											+ User.getUser(
													KehuGengjinActivity.this)
													.getToken());
									sb.append("&user_id="
											+ job.getLong("user_id"));
									String logo = sb.toString();
									activityBean.setLogo(logo);
									// gprs_doc arrives as a string that holds JSON and is parsed a
									// second time. If it is missing or malformed, the catch stores
									// an empty GprsDocBean, so rows never get a null location from
									// this path.
									try {
										String gprsString = job
												.getString("gprs_doc");
										// 1.转化为 json 对象
										JSONObject jd = new JSONObject(
												gprsString);
										// 设置 gprs_doc
										GprsDocBean gdb = new GprsDocBean();
										gdb.setAddress(jd.getString("address"));
										gdb.setLat(jd.getString("lat"));
										gdb.setLng(jd.getString("lng"));
										gdb.setMap_data("");
										gdb.setName("");
										activityBean.setGprs_doc(gdb);

									} catch (Exception e) {
										GprsDocBean gdb = new GprsDocBean();
										activityBean.setGprs_doc(gdb);
									}
									// Each "img_small" entry is a relative path and is prefixed
									// with getMainUrl(); a missing array leaves the list empty
									// instead of failing the whole item.
									ArrayList<String> smallList = new ArrayList<String>();
									try {
										JSONArray jimgsArray = job
												.getJSONArray("img_small");
										for (int j = 0; j < jimgsArray.length(); j++) {
											String small = jimgsArray
													.getString(j);
											smallList.add(UrlHelper
													.getUrlHelper(
															KehuGengjinActivity.this)
													.getMainUrl()
													+ small);
										}
									} catch (Exception e) {

									}
									activityBean.setImg_small(smallList);
									ArrayList<String> bigList = new ArrayList<String>();
									try {
										JSONArray jimgsray = job
												.getJSONArray("img_small");
										for (int j = 0; j < jimgsray.length(); j++) {
											String big = jimgsray.getString(j);
											bigList.add(UrlHelper
													.getUrlHelper(
															KehuGengjinActivity.this)
													.getMainUrl()
													+ big);
										}
									} catch (Exception e) {

									}
									activityBean.setImg_source(bigList);

									/*
									 * 评论的内容，做成数组
									 */
									ArrayList<String> comments = new ArrayList<String>();
									try {
										JSONArray commentsArray = job
												.getJSONArray("comments");
										// Comments are walked from the last array element to the
										// first, so an array [a, b, c] is stored as c, b, a, each
										// as "user_name: comment".
										for (int j = commentsArray.length() - 1; j >= 0; j--) {
											JSONObject comment = commentsArray
													.getJSONObject(j);
											comments.add(comment
													.getString("user_name")
													+ ": "
													+ comment.getString("comment"));
										}
									} catch (Exception e) {

									}
									activityBean.setComments(comments);

									/*
									 * 点赞人的数组
									 */
									ArrayList<String> readls = new ArrayList<String>();
									ArrayList<String> readIdls = new ArrayList<String>();
									// Reader names and reader ids are filled side by side, so
									// index i in both lists refers to the same person;
									// zanClickAction relies on this when it appends to both.
									try {
										JSONArray readersArray = job
												.getJSONArray("readers");
										for (int j = 0; j < readersArray.length(); j++) {
											JSONObject rd = readersArray
													.getJSONObject(j);
											readls.add(rd.getString("user_name"));
											readIdls.add(rd.getString("user_id"));
										}
									} catch (Exception e) {

									}
									activityBean.setReaderIds(readIdls);
									activityBean.setReaders(readls);
									System.out.println("-------"
											+ activityBean);
									list.add(activityBean);
									// The cursor moves after every parsed item, so it ends on the
									// last item of the page. If a later item throws in the outer
									// try, the next pull-up continues after the last item that was
									// added.
									dataInputId = "" + job.getLong("id");
								}
								adpater.notifyDataSetChanged();
							} else {
								Toast.makeText(KehuGengjinActivity.this,
										R.string.hud_txt_166, Toast.LENGTH_LONG)
										.show();
							}
						} catch (Exception e) {
							// When parsing stops partway, rows added before the error stay in list
							// and are still shown.
							adpater.notifyDataSetChanged();
							Toast.makeText(KehuGengjinActivity.this,
									R.string.hud_txt_166, Toast.LENGTH_LONG)
									.show();
						}
						/*
						 * 判断网络和没有数据
						 */
						if (list.size() == 0) {
							/*
							 * 没有数据
							 */
							nodataLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							setNoDataView();
						} else {
							listView.setVisibility(View.VISIBLE);
							nodataLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// The no-network view is used only when nothing is loaded yet. With rows
						// already on screen, a failed refresh keeps them visible.
						if (list.size() == 0) {
							/*
							 * 没有数据
							 */
							nodataLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							setNoNetView();
						} else {
							listView.setVisibility(View.VISIBLE);
							nodataLayout.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * 设置没有数据时的显示
	 */
	private void setNoDataView() {
		// Setting nodataIsNodata to true makes the placeholder button finish the activity instead
		// of retrying.
		nodataIsNodata = true;
		nodataImageView.setBackgroundResource(R.drawable.fo_img149);
		nodataTextView1.setText(R.string.view_txt_310);
		nodataTextView2.setText(R.string.view_txt_311);
		nodataButton.setText(R.string.view_txt_308);
	}

	/**
	 * 设置没有网络时显示
	 */
	private void setNoNetView() {
		// Setting nodataIsNodata to false makes the placeholder button reset the cursor and call
		// getDataFromUrl again.
		nodataIsNodata = false;
		nodataImageView.setBackgroundResource(R.drawable.fo_img150);
		nodataTextView1.setText(R.string.view_txt_312);
		nodataTextView2.setText(R.string.view_txt_313);
		nodataButton.setText(R.string.view_txt_309);
	}

	public void leftAction(View v) {
		this.finish();
	}

	public void rightAction(View v) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Returning false leaves the long press unconsumed, so it has no effect of its own here.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing the cursor before the request makes the response replace the list rather than
		// append to it.
		dataInputId = null;
		getDataFromUrl();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps the current cursor, so the server returns the items after the last one loaded and
		// they are appended.
		getDataFromUrl();
	}

	/**
	 * Passes the row's customer to the detail screen as a ThirdKehuBean, converting cust_id and
	 * the udt timestamp (as add_time) to strings.
	 */
	@Override
	public void companyClickAction(KehuGenjinBean ab) {
		ThirdKehuBean thirdKehuBean = new ThirdKehuBean();
		thirdKehuBean.setCust_id("" + ab.getCust_id());
		thirdKehuBean.setAdd_time("" + ab.getUdt());
		thirdKehuBean.setCust_name(ab.getCust_name());
		Intent intent = new Intent(this, Part3CusomerDetail.class);
		intent.putExtra("thirdKehuBean", thirdKehuBean);
		this.startActivity(intent);
	}

	/**
	 * 显示大图的动作
	 */
	@Override
	public void gridViewClick(ArrayList<String> urls, int position, int cellIndex) {
		// The viewer gets the full URL list and opens at the tapped position; cellIndex is not
		// passed on.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		this.startActivity(intent);
	}

	/**
	 * 评论相关的 动作
	 * 
	 * @param v
	 */
	public void commentClickAction(View v) {
		final String commStr = commentEditeText.getText().toString().trim();
		// Blank or whitespace-only input only shows a toast; nothing is sent and the panel stays
		// open.
		if (commStr.length() == 0) {
			Toast.makeText(this, R.string.hud_txt_288, Toast.LENGTH_SHORT)
					.show();
		} else {
			if (commentKgb != null) {
				relativeLayout.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentEditeText.getWindowToken(), 0);
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.put("action", "add_comment");
				params.put("comm_type", "1");
				params.put("content", commStr);
				params.put("token", User.getUser(this).getToken());
				params.put("active_id", "" + commentKgb.getId());
				client.post(UrlHelper.getUrlHelper(this).getUrlWithActivity(),
						params, new JsonHttpResponseHandler() {
							@Override
							public void onFinish() {
								super.onFinish();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								System.out.println("================" + response);
								try {
									if (response.getInt("ret") == 0) {
										// commentKgb and commentSelectIndex are read when the
										// response arrives, not when the request was sent, so they
										// refer to whichever row pingClickAction chose last.
										KehuGenjinBean kg = commentKgb;
										ArrayList<String> comments = new ArrayList<String>();
										ArrayList<String> oldComments = kg
												.getComments();
										// Both branches end with the old comments followed by the
										// new one; the size check only avoids copying a null or
										// empty list.
										if (oldComments != null && oldComments.size() > 0) {
											comments.addAll(oldComments);
											comments.add(User.getUser(KehuGengjinActivity.this).getUserAccount()
													+ ": "
													+ commStr);
										} else {
											comments.add(User.getUser(KehuGengjinActivity.this).getUserAccount()
													+ ": "
													+ commStr);
										}
										kg.setComments(comments);
										System.out.println("================" + kg);
										list.set(commentSelectIndex, kg);
										adpater.notifyDataSetChanged();
										commentEditeText.setText("");
									} else {
										// A non-zero ret shows an error toast and keeps the typed
										// text in the input, so the user can send it again.
										Toast.makeText(
												KehuGengjinActivity.this,
												R.string.hud_txt_289,
												Toast.LENGTH_LONG).show();
									}
								} catch (Exception e) {

								}
							}
						});
			}

		}
	}

	/**
	 * 点赞相关的 动作
	 */
	@Override
	public void zanClickAction(final KehuGenjinBean kgb, boolean praised,
			final int cellindex) {
		if (praised) {
			Toast.makeText(this, R.string.hud_text_205, Toast.LENGTH_LONG)
					.show();
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("action", "add_comment");
			params.put("comm_type", "0");
			params.put("content", "");
			params.put("token", User.getUser(this).getToken());
			params.put("active_id", "" + kgb.getId());
			client.post(UrlHelper.getUrlHelper(this).getUrlWithActivity(),
					params, new JsonHttpResponseHandler() {
						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							System.out.println("================" + response);
							try {
								if (response.getInt("ret") == 0) {
									// kg is the same object as kgb, so the setters below change
									// the row in place; list.set at cellindex then stores that
									// same object again.
									KehuGenjinBean kg = kgb;
									ArrayList<String> readerIds = new ArrayList<String>();
									ArrayList<String> oldReaderIds = kgb
											.getReaderIds();
									// The current user's id and account name are appended to
									// readerIds and readers together, which keeps the two lists
									// index-aligned like the loaded data.
									if (oldReaderIds != null && oldReaderIds.size() > 0) {
										readerIds.addAll(oldReaderIds);
										readerIds.add(User.getUser(KehuGengjinActivity.this)
												.getUserId());
									} else {
										readerIds.add(User.getUser(KehuGengjinActivity.this)
												.getUserId());
									}
									kg.setReaderIds(readerIds);
									ArrayList<String> readers = new ArrayList<String>();
									ArrayList<String> oldReaders = kgb
											.getReaders();
									if (oldReaders != null && oldReaders.size() > 0) {
										readers.addAll(oldReaders);
										readers.add(User.getUser(KehuGengjinActivity.this)
												.getUserAccount());
									} else {
										readers.add(User.getUser(KehuGengjinActivity.this)
												.getUserAccount());
									}
									kg.setReaders(readers);
									System.out.println("================" + kg);
									// cellindex comes from the adapter at tap time and must still
									// be a valid position in list when the response arrives, or
									// list.set throws and the empty catch hides it.
									list.set(cellindex, kg);
									adpater.notifyDataSetChanged();
									Toast.makeText(KehuGengjinActivity.this,
											R.string.text_285,
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {

							}

						}
					});
		}

	}

	/**
	 * 点击评论，显示或隐藏评论输入框
	 */
	@Override
	public void pingClickAction(KehuGenjinBean kgb, int cellindex) {
		// Each tap re-targets the panel to the tapped row, even when the same tap hides the panel.
		commentKgb = null;
		commentKgb = kgb;
		commentSelectIndex = cellindex;
		// The panel acts as a toggle. Tapping comment on any row while it is open closes it
		// instead of switching rows, and a second tap reopens it for that row.
		if (relativeLayout.getVisibility() == View.GONE) {
			relativeLayout.setVisibility(View.VISIBLE);
			commentEditeText.setFocusable(true);
			commentEditeText.setFocusableInTouchMode(true);
			commentEditeText.requestFocus();
			// toggleSoftInput is used because the keyboard is expected to be hidden while the
			// panel is closed; it brings the keyboard up for the newly focused input.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			relativeLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(commentEditeText.getWindowToken(), 0);
		}
	}

	/**
	 * 点击地图action
	 */
	@Override
	public void gprsClickAction(GprsDocBean gprsDocBean, int cellindex) {
		// Opens the map only when the location has a non-empty address. Rows whose gprs_doc failed
		// to parse keep an empty GprsDocBean and only open the map if that bean reports a
		// non-empty address.
		if (gprsDocBean != null && gprsDocBean.getAddress() != null
				&& gprsDocBean.getAddress().length() != 0) {
			Intent intent = new Intent(this, ShowUserLocationActivity.class);
			intent.putExtra("gprsDocBean", gprsDocBean);
			this.startActivity(intent);
		}
	}

	/**
	 * 开始拖动列表时隐藏评论输入框和软键盘
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Only a finger-driven scroll closes the panel; flinging or settling does not. commentKgb
		// is kept, so reopening the panel still targets the last row chosen.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			relativeLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(commentEditeText.getWindowToken(), 0);
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
