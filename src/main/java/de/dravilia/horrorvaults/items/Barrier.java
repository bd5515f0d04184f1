package de.dravilia.horrorvaults.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;
import de.dravilia.horrorvaults.R;

/**
 * A barrier that animates while on, plays a looping sound, pushes sprites out sideways, and kills
 * sprites that stand fully inside it.
 */
public class Barrier extends BarrierData implements C 
{
	public int index;
	public boolean on;
	
	/**
	 * Only ever cleared, so the sheet and tile size come from the first Barrier built in the
	 * process; bmap of later barriers is ignored.
	 */
	private static boolean firstBarrier = true;
	
	// these are the necessary barrierbitmap elements.
	// they pertain to all barriers of the level
	private static Bitmap bmp;			// reference to one given bitmap for ALL barriers

	// the layout picture contains a lot of tiles which are put together in one big figure,
	// every tile is separated from the others.
	// interesting SpriteSheet information is
	// number of columns and width and height of each picture
	private static final int BMP_COLUMNS = 7;		// anzahl der Picture tiles
	private static int bmpWidth;		// Spritesheet Picture(s) tile size
	private static int bmpHeight;		//
	private int currentFrame;				// animation frame
	/**
	 * While on, the frames cycle 0..4 (modulo 5); when off, onDraw always shows column 6.
	 */
	private final int maxFrameNoOn = BMP_COLUMNS - 2;
	private final int frameNoOff = BMP_COLUMNS - 1;
	private int framePause;
	public MediaPlayer mpTimeBarrier;
	
	// constructor for barrier
	public Barrier(Bitmap bmap, boolean active, int linkID, int column, int row, int id, Context context) 
	{
    	
		// get the tile figure from the picture sprite sheet
		// mind: left should be inclusive, right exclusive
		// tile is bmpWidth x bmpHeight in size
		// the right position for the figure on the screen is left,bottom
		this.source = new Rect();
		this.dest = new RectF();
		this.index = id;
		this.link2Switch = linkID;
		this.on = active;
		
		// presets
		this.currentFrame = on==true ? 0 : this.frameNoOff;
		this.framePause = 0;
		
		if (firstBarrier)
		{
			firstBarrier = false;
			
			bmp = bmap;
			
			// ascertain the width and height of a single tile in the complete set of barrier sprites
			bmpWidth = bmp.getWidth() / BMP_COLUMNS;	// width of one barrier frame
			bmpHeight = bmp.getHeight();		// height of one barrier frame 	
		}
		
		// start the looping barrier sound
		this.mpTimeBarrier = MediaPlayer.create(context, R.raw.sound_barriere);
		// Every barrier owns its own player and starts its loop at half volume when built, whether
		// it is on or off.
		Globals.playSound(this.mpTimeBarrier, true, 0.5f);
		
		// preset Frame of Sprite sheet
		this.source.left = this.currentFrame * bmpWidth;
		this.source.right = this.source.left + bmpWidth;
	    this.source.top = 0;
	    this.source.bottom = this.source.top + bmpHeight;
	    
	    this.dest = Globals.getTileRectF(row, column, bmpHeight, bmpWidth);	    
	}
	
	// draw the figure
	// another rectangle is used for this purpose
	public void onDraw(Canvas canvas) 
	{   

		if (on)
		{
			// framePause is counted up on every draw while the barrier is 'on',
			// then the animation picture changes.
			if (++framePause > 0)
			{
				// framePause starts at 0 and only grows, so the frame advances on every draw until
				// the int overflows.
				this.currentFrame = ++this.currentFrame % this.maxFrameNoOn;//muss increment sein, da anderer Wert für Blinken
			}	
		}
		else
		{
			this.currentFrame = this.frameNoOff;
		}
		// Only the horizontal position on the sheet changes; top and bottom stay as set in the
		// constructor.
		this.source.left = this.currentFrame * bmpWidth;
		this.source.right = this.source.left + bmpWidth;
		canvas.drawBitmap(bmp, this.source, this.dest, null);
	}

