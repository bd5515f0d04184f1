package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

/**
 * Pipe.java
 */
public class Pipe extends PipeData implements C {
	// real rendered Bitmap
	private static Bitmap bmp;
	// static helpers 
	private static boolean firstCreate = true; 
	/**
	 * These statics are filled from the first Pipe only.
	 */
	private static int bmpWidth, bmpHeight;
	
	/**
	 * Constructor of Pipe-Object based on family-class PipeData
	 * @param bmp:				Bitmap of all pipe stuff
	 * @param pipeHeight:		logic height of pipe on actual playfield
	 * @param tileX:			tile-x-position of pipe on actual playfield
	 * @param tileY:			tile-y-position of pipe on actual playfield
	 */
	public Pipe (Bitmap bmp, int pipeHeight, int tileX, int tileY) {
		source = new Rect();
		dest = new RectF();
		this.pipeHeight = pipeHeight;
		// first creation of instance -> read static data including the cached bitmap itself
		if (firstCreate) {
			// Later Pipe instances ignore their bmp argument and draw this one.
			Pipe.bmp = bmp;
			bmpWidth = Pipe.bmp.getWidth();
			bmpHeight = Pipe.bmp.getHeight();
			firstCreate = false;
		}
		source.left   = 0;
		source.right  = bmpWidth;
		source.top    = 0;
		// The whole bitmap is the source and is stretched over a dest height of bmpHeight *
		// pipeHeight.
		source.bottom = bmpHeight;
		// shift by two logical units to the right and extend one unit down
		dest = Globals.getTileRectF(tileY, tileX, bmpHeight * pipeHeight, bmpWidth);
		dest.left   += Globals.logic2realFactorW * 2;
		dest.right  += Globals.logic2realFactorW * 2;
		// Only the bottom moves down, so the pipe grows one unit taller.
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
