/*
 * Draws a doorway image cut from a 26-row strip; colorIndex picks the row. Frame size is
 * recomputed on every construction from the given bitmap. bmp, however, is static, so every
 * doorway draws whichever bitmap was passed to the most recently built doorway.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

public class Doorway extends DoorwayData implements C{
    //Member
    private static Bitmap bmp; //Grafik für Sprite

    //Konstanten
    private static final int BMP_ROWS = 26;                   //Anzahl der Zeilen des Arrays der Sprite-Grafiken

    //Konstruktor
    public Doorway(Bitmap bmap, int colorIndex, int x, int y){
        source  = new Rect();
        dest = new RectF();
        bmp     = bmap;
        int bmpWidth = bmp.getWidth();                       //Größe eines Frames aus der Grafik
        int bmpHeight = bmp.getHeight() / BMP_ROWS;
        source.left = 0;
        source.right = bmpWidth;
        // colorIndex selects the row, so only 0 to 25 stay inside the strip; for example, index 2
        // with 30-pixel rows starts at 60.
        source.top = colorIndex * bmpHeight;
        source.bottom = source.top + bmpHeight;

        dest = Globals.getTileRectF(y, x, bmpHeight, bmpWidth);

    }

    public void onDraw(Canvas canvas){
        canvas.drawBitmap(bmp, source, dest, null);
    }


}
