/*
 * Shows the game's main menu: a list of four text items whose taps open the level menu, scores or
 * help screens, or end the game, and background music starts when it is created. The back key and
 * the stop item end the game the same way. activitySwitchFlag tells onPause whether the back key
 * has already stopped the music.
 */
package de.dravilia.horrorvaults;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class MenuActivity extends FluchtActivity {
	/**
	 * Set only by the back key, so the onPause that follows does not stop the music a second time;
	 * onPause clears it again.
	 */
	private boolean activitySwitchFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ActivityRegistry.register(this);
		Globals.userBackButton = true;
		Globals.font = Typeface.createFromAsset(getAssets(),"OrnitonsRandomXboldRegular.ttf");
		setContentView(R.layout.activity_menu);
		// Reset on every creation so that a game ended earlier is no longer flagged as ended once
		// the menu is rebuilt.
		Globals.endGame = false;
		Globals.menuActivity = this;

		ListView list = (ListView) findViewById(R.id.ListView_Menu);

		// The order here is the order on screen; the click handler ignores the position and
		// matches each item by its text.
		String[] liste = new String[4];
		liste[0] = getResources().getString(R.string.menu_item_play);
		liste[1] = getResources().getString(R.string.menu_item_scores);
		liste[2] = getResources().getString(R.string.menu_item_help);
		liste[3] = getResources().getString(R.string.menu_item_stop);

		TextView t = (TextView) findViewById(R.id.TextView01);
		t.setTypeface(Globals.font);

		// Stringarray in eine Liste umwandeln
		List aufzaehlungsliste = Arrays.asList(liste);

		// ListView mit der Liste befüllen
		CustomListAdapter adapt = new CustomListAdapter(this,
				R.layout.menu_item, aufzaehlungsliste);

		Globals.startBgMusic(this);
		
		list.setAdapter(adapt);

		// Menu item selection
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Each row view is cast to TextView, so the menu_item layout given to the adapter
				// must produce a TextView; the text comparisons below ignore case.
				TextView tv = (TextView) view;
				String s = tv.getText().toString();

				if (s
						.equalsIgnoreCase(getResources().getString(
								R.string.menu_item_play))) {

					startActivity(new Intent(MenuActivity.this,
							LevelMenuActivity.class));
				} else if (s.equalsIgnoreCase(getResources().getString(
						R.string.menu_item_continue))) {
					Globals.continued = true;
					startActivity(new Intent(MenuActivity.this,
							GameActivity.class));
				} else if (s
						.equalsIgnoreCase(getResources().getString(
								R.string.menu_item_help))) {
					startActivity(new Intent(MenuActivity.this,
							HelpActivity.class));
				} else if (s.equalsIgnoreCase(getResources().getString(
						R.string.menu_item_settings))) {
					startActivity(new Intent(MenuActivity.this,
							SettingsActivity.class));
				} else if (s.equalsIgnoreCase(getResources().getString(
						R.string.menu_item_scores))) {
					startActivity(new Intent(MenuActivity.this,
							ScoresActivity.class));
				} else if (s
						.equalsIgnoreCase(getResources().getString(
								R.string.menu_item_stop))) {
		
					//Stop Sound			
					Globals.endGame=true;
					// The music is stopped through stopSound and the shared reference is cleared
					// before every registered activity is finished.
					Globals.stopSound(Globals.mpSound, true,false);
					Globals.mpSound = null;	
					
					System.runFinalization();
					ActivityRegistry.finishAll();

				}
			}

		});

	}

	/**
	 * Android Button Listener
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key is consumed; every other key returns false without calling the
		// superclass.
		boolean return_status = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activitySwitchFlag=true;

			//Stop Sound			
			Globals.endGame=true;
			Globals.stopSound(Globals.mpSound, true,false);
			Globals.mpSound = null;	
			System.runFinalization();
			
			ActivityRegistry.finishAll();
			return_status = true;
		}

		return return_status;

	}
	
	 @Override
	  public void onPause() {	
	    
	    // Without the flag the music is stopped on any pause, including when this menu opens
	    // another screen.
	    if (!activitySwitchFlag) {
	    	Globals.stopSound(Globals.mpSound, true,false);
	    	Globals.mpSound = null;	 
	    }
	    activitySwitchFlag = false;
	    super.onPause();
	  }

}
