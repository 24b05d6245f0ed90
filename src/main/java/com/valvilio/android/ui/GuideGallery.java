/*
 * Keeps the dot row of an IndexActivity in step with the gallery. Each newly selected position is
 * reduced modulo the size of Constant.picInfoList and passed to changePointView, so position 9
 * with four pictures lights dot 1. setImageActivity must run before the first selection, because
 * the listener reads that field.
 */
package com.valvilio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 首页广告图片的画廊控件：选中的图片变化时，移动下方的小点
 */
public class GuideGallery extends Gallery {

	private IndexActivity imageActivity;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				imageActivity.changePointView(position % Constant.picInfoList.size());
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setImageActivity(IndexActivity activity) {
		this.imageActivity = activity;
	}
}
