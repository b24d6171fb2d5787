package com.nordenix.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Layer over the screen's SurfaceView that connects the camera to it: the camera draws its
 * preview into the surface while the surface exists, and stops when the surface goes away.
 */
public class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {
	
	SurfaceView mSurfaceView;
	SurfaceHolder mHolder;
	Camera mCamera;
	
	public CameraPreview(Context context, SurfaceView surfaceView) {
		super(context);
		mSurfaceView = surfaceView;
		mHolder = mSurfaceView.getHolder();
		mHolder.addCallback(this);
	}
	
	/**
	 * null detaches the camera. When the surface already exists the camera is shown in it at
	 * once; otherwise surfaceCreated does that.
	 */
	public void setCamera(Camera camera) {
		mCamera = camera;
		if (mCamera != null && mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
			try {
				mCamera.setPreviewDisplay(mHolder);
				mCamera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void reAutoFocus() {
		if (mCamera != null) {
			mCamera.autoFocus(null);
		}
	}
	
	/**
	 * Forgets the released camera, so no later surface callback touches it.
	 */
	public void setNull() {
		mCamera = null;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera != null) {
			try {
				mCamera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera != null) {
			mCamera.startPreview();
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}
}
