package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

/**
 * Ladder.java
 */
public class Ladder extends LadderData implements C {
	// real rendered Bitmap
	private static Bitmap bmp;
	// static helpers 
	private static boolean firstCreate = true; 
	/**
	 * These statics are filled from the first Ladder only.
	 */
	private static int bmpWidth;
	
	/**
	 * Constructor of Ladder-Object based on family-class LadderData
	 * @param bmp:				Bitmap of all ladder stuff
	 * @param ladderHeight:		logic height of ladder on actual playfield
	 * @param tileX:			tile-x-position of ladder on actual playfield
	 * @param tileY:			tile-y-position of ladder on actual playfield
	 */
	public Ladder (Bitmap bmp, int ladderHeight, int tileX, int tileY) {
		// height of one ladder tile in bitmap pixels
		int tileHeight = 8;
		source = new Rect();
		dest = new RectF();
		this.ladderHeight = ladderHeight;
		// first creation of instance -> read static data including the cached bitmap itself
		if (firstCreate) {
			// Later Ladder instances ignore their bmp argument and draw this one.
			Ladder.bmp = bmp;
			bmpWidth = Ladder.bmp.getWidth();
			firstCreate = false;
		}
		source.left   = 0;
		source.right  = bmpWidth;
		source.top    = 0;
		// Eight bitmap pixels per ladder tile; e.g. a ladder height of 5 reads the top 40 rows.
		source.bottom = ladderHeight * tileHeight;
		// shift by one logical unit to the right and down
		dest = Globals.getTileRectF(tileY, tileX, ladderHeight * tileHeight, bmpWidth);
		// Both edges move by the same amount, so width and height stay unchanged.
		dest.left   += Globals.logic2realFactorW;
		dest.right  += Globals.logic2realFactorW;
		dest.top    += Globals.logic2realFactorH;
		dest.bottom += Globals.logic2realFactorH;
	}

	/**
	 * Standard method to be called from local game controller
	 * @param Canvas canvas
	 */
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(bmp, source, dest, null);
	}
}
