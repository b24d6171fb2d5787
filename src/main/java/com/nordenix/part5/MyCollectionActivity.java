/*
 * Shows the exhibitions the server returns for query_type 3, ten rows at a time, in a
 * pull-to-refresh list. The user can open an exhibition, or long-press it to flip its favor flag
 * on the server. recordCount is the shared paging offset: at 0 the next reply replaces the list,
 * and otherwise the reply is appended. Pulling down, the retry button and the refresh broadcast
 * all reload this way. When the list is empty, a panel takes its place, and nodataIsNodata records
 * whether that panel is in empty mode or no-network mode, which decides what its button does. The
 * refresh receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.nordenix.part5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.part4.ExhibitionDetailActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for refresh in both directions, for item clicks and for long
 * clicks.
 */
public class MyCollectionActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

    /**
     * 列表
     */
    PullToRefreshListView listView = null;

    /**
     * 适配器
     */
    ExhibitionCatalogueAdapter adapter = null;

    /**
     * 数据集
     */
    ArrayList<ExhibitionBean> list = null;

    /**
     * 已加载的记录数
     */
    int recordCount = 0;

    /**
     * 无数据视图
     */
    RelativeLayout nodataLayout;

    ImageView nodataImageView; //图片
    TextView nodataTextView1; //文字1
    TextView nodataTextView2; //文字2
    Button nodataButton; //按钮

    /**
     * 判断是否为无数据 ，否为无网络
     */
    boolean nodataIsNodata = true;

    /**
     * 收藏变化的广播接收者, onCreate 注册, onDestroy 注销
     */
    BroadcastReceiver receiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e9_mycollect);

        ((TextView)findViewById(R.id.head1_navi_txt)).setText(R.string.cell_text_248);

        // The receiver is registered before the views are looked up. Its callbacks are delivered
        // on the main thread, so none can run before onCreate returns and listView is set.
        addIntentFilter();

        nodataLayout = (RelativeLayout)findViewById(R.id.e9_nodataview);
        nodataImageView = (ImageView)nodataLayout.findViewById(R.id.nodata_center_img);
        nodataTextView1 = (TextView) nodataLayout.findViewById(R.id.nodata_center_text1);
        nodataTextView2 = (TextView) nodataLayout.findViewById(R.id.nodata_center_text2);
        nodataButton = (Button) nodataLayout.findViewById(R.id.nodata_center_button);

        nodataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's role follows the mode last set by setNoDataView or setNoNetView. In
                // empty mode it closes the screen, and in no-network mode it retries from the
                // start.
                if(nodataIsNodata){  //为 无数据
                    finish();
                }else{            //为 无网络
                    Toast.makeText(MyCollectionActivity.this.getApplication(), R.string.hud_txt_314, Toast.LENGTH_LONG).show();
                    // Resetting the offset makes the reply clear the list instead of appending to
                    // stale rows.
                    recordCount = 0;
                    getDataFromUrl();
                }
            }
        });

        list = new ArrayList<ExhibitionBean>();
        // The adapter is built over this list object. The handlers below only change it in place
        // and never reassign it, then call notifyDataSetChanged.
        adapter = new ExhibitionCatalogueAdapter(list,this);
        listView = (PullToRefreshListView)findViewById(R.id.e9_listview);
        // BOTH enables pull-down, handled by onPullDownToRefresh as a reload, and pull-up, handled
        // by onPullUpToRefresh as the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Long clicks are attached to the inner ListView from getRefreshableView, while item
        // clicks go through the wrapper.
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setAdapter(adapter);

        getDataFromUrl();
    }

    /**
     * Every load, whether first page, reload or next page, goes through here. Which one it is
     * depends only on recordCount at the time of the call.
     */
    private void getDataFromUrl()  {

        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action","get_exhi");
        params.put("token", User.getUser(this).getToken());
        // reco_count tells the server how many rows are already held. After two full pages it is
        // 20.
        params.put("reco_count", ""+recordCount);
        params.put("page_count", "10");
        params.put("direction","desc");
        params.put("query_type","3");

        httpClient.post(UrlHelper.getUrlHelper(this).getUrlWithExhi(), params, new JsonHttpResponseHandler() {


            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure, so the refresh indicator is always
                // stopped.
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                System.out.println("=====================!!"+response);

                try {
                    // A non-zero ret leaves the list and offset unchanged and falls through to the
                    // panel check below.
                    if(response.getInt("ret") == 0){
                        JSONArray jsonArray = response.getJSONArray("exhi");
                        // The clear happens when the reply arrives, not when the reload starts, so
                        // the old rows stay visible while waiting.
                        if (recordCount == 0) {  //初始化
                            list.clear();
                        }
                        // The offset grows by each item added, not by the requested 10. For
                        // example, 10 plus a short page of 3 gives 13.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            ExhibitionBean eb = new ExhibitionBean();
                            JSONObject job = jsonArray.getJSONObject(i);

                            // Each getString throws if its key is missing, which ends the loop
                            // early. Rows added before that point stay in the list and are counted
                            // in recordCount.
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
                    }

                }catch (Exception e){
                    // Notifying here shows any rows that were added before the parse failed.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(MyCollectionActivity.this, R.string.view_txt_312, Toast.LENGTH_LONG).show();
                }

                // The panel choice follows the list size after every successful reply, so an empty
                // list shows the empty panel even after a parse error.
                if(list.size() == 0){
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
                // A failed request shows the no-network panel only when nothing is loaded. With
                // rows present, the list stays as it was and no message appears.
                if(list.size() == 0){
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

    //设置无数据视图
    private void setNoDataView(){
        // Setting true makes the panel button close the screen.
        nodataIsNodata = true;
        nodataImageView.setBackgroundResource(R.drawable.fo_img149);
        nodataTextView1.setText(R.string.view_txt_310);
        nodataTextView2.setText(R.string.view_txt_311);
        nodataButton.setText(R.string.view_txt_308);
    }

    //设置无网络视图
    private void setNoNetView(){
        // Setting false makes the panel button retry the load.
        nodataIsNodata = false;
        nodataImageView.setBackgroundResource(R.drawable.fo_img150);
        nodataTextView1.setText(R.string.view_txt_312);
        nodataTextView2.setText(R.string.view_txt_313);
        nodataButton.setText(R.string.view_txt_309);
    }

    public void leftAction(View v){
        finish();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from the pull-to-refresh list are one higher than list indexes, so the first
        // row arrives as 1 and reads list.get(0).
        ExhibitionBean exhibitionBean = list.get(position - 1);
        if (exhibitionBean != null) {
            Intent intent = new Intent(MyCollectionActivity.this, ExhibitionDetailActivity.class);
            intent.putExtra("exhibitionBean", exhibitionBean);
            startActivity(intent);
        }
    }

    //设置广播
    private void addIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HeadFile.BROADCAST_REFRESH_SHOUCANG);
        // The receiver is kept in the field so onDestroy can unregister the same instance.
        registerReceiver(receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();

                if(HeadFile.BROADCAST_REFRESH_SHOUCANG.equals(action)){
                    // A refresh broadcast reloads from offset 0, replacing the whole list.
                    recordCount = 0;
                    getDataFromUrl();
                }
            }
        }, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the offset makes the reply replace the list.
        recordCount = 0;
        getDataFromUrl();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // recordCount is left as it is, so the server skips the rows already held and the reply is
        // appended.
        getDataFromUrl();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {


        final ExhibitionBean exhibitionBean = list.get(position-1);
        boolean shoucang;
        // Only "1" counts as collected. Any other value, including null, is treated as not
        // collected and picks the collect wording.
        if("1".equals(exhibitionBean.getFavor())){
            shoucang = true;
        }else{
            shoucang = false;
        }

        // The choice is copied into a final local so the dialog callback can capture it.
        final boolean isShoucang = shoucang;

        CustomDialog builder = new CustomDialog(this);
        builder.setMessage(shoucang?R.string.dlag_text_274:R.string.dlag_text_272);
        builder.setTitle(shoucang?R.string.dlag_text_275:R.string.dlag_text_273);
        builder.setPositiveButton(shoucang?R.string.dlag_text_277:R.string.dlag_text_276, new CustomDialog.CustomDialogDelegate() {

            @Override
            public void okButtonClick() {
                // The list index is captured when the dialog opens, and shouCangAction checks it
                // again before removing anything.
                shouCangAction(position-1,isShoucang,exhibitionBean);
            }
        });
        builder.setNegativeButton(R.string.txt_16);


        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    private void shouCangAction(final int listIndex,final boolean isShoucang,final ExhibitionBean exhibitionBean){

        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action","favor_exhi");
        params.put("token", User.getUser(this).getToken());
        params.put("j_id", exhibitionBean.getJ_id());
        // The request asks for the opposite of the current state: "0" when the row is collected,
        // "1" when it is not.
        params.put("favor", isShoucang?"0":"1");
        System.out.println("=================="+params.toString());

        httpClient.post(UrlHelper.getUrlHelper(this).getUrlWithExhi(), params, new JsonHttpResponseHandler() {


            @Override
            public void onFinish() {
                // Unlike the load request, this one has no refresh indicator to stop.
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    if (response.getInt("ret") == 0) {

                        // The message is chosen by the state before the change.
                        Toast.makeText(MyCollectionActivity.this, isShoucang ? R.string.hud_text_279 : R.string.hud_text_278,Toast.LENGTH_LONG).show();
                        // Only uncollecting removes the row, because this screen lists collected
                        // items, and takes one off the offset of the next page. Collecting leaves
                        // the row in place. If a reload has since put another exhibition at that
                        // index, it stays.
                        if(isShoucang && listIndex < list.size() && exhibitionBean.getJ_id().equals(list.get(listIndex).getJ_id())) {
                            list.remove(listIndex);
                            // With 20 rows loaded, removing one leaves both the list size and the
                            // offset at 19.
                            recordCount--;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    // A parse failure shows this message and leaves the list unchanged.
                    Toast.makeText(MyCollectionActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                }

                // Removing the last row leaves the list empty, which switches to the empty panel.
                // This check also runs after a non-zero ret.
                if(list.size() == 0){
                    nodataLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    setNoDataView();
                }else{
                    listView.setVisibility(View.VISIBLE);
                    nodataLayout.setVisibility(View.GONE);
                }

            }
        });
    }

}
