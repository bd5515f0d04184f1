package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

/**
 * Platform.java
 */
public class Platform extends PlatformData implements C {
	// color-depending part of the bitmap
	private static final int BMP_ROWS = 26;
	/**
	 * These statics are shared by all platforms and read from the first one only.
	 */
	private static Bitmap bmp;
	private static int bmpHeight, bmpPartWidth, bmpSmallPartWidth;
	private static boolean firstPlatform = true;
	private int width;
	private Rect sourceleft, sourceright;
	private RectF destleft, destright;

	/**
	 * Basic standard class to create platforms
	 * @param bmap
	 * @param colorIndex
	 * @param width
	 * @param x
	 * @param y
	 */
	public Platform (Bitmap bmap, int colorIndex, int width, int x, int y) {
		// limits
		source = new Rect();
		dest = new RectF();
		sourceleft = new Rect();
		destleft = new RectF();
		sourceright = new Rect();
		destright = new RectF();
		// wide of platform in number of tiles
		this.width = width;
		// static data to be read only once
		if (firstPlatform) {
			firstPlatform = false;
			// use the transferred bitmap
			bmp = bmap;
			bmpHeight = bmp.getHeight() / BMP_ROWS;
			bmpPartWidth = 8;	
			bmpSmallPartWidth = 10;
		}
		// adapt extra components
		sourceleft.top = source.top = sourceright.top = colorIndex * bmpHeight;
		// Each colour is one of 26 stacked rows, so colorIndex must be 0 to 25; e.g. index 3 with
		// 8-pixel rows gives top 24 and bottom 32.
		sourceleft.bottom = source.bottom = sourceright.bottom = sourceleft.top + bmpHeight;
		// normal case : frame-ends and center part
		if (width > 1) {
			// left frame
			sourceleft.left = 0;
			sourceleft.right = sourceleft.left + bmpPartWidth;
			// center part
			source.left = bmpPartWidth;
			// The centre spans width-2 parts; e.g. width 5 reads x 8 to 32.
			source.right = source.left + bmpPartWidth * (this.width - 2);
			// right frame
			sourceright.left = bmpPartWidth * 33; 
			sourceright.right = sourceright.left + bmpPartWidth;
			// calculate the 3 dest-areas (left, right and center, each of it based  on tile position)
			destleft    = Globals.getTileRectF(y, x, bmpHeight, bmpPartWidth);
			// The centre starts one tile right of x, and the right cap lands on the last tile.
			dest        = Globals.getTileRectF(y, x + 1, bmpHeight, (bmpPartWidth * (this.width - 2)));
			destright   = Globals.getTileRectF(y, (this.width - 1) + x, bmpHeight, bmpPartWidth);
		}
		else {
			// only center part
			source.left = bmpPartWidth * 34;
			source.right = source.left + bmpSmallPartWidth;
			dest = Globals.getTileRectF(y, x, bmpHeight, bmpSmallPartWidth);
		}
	}
	/**
	 * Standard method to be called from local game controller
	 * @param Canvas canvas
	 */
	public void onDraw(Canvas canvas) {
		// Caps are drawn only for platforms wider than one tile, in the order left, centre, right.
		if (width > 1) {
			canvas.drawBitmap(bmp, sourceleft, destleft, null);
		}
		canvas.drawBitmap(bmp, source, dest, null);
		if (width > 1) {
			canvas.drawBitmap(bmp, sourceright, destright, null);
		}
	}
}
