/*
 * Sets up process-wide helpers once, before any Activity starts: the default ImageLoader
 * configuration and UIUtils' colour lookup.
 */
package com.nordenix.displaycloud;

import android.app.Application;

import com.nordenix.dialog.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class DisplayCloudApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// the list adapters call ImageLoader.displayImage, which needs init first
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// The Application gives UIUtils a Context that lives as long as the process.
		UIUtils.init(this);
	}
}
