package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

/**
 * Teleporter. currentFrame is both the displayed frame and the target handed to Globals.beam; the
 * player can cycle it with up and down.
 */
public class Beamer extends BeamerData implements C  
{

	private static boolean firstBeamer = true;		// for the static picture reference to be set only once
	/**
	 * anz must be above 0 before up or down is used, or the modulo divides by zero.
	 */
	public static int anz;
	private long startTime;
	public static int nr = 0;
	public int index;
	/**
	 * The bit 1L<<id is a long, so ids must stay below 64.
	 */
	public int id;
	
	// these are the necessary beamer bitmap elements.
	// they pertain to all beamer bitmaps of the level
	private static Bitmap bmp;			// reference to one given bitmap for ALL beamers

	// the layout picture contains a bitmapNumber of tiles which are put together in one big figure,
	// every tile is separated from the others.
	// interesting SpriteSheet information is
	// number of columns and width and height of each picture
	private static final int BMP_COLUMNS = 26;		// Spritesheet Picture(s) tile size
	private static int bmpWidth;		//
	private static int bmpHeight;		//
	public int currentFrame;				// animation frame
	
	// constructor for beamer
	public Beamer(Bitmap bmap, int colorIndex, int column, int row, int id) 
	{
    	
		// get the tile figure from the picture sprite sheet
		// mind: left should be inclusive, right exclusive
		// tile is bmpWidth x bmpHeight in size (variable)
		
		this.source = new Rect();
		this.dest = new RectF();
		
		this.index = id;
		this.elementId = id;
		
		// current frame
		this.currentFrame = colorIndex;
		// running number of this beamer, used as its bit in Globals.beamerReached
		this.id = nr++;
		if (firstBeamer)
		{
			firstBeamer = false;
			// set reference to the picture list for ALL beamers
			bmp = bmap;
			// ascertain the width and height of a single tile in the complete set of beamer sprites
			bmpWidth = bmp.getWidth() / BMP_COLUMNS;	// width of one beamer
			bmpHeight = bmp.getHeight();				// height of one beamer 			
		}
		
		// preset Frame of Sprite sheet
		this.source.left = this.currentFrame * bmpWidth;
		this.source.right = this.source.left + bmpWidth;
	    this.source.top = 0;
	    this.source.bottom = bmpHeight;
	    
	    this.dest = Globals.getTileRectF(row, column, bmpHeight, bmpWidth);
	    // The bottom is extended by Globals.logic2realFactorH, which enlarges the area that
	    // isTouched tests.
	    this.dest.bottom += Globals.logic2realFactorH;
	    
		// Set at construction, so the first switch of the target also waits 500 ms.
		this.startTime = System.currentTimeMillis();
	}

	public void onDraw(Canvas canvas) 
	{

		this.source.left = this.currentFrame * bmpWidth;
		this.source.right = this.source.left + bmpWidth;

		canvas.drawBitmap(bmp, this.source, this.dest, null);
	}
	
    public void touchDetection()
    {
   
    	//Beamer
    	if (Globals.playerSpriteList != null)
			if (Globals.playerSpriteList[0] !=null)
				touchDetected(Globals.playerSpriteList[0]);		
    	
    	//Beamer = Dwarf
    	
		if (Globals.dwarfSpriteList != null)
			for (Dwarf aktSprite : Globals.dwarfSpriteList)
			{
				if (aktSprite != null) 
					touchTestAndAction(aktSprite);	
			}	

    }
    // touch handling of the beamer for the player:
    // blocks the player's movement while on the beamer, beams on a klick
    // and switches the beamer target with up and down
    //    
    public void touchDetected(Player aktPlayer)
    {
    	
		if (isTouched(aktPlayer))
		{// player is touched by beamer
			// Movement stays blocked while the player's centre is on any beamer.
			Globals.PlayermoveEnabled = false;
			if (Globals.klick)
			{
			// with a klick on the beamer, you get jumped to his informational destination
			//
				Globals.beamerReached = 0;
				// All beamer bits are cleared before the jump, so the next miss can re-enable
				// movement.
				Globals.beam(this.currentFrame, aktPlayer);
			}
			else 
			{// while you walk over a beamer, you can manually toggling the beamer through the levels with up and down.
			// to enable this feature, define another timeframe (500ms), while the key is pressed down so that the beamer
			// then selects the further beamer level.
					if ((Globals.direction == MOVE_UP || Globals.direction == MOVE_UP_LONG ||
						 Globals.direction == MOVE_DOWN ||	Globals.direction == MOVE_DOWN_LONG))
					{
						// Holding the key switches the target once every 500 ms at most.
						if (System.currentTimeMillis() - this.startTime>= 500)
						{
							this.startTime = System.currentTimeMillis();
							if (Globals.direction == MOVE_UP || Globals.direction == MOVE_UP_LONG)
							{
								++this.currentFrame;
								// Wraps forward. Example: anz 4 turns frame 3 into 0.
								this.currentFrame = this.currentFrame % Beamer.anz;
									Globals.playSound(Globals.mpBeamerUp, false, 0.5f);
							}
							else
							{//  you can say, that this selection of "next beamer" is very "fast", when many beamers are
							// arranged tight.
									Globals.playSound(Globals.mpBeamerDown, false, 0.5f);
									--this.currentFrame; 
									// Wraps backward: from 0 it goes to anz - 1.
									if (this.currentFrame < 0)
										this.currentFrame = Beamer.anz - 1;
							}		
						}
					}
				
			}
		}
		else
		{ // Player ist nicht berührt. Erst wenn kein Beamer mehr ein Bit in beamerReached gesetzt hat,
			// darf der Player wieder moven.
			if (Globals.beamerReached == 0) Globals.PlayermoveEnabled = true; 			 
			
		}
    }
	
	/**
	 * Dwarfs are beamed on contact alone, without any klick.
	 */
	public void touchTestAndAction(SpriteTypeBasic aktPlayer)
	{
		if (isTouched(aktPlayer))
		{// No problem to "beam away" a dwarf, when he touches the Beamer
			if (aktPlayer instanceof Player || aktPlayer instanceof Dwarf)
			Globals.beam(this.currentFrame, aktPlayer);
		}
	}
		
  	/**
  	 * Called for the player and for each dwarf; only the player sets or clears this beamer's bit.
  	 */
  	public boolean isTouched(SpriteTypeBasic aktPlayer)
  	{
  		boolean touched = false;
  		
  		// Other sprite types never count as touching and leave beamerReached unchanged.
  		if (aktPlayer instanceof Player || aktPlayer instanceof Dwarf)
  		{
  			// the sprite counts as touching when its central point lies inside the beamer
			if (this.dest.contains(aktPlayer.dest.centerX(), aktPlayer.dest.centerY()))
	  		{
	  			if (aktPlayer instanceof Player) Globals.beamerReached |= 1L<<id;	// switch the bit of the current beamer on in beamerReached
	  			touched = true;
	  		}
			else if (aktPlayer instanceof Player)
			{	// switch the bit of the current beamer off in beamerReached
		  			long hilf=0;
		  			hilf |= 1L<<id;				// a) set this beamer bit on 
		  			// XOR with all ones inverts the mask and clears only this beamer's bit.
		  			// Example: id 2 gives ...11111011.
		  			Globals.beamerReached &= (hilf ^ 0xFFFFFFFFFFFFFFFFL);		// b) invert it and combine with the total bit combination "and"
			}
    	}
		return touched;
	}
	
}
