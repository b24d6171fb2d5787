/*
 * Shows the detail of one post passed in the intent, loads it from the server, and lets the user
 * open its location, add a comment or register a read. onCreate builds the views, and
 * getDataFromUrl posts a get_detail request. The reply fills the header text, the comment list,
 * the address held in gprsDocBean and up to four base64 images. partComment and the post's id
 * decide which id parameter and URL both requests use. comment_id from the reply is handed to the
 * comment screen, and a result of RESULTCODE_OK reloads everything.
 */
package com.nordenix.part4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.adpter.CommentAdpter;
import com.nordenix.bean.ActivityBean;
import com.nordenix.bean.CommentBean;
import com.nordenix.bean.GprsDocBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommentDeitalActivity extends Activity {

	TextView nameTextView;//用户名称
	TextView udtTextView;//时间
	LinearLayout imagesLayout; //多张图片
	ImageView imageView1,imageView2,imageView3,imageView4;
	TextView contentTextView;//详细内容
	TextView addressTextView;//地址
	TextView commentTextView,readTextView;//评论数 和阅读数
	
	/**
	 * activityBean and partComment come from the intent; partComment is -1 when the extra is
	 * missing.
	 */
	ActivityBean activityBean = null;
	int readCount = 0;
	int partComment = 0;
	/**
	 * Server id of the loaded item, -1 until a detail load succeeds; sent to the comment screen as
	 * commentId.
	 */
	int comment_id = -1;
	ArrayList<CommentBean> list = null;
	CommentAdpter adpter = null;
	ListView listView = null;
	GprsDocBean gprsDocBean = null;
	
	/**
	 * Holds the four image views in slot order so showImagesView can fill them by index.
	 */
	ImageView[] arrImages = null;
	
	/**
	 * Becomes true after a successful read request and blocks further read requests for the life
	 * of this screen.
	 */
	boolean haveRead = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c7_comment_view);
		((TextView)findViewById(R.id.head1_navi_txt)).setText(R.string.navigation_txt_65);
		activityBean = (ActivityBean)getIntent().getSerializableExtra("activityBean");
		partComment = getIntent().getIntExtra("partComment", -1);
		
		list = new ArrayList<CommentBean>();
		adpter = new CommentAdpter(this,list);
		
		gprsDocBean = new GprsDocBean();
		
		nameTextView = (TextView)findViewById(R.id.c7_user_name);
		udtTextView = (TextView)findViewById(R.id.c7_time);
		
		imagesLayout = (LinearLayout)findViewById(R.id.c7_img_linearlayout);
		imageView1 = (ImageView)findViewById(R.id.c7_cell3_img1);
		imageView2 = (ImageView)findViewById(R.id.c7_cell3_img2);
		imageView3 = (ImageView)findViewById(R.id.c7_cell3_img3);
		imageView4 = (ImageView)findViewById(R.id.c7_cell3_img4);
		arrImages = new ImageView[]{imageView1,imageView2,imageView3,imageView4};
		imagesLayout.setVisibility(View.GONE);
		contentTextView = (TextView)findViewById(R.id.c7_content);
		
		addressTextView = (TextView)findViewById(R.id.c7_address);
		commentTextView = (TextView)findViewById(R.id.c7_comment_count);
		readTextView = (TextView)findViewById(R.id.c7_read_count);
		
		listView = (ListView)findViewById(R.id.c7_listview);
		listView.setAdapter(adpter);
		
		getDataFromUrl();
	}
	public void leftAction(View v){
		finish();
	}
	/**
	 * Opens the map screen only when the last detail load stored a non-empty address; otherwise a
	 * toast is shown.
	 */
	public void showUserLocationAction(View v){
		if (gprsDocBean != null
				&&gprsDocBean.getAddress() != null
				&&gprsDocBean.getAddress().length() != 0) {
			Intent intent = new Intent(this, ShowUserLocationActivity.class);
			intent.putExtra("gprsDocBean", gprsDocBean);
			startActivity(intent);
		}else {
			Toast.makeText(this, R.string.cell_txt_175, Toast.LENGTH_LONG).show();
		}
	}
	
	private void getDataFromUrl(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "get_detail");
		params.put("token", User.getUser(this).getToken());
		String urlString = "";
		// COMMENT_PART3 sends the post id as active_id to the activity URL, while PART4 and PART5
		// send it as cric_id to the circle URL; any other value leaves the URL empty and sends no
		// id.
		if (partComment == HeadFile.COMMENT_PART3) {
			params.put("active_id", ""+activityBean.getId());
			urlString = UrlHelper.getUrlHelper(this).getUrlWithActivity();
		}else if(partComment == HeadFile.COMMENT_PART4 || partComment == HeadFile.COMMENT_PART5){
			params.put("cric_id", ""+activityBean.getId());
			urlString = UrlHelper.getUrlHelper(this).getUrlWithCricle();
		}
		client.post(urlString, params, new JsonHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// Only ret 0 updates the screen; an exception here, such as a missing key, is
					// swallowed by the outer catch and stops the update at that point.
					if (response.getInt("ret") == 0) {
						
						System.out.println("========="+response);
						// Cleared before refilling so a reload after posting a comment replaces
						// the rows instead of appending to them.
						list.clear();
						nameTextView.setText(response.getString("user_name"));
						contentTextView.setText(response.getString("content"));
						udtTextView.setText(StaticFunction.dateFamatter(response.getLong("udt")));
						commentTextView.setText(""+response.getInt("comments_count"));
						readCount = response.getInt("readers_count");
						// The read count is shown with a trailing plus, e.g. 12 readers gives
						// "12+".
						readTextView.setText(readCount+"+");
						comment_id = response.getInt("id");
						
						String gprsString = response.getString("gprs_doc");
						System.out.println("=====!!!!"+gprsString);
						//评论区域
						try {
							JSONArray jca = response.getJSONArray("comments");
							for (int i = 0 ; i < jca.length(); i++) {
								JSONObject jcab = jca.getJSONObject(i);
								CommentBean cb = new CommentBean();
								cb.setComment(jcab.getString("comment"));
								cb.setUdt(jcab.getString("udt"));
								cb.setUser_name(jcab.getString("user_name"));
								
								list.add(cb);
							}
							adpter.notifyDataSetChanged();
						} catch (Exception e) {
						}
						
						//位置
						if (gprsString != null) {
							// gprs_doc is itself a JSON string; a parse error or missing key shows
							// the placeholder text, while fields set before the error stay in
							// gprsDocBean.
							try {
								JSONObject jgprs = new JSONObject(gprsString);
								String addresStr = jgprs.getString("address");
								gprsDocBean.setAddress(addresStr);
								gprsDocBean.setLat(jgprs.getString("lat"));
								gprsDocBean.setLng(jgprs.getString("lng"));
								
								if (addresStr.length() == 0) {
									addressTextView.setText(R.string.cell_txt_175);
								}else {
									addressTextView.setText(addresStr);
								}
							} catch (Exception e) {
								addressTextView.setText(R.string.cell_txt_175);
							}
						}
						//图片区域
						ArrayList<String> imgList = new ArrayList<String>();
						try {
							JSONArray jimgsArray = response.getJSONArray("images_doc");
							for (int j = 0; j < jimgsArray.length(); j++) {
								JSONObject jimage = jimgsArray.getJSONObject(j);
								imgList.add(jimage.getString("data"));
								
							}
						} catch (Exception e) {
						}
						showImagesView(imgList);
						
					}
				} catch (Exception e) {
				}
			}
		});
	}
	//重新加图片显示到界面上
	private void showImagesView(ArrayList<String> list){
		// An empty or null list hides the whole image strip.
		if (list == null || list.size() == 0) {
			imagesLayout.setVisibility(View.GONE);
		}else {
			imagesLayout.setVisibility(View.VISIBLE);
			// Every slot is cleared first so images from an earlier load do not remain when fewer
			// arrive; e.g. 2 images fill slots 0 and 1, and slots 2 and 3 stay blank.
			for (ImageView img : arrImages) {
				img.setBackgroundDrawable(null);
				img.setImageBitmap(null);
			}
			for (int i = 0; i< list.size(); i++) {
				ImageView img = arrImages[i];
				String imgString = list.get(i);
				img.setImageBitmap(StaticFunction.base64ToBitmap(imgString));
			}
		}
	}
	
	/**
	 * Opens the comment composer with request code 111; the reload happens in onActivityResult.
	 */
	public void commentClickAction(View v){
		Intent intent = new Intent(this, SentCommentsActivity.class);
		intent.putExtra("partComment", partComment);
		intent.putExtra("commentId", comment_id);
		startActivityForResult(intent, 111);
	}
	public void readClickAction(View v){
		if (haveRead) {
			Toast.makeText(this, R.string.hud_text_205, Toast.LENGTH_LONG).show();
		}else {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			
			// A read is posted as add_comment with comm_type "0" and empty content, to the same
			// URL and id parameter that partComment selects for the detail load.
			params.put("action", "add_comment");
			params.put("comm_type", "0");
			params.put("content","");
			params.put("token", User.getUser(this).getToken());
			
			String urlString = "";
			if (partComment == HeadFile.COMMENT_PART3) {
				params.put("active_id", ""+activityBean.getId());
				urlString = UrlHelper.getUrlHelper(this).getUrlWithActivity();
			}else if(partComment == HeadFile.COMMENT_PART4 || partComment == HeadFile.COMMENT_PART5){
				params.put("cric_id", ""+activityBean.getId());
				urlString = UrlHelper.getUrlHelper(this).getUrlWithCricle();
			}
			client.post(urlString, params, new JsonHttpResponseHandler(){
				@Override
				public void onFinish() {
					super.onFinish();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  JSONObject response) {
					try {
						if (response.getInt("ret") == 0) {
							// On success the count is bumped locally instead of reloading, e.g.
							// "12+" becomes "13+".
							haveRead = true;
							readCount+=1;
							readTextView.setText(readCount+"+");
							Toast.makeText(CommentDeitalActivity.this, "OK", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request returning HeadFile.RESULTCODE_OK reloads the whole detail.
		if (resultCode == HeadFile.RESULTCODE_OK.intValue()) {
			getDataFromUrl();
		}
	}

}
