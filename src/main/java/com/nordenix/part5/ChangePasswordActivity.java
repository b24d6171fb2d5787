/*
 * Changes the account password from two input boxes. Each value is hashed with MD5Util.string2MD5
 * and posted as "old_pwd" and "new_pwd", along with the "edit" action and the stored token. A
 * reply with "ret" 0 sets RESULTCODE_OK with an empty intent and closes the screen. Any other ret
 * shows a toast and leaves the screen open.
 */
package com.nordenix.part5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.MD5Util;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import org.apache.http.Header;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity{
    
    EditText oldPassword,newPassword;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.c4_part5_changepassword);
        
        ((TextView)findViewById(R.id.head3_navi_txt)).setText(R.string.cell_txt_76);
        
        oldPassword = (EditText)findViewById(R.id.c4_edittext1);
        newPassword = (EditText)findViewById(R.id.c4_edittext2);
        
        //切换软键盘的显示
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it appears when the screen opens.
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
        // Unlike the info editor, nothing here is trimmed, so a password of only spaces passes
        // this check and its spaces are hashed too.
        if (oldPassword.getText().toString().length()==0 || newPassword.getText().toString().length()==0) {
            return ;
        }
        
        AsyncHttpClient client = new AsyncHttpClient();                     
        RequestParams params = new RequestParams();
        params.put("action", "edit");
        params.put("token", User.getUser(this).getToken());
        // Only the MD5 digests of the two passwords are sent, never the typed text.
        params.put("old_pwd", MD5Util.string2MD5(oldPassword.getText().toString()));
        params.put("new_pwd", MD5Util.string2MD5(newPassword.getText().toString()));
        
        client.post(UrlHelper.getUrlHelper(this).getUrlWithUser(), params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) 
            {           
                // A reply without an integer "ret" throws and is swallowed, leaving no message and
                // no result.
                try {
                    if (response.getInt("ret")==0) {
                        Intent intent = new Intent();
                        setResult(HeadFile.RESULTCODE_OK, intent);
                        finish();
                    }else{
                        Toast.makeText(ChangePasswordActivity.this, R.string.hud_txt_167, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
