package de.dravilia.horrorvaults;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part for the game view: a surface of the view's size whose canvas draws on a
 * bitmap. Robolectric's own holder calls no callback and hands out no canvas.
 */
@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {
	private final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static class Holder extends FakeSurfaceHolder {
		private volatile Bitmap frame, shown;

		@Override
		public Canvas lockCanvas() {
			return frame == null ? null : new Canvas(frame);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			shown = frame.copy(Bitmap.Config.ARGB_8888, false);
		}

		/** The last frame posted. */
		public synchronized Bitmap shown() {
			return shown;
		}

		/** Gives the surface the view's size and tells the callbacks that it exists. */
		public void create(int width, int height) {
			frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			for (SurfaceHolder.Callback callback : getCallbacks())
				callback.surfaceCreated(this);
		}

		public void destroy() {
			for (SurfaceHolder.Callback callback : getCallbacks())
				callback.surfaceDestroyed(this);
			frame = null;
		}
	}
}
