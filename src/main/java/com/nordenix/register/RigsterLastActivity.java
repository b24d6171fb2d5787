/*
 * Runs the final registration step: it takes the verification code, company name and mobile number
 * passed in by UserRigsterActivity, then collects a user name, a password and its confirmation.
 * Each edit in any of the three fields re-runs checkCanNext and stores the result in canNext,
 * which also switches the next button's background. nextAction posts the collected data to the
 * register URL with the password MD5-hashed. When the server replies with ret 0, it opens
 * LoginActivity with the company and user name filled in.
 */
package com.nordenix.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.displaycloud.LoginActivity;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.MD5Util;
import com.nordenix.headpart.UrlHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RigsterLastActivity extends Activity implements TextWatcher{
	/**
	 * Filled from intent extras in onCreate; each is null if the caller did not supply that extra.
	 */
	String ver_code;
	String comp_name;
	String mobi_num;
	
	EditText editText1;
	EditText editText2;
	EditText editText3;
	
	RelativeLayout nextButton;
	
	/**
	 * Holds the latest checkCanNext result; nextAction does nothing while it is false.
	 */
	boolean canNext = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d9_registerlast);
		((TextView)findViewById(R.id.head1_navi_txt)).setText(R.string.cell_txt_191);
		
		editText1 = (EditText)findViewById(R.id.d9_edittext1);
		editText2 = (EditText)findViewById(R.id.d9_edittext2);
		editText3 = (EditText)findViewById(R.id.d9_edittext3);
		// One listener serves all three fields, so an edit to any of them re-checks the whole
		// form.
		editText1.addTextChangedListener(this);
		editText2.addTextChangedListener(this);
		editText3.addTextChangedListener(this);
		
		nextButton = (RelativeLayout)findViewById(R.id.d9_next);
		
		// These keys must match the extras put by UserRigsterActivity.nextAction.
		this.ver_code = getIntent().getStringExtra("ver_code");
		this.comp_name = getIntent().getStringExtra("comp_name");
		this.mobi_num = getIntent().getStringExtra("mobi_num");
		
	}
	
	public void leftAction(View view){
		finish();
	}
	
	public void nextAction(View view){
		if(canNext){
			AsyncHttpClient client = new AsyncHttpClient();
	        RequestParams params = new RequestParams();
	        params.put("action", "regist");
	        params.put("mobi_num", mobi_num);
	        params.put("ver_code", ver_code);
	        params.put("comp_name", comp_name);
	        params.put("user_name", editText1.getText().toString());
	        // checkCanNext has already required editText3 to equal editText2, so hashing either
	        // field gives the same value.
	        params.put("password", MD5Util.string2MD5(editText3.getText().toString()));
	        client.post(UrlHelper.getUrlHelper(RigsterLastActivity.this).getUrlRegister(),params , new JsonHttpResponseHandler() {
	        	@Override
	        	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	        		try {
	        			// A ret of 0 means success; any other value shows a toast and leaves the
	        			// form open for another try.
	        			if(response.getInt("ret") == 0){
	        				Intent intent = new Intent(RigsterLastActivity.this,LoginActivity.class);
	        				intent.putExtra("comp_name", RigsterLastActivity.this.comp_name);
	        				intent.putExtra("user_name", editText1.getText().toString());
	        				startActivity(intent);
	        				// Finishing removes this form from the back stack, so pressing back on
	        				// the login screen does not return here.
	        				finish();
	        			}else{
	        				Toast.makeText(RigsterLastActivity.this, R.string.cell_txt_203, Toast.LENGTH_LONG).show();
	        			}
					} catch (JSONException e) {
						e.printStackTrace();
					}
	        	}
	        });			
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(checkCanNext()){
			nextButton.setBackgroundResource(R.drawable.a1_radius2);
			canNext = true;
		}else{
			nextButton.setBackgroundResource(R.drawable.a1_radius1);
			canNext = false;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/**
	 * Passes only when the user name is non-blank, the trimmed password is at least 6 characters,
	 * the untrimmed confirmation is at least 6 characters, and both are exactly equal; for example
	 * "abc123"/"abc123" passes, while "abc12"/"abc12" fails the length rule.
	 */
	private boolean checkCanNext(){
		if(editText1.getText().toString().trim().length()<=0){
			return false;
		}
		if(editText2.getText().toString().trim().length()<=5){
			return false;
		}
		if(editText3.getText().toString().length()<=5){
			return false;
		}
		if(!editText2.getText().toString().equals(editText3.getText().toString())){
			return false;
		}
		return true;
	}

}
