/*
 * Shows the best-time tables as one tab per level, up to Globals.maxLevels, labelled by
 * readLevelName and filled by MyTabContentFactory. onCreate restarts background music, stores
 * itself in Globals, sets the back label from Globals.won and opens the tab of Globals.levelNo.
 * Leaving through the back label or the back key sets activitySwitchFlag so onPause keeps the
 * sound; any other pause stops and clears Globals.mpSound.
 */
package de.dravilia.horrorvaults;

import android.app.TabActivity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

public class ScoresActivity extends TabActivity implements C, View.OnClickListener
{

  /**
   * True only between a deliberate exit and the next onPause, which resets it.
   */
  private boolean activitySwitchFlag = false;

  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    ActivityRegistry.register( this );

    // Hintergrundmusik wiederanschalten
    Globals.startBgMusic( this );
    
    setContentView( R.layout.tab_layout );
    
    Globals.scoresActivity = this;
    Globals.userBackButton = true;

    ( ( TextView ) findViewById( R.id.TabLayoutTitleView01 ) ).setTypeface( Globals.font );
    ( ( TextView ) findViewById( R.id.back2main_a )          ).setText( getResources().getString( (Globals.won)?R.string.back_2_level_menu:R.string.back_2_main_menu ) );
    // won is consumed once, so only the first scores screen after a win offers the level-menu
    // text.
    Globals.won = false;
    
    final TabHost tabHost = getTabHost();
    // The tab count follows Globals.maxLevels as set by readScores, so readScores must already
    // have run.
    int levelNoMax = Globals.maxLevels;
    final TabHost.TabSpec[] tab = new TabHost.TabSpec[ levelNoMax ];
    String levelname, firstlevelname = "";
    boolean hit = false;

    // A levelNo of 0 is treated as level 1, so the first tab gets chosen.
    if( Globals.levelNo == 0 )
    {
      Globals.levelNo = 1;
    }

    for( int i = 0; i < levelNoMax; i++ )
    {
      // Read Name for Level ...
      levelname = ScoreFunctions.readLevelName( i, this );
      if( i == 0 )
      {
        firstlevelname = levelname;
      }

      // Set a Tab
      tab[ i ] = tabHost.newTabSpec( "tab" + ( i + 1 ) );
      tab[ i ].setIndicator( makeTabIndicator( levelname, i ) );
      tab[ i ].setContent( new MyTabContentFactory( this, levelname, i ) );
      tabHost.addTab( tab[ i ] );

      // Select the tab of the current level:
      if( ( levelname != null && levelname.length() > 0 && ( ( i + 1 ) == Globals.levelNo ) )
          || Globals.levelNo == 0 )
      {
        if( Globals.levelNo == 0 )
        {
          Globals.levelname = firstlevelname;
          tabHost.setCurrentTab( 0 );
        }
        else
        {
          // The tab whose 1-based index equals Globals.levelNo is selected and its name stored in
          // Globals.levelname; levelNo 5 selects tab index 4.
          Globals.levelname = levelname;
          tabHost.setCurrentTab( i );
          hit = true;
        }
      }
    }

    // If no tab matched, for example levelNo above maxLevels or an empty name, the first tab and
    // its name are used.
    if( !hit )
    {
      Globals.levelname = firstlevelname;
      tabHost.setCurrentTab( 0 );
    }

    TextView back = ( TextView ) findViewById( R.id.back2main_a );
    back.setTypeface( Globals.font );
    back.setOnClickListener( this );
  }

  public void onClick( View item )
  {
    activitySwitchFlag = true;
    finish();
  }

  private TextView makeTabIndicator( String text, int y )
  {
    // Set the margins for the tab buttons:
    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                   ( int ) getResources().getDimension( R.dimen.tab_height ) );

    lp3.setMargins( 1, 0, 1, 0 );

    TextView tabView = new TextView( this );
    tabView.setLayoutParams( lp3 );
    tabView.setText( text );

    tabView.setHeight( ( int ) getResources().getDimension( R.dimen.tab_height ) );
    // getDimension already returns pixels, so the text size is set in COMPLEX_UNIT_PX to avoid
    // scaling twice.
    tabView.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.tab_textsize ) );
    tabView.setPadding( 13, 0, 13, 0 );
    tabView.setGravity( Gravity.CENTER );
    tabView.setShadowLayer( 3, 0, 0, 0xFF000000 );

    // Tabs beyond the available levels get the inactive look:
    int levelNoMax = Globals.maxLevels;
    if( y < levelNoMax )
    {
      tabView.setTextColor( 0xFFffffff );
      tabView.setBackgroundDrawable( getResources().getDrawable( R.drawable.tab_indicator ) );
    }
    else
    {
      tabView.setTextColor( 0xFFcccccc );
      tabView.setBackgroundDrawable( getResources().getDrawable( R.drawable.tab_indicator_inactive ) );
    }

    tabView.setTypeface( Globals.font );

    return tabView;
  }

  @Override
  public boolean onKeyDown( int keyCode, KeyEvent event )
  {
    // Back is consumed and ends the activity; every other key returns false without calling super.
    boolean value = true;

    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
      {
          activitySwitchFlag = true;
          finish();
      }
      break;
      default:
      {
          value = false;      
      }
    }

    return value;
  }
  
  @Override
  public void onPause()
  {
    // Sound is stopped only when the pause did not come from this activity's own exit.
    if( !activitySwitchFlag )
    {
      Globals.stopSound( Globals.mpSound, true, false );
      Globals.mpSound = null;
    }
    
    activitySwitchFlag = false;
    super.onPause();
  }

}
