/*
 * Searches customer records by a typed keyword, a status filter or both, and lists up to 25
 * results. Each text edit and each status button press calls getDataFromUrl, which posts the
 * current sear_key and proj_type. When neither is set, it skips the request and shows the
 * placeholder layout. A successful reply replaces the whole list. Tapping a row opens the customer
 * detail screen, and a successful return from the follow-up screen that the adapter launches
 * triggers a reload.
 */
package com.nordenix.part2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.adpter.ThirdKehuAdapter;
import com.nordenix.bean.ThirdKehuBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.interfaces.KehuFollowInterface;
import com.nordenix.part3.CustomerFollowupActivity;
import com.nordenix.part3.Part3CusomerDetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 汇刊搜索页面
 */

public class HuikanSearchActivity extends Activity implements AdapterView.OnItemClickListener, KehuFollowInterface ,TextWatcher,AbsListView.OnScrollListener{
    /**
     * Placeholder shown instead of the list while no search is active.
     */
    LinearLayout linear = null;
    ListView listView = null;
    EditText editText = null;

    List<ThirdKehuBean> list= null;
    ThirdKehuAdapter adapter = null;

    /**
     * Parallel arrays indexed by a button tag: status gives the hint text and statusId the
     * proj_type, and index 0 yields an empty hint with -1, meaning no status filter.
     */
    String[] status = {"","已出图","未出图","签单","失单","危机"};
    int[] statusId = {-1,1,0,2,3,4};

    /**
     * -1 means no status filter, and the parameter is then not sent.
     */
    int proj_type = -1;
    /**
     * null means no keyword; otherwise it holds the trimmed, non-empty field text.
     */
    String sear_key = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e8_huikansearch);
        linear = (LinearLayout) findViewById(R.id.e8_linear);
        editText = (EditText) findViewById(R.id.e8_search_edittext);
        editText.addTextChangedListener(this);

        list = new ArrayList<ThirdKehuBean>();
        adapter = new ThirdKehuAdapter(this,list);
        adapter.setFollowInterface(this);

        listView = (ListView) findViewById(R.id.e8_listview);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setAdapter(adapter);

        //打开软键盘
        InputMethodManager imm;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void kindClickAction(View view) {
        System.out.println("====================="+(String) view.getTag());
        // The view tag must be a String holding an integer from 0 to 5, otherwise parseInt or the
        // array lookup throws.
        int tag = Integer.parseInt((String) view.getTag());
        editText.setHint(status[tag]);
        proj_type = statusId[tag];
        // Uses the current sear_key too, so a status filter combines with any typed keyword.
        getDataFromUrl();
    }

    /**
     * Resets only the status filter and hint; the typed text and sear_key stay, so the next edit
     * or status press searches with the kept keyword.
     */
    public void clearAction(View view){
        linear.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        editText.setHint(R.string.txt_15);
        proj_type = -1;
    }

    public void cancelAction(View view){
        this.finish();
    }

    @Override
    public void kehuFollowClickAction(ThirdKehuBean tkb) {
        Intent intent = new Intent(this, CustomerFollowupActivity.class);
        intent.putExtra("cust_id", tkb.getCust_id() + "");
        // Request code 199 is the one onActivityResult checks for.
        startActivityForResult(intent, 199);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly to the list index, with no header offset.
        ThirdKehuBean thirdKehuBean = list.get(position);
        Intent intent = new Intent(this, Part3CusomerDetail.class);
        intent.putExtra("thirdKehuBean", thirdKehuBean);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the follow-up screen reports HeadFile.RESULTCODE_OK. Any other result
        // leaves the list unchanged.
        if (199 == requestCode && HeadFile.RESULTCODE_OK == resultCode) {
            Toast.makeText(HuikanSearchActivity.this, R.string.cell_txt_165, Toast.LENGTH_SHORT).show();
            getDataFromUrl();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than s, so whitespace-only input counts as empty.
        sear_key = editText.getText().toString().trim();
        if (sear_key.length() == 0){
            sear_key = null;
            linear.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            linear.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Runs on every keystroke, including when the field is cleared; then a request is made
        // only if a status filter is still set.
        getDataFromUrl();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸时
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard only when a touch scroll begins; flings and idle states are
                // ignored.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void getDataFromUrl() {
        // With neither a keyword nor a status filter there is nothing to query, so only the
        // placeholder is shown.
        if (sear_key == null && proj_type == -1){
            linear.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("action", "query1");
            params.put("token", User.getUser(this).getToken());
            params.put("page_count","25");
            // Each search asks for the first 25 records from offset 0; no further pages are
            // requested.
            params.put("reco_count",0);
            // Unset criteria are left out of the request rather than sent as empty values.
            if (sear_key != null){
                params.put("sear_key",sear_key);
            }
            if (proj_type != -1){
                params.put("proj_type", "" + proj_type);
            }

            System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!"+UrlHelper.getUrlHelper(this).getUrlWithCustomer());

            client.post(UrlHelper.getUrlHelper(this).getUrlWithCustomer(), params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    System.out.println("================="+response);
                    try {
                        if (response.getInt("ret") == 0) {
                            JSONArray jsonArray = response.getJSONArray("items");

                            // Each successful reply replaces the previous results entirely.
                            list.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject job = jsonArray.getJSONObject(i);
                                ThirdKehuBean pcb = new ThirdKehuBean();
                                pcb.setCust_id(job.getString("cust_id"));
                                pcb.setCust_name(job.getString("cust_name"));
                                pcb.setBs_id(job.getString("bs_id"));
                                pcb.setCc_chat(job.getString("cc_chat"));
                                pcb.setAdd_time(job.getString("add_time"));
                                list.add(pcb);
                            }
                            adapter.notifyDataSetChanged();
                            // The list is shown even when the reply holds zero items.
                            linear.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(HuikanSearchActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
