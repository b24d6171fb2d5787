/*
 * Records a follow-up note for one customer, with up to four camera photos and an optional map
 * location, and posts it to the server. onCreate reads cust_id from the launching intent and wires
 * four image slots. onActivityResult fills bitmapList from camera results, or lat, lng and address
 * from the map picker, and showImageView redraws the slots from bitmapList after each change.
 * rightAction sends everything in one form post and closes the screen with RESULTCODE_OK once the
 * server accepts it.
 */
package com.nordenix.part3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerFollowupActivity extends Activity {
	/**
	 * Camera launches use this code; onActivityResult treats REQUEST_CODE_IMAFILTER the same way,
	 * and the map picker uses the literal 111.
	 */
	private static final int REQUEST_CODE_CAMERE = 222;
	private static final int REQUEST_CODE_IMAFILTER = 333;
	
	EditText editText;
	TextView addressTextView;
	ImageView imageView1,imageView2,imageView3,imageView4;
	
	/**
	 * Customer id from the launching intent's "cust_id" extra; it is null if absent and is posted
	 * as is.
	 */
	String cust_id = null;
	
	/**
	 * These defaults (0.0 and an empty address) are sent when no point was picked; a map picker
	 * result replaces them.
	 */
	Double lng = 0.0;
	Double lat = 0.0;
	String address = "";
	
	/**
	 * imgClickAction turns a view tag into an index here by subtracting 100, so index 0 is the
	 * slot it treats as tag 100.
	 */
	ImageView [] imgViews = null;
	
	/**
	 * Captured photos in slot order, at most four, because onActivityResult drops the oldest
	 * before adding a fifth.
	 */
	ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
	
	WaitingProgressDialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c9_sentrecord);
		
		dialog = new WaitingProgressDialog(this);
		
		((TextView)findViewById(R.id.head3_navi_txt)).setText(R.string.cell_txt_164);
		((Button)findViewById(R.id.head3_right_button)).setText(R.string.bar_txt_64);
		
		cust_id = getIntent().getStringExtra("cust_id");
		
		editText = (EditText)findViewById(R.id.c9_edittext);
		addressTextView = (TextView)findViewById(R.id.c9_address);
		imageView1 = (ImageView)findViewById(R.id.c9_cell3_img1);
		imageView2 = (ImageView)findViewById(R.id.c9_cell3_img2);
		imageView3 = (ImageView)findViewById(R.id.c9_cell3_img3);
		imageView4 = (ImageView)findViewById(R.id.c9_cell3_img4);
		
		imgViews = new ImageView[]{imageView1,imageView2,imageView3,imageView4};
		// First draw with an empty list, so only slot 0 shows the add-photo button.
		showImageView();
	}
	
	/**
	 * Slots below bitmapList's size show a photo, the slot at index size shows the add-photo
	 * background, and later slots stay blank. With two photos, slots 0 and 1 show them, slot 2
	 * gets the button and slot 3 is empty; with four, no slot shows the button.
	 */
	private void showImageView(){
		int size = bitmapList.size();
		// Clears every slot first, so a slot whose photo was removed does not keep showing it.
		for(ImageView img:this.imgViews){
			img.setBackgroundDrawable(null);
			img.setImageBitmap(null);
		}
		for(int i=0;i<imgViews.length;i++){
			ImageView img = imgViews[i];
			if(i<size){
				img.setBackgroundDrawable(null);
				img.setImageBitmap(bitmapList.get(i));
			}else if(i == size){
				img.setBackgroundResource(R.drawable.ck_cell_button_55);
			}else{
				img.setBackgroundDrawable(null);
			}
		}
	}
	
	public void imgClickAction(View v){
		// A tag of "102" gives index 2; a tag that is not a number throws NumberFormatException.
		final int selectIndex = Integer.parseInt((String)v.getTag())- 100;
		// Tapping the add-button slot (index equal to size) opens the camera, tapping a blank slot
		// past it does nothing, and tapping a photo asks whether to delete it.
		if(selectIndex >= bitmapList.size()){
			if(selectIndex == bitmapList.size()){
				carameAction();
			}
		}else{
			CustomDialog builder = new CustomDialog(this);
			builder.setMessage(R.string.photo_txt_56);
			builder.setPositiveButton(R.string.cell_txt_33, new CustomDialog.CustomDialogDelegate() {
				
				@Override
				public void okButtonClick() {
					// Later photos shift left, and the redraw moves the add button back one slot.
					bitmapList.remove(selectIndex);
					showImageView();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(R.string.txt_16);
		}
	}
	
	public void leftAction(View v){
		finish();
	}
	
	public void rightAction(View v){
		// Blank or whitespace-only text sends nothing and shows no message.
		if(editText.getText().toString().trim().length() != 0){
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("action", "add_followup");
			params.put("cust_id", cust_id);
			params.put("content", editText.getText().toString().trim());
			params.put("token", User.getUser(this).getToken());
			
			HashMap<String,String> pc = new HashMap<String,String>();
			// Location goes as a nested map under gprs_doc, with numbers in Double's string form,
			// for example "0.0" when nothing was picked.
			pc.put("lng", "" + lng);//経度
			pc.put("lat", "" + lat);//緯度
			pc.put("name","mapview.png");
			pc.put("map_data", "");
			pc.put("address",address); 
			params.put("gprs_doc", pc);//GPSデータ

			ArrayList<HashMap<String,String>> ali = new ArrayList<HashMap<String, String>>(); 
			// images_doc is added only when there are photos: a JSON array string with one object
			// per bitmap, in list order, holding img_name and the Base64 data.
			if(bitmapList.size()>0){
				for (Bitmap b : bitmapList) {
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("img_name", "upload.png"); 
					hm.put("data", StaticFunction.bitmapToBase64(b));
					
					ali.add(hm);
				}
				System.out.println("==============="+ali.toString()+"==!!"+new JSONArray(ali).toString());
				params.put("images_doc",new JSONArray(ali).toString());
			}
			
			
			client.post(UrlHelper.getUrlHelper(this).getUrlWithCustomer(), params,new JsonHttpResponseHandler(){
				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish runs after both success and failure, so the progress dialog closes
					// either way.
					dialog.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						// Only ret 0 closes the screen with RESULTCODE_OK. Any other ret, or a
						// parse error, leaves the screen open with no message.
						if(response.getInt("ret") == 0){
							Intent intent = new Intent();
							setResult(HeadFile.RESULTCODE_OK, intent);
							finish();
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}
	
	public void buttonClickAction(View v){
		// Tag 1 opens the map picker, tags 2 and 3 both launch the camera, and any other number
		// does nothing.
		int tag = Integer.parseInt((String)v.getTag());
		if(tag == 1){
			Intent intent = new Intent(this,SelectMapPointActivity.class);
			startActivityForResult(intent, 111);
		}else if(tag == 2){
			imgfiterAction();
		}else if(tag == 3){
			carameAction();
		}
	}
	
	private void imgfiterAction(){
		carameAction();
	}
	
	private void carameAction(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		startActivityForResult(intent, REQUEST_CODE_CAMERE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == REQUEST_CODE_CAMERE||requestCode == REQUEST_CODE_IMAFILTER){
			// The camera reply carries its Bitmap in the "data" extra; when the intent or that
			// extra is null, the list stays unchanged.
			if(data != null){
				Bitmap photo = (Bitmap) data.getParcelableExtra("data");
				if(photo != null){
					// With four photos already held, the oldest at index 0 is dropped so the
					// newest fits.
					if(bitmapList.size() == 4){
						bitmapList.remove(0);
					}
					bitmapList.add(photo);
					showImageView();
				}
			}
		}else if(requestCode == 111 && resultCode == HeadFile.RESULTCODE_OK){
			GprsDocBean gprsDocBean = (GprsDocBean)data.getSerializableExtra("gprsDocBean");
			address = gprsDocBean.getAddress();
			addressTextView.setText(address);
			lat = Double.parseDouble(gprsDocBean.getLat());
			lng = Double.parseDouble(gprsDocBean.getLng());
		}
	}
	
	
}
