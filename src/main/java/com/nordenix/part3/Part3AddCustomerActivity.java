/*
 * A form screen for adding a customer, with a name, an address, up to three contacts, a remark, up
 * to four photos and a map point. addActionClick shows or hides contact rows and keeps numCount in
 * step with them. Camera and gallery results arrive in onActivityResult, go into bitmapList and
 * are redrawn by showImageView. The map picker's result fills the address and lat/lng. rightAction
 * posts all of it as form parameters and closes the screen with RESULTCODE_OK once the server
 * answers ret 0.
 */
package com.nordenix.part3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.addview.CustomDialog;
import com.nordenix.bean.GprsDocBean;
import com.nordenix.dialog.WaitingProgressDialog;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Part3AddCustomerActivity extends Activity {

	//拍照和相册选图的请求码
	private static final int REQUEST_CODE_CAMERE=222;
	/**
	 * Results for both photo request codes take the same path in onActivityResult; the map picker
	 * uses the literal 111 instead.
	 */
	private static final int REQUEST_CODE_IMAFILTER=333;
	EditText kehuNameEditText,name1EditText,phone1ExEditText;
	EditText name2EditText,phone2ExEditText,name3EditText;
	EditText phone3ExEditText,beizhuEditText,addressEditText;
	LinearLayout linear1,linear2,linear3;
	/**
	 * These stay null until a map point comes back, and rightAction then sends the text "null",
	 * because concatenating a null String with "" yields "null".
	 */
	String lat=null;
	String lng=null;
	ImageView imageView1,imageView2,imageView3,imageView4;
	/**
	 * Slot order is draw order: showImageView puts bitmapList.get(i) into imgViews[i].
	 */
	ImageView[] imgViews=null;
	/**
	 * Holds at most four photos, because onActivityResult drops the oldest before adding a fifth.
	 */
	ArrayList<Bitmap> bitmapList=new ArrayList<Bitmap>();
	/**
	 * Counts the visible contact rows, from 1 (row 1 only) up to 3.
	 */
	int numCount=1;
	WaitingProgressDialog dialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b5_part3addcustomer);
		((TextView)findViewById(R.id.head3_navi_txt)).setText(R.string.homebutton_13);
		dialog=new WaitingProgressDialog(this);
		kehuNameEditText=(EditText)findViewById(R.id.b5_cell1_edittext);
		name1EditText=(EditText)findViewById(R.id.b5_cell_edittext_name1);
		phone1ExEditText=(EditText)findViewById(R.id.b5_cell_edittext_phone1);
		name2EditText=(EditText)findViewById(R.id.b5_cell_edittext_name2);
		phone2ExEditText=(EditText)findViewById(R.id.b5_cell_edittext_phone2);
		name3EditText=(EditText)findViewById(R.id.b5_cell_edittext_name3);
		phone3ExEditText=(EditText)findViewById(R.id.b5_cell_edittext_phone3);
		beizhuEditText=(EditText)findViewById(R.id.b5_cell4_edittext);
		addressEditText=(EditText)findViewById(R.id.b5_cell2_edittext);
		linear1=(LinearLayout)findViewById(R.id.b5_part3_linear1);
		linear2=(LinearLayout)findViewById(R.id.b5_part3_linear2);
		linear3=(LinearLayout)findViewById(R.id.b5_part3_linear3);
		imageView1=(ImageView)findViewById(R.id.b5_cell4_img1);
		imageView2=(ImageView)findViewById(R.id.b5_cell4_img2);
		imageView3=(ImageView)findViewById(R.id.b5_cell4_img3);
		imageView4=(ImageView)findViewById(R.id.b5_cell4_img4);
		imgViews=new ImageView[]{imageView1,imageView2,imageView3,imageView4};
		// With the list still empty, this marks slot 0 as the add-photo button.
		showImageView();
	}
	// 添加电话号码
	public void addActionClick(View v)
	{
		// The view's tag must be a numeric string, or parseInt throws. Tag 1 adds a row, and tags
		// 2 and 3 remove one.
		int tag=Integer.parseInt((String)v.getTag());
		if (tag==1) {
			if(numCount==1)
			{
				numCount=2;
				linear2.setVisibility(View.VISIBLE);
				linear3.setVisibility(View.GONE);
			}
			else if(numCount==2)
			{
				numCount=3;
				linear2.setVisibility(View.VISIBLE);
				linear3.setVisibility(View.VISIBLE);
			}else if(numCount==3)
			{
				Toast.makeText(getApplication(),R.string.hud_txt_304, Toast.LENGTH_SHORT).show();
			}
		}else if (tag==2) {
			// Row 3 is hidden first if it is showing, so the visible rows stay contiguous. For
			// example, numCount 3 with tag 2 gives numCount 2 with only row 3 hidden.
			numCount=numCount-1;
			if(linear3.getVisibility()==View.VISIBLE)
			{
				linear3.setVisibility(View.GONE);
			}else {
				linear2.setVisibility(View.GONE);
			}
		} else if (tag==3) {
			numCount=numCount-1;
			linear3.setVisibility(View.GONE);
		}
	}
	/**
	 * Keeps numCount the same way as addActionClick, but goes through setLayou2Hidden and
	 * setLayou3Hidden instead of changing the layouts directly.
	 */
	public void addClickAction(View v)
	{
		int tag=Integer.parseInt((String)v.getTag());
		if (tag==1) {
			if(numCount==1)
			{
				numCount=2;
				setLayou2Hidden(false);
				setLayou3Hidden(true);
			}
			else if(numCount==2)
			{
				numCount=3;
				setLayou2Hidden(false);
				setLayou3Hidden(false);
			}else if(numCount==3)
			{
				Toast.makeText(getApplication(),R.string.hud_txt_304, Toast.LENGTH_SHORT).show();
			}
		}else if (tag==2) {
			numCount=numCount-1;
			setLayou2Hidden(true);
		} else if (tag==3) {
			numCount=numCount-1;
			setLayou3Hidden(true);
		}
		
	}
	private void setLayou2Hidden(boolean hidden)
	{
	}
	private void setLayou3Hidden(boolean hidden)
	{
	}
	//删除或者添加iamge
	public void imgClickAction(View v)
	{
		// Tags 100 to 103 map to slots 0 to 3. For example, with two photos, tag 102 gives index
		// 2, which equals the size, so it opens the camera; tag 103 does nothing; tag 100 or 101
		// asks whether to delete that photo.
		int selectIndex=Integer.parseInt((String)v.getTag())-100;
		if(selectIndex>=bitmapList.size())
		{
			if (selectIndex==bitmapList.size()) {
				carameAction();
			}
		}else
		{
			CustomDialog builder = new CustomDialog(this);
			builder.setMessage(R.string.photo_txt_56);
			builder.setPositiveButton(R.string.cell_txt_33,
					new CustomDialog.CustomDialogDelegate() {
				@Override
				public void okButtonClick() {
					// selectIndex is an int, so this removes by position, and showImageView then
					// shifts the later photos one slot left.
					bitmapList.remove(selectIndex);
					showImageView();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(R.string.txt_16);
		}
	}
	/**
	 * Opens the gallery picker, the private overload below.
	 */
	public void imgfiterAction(View v)
	{
		imgfiterAction();
	}
	private void imgfiterAction()
	{
		// The gallery returns a content Uri rather than a bitmap, and onActivityResult loads it
		// through MediaStore.
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_CODE_IMAFILTER);
	}
	//摄像
	public void camereAction(View v)
	{
		carameAction();
	}
	private void carameAction()
	{
		// No output Uri is given, so the picture comes back as the "data" extra that
		// onActivityResult reads.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQUEST_CODE_CAMERE);
	}
	//刷新image 
	private void showImageView()
	{
		// Every slot is cleared first, so slots left over from a longer list do not keep old
		// pictures.
		int size=bitmapList.size();
		for (ImageView img : imgViews) {
			img.setBackgroundDrawable(null);
			img.setImageBitmap(null);
		}
		// For example, with size 2, slots 0 and 1 show photos, slot 2 gets the add-button
		// background and slot 3 stays blank. With four photos, no slot shows the add button.
		for (int i = 0; i < imgViews.length; i++) {
			ImageView img=imgViews[i];
			if (i < size) {
				img.setBackgroundDrawable(null);
				img.setImageBitmap(bitmapList.get(i));
			}else if (i==size) {
				img.setBackgroundResource(R.drawable.ck_cell_button_55);
			}else {
				img.setBackgroundDrawable(null);
			}
		}
	}
	//返回
	public void leftAction(View v) {
		finish();
	}
	//选择地图位置
	public void selectMapAction(View v) {
		Intent intent = new Intent(this, SelectMapPointActivity.class);
		// 111 matches the map branch in onActivityResult.
		startActivityForResult(intent, 111);
	}
	// 右上角提交
	public void rightAction(android.view.View v) {
		// Only the customer name is required; every other field may be sent empty.
		if (kehuNameEditText.getText().toString().trim().length()==0) {
			Toast.makeText(Part3AddCustomerActivity.this, R.string.cell_txt_58, Toast.LENGTH_LONG).show();
		}else {
			dialog.show();
			AsyncHttpClient client=new AsyncHttpClient();
			RequestParams params=new RequestParams();
			params.put("action", "addnew");
			params.put("token", User.getUser(this).getToken());
			params.put("cust_name", kehuNameEditText.getText().toString().trim());
			params.put("cust_addr", addressEditText.getText().toString().trim());
			ArrayList<HashMap<String, String>> contacts=new ArrayList<HashMap<String,String>>();
			// A contact goes out only when both its name and its phone are non-empty.
			if (name1EditText.getText().toString().trim().length()>0&&phone1ExEditText.getText().toString().trim().length()>0) {
				HashMap<String, String> hm=new HashMap<String, String>();
				hm.put("name", name1EditText.getText().toString().trim());
				hm.put("tel", phone1ExEditText.getText().toString().trim());
				contacts.add(hm);
			}
			// Rows 2 and 3 must also be visible, so text left in a hidden row is not sent.
			if (linear2.getVisibility()==View.VISIBLE&&name2EditText.getText().toString().trim().length()>0&&phone2ExEditText.getText().toString().trim().length()>0) {
				HashMap<String, String> hm=new HashMap<String, String>();
				hm.put("name", name2EditText.getText().toString().trim());
				hm.put("tel", phone2ExEditText.getText().toString().trim());
				contacts.add(hm);
			}
			if (linear3.getVisibility()==View.VISIBLE&&name3EditText.getText().toString().trim().length()>0&&phone3ExEditText.getText().toString().trim().length()>0) {
				HashMap<String, String> hm=new HashMap<String, String>();
				hm.put("name", name3EditText.getText().toString().trim());
				hm.put("tel", phone3ExEditText.getText().toString().trim());
				contacts.add(hm);
			}
			// Sent as a JSON array string of {name, tel} objects, which is "[]" when no row
			// qualifies.
			params.put("contacts", new JSONArray(contacts).toString());
			params.put("remark",beizhuEditText.getText().toString().trim());
			HashMap<String, String> pc=new HashMap<String, String>();
			pc.put("lng", lng+"");
			pc.put("lat", lat+"");
			pc.put("name","mapview.png");
			pc.put("map_data", "");
			// gprs_doc goes in as a nested map holding the point, a fixed file name and an empty
			// map_data.
			params.put("gprs_doc", pc);
			// Each photo becomes a {name, data} entry whose data is the Base64 from
			// StaticFunction; with no photos this sends "[]".
			ArrayList<HashMap<String, String>> ali=new ArrayList<HashMap<String,String>>();
			if (bitmapList.size()>0) {
				for (Bitmap b:bitmapList) {
					HashMap<String, String> hm=new HashMap<String, String>();
					hm.put("name","upload.png");
					hm.put("data",StaticFunction.bitmapToBase64(b));
					ali.add(hm);
				}
			}
			params.put("images_doc", new JSONArray(ali).toString());
			client.post(UrlHelper.getUrlHelper(this).getUrlWithCustomer(), params, new JsonHttpResponseHandler(){
				@Override
				public void onFinish() {
					// onFinish follows success and failure alike, so the waiting dialog is hidden
					// either way.
					super.onFinish();
					dialog.dismiss();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					System.out.println("===========================!!!!!" + response);
					try {
						// Only ret 0 closes the screen with RESULTCODE_OK. Any other ret leaves the
						// form open with no message; a missing ret leaves it open with a message.
						if (response.getInt("ret") == 0) {
							Intent intent=new Intent();
							setResult(HeadFile.RESULTCODE_OK, intent);
							finish();
						} 
					} catch (Exception e) {
						Toast.makeText(Part3AddCustomerActivity.this, R.string.hud_txt_166, Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==111) {
			if (resultCode==HeadFile.RESULTCODE_OK) {
				// This expects a GprsDocBean under "gprsDocBean" whenever the picker returns
				// RESULTCODE_OK.
				GprsDocBean gprsDocBean=(GprsDocBean)data.getSerializableExtra("gprsDocBean");
				addressEditText.setText(gprsDocBean.getAddress());
				lat=gprsDocBean.getLat();
				lng=gprsDocBean.getLng();
			}
		}else if (requestCode==REQUEST_CODE_CAMERE||requestCode==REQUEST_CODE_IMAFILTER) {
			if (data!=null) {
				// The camera puts its bitmap in the "data" extra; a gallery pick leaves this null.
				Bitmap photo = (Bitmap) data.getParcelableExtra("data");
				// The gallery answers with the picture's address rather than a bitmap.
				if (photo==null && data.getData()!=null) {
					try {
						photo = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
					} catch (IOException e) {
						// When loading fails, photo stays null and nothing is added.
						e.printStackTrace();
					}
				}
				if (photo!=null) {
					// For example, with four photos, a new one drops photo 0, and the other three
					// move down before the new one lands in slot 3.
					if (bitmapList.size()==4) {
						bitmapList.remove(0);
					}
					bitmapList.add(photo);
					showImageView();
				}
			}
		}
	}
}
