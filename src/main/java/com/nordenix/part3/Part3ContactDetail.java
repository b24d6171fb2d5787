/*
 * Shows one contact, passed in the intent as a serialized ContactBean under "contactBean", with
 * the company and name each filled into two views. A placeholder string replaces an empty position
 * or email. onCreate picks one number to dial, the office phone first and then the mobile, and
 * callAction opens the dialer with it.
 */
package com.nordenix.part3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nordenix.bean.ContactBean;
import com.nordenix.displaycloud.R;

public class Part3ContactDetail extends Activity{
	
	TextView text1Company;
	TextView text2Name;
	TextView text3Company;
	TextView text4Name;
	TextView text5Job;
	TextView text6Tel;
	TextView text7Email;
	
	/**
	 * Stays null when both the office and mobile numbers are null or empty; callAction then shows
	 * the placeholder toast instead of dialing.
	 */
	String telNum = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d1_contactdetail);
		
		/*布局控件赋值*/
		(((TextView)findViewById(R.id.head1_navi_txt))).setText(R.string.lab_text_125);
		text1Company = (TextView)findViewById(R.id.d1_text_company_2);
		text2Name = (TextView)findViewById(R.id.d1_text_name_1);
		text3Company = (TextView)findViewById(R.id.d1_text_company_4);
		text4Name = (TextView) findViewById(R.id.d1_text_name_3);
		text5Job = (TextView) findViewById(R.id.d1_text_job_5);
		text6Tel = (TextView) findViewById(R.id.d1_text_tel_6);
		text7Email = (TextView) findViewById(R.id.d1_text_email_7);
		
		ContactBean contactBean = (ContactBean) getIntent().getSerializableExtra("contactBean");
		
		text1Company.setText(contactBean.getCust_name());
		text3Company.setText(contactBean.getCust_name());
		text2Name.setText(contactBean.getContact_name());
		text4Name.setText(contactBean.getContact_name());
		if(contactBean.getContact_position() != null && contactBean.getContact_position().length() != 0)
		{
			text5Job.setText(contactBean.getContact_position());
		}else
		{
			text5Job.setText(R.string.cell_txt_169);
		}
		
		if(contactBean.getOffice_phone() != null && contactBean.getOffice_phone().length() != 0)
		{
			telNum = contactBean.getOffice_phone();
		}
		// The mobile number is used only when the office number is missing or empty; if both are
		// set, the office number is dialed.
		if(telNum == null ||(telNum!= null &&telNum.length() ==0))
		{
			if(contactBean.getMobile_number() != null && contactBean.getMobile_number().length() != 0)
			{
				telNum = contactBean.getMobile_number();
			}
		}
		// Both numbers are displayed together, separated by two spaces, whichever one is dialed;
		// a missing one is left blank.
		text6Tel.setText((contactBean.getOffice_phone() == null ? "" : contactBean.getOffice_phone()) + "  "
				+ (contactBean.getMobile_number() == null ? "" : contactBean.getMobile_number()));
		if(contactBean.getEmail() != null && contactBean.getEmail().length() != 0)
		{
			text7Email.setText(contactBean.getEmail());
		}else
		{
			text7Email.setText(R.string.cell_txt_169);
		}
		
		
	}
	
	
	/**返回按钮功能*/
	public void leftAction(View v)
	{
		this.finish();
	}
	/**拨打电话功能*/
	public void callAction(View v)
	{
		if(telNum == null)
		{
			Toast.makeText(this, R.string.cell_txt_169,Toast.LENGTH_LONG).show();
		}else
		{
			// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
			// to the user.
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ telNum));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
}
