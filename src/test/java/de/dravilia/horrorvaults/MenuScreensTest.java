/*
 * Checks the menu screens under Robolectric without a game loop: the level list and its Continue
 * row, writing and reloading the score file, the score tabs with their ranks and colours, the help
 * screen with its music, and the settings title. Each test builds activities with setup() and
 * reads their views, Globals and the "GamePrefs" preferences. External storage is mounted before
 * each test, and one test unmounts it to check the fallback to the app's own files.
 */
package de.dravilia.horrorvaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void mountStorage() {
		// the device's part: mounted external storage for the score file
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void levelMenuListsFreeLevelsAndContinueWithSavedGame() {
		// An empty saved text counts as no saved game: the list shows the six levels and no
		// Continue row.
		app.getSharedPreferences("GamePrefs", 0).edit().putString("savedLevel", "").commit();
		LevelMenuActivity menu = Robolectric.buildActivity(LevelMenuActivity.class).setup().get();
		ListView list = (ListView) menu.findViewById(R.id.Lvl_menu_ListView_Menu);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals(app.getString(R.string.levelName1), StartTest.rows(list)[0]);
		assertEquals(app.getString(R.string.levelName6), StartTest.rows(list)[5]);

		// The preset lives and room show that choosing a level resets them: row 2 starts level 3
		// with 3 lives in room 0.
		Globals.playerLifes = 1;
		Globals.actualRoom = 4;
		shadowOf(list).performItemClick(2);
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(3, Globals.levelNo);
		assertEquals(3, Globals.playerLifes);
		assertEquals(0, Globals.actualRoom);

		// A non-empty saved text adds Continue as row 0, so the list grows to 7 rows; clicking it
		// sets levelNo to 0 and leaves the stored text as it was.
		app.getSharedPreferences("GamePrefs", 0).edit().putString("savedLevel", "0;2;").commit();
		menu = Robolectric.buildActivity(LevelMenuActivity.class).setup().get();
		list = (ListView) menu.findViewById(R.id.Lvl_menu_ListView_Menu);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(app.getString(R.string.menu_item_continue), StartTest.rows(list)[0]);
		shadowOf(list).performItemClick(0);
		assertEquals(0, Globals.levelNo);
		assertEquals("0;2;", app.getSharedPreferences("GamePrefs", 0).getString("savedLevel", ""));

		menu.findViewById(R.id.back2main_b).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void scoreFileKeepsNewEntryAndMovesLaterRowsDown() {
		// After the splash, the best list of level 2 (index 1) holds "---" in each place checked.
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("---", Globals.highscore[1].scoreEntry[0].playername);
		Globals.playerName = "Ann";
		// Ann's 0:3:7 takes place 0; Bob's 0:3:9 follows at place 1, and another 0:3:9 would rank
		// 2, below the equal time already listed. A time of 99:99:99 finds no place and gets -1.
		int place = ScoreFunctions.positionInBestScores(2, 0, 3, 7);
		assertEquals(0, place);
		ScoreFunctions.setNewEntryInBestScores(app, 2, place, 0, 3, 7);
		Globals.playerName = "Bob";
		ScoreFunctions.setNewEntryInBestScores(app, 2, ScoreFunctions.positionInBestScores(2, 0, 3, 9), 0, 3, 9);
		assertEquals(2, ScoreFunctions.positionInBestScores(2, 0, 3, 9));
		assertEquals(-1, ScoreFunctions.positionInBestScores(2, 99, 99, 99));

		// Reloading from the file shows both entries kept, the third place still "---", and level
		// 1's list untouched.
		Globals.highscore = null;
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("Ann", Globals.highscore[1].scoreEntry[0].playername);
		assertEquals(7, Globals.highscore[1].scoreEntry[0].s);
		assertEquals("Bob", Globals.highscore[1].scoreEntry[1].playername);
		assertEquals("---", Globals.highscore[1].scoreEntry[2].playername);
		assertEquals("---", Globals.highscore[0].scoreEntry[0].playername);

		// without external storage the score file lives in the app's own files
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Globals.highscore = null;
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(new File(app.getFilesDir(), "highscore").exists());
		assertEquals("---", Globals.highscore[1].scoreEntry[0].playername);
	}

	@Test
	@Config(qualifiers = "w480dp-h320dp-land")
	public void scoresShowTabPerLevelWithRanksAndPlayerColours() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Globals.playerName = "Ann";
		// Ann gets 0:1:0 twice (places 0 and 1) and Cy 0:2:0 at place 2; posInHighsore 2 marks
		// Cy's row as new, and levelNo 4 opens tab index 3.
		ScoreFunctions.setNewEntryInBestScores(app, 4, 0, 0, 1, 0);
		ScoreFunctions.setNewEntryInBestScores(app, 4, 1, 0, 1, 0);
		Globals.playerName = "Cy";
		ScoreFunctions.setNewEntryInBestScores(app, 4, 2, 0, 2, 0);
		Globals.posInHighsore = 2;
		Globals.levelNo = 4;
		Globals.won = true;
		ScoresActivity scores = Robolectric.buildActivity(ScoresActivity.class).setup().get();

		// Robolectric's TabActivity hands out a TabHost of its own that keeps the tab specs
		TabHost tabs = scores.getTabHost();
		// Tags run from tab1 to tab6, one per level, so there is no tab7.
		assertNull(shadowOf(tabs).getSpecByTag("tab7"));
		assertEquals(app.getString(R.string.levelName6), text((TextView) shadowOf(shadowOf(tabs).getSpecByTag("tab6")).getIndicatorAsView()));
		assertEquals(3, tabs.getCurrentTab());
		assertEquals(app.getString(R.string.back_2_level_menu), text((TextView) scores.findViewById(R.id.back2main_a)));

		// Child 1 of the current tab's view is a ScrollView, whose first child holds the table.
		TableLayout table = (TableLayout) ((android.view.ViewGroup) ((ScrollView) ((android.view.ViewGroup) tabs.getCurrentView())
				.getChildAt(1)).getChildAt(0)).getChildAt(0);
		assertEquals(21, table.getChildCount());
		String[] ranks = new String[4];
		for (int i = 0; i < 4; i++)
			ranks[i] = text((TextView) ((TableRow) table.getChildAt(i + 1)).getChildAt(0));
		// Equal times share a rank, and the next rank skips the shared places: two times of 0:1:0
		// are both 1, and Cy's is 3.
		assertEquals("1,1,3,4", String.join(",", ranks));
		TableRow first = (TableRow) table.getChildAt(1), newEntry = (TableRow) table.getChildAt(3), other = (TableRow) table.getChildAt(4);
		// The time is shown as hh:mm:ss: 0, 1, 0 becomes 00:01:00.
		assertEquals("00:01:00", text((TextView) first.getChildAt(2)));
		assertTrue(((TextView) first.getChildAt(2)).getTextSize() > 0);
		assertEquals(app.getColor(R.color.othername_color), ((TextView) first.getChildAt(1)).getCurrentTextColor());
		assertEquals(app.getColor(R.color.new_entry_color), ((TextView) newEntry.getChildAt(1)).getCurrentTextColor());
		assertEquals(app.getColor(R.color.othername_color), ((TextView) other.getChildAt(1)).getCurrentTextColor());
		// Resets the new-entry mark so that later screens colour no row as new.
		Globals.posInHighsore = -1;

		// Both the back button and the Back key finish the scores screen.
		scores.findViewById(R.id.back2main_a).performClick();
		assertTrue(scores.isFinishing());
		scores = Robolectric.buildActivity(ScoresActivity.class).setup().get();
		scores.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(scores.isFinishing());
	}

	@Test
	public void helpShowsTextsAndItsLabelReturnsWithMusicPlaying() {
		// Registers a 60 s length for the music resource, so that Robolectric's MediaPlayer shadow
		// can play it; mpSound is null beforehand, so the menu starts the music itself.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.bgmusic64kbs),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		Globals.mpSound = null;
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		assertTrue(Globals.mpSound.isPlaying());

		// The music keeps playing while the help screen opens over the paused menu and after its
		// back label returns to the menu.
		menu.pause();
		ActivityController<HelpActivity> helpScreen = Robolectric.buildActivity(HelpActivity.class).setup();
		HelpActivity help = helpScreen.get();
		assertTrue(Globals.mpSound.isPlaying());
		assertEquals(app.getString(R.string.helptext_operation_controls_text),
				text((TextView) help.findViewById(R.id.helptext_operation_controls_text0)));
		assertEquals(app.getString(R.string.helptext_operation_dwarfs_title),
				text((TextView) help.findViewById(R.id.helptext_operation_dwarfs_title0)));

		help.findViewById(R.id.help_back_2_main_menu).performClick();
		assertTrue(help.isFinishing());
		helpScreen.pause();
		menu.resume();
		assertTrue(Globals.mpSound.isPlaying());

		// After this last pause of the menu, mpSound is null.
		menu.pause();
		assertNull(Globals.mpSound);
	}

	@Test
	public void settingsOpensWithTitle() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(app.getString(R.string.settings), text((TextView) settings.findViewById(R.id.settings_title)));
	}
}
