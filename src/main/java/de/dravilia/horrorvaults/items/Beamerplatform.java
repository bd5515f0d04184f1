package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

/**
 * A platform under a beamer. Its frames are stacked in rows, unlike the columns Beamer uses.
 */
public class Beamerplatform extends BeamerplatformData implements C 
{
	/**
	 * Only cleared, so the sheet and row height come from the first platform built; later bitmaps
	 * are ignored.
	 */
	private static boolean firstPlatform = true;
	
	// these are the necessary beamerplatform bitmap elements.
	// they pertain to all beamerplatform bitmaps of the level
	private static Bitmap bmp;			// reference to one given bitmap for ALL platforms

	// the layout picture contains a bitmapNumber of tiles which are put together in one big figure,
	// every tile is separated from the others.
	// interesting SpriteSheet information is
	// number of rows and width and height of each picture
	private static final int BMP_ROWS = 26;		// countRow of Spritesheet Picture tiles
	private static int bmpWidth;		// Spritesheet Picture(s) tile size
	private static int bmpHeight;		//
	public int index;
	public int currentFrame;			// picture
	
	// constructor for beamerplatform
	public Beamerplatform(Bitmap bmap, int colorIndex, int column, int row, int id) 
	{

		// get the tile figure from the picture sprite sheet
		// mind: left should be inclusive, right exclusive
		// tile is bmpWidth x bmpHeight in size (variable)
		this.source = new Rect();
		this.dest = new RectF();
		
		this.index = id;
		
		// current frame
		this.currentFrame = colorIndex;
		
		if (firstPlatform)
		{
			firstPlatform = false;
			// set reference to the picture list for ALL platforms
			bmp = bmap;
			// ascertain the width and height of a single tile in the complete set of platform sprites
			bmpWidth = bmp.getWidth();			 // width of one platform
			// Example: a sheet 2600 px tall gives 100 px rows, so colorIndex 3 uses source y
			// 300..400. colorIndex must be 0..25.
			bmpHeight = bmp.getHeight() / BMP_ROWS;  // height of one platform 			
		}
		
		// preset Frame of Sprite sheet
		this.source.left = 0;
		this.source.right = bmpWidth;
	    this.source.top = this.currentFrame * bmpHeight;
	    this.source.bottom = this.source.top + bmpHeight;

	    // The source is fixed here; onDraw never changes the frame.
	    this.dest = Globals.getTileRectF(row, column, bmpHeight, bmpWidth);
	    	    
	}
	
	// draw the figure
	public void onDraw(Canvas canvas) 
	{  
		canvas.drawBitmap(bmp, this.source, this.dest, null);
	} 	

}
