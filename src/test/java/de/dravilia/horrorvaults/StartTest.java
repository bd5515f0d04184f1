/*
 * Checks, under Robolectric, that the splash shows its flavour text and hands over to the menu
 * when its title animation ends or at a tap, finishing itself. It also checks that the menu lists
 * play, scores, help and stop in that order, that the first three rows start their screens, and
 * that stop finishes every open screen and sets Globals.endGame.
 */
package de.dravilia.horrorvaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static String[] rows(ListView list) {
		// Each row is built fresh with no view to reuse and cast to TextView, so an adapter whose
		// rows are not TextViews fails here.
		String[] texts = new String[list.getAdapter().getCount()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
		return texts;
	}

	@Test
	public void splashShowsFlavourAndOpensMenuWhenTitleAnimationEnds() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("demo", ((TextView) splash.findViewById(R.id.TextViewTopTitle3)).getText().toString());

		// Ten seconds is past the splash's four seconds of animation, so the handler that opens
		// the menu has run before the check.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
		assertEquals(String.join(",", menu.getString(R.string.menu_item_play), menu.getString(R.string.menu_item_scores),
				menu.getString(R.string.menu_item_help), menu.getString(R.string.menu_item_stop)),
				String.join(",", rows((ListView) menu.findViewById(R.id.ListView_Menu))));
	}

	@Test
	public void tapOnSplashOpensMenuAtOnce() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.SplashLayout01).performClick();
		assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void menuRowsOpenTheirScreensAndStopClosesEveryOpenScreen() {
		// The splash is built first so that the stop row can be seen to finish it too.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		ListView list = (ListView) menu.findViewById(R.id.ListView_Menu);
		Class<?>[] screens = { LevelMenuActivity.class, ScoresActivity.class, HelpActivity.class };
		// Each click's intent is taken off the queue by getNextStartedActivity, so each check sees
		// only its own row's screen.
		for (int row = 0; row < 3; row++) {
			shadowOf(list).performItemClick(row);
			assertEquals(screens[row].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		shadowOf(list).performItemClick(3);
		assertTrue(menu.isFinishing());
		assertTrue(splash.isFinishing());
		assertTrue(Globals.endGame);
	}
}
