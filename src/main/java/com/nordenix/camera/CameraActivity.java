/*
 * Full-screen photo screen. It shows a live camera preview through CameraPreview and captures a
 * photo, then decodes it at half size, rotates it 90 degrees, crops a centred portrait region,
 * saves it to a file and shows it for confirmation. The takePic flag, shared by the button
 * handlers and the JPEG callback, decides whether a button press captures, confirms, discards or
 * exits. The camera is opened in onResume and released in onPause, so every handler must cope with
 * camera being null.
 */
package com.nordenix.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.StaticFunction;

/**
 * Full-screen capture screen. takePic false means live preview, true means a captured photo is
 * awaiting confirmation. On confirm, the saved file path is returned under "imgeUrl" with
 * HeadFile.RESULTCODE_OK.
 */
public class CameraActivity extends Activity{
	
	/**
	 * Null while no camera is open: before onResume succeeds, after onPause, or when Camera.open
	 * threw.
	 */
	Camera camera;	
	SurfaceView mSurfaceView;
	Context  mContext;
	CameraPreview preview ;
	ImageView centerImageView;
	TextView textView;
	Button cameraButton = null;
	boolean takePic = false;
	
	/**
	 * Absolute path of the last saved crop; reset to null at each capture so a failed save cannot
	 * confirm an older file.
	 */
	String imgeUrl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.view_camera);
		mSurfaceView=(SurfaceView) findViewById(R.id.view_camera_surfaceView);
		mSurfaceView.setFocusable(true);
		centerImageView=(ImageView) findViewById(R.id.view_camera_centerimg);
		textView = (TextView) findViewById(R.id.view_camera_text);
		cameraButton = ((Button) findViewById(R.id.view_camera_button));
		
		
		//获取屏幕尺寸
		DisplayMetrics metric = getApplicationContext().getResources().getDisplayMetrics();
		int width = metric.widthPixels;  //宽
		int height = metric.heightPixels;  //高
		
		// Sizes the overlay with the same arithmetic ImageCrop uses: on a 1080-pixel-wide screen
		// the width is 720 and the height 720*16/9 = 1280.
		LayoutParams  lp =  centerImageView.getLayoutParams();
		lp.width = (int) (1.0*width*2/3);
		lp.height = (int) (1.0*lp.width*16/9);
		centerImageView.setLayoutParams(lp);
		
		preview = new CameraPreview(this,mSurfaceView);
		preview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		FrameLayout view = (FrameLayout)findViewById(R.id.view_camera_layout);
		view.addView(preview);
		preview.setKeepScreenOn(true);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only camera index 0 is tried; with no cameras nothing opens and camera stays null.
		int numCams = Camera.getNumberOfCameras();
		if (numCams > 0) {
			try {
				camera=Camera.open(0);
				camera.startPreview();
				Camera.Parameters objParam = camera.getParameters();		
				objParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				// setDisplayOrientation rotates only the on-screen preview, not the JPEG bytes
				// handed to onPictureTaken, which is why jpegCallback rotates the bitmap itself.
				camera.setDisplayOrientation(90);
				camera.setParameters(objParam);	
				preview.setCamera(camera);			
				preview.reAutoFocus();
			} catch (RuntimeException ex) {
				Toast.makeText(mContext, "未发现相机",Toast.LENGTH_LONG).show();
			}
		}		
	}
	
	@Override
	protected void onPause() {
		// Stops the preview and detaches it before release, because a released Camera must not be
		// used again; nulling the field lets onResume reopen it and lets the null checks work.
		if (camera != null) {			
			camera.stopPreview();
			preview.setCamera(null);
			camera.release();
			camera = null;
			preview.setNull();
		}
		super.onPause();
	}
	
	public void centerImageClick(View v){
		// Re-applies continuous focus only during live preview with an open camera; it does
		// nothing while a captured photo is shown.
		if(!takePic && camera != null){
			Camera.Parameters objParam = camera.getParameters();		
			objParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setDisplayOrientation(90);
			camera.setParameters(objParam);
		}
	}
	
	private void changeStatus(){
		if(takePic == true){
			cameraButton.setBackgroundResource(R.drawable.fl_img144);
		}else{
			cameraButton.setBackgroundResource(R.drawable.fi_img140);
		}
	}
	
	/**
	 * 重置相机
	 */
	private void resetCam(){
		// Undoes the black background set in jpegCallback; startPreview is needed because taking a
		// picture stops the preview.
		mSurfaceView.setBackgroundColor(Color.parseColor("#00ffffff"));
		camera.startPreview();
		Camera.Parameters objParam = camera.getParameters();		
		objParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		camera.setDisplayOrientation(90);
		camera.setParameters(objParam);
		preview.setCamera(camera);	
	}
	
	public void backAction2(View v){
		finish();
	}
	
	
	
	/**
	 * While a photo is being reviewed, discards it and returns to live preview; otherwise closes
	 * the screen.
	 */
	public void backAction1(View v){
		if(takePic == true){
			takePic = false;
			centerImageView.setImageResource(R.drawable.fh_imge139);
			resetCam();
		}else{
			finish();
		}
	}
	
	public void takePhotoAction(View v){
		// Second press confirms: the saved path is handed back only if saving succeeded, otherwise
		// the cell_txt_301 message is shown.
		if(takePic == true){
			//确认照片--输出照片路径URL
			if(imgeUrl == null){
				Toast.makeText(getApplication(), R.string.cell_txt_301,Toast.LENGTH_LONG).show();	
			}else{
				Intent intent = new Intent();
				intent.putExtra("imgeUrl", imgeUrl);
				setResult(HeadFile.RESULTCODE_OK, intent);
				finish();
			}
		}else{
			//表格拍照
			try {
				// takePicture returns at once and the photo arrives later in jpegCallback;
				// catching Throwable also covers a null camera, and the preview restart is
				// best-effort.
				camera.takePicture(shutterCallback, rawCallback,jpegCallback);
			} catch (Throwable t) {
				t.printStackTrace();
				Toast.makeText(getApplication(), R.string.cell_txt_300,Toast.LENGTH_LONG).show();	
				try{
					camera.startPreview();
				} catch (Throwable e) { }
			}
		}
	}
	
	
	/**
	 * The shutter and raw callbacks do nothing; only jpegCallback processes the photo.
	 */
	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {
			
		}
	};
	
	Camera.PictureCallback rawCallback = new Camera.PictureCallback(){
		public void onPictureTaken(byte[] _data, Camera _camera) {
		}		
	};
	
	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera _camera) {
			// takePic is set before changeStatus so the button switches to the confirm icon.
			takePic = true;
			changeStatus();
			
			// Half-size decoding with 2-byte RGB_565 pixels: a 4000x3000 JPEG becomes a 2000x1500
			// bitmap of about 6 MB instead of 48 MB in full-size ARGB_8888.
			BitmapFactory.Options opt = new BitmapFactory.Options();  
			opt.inPreferredConfig = Bitmap.Config.RGB_565;   
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			//设置图片缩放大小
			opt.inSampleSize=2;
			Bitmap bit = BitmapFactory.decodeByteArray(data,0, data.length,opt);
			
			// Black backdrop behind the captured image until resetCam makes it transparent again.
			mSurfaceView.setBackgroundColor(Color.parseColor("#000000"));
			
			//图片旋转90度
			Bitmap cbit = ImageCrop(StaticFunction.adjustPhotoRotation(bit, 90));
			//图片保存、并获得文件路径
			imgeUrl = null;
			try {
				// If saving fails, imgeUrl stays null, so confirming shows cell_txt_301 rather than
				// handing on an earlier photo.
				imgeUrl = StaticFunction.getRandomFile(cbit).getAbsolutePath();	
			} catch (Exception e) {
				System.out.println("E++++++++++++++++++++####"+e);
			}
			
			// The crop is shown even when saving failed; confirming then reports the failure.
			centerImageView.setImageBitmap(cbit);
		}
	};
	
	/** 
	* 截取中间区域宽为原图2/3、高宽比16:9的部分 
	*/ 
	public static Bitmap ImageCrop(Bitmap bitmap) {  
		  int w = bitmap.getWidth(); // 得到图片的宽，高 
		int h = bitmap.getHeight(); 
		
		System.out.println("======###############   w"+w+"   h:"+h);  
		int retX = 0; 
		int retY = 0;   
		// Example: a rotated 1500x2000 bitmap gives rw 1000, rh 1777, retX 250 and retY 111. Since
		// rh is about 32/27 of w, an input with less height than that throws
		// IllegalArgumentException from createBitmap.
		int rw = (int) (1.0*w*2/3);
		int rh = (int) (1.0*rw*16/9);
		System.out.println("======###############   rw"+rw+"   h:"+rh);
		retX = (w-rw)/2; 
		retY = (h-rh)/2; 
		// With a null matrix and no filtering the region is copied pixel for pixel, without
		// scaling.
		return Bitmap.createBitmap(bitmap, retX, retY, rw, rh, null, false);
	}
}
