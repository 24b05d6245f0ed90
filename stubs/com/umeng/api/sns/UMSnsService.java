// Stand-in for the social-sharing library's UMSnsService, which no registry serves: it hands the
// text to Android's own share chooser.
package com.umeng.api.sns;

import android.content.Context;
import android.content.Intent;

public class UMSnsService {

	public static void share(Context context, String text, Object ignored) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, null));
	}
}
