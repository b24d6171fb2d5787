/*
 * Lets the user edit one contact field of their profile, chosen by the integer "selectTag" extra:
 * 1 office phone, 2 mobile phone, 3 QQ number, 4 email. onCreate uses that tag to pick the title,
 * keyboard type and starting text, which comes from the UserBean passed in the intent. rightAction
 * posts the trimmed text under the matching field name, together with the stored token. When the
 * reply's "ret" is 0, it hands the new value and the tag back with HeadFile.RESULTCODE_OK and
 * finishes; otherwise it shows a toast and stays open.
 */
package com.nordenix.part5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.bean.UserBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import org.apache.http.Header;
import org.json.JSONObject;

public class ChangeInfoActivity extends Activity{
    
    EditText editText = null;
    /**
     * Title strings indexed directly by selectTag, so a tag must lie in 0..5. Indices 0 and 1
     * share the same string, and index 5 has a title but no field name in rightAction or
     * getBeanText.
     */
    int [] selects = new int[]{R.string.cell_txt_72,R.string.cell_txt_72,R.string.cell_txt_73,R.string.cell_txt_74,R.string.cell_txt_75,R.string.cell_txt_76};
    UserBean userBean = null;
    int selectTag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c3_part5_changeinfo);
        editText = (EditText)findViewById(R.id.c3_edittext);
        
        TextView title = (TextView)findViewById(R.id.head3_navi_txt);
        // Falls back to -1 when the launching intent carries no "selectTag" extra.
        selectTag = getIntent().getIntExtra("selectTag", -1);
        userBean = (UserBean)getIntent().getSerializableExtra("userBean");
        title.setText(selects[selectTag]);
        // Only tag 4 is the email field and gets a text keyboard with the email variation; every
        // other tag gets a plain number keyboard.
        if (selectTag==4) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }else{
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editText.setText(getBeanText());
        //切换软键盘的显示
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it is brought up as soon as the screen opens.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    /**
     * 返回
     * @param v
     */
    public void leftAction(View v)
    {
        finish();
    }
    
    /**
     * 完成
     * @param v
     */
    public void rightAction(View v)
    {
        // Input that is blank after trimming sends no request and gives no feedback.
        if (editText.getText().toString().trim().length()==0) {
            return ;
        }
        
        AsyncHttpClient client = new AsyncHttpClient();                     
        RequestParams params = new RequestParams();
        params.put("action", "edit");
        params.put("token", User.getUser(this).getToken());
        
        // Maps the tag to the server's parameter name; for tags other than 1 to 4 the name stays
        // empty.
        String fieldName = "";
        if (selectTag==1) {
            fieldName = "office_phone";
        }else if (selectTag==2) {
            fieldName = "mobi_phone";
        }else if (selectTag==3) {
            fieldName = "qq_num";
        }else if (selectTag==4) {
            fieldName = "email";
        }
        
        params.put(fieldName, editText.getText().toString().trim());
        
        // The response handler runs asynchronously; a missing "ret" key throws and is silently
        // caught, so the screen just stays open.
        client.post(UrlHelper.getUrlHelper(this).getUrlWithUser(), params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) 
            {           
                try {
                    if (response.getInt("ret")==0) {
                        Intent intent = new Intent();
                        // The trimmed text and tag go back to the caller so it can tell which
                        // field changed and what it now holds.
                        intent.putExtra("value", editText.getText().toString().trim());
                        intent.putExtra("selectTag", selectTag);
                        setResult(HeadFile.RESULTCODE_OK, intent);
                        finish();
                    }else{
                        Toast.makeText(ChangeInfoActivity.this, R.string.hud_text_97, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }
    
    /**
     * 获取原始的字段
     * @return
     */
    private String getBeanText()
    {
        // Returns "" when no bean was passed or the tag has no field, so the edit box then starts
        // empty; e.g. tag 3 yields the bean's QQ number.
        if (userBean==null) {
            return "";
        }else{
            if (selectTag==1) {
                return userBean.getOffice_phone();
            }else if (selectTag==2) {
                return userBean.getMobi_phone();
            }else if (selectTag==3) {
                return userBean.getQq_num();
            }else if (selectTag==4) {
                return userBean.getEmail();
            }else{
                return "";
            }
        }
    }
}
