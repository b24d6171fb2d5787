/*
 * Lists the user's own posts from the circle service in a pull-to-refresh list, paged by cursor
 * rather than by offset. dataInputId holds the id of the last item received. When it is null, the
 * request starts from the beginning and the reply replaces the list; otherwise the reply is
 * appended. Pull-down and any return from SentRecordActivity reset the cursor and reload, while
 * pull-up continues from it. Tapping a row opens its comment detail, and the adapter's location
 * callback opens a map for posts that have an address.
 */
package com.nordenix.part5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.adpter.Part4WorkCycleAdpter;
import com.nordenix.bean.ActivityBean;
import com.nordenix.bean.GprsDocBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.interfaces.ShowLocationInterface;
import com.nordenix.part4.CommentDeitalActivity;
import com.nordenix.part4.ShowUserLocationActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ShowLocationInterface so the adapter can send map requests from rows back to this
 * activity.
 */
public class Part5MyActivitysActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener,ShowLocationInterface{

    /**
     * 数据下次从哪里开始
     */
    String dataInputId = null;

    /**
     * 内容数据集
     */
    ArrayList<ActivityBean> list = null;

    /**
     * 列表
     */
    PullToRefreshListView listView = null;

    /**
     * 适配器
     */
    Part4WorkCycleAdpter adpter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6_part5_myactivitys);

        ((TextView)findViewById(R.id.head2_navi_txt)).setText(R.string.cell_text_26);

        list = new ArrayList<ActivityBean>();
        adpter = new Part4WorkCycleAdpter(this,list);
        // Giving the adapter this activity as delegate is what routes map requests to
        // showLocationInMapAction.
        adpter.setShowLocationDelegate(this);
        listView = (PullToRefreshListView)findViewById(R.id.c6_listview);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adpter);

        getDataFromUrl();
    }

    public void leftAction(View v){
        finish();
    }

    /**
     * Whatever the sent-record screen returns, onActivityResult reloads the list from the start.
     */
    public void rightAction(View v){
        Intent intent = new Intent(this,SentRecordActivity.class);
        startActivityForResult(intent, 111);
    }

    /**
     * 显示Map
     */
    @Override
    public void showLocationInMapAction(GprsDocBean gprsDocBean) {
        // Entries that are null or have a null or empty address are ignored without any message.
        if (gprsDocBean != null && gprsDocBean.getAddress() != null && gprsDocBean.getAddress().length() != 0 ) {
            Intent intent = new Intent(this, ShowUserLocationActivity.class);
            intent.putExtra("gprsDocBean", gprsDocBean);
            startActivity(intent);
        }
    }


    /**
     * Every load, whether first page, reload or next page, goes through here. Which one it is
     * depends only on dataInputId at the time of the call.
     */
    public void getDataFromUrl() {


        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action","get_mine");
        params.put("token", User.getUser(this).getToken());
        params.put("page_count", "10");
        // The first request sends no id, so the server starts from the beginning. Later requests
        // send the last id received.
        if(dataInputId != null) {
            params.put("id", dataInputId);
        }

        httpClient.post(UrlHelper.getUrlHelper(this).getUrlWithCricle(), params, new JsonHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();

                // The refresh indicator is stopped whether the request succeeded or failed.
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {

                    if (response.getInt("ret") == 0) {

                        // Clearing when the reply arrives keeps the old rows visible while the
                        // reload is in flight.
                        if (dataInputId == null) {  //初始化
                            list.clear();
                        }
                        JSONArray jsa = response.getJSONArray("items");

                        for (int i = 0; i < jsa.length(); i++) {

                            JSONObject job = jsa.getJSONObject(i);
                            ActivityBean activityBean = new ActivityBean();
                            // A missing or mistyped field throws to the outer catch, which ends
                            // the page. Items parsed before it stay in the list, and the cursor
                            // stays at the last of them.
                            activityBean.setUser_id(job.getLong("user_id"));
                            activityBean.setUser_name(job.getString("user_name"));
                            activityBean.setType(job.getInt("type"));
                            activityBean.setContent(job.getString("content"));
                            activityBean.setUdt(job.getLong("udt"));
                            activityBean.setComments_count(job.getInt("comments_count"));
                            activityBean.setReaders_count(job.getInt("readers_count"));
                            activityBean.setId(job.getLong("id"));

                            // gprs_doc holds JSON as a string, so it is parsed a second time. Any
                            // failure gives an empty GprsDocBean, and the post is still listed.
                            try { //解析 gps文件
                                String gprsString = job.getString("gprs_doc");
                                JSONObject jd = new JSONObject(gprsString);

                                GprsDocBean gdb = new GprsDocBean();
                                gdb.setAddress(jd.getString("address"));
                                gdb.setLat(jd.getString("lat"));
                                gdb.setLng(jd.getString("lng"));
                                gdb.setMap_data("");
                                gdb.setName("");
                                activityBean.setGprs_doc(gdb);

                            } catch (Exception e) {  //没有gps数据
                                GprsDocBean gdb = new GprsDocBean();
                                activityBean.setGprs_doc(gdb);
                            }

                            ArrayList<String> imgList = new ArrayList<String>();

                            // If images_doc is missing or malformed, the post keeps whatever
                            // images were read before the failure, possibly none.
                            try {
                                JSONArray jimgsArray = job.getJSONArray("images_doc");
                                for (int j = 0; j < jimgsArray.length(); j++) {

                                    imgList.add(jimgsArray.getJSONObject(j).getString("data"));
                                }
                            }catch (Exception e2){
                            }

                            activityBean.setImages(imgList);
                            list.add(activityBean);

                            // If a page holds no items, the cursor does not move, and the next
                            // pull-up repeats the same request.
                            dataInputId = "" + job.getLong("id");  //最后一条数据的id(作为下一次查询请求)
                        }

                        adpter.notifyDataSetChanged();
                    } else {

                        // Shown when the server returns a non-zero ret; the catch below shows it
                        // for a parse error too.
                        Toast.makeText(Part5MyActivitysActivity.this, R.string.hud_txt_166,Toast.LENGTH_LONG).show();

                    }
                } catch(Exception ex) {
                    // Notifying shows the items added before the failure.
                    adpter.notifyDataSetChanged();
                    Toast.makeText(Part5MyActivitysActivity.this, R.string.hud_txt_166,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // List positions are one higher than list indexes, so the first row arrives as 1 and reads
        // list.get(0).
        ActivityBean activityBean = list.get(position - 1);
        Intent intent = new Intent(this, CommentDeitalActivity.class);
        intent.putExtra("partComment", HeadFile.COMMENT_PART5);
        intent.putExtra("activityBean", activityBean);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing the cursor makes the reply replace the list.
        dataInputId = null;
        getDataFromUrl();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The cursor is kept, so the reply continues after the last item held.
        getDataFromUrl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code and result are not checked, so any return, including a cancelled one,
        // reloads from the start.
        dataInputId = null;
        getDataFromUrl();
    }
}
