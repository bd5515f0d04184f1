/*
 * Shows the settings layout after registering with ActivityRegistry and setting
 * Globals.userBackButton.
 */
package de.dravilia.horrorvaults;

import android.os.Bundle;

public class SettingsActivity extends FluchtActivity
{
  /** Called when the activity is first created. */
	@Override
	protected void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    ActivityRegistry.register( this );

    Globals.userBackButton = true;

    setContentView( R.layout.activity_settings );
  }
}
