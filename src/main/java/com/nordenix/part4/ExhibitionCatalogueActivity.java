/*
 * Shows a paged, pull-to-refresh list of exhibitions fetched from the server, which the user can
 * sort by one of three orders chosen from a drop-down panel. getDataFromUrl posts the current
 * offset (recordCount) and sort key, adds the parsed ExhibitionBean rows to list and notifies the
 * adapter. Pulling down or changing the sort resets the offset to 0, so the next successful
 * response replaces the list; pulling up adds the next page. Tapping a row opens
 * ExhibitionDetailActivity with the chosen bean.
 */
package com.nordenix.part4;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.adpter.ExhibitionCatalogueAdapter;
import com.nordenix.bean.ExhibitionBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExhibitionCatalogueActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{

	PullToRefreshListView listView = null ;
	LinearLayout linearLayout = null;
	ImageView headImageView;
	TextView headTextView;
	ExhibitionCatalogueAdapter adapter = null;
	ArrayList<ExhibitionBean> list = null ;
	
	/**
	 * Number of rows loaded so far, sent as reco_count so the server returns the next page; a
	 * value of 0 also tells onSuccess to clear list first. Example: after two full pages it is 20,
	 * so a pull-up requests rows from offset 20.
	 */
	int recordCount = 0 ;
	/**
	 * True while the sort panel is shown and the list is hidden; headSelectAction flips it and
	 * selectAction resets it.
	 */
	boolean showSelectView = false;
	/**
	 * orderType, orderTypeName and imageArrs are parallel arrays indexed by selectOrderType, so
	 * they need the same length and order.
	 */
	String[] orderType = {"opendate","idy_id","j_count"};
	int[] orderTypeName = {R.string.cell_text_213,R.string.cell_text_215,R.string.cell_text_214};
	ImageView[] imageArrs = null ;
	int selectOrderType = 0 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e1_part4_exhibitioncatalogue);
		((TextView) findViewById(R.id.head1_navi_txt)).setText(R.string.cell_text_204);
		
		list = new ArrayList<ExhibitionBean>();
		linearLayout = (LinearLayout) findViewById(R.id.e1_select_liner);
		headTextView = (TextView) findViewById(R.id.e1_select_textview);
		headTextView.setText(orderTypeName[selectOrderType]);
		headImageView = (ImageView) findViewById(R.id.e1_select_img);
		ImageView img1 = (ImageView) findViewById(R.id.e1_cell_flag_1);
		ImageView img2 = (ImageView) findViewById(R.id.e1_cell_flag_2);
		ImageView img3 = (ImageView) findViewById(R.id.e1_cell_flag_3);
		imageArrs = new ImageView[]{img1,img2,img3};
		adapter = new ExhibitionCatalogueAdapter(list, this);
		listView = (PullToRefreshListView) findViewById(R.id.e1_listview);
		// BOTH enables pull-down (reload from offset 0) and pull-up (next page), which arrive at
		// the two OnRefreshListener2 callbacks below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		getDataFromUrl();
		
	}
	
	/**
	 * Toggles the sort panel. Opening it hides the list, tints the header and shows only the check
	 * image of the current order; closing it does the reverse. The flag is flipped last, so the
	 * branch tests the state from before the click.
	 */
	public void headSelectAction(View v){
		ColorStateList csl;
		Resources resource = getBaseContext().getResources(); 
		if(showSelectView){
			linearLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			csl = resource.getColorStateList(R.color.zlycolor_cell_text_color);
			headImageView.setBackgroundResource(R.drawable.db_button_img72);
		}
		else{
			linearLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			csl = resource.getColorStateList(R.color.zlycolor_tintcolor);
			headImageView.setBackgroundResource(R.drawable.db_button_img72a);
		}
		headTextView.setTextColor(csl);
		for(int i=0;i<imageArrs.length;i++){
			ImageView im = imageArrs[i];
			if(selectOrderType ==i)im.setVisibility(View.VISIBLE);
			else im.setVisibility(View.GONE);
		}
		showSelectView = !showSelectView?true:false;
	}

	/**
	 * Click handler for a sort option. The view's tag must be a string from "0" to "2", because it
	 * is parsed straight into an index of orderType and orderTypeName. The method closes the panel
	 * and reloads from offset 0 in the new order.
	 */
	public void selectAction(View v){
		selectOrderType = Integer.parseInt((String) v.getTag());
		
		linearLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		ColorStateList csl = getBaseContext().getResources().getColorStateList(R.color.zlycolor_cell_text_color);
		headTextView.setTextColor(csl);
		headImageView.setBackgroundResource(R.drawable.db_button_img72);
		headTextView.setText(orderTypeName[selectOrderType]);
		showSelectView = false;
		
		recordCount = 0 ;
		getDataFromUrl();
	}
	
	/**
	 * Posts a request for one page of 10 exhibitions in descending order of the selected key,
	 * starting at recordCount.
	 */
	private void getDataFromUrl(){

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action","get_exhi");
		params.put("token", User.getUser(ExhibitionCatalogueActivity.this).getToken());
		params.put("reco_count",""+recordCount);
		params.put("page_count", "10");
		params.put("direction", "desc");
		params.put("order", orderType[selectOrderType]);
		client.post(UrlHelper.getUrlHelper(ExhibitionCatalogueActivity.this).getUrlWithExhi(), params, new JsonHttpResponseHandler(){

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the pull-to-refresh indicator
				// is stopped on either path.
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				System.out.println("=====================!!"+response);
				
				try {
					if(response.getInt("ret")==0){
						
						JSONArray jsonArray = response.getJSONArray("exhi");
						// The clear happens only inside the ret==0 branch, so the old rows stay on
						// screen when a reload returns an error code.
						if(recordCount ==0)list.clear();
						
						for(int i=0;i<jsonArray.length();i++){
							ExhibitionBean eb = new ExhibitionBean();
							JSONObject job = jsonArray.getJSONObject(i);
							eb.setJ_id(job.getString("j_id"));
							eb.setJ_name(job.getString("j_name"));
							eb.setIdy_name(job.getString("idy_name"));
							eb.setOpendate(job.getString("opendate"));
							eb.setJ_count(job.getString("j_count"));
							eb.setUpload_num(job.getString("upload_num"));
							eb.setExh_name(job.getString("exh_name"));
							eb.setFavor(job.getString("favor"));
							list.add(eb);
							// Counts only the rows actually added, so a short last page moves the
							// offset forward by fewer than 10.
							recordCount++;
						}
						adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(ExhibitionCatalogueActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					adapter.notifyDataSetChanged();
					Toast.makeText(ExhibitionCatalogueActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

    public void leftAction(View v){
    	finish();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The row position is one higher than the list index, so position 1 maps to list.get(0).
		ExhibitionBean exhibitionBean = list.get(position-1);
		if(exhibitionBean!=null){
			Intent intent = new Intent(ExhibitionCatalogueActivity.this,ExhibitionDetailActivity.class);
			intent.putExtra("exhibitionBean", exhibitionBean);
			startActivity(intent);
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
		getDataFromUrl();
	}
	
}
