package de.dravilia.horrorvaults.items;

import android.graphics.Rect;
import android.graphics.RectF;

//**************************************************************
//**************************************************************
public class StandardItemData 
	{	
	/**
	 * dest is in device pixels, source is in bitmap pixels, and tileX/tileY are level tile
	 * coordinates.
	 */
	public RectF	dest;			// Destination-Rect (Pixel im Gerät)
	public Rect    source;			// Source-Rect (Pixel im Grafikobjekt)
	public int 		elementId;		// interne ID des Elements
	public int 		roomNo;		// Nr. des Raumes, in dem das Bild ist

	public int 		tileX;			// X-Pos im Leveldesign (Tile-koord)
	public int 		tileY;			// Y-Pos im Leveldesign (Tile-koord)

	public boolean  status;
	}
