// Stand-in for the analytics library's MobclickAgent, which no registry serves: it records nothing.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
