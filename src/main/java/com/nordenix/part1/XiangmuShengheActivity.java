/*
 * Shows the ExaApprovalBean records returned by the get_exam_list action in a pull-to-refresh
 * list, with a shared empty view for no data or no network. getDataFromUrl rebuilds list from the
 * response; it is called from onCreate, from a pull-down, from the empty view's retry button and
 * after an OK detail result. Tapping a row opens ApprovalDetailActivity with that row's bean under
 * request code 159, and only a RESULTCODE_OK result from it triggers a reload. The empty view's
 * button closes the screen after an empty result and retries after a network failure, as recorded
 * in nodataIsNodata.
 */
package com.nordenix.part1;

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
import com.nordenix.adpter.ExaminationApprovalAdpter;
import com.nordenix.bean.ExaApprovalBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.part4.ApprovalDetailActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class XiangmuShengheActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    RelativeLayout nodataLayout;
    ImageView nodataImageView;
    TextView nodataTextView1;
    TextView nodataTextView2;
    Button nodataButton;
    /**
     * True after setNoDataView, when the button closes the screen; false after setNoNetView, when
     * it shows a toast and requests again.
     */
    boolean nodataIsNodata = true;

    PullToRefreshListView listView = null;
    /**
     * Shared with adpter, which must be notified after each change.
     */
    ArrayList<ExaApprovalBean> list = null;
    ExaminationApprovalAdpter adpter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f4_xiangmushenghe);

        TextView titleTextView = (TextView)findViewById(R.id.head1_navi_txt);
        titleTextView.setText(R.string.navigation_text_270);

        nodataLayout = (RelativeLayout)findViewById(R.id.f4_nodataview);
        nodataImageView = (ImageView)nodataLayout.findViewById(R.id.nodata_center_img);
        nodataTextView1 = (TextView)nodataLayout.findViewById(R.id.nodata_center_text1);
        nodataTextView2 = (TextView)nodataLayout.findViewById(R.id.nodata_center_text2);
        nodataButton = (Button)nodataLayout.findViewById(R.id.nodata_center_button);
        nodataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nodataIsNodata) {
                    finish();
                } else {
                    // 需要再去刷新数据
                    Toast.makeText(getApplication(), R.string.hud_txt_314, Toast.LENGTH_LONG).show();
                    getDataFromUrl();
                }
            }
        });

        list = new ArrayList<>();
        adpter = new ExaminationApprovalAdpter(XiangmuShengheActivity.this, list);

        listView = (PullToRefreshListView)findViewById(R.id.f4_listview);
        // Only pull-from-start is enabled, so onPullUpToRefresh stays empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adpter);

        // Loads only here, on pull-down, on retry and after an OK detail result; coming back to
        // the screen in any other way does not reload.
        getDataFromUrl();
    }

    /**
     * 获取项目审核列表
     */
    public void getDataFromUrl(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action","get_exam_list");
        params.put("token", User.getUser(this).getToken());
        params.put("datetime","0");

        client.post(UrlHelper.getUrlHelper(this).getUrlWithProjects(), params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the refresh indicator whether the request succeeded or failed.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // The list is cleared before parsing, so an error response or parse
                        // failure leaves it empty and the no-data view shows. A parse error
                        // partway through keeps the rows read before it and is reported.
                        list.clear();

                        try{
                            if(response.getInt("ret") == 0){
                                JSONArray jsonArray = response.getJSONArray("itmes");
                                for(int i = 0;i < jsonArray.length();i++){
                                    ExaApprovalBean eb = new ExaApprovalBean();
                                    JSONObject job = jsonArray.getJSONObject(i);
                                    eb.setC_id(job.getString("c_id"));
                                    eb.setB_id(job.getString("b_id"));
                                    eb.setB_name(job.getString("b_name"));
                                    eb.setBs_id(job.getString("bs_id"));
                                    eb.setBs_name(job.getString("bs_name"));
                                    eb.setCust_name(job.getString("cust_name"));
                                    eb.setExs_name(job.getString("exs_name"));
                                    eb.setExh_name(job.getString("exh_name"));
                                    eb.setAcreage(job.getString("acreage"));
                                    eb.setOpening(job.getString("opening"));
                                    eb.setBudget(job.getString("budget"));
                                    eb.setCrc_name(job.getString("crc_name"));
                                    eb.setDescription(job.getString("description"));
                                    eb.setAdduser_id(job.getString("adduser_id"));
                                    eb.setAdder(job.getString("adder"));
                                    eb.setB_audited_userid(job.getString("b_audited_userid"));
                                    eb.setAuditedder(job.getString("auditedder"));
                                    eb.setAdd_time(job.getString("add_time"));
                                    eb.setLength(job.getString("length"));
                                    eb.setWidth(job.getString("width"));
                                    eb.setExs_open(job.getString("exs_open"));
                                    eb.setExs_close(job.getString("exs_close"));
                                    eb.setHeight(job.getString("height"));
                                    eb.setMax_height(job.getString("max_height"));
                                    list.add(eb);
                                }
                                // The adapter is notified once, after all rows are added.
                                adpter.notifyDataSetChanged();
                            } else {
                                // 请求失败
                                Toast.makeText(XiangmuShengheActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            // Without this the adapter would not hear of rows added before the
                            // error, since the notify after the loop is skipped.
                            adpter.notifyDataSetChanged();
                            Toast.makeText(XiangmuShengheActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                        }

                        // Runs on every success path, after any toast, and picks the list or the
                        // empty view from the final row count.
                        if (list.size() == 0) {
                            nodataLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            setNoDataView();
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            nodataLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // On failure, rows already shown stay; only an empty list switches to the
                        // no-network view, whose button retries.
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

    /**
     * Empty-result state, in which the button closes the screen.
     */
    private void setNoDataView(){
        nodataIsNodata = true;
        nodataImageView.setBackgroundResource(R.drawable.fo_img149);
        nodataTextView1.setText(R.string.view_txt_310);
        nodataTextView2.setText(R.string.view_txt_311);
        nodataButton.setText(R.string.view_txt_308);
    }

    /**
     * Network-failure state, in which the button calls getDataFromUrl again.
     */
    private void setNoNetView(){
        nodataIsNodata = false;
        nodataImageView.setBackgroundResource(R.drawable.fo_img150);
        nodataTextView1.setText(R.string.view_txt_312);
        nodataTextView2.setText(R.string.view_txt_313);
        nodataButton.setText(R.string.view_txt_309);
    }

    /**
     * 返回
     * @param v
     */
    public void leftAction(View v){
        finish();
    }

    /**
     * listview item
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions run one ahead of list, so position 1 opens list index 0.
        ExaApprovalBean exaApprovalBean = list.get(position - 1);
        if (exaApprovalBean != null) {
            Intent intent = new Intent(this, ApprovalDetailActivity.class);
            intent.putExtra("exaApprovalBean", exaApprovalBean);
            intent.putExtra("footerHidden", false);
            // Request code 159 ties the detail screen's result to onActivityResult.
            startActivityForResult(intent, 159);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only when the detail screen returns RESULTCODE_OK for request 159. Other
        // results leave the list as it is.
        if (requestCode == 159 && resultCode == HeadFile.RESULTCODE_OK){
            getDataFromUrl();
        }
    }

    /**
     * 刷新
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads the whole list; the handler's onFinish then stops the indicator.
        getDataFromUrl();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
