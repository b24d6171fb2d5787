/*
 * Form for adding a new contact, which can be prefilled by sending a business card photo to a card
 * recognition service. When the activity is launched with an "imagePath" extra, onCreate starts
 * initMethod, shows the photo rotated and blocks taking another photo. initMethod uploads a
 * compressed copy on a background thread and copies the vCard fields it gets back into the text
 * fields on the UI thread. Without that extra, the user may take a camera photo instead.
 * rightAction requires a contact name and a company name, then posts all fields with the optional
 * photo as Base64 and closes on success.
 */
package com.nordenix.part3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.bean.CompanyInfo;
import com.nordenix.dialog.WaitingProgressDialog;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.util.FileUtils;
import com.nordenix.util.FormFieldKeyValuePair;
import com.nordenix.util.HttpPostEmulator;
import com.nordenix.util.UploadFileItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Part3AddContactActivity extends Activity {
	
	/**
	 * Marks camera results in onActivityResult.
	 */
	private static final int REQUEST_CODE_CAMERE = 222;
	
	EditText editText1,editText2,editText3,editText5,editText6,editText7,editText8,editText10;
	ImageView imageView;
	
	/**
	 * Photo sent with the contact: the loaded card image or the latest camera thumbnail. When it
	 * is null, no images_doc is posted.
	 */
	Bitmap bitmap = null;
	
	CompanyInfo companyInfo = null;
	
	/**
	 * Card image path from the launching intent; null when the form opens empty.
	 */
	String imagePath = null;
	/**
	 * Set to false when a card image was passed in, so takephoto ignores taps and the card image
	 * stays the one sent.
	 */
	boolean canTakePhoto = true;
	
	WaitingProgressDialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b8_part3_addcontact);
		
		((TextView)findViewById(R.id.head3_navi_txt)).setText(R.string.cell_txt_162);
		
		dialog = new WaitingProgressDialog(this);
		
		editText1 = (EditText)findViewById(R.id.b8_edittext1);
		editText2 = (EditText)findViewById(R.id.b8_edittext2);
		editText3 = (EditText)findViewById(R.id.b8_edittext3);
		editText5 = (EditText)findViewById(R.id.b8_edittext5);
		editText6 = (EditText)findViewById(R.id.b8_edittext6);
		editText7 = (EditText)findViewById(R.id.b8_edittext7);
		editText8 = (EditText)findViewById(R.id.b8_edittext8);
		editText10 = (EditText)findViewById(R.id.b8_edittext10);
		imageView = (ImageView)findViewById(R.id.b8_photo_img);
		
		imagePath = getIntent().getStringExtra("imagePath");
		if(imagePath != null){
			canTakePhoto = false;
			// Recognition works from imagePath on its own thread, so it does not wait for the
			// bitmap loading below.
			initMethod();
			bitmap = FileUtils.getBitmapFromPath(imagePath);
			Matrix matrix = new Matrix();
			// The -90 rotation applies only to the displayed copy; the bitmap field keeps the
			// file's orientation.
			matrix.setRotate(-90);
			imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix , true));
		}else{
			canTakePhoto = true;
		}
		
	}
	
	public void takephoto(View v){
		if(canTakePhoto){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			startActivityForResult(intent, REQUEST_CODE_CAMERE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_CAMERE) {
			// Null data means no picture came back, and the previous bitmap and image stay.
			if (data != null) {
				if(bitmap != null){
					bitmap = null;
				}
				// Replaces any earlier photo, so only one photo is kept for the contact.
				bitmap = (Bitmap) data.getParcelableExtra("data");
				imageView.setImageBitmap(bitmap);	
			}
			
		}
	}
	
	private void initMethod(){
		// The compressed copy is made on the calling thread before the upload starts, and only
		// this copy is uploaded.
		final String tempFilePath = FileUtils.getCompressFilePath(this, imagePath);
		System.out.println("----tempFilePath----"+tempFilePath);
		
		new Thread(){
			public void run() {
				// The endpoint comes from the displaycloud.bcr system property, with a built-in
				// default.
				String serverUrl = System.getProperty("displaycloud.bcr", "https://bcr2.intsig.net/BCRService/BCR_VCF2?user=user@example.com&pass=YOUR_BCR_PASSWORD&lang=524287");
				// No extra form fields are sent; the single file part is named upload1.
				ArrayList<FormFieldKeyValuePair> ffkvp = new ArrayList<FormFieldKeyValuePair>();
				ArrayList<UploadFileItem> ufi = new ArrayList<UploadFileItem>();
				System.out.println("-----------photoPath---------"+imagePath);
				System.out.println("-----------tempFilePath---------"+tempFilePath);
				ufi.add(new UploadFileItem("upload1", tempFilePath));
				HttpPostEmulator hpe = new HttpPostEmulator();
				try {
					// Blocking multipart post, run on this worker thread because Android forbids
					// network calls on the main thread. On failure the stack trace is printed and
					// the form is left as it is.
					final String response = hpe.sendHttpPostRequest(serverUrl, ffkvp, ufi);
					// Views may only be changed on the UI thread, so the reply is parsed there.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// fill the form from the vCard lines returned by the card recognition service
							try {
								String lines[]=response.split("\n");
								for(String line:lines){
									System.out.println("-->>"+line);
								}
								// Each property is matched by its name plus ';', and its value is
								// the text between the first and second colon: "TEL;CELL:12345"
								// sets both phone fields to 12345. A later line of the same kind
								// overwrites an earlier one. A line with nothing after its colon
								// throws, and the catch shows a toast while fields set before that
								// line remain.
								for(String line:lines){
									if(line.startsWith("FN;")){
										String components[]=line.split(":");
										editText1.setText(components[1]);
									}else if(line.startsWith("EMAIL;")){
										String components[]=line.split(":");
										editText7.setText(components[1]);
									}else if(line.startsWith("TEL;")){
										String components[]=line.split(":");
										editText5.setText(components[1]);
										editText6.setText(components[1]);
									}else if(line.startsWith("TITLE;")){
										String components[]=line.split(":");
										editText3.setText(components[1]);
									}else if(line.startsWith("ORG;")){
										String components[]=line.split(":");
										editText2.setText(components[1]);
									}else if(line.startsWith("NOTE;")){
										String components[]=line.split(":");
										editText10.setText(components[1]);
									}
								}
								
							} catch (Exception e) {
								Toast.makeText(Part3AddContactActivity.this.getApplication(), R.string.cell_txt_302, Toast.LENGTH_LONG).show();
							}
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public void leftAction(View v){
		finish();
	}
	
	public void rightAction(View v){

		// Contact name and company name are required and checked in that order, so only the first
		// missing one is reported.
		if(editText1.getText().toString().trim().length () == 0){
			Toast.makeText(this, R.string.cell_txt_139, Toast.LENGTH_LONG).show();
		}else if(editText2.getText().toString().trim().length () == 0){
			Toast.makeText(this, R.string.cell_txt_140, Toast.LENGTH_LONG).show();
		}else{
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("action", "addnew");
			params.put("token", User.getUser(this).getToken());
			// A new contact is sent with cust_id "0" and an empty department.
			params.put("cust_id", "0");
			params.put("cont_dept", "");
			params.put("cont_name", editText1.getText().toString().trim());
			params.put("cust_name", editText2.getText().toString().trim());
			params.put("cont_post", editText3.getText().toString().trim());
			params.put("cont_phone", editText5.getText().toString().trim());
			params.put("cont_mobi", editText6.getText().toString().trim());
			params.put("cont_mail", editText7.getText().toString().trim());
			params.put("cont_addr", editText8.getText().toString().trim());
			params.put("remark", editText10.getText().toString().trim());
			
			if(bitmap != null){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("data", StaticFunction.bitmapToBase64(bitmap));
				map.put("img_name", "upload.png");
				// images_doc is a JSON array string holding one object with the Base64 photo and
				// img_name.
				params.put("images_doc", new JSONArray().put(new JSONObject(map)).toString());
			}
			
			client.post(UrlHelper.getUrlHelper(this).getUrlWithContact(), params,new JsonHttpResponseHandler(){
				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after success or failure, so the waiting dialog closes either way.
					dialog.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						// ret 0 closes the form with RESULTCODE_OK. Any other ret shows the
						// server's ret_msg and keeps the form open.
						if(response.getInt("ret") == 0){
							Intent intent = new Intent();
							setResult(HeadFile.RESULTCODE_OK, intent);
							finish();
						}else{
							Toast.makeText(Part3AddContactActivity.this, response.getString("ret_msg"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}
}
