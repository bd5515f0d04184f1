/*
 * Draws a collectible key and gives it to the first player when that player reaches it. Each key
 * picks its sheet row by color. The frame size is measured only by the first Key ever constructed,
 * while every constructor replaces the shared bitmap. On pickup, touchDetection sets
 * Globals.key[0][color], clears active and plays the key sound. onDraw hides the key once either
 * of the first two has happened.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

public class Key extends KeyData implements C {

    private static final int     BMP_ROWS            = 26;

    private static Bitmap        bmp;
    private static int           bmpWidth;
    private static int           bmpHeight;

    private static boolean       firstKey            = true;

    /**
     * This field hides KeyData.active, so code inside Key uses this one, while code holding a
     * KeyData reference sees the inherited field.
     */
    public boolean active;

    public Key(Bitmap bmap, int keyColor, int posX, int posY, boolean active) {
        source = new Rect();
        dest = new RectF();

        color = keyColor;
        int animType = keyColor;

        bmp = bmap;
        this.active = active;

        if (firstKey) {
            bmpWidth = bmp.getWidth();
            bmpHeight = bmp.getHeight() / BMP_ROWS;
            firstKey = false;
        }

        source.left = 0;
        source.right = source.left + bmpWidth;
        // Example: a 520-pixel-high sheet gives 20-pixel rows, so color 3 reads rows 60 to 80.
        source.top = bmpHeight * animType;
        source.bottom = source.top + bmpHeight;

        dest = Globals.getTileRectF(posY, posX, bmpHeight, bmpWidth);

    }


    public void onDraw(Canvas canvas) {
        if(active && !Globals.key[0][color]) canvas.drawBitmap(bmp, source, dest, null);
    }


    public void touchDetection() {
        if (active) {
            if (Globals.playerSpriteList != null && Globals.playerSpriteList[0] != null) {
                Player player = Globals.playerSpriteList[0];
                touchTestAndAction(player);
            }
        }
    }

    void touchTestAndAction(Player player){
        int xCenter = Math.round(player.dest.centerX());
        // Pickup needs the player's horizontal center within the key's span, and the key's top and
        // bottom both inside the player's vertical extent.
        if (dest.left <= xCenter && xCenter <= dest.right) {
            if (dest.top >= player.dest.top && player.dest.bottom >= dest.bottom ) {
                Globals.key[0][color] = true;
                active = false;
                Globals.playSound(Globals.mpKey, false, 0.5f);
            }
        }
    }

} // end class Key
