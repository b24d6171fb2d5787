/*
 * Shows a paged, pull-to-refresh list of exhibitions filtered by the keyword pattern that the
 * "tag" extra selects, and lets the user toggle an exhibition's favorite state with a long press.
 * onCreate wires the views and issues the first request. Pulling down resets recordCount to 0 and
 * reloads, while pulling up asks for the next page from the current recordCount. The request
 * callbacks share list, recordCount and the adapter with the rest of the class. When the list ends
 * up empty, an overlay replaces it, and the overlay button either closes the screen or retries,
 * depending on nodataIsNodata.
 */
package com.nordenix.part2;

import android.app.Activity;
import android.content.Intent;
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
import com.nordenix.addview.CustomDialog;
import com.nordenix.adpter.ExhibitionCatalogueAdapter;
import com.nordenix.bean.ExhibitionBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.part4.ExhibitionDetailActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 汇刊-- 汇刊 - 医疗版
 * 汇刊 - 能源版
 * 汇刊 - 电子版
 * 汇刊 - 机械版
 */
public class FenleiHuikanActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener , AdapterView.OnItemLongClickListener{
    /**
     * Overlay shown in place of the list while list is empty; setNoDataView and setNoNetView fill
     * its image, texts and button label.
     */
    RelativeLayout nodataLayout;
    ImageView nodataImageView;
    TextView nodataTextView1;
    TextView nodataTextView2;
    Button nodataButton;

