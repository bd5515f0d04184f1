package de.dravilia.horrorvaults;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import de.dravilia.horrorvaults.items.Player;

/**
 * Plays the game as a user does: from the splash through the menus into a level, with swipes and
 * taps on the game view, while the game's own loop thread draws on the host's surface.
 */
class GamePlay {
	ActivityController<GameActivity> controller;
	GameActivity game;
	GameView view;
	HostSurface.Holder surface;
	private float x, y;
	private static volatile Throwable loopFailure;
	/** The game of the test before, whose loop may still run when that test failed. */
	private static GamePlay last;

	/** Splash, main menu, level menu, then the level menu's row: a level, or Continue. */
	static GamePlay start(int levelMenuRow) {
		if (last != null)
			last.stop();
		loopFailure = null;
		Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> loopFailure = failure);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Robolectric.buildActivity(MenuActivity.class).setup();
		LevelMenuActivity levelMenu = Robolectric.buildActivity(LevelMenuActivity.class).setup().get();
		shadowOf((ListView) levelMenu.findViewById(R.id.Lvl_menu_ListView_Menu)).performItemClick(levelMenuRow);
		Intent intent = shadowOf(levelMenu).getNextStartedActivity();
		GamePlay play = new GamePlay();
		play.controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		play.game = play.controller.get();
		play.view = (GameView) ((ViewGroup) play.game.findViewById(android.R.id.content)).getChildAt(0);
		play.surface = (HostSurface.Holder) play.view.getHolder();
		play.surface.create(play.view.getWidth(), play.view.getHeight());
		last = play;
		// after a lost game the map comes first, and a tap goes on
		play.waitFor(() -> player() != null || Globals.showingMap);
		if (player() == null)
			play.tap(320, 240);
		play.waitFor(() -> player() != null && play.surface.shown() != null);
		play.pause(200);
		return play;
	}

	static Player player() {
		return Globals.playerSpriteList[0];
	}

	/** Runs what the loop thread handed to the UI thread, until the condition holds. */
	void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (loopFailure != null)
				throw new AssertionError("the game loop failed", loopFailure);
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
	}

	void pause(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		this.x = x;
		this.y = y;
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		pause(150);
	}

	/**
	 * Taps the map away and waits for the room's new player. A tap that lands while the loop is
	 * drawing the map leaves the map flag set until the next touch event, so the finger, still on
	 * the glass, sends one more without moving.
	 */
	void leaveMap(Player before) {
		tap(320, 240);
		waitFor(() -> player() != before);
		if (Globals.showingMap)
			touch(MotionEvent.ACTION_MOVE, x, y);
	}

	/** A finger that moves by dx, dy and stays down: the player keeps going that way. */
	void swipe(float dx, float dy) {
		touch(MotionEvent.ACTION_DOWN, 320, 240);
		touch(MotionEvent.ACTION_MOVE, 320 + dx, 240 + dy);
	}

	void release() {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Walks with the finger held until the player stands still. */
	void walk(float dx) {
		swipe(dx, 0);
		waitStill();
		release();
	}

	/** Walks until the player's centre has passed x. */
	void walkTo(float x) {
		boolean right = player().dest.centerX() < x;
		swipe(right ? 40 : -40, 0);
		waitFor(() -> right ? player().dest.centerX() >= x : player().dest.centerX() <= x);
		release();
	}

	/** Waits until the player stays where it is. */
	void waitStill() {
		float[] last = { -1, -1 };
		waitFor(() -> {
			float x = player().dest.centerX(), y = player().dest.bottom;
			boolean still = x == last[0] && y == last[1];
			last[0] = x;
			last[1] = y;
			pause(150);
			return still;
		});
	}

	int pixel(int px, int py) {
		return surface.shown().getPixel(px, py);
	}

	void stop() {
		surface.destroy();
	}
}
