/*
 * Lets the user pick a registration type: cell1Action parses the tapped view's tag as an integer
 * and starts UserRigsterActivity with it as the "tag" extra.
 */
package com.nordenix.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordenix.displaycloud.R;

public class SelectRigsterTypeActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d7_selectregistertype);

		((TextView)findViewById(R.id.head1_navi_txt)).setText(R.string.head_txt_188);
	}
	
	public void cell1Action(View view){
		Intent intent = new Intent(SelectRigsterTypeActivity.this,UserRigsterActivity.class);
		// The view tag must be a numeric string, or parseInt throws; UserRigsterActivity gives 1
		// and 2 their own name hints.
		intent.putExtra("tag", Integer.parseInt((String) view.getTag()));
		startActivity(intent);
	}
	
	public void leftAction(View view){
		finish();
	}
	

}
