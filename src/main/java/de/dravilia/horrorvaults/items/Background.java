package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

/**
 * Builds one screen-sized bitmap by repeating one column of the sprite sheet and stores it in
 * Globals.backgroundPicture.
 */
public class Background extends BackgroundData implements C  
{

	// the layout picture contains a lot of tiles which are put together in one big figure,
	// every tile is separated from the others.
	// interesting SpriteSheet information is
	// number of columns and width and height of each picture
	private static final int BMP_COLUMNS = 35;		// anzahl der Picture tiles
	
	// constructor for the complete background image for the game level.
	public Background(Bitmap bmap, int backgroundId) 
	{
    	
		// ascertain the width and height of a single tile in one given pixel size
		int bmpWidth = bmap.getWidth() / BMP_COLUMNS;
		int bmpHeight = bmap.getHeight();
				
		// get background id
		this.id = backgroundId;
		// Side effect: the chosen background number is also published globally.
		Globals.backgroundNo = backgroundId;

    	// get the tile figure from the picture tile set
		// mind: left should be inclusive, right exclusive
		// tile is bmpWidth x bmpHeight in size (in pixels defined by source picture)
		this.source = new Rect();
		this.dest = new RectF();
		
		// backgroundId picks the column and must be 0..34. Example: a sheet 3500 px wide gives 100
		// px tiles, so id 3 uses source x 300..400.
		this.source.left = backgroundId * bmpWidth;
		this.source.right = this.source.left + bmpWidth;
	    this.source.top = 0;
	    this.source.bottom = this.source.top + bmpHeight;
	    
	    // set fit for tiles as one divided by 8
	    // to get a snug fit here, as already the supplied SpriteSheet fits good
	    double tHeight;
	    double tWidth;
	    // Drawn tile size is the factor times one eighth of the tile, with the shift truncating.
	    // Example: 100 px and factor 2 give 12 * 2 = 24 px.
	    tHeight = Globals.tileFactorH * (bmpHeight>>3);
	    tWidth  = Globals.tileFactorW * (bmpWidth>>3);
	    
	    // calculate next height and width for one background
	    int h;
	    int w;
	    h = Globals.screenHeight;
	    w = Globals.screenWidth;
	    
	    // set the endHeight and endWidth for the whole screen filled background
	    this.endH = h;
	    this.endW = w;
	    
		Bitmap.Config conf = bmap.getConfig(); 	// see other conf types
		// getConfig() can return null for bitmaps with a non-public format; createBitmap needs a
		// real config.
		if (conf == null) 
			conf = Bitmap.Config.ARGB_8888;		// see other conf types
		Bitmap bmp = Bitmap.createBitmap(w, h, conf); // this creates a MUTABLE bitmap
	    Canvas newCanvas = new Canvas(bmp);
 
	    // draw the whole endless background
		for (int z = 0; z < h; z=(int)(z+tHeight)) {
			// tHeight and tWidth must be at least 1, or the casts leave z or s unchanged and the
			// loops never end. Tiles at the right and bottom edges may reach past the bitmap and
			// are clipped.
			for (int s = 0; s < w; s=(int)(s+tWidth)) {
		        dest.top = z;
		        dest.bottom = (int) (z + tHeight);
		        dest.left = s;
		        dest.right = (int) (s + tWidth);
				newCanvas.drawBitmap(bmap, source, dest, null);
			}
		}
		Globals.backgroundPicture = bmp;    	

	}
	
	// draw the prepared background picture at the top left corner
	public void onDraw(Canvas canvas) 
	{  
		canvas.drawBitmap(Globals.backgroundPicture, 0, 0, null);
	}
		
}
