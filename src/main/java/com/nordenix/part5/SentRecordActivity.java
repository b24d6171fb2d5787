/*
 * Screen for composing a text post with up to four camera photos and an optional map location,
 * then publishing it. Photos come back through onActivityResult into bitmapList, and showImageView
 * mirrors that list onto the four image slots. The slot just after the last photo shows an add
 * button that starts the camera. rightAction sends the text, token, a location document and base64
 * images in one POST, and closes the screen with RESULTCODE_OK when the server answers ret 0. lat,
 * lng and address stay 0.0, 0.0 and empty unless SelectMapPointActivity returns a point.
 */
package com.nordenix.part5;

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
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.part3.SelectMapPointActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SentRecordActivity extends Activity {
	/**
	 * Request code for the camera intent; onActivityResult matches it to pick up the returned
	 * thumbnail.
	 */
	private final static int REQUEST_CODE_CAMERE = 222;
	private final static int REQUEST_CODE_IMAFILTER = 333;
	EditText editText;
	TextView addressTextView;

	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;
	ImageView imageView4;

	/**
	 * Sent inside gprs_doc; stays 0.0 unless the map picker returned RESULTCODE_OK.
	 */
	Double lng = 0.0, lat = 0.0;
	String address = "";
	ImageView[] imgViews = null;

	/**
	 * Photos in slot order, never more than four: onActivityResult drops the oldest before adding
	 * a fifth, and index i is shown in imgViews[i].
	 */
	ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.c9_sentrecord);
		((TextView) findViewById(R.id.head3_navi_txt)).setText(R.string.navtigation_txt_63);
		((Button) findViewById(R.id.head3_right_button)).setText(R.string.bar_txt_64);
		editText = (EditText) findViewById(R.id.c9_edittext);
		addressTextView = (TextView) findViewById(R.id.c9_address);

		imageView1 = (ImageView) findViewById(R.id.c9_cell3_img1);
		imageView2 = (ImageView) findViewById(R.id.c9_cell3_img2);
		imageView3 = (ImageView) findViewById(R.id.c9_cell3_img3);
		imageView4 = (ImageView) findViewById(R.id.c9_cell3_img4);
		// Array order decides which slot shows which bitmapList index.
		imgViews = new ImageView[] { imageView1, imageView2, imageView3, imageView4 };
		// With the list still empty, this puts the add button on the first slot.
		showImageView();
	}

	/**
	 * Clears every slot, then fills them by position: slots below the list size show photos, the
	 * slot equal to the size gets the add-button background, and later slots stay blank. For
	 * example, with 2 photos, slots 0 and 1 show images, slot 2 the add button and slot 3 nothing;
	 * with 4 photos no add button appears.
	 */
	private void showImageView() {
		int size = bitmapList.size();
		for (ImageView img : imgViews) {
			img.setBackgroundDrawable(null);
			img.setImageBitmap(null);
		}
		for (int i = 0; i < imgViews.length; i++) {
			ImageView img = imgViews[i];
			if (i < size) {
				img.setBackgroundDrawable(null);
				img.setImageBitmap(bitmapList.get(i));
			} else if (i == size) {
				img.setBackgroundResource(R.drawable.ck_cell_button_55);
			} else {
				img.setBackgroundDrawable(null);
			}
		}
	}

	public void imgClickAction(View v) {
		// image slot tags start at 100
		final int index = Integer.parseInt((String) (v.getTag())) - 100;
		// Tapping the add-button slot (index equal to the size) opens the camera, a blank slot
		// past it does nothing, and a photo slot asks before removing.
		if (index >= bitmapList.size()) {
			if (index == bitmapList.size()) {
				carameAction();
			}
			return;
		} else {
			CustomDialog builder = new CustomDialog(this);
			builder.setMessage(R.string.photo_txt_56);
			builder.setPositiveButton(R.string.cell_txt_33, new CustomDialog.CustomDialogDelegate() {

				@Override
				public void okButtonClick() {
					// index is fixed at tap time; removing shifts later photos left, and the
					// redraw moves the add button back one slot.
					bitmapList.remove(index);
					showImageView();
				}
			});
			builder.setNegativeButton(R.string.txt_16);
		}

	}

	public void leftAction(View v) {
		this.finish();
	}

	public void rightAction(View v) {
		// Empty or whitespace-only text returns silently, so nothing is sent.
		if (editText.getText().toString().trim().length() == 0) {
			return;
		}

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("action", "publish");
		params.put("content", editText.getText().toString().trim());
		params.put("token", User.getUser(this).getToken());

		// lng and lat become strings by concatenation, so the defaults go out as "0.0"; name and
		// map_data are fixed values.
		HashMap<String, String> gprsDoc = new HashMap<String, String>();
		gprsDoc.put("lng", lng + "");
		gprsDoc.put("lat", lat + "");
		gprsDoc.put("name", "mapview.png");
		gprsDoc.put("map_data", "");
		gprsDoc.put("address", address);
		params.put("gprs_doc", gprsDoc);

		// Each photo becomes a map with a fixed name and its base64 data; with no photos the
		// parameter is the string "[]".
		ArrayList<HashMap<String, String>> imagesDoc = new ArrayList<HashMap<String, String>>();

		if (bitmapList.size() > 0) {
			for (Bitmap b : bitmapList) {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("name", "upload.png");
				hm.put("data", StaticFunction.bitmapToBase64(b));
				imagesDoc.add(hm);
			}
		}
		params.put("images_doc", new JSONArray(imagesDoc).toString());

		client.post(UrlHelper.getUrlHelper(this).getUrlWithCricle(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// Only ret 0 closes the screen with RESULTCODE_OK. Any other ret, or a parse
					// error, leaves the screen open with no message.
					if (response.getInt("ret") == 0) {
						Intent intent = new Intent();
						setResult(HeadFile.RESULTCODE_OK, intent);
						finish();
					}
				} catch (Exception e) {

				}
			}
		});

	}

	/**
	 * Tag 1 opens the map picker under request code 111; tags 2 and 3 both end up starting the
	 * camera.
	 */
	public void buttonClickAction(View v) {
		int tag = Integer.parseInt((String) (v.getTag()));
		if (tag == 1) {
			Intent intent = new Intent(this, SelectMapPointActivity.class);
			startActivityForResult(intent, 111);
		} else if (tag == 2) {
			imgfiterAction();
		} else if (tag == 3) {
			carameAction();
		}
	}

	private void imgfiterAction() {
		carameAction();
	}

	private void carameAction() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQUEST_CODE_CAMERE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or an intent without a "data" bitmap leaves the list unchanged.
		if (requestCode == REQUEST_CODE_CAMERE || requestCode == REQUEST_CODE_IMAFILTER) {
			if (data != null) {
				Bitmap photo = data.getParcelableExtra("data");
				if (photo != null) {

					// Keeps at most four photos: [A,B,C,D] plus E becomes [B,C,D,E]. This matters
					// because tag 3 in buttonClickAction can start the camera even when the add
					// slot is hidden.
					if (bitmapList.size() == 4) {
						bitmapList.remove(0);
					}
					bitmapList.add(photo);
					showImageView();
				}
			}
		} else if (requestCode == 111 && resultCode == HeadFile.RESULTCODE_OK) {
			GprsDocBean gprsDocBean = (GprsDocBean) data.getSerializableExtra("gprsDocBean");
			address = gprsDocBean.getAddress();
			addressTextView.setText(address);
			lat = Double.parseDouble(gprsDocBean.getLat());
			lng = Double.parseDouble(gprsDocBean.getLng());
		}
	}

}
