/*
 * Trimmed text from the edit box is sent as an add_comment request with the user's token. The
 * target is chosen by the intent extras "partComment" and "commentId": the first picks the
 * endpoint and the id parameter name, the second is the id sent. Blank input only shows a toast
 * and sends nothing.
 */
package com.nordenix.part4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 * Posts a comment to either an activity or a circle entry. On ret 0 it returns
 * HeadFile.RESULTCODE_OK to the caller and closes.
 */
public class SentCommentsActivity extends Activity {

	EditText editeText = null;
	/**
	 * getIntExtra falls back to -1 for both fields when the caller omits an extra.
	 */
	int partComment = 0;
	int commentId = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c8_sentcomment);
		((TextView)this.findViewById(R.id.head3_navi_txt)).setText(R.string.navigation_txt_68);
		editeText = (EditText)this.findViewById(R.id.c8_edittext);
		partComment = this.getIntent().getIntExtra("partComment", -1);
		commentId = this.getIntent().getIntExtra("commentId", -1);
		
	}
	public void leftAction(View v){
		finish();
	}
	public void rightAction(View v){
		// Whitespace-only text counts as empty, and the same trimmed text is what gets sent.
		if(editeText.getText().toString().trim().length() == 0)
			Toast.makeText(this, R.string.cell_txt_62, Toast.LENGTH_LONG).show();
		else{
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			
			params.put("action", "add_comment");  // 添加评论传入 评论内容，评论类型，token
			params.put("comm_type", "1"); 		  // 评论类型
			params.put("content", editeText.getText().toString().trim());
			params.put("token", User.getUser(this).getToken());
			
			String urlString = "";
			// Example: partComment COMMENT_PART4 with commentId 12 sends cric_id "12" to the
			// circle URL, while COMMENT_PART3 sends active_id to the activity URL.
			if(partComment == HeadFile.COMMENT_PART3){
				params.put("active_id", ""+commentId);
				urlString = UrlHelper.getUrlHelper(this).getUrlWithActivity();
			}else if(partComment == HeadFile.COMMENT_PART4 || partComment == HeadFile.COMMENT_PART5){
				params.put("cric_id", ""+commentId);
				urlString  = UrlHelper.getUrlHelper(this).getUrlWithCricle();
			}
			
			client.post(urlString,params, new JsonHttpResponseHandler(){
				@Override
				public void onFinish() {
					super.onFinish();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					try{
						// Only ret 0 closes the screen with a result; any other ret leaves it open
						// with no message, and the toast appears only when the reply cannot be
						// read, such as a missing "ret".
						if(response.getInt("ret") == 0){
							Intent intent = new Intent();
							setResult(HeadFile.RESULTCODE_OK, intent);
							finish();
						}
					}catch(Exception e){
						Toast.makeText(SentCommentsActivity.this, R.string.hud_txt_289, Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
}
