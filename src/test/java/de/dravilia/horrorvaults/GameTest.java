/*
 * Drives the whole game through GamePlay under Robolectric, with native graphics and the
 * HostSurface shadow, so the game's own loop thread draws into a bitmap whose pixels the tests
 * read. Each test goes from the splash through the menus into a level, plays it with taps and
 * swipes, and then checks static Globals, posted pixels, dialogs and the "GamePrefs" saved level.
 * Globals are static and outlive a test, so a step that must reload a value first sets it to null
 * or to another value. Each test ends with play.stop(), which destroys the surface under the loop.
 */
package de.dravilia.horrorvaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import de.dravilia.horrorvaults.items.Player;

/**
 * At mdpi one dp is one pixel, so the view is 640 by 480 pixels; the tap and pixel coordinates
 * below, such as the centre 320, 240, are chosen for that size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostSurface.class, qualifiers = "w640dp-h480dp-land-mdpi")
public class GameTest {
	/**
	 * LIFE is the colour expected at the lives display at (115, 32); RED and YELLOW are checked on
	 * the map and in the second room.
	 */
	static final int RED = Color.rgb(255, 0, 0), YELLOW = Color.rgb(255, 255, 0), LIFE = Color.rgb(220, 30, 30);
	Context app = RuntimeEnvironment.getApplication();

	/** Door A's button lies under the start; the player walks to door A and goes up into it. */
	static void throughFirstDoor(GamePlay play) {
		// The tap at the start presses door A's button; walk(40) then holds a right swipe until
		// the player stands still in front of the door.
		play.tap(320, 240);
		play.walk(40);
		// The finger stays on the glass until goesOut is set, and only then is the map that
		// follows a room change awaited.
		play.swipe(0, -40);
		play.waitFor(() -> GamePlay.player().goesOut);
		play.release();
		play.waitFor(() -> Globals.showingMap);
	}

	@Test
	public void levelOnePlayedThroughBothRoomsToTheBestList() {
		// Row 0 of the level menu is the first level only while no saved game exists; once a game
		// is saved, row 0 is Continue.
		GamePlay play = GamePlay.start(0);
		// the device takes the surface away and hands it back: the game goes on
		play.surface.destroy();
		play.surface.create(play.view.getWidth(), play.view.getHeight());
		assertEquals(LIFE, play.pixel(115, 32));
		// The player must move more than 20 px right while the finger is held, which shows that
		// the loop runs again on the new surface.
		float start = GamePlay.player().dest.centerX();
		play.swipe(40, 0);
		play.waitFor(() -> GamePlay.player().dest.centerX() > start + 20);
		play.release();

		throughFirstDoor(play);
		// The pause lets the loop post a frame of the map before its pixels are read; roomNo 1 is
		// the second room, since rooms count from 0.
		play.pause(100);
		assertEquals(RED, play.pixel(100, 200));
		assertEquals(YELLOW, play.pixel(300, 200));
		assertEquals(1, Globals.roomNo);

		// leaveMap compares by identity, because the new room holds a new Player object.
		Player before = GamePlay.player();
		play.leaveMap(before);
		assertEquals(YELLOW, play.pixel(300, 410));
		play.tap(320, 240);
		play.walk(40);
		// The door entry [1][1] of the second room must be open before the up swipe can take the
		// player into it.
		play.waitFor(() -> Globals.doorDataList[1][1].open);
		play.swipe(0, -40);
		play.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		play.release();

		Dialog end = ShadowDialog.getLatestDialog();
		// The best list is empty in a fresh run, so the end dialog shows the best-time text with a
		// name field.
		assertTrue(((TextView) end.findViewById(R.id.message)).getText().toString().contains(app.getString(R.string.level_end_text_besttime)));
		((EditText) end.findViewById(R.id.input)).setText("Ann");
		end.findViewById(R.id.yes_button).performClick();
		play.waitFor(() -> play.game.isFinishing());
		// Once the name is confirmed, the game finishes and starts ScoresActivity, whose intent is
		// kept here to open the scores screen later.
		Intent scores = shadowOf(play.game).getNextStartedActivity();
		assertEquals(ScoresActivity.class.getName(), scores.getComponent().getClassName());

		// With highscore null, the splash reads the best list again, so "Ann" in first place of
		// level 1 (index 0) proves that the name was written to the score file.
		Globals.highscore = null;
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("Ann", Globals.highscore[0].scoreEntry[0].playername);
		ScoresActivity screen = Robolectric.buildActivity(ScoresActivity.class, scores).setup().get();
		// Tab 0 is level 1's tab, and the back button is labelled for the level menu because the
		// screen was opened from a game.
		assertEquals(0, screen.getTabHost().getCurrentTab());
		assertEquals(app.getString(R.string.back_2_level_menu), ((TextView) screen.findViewById(R.id.back2main_a)).getText().toString());
		play.stop();
	}

	@Test
	public void tapInTopLeftCornerCostsLivesUntilGameOver() {
		// Registers a 500 ms length for the death sound, so that Robolectric's MediaPlayer shadow
		// can prepare and play that resource.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sound_argh),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		GamePlay play = GamePlay.start(0);
		float start = GamePlay.player().dest.centerX();
		// The level starts with 3 lives; each tap in the corner costs one, so the loop checks 2
		// and then 1. walk(40) first moves the player away, so that the later position check shows
		// the respawn at the start.
		for (int lives = 2; lives > 0; lives--) {
			play.walk(40);
			play.tap(10, 10);
			play.waitFor(() -> Globals.showingMap);
			assertEquals(lives, Globals.playerLifes);
			// The death sound plays at volume 0.3 on both channels.
			assertEquals(0.3f, shadowOf(Globals.mpPlayerDies).getLeftVolume(), 0.001f);
			assertEquals(0.3f, shadowOf(Globals.mpPlayerDies).getRightVolume(), 0.001f);
			Player dead = GamePlay.player();
			play.leaveMap(dead);
			assertEquals(start, GamePlay.player().dest.centerX(), 0.01);
			// The lives display loses one symbol per death, 40 px apart: with 2 lives the one at x
			// 115 is gone, and with 1 life the one at x 75 (115 - 40 * 1).
			assertNotEquals(LIFE, play.pixel(115 - 40 * (2 - lives), 32));
		}
		// The third tap, with one life left, brings the lives to 0 and shows the game-over
		// AlertDialog instead of the map.
		play.tap(10, 10);
		play.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, Globals.playerLifes);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		play.waitFor(() -> play.game.isFinishing());
		// Pausing the game would store the level, but after game over no savedLevel may be
		// written.
		play.controller.pause();
		assertNull(app.getSharedPreferences("GamePrefs", 0).getString("savedLevel", null));
		play.stop();
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp-land-xhdpi")
	public void mapTextStaysOnScreenAtDensityTwo() {
		GamePlay play = GamePlay.start(0);
		play.tap(10, 10);
		play.waitFor(() -> Globals.showingMap);
		play.pause(200);
		// the centred line under the map, between the level and room texts
		int lit = 0;
		// Counts lit pixels in the strip 440 to 479 by 150 to 489; any lit pixel shows the centred
		// text is drawn inside the screen and not pushed off it by the density.
		for (int y = 440; y < 480; y++)
			for (int x = 150; x < 490; x++)
				if (play.pixel(x, y) != Color.BLACK)
					lit++;
		assertTrue(lit > 0);
		play.stop();
	}

	@Test
	public void leavingSavesTheGameAndContinueRestoresIt() {
		GamePlay play = GamePlay.start(0);
		// The first death costs a life, so the restored game must show 2 lives.
		play.tap(10, 10);
		play.waitFor(() -> Globals.showingMap);
		Player dead = GamePlay.player();
		play.leaveMap(dead);
		throughFirstDoor(play);
		Player before = GamePlay.player();
		play.leaveMap(before);
		// The pause of 1200 ms lets playtime pass 1000 ms before the game is paused and saved.
		play.pause(1200);
		play.controller.pause();
		play.stop();
		play.controller.stop();
		String saved = app.getSharedPreferences("GamePrefs", 0).getString("savedLevel", "");
		assertTrue(saved, saved.startsWith("1;2;"));

		// These Globals are overwritten, so the values checked after start(0), which now picks
		// Continue, can only come from the saved text.
		Globals.roomNo = 0;
		Globals.playerLifes = 3;
		Globals.doorDataList = null;
		GamePlay again = GamePlay.start(0);
		assertEquals(1, Globals.levelNo);
		assertEquals(1, Globals.roomNo);
		assertEquals(2, Globals.playerLifes);
		assertTrue(Globals.doorDataList[0][0].open);
		assertTrue(Globals.playtime >= 1000);
		assertFalse(GamePlay.player().isDead);
		again.stop();
	}
}
