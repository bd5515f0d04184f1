package de.dravilia.horrorvaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The rules of the item kinds, each met in the level that places it, as a user plays. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostSurface.class, qualifiers = "w640dp-h480dp-land-mdpi")
public class ItemsTest {

	/** The exit door of the level is open: the player goes up into it and the level ends. */
	static void leaveThroughExit(GamePlay play) {
		play.waitFor(() -> Globals.doorSpriteList[0].open);
		play.swipe(0, -40);
		play.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		play.release();
		Dialog end = ShadowDialog.getLatestDialog();
		((EditText) end.findViewById(R.id.input)).setText("Bo");
		end.findViewById(R.id.yes_button).performClick();
		play.waitFor(() -> play.game.isFinishing());
	}

	@Test
	public void levelTwoPipeTreadmillLadderAndExit() throws Exception {
		GamePlay play = GamePlay.start(1);
		play.walk(40);
		assertEquals(200, GamePlay.player().dest.centerX(), 5);
		play.swipe(0, 40);
		play.waitStill();
		play.release();
		assertEquals(420, GamePlay.player().dest.bottom, 4);
		play.save("level2-pipe");

		play.walkTo(280);
		play.waitStill();
		float onBelt = GamePlay.player().dest.centerX();
		play.tap(320, 240);
		play.pause(500);
		assertTrue(GamePlay.player().dest.centerX() > onBelt + 10);
		assertEquals(1, Globals.treadmillSpriteList[0].direction);

		play.walk(40);
		assertEquals(420, GamePlay.player().dest.centerX(), 5);
		play.tap(320, 240);
		play.swipe(0, -40);
		play.waitStill();
		play.release();
		assertEquals(220, GamePlay.player().dest.bottom, 4);
		play.walk(40);
		play.save("level2-top");
		assertEquals(540, GamePlay.player().dest.centerX(), 5);
		leaveThroughExit(play);
		assertEquals(2, Globals.levelNo);
		play.stop();
	}
}
