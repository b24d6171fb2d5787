/*
 * Shows one approval record passed in as the exaApprovalBean extra. For callers that pass
 * footerHidden false and users whose nengShenhe() is true, it offers footer buttons that send an
 * exam_proj status for the record. A button press opens a confirmation dialog, and its OK handler
 * calls checkPassAction with a status derived from the button tag. A ret 0 reply finishes the
 * screen with RESULTCODE_OK.
 */
package com.nordenix.part4;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.addview.CustomDialog;
import com.nordenix.addview.RotateTextView;
import com.nordenix.bean.ExaApprovalBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import org.apache.http.Header;
import org.json.JSONObject;

public class ApprovalDetailActivity extends Activity {
	TextView textView1,textView2,textView3,textView4,textView5,textView6,textView7,textView8,textView9;
	LinearLayout footerView=null;
	RotateTextView rotateTextView=null;
	ExaApprovalBean exaApprovalBean=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e6_approvaldetail);
		((TextView)findViewById(R.id.e6_head1_navi_txt)).setText(R.string.navigation_txt_107);
		footerView=(LinearLayout)findViewById(R.id.e6_footerview);
		textView1=(TextView)findViewById(R.id.e6_textview1);
		textView2=(TextView)findViewById(R.id.e6_textview2);
		textView3=(TextView)findViewById(R.id.e6_textview3);
		textView4=(TextView)findViewById(R.id.e6_textview4);
		textView5=(TextView)findViewById(R.id.e6_textview5);
		textView6=(TextView)findViewById(R.id.e6_textview6);
		textView7=(TextView)findViewById(R.id.e6_textview7);
		textView8=(TextView)findViewById(R.id.e6_textview8);
		textView9=(TextView)findViewById(R.id.e6_textview9);
		rotateTextView=(RotateTextView)findViewById(R.id.e6_status);
		// The status label is drawn rotated by -45 degrees.
		rotateTextView.setDegrees(-45);
		
		User user=User.getUser(this);
		
		// The default is true, so the footer stays hidden unless the caller explicitly passes
		// false.
		boolean hiddenFooter=getIntent().getBooleanExtra("footerHidden", true);
		if (hiddenFooter){  
			footerView.setVisibility(View.GONE);
			rotateTextView.setVisibility(View.VISIBLE);
		}else {
			footerView.setVisibility(View.VISIBLE);
			rotateTextView.setVisibility(View.GONE);
		}
		// This check runs after the one above and overrides it; when footerHidden is false the
		// status label is already GONE, so neither footer nor label is shown.
		if (!user.nengShenhe())
			footerView.setVisibility(View.GONE);
		
		
		
		// The extra is required: every field below is read from it.
		exaApprovalBean=(ExaApprovalBean)getIntent().getSerializableExtra("exaApprovalBean");
		System.out.println("=================####"+exaApprovalBean);
		textView1.setText(exaApprovalBean.getB_name());
		textView2.setText("开发商: "+exaApprovalBean.getAdder());
		textView3.setText("客户名称: "+exaApprovalBean.getCust_name());
		textView4.setText("展会名称: "+exaApprovalBean.getExs_name());
		// Area is shown together with length, width and height in one line.
		textView5.setText("参展面积: "+exaApprovalBean.getAcreage()+"㎡   长"+exaApprovalBean.getLength()+" 宽"+exaApprovalBean.getWidth()+" 高"+exaApprovalBean.getHeight());
		textView6.setText("本次预算: "+exaApprovalBean.getBudget()+"万"+exaApprovalBean.getCrc_name());
		textView7.setText("开展日期: "+exaApprovalBean.getExs_open());
		textView8.setText("闭展日期: "+exaApprovalBean.getExs_close());
		textView9.setText("展馆: "+exaApprovalBean.getExh_name());
		rotateTextView.setText(exaApprovalBean.getBs_name());
		
	}

	public void leftAction(View v){
		this.finish();
	}
	
	public void footerClickAction(View v){
		// The view tag must be a String holding an integer, or parseInt throws.
		final int tag=Integer.parseInt((String)v.getTag());
		// Tag 100 picks one button label; any other tag picks the other.
		int title=tag==100?R.string.but_txt_108:R.string.but_txt_109;
		CustomDialog builder = new CustomDialog(this);
		builder.setMessage(R.string.dlog_text_225);
		builder.setPositiveButton(title,new CustomDialog.CustomDialogDelegate() {
			@Override
			public void okButtonClick() {
				// The status sent is the tag minus 94; tag 100 sends exam_stat 6.
				ApprovalDetailActivity.this.checkPassAction(tag-94);
			}
		});
		builder.setNegativeButton(R.string.txt_16);
	}
	
	private void checkPassAction(int status){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "exam_proj");
		params.put("token", User.getUser(this).getToken());
		// The record's b_id is sent as proj_id.
		params.put("proj_id", exaApprovalBean.getB_id());
		params.put("exam_stat", status+"");
		// The reason is always sent empty.
		params.put("reason", "");
		client.post(
				UrlHelper.getUrlHelper(this).getUrlWithProjects(),
				params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						System.out.println("=====================!!" + response);

						// A reply without ret throws inside this block and is swallowed, so the
						// screen stays open with no message.
						try {
								// Only ret 0 closes the screen with RESULTCODE_OK. Other values
								// show a toast and keep it open.
								if (response.getInt("ret") == 0) {
									// The result carries no data Intent, only the code.
									ApprovalDetailActivity.this.setResult(HeadFile.RESULTCODE_OK, null);
									ApprovalDetailActivity.this.finish();
								} else {
									Toast.makeText(ApprovalDetailActivity.this, R.string.hud_txt_166,
											Toast.LENGTH_LONG).show();
								}
						} catch (Exception e) {

						}
					}
				});
	}
}