    public void touchDetection()
	{
    	// test only when barrier is ON
    	// when it's OFF don't hurt any one
    	//
		if (on) 
		{		
			// Only the first entry of the player list is tested.
			if (Globals.playerSpriteList != null)
				if (Globals.playerSpriteList[0] !=null)
					touchTestAndAction(Globals.playerSpriteList[0]);
			// test nun alle Hinweise auf die Frank Arrays. Sind sie nicht null, dann prüfe sie doch bitte auf
			// Treffer mit der Barriere
			if (Globals.frankSpriteList != null)
				for (Frank aktSprite : Globals.frankSpriteList)
				{
					if (aktSprite != null) 
						touchTestAndAction(aktSprite);	
				}

			// test nun alle Hinweise auf die Mummy Arrays. Sind sie nicht null, dann prüfe sie doch bitte auf
			// Treffer mit der Barriere
			if (Globals.mummySpriteList != null)
				for (Mummy aktSprite : Globals.mummySpriteList)
				{
					if (aktSprite != null) 
						touchTestAndAction(aktSprite);	
				}

			// test nun alle Hinweise auf die Dwarf Arrays. Sind sie nicht null, dann prüfe sie doch bitte auf
			// Treffer mit der Barriere
			if (Globals.dwarfSpriteList != null)
				for (Dwarf aktSprite : Globals.dwarfSpriteList)
				{
					if (aktSprite != null) 
						touchTestAndAction(aktSprite);						
				}	
			if (Globals.knightSpriteList != null)
				for (Knight aktSprite : Globals.knightSpriteList)
				{
					if (aktSprite != null) 
						touchTestAndAction(aktSprite);						
				}	
		}	
	}		// Ende public void touchDetection			
		        
    /**
     * Uses the sprite's collision box, shrunk by collLeft, collRight and collBottom. Only sprites
     * whose bottom lies in the barrier's vertical span count (top exclusive, bottom inclusive).
     */
    void touchTestAndAction(SpriteTypeBasic aktPlayer)
    {
		int left = Math.round(aktPlayer.dest.left+aktPlayer.collLeft);
		int right = Math.round(aktPlayer.dest.right-aktPlayer.collRight);
		int bottom = Math.round(aktPlayer.dest.bottom-aktPlayer.collBottom);
		int d;

		if (this.dest.top < bottom && bottom <= this.dest.bottom)
		{// lasse es raus, wenn dort kein Monster existiert
		// 		Verschiebe das Monster nach Rechts oder Links
		//befindet es sich im halben Totalbereich, dann räume das Monster weg (anderes Bild und töte es nach einiger Zeit)
		//		wenn Monster.left zwischen dest.left und dest.right ist

// Wings right side
			if (left < this.dest.right && this.dest.right < right)
			{// the right side of the barrier lies inside the sprite
				// move right
				d = Math.round(this.dest.right-left);
				// Pushed right by the overlap. Example: barrier right at 200 and sprite left at
				// 190 moves the sprite 10. A sprite wider than the barrier is caught here first,
				// so it goes right.
				aktPlayer.dest.left += d;
				aktPlayer.dest.right += d;
			}

			else if (left < this.dest.left && this.dest.left < right)
			{
				// move left
				d = Math.round(right-this.dest.left);
				// Pushed left by the overlap between the sprite's right side and the barrier's
				// left side.
				aktPlayer.dest.left -= d;
				aktPlayer.dest.right -= d;
			}
// Entire inside
			else if (left>=this.dest.left && right <= this.dest.right)
			{// The sprite is completely inside the barrier
				// let it die with the matching dying animation
				int startRow = 4, startCol = 0, endCol = 7;	
				
				// set parameters for dying animation
				if (aktPlayer instanceof Player) {	
					startRow = 4; startCol = 0; endCol = 7;
					}
				else if (aktPlayer instanceof Mummy) {
					startRow = 2; startCol = 8; endCol = 13;
					}
				else if (aktPlayer instanceof Frank) {
					startRow = 4; startCol = 0; endCol = 8;
					}
				else if (aktPlayer instanceof Knight) {
					startRow = 4; startCol = 0; endCol = 8;
					}
				else if (aktPlayer instanceof Dwarf) {
					startRow = 4; startCol = 0; endCol = 7;
					}
					
				// The default values match Player; any other type not listed dies with those same
				// values.
				aktPlayer.dies(aktPlayer, startRow, startCol, endCol);
			}
		}
    }
}
