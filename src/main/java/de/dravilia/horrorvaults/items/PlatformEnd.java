package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

/**
 * PlatformEnd.java
 */
public class PlatformEnd extends PlatformData implements C {
	// color-depending part of the bitmap
	private static final int BMP_ROWS = 26;
	private static Bitmap bmp;
	private static int bmpWidth, bmpHeight, bmpPartWidth;
	/**
	 * Its own first-instance flag, separate from Platform, so each class reads its own bitmap
	 * once.
	 */
	private static boolean firstPlatform = true;
	private Rect sourceLeft = new Rect(), sourceRight = new Rect(), sourceMiddle = new Rect();
	private int end;

	/**
	 * end selects the piece: -1 left, 0 middle, 1 right; other values draw nothing.
	 */
	public PlatformEnd (Bitmap bmap, int colorIndex, int width, int x, int y, int end) {
		// template
		dest = new RectF();
		tileWidth = width;
		this.end = end;
		// static data to be read only once
		if (firstPlatform) {
			firstPlatform = false;
			// use the transferred bitmap
			bmp = bmap;
			bmpWidth = bmp.getWidth();
			bmpHeight = bmp.getHeight() / BMP_ROWS;
			bmpPartWidth = 8;		
		}
		sourceLeft.left = 0;
		sourceLeft.right = sourceLeft.left + bmpPartWidth;
		// The middle starts half a part inside the left end: 8 - 4 = 4.
		sourceMiddle.left = sourceLeft.right - ( bmpPartWidth >> 1 );
		// e.g. width 4 spans x 4 to 36.
		sourceMiddle.right = sourceMiddle.left + bmpPartWidth * width;
		// The right end is the last 8 pixels of the sheet.
		sourceRight.left = bmpWidth - bmpPartWidth;
		sourceRight.right = sourceRight.left + bmpPartWidth;
		// adapt extra components
		sourceRight.top = sourceMiddle.top = sourceLeft.top = colorIndex * bmpHeight;
		sourceRight.bottom = sourceMiddle.bottom = sourceLeft.bottom = sourceRight.top + bmpHeight;
		// calculate the dest-area based on tile position
		dest = Globals.getTileRectF(y, x, bmpHeight, bmpPartWidth * width);
		// special : floor is shifted :(
		if (this.end > 0) {
			// A positive end moves the piece 8 units right without changing its width.
			dest.left += 8;
			dest.right += 8;
		}
	}

	public void onDraw(Canvas canvas) {
		switch (end) {
		// left end
		case -1:
			canvas.drawBitmap(bmp, sourceLeft, dest, null);
		break;
		// middle part
		case 0:
			canvas.drawBitmap(bmp, sourceMiddle, dest, null);
		break;
		// right end
		case 1:
			canvas.drawBitmap(bmp, sourceRight, dest, null);
		break;
		}
	}
}
