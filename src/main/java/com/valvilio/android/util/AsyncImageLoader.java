/*
 * Loads drawables by URL. A cached drawable is returned at once. Otherwise null is returned, and a
 * new thread downloads the drawable and then posts through the handler to cache it and call the
 * callback on the thread that created the loader. Entries are soft references, so the collector
 * may drop them, and a cleared one counts as a miss and is fetched again.
 */
package com.valvilio.android.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片：已缓存的图片直接返回，否则后台下载，完成后在UI线程交给回调
 */
public class AsyncImageLoader {

	private Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	// 在UI线程创建，回调在主线程执行
	private Handler handler = new Handler();

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback, final Drawable defaultDrawable) {
		// 空地址直接使用默认图片
		if (imageUrl == null || "".equals(imageUrl)) {
			// No callback follows on this path or on a cache hit; the callback runs only after a
			// download attempt.
			return defaultDrawable;
		}
		SoftReference<Drawable> ref = imageCache.get(imageUrl);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		new Thread() {
			public void run() {
				Drawable drawable = null;
				try {
					InputStream is = new URL(imageUrl).openStream();
					drawable = Drawable.createFromStream(is, "src");
					is.close();
				} catch (Exception e) {
					System.out.println("网络异常");
				}
				final Drawable loaded = drawable;
				handler.post(new Runnable() {
					public void run() {
						if (loaded != null) {
							imageCache.put(imageUrl, new SoftReference<Drawable>(loaded));
						}
						// The callback runs whether or not the download worked, and gets
						// defaultDrawable when the download or decode failed; that default is not
						// cached.
						callback.imageLoaded(loaded != null ? loaded : defaultDrawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}
}
