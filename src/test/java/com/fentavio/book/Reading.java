package com.fentavio.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.view.book.MagazineActivity;
import com.fentavio.view.book.component.BookContent;
import com.fentavio.view.laucher.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Starts the app against the stand-in server as a user does (splash, then launcher), and finds views. */
class Reading {
	static ActivityController<LauncherActivity> launcher() throws Exception {
		ActivityController<LauncherActivity> ctl = TestServer.launcher();
		// Returns only once the Street Style tile exists, so callers can tap it at once.
		TestServer.waitFor("launcher tiles", () -> tile(ctl.get(), "Street Style") != null);
		return ctl;
	}

	/** Taps the launcher's Street Style tile (section 101) and opens the magazine it starts. */
	static MagazineActivity openStreetStyle(LauncherActivity launcher) throws Exception {
		tap(launcher.findViewById(R.id.scrollview_layout), "Street Style");
		return Robolectric.buildActivity(MagazineActivity.class, TestServer.nextStarted(launcher)).setup().get();
	}

	/** The magazine's book, once the platform has created its drawing surface. */
	static BookContent book(MagazineActivity magazine) {
		BookContent book = magazine.findViewById(R.id.book);
		// Child 1 is the book's SurfaceView. Robolectric's fake holder does not call
		// surfaceCreated on its own, so the callbacks are run here to let the book draw and turn.
		SurfaceView surface = (SurfaceView) book.getChildAt(1);
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(surface.getHolder());
		return book;
	}

	/** A finger drag across the view from one share of its width to another, then animations run out. */
	static void swipe(View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f, w = view.getWidth();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from * w, y, 0));
		// Five evenly spaced moves 10 ms apart. From 0.8 to 0.2 they pass 0.68, 0.56, 0.44, 0.32
		// and 0.2 of the width, and the lift comes at 60 ms.
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, (from + (to - from) * i / 5) * w, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to * w, y, 0));
		// One second of main-looper time lets turn animations and posted work finish before
		// callers assert.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Times the stand-in server was told a leaf was viewed. */
	@SuppressWarnings("unchecked")
	static int views(String leaf) {
		// A leaf never reported counts as 0.
		return ((Map<String, Integer>) TestServer.kept("views")).getOrDefault(leaf, 0);
	}


	/** The launcher tile showing this name. */
	static View tile(Activity a, String name) {
		return text(a.findViewById(R.id.scrollview_layout), name);
	}

	/** The text view under v showing this text. */
	static TextView text(View v, String text) {
		// Depth-first search that returns the first exact match of the whole text.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView r = text(((ViewGroup) v).getChildAt(i), text);
				if (r != null)
					return r;
			}
		return null;
	}

	/** A tap on the text: the view under the finger that answers clicks gets it. */
	static void tap(View root, String label) {
		View v = text(root, label);
		// Climbs to the nearest ancestor with a click listener. The label must exist under root,
		// and some ancestor of it must answer clicks.
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
	}

	/** Actions of the broadcasts sent since the last call. */
	static List<String> sent() {
		List<String> out = new ArrayList<>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			out.add(i.getAction());
		// Clearing makes consecutive calls report disjoint sets of broadcasts.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		return out;
	}
}
