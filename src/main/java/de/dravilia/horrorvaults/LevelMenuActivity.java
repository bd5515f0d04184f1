/*
 * Level selection menu. onCreate sets the layout and font and finds the list. onStart runs each
 * time the screen becomes visible and rebuilds the entries: an optional "continue" entry when a
 * saved level exists, then the level names from readLevelName, cut to Globals.levelMenuMaxSize. A
 * click maps the entry's text back to a level number, resets the game state unless the player is
 * continuing, stops the sound and starts GameActivity. The back label closes only this screen,
 * while the back key finishes every registered activity.
 */
package de.dravilia.horrorvaults;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class LevelMenuActivity extends FluchtActivity implements C, AdapterView.OnItemClickListener, View.OnClickListener  {
	private boolean activitySwitchFlag = false;

  private ListView menuList;
	private String[] items;
	/**
	 * Recomputed on each onStart. It shifts the mapping between list index and level number by
	 * one, and onItemClick depends on it matching the list currently shown.
	 */
	private boolean saveLevelFound = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ActivityRegistry.register(this);
		Globals.font = Typeface.createFromAsset(this.getAssets(), "OrnitonsRandomXboldRegular.ttf");
		

		
		setContentView(R.layout.activity_level_menu);
		((TextView) findViewById(R.id.Lvl_menu_TextView01)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.Lvl_menu_TextView01)).setShadowLayer(5, 0, 0, getResources().getColor(R.color.menu_glow));
		menuList = (ListView) findViewById(R.id.Lvl_menu_ListView_Menu);

	}

	/**
	 * Maps 1 to 31 to their string resources and 100 to levelName0. Any other number, such as 0 or
	 * 32, takes the default branch: it returns level 1's name and, as a side effect, sets
	 * Globals.levelNo to 1.
	 */
	String readLevelName(int levelNo) {
		String levelName = "";
		switch (levelNo) {
		case 100:
			levelName = getResources().getString(R.string.levelName0);
			break;

		case 1:
			levelName = getResources().getString(R.string.levelName1);
			break;

		case 2:
			levelName = getResources().getString(R.string.levelName2);
			break;
		case 3:
			levelName = getResources().getString(R.string.levelName3);
			break;
		case 4:
			levelName = getResources().getString(R.string.levelName4);
			break;
		case 5:
			levelName = getResources().getString(R.string.levelName5);
			break;
		case 6:
			levelName = getResources().getString(R.string.levelName6);
			break;
		case 7:
			levelName = getResources().getString(R.string.levelName7);
			break;
		case 8:
			levelName = getResources().getString(R.string.levelName8);
			break;
		case 9:
			levelName = getResources().getString(R.string.levelName9);
			break;
		case 10:
			levelName = getResources().getString(R.string.levelName10);
			break;
		case 11:
			levelName = getResources().getString(R.string.levelName11);
			break;
		case 12:
			levelName = getResources().getString(R.string.levelName12);
			break;
		case 13:
			levelName = getResources().getString(R.string.levelName13);
			break;
		case 14:
			levelName = getResources().getString(R.string.levelName14);
			break;
		case 15:
			levelName = getResources().getString(R.string.levelName15);
			break;
		case 16:
			levelName = getResources().getString(R.string.levelName16);
			break;
		case 17:
			levelName = getResources().getString(R.string.levelName17);
			break;
		case 18:
			levelName = getResources().getString(R.string.levelName18);
			break;
		case 19:
			levelName = getResources().getString(R.string.levelName19);
			break;
		case 20:
			levelName = getResources().getString(R.string.levelName20);
			break;
		case 21:
			levelName = getResources().getString(R.string.levelName21);
			break;
		case 22:
			levelName = getResources().getString(R.string.levelName22);
			break;
		case 23:
			levelName = getResources().getString(R.string.levelName23);
			break;
		case 24:
			levelName = getResources().getString(R.string.levelName24);
			break;
		case 25:
			levelName = getResources().getString(R.string.levelName25);
			break;
		case 26:
			levelName = getResources().getString(R.string.levelName26);
			break;
		case 27:
			levelName = getResources().getString(R.string.levelName27);
			break;
		case 28:
			levelName = getResources().getString(R.string.levelName28);
			break;
		case 29:
			levelName = getResources().getString(R.string.levelName29);
			break;
		case 30:
			levelName = getResources().getString(R.string.levelName30);
			break;
		case 31:
			levelName = getResources().getString(R.string.levelName31);
			break;

		default:
			Globals.levelNo = 1;
			levelName = getResources().getString(R.string.levelName1);
			break;

		}
		return levelName;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The menu marks the game as interrupted while it is shown. onItemClick clears this flag
		// again just before launching GameActivity.
		Globals.gameBreak = true;
	      Log.i(C.TAG, "--->LevelMenuActivity onResume()  GBreak:" +Globals.gameBreak );

	}

	@Override
	protected void onStart() {
		super.onStart();
		Globals.startBgMusic(this);

		// Three slots more than maxLevels, enough for the optional continue entry plus the loop
		// below, which fills indices startNo through endNo inclusive.
		this.items = new String[Globals.maxLevels + 3];
		int startNo = 0;
		int endNo = Globals.maxLevels;
		saveLevelFound = false;
		Globals.userBackButton = true;
		
		// Check if saved game
		SharedPreferences settings = getSharedPreferences(Globals.GAME_PREFERENCES,
				Context.MODE_PRIVATE);
		// A missing key yields the default "", so only a non-empty stored value counts as a saved
		// game.
		saveLevelFound = (settings.getString("savedLevel", "").length() > 0);
		if (saveLevelFound) {
			endNo++;
			items[0] = getResources().getString(R.string.menu_item_continue);
			startNo = 1;
		}

		// i counts level numbers from 1 regardless of startNo, so a continue entry at index 0
		// pushes level n to index n.
		int i=1;
		for (int n = startNo; n <= endNo; n++) {
			items[n] = readLevelName(i++);
		}

		// Example with maxLevels = 6: without a save, items[0..6] hold levels 1 to 7 and the size
		// is 6. With a save, items[0] is continue, items[1..7] hold levels 1 to 7 and the size is
		// 7. In both cases the name of level 7 is fetched but never shown.
		Globals.levelMenuMaxSize = (saveLevelFound ? Globals.maxLevels+1:Globals.maxLevels);

		String[] liste = new String[Globals.levelMenuMaxSize];
		// Copies only the visible prefix, which drops the extra name filled in by the loop.
		System.arraycopy(items, 0, liste, 0, Globals.levelMenuMaxSize);
		List<String> list = Arrays.asList(liste);
		CustomListAdapter adapt = new CustomListAdapter(this,
				R.layout.menu_item, list);
		menuList.setAdapter(adapt);
		menuList.setOnItemClickListener(this);
		
		((TextView) findViewById(R.id.back2main_b)).setTypeface(Globals.font);
		findViewById(R.id.back2main_b).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Assumes each row view produced by CustomListAdapter is a TextView; the row's text, not
		// position, selects the level.
		TextView textView = (TextView) view;
		String strText = textView.getText().toString();
		// Compares the text case-insensitively against items. Example with a save: continue at n =
		// 0 gives levelNo 0, and level 3 at n = 3 gives levelNo 3. Without a save, level 3 sits at
		// n = 2 and n + 1 gives 3.
		for (int n = 0; n < Globals.levelMenuMaxSize; n++) {
			if (strText.equalsIgnoreCase(items[n])) {
				Globals.levelNo = (saveLevelFound?n:n+1);
				// levelNo 0 means continue, so the saved state is left alone. For a fresh level,
				// the save is cleared, lives are set to 3, and play time and room numbers are
				// reset to zero.
				if (Globals.levelNo != 0) {
					SharedPreferences settings = getSharedPreferences(
							Globals.GAME_PREFERENCES, Context.MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = settings.edit();
					// With savedLevel empty again, the next onStart shows no continue entry.
					// apply() writes the change in the background.
					prefEditor.putString("savedLevel", "");
					prefEditor.apply();
					Globals.savedGame = false;
					Globals.gameBreak = false;
					Globals.playerLifes = 3;
					Globals.playtime = 0;
					Globals.playtimeOffset = 0;
					Globals.actualRoom = 0;
					Globals.roomNo = 0;
					Globals.nextRoom = 0;
					
				}
	    		// Runs for both new and continued games before GameActivity starts.
	    		// activitySwitchFlag is not set here, so the resulting onPause also stops the
	    		// sound and clears mpSound.
	    		Globals.stopSound(Globals.mpSound, false,false);
	    		Globals.gameBreak = false;
	    		startActivity(new Intent(this, GameActivity.class));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override 
	protected void onPause(){
		Log.i("flucht", "--->LevelMenuActivity onPause()  GBreak:" +Globals.gameBreak);
		  if (!activitySwitchFlag){
	      	Globals.stopSound(Globals.mpSound, true,false);
	      	Globals.mpSound = null;
		  }
	      activitySwitchFlag = false;
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Finishes only this activity, so whichever screen lies below it on the back stack comes
		// back.
		Globals.userBackButton = true;
		activitySwitchFlag = true;
    	LevelMenuActivity.this.finish();
		
	}

	
	@Override
	
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
      boolean result = false;
    	switch (keyCode)
      {
      case KeyEvent.KEYCODE_BACK:
			// Unlike the back label, the back key sets endGame, stops the sound and finishes every
			// activity registered with ActivityRegistry. Returning true keeps the inherited
			// onBackPressed from also running.
			activitySwitchFlag = true;
  			Globals.endGame=true;
  	      	Globals.stopSound(Globals.mpSound, true,false);
  	      	Globals.mpSound = null;
  	      	System.runFinalization();
			ActivityRegistry.finishAll();

        result = true;
      }

      return result;
    }

	
	
	
}
