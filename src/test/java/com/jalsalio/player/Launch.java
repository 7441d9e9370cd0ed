/*
 * Starts whichever activity the manifest marks as launcher, at a 360x640 dp screen size, prints
 * the four tab labels with their text colours and whether each fragment is visible, then draws the
 * window's decor view into an ARGB bitmap and saves it as a PNG.
 */
package com.jalsalio.player;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a user opening it from the launcher, prints its first screen and saves a
 * picture of it to target/launch.png. Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is taken from the launch intent instead of being named, so the run follows
		// whatever activity the manifest declares.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, post-create, resume and visible, so the layout is measured
		// before it is drawn.
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

		System.out.println("Started " + launcher.getSimpleName());
		int[] tabs = { R.id.tab_1_text, R.id.img_2_text, R.id.img_3_text, R.id.img_4_text };
		for (int tab : tabs) {
			TextView text = activity.findViewById(tab);
			// %08X prints the ARGB colour as eight hex digits; opaque white is FFFFFFFF.
			System.out.printf("tab %s (colour #%08X)%n", text.getText(), text.getCurrentTextColor());
		}
		for (Fragment fragment : activity.getFragmentManager().getFragments()) {
			System.out.println("fragment " + fragment.getClass().getSimpleName() + (fragment.isVisible() ? " visible" : " hidden"));
		}

		View screen = activity.getWindow().getDecorView();
		// The NATIVE graphics mode on the class is what lets draw produce real pixels here.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory of the test process.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/launch.png");
	}
}
