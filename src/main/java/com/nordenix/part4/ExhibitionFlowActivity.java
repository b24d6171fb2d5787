/*
 * Edits one exhibitor's contact status, contact name, phone and description, starting from the
 * ExhDetailBean passed in the "exhDetailBean" extra. The field selectType indexes three parallel
 * arrays: labels, status icons and server state codes. Index 0 sends state 3, index 1 sends 2 and
 * index 2 sends 1. onCreate fills the form and then fetches the company's picture URLs for the
 * header image and the pager. The status can be changed in place through cellClickAction or
 * through ExhibitionTypeSelectActivity, and both paths refresh the flags, status icon and sign
 * text the same way; rightAction posts the whole form back.
 */
package com.nordenix.part4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordenix.bean.ExhDetailBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.imageshow.ImagePagerActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 展商联系流程状态编辑界面
 *
 */
public class ExhibitionFlowActivity extends Activity
{
	
	TextView headTextView;
	EditText	editText2,editText3,editText4;
	ArrayList<String> imagesList;
	
	ExhDetailBean exhDetailBean = null;
	
	/**
	 * Three labels, one per status index, in the same order as imgs and status.
	 */
	String[]	selectArr = {"\u5df2\u7ecf\u8054\u7cfb", "\u9700\u8981\u8054\u7cfb", "\u8054\u7cfb\u4e0d\u4e0a"} ;
	int imgs[] = {R.drawable.ch_cell_typea52,
			    R.drawable.cg_cell_typeb_52,
			    R.drawable.cf_cell_typed_52};
	
	/**
	 * Current status index, 0 to 2; it stays 0 when the bean's state is missing, "null" or not one
	 * of the codes in status.
	 */
	int selectType = 0;
	
	/**
	 * Server state code for each index; the loop in onCreate runs this mapping backwards.
	 */
	int status[] = {3,2,1};
	
	ImageView statusImageView = null;
	
	/**
	 * Check-mark views for the three status rows, in index order.
	 */
	ImageView arrImages[] = null;
	
	ImageView headImage = null;
	
	View lineHeadView = null;
	
