package com.fentavio.view.laucher;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavio.FentavioApplication;
import com.fentavio.R;
import com.fentavio.SplashActivity;
import com.fentavio.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as a new process would (splash, then the launcher) against the stand-in server. */
public class Launch {

	/** Runs the splash; userId logs a user in (null: logged out). Returns the launcher's intent. */
	public static Intent splash(String userId) throws Exception {
		TestServer.freshProcess();
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("usersetting", 0).edit().putBoolean("first_launch", false).commit();
		if (userId != null)
			app.getSharedPreferences("user_info", 0).edit().putString("user_id", userId).commit();
		FentavioApplication.initConfig(app);
		return TestServer.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
	}

	public static LauncherActivity launcher(Intent intent) {
		return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
	}

	public static LauncherActivity start() throws Exception {
		return launcher(splash(null));
	}

	/** Titles of the launcher's tiles, page by page. */
	public static List<String> tiles(LauncherActivity launcher) {
		List<String> titles = new ArrayList<String>();
		ViewGroup pages = launcher.findViewById(R.id.scrollview_layout);
		for (int p = 0; p < pages.getChildCount(); p++)
			for (int i = 0; i < 6; i++) {
				View cell = pages.getChildAt(p).findViewById(CELLS[i]);
				if (cell != null && cell.getVisibility() == View.VISIBLE
						&& cell.findViewById(R.id.item_txt).getVisibility() == View.VISIBLE)
					titles.add(((TextView) cell.findViewById(R.id.item_txt)).getText().toString());
			}
		return titles;
	}

	static final int[] CELLS = { R.id.launcheritem0, R.id.launcheritem1, R.id.launcheritem2,
			R.id.launcheritem3, R.id.launcheritem4, R.id.launcheritem5 };
}
