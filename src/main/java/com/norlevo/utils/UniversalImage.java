/*
 * Wraps the Universal Image Loader singleton together with static display options so that any view
 * can load an image by URL. init or initWithConfig must run before loadImageToView, which uses the
 * static imageLoader and options. init builds each part only once, while initWithConfig sets the
 * loader configuration on every call.
 */
package com.norlevo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.norlevo.truyentinh.R;

public class UniversalImage {
	static DisplayImageOptions optionsConfig;
	static DisplayImageOptions options;
	static ImageLoader imageLoader;
	static ImageLoaderConfiguration config;
	
	public static void init(Context mContext){
		// The null checks make repeated calls cheap, because the loader and options are built only
		// on the first call.
		if(imageLoader==null){
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));	
		}
		if(options==null){
			options=new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.build();	
		}
	}
	
	public static void initWithConfig(Context mContext){
		StorageUtils.getOwnCacheDirectory(mContext ,"UniversalImageLoader/Cache");
		imageLoader = ImageLoader.getInstance();
		
		// Caps cached bitmaps at 60x80 and stores disc copies as JPEG at quality 75. Loads run on
		// three threads one step below normal priority and are served first in, first out.
		config=new ImageLoaderConfiguration.Builder(mContext)
		.memoryCacheExtraOptions(60, 80)
		.discCacheExtraOptions(60, 80, Bitmap.CompressFormat.JPEG, 75)
		.threadPoolSize(3)
		.threadPriority(Thread.NORM_PRIORITY-1)
		.denyCacheImageMultipleSizesInMemory()
		.tasksProcessingOrder(QueueProcessingType.FIFO)
		.enableLogging()
		.build();
		imageLoader.init(config);
		
		// If init ran earlier, its options stay in place and this stub-image set is never built.
		if(options==null){
			options=new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.cacheInMemory().cacheOnDisc()
					.build();
		}
	}
	
	public DisplayImageOptions getDisplayOption() {
		return options;
	}
	
	/**
	 * Builds a fresh rounded-corner option set with radius 20 on each call and keeps the latest
	 * one in the static field.
	 */
	public DisplayImageOptions getDisplayOptionConfig() {
		optionsConfig=new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.resetViewBeforeLoading()
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
		return optionsConfig;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
	
	/**
	 * Uses whichever options the first init call built; if neither init method has run,
	 * imageLoader is null and this throws NullPointerException.
	 */
	public static void loadImageToView(String url, ImageView img){
		imageLoader.displayImage(url, img, options);
	}
}