	/**
	 * Visible only while index 0 is selected, the status with code 3 for which rightAction demands
	 * a contact name.
	 */
	TextView sign_text = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e2_exhibitionflow);
		
		headTextView = (TextView) findViewById(R.id.e2_headhead_textview);
		headImage= (ImageView) findViewById(R.id.e2_headimg);
		lineHeadView = findViewById(R.id.e2_lineheadview);
		sign_text = (TextView) findViewById(R.id.e2_exhib_txt_sign);
		sign_text.setVisibility(View.INVISIBLE);
		
		TextView titleTextView = (TextView) findViewById(R.id.e2_head2_navi_txt);
		
		imagesList = new ArrayList<String>();
		
		exhDetailBean = (ExhDetailBean) getIntent().getSerializableExtra("exhDetailBean");
		
		titleTextView.setText(R.string.navigation_text_281);
		headTextView.setText(exhDetailBean.getJc_name());
		
		Log.e("debug ============ ", exhDetailBean.toString());
		
		// The state arrives as text; for "2" the loop stops at status[1], giving selectType 1,
		// while a code outside 3, 2, 1 leaves selectType at 0.
		if (exhDetailBean!=null&&exhDetailBean.getState() != null && !"null".equals(exhDetailBean.getState())) {
			int state = Integer.parseInt(exhDetailBean.getState()); 
			
			for (int i=0; i<status.length; i++) {
				if (state == status[i]) {
					selectType = i;
					break;
				}
			}
		}
		
		editText2  = (EditText) findViewById(R.id.e2_cell2_edittext);
		editText2.setText(exhDetailBean.getContact());
		editText3  = (EditText) findViewById(R.id.e2_cell3_edittext);
		editText3.setText(exhDetailBean.getTelephone());
		editText4  = (EditText) findViewById(R.id.e2_cell4_edittext);
		editText4.setText(exhDetailBean.getDescription());
		
		
		
		ImageView img1 = (ImageView) findViewById(R.id.e2_cell_flag_1);
		ImageView img2 = (ImageView) findViewById(R.id.e2_cell_flag_2);
		ImageView img3 = (ImageView) findViewById(R.id.e2_cell_flag_3);
		
		// Exactly one flag is shown, the one matching the loaded status.
		img1.setVisibility(selectType == 0 ? View.VISIBLE : View.GONE);
		img2.setVisibility(selectType == 1 ? View.VISIBLE : View.GONE);
		img3.setVisibility(selectType == 2 ? View.VISIBLE : View.GONE);
		
		arrImages = new ImageView[]{img1,img2,img3};
		statusImageView = (ImageView) findViewById(R.id.e2_status_img);
		
		if (selectType == 0) {
			sign_text.setVisibility(View.VISIBLE);
		} 
		
		// Runs after the views are bound because the response handler writes to headImage and
		// lineHeadView.
		getDataFromUrl();
	}
	
	/**
	 * Opens the pager over every loaded picture, starting at the first; does nothing until
	 * getDataFromUrl has filled imagesList, or when the server sent none.
	 */
	public void imageClick(View view){
		if (imagesList.size() == 0) {
			return;
		}
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", imagesList);
		intent.putExtra("image_index", 0);
		this.startActivity(intent);
	}
	
	/**
	 * Posts action get_company_pics with the user token and jc_id. On ret 0 with items, the first
	 * URL goes into the header image and imagesList is replaced by all URLs; an empty items array
	 * hides the header image and its divider. A non-zero ret or a JSON error leaves views and list
	 * unchanged.
	 */
	public void getDataFromUrl() {
		AsyncHttpClient client =  new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		params.put("action", "get_company_pics");
        params.put("token", User.getUser(this).getToken());
        params.put("jc_id", exhDetailBean.getJc_id());
        
        System.out.println("=================="+params.toString());
		
		client.post(UrlHelper.getUrlHelper(this).getUrlWithExhi(), params, new JsonHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
				
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				System.out.println("===============!!!"+response);
				try {
					int ret = response.getInt("ret");
					if (ret == 0) {
						JSONArray ja = response.getJSONArray("items");
						if (ja.length() > 0) {
							headImage.setVisibility(View.VISIBLE);
							lineHeadView.setVisibility(View.VISIBLE);
						
							// Disk caching only, RGB_565 bitmaps, and the same placeholder while
							// loading and on failure.
							DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.eu_img122)
							.showImageOnFail(R.drawable.eu_img122)
							.cacheInMemory(false)
							.cacheOnDisk(true)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
							
							ImageLoader.getInstance().displayImage(ja.getString(0), headImage, options);
							imagesList.clear();
							for (int i=0;i< ja.length();i++) {
								imagesList.add(ja.getString(i));
							}
						}else {
							headImage.setVisibility(View.GONE);
							lineHeadView.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {}
			}
		});
	}
	
	
	/**
	 * Row views carry string tags from 100 up, so tag "102" gives index 2, which is status code 1;
	 * the index picks the icon from imgs and the single visible flag.
	 */
	public void cellClickAction(View v) {
		int value = Integer.parseInt((String) v.getTag())-100;
		
		if (value == 0) {
			sign_text.setVisibility(View.VISIBLE);
		}else {
			sign_text.setVisibility(View.INVISIBLE);
		}
		
		selectType = value;
		statusImageView.setBackgroundResource(imgs[value]);
		
		for (int i=0; i< arrImages.length; i++) {
			ImageView img = arrImages[i];
			if (value == i) {
				img.setVisibility(View.VISIBLE);
			}else {
				img.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * For status code 3 the trimmed contact name must not be empty, otherwise a toast shows and
	 * nothing is sent. The request sends action set_state with the state as text (index 1 sends
	 * "2"), plus the trimmed contact, phone under the key "telphone", and description.
	 */
	public void rightAction(View v) {
		if (status[selectType] == 3) {
			if (editText2.getText().toString().trim().length() == 0) {
				Toast.makeText(this, R.string.cell_text_211, Toast.LENGTH_LONG).show();
				return;
			}
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		params.put("action", "set_state");
        params.put("token", User.getUser(this).getToken());
        params.put("jc_id",  exhDetailBean.getJc_id());
        params.put("state",""+status[selectType]);
        params.put("contact",editText2.getText().toString().trim());
        params.put("telphone",editText3.getText().toString().trim());
        params.put("description",editText4.getText().toString().trim());
        
		client.post(UrlHelper.getUrlHelper(this).getUrlWithExhi(), params, new JsonHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					int ret = response.getInt("ret");
					
					// On ret 0 the caller gets RESULTCODE_OK and this screen closes. Any other
					// ret keeps the screen open and shows a message.
					if (ret == 0) {
						setResult(HeadFile.RESULTCODE_OK, new Intent());
						finish();
					}else {
						Toast.makeText(ExhibitionFlowActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {}
			}
		});
	}
	
	/**
	 * 返回
	 * 
	 */
	public void leftAction(View v){
		finish();
	}
	
	/**
	 * 流程状态cell点击
	 *  
	 * */
	public void cell1Action(View v){
		// Passes the current index so the selection screen can mark it; 111 is the request code
		// onActivityResult checks.
		Intent intent = new Intent(this, ExhibitionTypeSelectActivity.class);
		intent.putExtra("selectType", selectType);
		startActivityForResult(intent, 111);
	}
	
	/**
	 * 流程状态选择
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only replies from the selection screen with RESULTCODE_OK count, and a missing index
		// falls back to 0.
		if (requestCode == 111 && resultCode == HeadFile.RESULTCODE_OK) {
			selectType = data.getIntExtra("selectType", 0);
			statusImageView.setBackgroundResource(imgs[selectType]);
			for (int i=0; i< arrImages.length; i++) {
				arrImages[i].setVisibility(selectType == i ? View.VISIBLE : View.GONE);
			}
			sign_text.setVisibility(selectType == 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
}
