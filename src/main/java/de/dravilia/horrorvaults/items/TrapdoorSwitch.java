/*
 * Lever tile that toggles a linked Trapdoor, matched by trapdoor.index == link2Trapdoor, together
 * with its fire sound whenever the player, a Frank or a Mummy steps onto it. Per-sprite
 * justClicked flags make the toggle happen once on arrival: a flag is set on toggling and cleared
 * once that sprite is away from the switch. onDraw shows row 1 of a two-row sheet while active and
 * row 0 otherwise, and the bitmap is shared statically from the first constructor.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

//**************************************************************
//**************************************************************
public class TrapdoorSwitch extends TrapdoorSwitchData implements C
	{
	private static Bitmap bmp;
	private static int bmpWidth;
	private static int bmpHeight;
	private static boolean firstTrapdoorSwitch = true;
	private	static final int BMP_ROWS = 2;		// Anz. Reihen
	public  int currentFrame;
	public int index; 
	public boolean justClicked;
	public boolean playerJustClicked;
	/**
	 * Indexed by the running count of living Franks or Mummies from touchDetection, not by list
	 * position, so ids must stay below 26 and shift when an earlier sprite dies.
	 */
	private boolean[] frankJustClicked = new boolean[26];
	private boolean[] mummyJustClicked = new boolean[26];
	public int link2Trapdoor;
	public boolean active;

	//==================================================
	// Konstruktor
	//==================================================
	public TrapdoorSwitch(Bitmap bmap, int link, boolean active, int tileX, int tileY, int i) 
		{
		source = new Rect();
		dest = new RectF();
	   link2Trapdoor = link;
	  	index = i;
   	playerJustClicked = false;
		for (int j = 0; j<26; j++)
			frankJustClicked[j] = false;
		for (int j = 0; j<26; j++)
			mummyJustClicked[j] = false;
		justClicked = false;

		for (Trapdoor teq : Globals.trapdoorSpriteList)
			{
			if (teq != null && teq.index == link2Trapdoor)
				{
				active = teq.on;
				break;
				}
			}																				// end of for-Schleife

		if (firstTrapdoorSwitch)
			{
			firstTrapdoorSwitch = false;
			bmp = bmap;		
			bmpWidth = bmp.getWidth();
			bmpHeight = bmp.getHeight() / BMP_ROWS;
			}

		// source-rect
		source.left = 0;
		source.right = source.left + bmpWidth;
		source.top = currentFrame * bmpHeight;
		source.bottom = source.top + bmpHeight;

		// The argument sets the final active value, replacing the state copied from the linked
		// trapdoor above.
		this.active = active;
		// dest-rect
 		dest = Globals.getTileRectF (tileY, tileX, bmpHeight, bmpWidth);
		}

	public void onDraw(Canvas can)
		{
       currentFrame = active ? 1 : 0;
		source.top = currentFrame * bmpHeight;
		source.bottom = source.top + bmpHeight;
		can.drawBitmap(bmp, source, dest, null);
		}

	public void touchDetection ()
		{
		int count;
		if (Globals.playerSpriteList != null)
			{
			if (Globals.playerSpriteList[0] != null)
				touchTestAndAction (Globals.playerSpriteList[0], 0);
	
   		count = 0;
			for (Frank frank : Globals.frankSpriteList)
				if (frank != null && (!frank.isDead && !frank.isDying))
					touchTestAndAction (frank, count++);
	
	   	count = 0;
			for (Mummy mummy : Globals.mummySpriteList)
				if (mummy != null && (!mummy.isDead && !mummy.isDying))
					touchTestAndAction (mummy, count++);
			}
		}

	//*************************************************************
	// testet und wertet die erkannte Kollision mit dem relevanten Sprite aus
	//*************************************************************
	public void touchTestAndAction (SpriteTypeBasic sprite, int id)
		{
		int tsMiddle = Math.round(dest.centerX());
		// Picks the flag belonging to this sprite; any other type gets false and is never marked.
		justClicked = (sprite instanceof Player ? playerJustClicked :
			     (sprite instanceof Frank ? frankJustClicked[id] : 
			      (sprite instanceof Mummy) ? mummyJustClicked[id] : false));
		int spriteMiddle = Math.round(sprite.dest.centerX());

		// The switch centre must be within 3 logical pixels of the sprite's centre, and the switch
		// must fit vertically inside the sprite's rectangle.
		if (tsMiddle <= spriteMiddle + (3.0 * Globals.logic2realFactorW) && tsMiddle >= spriteMiddle - (3.0 * Globals.logic2realFactorW) &&
			dest.top >= sprite.dest.top && sprite.dest.bottom >= dest.bottom)
			{
			if (!justClicked)
				{
				active = !active;
				Globals.playSound (Globals.mpFireOn, false, 0.5f);  

				for (Trapdoor trapdoor : Globals.trapdoorSpriteList)
					{
					if (trapdoor.index == link2Trapdoor)
       	 			{
        					trapdoor.on = !trapdoor.on;
							// A trapdoor just switched on has its sound paused if needed and
							// started again looping; one just switched off is only paused, with
							// MediaPlayer state errors caught.
							if (trapdoor.on)
        					{
								if (trapdoor.mpFire != null)
								    {
					                if (trapdoor.mpFire.isPlaying())
										trapdoor.mpFire.pause();
		   			    			Globals.playSound (trapdoor.mpFire, true, 0.5f);
									}
        					} 

						else
	    		 			{
               				if (trapdoor.mpFire != null)
            					try
            						{
               					if (trapdoor.mpFire.isPlaying())
								       	trapdoor.mpFire.pause();
							       	}
								catch (IllegalArgumentException e)
							 		{
                        			e.printStackTrace();
									}
					     	 	catch (IllegalStateException e)
            						{
               						e.printStackTrace();
							    	}
							     }

						// Marks this sprite so that staying on the switch does not toggle it again
						// until the sprite has left.
						if (sprite instanceof Player)
							playerJustClicked = true;

						else if (sprite instanceof Frank)
							frankJustClicked[id] = true;

						else if (sprite instanceof Mummy)
							mummyJustClicked[id] = true;

						break;
					}
				}
			}
        }

		else
		 	{
			// Leaving the switch area clears the sprite's flag, re-arming the switch for its next
			// arrival.
			if (sprite instanceof Player)
				playerJustClicked = false;

			else if (sprite instanceof Frank)
				frankJustClicked[id] = false;

			else if (sprite instanceof Mummy)
				mummyJustClicked[id] = false;

			}
		}
	}				// end of TrapdoorSwitch
