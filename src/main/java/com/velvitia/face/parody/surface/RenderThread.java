/*
 * Drives a SurfaceView redraw loop on its own thread: while running is true it locks the surface
 * canvas, lets the view draw, and posts the frame, then sleeps to pad each pass to about 25 ms.
 * setRunning(false) ends the loop after the current pass.
 */
package com.velvitia.face.parody.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class RenderThread extends Thread {

	FilterSurfaceView drawer;
	SurfaceHolder holder;
	Context context;

	/**
	 * Volatile so that a setRunning call from another thread is seen by the loop.
	 */
	volatile boolean running = false;
	Canvas canvas;

	public RenderThread(SurfaceHolder surfaceHolder, Context context, FilterSurfaceView drawer) {
		this.holder = surfaceHolder;
		this.context = context;
		this.drawer = drawer;
	}

	void setRunning(boolean run) {
		this.running = run;
	}

	@Override
	public void run() {

		long fpsCheck = System.currentTimeMillis();
		super.run();

		while (this.running)
		{
			canvas = holder.lockCanvas();;

			// lockCanvas yields null while the surface is not available; that frame is then
			// skipped but the timing still runs.
			if (canvas != null)
			{
				drawer.drawContent(canvas);
				holder.unlockCanvasAndPost(canvas);
			}

			// Keep each frame at roughly 25 ms
			long deltaTime = System.currentTimeMillis() - fpsCheck;

			if (deltaTime < 25)
				try {
					sleep(25 - deltaTime) ;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			fpsCheck = System.currentTimeMillis();
		}

	}

}
