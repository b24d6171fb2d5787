/*
 * Image file helpers for capture and upload. createTmpFile gives the camera an empty target file.
 * getBitmapFromPath decodes an image downsampled by a power of two. getCompressFilePath uses it to
 * write a smaller JPEG copy into the cache directory.
 */
package com.nordenix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照和上传用的图片文件
 */
public class FileUtils {
	/** 读出和压缩后图片的长边不超过这个像素数 */
	private static final int MAX_SIDE = 1280;

	/**
	 * 新建一个空的jpg文件, 给相机写照片
	 */
	public static File createTmpFile(Context context) throws IOException {
		// createTempFile puts a unique number between the prefix and the suffix.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		return File.createTempFile("IMG_", ".jpg", dir);
	}

	/**
	 * 读图片, 大图按2的倍数缩小到长边不超过MAX_SIDE
	 */
	public static Bitmap getBitmapFromPath(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// For a 4000x3000 photo, 4000/2 = 2000 is still above 1280 but 4000/4 = 1000 is not, so
		// sampleSize 4 yields about 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 把图片缩小后压成jpg存到缓存目录, 返回新文件的路径(原文件不动)
	 */
	public static String getCompressFilePath(Context context, String path) {
		Bitmap bitmap = getBitmapFromPath(path);
		// Named after the source file, so compressing the same path again overwrites the earlier
		// copy.
		File file = new File(context.getCacheDir(), "compress_" + new File(path).getName());
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only the file is returned, so the bitmap is freed once written.
		bitmap.recycle();
		return file.getAbsolutePath();
	}
}
