/*
 * Plays levels 2 to 6 as a user does and checks the item kinds each level places: ladders,
 * treadmills, trapdoors, barriers, keys, fields, cannons, teleporters and monsters. A test picks
 * its level by the level-menu row, which is level n + 1 for row n while nothing is saved; once a
 * game is saved, Continue takes row 0 and the rows shift down by one, so start(2) opens level 2.
 * Some tests start a level only to load its sprites, stop the surface, and then call item methods
 * directly on the lists in Globals. The static helpers hold the gestures that several tests
 * repeat.
 */
package de.dravilia.horrorvaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import de.dravilia.horrorvaults.items.Beamer;
import de.dravilia.horrorvaults.items.Dwarf;
import de.dravilia.horrorvaults.items.Frank;
import de.dravilia.horrorvaults.items.Knight;
import de.dravilia.horrorvaults.items.Mummy;
import de.dravilia.horrorvaults.items.Player;
import de.dravilia.horrorvaults.items.SpriteTypeBasic;

/** The rules of the item kinds, each met in the level that places it, as a user plays. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostSurface.class, qualifiers = "w640dp-h480dp-land-mdpi")
public class ItemsTest {

	/** The exit door of the level is open: the player goes up into it and the level ends. */
	static void leaveThroughExit(GamePlay play) {
		// Waits for the exit door to open, then enters it with an up swipe until the end dialog
		// shows, enters the name "Bo" and confirms, which finishes the game.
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
	public void levelTwoPipeTreadmillLadderAndExit() {
		// walk(40) stops near x 200; the held down swipe then brings the player down to the lower
		// floor, whose bottom is near 420.
		GamePlay play = GamePlay.start(1);
		play.walk(40);
		assertEquals(200, GamePlay.player().dest.centerX(), 5);
		play.swipe(0, 40);
		play.waitStill();
		play.release();
		assertEquals(420, GamePlay.player().dest.bottom, 4);

		// The player stands still on the belt; after the tap the treadmill direction is 1 and the
		// belt carries the player more than 10 px right within 500 ms.
		play.walkTo(280);
		play.waitStill();
		float onBelt = GamePlay.player().dest.centerX();
		play.tap(320, 240);
		play.pause(500);
		assertTrue(GamePlay.player().dest.centerX() > onBelt + 10);
		assertEquals(1, Globals.treadmillSpriteList[0].direction);

		// At x 420 the tap and the held up swipe take the player up to the floor whose bottom is
		// near 220, and walk(40) ends at the exit near x 540.
		play.walk(40);
		assertEquals(420, GamePlay.player().dest.centerX(), 5);
		play.tap(320, 240);
		play.swipe(0, -40);
		play.waitStill();
		play.release();
		assertEquals(220, GamePlay.player().dest.bottom, 4);
		play.walk(40);
		assertEquals(540, GamePlay.player().dest.centerX(), 5);
		// every place of the best list holds a better time, and the ended level stays unsaved
		for (ScoreEntry entry : Globals.highscore[1].scoreEntry)
			entry.h = entry.m = entry.s = 0;
		leaveThroughExit(play);
		// After the level ends, levelNo stays 2, and pausing stores no savedLevel.
		assertEquals(2, Globals.levelNo);
		play.controller.pause();
		assertNull(play.game.getSharedPreferences("GamePrefs", 0).getString("savedLevel", null));
		play.stop();
	}

	@Test
	public void monsterOnALadderDoesNotClimbIntoTheOneAboveIt() {
		// stop() destroys the surface before the sprite lists are changed by hand.
		GamePlay play = GamePlay.start(1);
		play.stop();
		// the ladder of level 2 runs down column 20, under the player's platform; Frank stands on
		// it with a knight just above him
		Frank frank = new Frank(Globals.bmpFrank, -1, -1, 0, true, 1, 1, 16, "17C", "104");
		Globals.frankSpriteList[0] = frank;
		Globals.knightSpriteList[0] = new Knight(Globals.bmpKnight, -1, -1, 0, 1, 1, 16, "17C", "DC");
		// With the knight placed just above him, Frank's new direction must be 64.
		assertEquals(64, frank.setNewDirection());
	}

	/** A long swipe on the field's switch turns the field on or off. */
	static void switchField(GamePlay play, boolean on) {
		// An up swipe turns the field on and a down swipe turns it off; the finger stays down
		// until the field's flag matches.
		play.swipe(0, on ? -40 : 40);
		play.waitFor(() -> Globals.electroSpriteList[0].on == on);
		play.release();
	}

	/** Walks to the end of the floor, taps the exit door's button there and leaves. */
	static void walkOut(GamePlay play) {
		// The exit lies at the end of the floor near x 540, and the tap there opens the exit door
		// before leaveThroughExit enters it.
		play.walk(40);
		assertEquals(540, GamePlay.player().dest.centerX(), 5);
		play.tap(320, 240);
		leaveThroughExit(play);
	}

	static void nextLife(GamePlay play) {
		// Waits for the map that follows a death and taps it away, so that the next life's player
		// is in place.
		play.waitFor(() -> Globals.showingMap);
		Player dead = GamePlay.player();
		play.leaveMap(dead);
	}

	/**
	 * The horizontal distance between centres; the tests take less than 30 px as the monster
	 * having reached the player.
	 */
	static float distanceTo(SpriteTypeBasic monster) {
		return Math.abs(monster.dest.centerX() - GamePlay.player().dest.centerX());
	}

	@Test
	public void levelThreeTrapdoorBarrierKeyAndExit() {
		GamePlay play = GamePlay.start(2);
		// A held right swipe leads onto the trapdoor: it is on, and the player dies near x 160.
		play.swipe(40, 0);
		play.waitFor(() -> Globals.playerIsDying);
		play.release();
		assertTrue(Globals.trapdoorSpriteList[0].on);
		assertEquals(160, GamePlay.player().dest.centerX(), 20);
		nextLife(play);

		// On the next life the same swipe, held for 2.5 s, passes the trapdoor, which is now off;
		// the player stops near x 250 and still has 2 lives.
		play.swipe(40, 0);
		play.pause(2500);
		play.release();
		assertFalse(Globals.trapdoorSpriteList[0].on);
		assertEquals(2, Globals.playerLifes);
		assertEquals(250, GamePlay.player().dest.centerX(), 10);

		// At x 220 the tap turns the barrier off; the player then walks to the exit near x 540
		// holding key [0][0], and the tap at the exit uses it up.
		play.walkTo(220);
		play.tap(320, 240);
		assertFalse(Globals.barrierSpriteList[0].on);
		play.walk(40);
		assertEquals(540, GamePlay.player().dest.centerX(), 5);
		assertTrue(Globals.key[0][0]);
		play.tap(320, 240);
		assertFalse(Globals.key[0][0]);
		leaveThroughExit(play);
		play.stop();
	}

	@Test
	public void levelFourDwarfKillsWhenTheFieldStaysOff() {
		// Without any input, the living dwarf reaches the player and kills him.
		GamePlay play = GamePlay.start(3);
		play.waitFor(() -> Globals.playerIsDying);
		assertFalse(Globals.dwarfSpriteList[0].isDying);
		assertTrue(distanceTo(Globals.dwarfSpriteList[0]) < 30);
		play.stop();
	}

	@Test
	public void levelFourFieldSwitchedOnKillsTheDwarfAndTheExitIsReached() {
		GamePlay play = GamePlay.start(3);
		// Once the field is on, the dwarf dies and the player does not; the field must be off
		// again before walkOut.
		switchField(play, true);
		play.waitFor(() -> Globals.dwarfSpriteList[0].isDead);
		assertFalse(Globals.playerIsDying);
		switchField(play, false);
		walkOut(play);
		play.stop();
	}

	@Test
	public void levelFourCannonSwitchMovesTheCannonAndItsBallKills() {
		GamePlay play = GamePlay.start(3);
		switchField(play, true);
		play.waitFor(() -> Globals.dwarfSpriteList[0].isDead);
		// At x 160 a held down swipe moves the cannon more than 5 px down.
		play.walkTo(160);
		play.waitStill();
		float cannonTop = Globals.cannonSpriteList[0].dest.top;
		play.swipe(0, 40);
		play.pause(400);
		play.release();
		assertTrue(Globals.cannonSpriteList[0].dest.top > cannonTop + 5);
		assertFalse(Globals.playerIsDying);

		// At x 100 the tap turns the barrier off, and the cannon ball then costs a life, which
		// brings the lives to 2.
		play.walkTo(100);
		play.tap(320, 240);
		assertFalse(Globals.barrierSpriteList[0].on);
		play.waitFor(() -> Globals.playerLifes == 2);
		play.stop();
	}

	@Test
	public void levelFiveTeleporterColoursAndFrankAfterTheTeleport() {
		GamePlay play = GamePlay.start(4);
		// The up swipe is held until the teleporter shows frame 0; the tap then sends the player
		// to x 120 on the floor whose bottom is near 420.
		play.swipe(0, -40);
		play.waitFor(() -> Globals.beamerSpriteList[0].currentFrame == 0);
		play.release();
		play.tap(320, 240);
		assertEquals(120, GamePlay.player().dest.centerX(), 5);
		assertEquals(420, GamePlay.player().dest.bottom, 2);

		// With frame 1 the tap sends the player to the floor whose bottom is near 220, where Frank
		// is active and reaches him.
		play.walk(-40);
		play.swipe(0, -40);
		play.waitFor(() -> Globals.beamerSpriteList[0].currentFrame == 1);
		play.release();
		play.tap(320, 240);
		assertEquals(220, GamePlay.player().dest.bottom, 2);
		play.waitFor(() -> Globals.playerIsDying);
		assertTrue(Globals.frankSpriteList[0].active);
		assertTrue(distanceTo(Globals.frankSpriteList[0]) < 30);
		play.stop();

		// a colour that no platform of the room has: nobody moves
		float left = GamePlay.player().dest.left;
		// Beams with colour 5: the player's left edge must stay the same.
		Globals.beam(5, GamePlay.player());
		assertEquals(left, GamePlay.player().dest.left, 0);
	}

	@Test
	public void playerOnTheTeleporterStaysHeldWhileADwarfElsewhereIsTested() {
		GamePlay play = GamePlay.start(4);
		play.stop();
		// Puts a dwarf and a second teleporter elsewhere; the second touchDetection must not free
		// the player held by the first teleporter, so PlayermoveEnabled stays false.
		Globals.dwarfSpriteList[0] = new Dwarf(Globals.bmpDwarf, 28, 5, 1, 1, 32, "", "");
		Beamer second = new Beamer(Globals.bmpBeamer, 0, 28, 10, 1);
		Globals.beamerSpriteList[0].touchDetection();
		second.touchDetection();
		assertFalse(Globals.PlayermoveEnabled);
	}

	@Test
	public void levelFiveKnightKillsOnTheLowerFloor() {
		// Without any input, the knight on the lower floor reaches the player.
		GamePlay play = GamePlay.start(4);
		play.waitFor(() -> Globals.playerIsDying);
		assertTrue(distanceTo(Globals.knightSpriteList[0]) < 30);
		play.stop();
	}

	@Test
	public void levelFiveFieldStopsFrankAndTheExitIsReached() {
		GamePlay play = GamePlay.start(4);
		// The first tap takes the player to the upper floor (bottom near 220); from x 120 the
		// field is switched on until Frank dies, then off again for the way out.
		play.tap(320, 240);
		assertEquals(220, GamePlay.player().dest.bottom, 2);
		play.walkTo(120);
		switchField(play, true);
		play.waitFor(() -> Globals.frankSpriteList[0].isDead);
		switchField(play, false);
		walkOut(play);
		play.stop();
	}

	@Test
	public void levelSixSkullWakesTheMummyThatBurnsAndTheExitIsReached() {
		GamePlay play = GamePlay.start(5);
		// The mummy sleeps until the player reaches x 100, which activates the skull and wakes the
		// mummy; the mummy then dies, and after the exit the trapdoor is off.
		assertFalse(Globals.mummySpriteList[0].active);
		play.walkTo(100);
		assertTrue(Globals.skullSpriteList[0].activated);
		assertTrue(Globals.mummySpriteList[0].active);
		play.waitFor(() -> Globals.mummySpriteList[0].isDead);
		walkOut(play);
		assertFalse(Globals.trapdoorSpriteList[0].on);
		play.stop();
	}

	@Test
	public void sleepingMummyThatDiesActivatesItsSkull() {
		GamePlay play = GamePlay.start(5);
		play.stop();
		Mummy mummy = Globals.mummySpriteList[0];
		// A mummy that dies while still asleep must activate its skull too.
		mummy.dies(mummy, 4, 0, 7);
		assertTrue(Globals.skullSpriteList[0].activated);
	}

	@Test
	public void levelSixMummyKillsWhenTheFireIsOut() {
		GamePlay play = GamePlay.start(5);
		// At x 190 the trapdoor is off and the woken mummy reaches the player.
		play.walkTo(190);
		assertFalse(Globals.trapdoorSpriteList[0].on);
		play.waitFor(() -> Globals.playerIsDying);
		assertTrue(distanceTo(Globals.mummySpriteList[0]) < 30);
		play.stop();
	}

	@Test
	public void continuedGameKeepsFieldSwitchCannonAndDeadDwarf() {
		// Switches the field on, moves the cannon down and walks to x 230. The cannon top and the
		// player's left edge are read after stop(), so that they match the state that pausing and
		// stopping the controller then save.
		GamePlay play = GamePlay.start(3);
		switchField(play, true);
		play.waitFor(() -> Globals.dwarfSpriteList[0].isDead);
		play.walkTo(160);
		play.swipe(0, 40);
		play.pause(400);
		play.release();
		play.walkTo(230);
		play.waitStill();
		play.stop();
		float cannonTop = Globals.cannonSpriteList[0].dest.top, playerLeft = GamePlay.player().dest.left;
		play.controller.pause();
		play.controller.stop();

		// start(0) picks Continue: level 4 is back with the field and its switch on, the cannon
		// and the player within 1 px, and no dwarf in the list, since it was dead.
		GamePlay again = GamePlay.start(0);
		assertEquals(4, Globals.levelNo);
		assertTrue(Globals.electroSpriteList[0].on);
		assertTrue(Globals.electroSwitchSpriteList[0].active);
		assertEquals(cannonTop, Globals.cannonDataList[0][0].destY, 1);
		assertEquals(playerLeft, GamePlay.player().dest.left, 1);
		assertEquals(null, Globals.dwarfSpriteList[0]);
		again.stop();
	}

	@Test
	public void continuedGamesKeepTreadmillTeleporterTrapdoorAndMummy() {
		// Chains saves and Continue: a woken mummy in level 6, the treadmill set in level 2, then
		// the teleporter frame in level 5. Each game is paused and stopped to save it, and
		// start(0) then loads it. After a save, rows 2 and 5 are levels 2 and 5, because Continue
		// takes row 0.
		GamePlay play = GamePlay.start(5);
		play.walkTo(190);
		play.pause(500);
		play.stop();
		float mummyLeft = Globals.mummySpriteList[0].dest.left;
		play.controller.pause();
		play.controller.stop();
		play = GamePlay.start(0);
		assertEquals(6, Globals.levelNo);
		assertFalse(Globals.trapdoorSpriteList[0].on);
		assertTrue(Globals.mummySpriteList[0].active);
		assertTrue(Globals.skullSpriteList[0].activated);
		assertEquals(mummyLeft, Globals.mummyDataList[0][0].destLeft, 1);
		play.controller.pause();
		play.stop();
		play.controller.stop();
		play = GamePlay.start(2);
		play.walk(40);
		play.swipe(0, 40);
		play.waitStill();
		play.release();
		play.walkTo(280);
		play.tap(320, 240);
		play.controller.pause();
		play.stop();
		play.controller.stop();
		play = GamePlay.start(0);
		assertEquals(2, Globals.levelNo);
		assertEquals(1, Globals.treadmillSpriteList[0].direction);
		assertEquals(1, Globals.treadmillSwitchSpriteList[0].direction);
		play.controller.pause();
		play.stop();
		play.controller.stop();

		play = GamePlay.start(5);
		play.swipe(0, -40);
		play.waitFor(() -> Globals.beamerSpriteList[0].currentFrame == 0);
		play.release();
		play.controller.pause();
		play.stop();
		play.controller.stop();
		play = GamePlay.start(0);
		assertEquals(5, Globals.levelNo);
		assertEquals(0, Globals.beamerSpriteList[0].currentFrame);
		play.stop();
	}

	@Test
	public void schemeTextsKeepEveryFieldAndOneFieldTooManyIsRefused() {
		GamePlay play = GamePlay.start(0);
		play.stop();
		// a cannon with its pixel destination and a ghost, in their sections 10 and 26
		String scheme = "Level 9;0;;;0 1 K R;;;;;;;0 0 1 1 2 C 0 C 8;;;;;;;;;;0 0 2 H;;;;;;0 0 5 H;;1 8 6 E G 000000";
		// buildLevel returns 0 when it accepts a scheme; the cannon and ghost texts are kept with
		// their spaces removed, so "0 0 1 1 2 C 0 C 8" becomes "00112C0C8".
		assertEquals(0, Level.buildLevel(play.game, scheme, false));
		assertEquals("00112C0C8", Globals.cannonText);
		assertEquals("005H", Globals.ghostText);
		// The log is cleared so that only the second call's messages are searched; that call
		// returns -1, and its error text is logged under the tag "horrorvaults".
		ShadowLog.clear();
		// a timer record has room, barrier, x and y: a fifth field is one too many
		assertEquals(-1, Level.buildLevel(play.game, "Level 9;0;;;0 1 K R;;;0 0 D H;0 0 A I 5;", false));
		String error = play.game.getString(R.string.TIME_BARRIER_SWITCHError);
		assertTrue(ShadowLog.getLogsForTag("horrorvaults").stream().anyMatch(log -> error.equals(log.msg)));
	}
}