    PullToRefreshListView listView = null;
    ExhibitionCatalogueAdapter adapter = null;
    ArrayList<ExhibitionBean> list = null;
    /**
     * Offset sent as reco_count; it equals the number of records received since it was last set to
     * 0, and 0 also tells the reply to replace the list instead of appending.
     */
    int recordCount = 0;
    /**
     * Index into both titles and key, so it must lie in 0..4; it is fixed for the screen's
     * lifetime once onCreate reads it.
     */
    int tag =1;
    /**
     * Indexes 0 and 1 use the same title string.
     */
    int[] titles = {R.string.head_text_252,R.string.head_text_252,R.string.head_text_253,R.string.head_text_254,R.string.head_text_255};
    /**
     * Entry 0 sends an empty query_key; the others wrap a term in percent signs and are sent
     * unchanged.
     */
    String[] key = {"","%医%","%能源%","%电子%","%机械%"};
    /**
     * True while the overlay shows the empty-result variant (its button closes the screen); false
     * while it shows the network-failure variant (its button retries).
     */
    boolean nodataIsNodata = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e9_mycollect);

        nodataLayout = (RelativeLayout) findViewById(R.id.e9_nodataview);
        nodataImageView = (ImageView) nodataLayout.findViewById(R.id.nodata_center_img);
        nodataTextView1 = (TextView) nodataLayout.findViewById(R.id.nodata_center_text1);
        nodataTextView2 = (TextView) nodataLayout.findViewById(R.id.nodata_center_text2);
        nodataButton = (Button) nodataLayout.findViewById(R.id.nodata_center_button);

        nodataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behavior follows whichever overlay variant was set last.
                if (nodataIsNodata){
                    finish();
                }else{
                    Toast.makeText(getApplication(),R.string.hud_txt_314, Toast.LENGTH_LONG).show();
                    // Resetting the offset makes the retry reply replace the list rather than
                    // append to it.
                    recordCount =0;
                    getDataFromUrl();
                }
            }
        });

        // Bundle.getInt returns 0 when the key is absent, which picks the unfiltered entry.
        tag = getIntent().getExtras().getInt("tag");

        TextView title = (TextView) findViewById(R.id.head1_navi_txt);
        title.setText(titles[tag]);

        list = new ArrayList<ExhibitionBean>();
        adapter = new ExhibitionCatalogueAdapter(list,this);

        listView = (PullToRefreshListView) findViewById(R.id.e9_listview);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh respectively.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The long-click listener goes on the inner ListView returned by getRefreshableView.
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setAdapter(adapter);

        // First load runs with recordCount 0, so its reply fills an empty list.
        getDataFromUrl();
    }

    /**
     * Requests up to 10 records from offset recordCount, newest first, filtered by key[tag]. Replies
     * only append unless recordCount is 0.
     */
    private void getDataFromUrl() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "get_exhi");
        params.put("token", User.getUser(this).getToken());
        // Example: after two full pages recordCount is 20, so the next pull-up asks for records
        // from offset 20.
        params.put("reco_count", ""+recordCount);
        params.put("page_count", "10");
        params.put("direction", "desc");
        params.put("query_type","1");
        params.put("query_key",key[tag]);
        client.post(UrlHelper.getUrlHelper(this).getUrlWithExhi(), params, new JsonHttpResponseHandler(){
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the refresh indicator after both success and failure.
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("=====================!!"+response);
                try {
                    // A nonzero ret leaves list and recordCount unchanged and only shows a toast.
                    if (response.getInt("ret") == 0) {
                        JSONArray jsonArray = response.getJSONArray("exhi");

                        // Only a reset offset clears the list, so a pull-up reply appends below
                        // the existing rows.
                        if (recordCount == 0) {
                            list.clear();
                        }

                        // Advances by each record added, not by 10. A short last page therefore
                        // leaves the offset equal to the true count.
                        for (int i = 0; i < jsonArray.length(); i++) {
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
                            recordCount++;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(FenleiHuikanActivity.this,R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e){
                    // If parsing stops part-way, for example when the third record lacks "favor",
                    // the first two records stay in list and recordCount has already grown by 2;
                    // the adapter is refreshed so they appear.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(FenleiHuikanActivity.this,R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                }

                // Visibility is decided from the whole list, so an empty page appended to existing
                // rows still shows the list.
                if (list.size() == 0){
                    nodataLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    setNoDataView();
                }else{
                    listView.setVisibility(View.VISIBLE);
                    nodataLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure, existing rows stay visible; the network variant of the overlay
                // appears only when nothing has been loaded.
                if (list.size() == 0){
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

    private void setNoDataView() {
        // Setting the flag true makes the overlay button finish the activity.
        nodataIsNodata = true;
        nodataImageView.setBackgroundResource(R.drawable.fo_img149);
        nodataTextView1.setText(R.string.view_txt_310);
        nodataTextView2.setText(R.string.view_txt_311);
        nodataButton.setText(R.string.view_txt_308);
    }

    private void setNoNetView() {
        // Setting the flag false makes the overlay button reset the offset and request again.
        nodataIsNodata = false;
        nodataImageView.setBackgroundResource(R.drawable.fo_img150);
        nodataTextView1.setText(R.string.view_txt_312);
        nodataTextView2.setText(R.string.view_txt_313);
        nodataButton.setText(R.string.view_txt_309);
    }

    public void leftAction(View view){
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position runs one ahead of the list index: position 1 maps to list.get(0).
        ExhibitionBean exhibitionBean = list.get(position - 1);
        if (exhibitionBean != null) {
            Intent intent = new Intent(this, ExhibitionDetailActivity.class);
            intent.putExtra("exhibitionBean", exhibitionBean);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With the offset reset, the reply replaces the current rows.
        recordCount = 0;
        getDataFromUrl();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // recordCount is left as is, so the reply is appended as the next page.
        getDataFromUrl();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final ExhibitionBean exhibitionBean = list.get(position - 1);
        // Only the exact string "1" counts as favorited; any other value, including null, offers
        // the add action.
        boolean isShoucang = false;
        if ("1".equals(exhibitionBean.getFavor())) {
            isShoucang = true;
        }
        final boolean flag = isShoucang;
        CustomDialog builder = new CustomDialog(FenleiHuikanActivity.this);
        builder.setMessage(isShoucang ? R.string.dlag_text_274 : R.string.dlag_text_272);
        builder.setTitle(isShoucang ? R.string.dlag_text_275 : R.string.dlag_text_273);
        builder.setPositiveButton(isShoucang ? R.string.dlag_text_277 : R.string.dlag_text_276,
                new CustomDialog.CustomDialogDelegate() {
                    @Override
                    public void okButtonClick() {
                        // Passes the index and the bean captured at the moment of the long press,
                        // not whatever occupies that row when OK is tapped.
                        shouCangAction(position-1, flag,exhibitionBean);
                    }
                });
        builder.setNegativeButton(R.string.txt_16);
        // Returning true consumes the long press.
        return true;
    }

    private void shouCangAction(final int listIndex, final boolean isShoucang, final ExhibitionBean exhibitionBean) {
        final ExhibitionBean eb = exhibitionBean;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "favor_exhi");
        params.put("token", User.getUser(this).getToken());
        params.put("j_id", exhibitionBean.getJ_id());
        // Sends the opposite of the current state: "0" removes the favorite, "1" adds it.
        params.put("favor", isShoucang ? "0" : "1");

        client.post(UrlHelper.getUrlHelper(this).getUrlWithExhi(), params, new JsonHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    if (response.getInt("ret") == 0) {
                        Toast.makeText(FenleiHuikanActivity.this, isShoucang ? R.string.hud_text_279 : R.string.hud_text_278, Toast.LENGTH_LONG).show();
                        // Flips the bean to match the server so that the next long press offers
                        // the reverse action. If a reload has since put another exhibition at
                        // that index, it stays.
                        eb.setFavor(isShoucang ? "0" : "1");
                        // The bounds check covers a list that shrank through a reload, and the
                        // j_id check makes sure the row still holds the same exhibition.
                        if (listIndex < list.size() && eb.getJ_id().equals(list.get(listIndex).getJ_id())) {
                            list.set(listIndex,eb);
                        }
                    }
                } catch (Exception e) {}
            }
        });
    }
}
