/*
 * An electric hazard that flickers while on and kills sprites that touch it. The constructor
 * creates this object's sound, starts it right away if on is true, and on the first construction
 * stores a bitmap and frame data shared by every instance. onDraw picks a random lit frame on
 * about half of the draws, or shows the last column while off. touchDetection tests the player and
 * every living Frank, Mummy, Dwarf, Knight and Ghost, and touchTestAndAction starts a
 * type-specific death through dies; ghosts are only logged. ElectroSwitch toggles on and the
 * sound.
 */
package de.dravilia.horrorvaults.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.Log;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;
import de.dravilia.horrorvaults.R;

import java.util.Random;

public class Electro extends ElectroData implements C{
    //Member
    private static Bitmap bmp; //Grafik für Sprite
    private static int bmpWidth, bmpHeight;                       //Größe eines Frames aus der Grafik
    /**
     * With 15 columns the off frame is column 14, and the lit frames are 0 to 13 (maxFrameNoOn).
     */
    private static int frameNoOff;                                //Frame fuer ausgeschalteten Strom
    private static int maxFrameNoOn;
    private Random rnd;
    private int currentFrame;

    private static boolean firstElectro = true;
    public MediaPlayer mpElectro;

    //Konstanten
    private static final int BMP_COLUMNS = 15;                    //Anzahl der Spalten des Arrays der Sprite-Grafiken

    //Konstruktor
    public Electro(Bitmap bmap, boolean on, int x, int y, int elementId, Context context){
        source  = new Rect();
        dest = new RectF();
        this.elementId = elementId;
        // Each instance creates its own MediaPlayer, which ElectroSwitch later starts or pauses.
        mpElectro = MediaPlayer.create(context, R.raw.sound_electro);
        this.on = on;
        if (on) {
            Globals.playSound(mpElectro, true, .5f);
        }
        rnd = new Random();
        // Only the first bitmap is kept; later bitmaps passed to the constructor are ignored.
        if (firstElectro) {
            firstElectro = false;
            bmp = bmap;
            bmpWidth = bmp.getWidth() / BMP_COLUMNS;
            bmpHeight = bmp.getHeight();
            frameNoOff = BMP_COLUMNS - 1;
            maxFrameNoOn = frameNoOff - 1;
        }
        // The initial frame is 0 when on and the off frame (14) when off.
        currentFrame = on ? 0 : frameNoOff;
        source.left = currentFrame * bmpWidth;
        source.right = source.left + bmpWidth;
        source.top = 0;
        source.bottom = source.top + bmpHeight;

        dest = Globals.getTileRectF(y, x, bmpHeight, bmpWidth);
    }

    public void onDraw(Canvas canvas){
        if (on) {
            // About half of the draws (nextInt(10) gives 5 to 9) pick a new frame;
            // nextInt(maxFrameNoOn + 1) yields 0 to maxFrameNoOn.
            if (rnd.nextInt(10) > 4) {
                currentFrame = rnd.nextInt(maxFrameNoOn + 1);
            }
        } else {
            currentFrame = frameNoOff;
        }
        source.left = currentFrame * bmpWidth;
        source.right = source.left + bmpWidth;
        canvas.drawBitmap(bmp, source, dest, null);
    }

    public void touchDetection() {
        // The player is tested only while Globals.playerLifes is above zero; every other sprite is
        // tested by its own lifes.
        if (Globals.playerSpriteList != null && Globals.playerSpriteList[0] != null && Globals.playerLifes > 0) {
            touchTestAndAction(Globals.playerSpriteList[0]);
        }

        if (Globals.frankSpriteList != null) {
            for (Frank frank:Globals.frankSpriteList) {
                if (frank != null && frank.lifes > 0) {
                    touchTestAndAction(frank);
                }
            }
        }

        if (Globals.mummySpriteList != null) {
            for(Mummy mummy:Globals.mummySpriteList) {
                if (mummy != null && mummy.lifes > 0) {
                    touchTestAndAction(mummy);
                }
            }
        }


        if (Globals.dwarfSpriteList != null) {
            for(Dwarf dwarf:Globals.dwarfSpriteList) {
                if (dwarf != null && dwarf.lifes > 0) {
                    touchTestAndAction(dwarf);
                }
            }
        }

        if (Globals.knightSpriteList != null) {
            for(Knight knight:Globals.knightSpriteList) {
                if (knight != null && knight.lifes > 0) {
                    touchTestAndAction(knight);
                }
            }
        }

        if (Globals.ghostSpriteList != null) {
            for(Ghost ghost:Globals.ghostSpriteList) {
                if (ghost != null && ghost.lifes > 0) {
                    touchTestAndAction(ghost);
                }
            }
        }

    }

    void touchTestAndAction(SpriteTypeBasic sprite) {
       /*
        * Defines whether electro reaches sprite. If so, sprite dies.
        * @param sprite reference to sprite
        */

        int row = 4;
        // These defaults, row 4 and frames 0 to 7, apply to the player and to any type the chain
        // below does not name.
        int startFrame = 0;
        int endFrame = 7;

        // A sprite already dying or dead is skipped; for the player, the global dying and dead
        // flags must also be clear.
        if (on && !sprite.isDying && !sprite.isDead &&
                (!(sprite instanceof Player) || (!Globals.playerIsDying && !Globals.playerIsDead))) {
            // A hit is either top corner of the sprite, moved inward by collLeft on both sides and
            // down by collTop, lying inside the electro's rectangle.
            if (dest.contains(sprite.dest.left + sprite.collLeft, sprite.dest.top + sprite.collTop) ||
                    dest.contains(sprite.dest.right - sprite.collLeft, sprite.dest.top + sprite.collTop)) {

                // Death animations by type: Mummy uses row 2, frames 8 to 13; Frank and Knight use
                // row 4, frames 0 to 8; Player and Dwarf use row 4, frames 0 to 7.
                if (!(sprite instanceof Ghost)) {
                    if (sprite instanceof Player) {
                        row = 4;
                        startFrame = 0;
                        endFrame = 7;
                    } else
                        if (sprite instanceof Mummy) {
                            row = 2;
                            startFrame = 8;
                            endFrame = 13;
                        } else if (sprite instanceof Frank) {
                            row = 4;
                            startFrame = 0;
                            endFrame = 8;
                        } else if (sprite instanceof Knight) {
                            row = 4;
                            startFrame = 0;
                            endFrame = 8;
                        } else if (sprite instanceof Dwarf) {
                            row = 4;
                            startFrame = 0;
                            endFrame = 7;
                        }

                    sprite.dies(sprite, row, startFrame, endFrame);
                } else {
                    // A ghost is not killed; the hit only writes a log line.
                    Log.i("Flucht", "Ghost stopped by electro - under construction");
                }
            }
        }
    }
}
