/*
 * Draws a door frame from a single-image bitmap on one tile. The constructor takes the whole
 * bitmap as its source rectangle and places it with Globals.getTileRectF. It then stretches the
 * bottom of the target rectangle by one logical-to-screen height unit, so the frame is drawn
 * slightly taller than the tile rectangle.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

public class Doorframe extends DoorframeData implements C{
    //Member
    private static Bitmap bmp; //Grafik für Sprite
    /**
     * Static size taken from the first frame's bitmap and reused for every later door frame.
     */
    private static int bmpWidth, bmpHeight;                       //Größe eines Frames aus der Grafik

    private static boolean firstDoorframe = true;

    //Konstruktor
    public Doorframe(Bitmap bmap, int x, int y){
        source  = new Rect();
        dest = new RectF();
        bmp     = bmap;

        if (firstDoorframe) {
            bmpWidth = bmp.getWidth();
            bmpHeight = bmp.getHeight();
            firstDoorframe = false;
        }
        source.left = 0;
        source.right = source.left + bmpWidth;
        source.top = 0;
        source.bottom = source.top + bmpHeight;

        dest = Globals.getTileRectF(y, x, bmpHeight, bmpWidth);
        // Adds Globals.logic2realFactorH to the bottom edge, so the drawn image extends one scaled
        // logical unit below the tile rectangle.
        this.dest.bottom += Globals.logic2realFactorH;
    }

    public void onDraw(Canvas canvas){
        canvas.drawBitmap(bmp, source, dest, null);
    }


}
