/*
 * Help screen. onCreate registers the activity with ActivityRegistry, starts background music,
 * loads the custom font into Globals.font and applies it to each help TextView, and turns a label
 * into a back button. Leaving through that label or the back key sets activitySwitchFlag before
 * finish(), so the following onPause leaves the music running. Any other pause stops
 * Globals.mpSound and clears the shared reference. Globals.userBackButton is set to true both on
 * creation and on each exit path.
 */
package de.dravilia.horrorvaults;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class HelpActivity extends FluchtActivity {
	/**
	 * True only between a deliberate exit and the next onPause. onPause resets it, so a later
	 * pause for another reason, such as leaving the app, stops the sound.
	 */
	private boolean activitySwitchFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Globals.userBackButton = true;
		ActivityRegistry.register(this);
		Globals.startBgMusic(this);
		
		// A new Typeface is created on every onCreate and stored globally, replacing the one
		// earlier screens set. The TextViews below read it from Globals.font.
		Globals.font = Typeface.createFromAsset(this.getAssets(), "OrnitonsRandomXboldRegular.ttf");


		// The layout must be set before the findViewById calls below; before that they find
		// nothing and the setTypeface chains would throw.
		setContentView(R.layout.activity_help);
		((TextView) findViewById(R.id.TextView01)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.TextView01)).setShadowLayer(5, 0, 0, getResources().getColor(R.color.menu_glow));

		((TextView) findViewById(R.id.TextView_HelpText_news_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.TextView_HelpText_news0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.TextView_HelpText_copyright0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.TextView_HelpText_version)).setTypeface(Globals.font);

		((TextView) findViewById(R.id.helptext_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_summary0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_controls_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_controls_text0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_platforms_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_platforms_text0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_ladders_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_ladders_text0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_pipes_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_pipes_text0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_treadmills_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_treadmills_text0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_timers_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_timers_text0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_fires_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_fires_text0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_flashes_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_flashes_text0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_cannons_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_cannons_text0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_beamers_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_beamers_text0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_doors_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_doors_text0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_franks_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_franks_text0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_mummies_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_mummies_text0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_knights_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_knights_text0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_dwarfs_title0)).setTypeface(Globals.font);
		((TextView) findViewById(R.id.helptext_operation_dwarfs_text0)).setTypeface(Globals.font);
		
		
		// A TextView acts as the back button. It only needs a click listener, not a Button widget.
		TextView b = (TextView) findViewById(R.id.help_back_2_main_menu);
		b.setTypeface(Globals.font);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before finish() so that the onPause caused by finishing sees the flag and
				// leaves the background music playing.
				activitySwitchFlag = true;
				Globals.userBackButton = true;
				HelpActivity.this.finish();
			}
		});

	}
	
	@Override
	
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
      // Only the back key is consumed (true). Other keys return false and are left to the rest of
      // the key dispatch. super.onKeyDown is not called, so the inherited onBackPressed, which
      // sets Globals.gameBreak and clears userBackButton, is not the path taken here.
      boolean result = false;
    	switch (keyCode)
      {
      case KeyEvent.KEYCODE_BACK:
			activitySwitchFlag = true;
			Globals.userBackButton = true;
  			HelpActivity.this.finish();

        result = true;
      }

      return result;
    }

	@Override 
	public void onPause(){
		// Reached without the flag when the pause was not caused by this screen's own exit paths.
		// Then the sound is stopped and the shared reference cleared.
		if (!activitySwitchFlag){
    		Globals.stopSound(Globals.mpSound, true,false);
    		Globals.mpSound = null;
		}
		activitySwitchFlag = false;
    	super.onPause();
	}

}
