package de.dravilia.horrorvaults;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Game loop of a GameView: while running, it locks the surface's canvas, lets the view draw the
 * frame and posts it, then waits C.WAIT_TIME. A frame without a canvas is skipped.
 */
public class GameLoopThread extends Thread implements C {
	private final GameView view;
	private volatile boolean running = false;

	public GameLoopThread(GameView view) {
		this.view = view;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@Override
	public void run() {
		SurfaceHolder holder = view.getHolder();
		while (running) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					synchronized (holder) {
						view.draw(canvas);
					}
				} finally {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				sleep(WAIT_TIME);
			} catch (InterruptedException e) {
			}
		}
	}
}
