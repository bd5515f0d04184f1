/*
 * A lever that toggles up to three linked electro hazards. The constructor sets the lever frame
 * from active and builds a touch area: the tile rectangle shrunk by three density pixels on every
 * side. touchTestAndAction flips the lever only when the swipe direction fits the current frame
 * and the player's rectangle fully contains the touch area. Flipping inverts active, each linked
 * electro's on flag, and that electro's sound. onDraw derives the shown frame from active on every
 * draw.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

public class ElectroSwitch extends ElectroSwitchData implements C{
    //Member
    private static Bitmap bmp; //Grafik für Sprite
    private static int bmpWidth, bmpHeight;                       //Größe eines Frames aus der Grafik
    private int currentFrame;
    /**
     * The tile rectangle shrunk on every side; the player must cover it completely to reach the
     * lever.
     */
    RectF touchArea;

    private static boolean firstElectroSwitch = true;

    //Konstanten
    private static final int BMP_ROWS = 2;                          //Anzahl der Zeilen des Arrays der Sprite-Grafiken
    private static final int FRAME_UP   = 0;
    private static final int FRAME_DOWN = 1;

    //Konstruktor
    public ElectroSwitch(Bitmap bmap, int x, int y, int[] link2Electro, boolean active){
        source = new Rect();
        this.dest = new RectF();
        this.link2Electro = link2Electro;
        currentFrame = FRAME_UP;

        if (firstElectroSwitch) {
            firstElectroSwitch = false;
            bmp = bmap;
            bmpWidth = bmp.getWidth();
            bmpHeight = bmp.getHeight() / BMP_ROWS;
        }
        // An active lever shows the up frame (row 0); an inactive one shows the down frame (row
        // 1).
        currentFrame = active ? FRAME_UP : FRAME_DOWN;
        source.left = 0;
        source.right = bmpWidth;
        source.top = currentFrame * bmpHeight;
        source.bottom = source.top + bmpHeight;
        this.active = active;

        dest = Globals.getTileRectF(y, x, bmpHeight, bmpWidth);
        // The density times 3 is truncated to whole pixels; at density 2.0 the inset is 6, so a
        // 48-pixel tile leaves a 36-pixel touch area.
        int OFFSET = (int) (Globals.density * 3.0f);
        touchArea = new RectF(dest);
        touchArea.inset(OFFSET, OFFSET);

    }
    public void onDraw(Canvas canvas){
        // The frame is recomputed on every draw, so a change to active shows on the next frame.
        currentFrame = active ? FRAME_UP : FRAME_DOWN;
        source.top = currentFrame * bmpHeight;
        source.bottom = source.top + bmpHeight;
        canvas.drawBitmap(bmp, source, dest, null);
    }

    public void touchDetection() {
        if (Globals.playerSpriteList != null) {
            if (Globals.playerSpriteList[0] != null) {
                touchTestAndAction(Globals.playerSpriteList[0]);
            }
        }
    }

    void touchTestAndAction(Player player) {
        // Hebel nur per Wischgeste nach oben (MOVE_UP_LONG) bzw. unten (MOVE_DOWN_LONG) umlegbar
        if (((Globals.direction == MOVE_UP_LONG) && (currentFrame == FRAME_DOWN)) ||
            ((Globals.direction == MOVE_DOWN_LONG) && (currentFrame == FRAME_UP))) {
            if (player.dest.contains(touchArea)) {
                Globals.playSound(Globals.mpElectroSwitch, false, .5f);
                active = !active;
                // electroSpriteList is iterated without a null check, so it must exist whenever a
                // lever can be flipped.
                for (Electro electro :Globals.electroSpriteList) {
                    if (electro != null) {
                        // Exactly three link slots are compared, so link2Electro needs at least
                        // three entries; the break after a match means an electro listed twice is
                        // toggled only once.
                        for (int i = 0; i < 3; i++) {
                            if (electro.elementId == link2Electro[i]) {
                                electro.on = !electro.on;
                                if (electro.on) {
                                    if  (electro.mpElectro != null && !electro.mpElectro.isPlaying()) {
                                        Globals.playSound(electro.mpElectro, true, .5f);
                                    }
                                } else {
                                    if (electro.mpElectro != null && electro.mpElectro.isPlaying()) {
                                        electro.mpElectro.pause();
                                    }
                                }
                                // klick is cleared for each electro that is toggled, consuming the
                                // tap.
                                Globals.klick = false;
                                break;
                            }
                        }
                    }
                }
            }
        }

    }
}
