/*
 * Runs a live exhibition search: each text change in the search box posts a get_exhi request, and
 * the reply replaces the rows in list, which the adapter shows in the ListView. Tapping a row
 * opens its detail screen. A long press opens a dialog that offers to flip the row's favorite
 * state and then posts favor_exhi. list is the one store read by the adapter, the click handlers
 * and both network callbacks, so a row index in a handler refers to whatever list holds at that
 * moment.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.addview.CustomDialog;
import com.nordenix.addview.CustomDialog.CustomDialogDelegate;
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

public class HuikanSousuoActivity extends Activity implements OnItemClickListener, OnScrollListener, TextWatcher, OnItemLongClickListener {
    
    EditText editText = null;
    
    ListView listView = null;
    
    ExhibitionCatalogueAdapter adapter = null;
    
    /**
     * Backs the adapter directly. The callbacks change it in place and then notify the adapter, so
     * it has to stay the same instance after onCreate.
     */
    ArrayList<ExhibitionBean> list = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7_homesearch);
        
        editText = (EditText) findViewById(R.id.a7_search_edittext);
        
        list = new ArrayList<ExhibitionBean>();
        // The adapter receives this same list instance, which is why later clear and add calls
        // show up after notifyDataSetChanged.
        adapter = new ExhibitionCatalogueAdapter(list, this);
        listView = (ListView) findViewById(R.id.a7_listview);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setAdapter(adapter);
        
        editText.setFocusable(true);
        editText.addTextChangedListener(this);
        // Toggles the soft keyboard on entry, which opens it when it starts closed, so the user
        // can type into the search box at once.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    public void cancelAction(View v) {
        finish();
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit, deletions included, so each edit sends its own request; typing
        // "art" sends three requests, for "a", "ar" and "art".
        getDataFromUrl(s.toString());
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://用户手指拖动列表时收起键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            break;
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight to a list index here because this ListView has no header rows
        // ahead of the data.
        ExhibitionBean exhibitionBean = list.get(position);
        if (exhibitionBean != null) {
            Intent intent = new Intent(this, ExhibitionDetailActivity.class);
            intent.putExtra("exhibitionBean", exhibitionBean);
            startActivity(intent);
        }
    }
    
    private void getDataFromUrl(String key) {
        // A blank or whitespace-only key sends nothing, so clearing the box leaves the previous
        // results on screen.
        if (key.trim().length() == 0) {
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "get_exhi");
        params.put("token", User.getUser(this).getToken());
        
        // Every search asks for the first 50 rows from offset 0. There is no paging here, so rows
        // beyond 50 are not loaded.
        params.put("reco_count", "0");
        params.put("page_count", "50");
        params.put("direction", "desc");
        
        params.put("query_type", "2");
        // The key is wrapped in % on both sides, e.g. "art" is sent as "%art%".
        params.put("query_key", "%" + key + "%");
        
        client.post(UrlHelper.getUrlHelper(this).getUrlWithExhi(), params, new JsonHttpResponseHandler() {
            
            @Override
            public void onFinish() {
                super.onFinish();
            }
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println("=====================!!" + response);
                try {
                    int ret = response.getInt("ret");
                    if (ret == 0) {
                        JSONArray jsonArray = response.getJSONArray("exhi");
                        // Rows are cleared only after ret is 0, so a non-zero reply keeps the old
                        // results and only shows a message.
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ExhibitionBean eb = new ExhibitionBean();
                            JSONObject job = jsonArray.getJSONObject(i);
                            // getString throws when a field is missing. The catch then ends
                            // handling, and notifyDataSetChanged below is skipped for that reply.
                            eb.setJ_id(job.getString("j_id"));
                            eb.setJ_name(job.getString("j_name"));
                            eb.setIdy_name(job.getString("idy_name"));
                            eb.setOpendate(job.getString("opendate"));
                            eb.setJ_count(job.getString("j_count"));
                            eb.setUpload_num(job.getString("upload_num"));
                            eb.setExh_name(job.getString("exh_name"));
                            eb.setFavor(job.getString("favor"));
                            list.add(eb);
                        }
                        
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(HuikanSousuoActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    
                }
            }
        });
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final ExhibitionBean exhibitionBean = list.get(position);
        boolean isShoucang = false;
        // Only the string "1" counts as a favorite. Any other value, null included, takes the add
        // branch and its texts.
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
                // Passes the position, flag and bean captured when the dialog opened; they are not
                // read again when OK is pressed.
                shouCangAction(position, flag, exhibitionBean);
            }
        });
        builder.setNegativeButton(R.string.txt_16);
        return true;
    }
    
    private void shouCangAction(final int listIndex, final boolean isShoucang,final ExhibitionBean exhibitionBean) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "favor_exhi");
        params.put("token", User.getUser(this).getToken());
        params.put("j_id", exhibitionBean.getJ_id());
        // Sends the opposite of the current state: a row with favor "1" posts "0", and any other
        // row posts "1".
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
                        Toast.makeText(HuikanSousuoActivity.this, isShoucang ? R.string.hud_text_279 : R.string.hud_text_278,
                                Toast.LENGTH_LONG).show();
                        // The bean's favor changes only on ret 0, so the next long press on this
                        // row offers the reverse action. list.set puts the same object back at
                        // listIndex.
                        exhibitionBean.setFavor(isShoucang ? "0" : "1");
                        list.set(listIndex, exhibitionBean);
                    }
                } catch (Exception e) {
                    
                }
            }
        });
    }
    
}
