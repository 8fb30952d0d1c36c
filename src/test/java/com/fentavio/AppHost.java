package com.fentavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as the host would: the launcher activity of the manifest, then each activity it
 * starts, against the stand-in server; prints what each screen shows. Not part of `mvn test`:
 * mvn -B -o test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() throws Exception {
		TestServer.freshProcess(); // the device's IMEI
		// Started before the first screen so the proxy settings are in place for the app's first
		// request.
		System.out.println("| server on port " + TestServer.start());
		Intent next = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fentavio");
		while (next != null) {
			// The started component must be an Activity; asSubclass throws otherwise.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).create();
			Activity activity = controller.get();
			if (activity.isFinishing()) // finish() in onCreate: destroyed at once
				controller.destroy();
			else
				controller.start().postCreate(null).resume().visible();
			// Cleared so only starts made by this screen count. The loop gives 240 × 50 ms = 12 s
			// of app time, past the splash's 10 s.
			next = null;
			// the splash falls back to the launcher after 10 s; other screens answer sooner
			for (int i = 0; i < 240 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the app's clock runs too
				next = shadowOf(activity).getNextStartedActivity();
				// The real sleep gives the HTTP answers on other threads time to arrive.
				if (next == null)
					Thread.sleep(50);
			}
			// Printed after the wait, so the texts show the screen as it was when it started the
			// next one.
			System.out.println("| == " + type.getSimpleName());
			for (String text : shown(activity.getWindow().getDecorView()))
				System.out.println("|   " + text);
		}
	}

	/** The texts of the TextViews that are shown, in view tree order. */
	public static List<String> shown(View view) {
		// Depth first, each parent before its children.
		List<String> texts = new ArrayList<>();
		// isShown checks every parent too; empty texts are left out.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
