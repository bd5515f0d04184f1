package de.dravilia.horrorvaults;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Splash screen. It sets the flavour bits in Globals.programVersion and stores the launch time. It
 * then fades in the titles and opens MenuActivity on a tap, on a dialog click, or when the bottom
 * title's animation ends.
 */
public class SplashActivity extends FluchtActivity implements C, 
	DialogInterface.OnClickListener  
{
	
		
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		
		super.onCreate(savedInstanceState);

		ActivityRegistry.register(this);
		
    	Globals.musicLength = 0;
    	Globals.userBackButton = true;
    
    	int i = 0;
		// The default pattern depends on the device locale, so the stored LastLaunch text is not
		// in a fixed format.
		SimpleDateFormat sdf = new SimpleDateFormat();
		String currentDateandTime = sdf.format(new Date());
		// Restore preferences
		SharedPreferences settings = getSharedPreferences("GamePrefs", 0);

		// set version number of this app
		Globals.programVersion = 0;
		// The flavour string is fixed to "free", so no branch below matches and programVersion
		// stays 0.
		String sFlavour = "free";
		// Each flavour is one bit: pro = 1, lp1 = 2, lp2 = 4. The title label below tests these
		// bits separately.
		if (sFlavour.equals("lp2"))
			i = 4;		
		else if (sFlavour.equals("lp1"))
			i = 2;		
		else if (sFlavour.equals("pro"))
			i = 1;		
		Globals.programVersion = i;
	
    	ScoreFunctions.readScores(this);
    
		// Write the current time in the user preferences (for last start of game).
		SharedPreferences.Editor prefEditor = settings.edit();		
		prefEditor.putString("LastLaunch", currentDateandTime);
		// apply() writes to disk in the background, so onCreate does not wait for storage.
		prefEditor.apply();
		
		// set layout definition
        setContentView(R.layout.activity_splash);
        
		// set chosen font for all TextView definitions
		Globals.font = Typeface.createFromAsset(getAssets(), "OrnitonsRandomXboldRegular.ttf");
		
		TextView tv = (TextView) findViewById(R.id.TextViewTopTitle3);
		// Label from the bits: 0 shows the demo text, 1 shows pro, 5 shows "pro + lp2" and 6 shows
		// "lp1 + lp2".
		if ((Globals.programVersion & 7)==0)
			tv.setText(getResources().getString(R.string.app_flavour_demo));
		if ((Globals.programVersion & 1)==1)
			tv.setText(getResources().getString(R.string.app_flavour_pro));
		if ((Globals.programVersion & 2)> 0)		{
			if ((Globals.programVersion & 1)> 0)
				tv.setText(tv.getText()+" + ");
			tv.setText(tv.getText() + getResources().getString(R.string.app_flavour_lp1));
		}
		// The mask gives either 0 or 4, so "> 1" is simply a test of the lp2 bit.
		if ((Globals.programVersion & 4)> 1)		{
			if (Globals.programVersion > 4)
				tv.setText(tv.getText()+" + ");
			tv.setText(tv.getText()+getResources().getString(R.string.app_flavour_lp2));
		} 	

		// start animation (spin-in for image)
		startAnimating();
		
		// catch the click of the user and continue by starting the next screen, immediately.
		View vl = findViewById(R.id.SplashLayout01);
		// finish() removes the splash from the back stack, so Back from the menu does not return
		// here.
		vl.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View v) {
        	// start next activity of main menu
			startActivity(new Intent(SplashActivity.this, MenuActivity.class));
     		finish();
          }
        });	
	
		
	}

    // START ANIMATION 
    //
	// Both title TextViews get the chosen font and a fade-in animation,
	// the table rows get a layout animation.
    private void startAnimating()
    {
    	
    	// ***** First, animate both TextViews with the fade_in animation
    	
        TextView customFont = (TextView) findViewById(R.id.TextViewTopTitle);
        // Globals.font must already be loaded; onCreate does that before it calls startAnimating.
        customFont.setTypeface(Globals.font);
        // load and and start the animation
        Animation some_animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        customFont.startAnimation(some_animation);			// invoke animation on TextView title 1 (Top Title)

        customFont = (TextView) findViewById(R.id.TextViewBottomTitle);
        customFont.setTypeface(Globals.font);
        some_animation = AnimationUtils.loadAnimation(this, R.anim.fade_in2);
        customFont.startAnimation(some_animation);		// invoke animation on more slowly TextView title 2

        // after the longer animation is finished, go to the main menu without the user having pressed screen
        some_animation.setAnimationListener(new Animation.AnimationListener() 	{
	        // This listener sits on the fade_in2 animation of the bottom title, so the automatic
	        // switch to the menu waits for that one.
	        public void onAnimationEnd(Animation some_animation1) 
	        {
        		startActivity(new Intent(SplashActivity.this, MenuActivity.class));
        		finish();
	        }

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
    	});
       
   	
    	// ***** Second, animate the menu items
    	
    	// create spinIn animation for the menu items as a layout animation
    	Animation spinIn= AnimationUtils.loadAnimation(this, R.anim.custom_anim);
    	LayoutAnimationController controller = new LayoutAnimationController(spinIn);
    	// set the layout animation on every table row except the last one
    	TableLayout aktiv = (TableLayout) findViewById(R.id.TableLayout01);
    	// The last row gets no layout animation. onPause still clears every row, including the
    	// last.
    	for (int i = 0; i < aktiv.getChildCount()-1; i++) 
    	{
    		// Every child of TableLayout01 must be a TableRow, or this cast throws.
    		TableRow tr = (TableRow) aktiv.getChildAt(i);  
    		tr.setLayoutAnimation(controller);
    	}
    }
    	
    @Override
	protected void onDestroy(){
		super.onDestroy();
	}
 
    @Override
	protected void onPause()
	{
    	
        TextView title = (TextView) findViewById(R.id.TextViewTopTitle);
        // Running animations are stopped while the screen is not visible.
        title.clearAnimation();
    	title = (TextView) findViewById(R.id.TextViewBottomTitle);
        title.clearAnimation();
        
    	TableLayout aktiv = (TableLayout) findViewById(R.id.TableLayout01);
    	for (int i = 0; i < aktiv.getChildCount(); i++) {
    		TableRow tr = (TableRow) aktiv.getChildAt(i);
    		tr.clearAnimation();
    	}

    	// The sound is stopped before super.onPause() so it does not keep playing behind the next
    	// screen.
    	Globals.stopSound(Globals.mpSound, false, true);
    	super.onPause();   	
        
	}	
		
    @Override
	protected void onResume(){
		super.onResume();
		// onResume also runs after a pause without a new onStart, so the music is started here
		// too.
		Globals.startBgMusic(this);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Background sizes its bitmap from screenWidth and screenHeight, so these must be set
		// before a level builds it.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Globals.density = metrics.density;
		Display display = getWindowManager().getDefaultDisplay();
		Globals.screenWidth = display.getWidth();
		Globals.screenHeight = display.getHeight();
		
		Globals.startBgMusic(this);
		
	}

	/**
	 * A dialog button leads to the menu as well, the same way a tap does.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		startActivity(new Intent(this, MenuActivity.class));
 		finish();
	}
}
