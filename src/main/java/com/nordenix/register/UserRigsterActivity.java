/*
 * Runs the first registration step: it collects a name whose hint depends on the incoming tag, an
 * 11-digit mobile number and an SMS code. sendCodeAction asks the server to send a code, stores
 * the returned ver_code in verCode and starts a 60-second countdown thread. That thread reports
 * each tick through handler, which updates textView on the main thread. The next button unlocks
 * only when checkCanNext passes, which includes the typed code matching verCode. nextAction then
 * passes the three values to RigsterLastActivity.
 */
package com.nordenix.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.UrlHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRigsterActivity extends Activity implements TextWatcher{
	/**
	 * Read from the intent in onCreate and set to -1 when absent; only 1 and 2 replace the
	 * layout's hint.
	 */
	int tag = -1;
	EditText editText1;
	EditText editText2;
	EditText editText3;
	
	TextView textView;
	
	/**
	 * Volatile because the countdown thread writes it while the UI thread reads it; the value 60
	 * means no countdown is running.
	 */
	volatile int remainTime = 60;
	
	RelativeLayout nextButton;
	
	boolean canNext = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d8_userregister);
		((TextView)findViewById(R.id.head1_navi_txt)).setText(R.string.cell_txt_191);
		
		this.tag = getIntent().getIntExtra("tag", -1);
		
		editText1 = (EditText)findViewById(R.id.d8_edittext1);
		if(tag == 1){
			editText1.setHint(R.string.cell_txt_192);
		}else if(tag == 2){
			editText1.setHint(R.string.cell_txt_193);
		}
		editText2 = (EditText)findViewById(R.id.d8_edittext2);
		editText3 = (EditText)findViewById(R.id.d8_edittext3);
		
		editText1.addTextChangedListener(this);
		editText2.addTextChangedListener(this);
		editText3.addTextChangedListener(this);
		
		textView = (TextView) findViewById(R.id.d8_textview);
		
		nextButton = (RelativeLayout)findViewById(R.id.d8_next);
	}
	
	public void sendCodeAction(View view){
		if(editText2.getText().length() != 11){
			Toast.makeText(UserRigsterActivity.this,R.string.cell_txt_194, Toast.LENGTH_LONG).show();
		}else{
			// A new request starts only when no countdown is running, so taps during the 60
			// seconds are ignored.
			if(remainTime == 60){
				new Thread(new ThreadShow()).start();
				AsyncHttpClient client = new AsyncHttpClient();
		        RequestParams params = new RequestParams();
		        params.put("lan", "zh_rCN");
		        params.put("action", "reply");
		        params.put("mobi_num", editText2.getText().toString());
		        params.put("cver", "android2001");
		        client.post(UrlHelper.getUrlHelper(UserRigsterActivity.this).getUrlRegister(),params , new JsonHttpResponseHandler() {
		        	@Override
		        	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		        		try {
							if(response.getInt("ret") == 0){
								Toast.makeText(UserRigsterActivity.this,R.string.cell_txt_201, Toast.LENGTH_LONG).show();
								// checkCanNext compares the typed code against this value; the
								// button state only refreshes at the next edit.
								verCode = response.getString("ver_code");
							}else{
								// A non-zero ret shows the server's own "ret_msg" text.
								Toast.makeText(UserRigsterActivity.this, response.getString("ret_msg"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
		        	}
		        });
			}
		}
	}
	
	// Counts the resend timer down once a second, then resets it
	class ThreadShow implements Runnable{
		@Override
		public void run() {
			while(true){
				try {
					// Each pass sleeps one second, decrements the timer and sends a tick, giving
					// 60 ticks that carry 59 down to 0. If an exception occurs, the outer loop
					// resumes counting from the current value.
					do{
						Thread.sleep(1000);
						remainTime--;
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = remainTime;
						handler.sendMessage(msg);
					}while(remainTime != 0);
					// Resetting to 60 lets sendCodeAction request a code again.
					remainTime = 60;
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	String verCode = null;
	
	/**
	 * The Handler is created as the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch textView.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				// A tick of 0 restores the resend prompt; any other tick shows the remaining
				// seconds, e.g. "42s".
				if(msg.arg1 == 0){
					textView.setText(R.string.cell_txt_195);
					textView.setTextColor(getResources().getColor(R.color.zlycolor_cell_text_color));
				}else{
					textView.setText(msg.arg1+"s");
					textView.setTextColor(getResources().getColor(R.color.zlycolor_tintcolor));
				}
			}
		};
	};
	
	public void leftAction(View view){
		finish();
	}
	
	public void nextAction(View view){
		if(canNext){
			Intent intent = new Intent(UserRigsterActivity.this,RigsterLastActivity.class);
			// The "ver_code" extra is the typed code, which checkCanNext has already required to
			// equal verCode.
			intent.putExtra("comp_name", editText1.getText().toString());
			intent.putExtra("mobi_num", editText2.getText().toString());
			intent.putExtra("ver_code", editText3.getText().toString());
			startActivity(intent);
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
	 * Passes only when the name is non-blank, the trimmed mobile number is exactly 11 characters,
	 * a code has been typed, and the server has returned a verCode equal to it; for example,
	 * "1234" passes only after the server replied with ver_code "1234".
	 */
	private boolean checkCanNext(){
		if(editText1.getText().toString().trim().length()<=0){
			return false;
		}
		if(editText2.getText().toString().trim().length() != 11){
			return false;
		}
		if(editText3.getText().toString().length()<=0){
			return false;
		}
		if(verCode == null){
			return false;
		}
		if(!verCode.equals(editText3.getText().toString())){
			return false;
		}
		return true;
	}

}
