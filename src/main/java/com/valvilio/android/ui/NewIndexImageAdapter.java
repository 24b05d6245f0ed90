/*
 * Feeds the home-page gallery an endless run of advert pictures. The count is Integer.MAX_VALUE
 * for any non-empty list, and every position maps onto the list by position modulo its size, so
 * position 7 of three pictures shows picture 1. Pictures come from the static
 * IndexActivity.imagesCache, keyed by full URL. On a miss, the view shows the placeholder and a
 * new thread fetches the picture. On success it stores the picture and calls notifyDataSetChanged
 * on the UI thread, so the redraw finds it in the cache.
 */
package com.valvilio.android.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.valvilio.android.bean.Pictureinfo;
import com.valvilio.android.util.RequestServerUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 首页广告图片适配器：图片循环显示，从IndexActivity.imagesCache取图，没有时后台下载
 */
public class NewIndexImageAdapter extends BaseAdapter {

	private List<Pictureinfo> list;

	private IndexActivity activity;

	public NewIndexImageAdapter(List<Pictureinfo> list, IndexActivity activity) {
		this.list = list;
		this.activity = activity;
	}

	public int getCount() {
		// 循环显示，空列表没有图片
		if (list == null || list.size() == 0) {
			return 0;
		}
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return list.get(position % list.size());
	}

	public long getItemId(int position) {
		// The raw position is the id, so positions that show the same picture still get different
		// ids.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final String url = RequestServerUtil.imgBasicURL + list.get(position % list.size()).getPicurl();
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap image = IndexActivity.imagesCache.get(url);
		if (image != null) {
			imageView.setImageBitmap(image);
			return imageView;
		}
		Bitmap placeholder = IndexActivity.imagesCache.get("background_non_load");
		imageView.setImageBitmap(placeholder);
		// The placeholder marks the address as taken, so a picture that fails is not fetched again.
		IndexActivity.imagesCache.put(url, placeholder);
		new Thread() {
			public void run() {
				try {
					InputStream is = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					// A null from decodeStream, as for a body that is not an image, leaves the
					// placeholder stored under this address, so the address is not fetched again.
					if (bitmap != null) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								IndexActivity.imagesCache.put(url, bitmap);
								notifyDataSetChanged();
							}
						});
					}
				} catch (Exception e) {
					System.out.println("网络异常");
				}
			}
		}.start();
		return imageView;
	}
}
