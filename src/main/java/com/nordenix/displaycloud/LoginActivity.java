/*
 * Runs the login screen, with fields for company, account and password. The activity watches all
 * three fields, and every edit recomputes canLogin and swaps the login button background.
 * loginAction acts only when canLogin is true. It picks the server mode from the company name,
 * shows the waiting dialog and posts the credentials with the password MD5-hashed. On a ret of 0
 * it stores the session in User and moves on to TabbarFrameActivity; otherwise it shows the
 * server's message. Fields are prefilled from intent extras in onCreate and from the stored User
 * in onStart.
 */
package com.nordenix.displaycloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.dialog.WaitingProgressDialog;
import com.nordenix.headpart.MD5Util;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.register.UserRigsterActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements TextWatcher{
	
	EditText editText1,editText2,editText3;
	RelativeLayout loginButton;
	Button button1,button2,button3;
	
	/**
	 * Kept in step with the three fields by onTextChanged. loginAction does nothing while this is
	 * false.
	 */
	boolean canLogin = false;
	
	WaitingProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a1_login);

		// Created once here and reused: loginAction shows it, and the response handler's onFinish
		// dismisses it.
		dialog = new WaitingProgressDialog(this);
		
		editText1 = (EditText)findViewById(R.id.a1_edittext1);
		// The activity is the watcher for all three fields, so an edit in any of them runs
		// onTextChanged.
		editText1.addTextChangedListener(this);
		
		editText2 = (EditText)findViewById(R.id.a1_edittext2);
		editText2.addTextChangedListener(this);
		
		editText3 = (EditText)findViewById(R.id.a1_edittext3);
		editText3.addTextChangedListener(this);
		
		loginButton = (RelativeLayout)findViewById(R.id.a1_relative4);
		
		button1 = (Button)findViewById(R.id.a1_button1);
		button2 = (Button)findViewById(R.id.a1_button2);
		button3 = (Button)findViewById(R.id.a1_button3);
		

		// Extras from the caller take priority. onStart fills a field from the stored user only
		// when that field's extra is absent.
		String comp_name = getIntent().getStringExtra("comp_name");
		String user_name = getIntent().getStringExtra("user_name");
		if(comp_name != null){
			editText1.setText(comp_name);
		}
		if(user_name != null){
			editText2.setText(user_name);
		}
	}
	
	public void buttonAction1(View view){
		// Emptying the fields fires the watcher, which turns canLogin off and restores the
		// disabled button look.
		editText1.setText("");
		editText2.setText("");
		editText3.setText("");
	}
	public void buttonAction2(View view){
		editText2.setText("");
	}
	public void buttonAction3(View view){
		editText3.setText("");
	}

	@Override
	protected void onStart() {
		
		super.onStart();
		
		// onStart runs after onCreate and again each time the activity returns to the foreground.
		// When the matching extra is missing and the stored value is non-empty, it overwrites the
		// field with the stored company or account.
		User user = User.getUser(this);
		String cp_name = user.getUserCompany();
		String us_name = user.getUserAccount();
		System.out.println("================!!!!"+cp_name+"         "+us_name);
		if(cp_name.length()>0 && getIntent().getStringExtra("comp_name") == null){
			editText1.setText(cp_name);
		}
		if(us_name.length()>0 && getIntent().getStringExtra("user_name") == null){
			editText2.setText(us_name);
		}
	}

	public void forgetPasswordAction(View view){
	}
	
	public void registerAction(View view){
		Intent intent = new Intent(this, UserRigsterActivity.class);
		intent.putExtra("tag", 2);
		startActivity(intent);
		
	}
	
	public void loginAction(View view){
		if(canLogin){

			// 开始切换数据
			String comp_str = editText1.getText().toString().trim();
			// A company name equal to the fixed sample-company string selects main URL mode 2; any
			// other name selects mode 0. This must happen before getUrlWithUser is read below, so
			// the request goes to the chosen server.
			if ("示例企业".equals(comp_str)) {
				UrlHelper.getUrlHelper(this).setMainUrl(2);
			} else {
				UrlHelper.getUrlHelper(this).setMainUrl(0);
			}
			
			dialog.show();

			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("language_id", "zh_rCN");
			params.put("action", "login_uid");
			params.put("cver", "ios2001");
			params.put("c_name", editText1.getText().toString().trim());
			params.put("u_name", editText2.getText().toString().trim());
			// The password is not trimmed, unlike the other fields, which matches onTextChanged
			// testing its untrimmed length. Only its MD5 hash is sent.
			String pwd = editText3.getText().toString();
			params.put("pwd", MD5Util.string2MD5(pwd));

			client.post(UrlHelper.getUrlHelper(this).getUrlWithUser(), params,
					new JsonHttpResponseHandler() {
						@Override
						public void onStart() {
							// called before request is started
							super.onStart();
						}

						@Override
	                    public void onFinish() {
	                        super.onFinish();
	                        // onFinish follows both success and failure, so the waiting dialog
	                        // closes on every outcome.
	                        dialog.dismiss();
	                    }

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							System.out.println("===============!!!!"+statusCode);

							try {
								// A ret of 0 means success. The token, token type (stored as a
								// string), user id and role come from the response. Company and
								// account are read back from the fields at response time.
								if (response.getInt("ret") == 0) {
									User user = User.getUser(
                                            LoginActivity.this);
									user.setLoginStatus(true);
                                    user.setToken(response
											.getString("token"));
									user.setTokenType(response
											.getInt("token_type") + "");
									user.setUserId(response
											.getString("user_id"));
                                    user.setUserCompany(editText1.getText()
											.toString().trim());
                                    user.setUserAccount(editText2.getText()
											.toString().trim());
									user.setUserRole(response
											.getString("role"));
									Intent intent = new Intent(
											LoginActivity.this,
											TabbarFrameActivity.class);
									startActivity(intent);
									// Finishing removes the login screen, so pressing back from
									// the tab screen does not return here.
									finish();
								} else {
									// Any other ret shows the server's ret_msg. A missing key in
									// either branch throws JSONException, which is only printed,
									// leaving the user on this screen.
									Toast.makeText(LoginActivity.this,
											response.getString("ret_msg"),
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});

		}
	}
	
	/**
	 * Forces the keyboard on and then hides it for the clicked view's window, so the net effect is
	 * that the keyboard closes.
	 */
	public void hiddenInputAction(View view){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Company and account must be non-empty after trimming, while the password needs any one
		// character, a space included. For example, a company field holding only " " keeps
		// canLogin false.
		if(editText1.getText().toString().trim().length() > 0 && editText2.getText().toString().trim().length() > 0 && editText3.getText().toString().length() > 0){
			loginButton.setBackgroundResource(R.drawable.a1_radius2);
			canLogin = true;
		}else{
			loginButton.setBackgroundResource(R.drawable.a1_radius1);
			canLogin = false;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
