/*
 * Sets whatever drawable the loader hands back, downloaded or default, on the one ImageView given
 * at construction, ignoring the URL.
 */
package com.valvilio.android.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片加载完成后显示到ImageView上
 */
public class CallbackImpl implements AsyncImageLoader.ImageCallback {

	private ImageView imageView;

	public CallbackImpl(ImageView imageView) {
		this.imageView = imageView;
	}

	public void imageLoaded(Drawable imageDrawable, String imageUrl) {
		imageView.setImageDrawable(imageDrawable);
	}
}
