/*
 * Full-screen image browser that pages left and right through a list of image URLs. onCreate reads
 * the URLs and a start index from the launching Intent, then gives the ViewPager an inner adapter.
 * The adapter inflates one page per position and loads its image in the background through the
 * shared ImageLoader. A text indicator is kept in step with the selected page. The adapter reads
 * urls and options from the activity, so both are set before setAdapter runs.
 */
package com.nordenix.imageshow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nordenix.displaycloud.R;

import java.util.ArrayList;

/**
 * 图片浏览：左右翻看 image_urls 中的图片，从 image_index 开始
 *
 */
public class ImagePagerActivity extends Activity {
	
	ViewPager pager = null;
	TextView indicator = null;
	ArrayList<String> urls = null;
	DisplayImageOptions options = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shimg_image_detail_pager);
		
		// Defaults to 0 when the extra is absent.
		int pagerPosition = getIntent().getIntExtra("image_index", 0);
		// The caller must supply image_urls: getCount and both indicator updates call urls.size()
		// on it.
		urls = getIntent().getStringArrayListExtra("image_urls");
		
		// Memory and disk caching let a page that is re-created after swiping away reuse its
		// bitmap instead of fetching it again. RGB_565 uses two bytes per pixel instead of four,
		// which halves the memory each image takes.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		pager = (ViewPager) findViewById(R.id.shimg_pager);
		pager.setAdapter(new ImagePagerAdapter());
		indicator = (TextView) findViewById(R.id.shimg_indicator);
		
		// position is zero-based, hence the +1 for display.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 显示 "第几张/共几张"
				indicator.setText(getString(R.string.show_imgview_280, position + 1, urls.size()));
			}
		});
		pager.setCurrentItem(pagerPosition);
		// Set explicitly because setCurrentItem reports no page change when the target is already
		// current, so image_index 0 would otherwise leave the indicator empty. Reading
		// getCurrentItem rather than pagerPosition picks up ViewPager's clamping: image_index 7
		// with 5 URLs lands on index 4.
		indicator.setText(getString(R.string.show_imgview_280, pager.getCurrentItem() + 1, urls.size()));
	}
	
	/**
	 * Builds page views on demand. ViewPager keeps only pages near the current one and calls
	 * destroyItem for the rest, so a page and its image load are rebuilt when the user swipes back
	 * to it.
	 */
	private final class ImagePagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount() {
			return urls.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity check
			// is enough.
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.shimgimage_detail_fragment, container, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.shdt_image);
			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.shdt_loading);
			
			// The progress bar is shown when a download starts and hidden again on success or
			// failure.
			ImageLoader.getInstance().displayImage(urls.get(position), imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					progressBar.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
				}
			});
			
			// The adapter must attach the page itself; ViewPager does not add the returned object
			// to the container.
			container.addView(view);
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Undoes the addView above; the key object is the page view, so the cast holds.
			container.removeView((View) object);
		}
	}
}
