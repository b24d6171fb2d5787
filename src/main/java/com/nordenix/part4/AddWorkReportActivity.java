/*
 * Takes free text and, through its right-hand action, posts it to the work-log endpoint with the
 * user's token. The screen closes only when the reply carries ret 0. The left-hand action closes
 * it without setting a result.
 */
package com.nordenix.part4;

import android.app.Activity;
import android.content.Context;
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
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Submits one work-log entry and returns RESULTCODE_OK when the server accepts it.
 */
public class AddWorkReportActivity extends Activity {
	EditText editeText=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f7_addworkreport);
		((TextView)findViewById(R.id.head3_navi_txt)).setText(R.string.naviga_txt_290);
		editeText=(EditText)findViewById(R.id.f7_edittext);
		
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
	}
	
	public void leftAction(View v){
		// No result code is set here, so the caller does not receive RESULTCODE_OK.
		finish();
	}
	
	public void rightAction(View v){
		// Text that is only whitespace counts as empty: a toast is shown and no request is sent.
		if (editeText.getText().toString().trim().length()==0){
			Toast.makeText(this, R.string.cell_txt_62, Toast.LENGTH_LONG).show();
		}else {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("action", "add_worklog");
			params.put("token", User.getUser(this).getToken());
			// The trimmed text is sent, the same value the emptiness check tested.
			params.put("content", editeText.getText().toString().trim());
			client.post(
					UrlHelper.getUrlHelper(this).getUrlWithWorklog(),
					params,
					new JsonHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							System.out.println("=================" + response);
							
							try {
								// Any other ret, or a reply without ret (the exception is
								// swallowed), leaves the screen open with no message.
								if (response.getInt("ret") == 0) {
									AddWorkReportActivity.this.setResult(HeadFile.RESULTCODE_OK);
									AddWorkReportActivity.this.finish();
								}
							} catch (Exception e) {

							}
						}
					});
		}
	}
}
