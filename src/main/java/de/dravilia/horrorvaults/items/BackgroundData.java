package de.dravilia.horrorvaults.items;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Holds the source rectangle on the sheet, the target rectangle, and the final size. source and
 * dest can only be set from this package.
 */
public class BackgroundData 
{
	// rectangle from the big bitmap, reserved for preparing and later draw
	// more simply, variable pieces of the great background picture from sprite sheet
	// can be defined scale. from here-and-there to there-and-where,
	// this picture can be drawn on any position.
	Rect source;

	// reserved for later drawing, this is the rectangle to paint
	RectF dest;

	public int id;
	public int endW;			//next Width for a complete background
	public int endH;			//next Height for a complete background
	
}
