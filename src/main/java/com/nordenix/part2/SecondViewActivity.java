/*
 * Shows the exhibition catalogue as a pull-to-refresh list that loads 10 rows per request, ordered
 * by opendate. recordCount is the shared paging offset. Pull-down and the empty-view button reset
 * it to 0 so the next reply replaces the list, and pull-up keeps it so the reply is appended.
 * After each reply an empty list swaps the ListView for an empty-state view, which shows one set
 * of texts for no data and another for a network failure. Row taps open details, and long presses
 * flip the favorite state through favor_exhi.
 */
package com.nordenix.part2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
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
import com.nordenix.addview.CustomDialog;
import com.nordenix.addview.CustomDialog.CustomDialogDelegate;
import com.nordenix.adpter.ExhibitionCatalogueAdapter;
import com.nordenix.bean.ExhibitionBean;
import com.nordenix.displaycloud.BaseActivity;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.CloseActivityClass;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.part4.ExhibitionDetailActivity;
import com.nordenix.part5.MyCollectionActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SecondViewActivity extends BaseActivity implements OnRefreshListener2<ListView>, OnItemClickListener,
        OnItemLongClickListener {
    
    PullToRefreshListView listView = null;
    
    ExhibitionCatalogueAdapter adapter = null;
    
    ArrayList<ExhibitionBean> list = null;
    
    RelativeLayout nodataLayout;
    
    ImageView nodataImageView;
    
    TextView nodataTextView1;
    
    TextView nodataTextView2;
    
    Button nodataButton;
    
    /**
     * Number of rows loaded so far, sent as reco_count. It is reset to 0 for a fresh load and
     * grows by one for each row received.
     */
    int recordCount = 0;
    
    boolean nodataIsNodata = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloseActivityClass.activityList.add(this);
        setContentView(R.layout.a3_second);
        
        nodataLayout = (RelativeLayout) findViewById(R.id.a3_nodataview);
        
        nodataImageView = (ImageView) nodataLayout.findViewById(R.id.nodata_center_img);
        nodataTextView1 = (TextView) nodataLayout.findViewById(R.id.nodata_center_text1);
        nodataTextView2 = (TextView) nodataLayout.findViewById(R.id.nodata_center_text2);
        nodataButton = (Button) nodataLayout.findViewById(R.id.nodata_center_button);
        nodataButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Resetting the offset before reloading makes the reply replace the list rather
                // than append to it.
                Toast.makeText(getApplication(), R.string.hud_txt_314, Toast.LENGTH_LONG).show();
                recordCount = 0;
                getDataFromUrl();
            }
        });
        
        list = new ArrayList<ExhibitionBean>();
        adapter = new ExhibitionCatalogueAdapter(list, this);
        listView = (PullToRefreshListView) findViewById(R.id.a3_listview);
        // Mode.BOTH turns on both pull-down and pull-up, which call onPullDownToRefresh and
        // onPullUpToRefresh below.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The long-click listener is set on the inner ListView from getRefreshableView(), while
        // item clicks go through the wrapper.
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setAdapter(adapter);
        
        getDataFromUrl();
    }
    
    public void leftAction(View v) {
        Intent intent = new Intent(this, HuikanSousuoActivity.class);
        startActivity(intent);
        // getParent() is used to cancel the transition animation, so this expects the activity to
        // run embedded in a parent activity, where getParent() is not null.
        getParent().overridePendingTransition(0, 0);
    }
    
    public void rightAction(View v) {
        Intent intent = new Intent(this, MyCollectionActivity.class);
        startActivity(intent);
    }
    
    public void headAction(View v) {
        // The clicked view's tag has to be a String holding a decimal integer. It is parsed and
        // passed on as the "tag" extra, e.g. tag "3" gives the extra 3.
        int tag = Integer.parseInt((String) v.getTag());
        Intent intent = new Intent(this, FenleiHuikanActivity.class);
        intent.putExtra("tag", tag);
        startActivity(intent);
    }
    
    public void searchAction(View v) {
        Intent intent = new Intent(this, HuikanSearchActivity.class);
        startActivity(intent);
    }
    
    private void getDataFromUrl() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "get_exhi");
        params.put("token", User.getUser(this).getToken());
        
        // Example: after two full pages recordCount is 20, so the next pull-up asks for reco_count
        // 20.
        params.put("reco_count", "" + recordCount);
        params.put("page_count", "10");
        params.put("direction", "desc");
        params.put("order", "opendate");
        
        client.post(UrlHelper.getUrlHelper(this).getUrlWithExhi(), params, new JsonHttpResponseHandler() {
            
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success and failure alike, so the pull indicator stops
                // either way.
                listView.onRefreshComplete();
            }
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("=====================!!" + response);
                try {
                    int ret = response.getInt("ret");
                    if (ret == 0) {
                        JSONArray jsonArray = response.getJSONArray("exhi");
                        // A reply for offset 0 replaces the list, and a reply for any later offset
                        // is appended to it.
                        if (recordCount == 0) {
                            list.clear();
                        }
                        // The offset advances by each row added, e.g. a last page of 3 moves it
                        // from 20 to 23. An empty page leaves it unchanged, so the next pull-up
                        // asks for the same offset again.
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
                        Toast.makeText(SecondViewActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // On a parse error the rows added before it stay, recordCount already counts
                    // them, and the adapter is refreshed to show them.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(SecondViewActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                }
                
                // Runs after every successful HTTP reply, whatever ret was, so an empty list ends
                // on the no-data view with the retry button hidden.
                if (list.size() == 0) {
                    nodataLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    nodataButton.setVisibility(View.GONE);
                    setNoDataView();
                } else {
                    listView.setVisibility(View.VISIBLE);
                    nodataLayout.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A network failure hides the list only when nothing has been loaded; rows already
                // shown stay visible. This branch does not change the button's visibility.
                if (list.size() == 0) {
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
    
    private void setNoDataView() {
        // Fills the empty-state views with the no-data image and texts. setNoNetView fills the
        // same views for a network failure.
        nodataImageView.setBackgroundResource(R.drawable.fo_img149);
        nodataTextView1.setText(R.string.view_txt_310);
        nodataTextView2.setText(R.string.view_txt_311);
        nodataButton.setText(R.string.view_txt_308);
    }
    
    private void setNoNetView() {
        nodataImageView.setBackgroundResource(R.drawable.fo_img150);
        nodataTextView1.setText(R.string.view_txt_312);
        nodataTextView2.setText(R.string.view_txt_313);
        nodataButton.setText(R.string.view_txt_309);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats adapter position 1 as list index 0, because the pull-to-refresh list
        // puts one header row ahead of the data.
        ExhibitionBean exhibitionBean = list.get(position - 1);
        if (exhibitionBean != null) {
            Intent intent = new Intent(this, ExhibitionDetailActivity.class);
            intent.putExtra("exhibitionBean", exhibitionBean);
            startActivity(intent);
        }
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the offset makes the reply replace the list instead of appending to it.
        recordCount = 0;
        getDataFromUrl();
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps recordCount, so the request continues after the rows already loaded.
        getDataFromUrl();
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final ExhibitionBean exhibitionBean = list.get(position - 1);
        boolean isShoucang = false;
        // Only the string "1" counts as a favorite. Any other value takes the add branch.
        if ("1".equals(exhibitionBean.getFavor())) {
            isShoucang = true;
        }
        final boolean flag = isShoucang;
        CustomDialog builder = new CustomDialog(this);
        builder.setMessage(isShoucang ? R.string.dlag_text_274 : R.string.dlag_text_272);
        builder.setTitle(isShoucang ? R.string.dlag_text_275 : R.string.dlag_text_273);
        builder.setPositiveButton(isShoucang ? R.string.dlag_text_277 : R.string.dlag_text_276, new CustomDialogDelegate() {
            @Override
            public void okButtonClick() {
                // Passes the list index, already shifted by one, together with the flag and bean
                // captured when the dialog opened.
                shouCangAction(position - 1, flag, exhibitionBean);
            }
        });
        builder.setNegativeButton(R.string.txt_16);
        return true;
    }
    
    private void shouCangAction(final int listIndex, final boolean isShoucang, final ExhibitionBean exhibitionBean) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "favor_exhi");
        params.put("token", User.getUser(this).getToken());
        params.put("j_id", exhibitionBean.getJ_id());
        // Sends the opposite of the current state, e.g. a row with favor "1" posts "0".
        params.put("favor", isShoucang ? "0" : "1");
        client.post(UrlHelper.getUrlHelper(this).getUrlWithExhi(), params, new JsonHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int ret = response.getInt("ret");
                    if (ret == 0) {
                        Toast.makeText(SecondViewActivity.this, isShoucang ? R.string.hud_text_279 : R.string.hud_text_278,
                                Toast.LENGTH_LONG).show();
                        // The local flag flips only after the server answers with ret 0. On any
                        // other result the row keeps its old state and a message says so. If a
                        // reload has since put another exhibition at that index, it stays.
                        exhibitionBean.setFavor(isShoucang ? "0" : "1");
                        if (listIndex < list.size() && exhibitionBean.getJ_id().equals(list.get(listIndex).getJ_id())) {
                            list.set(listIndex, exhibitionBean);
                        }
                    } else {
                        Toast.makeText(SecondViewActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(SecondViewActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    
}
