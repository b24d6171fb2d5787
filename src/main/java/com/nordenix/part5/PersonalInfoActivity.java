/*
 * Shows a user's profile passed in as a UserBean and lets the user change it. Each tapped cell
 * carries a numeric tag: 0 asks to take a photo with the camera, 5 opens password change, and any
 * other tag opens a field editor. Editor results with tags 1 to 4 update both the bean and the
 * matching text view. After any editor returns, a user-info broadcast tells other screens to
 * refresh. A captured photo is uploaded as Base64 inside a head_img JSON string, and the avatar
 * and broadcast follow only when the server accepts it.
 */
package com.nordenix.part5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wcy.shapeimage.shapeimageview.CustomShapeImageView;
import com.nordenix.addview.CustomDialog;
import com.nordenix.bean.UserBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class PersonalInfoActivity extends Activity {

    /**
     * 数据
     */
    UserBean userBean = null;

    /**
     * 头像
     */
    CustomShapeImageView imageView;

    /**
     * 电话
     */
    TextView tel;
    /**
     * 手机
     */
    TextView mob;
    /**
     * QQ
     */
    TextView qq;
    /**
     * 邮箱
     */
    TextView email;

    /**
     * The four request codes, together with CHANGE_INFO and CHANGE_PASSWORD below, are all
     * distinct, which lets onActivityResult tell every returning screen apart.
     */
    private static final int REQUEST_CODE_CAMERE = 222;
    private static final int REQUEST_CODE_IMAFILTER = 333;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "userBean" value is replaced by an empty UserBean below, so later code can use
        // the bean without null checks.
        userBean = (UserBean) getIntent().getExtras().getSerializable("userBean");

        setContentView(R.layout.c2_part5_personinfo);
        ((TextView) findViewById(R.id.head1_navi_txt)).setText(R.string.navigation_txt_90);

        imageView = (CustomShapeImageView)findViewById(R.id.c2_head_img);

        TextView name = (TextView) findViewById(R.id.c2_name_textview);
        TextView company = (TextView) findViewById(R.id.c2_company_textview);
        tel = (TextView) findViewById(R.id.c2_tel_textview);
        mob = (TextView) findViewById(R.id.c2_mob_textview);
        qq = (TextView) findViewById(R.id.c2_qq_textview);
        email = (TextView) findViewById(R.id.c2_email_textview);

        if (userBean == null) {
            userBean = new UserBean();
        }

        // The stored avatar is Base64 text. When it is null, the image view keeps whatever the
        // layout gives it.
        if(userBean.getImgDataString() != null) {

            byte[] byteIcon = Base64.decode(userBean.getImgDataString(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteIcon, 0, byteIcon.length);
            imageView.setImageBitmap(bitmap);
        }

        // TextView shows a null field as empty text.
        name.setText(userBean.getUser_name());
        company.setText(userBean.getComp_name());
        tel.setText(userBean.getOffice_phone());
        mob.setText(userBean.getMobi_phone());
        qq.setText(userBean.getQq_num());
        email.setText(userBean.getEmail());

    }

    public void leftAction(View v) {
        finish();
    }

    public void cellClickAction(View v) {

        // The tag must be a String holding an integer, or parseInt throws. Tag 0 asks to take a
        // photo, 5 opens password change, and any other value opens the field editor.
        int selectTag = Integer.parseInt((String) v.getTag());
        if(selectTag == 0){

            CustomDialog builder = new CustomDialog(this);
            builder.setMessage(R.string.photo_txt_53);
            builder.setPositiveButton(R.string.photo_txt_54, new CustomDialog.CustomDialogDelegate() {

                @Override
                public void okButtonClick() {
                    // The camera opens only after the user confirms in the dialog.
                    toCamareAction();
                }
            });
            builder.setNegativeButton(R.string.txt_16);

        }else if(selectTag == 5){
            Intent intent = new Intent(PersonalInfoActivity.this, ChangePasswordActivity.class);
            startActivityForResult(intent, CHANGE_PASSWORD);
        }else {
            Intent intent = new Intent(PersonalInfoActivity.this, ChangeInfoActivity.class);
            intent.putExtra("selectTag", selectTag);
            // The editor gets the tag and the bean so it knows which field to edit. It hands back
            // selectTag and value.
            intent.putExtra("userBean", userBean);
            startActivityForResult(intent, CHANGE_INFO);
        }
    }

    /**
     * These codes tell editor results apart from the camera and gallery codes above.
     */
    private static final int CHANGE_INFO = 1;
    private static final int CHANGE_PASSWORD = 2;

    private void toCamareAction(){
        // With no EXTRA_OUTPUT set, the camera returns only a small thumbnail Bitmap in the "data"
        // extra, which is read in onActivityResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CODE_CAMERE);
    }
    /*打开图库*/
    private void toImgAction(){

        // The picker is limited to content with an image MIME type.
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        getAlbum.setType("image/*");

        startActivityForResult(getAlbum, REQUEST_CODE_IMAFILTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (CHANGE_INFO == requestCode) {

            if (resultCode == HeadFile.RESULTCODE_OK) {
                // Tags 1 to 4 map to office phone, mobile, QQ and email. Any other tag changes
                // nothing.
                int selectTag = data.getIntExtra("selectTag", -1);
                String value = data.getStringExtra("value");

                if (selectTag == 1) { //电话
                    userBean.setOffice_phone(value);
                    tel.setText(value);
                } else if (selectTag == 2) {
                    userBean.setMobi_phone(value);
                    mob.setText(value);
                } else if (selectTag == 3) {
                    userBean.setQq_num(value);
                    qq.setText(value);
                } else if (selectTag == 4) {
                    userBean.setEmail(value);
                    email.setText(value);
                }
            }
            // The broadcast is sent whenever the editor returns, even without RESULTCODE_OK.
            sendUpdateInfoBroadCast();
        } else if (CHANGE_PASSWORD == requestCode) {
            if (resultCode == HeadFile.RESULTCODE_OK) {
                Toast.makeText(this, R.string.hud_text_98,Toast.LENGTH_LONG).show();
            }
        }else if (requestCode == REQUEST_CODE_CAMERE) {
            // The previous photo is dropped first, so a cancelled capture leaves photo null and
            // nothing is uploaded.
            if (photo != null) {
                photo = null;
            }
            if (data != null) {
                // This is the camera's thumbnail Bitmap, not a full-size image.
                photo = data.getParcelableExtra("data");
                System.out.println("=====###############################"+data);
                if (photo != null) {
                    updateImg();
                }
            }
        }else if (requestCode == REQUEST_CODE_IMAFILTER) {

            if (data != null) {
                System.out.println("11================");
                Uri uri = data.getData();

                startPhotoZoom(uri);
            }else{
                System.out.println("================");
            }

        }
    }

    private void startPhotoZoom(Uri uri) {
        // return-data asks the crop screen to put the cropped bitmap in the result extras, and
        // noFaceDetection turns off face detection.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CODE_IMAFILTER);
    }

    /**
     * photo is shared between onActivityResult, which sets it, and updateImg, whose success
     * callback shows it.
     */
    Bitmap photo;
    private void updateImg() {

        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "edit");
        params.put("token", User.getUser(this).getToken());
        HashMap<String, String> map = new HashMap<String, String>();
        // The bitmap is Base64-encoded and wrapped with a fixed file name in a JSON object. That
        // object is then sent as the head_img string.
        map.put("data", StaticFunction.bitmapToBase64(photo));
        map.put("file_name", "upload.png");
        params.put("head_img", new JSONObject(map).toString());

        httpClient.post(UrlHelper.getUrlHelper(this).getUrlWithUser(), params, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try{
                    if (response.getInt("ret") == 0){
                        // The avatar view changes only after the server reports ret 0. Any other
                        // reply or a parse error leaves the old image.
                        imageView.setImageBitmap(photo); //更改头像
                        sendUpdateInfoBroadCast();
                    }else {
                        Toast.makeText(PersonalInfoActivity.this, R.string.hud_text_97, Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(PersonalInfoActivity.this, R.string.hud_text_97, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The broadcast carries no extras, so each receiver has to reload the user data itself.
     */
    private void sendUpdateInfoBroadCast(){
        Intent intent = new Intent();
        intent.setAction(HeadFile.BROADCAST_UPDATE_USERINFO);
        sendBroadcast(intent);
    }
}
