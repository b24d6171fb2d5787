/*
 * Collects a customer visit check-in and posts it as an add_followup record. The user picks a
 * location on Part1SignMapActivity, a customer on CustomerBeVisitedActivity, and up to four photos
 * from the camera or the gallery, and can add a note. The results come back through
 * onActivityResult into the shared fields address/lat/lng, selectId and bitmapList. showImageView
 * redraws the four photo slots from bitmapList after every change. signAction requires a location
 * and then a customer before it sends anything, and it shows the waiting dialog until the request
 * finishes.
 */
package com.nordenix.part1;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordenix.addview.CustomDialog;
import com.nordenix.bean.GprsDocBean;
import com.nordenix.bean.Part3CustBean;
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

public class QuickSignActivity extends Activity {

    /**
     * Distinct request codes let onActivityResult tell the four child screens apart.
     */
    private static final int REQUEST_CODE_BEVISITED = 111;
    private static final int REQUEST_CODE_CAMERE = 222;
    private static final int REQUEST_CODE_IMAFILTER = 333;
    private static final int REQUEST_CODE_BAIDUMAP = 444;

    TextView cell1_textview2 = null;
    TextView cell2_textview2 = null;
    EditText contentEditText = null;
    ImageView imageView1 = null;
    ImageView imageView2 = null;
    ImageView imageView3 = null;
    ImageView imageView4 = null;
    private SDKReceiver mReceiver;

    /**
     * Stays -1 until a customer is returned, and signAction sends it as cust_id.
     */
    Integer selectId = -1;
    ImageView[] imgViews = null;
    /**
     * Photos in slot order, at most four; slot i shows element i, so removing one shifts the later
     * photos left.
     */
    ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();

    /**
     * All three are set together from one map result; a null address means no location has been
     * picked yet.
     */
    private String lat = null;
    private String lng = null;
    private String address = null;

    WaitingProgressDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a8_signacitvity);

        dialog = new WaitingProgressDialog(QuickSignActivity.this);
        ((TextView)findViewById(R.id.head1_navi_txt)).setText(R.string.homebutton_11);

        cell1_textview2  = (TextView)findViewById(R.id.a8_cell_1_textview2);
        cell2_textview2 = (TextView)findViewById(R.id.a8_cell_2_textview2);
        contentEditText = (EditText)findViewById(R.id.a8_edittext);

        imageView1 = (ImageView)findViewById(R.id.a8_cell3_img1);
        imageView2 = (ImageView)findViewById(R.id.a8_cell3_img2);
        imageView3 = (ImageView)findViewById(R.id.a8_cell3_img3);
        imageView4 = (ImageView)findViewById(R.id.a8_cell3_img4);

        // The array order defines the slot indexes that imgClickAction and showImageView both rely
        // on.
        imgViews = new ImageView[]{imageView1,imageView2,imageView3,imageView4};
        showImageView();
    }

    public void imgClickAction(View v)
    {
        // The view's tag must be a numeric String; subtracting 100 gives the slot, so tag "102"
        // means slot 2. A slot equal to the photo count is the add button and opens the camera, a
        // higher slot does nothing, and a lower slot asks whether to remove that photo.
        final int selectIndex = Integer.parseInt((String)v.getTag()) - 100;
        if(selectIndex >= bitmapList.size())
        {
            if(selectIndex == bitmapList.size())
                carameAction();
        }
        else
        {
            CustomDialog builder = new CustomDialog(QuickSignActivity.this);
            builder.setMessage(R.string.photo_txt_56);
            builder.setPositiveButton(R.string.cell_txt_33,new CustomDialog.CustomDialogDelegate() {
                @Override
                public void okButtonClick() {
                    bitmapList.remove(selectIndex);
                    showImageView();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.txt_16);
        }
    }

    private void showImageView()
    {
        // Clears every slot, then shows the photos, puts the add button in the first free slot and
        // leaves the rest blank; with two photos, slots 0 and 1 show images, slot 2 is the add
        // button and slot 3 is empty. With four photos there is no add slot.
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

    public void cell1Action(View v)
    {
        Intent intent = new Intent(QuickSignActivity.this,Part1SignMapActivity.class);
        startActivityForResult(intent, REQUEST_CODE_BAIDUMAP);
    }

    public void cell2Action(View v)
    {
        Intent intent = new Intent(QuickSignActivity.this,CustomerBeVisitedActivity.class);
        intent.putExtra("selectId",selectId);
        startActivityForResult(intent, REQUEST_CODE_BEVISITED);
    }

    public void imgfiterAction(View v)
    {
        imgfiterAction();
    }

    private void imgfiterAction()
    {
        // Asks the picker for a square 80x80 crop returned inline, because onActivityResult reads
        // the bitmap from the "data" extra instead of a file URI.
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("image/*");

        pickIntent.putExtra("crop", "true");
        pickIntent.putExtra("aspectX", 1);
        pickIntent.putExtra("aspectY", 1);
        pickIntent.putExtra("outputX", 80);
        pickIntent.putExtra("outputY", 80);
        pickIntent.putExtra("return-data", true);
        startActivityForResult(pickIntent, REQUEST_CODE_IMAFILTER);
    }

    public void camereAction(View v)
    {
        carameAction();
    }

    private void carameAction()
    {
        // Without EXTRA_OUTPUT the camera returns a small thumbnail bitmap in the "data" extra,
        // which is what onActivityResult stores.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CODE_CAMERE);
    }

    public void signAction(View v)
    {
        // A missing location opens the map picker first, then a missing customer opens the
        // customer list; the request is only built once both are present.
        if(address == null)
        {
            cell1Action(null);
        }
        else if(selectId == -1)
        {
            cell2Action(null);
        }
        else {

            dialog.show();

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("action", "add_followup");
            params.put("cust_id", ""+selectId);
            params.put("type", "1");
            params.put("content", contentEditText.getText().toString().trim());
            params.put("token", User.getUser(QuickSignActivity.this).getToken());

            // Location data goes as a nested map whose lat and lng come from the same map result
            // that set address.
            HashMap<String, String> gprsDoc = new HashMap<String, String>();
            gprsDoc.put("lng", ""+lng);
            gprsDoc.put("lat", ""+lat);
            gprsDoc.put("name", "mapview.png");
            gprsDoc.put("map_data", "");
            gprsDoc.put("address", address);
            params.put("gprs_doc", gprsDoc);

            ArrayList<HashMap<String, String>> images = new ArrayList<HashMap<String, String>>();
            // The photos are base64-encoded and sent as a JSON array string, so an empty list is
            // sent as "[]".
            if(bitmapList.size() > 0)
            {
                for(Bitmap b:bitmapList)
                {
                    HashMap<String, String> image = new HashMap<String, String>();
                    image.put("name", "upload.png");
                    image.put("data", StaticFunction.bitmapToBase64(b));
                    images.add(image);
                }
            }
            params.put("images_doc", new JSONArray(images).toString());
            client.post(UrlHelper.getUrlHelper(QuickSignActivity.this).getUrlWithCustomer(), params, new JsonHttpResponseHandler() {


                // onFinish runs after success or failure, so the waiting dialog is dismissed
                // whatever the outcome.
                @Override
                public void onFinish() {
                    super.onFinish();
                    dialog.dismiss();
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // Only ret 0 closes the screen with RESULTCODE_OK; any other response
                        // leaves the form as it is.
                        if (response.getInt("ret") == 0) {

                            Intent intent = new Intent();
                            setResult(HeadFile.RESULTCODE_OK, intent);
                            finish();

                        }
                    }
                    catch (Exception e) {
                    }
                }
            });
        }
    }

    public void leftAction(View v)
    {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results share one path, and the result is used only when data and its
        // bitmap are both non-null.
        if(requestCode == REQUEST_CODE_CAMERE || requestCode == REQUEST_CODE_IMAFILTER)
        {
          if(data != null)
          {
              Bitmap photo = (Bitmap)data.getParcelableExtra("data");
              if(photo != null) {
                  // When the list is already full, the oldest photo at index 0 is dropped so it
                  // never grows past four.
                  if (bitmapList.size() == 4) {
                      bitmapList.remove(0);
                  }
                  bitmapList.add(photo);
                  showImageView();
              }
          }
        }
        else if(requestCode == REQUEST_CODE_BEVISITED)
        {
            if(resultCode == HeadFile.RESULTCODE_OK)
            {
                // The chosen customer's id replaces selectId, and its name is shown in the second
                // cell.
                Part3CustBean custBean = (Part3CustBean)data.getSerializableExtra("selectData");
                selectId = custBean.get_id();
                cell2_textview2.setText(custBean.getCust_name());
            }
        }
        else if (requestCode == REQUEST_CODE_BAIDUMAP)
        {
            if(resultCode == HeadFile.RESULTCODE_OK)
            {
                // Updates address, lat and lng together so signAction always sends a matching set.
                GprsDocBean gprsDocBean = (GprsDocBean)data.getSerializableExtra("gprsDocBean");

                address = gprsDocBean.getAddress();
                cell1_textview2.setText(address);
                lat = gprsDocBean.getLat();
                lng = gprsDocBean.getLng();

            }
        }
    }

    private void addFilter() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");

        mReceiver = new SDKReceiver();
        registerReceiver(mReceiver, iFilter);
    }

    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    }
}
