/*
 * Builds the personal tab. It shows the user's name, remark and avatar above a fixed expandable
 * menu. getDataFromUrl posts a "get" request with the token, builds a fresh UserBean from the JSON
 * reply and fills the header views. The same fetch runs again whenever a
 * HeadFile.BROADCAST_UPDATE_USERINFO broadcast arrives. The menu is built once by allocList;
 * onChildClick maps each (group, child) position to a screen, and onGroupClick keeps every group
 * expanded. infoSettingAction hands the latest bean to PersonalInfoActivity.
 */
package com.nordenix.part5;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wcy.shapeimage.shapeimageview.CustomShapeImageView;
import com.nordenix.adpter.HomeExpandableAdapter;
import com.nordenix.bean.UserBean;
import com.nordenix.displaycloud.BaseActivity;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.CloseActivityClass;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.part1.ZhanxiaomiActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class FifthViewActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener{

    /**
     * Groups of menu rows; each row is a map whose "img" and "name" entries hold drawable and
     * string resource ids that HomeExpandableAdapter reads.
     */
    ArrayList<ArrayList<HashMap<String, Integer>>> list = null;
    CustomShapeImageView imageView = null;
    TextView nameTextView = null;
    TextView remarkTextView = null;
    /**
     * Stays null until the first successful fetch; afterwards it is replaced on each later one.
     */
    UserBean userBean = null;
    
    private ClipboardManager myClipboard;
    private UpdateInfoBroadcastReceiver br;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloseActivityClass.activityList.add(this);
        setContentView(R.layout.a6_fifty);
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        imageView = (CustomShapeImageView)findViewById(R.id.a6_head_img);
        nameTextView = (TextView)findViewById(R.id.a6_name_textview);
        remarkTextView = (TextView)findViewById(R.id.a6_remark_textview);
        list = new ArrayList<ArrayList<HashMap<String,Integer>>>();
        allocList();
        
        ExpandableListView listView = (ExpandableListView)findViewById(R.id.a6_listview);
        HomeExpandableAdapter hAdapter = new HomeExpandableAdapter(list, this);
        listView.setAdapter(hAdapter);
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);
        // All groups start expanded, and onGroupClick returning true stops them from collapsing.
        for (int i = 0; i < hAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        // The receiver is registered before the first fetch, and onDestroy unregisters it.
        addIntentFilter();
        getDataFromUrl();
    }
    
    
    private void getDataFromUrl()
    {
        AsyncHttpClient client = new AsyncHttpClient();                     
        RequestParams params = new RequestParams();
        params.put("action", "get");
        params.put("token", User.getUser(this).getToken());
        
        client.post(UrlHelper.getUrlHelper(this).getUrlWithUser(), params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) 
            {           
                try {
                    // Every field below is read with getString, so a reply missing any key throws
                    // and shows the same toast as a non-zero ret.
                    if (response.getInt("ret")==0) {
                        
                        if (userBean!=null) {
                            userBean = null;
                        }
                        System.out.println("========="+response);
                        // A new bean is built for each reply, so a later fetch never keeps values
                        // from an older one.
                        userBean = new UserBean();
                        userBean.setUser_id(response.getString("user_id"));
                        userBean.setComp_name(response.getString("comp_name"));
                        userBean.setUser_name(response.getString("user_name"));
                        userBean.setOffice_phone(response.getString("office_phone"));
                        userBean.setMobi_phone(response.getString("mobi_phone"));
                        userBean.setEmail(response.getString("email"));
                        userBean.setQq_num(response.getString("qq_num"));
                        userBean.setRemark(response.getString("remark"));
                        nameTextView.setText(response.getString("user_name"));
                        remarkTextView.setText(response.getString("remark"));
                        
                        // optJSONObject gives null when "head_img" is absent or not an object, so
                        // the avatar is only replaced when the reply carries one.
                        if (response.optJSONObject("head_img")!=null) {
                            String imgString = response.getJSONObject("head_img").getString("data");
                            userBean.setImgDataString(imgString);
                            // The avatar arrives as Base64 text in head_img.data; it is kept on
                            // the bean as text and decoded here into a Bitmap.
                            byte[] byteIcon = Base64.decode(imgString, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(byteIcon, 0, byteIcon.length);
                            // Clears the view's background drawable before the decoded picture is
                            // set.
                            imageView.setBackgroundDrawable(null);
                            imageView.setImageBitmap(bitmap);
                        }
                    }else{
                        Toast.makeText(FifthViewActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(FifthViewActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                }
             
               
            }
        });
    }
    
    private void allocList()
    {
        // Builds three groups: group 0 has one row, group 1 has three rows and group 2 has one
        // row, in the order onChildClick expects.
        ArrayList<HashMap<String, Integer>>  limitList  = new ArrayList<HashMap<String,Integer>>(); 
        HashMap<String, Integer> map1 = new HashMap<String, Integer>();
        map1.put("img", R.drawable.es_img120_1);
        map1.put("name", R.string.cell_text_248);
        limitList.add(map1);
        list.add(limitList);
        
        limitList  = new ArrayList<HashMap<String,Integer>>(); 
        HashMap<String, Integer> map2 = new HashMap<String, Integer>();
        map2.put("img", R.drawable.es_img120_2);
        map2.put("name", R.string.home_text_243);
        limitList.add(map2);
        
        HashMap<String, Integer> map3 = new HashMap<String, Integer>();
        map3.put("img", R.drawable.es_img120_3);
        map3.put("name", R.string.cell_text_249);
        limitList.add(map3);
        
        HashMap<String, Integer> map4 = new HashMap<String, Integer>();
        map4.put("img", R.drawable.es_img120_4);
        map4.put("name", R.string.cell_text_250);
        limitList.add(map4);
        list.add(limitList);
        
        limitList  = new ArrayList<HashMap<String,Integer>>(); 
        HashMap<String, Integer> map5 = new HashMap<String, Integer>();
        map5.put("img", R.drawable.es_img120_5);
        map5.put("name", R.string.cell_text_28);
        limitList.add(map5);
        list.add(limitList);
        
    }
    /**
     * 修改个人信息
     * @param v
     */
    public void infoSettingAction(View v)
    {
        Intent intent = new Intent(this, PersonalInfoActivity.class);
        // Makes sure the next screen always receives a bean; if the fetch has not finished it gets
        // an empty one.
        if (userBean==null) {
            userBean = new UserBean();
        }
        intent.putExtra("userBean", userBean);
        startActivity(intent);
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        // Positions follow allocList: group 0 row 0 opens the collection screen; group 1 rows 0 to
        // 2 open ZhanxiaomiActivity, help, and the online customer service chat; group 2 row 0
        // opens settings.
        if (groupPosition==0) {
            if (childPosition==0) {
                Intent intent = new Intent(this, MyCollectionActivity.class);
                startActivity(intent);
            }
        }else if (groupPosition==1) {
            if (childPosition==0) {
                Intent intent = new Intent(this, ZhanxiaomiActivity.class);
                startActivity(intent);
            }else if (childPosition==1) {
                Intent intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
            }else if (childPosition==2) {
                //在线客服
                String customerServiceUrl = "mqqwpa://im/chat?chat_type=crm&uin=QQ_UIN_PLACEHOLDER&version=1&src_type=web&web_src=http://www.vendor.example";
                // The chat is opened by a VIEW intent on that URI; when no installed app handles
                // it, a toast is shown instead of a crash.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(customerServiceUrl)));
                } catch (ActivityNotFoundException e) {
                    // 没有能打开客服链接的应用
                    Toast.makeText(this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
                }
            }
        }else if (groupPosition==2) {
            if (childPosition==0) {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
            }
        }
        
        
        // Returning false leaves the child click unconsumed.
        return false;
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        // Consuming every group click keeps the list from collapsing or expanding groups on tap.
        return true;
    }

    private void addIntentFilter()
    {
        br = new UpdateInfoBroadcastReceiver();    
        IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction(HeadFile.BROADCAST_UPDATE_USERINFO);  
        registerReceiver(br, intentFilter);
    }
    
    @Override
    protected void onDestroy() {
        unregisterReceiver(br);
        super.onDestroy();
    }
    
    private class UpdateInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A user-info update broadcast triggers a full re-fetch, so the header and bean follow
            // edits made on other screens.
            getDataFromUrl();
        }
    }

}
