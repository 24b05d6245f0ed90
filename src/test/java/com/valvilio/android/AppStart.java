package com.valvilio.android;

import com.valvilio.android.host.App;
import com.valvilio.android.ui.IndexActivity;
import com.valvilio.android.ui.IndexActivityGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app as Robolectric hosts it here, with the shop
 * stand-in, from the launcher's splash to the home tab, and writes a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		App.launch();
		App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		App.settle(3000);
		File file = new File("target/start.png");
		App.picture(file);
		System.out.println("Screen written to " + file.getAbsolutePath());
	}
}
