/*
 * Shows a list of messages for one section, with the title string resource chosen by the caller
 * through the "rid" extra. onCreate loads up to 200 items with a get_homepage request into list,
 * which the adapter shares. Tapping an item whose type0 is 0 opens the schedule editor for a
 * result, and a successful return reloads the list and shows a message.
 */
package com.nordenix.part2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.adpter.HomeViewAdpter;
import com.nordenix.bean.MesseageBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.part1.NewScheduleActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Part2CellActivity extends Activity implements OnItemClickListener {
    
    ListView listView = null;
    
    ArrayList<MesseageBean> list = null;
    
    HomeViewAdpter homeViewAdpter = null;
    
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult, so the
     * editor's return can be told apart from other results.
     */
    private static final int SCHEDULE_CODE = 123;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d5_part2detail);
        
        TextView title = (TextView) findViewById(R.id.head1_navi_txt);
        // Falls back to homecell_text_223 when the starting intent carries no "rid" extra.
        int rid = getIntent().getIntExtra("rid", R.string.homecell_text_223);
        title.setText(rid);
        
        list = new ArrayList<MesseageBean>();
        homeViewAdpter = new HomeViewAdpter(this, list);
        listView = (ListView) findViewById(R.id.d5_listview);
        listView.setOnItemClickListener(this);
        listView.setAdapter(homeViewAdpter);
        
        getDataFromUrl();
    }
    
    public void leftAction(View v) {
        finish();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MesseageBean messeageBean = list.get(position);
        
        int type0 = messeageBean.getType0();
        
        // Only items with type0 0 react to a tap. Other types do nothing. The editor receives the
        // bean and the fromEdite flag set to true.
        if (type0 == 0) {// 编辑
            Intent intent = new Intent(this, NewScheduleActivity.class);
            intent.putExtra("messeageBean", messeageBean);
            intent.putExtra("fromEdite", true);
            startActivityForResult(intent, SCHEDULE_CODE);
        }
        
    }
    
    private void getDataFromUrl() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "get_homepage");
        params.put("token", User.getUser(this).getToken());
        // A single request of up to 200 items with no paging, so items beyond 200 are not shown.
        params.put("page_count", "200");
        client.post(UrlHelper.getUrlHelper(this).getUrlWithMessage(), params, new JsonHttpResponseHandler() {
            
            @Override
            public void onFinish() {
                super.onFinish();
                
            }
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int ret = response.getInt("ret");
                    if (ret == 0) {
                        // The list is cleared only when ret is 0, so a non-zero reply keeps the
                        // previous items and only shows a message.
                        list.clear();
                        JSONArray jsonArray = response.getJSONArray("items");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            MesseageBean me = new MesseageBean();
                            me.setHead(jo.getString("head"));
                            me.setId(jo.getString("id"));
                            me.setSour_id(jo.getInt("sour_id"));
                            me.setTitle(jo.getString("title"));
                            me.setType0(jo.getInt("type0"));
                            me.setType1(jo.getString("type1"));
                            
                            list.add(me);
                        }
                        System.out.println("=========" + response);
                        homeViewAdpter.notifyDataSetChanged();
                        
                    } else {
                        Toast.makeText(Part2CellActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // On a parse error the list may already be cleared and partly refilled.
                    // Notifying here keeps the view in step with whatever list now holds, and the
                    // same error message is shown.
                    homeViewAdpter.notifyDataSetChanged();
                    Toast.makeText(Part2CellActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the editor started with SCHEDULE_CODE returns
        // HeadFile.RESULTCODE_OK. Any other result leaves the list as it is.
        if (requestCode == SCHEDULE_CODE && resultCode == HeadFile.RESULTCODE_OK) {
            getDataFromUrl();
            Toast.makeText(this, R.string.hud_text_102, Toast.LENGTH_LONG).show();
        }
    }
    
}
