/*
 * An enemy sprite. Its constructor sets the position, collision margins and starting pose, and
 * setAnimation turns movement commands into calls to the inherited goLeft, goRight, goUp, goDown
 * and stopMotion helpers. The position comes from a tile (x, y), or, when x is -1, from
 * hexadecimal pixel strings. The starting pose depends on the collision bits under the sprite's
 * bottom centre: ladder, then pipe, otherwise standing. While dying, setAnimation only steps the
 * death frames until animStop is reached, and then marks the dwarf dead.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

public class Dwarf extends DwarfData implements DwarfType, C{
    //Member
    public static Bitmap bmp; //Grafik für Sprite
    /**
     * Public statics that each construction overwrites, so they always describe the most recently
     * passed bitmap.
     */
    public static int bmpWidth, bmpHeight;                       //Größe eines Frames aus der Grafik

    //Konstanten
    private static final int BMP_COLUMNS = 16;                      //Anzahl der Spalten des Arrays der Sprite-Grafiken
    private static final int BMP_ROWS    = 5;                    //Anzahl der Zeilen des Arrays der Sprite-Grafiken
    /**
     * A STOP direction passed to the constructor is replaced by LEFT_DIRECTION.
     */
    private static final int STOP        = -1;
    /**
     * Number of setAnimation calls that each death frame is held for (see the countdown in
     * setAnimation).
     */
    private static final int FRAME_PAUSE = 4;

    //Konstruktor
    public Dwarf(Bitmap bmap, int x, int y, int lifes, int animFrameDirection,
                 int newDirection, String sDestLeft, String sDestTop) {
        source = new Rect();
        this.dest = new RectF();
        this.active = false;
        this.go = false;
        this.lifes = lifes;
        // A dwarf built with zero lifes starts out already dead.
        this.isDead = lifes == 0;
        this.isDying = false;

        if (newDirection == STOP) {
            newDirection = LEFT_DIRECTION;
        }

        this.oldDirection = newDirection;
        this.direction = newDirection;
        this.newDirection = newDirection;
        this.animFrameDirection = animFrameDirection;
        this.framePause = FRAME_PAUSE;
        this.speedPause = 0;

        // Collision margins are logical pixels scaled to the screen: 14 at the top, 5 at the
        // bottom and 8 on each side.
        collTop    = (int) (14 * Globals.logic2realFactorH);
        collBottom = (int) (5 * Globals.logic2realFactorH);
        collLeft = collRight = (int) (8 * Globals.logic2realFactorW);

        bmp = bmap;

        // The sheet is 16 frames wide and 5 rows high; for example, a 512 by 160 bitmap gives 32
        // by 32 frames.
        bmpWidth = bmp.getWidth() / BMP_COLUMNS;
        bmpHeight = bmp.getHeight() / BMP_ROWS;

        // An x of -1 means the position is restored from the pixel strings instead of a tile.
        if (x != -1) {
            this.dest = Globals.getTileRectF(y, x, bmpHeight, bmpWidth);

            right  = dest.right;
            bottom = dest.bottom;
            // Width and height count both edges, so a rectangle running from 0 to 32 gives 33.
            width  = dest.right  - dest.left + 1;
            height = dest.bottom - dest.top + 1;
            destTop  = dest.top;
            destLeft = dest.left;
        } else {
            // In the restore branch only the size is taken from tile 0,0; top and left are then
            // parsed as hexadecimal, so "1A" gives 26.
            this.dest = Globals.getTileRectF(0, 0, bmpHeight, bmpWidth);
            width = dest.right  - dest.left + 1;
            height = dest.bottom - dest.top + 1;
            // Both strings must be valid hexadecimal, otherwise Integer.parseInt throws
            // NumberFormatException.
            dest.top = Integer.parseInt(sDestTop, 16);
            dest.left = Integer.parseInt(sDestLeft, 16);
            dest.bottom = dest.top + height;
            dest.right = dest.left + width;
        }

        ySpeed = 0;
        xSpeed = 0;
        yDirection = 0;
        xDirection = 0;

        // The collision probe sits at the bottom edge shifted by Globals.yOffset and at the
        // rounded horizontal centre; getCTile returns the tile's collision bits there.
        int tilePos = Math.round(this.dest.bottom + Globals.yOffset);
        int xMiddle = Math.round(dest.centerX());
        int tileMiddle = Globals.getCTile(tilePos, xMiddle);

        // Startanimation abhaengig vom Tile unter dem Sprite (Bit 2 = Leiter, Bit 1 = Rohr)
        if ((tileMiddle & C_LADDER) > 0) {
            // The ladder bit is tested first, so it wins when both bits are set. MOVE_UP is the
            // value setAnimation handles as climbing up.
            this.currentFrame = STAND_FRONTAL;
            this.animStart = STAND_FRONTAL;
            this.animStop = STAIRS_UP_END;
            this.animRow = STAIRS_UP_ROW;
            this.oldDirection = MOVE_UP;
            this.newDirection = MOVE_UP;
            this.direction = MOVE_UP;
        } else {
            if ((tileMiddle & C_PIPE) > 0) {
                // On a pipe the animation is the single frame 11 in row 2, because animStart and
                // animStop are equal.
                this.currentFrame = PIPE_DOWN_SLIDE;
                this.animStart = PIPE_DOWN_SLIDE;
                this.animStop = PIPE_DOWN_SLIDE;
                this.animRow = PIPE_DOWN_ROW;
                this.oldDirection = MOVE_PIPE_DOWNWARDS;
                this.newDirection = MOVE_PIPE_DOWNWARDS;
                this.direction = MOVE_PIPE_DOWNWARDS;
            } else {
                this.currentFrame = STAND_FRONTAL;
                this.animStart = STAND_FRONTAL;
                this.animStop = STAND_FRONTAL;
                this.animRow = STAND_ROW;
                this.oldDirection = MOVE_STAND_FRONTAL;
                this.newDirection = MOVE_STAND_FRONTAL;
                // direction is set to 1, the value of LEFT_DIRECTION, while oldDirection and
                // newDirection hold MOVE_STAND_FRONTAL.
                this.direction = 1;

            }
        }

        // The source rectangle follows animStart and animRow; for the frontal standing pose that
        // is column 2 of row 2.
        source.left = this.animStart * bmpWidth;
        source.right = source.left + bmpWidth;
        source.top = animRow * bmpHeight;
        source.bottom = source.top + bmpHeight;
    }

    /**
     * While dying, it only steps the death animation. Otherwise MOVE_NONE stops, MOVE_LEFT goes
     * left, MOVE_RIGHT goes right, MOVE_UP or MOVE_UP_LONG climbs up, and MOVE_DOWN or
     * MOVE_DOWN_LONG goes down; other values are ignored.
     */
    @Override
    public void setAnimation(int newDirection) {

        if (isDying) {
            // Post-decrement counts 4, 3, 2, 1, so the frame advances on every fourth call; isDead
            // is set when the incremented frame equals animStop.
            if (framePause-- <= 1) {
                framePause = FRAME_PAUSE;
                if (++currentFrame == animStop) {
                    isDead = true;
                }
            }
        } else {


            switch (newDirection) {
                case MOVE_NONE:
                    // Stopping picks the standing pose from the last movement: MOVE_RIGHT maps to
                    // the right pose and MOVE_LEFT to the left pose. An unlisted old direction
                    // leaves newDirection unchanged.
                    switch (oldDirection) {
                        case MOVE_NONE:
                            this.newDirection = MOVE_NONE;
                            break;
                        case MOVE_STAND_FRONTAL:
                            this.newDirection = stopMotion(MOVE_STAND_FRONTAL, STAND_FRONTAL, STAND_ROW);
                            break;
                        case MOVE_STAND_BACK:
                            this.newDirection = stopMotion(MOVE_STAND_BACK, STAND_BACK, STAND_ROW);
                            break;
                        case MOVE_STAND_LEFT:
                            this.newDirection = stopMotion(MOVE_STAND_LEFT, STAND_LEFT, STAND_ROW);
                            break;
                        case MOVE_STAND_RIGHT:
                            this.newDirection = stopMotion(MOVE_STAND_RIGHT, STAND_RIGHT, STAND_ROW);
                            break;
                        case MOVE_RIGHT:
                            this.newDirection = stopMotion(MOVE_STAND_RIGHT, STAND_RIGHT, STAND_ROW);
                            break;
                        case MOVE_LEFT:
                            this.newDirection = stopMotion(MOVE_STAND_LEFT, STAND_LEFT, STAND_ROW);
                            break;
                    }
                    // Resetting oldDirection means a second MOVE_NONE in a row takes the MOVE_NONE
                    // branch and leaves newDirection as MOVE_NONE.
                    oldDirection = MOVE_NONE;
                    break;

                case MOVE_LEFT:
                    // A dead dwarf ignores every movement command; only MOVE_NONE is still
                    // handled.
                    if (!isDead) {
                        goLeft(LEFT_ROW, LEFT_START, LEFT_END, LEFT_DIRECTION, speed,
                                PIPE_DOWN_SLIDE, PIPE_DOWN_ROW, STAIRS_UP_START,
                                STAIRS_UP_ROW, STAND_LEFT,
                                STAND_ROW);
                    }
                    break;
                case MOVE_RIGHT:
                    if (!isDead) {
                        goRight(RIGHT_ROW, RIGHT_START, RIGHT_END, RIGHT_DIRECTION,
                                speed, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW, STAIRS_UP_START,
                                STAIRS_UP_ROW, STAND_RIGHT, STAND_ROW);
                    }
                    break;
                case MOVE_UP:
                case MOVE_UP_LONG:
                    if (!isDead) {
                        // Climbing passes the ladder speed together with the stair frames 2 to 13
                        // in row 3.
                        goUp(speed_ladder, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW, STAIRS_UP_START, STAIRS_UP_ROW,
                                STAIRS_UP_END, STAND_BACK, STAND_ROW);
                    }
                    break;
                case MOVE_DOWN:
                case MOVE_DOWN_LONG:
                    if (!isDead) {
                        // Moving down passes both the ladder speed and the pipe speed, along with
                        // the pipe slide frame.
                        goDown(LEFT_DIRECTION, speed_ladder, speed_pipe, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW,
                                STAIRS_UP_START, STAIRS_UP_ROW, STAIRS_UP_END, STAND_BACK, STAND_ROW);
                    }
                    break;
            }
        }
    }
}
