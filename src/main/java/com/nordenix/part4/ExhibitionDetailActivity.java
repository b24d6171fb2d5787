/*
 * Shows the companies of one exhibition, which arrives as an ExhibitionBean extra, as a paged
 * pull-to-refresh list that can be filtered by state, and lets the user toggle the exhibition's
 * favourite flag. getDataFromUrl posts the exhibition id, offset and optional state filter, then
 * rebuilds or extends list from the response. Afterwards it switches between the list and a
 * placeholder panel that reports either an empty result or a failed request. Tapping a row opens
 * ExhibitionFlowActivity for a result, and an OK result reloads from the start. The adapter calls
 * back into makePhoneCallClickAction to open the dialer.
 */
package com.nordenix.part4;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.adpter.ExhibitionDetailAdapter;
import com.nordenix.bean.ExhDetailBean;
import com.nordenix.bean.ExhibitionBean;
import com.nordenix.bean.Part4ContactBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.interfaces.MakePhoneCallInterface;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExhibitionDetailActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener,MakePhoneCallInterface{

	PullToRefreshListView listView = null ;
	ExhibitionDetailAdapter adapter = null;
	ArrayList<ExhDetailBean> list = null;
	/**
	 * Read from the launching intent in onCreate; its j_id goes into every request and its favor
	 * field sets the first value of isShoucang.
	 */
	ExhibitionBean exhibitionBean = null;
	
	/**
	 * Rows loaded so far, sent as reco_count; 0 makes the next response replace list instead of
	 * adding to it.
	 */
	int recordCount = 0 ;
	ImageView barImageView = null;
	ImageView[] imageArrs;
	TextView headTextView = null;
	
	/**
	 * Current favourite state; rightAction sends its opposite and flips it only after the server
	 * answers ret 0.
	 */
	boolean isShoucang = false;
	
	/** State filter values, indexed by the tag of the clicked filter view; 0 means no filter. */
	int [] status = {0,0,3,2,1};
	/**
	 * Starts as status[1], which is 0, so the first load sends no state parameter.
	 */
	int statusType = status[1];

	RelativeLayout nodataLayout;
	ImageView nodataImageView;
	TextView nodataTextView1;
	TextView nodataTextView2;
	Button nodataButton;
	/**
	 * Decides what the placeholder button does: true closes the screen after an empty result,
	 * false retries after a failed request. setNoDataView and setNoNetView set it.
	 */
	boolean nodataIsNodata = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e4_exhibitiondetail);
		

		ImageView imageView1 = (ImageView) findViewById(R.id.e4_linear_img1);
		ImageView imageView2 = (ImageView) findViewById(R.id.e4_linear_img2);
		ImageView imageView3 = (ImageView) findViewById(R.id.e4_linear_img3);
		ImageView imageView4 = (ImageView) findViewById(R.id.e4_linear_img4);
		imageArrs = new ImageView[]{imageView1,imageView2,imageView3,imageView4};
		
		headTextView = (TextView) findViewById(R.id.e4_headhead_textview);
		
		nodataLayout = (RelativeLayout) findViewById(R.id.e4_nodataview);
		nodataImageView = (ImageView) nodataLayout.findViewById(R.id.nodata_center_img);
		nodataTextView1 = (TextView) nodataLayout.findViewById(R.id.nodata_center_text1);
		nodataTextView2 = (TextView) nodataLayout.findViewById(R.id.nodata_center_text2);
		nodataButton = (Button) nodataLayout.findViewById(R.id.nodata_center_button);
		nodataButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(nodataIsNodata){
					finish();
				}
				else{
					Toast.makeText(getApplication(), R.string.hud_txt_314, Toast.LENGTH_LONG).show();
					getDataFromUrl();
				}
			}
		});
		
		
		
		// The launching intent must carry the "exhibitionBean" extra, because its name is read on
		// the next line.
		exhibitionBean = (ExhibitionBean) getIntent().getSerializableExtra("exhibitionBean");
		headTextView.setText(exhibitionBean.getJ_name());
		
		list = new ArrayList<ExhDetailBean>();
		barImageView = (ImageView) findViewById(R.id.e4_bar_right_img);
		// Only the exact string "1" counts as favourited; any other value, including null, gives
		// false.
		isShoucang = "1".equals(exhibitionBean.getFavor())?true:false;
		if(isShoucang)barImageView.setBackgroundResource(R.drawable.ei_barimg106);
		else barImageView.setBackgroundResource(R.drawable.eh_barimg105);
		
		adapter = new ExhibitionDetailAdapter(list, this);
		// Registers this activity so the adapter can send phone taps to makePhoneCallClickAction.
		adapter.setDelegate(this);
		listView = (PullToRefreshListView) findViewById(R.id.e4_listview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		getDataFromUrl();
		
	}
	
	/**
	 * Toggles the favourite flag by posting favor "0" when the exhibition is favourited and "1"
	 * otherwise. On ret 0 it flips the flag, swaps the icon, broadcasts the change and shows a
	 * toast chosen by the new state. Other replies and parse errors change nothing.
	 */
	public void rightAction(View v){
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action","favor_exhi");
		params.put("token", User.getUser(ExhibitionDetailActivity.this).getToken());
		params.put("j_id", exhibitionBean.getJ_id());
		params.put("favor", isShoucang?"0":"1");
		client.post(UrlHelper.getUrlHelper(ExhibitionDetailActivity.this).getUrlWithExhi(), params, new JsonHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					
					if(response.getInt("ret")==0){
						isShoucang = isShoucang?false:true;
						if(isShoucang)barImageView.setBackgroundResource(R.drawable.ei_barimg106);
						else barImageView.setBackgroundResource(R.drawable.eh_barimg105);
						refreshShoucang();
						Toast.makeText(ExhibitionDetailActivity.this, !isShoucang?R.string.hud_text_279:R.string.hud_text_278, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Sends the HeadFile.BROADCAST_REFRESH_SHOUCANG action so that registered receivers can reload
	 * their favourites.
	 */
	private void refreshShoucang(){
		Intent intent  = new Intent();
		intent.setAction(HeadFile.BROADCAST_REFRESH_SHOUCANG);
		sendBroadcast(intent);
	}
	
	/**
	 * Click handler for the four filter views, whose tags are "1" to "4". The tag minus one picks
	 * the highlighted radio image, and the tag itself indexes status. Example: tag "2" highlights
	 * imageArrs[1], sets statusType to status[2], which is 3, and reloads from offset 0.
	 */
	public void linearClick(View v){
		
		int tag = Integer.parseInt((String) v.getTag())-1;
		for(int i=0;i<imageArrs.length;i++){
			ImageView img = imageArrs[i];
			if(tag == i)img.setBackgroundResource(R.drawable.ej_radio_105);
			else img.setBackgroundResource(R.drawable.ek_radio_106);
		}
		int type = Integer.parseInt((String) v.getTag());
		recordCount = 0 ;
		statusType = status[type];
		getDataFromUrl();
	}
	
	private void getDataFromUrl(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action","get_companies");
		params.put("token", User.getUser(ExhibitionDetailActivity.this).getToken());
		params.put("reco_count","" + recordCount);
		params.put("page_count","10");
		params.put("direction", "desc");
		params.put("order", "jc_name");
		// A statusType of 0 leaves out the state parameter, so all states are returned.
		if(statusType!=0)params.put("state", ""+statusType);
		// Falls back to j_id "-1" when no exhibition bean is set.
		if(exhibitionBean!=null)params.put("j_id", exhibitionBean.getJ_id());
		else params.put("j_id", "-1");
		client.post(UrlHelper.getUrlHelper(ExhibitionDetailActivity.this).getUrlWithExhi(), params, new JsonHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
				listView.onRefreshComplete();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				System.out.println("================!!!!"+response);
				// The list is cleared before ret is checked, so a reload from 0 that returns an
				// error code leaves an empty list and shows the no-data panel.
				if(recordCount==0){
					list.clear();
					adapter.notifyDataSetChanged();
				}
				try {
					if(response.getInt("ret")==0){
						JSONArray jsonArray = response.getJSONArray("comp");
						for(int i=0;i<jsonArray.length();i++){
							ExhDetailBean eb = new ExhDetailBean();
							JSONObject job = jsonArray.getJSONObject(i);
							eb.setJc_id(job.getString("jc_id"));
							eb.setJc_name(job.getString("jc_name"));
							eb.setTelephone(job.getString("telephone"));
							eb.setFax(job.getString("fax"));
							eb.setContact(job.getString("contact"));
							eb.setEmail(job.getString("email"));
							eb.setWebsite(job.getString("website"));
							eb.setAddress(job.getString("address"));
							eb.setCellphone(job.getString("cellphone"));
							eb.setComment(job.getString("comment"));
							eb.setOption_type(job.getString("option_type"));
							eb.setEjc_id(job.getString("ejc_id"));
							eb.setState(job.getString("state"));
							eb.setDescription(job.getString("description"));
							eb.setState_user(job.getString("state_user"));
							eb.setState_time(job.getString("state_time"));
							list.add(eb);
							// Counts only the rows actually added, so the next pull-up continues
							// right after the last parsed row.
							recordCount++;
						}
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					adapter.notifyDataSetChanged();
					Toast.makeText(ExhibitionDetailActivity.this, R.string.view_txt_312, Toast.LENGTH_LONG).show();
				}
				// Decided from the list as it stands after this response. An empty first page
				// shows the no-data panel, while a later page that adds nothing keeps the loaded
				// rows visible.
				if(list.size()==0){
					nodataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					setNoDataView();
				}else{
					listView.setVisibility(View.VISIBLE);
					nodataLayout.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(list.size()==0){
					nodataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					setNoNetView();
				}else{
					listView.setVisibility(View.VISIBLE);
					nodataLayout.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Fills the placeholder for an empty result and makes its button close the screen.
	 */
	private void setNoDataView(){
		nodataIsNodata = true;
		nodataImageView.setBackgroundResource(R.drawable.fo_img149);
		nodataTextView1.setText(R.string.view_txt_310);
		nodataTextView2.setText(R.string.view_txt_311);
		nodataButton.setText(R.string.view_txt_308);
	}
	
	/**
	 * Fills the placeholder for a failed request and makes its button retry getDataFromUrl.
	 */
	private void setNoNetView(){
		nodataIsNodata = false;
		nodataImageView.setBackgroundResource(R.drawable.fo_img150);
		nodataTextView1.setText(R.string.view_txt_312);
		nodataTextView2.setText(R.string.view_txt_313);
		nodataButton.setText(R.string.view_txt_309);
	}
	
	public void leftAction(View v) {
		finish();
	}

	@Override
	public void makePhoneCallClickAction(Part4ContactBean pcb) {
		if(pcb.getPhone()!=null&&pcb.getPhone().length()>0){
			Intent intent = new Intent( Intent.ACTION_DIAL,Uri.parse("tel:" + pcb.getPhone()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else Toast.makeText(ExhibitionDetailActivity.this, R.string.hud_txt_172, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The row position is one higher than the list index, so position 1 maps to list.get(0).
		ExhDetailBean exhDetailBean = list.get(position-1);
		if(exhDetailBean!=null){
			Intent intent = new Intent(ExhibitionDetailActivity.this,ExhibitionFlowActivity.class);
			intent.putExtra("exhDetailBean", exhDetailBean);
			// Request code 123 is the one onActivityResult checks before reloading.
			startActivityForResult(intent, 123);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 123 matches the request started in onItemClick. Only a RESULTCODE_OK result reloads
		// from offset 0.
		if(requestCode ==123&&resultCode == HeadFile.RESULTCODE_OK){
			Toast.makeText(ExhibitionDetailActivity.this, R.string.cell_text_216, Toast.LENGTH_LONG).show();
			recordCount=0;
			getDataFromUrl();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting the offset makes the response replace the list instead of extending it.
		recordCount = 0 ;
		getDataFromUrl();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps recordCount, so the request asks for the page that follows the rows already
		// loaded.
		getDataFromUrl();
	}

}
