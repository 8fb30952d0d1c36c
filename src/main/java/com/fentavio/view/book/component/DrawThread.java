/*
 * Repaints ContentSurfaceView in a loop while running is true, pausing 30 ms each pass.
 * surfaceHolder and surfaceView must be set before start.
 */
package com.fentavio.view.book.component;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class DrawThread extends Thread {
	SurfaceHolder surfaceHolder;
	ContentSurfaceView surfaceView;
	/**
	 * volatile, so a false written by surfaceDestroyed is seen by this loop.
	 */
	volatile boolean running;

	@Override
	public void run() {
		Canvas canvas = null;
		while (running) {
			try {
				if ((canvas = surfaceHolder.lockCanvas(null)) != null) {
					synchronized (surfaceHolder) {
						surfaceView.drawContent(canvas);
						Thread.sleep(30);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
