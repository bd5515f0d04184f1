/*
 * Builds and animates the Frank enemy sprite. The constructor cuts one frame out of a sprite sheet
 * with 16 columns and 5 rows. It places the sprite either on a tile or at a pixel position read
 * from two base-16 strings. It then probes the collision tile under its feet to start it climbing,
 * sliding on a pipe or standing. setAnimation takes a MOVE_ value. While dying it only advances
 * frames; otherwise it turns a stop into a matching standing pose, or passes movement to the
 * inherited goUp, goDown, goLeft and goRight with Frank's own frames, rows and speeds from
 * FrankType.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

public class Frank extends FrankData implements FrankType, C {

    /**
     * The sheet is split into 16 equal columns and 5 equal rows, so every frame has the same size.
     */
    private static final int     BMP_COLUMNS         = 16;
    private static final int     BMP_ROWS            = 5;

    /**
     * Sentinel value: as tileX it selects the pixel-position branch, and as startPosition it is
     * replaced by 1.
     */
    private static final int     STOP                = -1;

    /**
     * A dying frame advances once every FRAME_PAUSE calls of setAnimation.
     */
    private static final int     FRAME_PAUSE         = 4;

    /**
     * These fields are static and shared by every Frank, and each constructor overwrites them with
     * its own bitmap and frame size.
     */
    public  static Bitmap        bmp;
    public  static int           bmpWidth;
    public  static int           bmpHeight;


    public Frank(Bitmap bmap, int tileX, int tileY, int elementID, boolean active, int lifes, int direction, int startPosition, String sDestLeft, String sDestTop) {
        source = new Rect();
        dest = new RectF();

        this.elementId = elementID;
        this.active = active;

        this.lifes = lifes;
        pauseTime = 0;
        // A Frank created with zero lifes starts out dead, so setAnimation moves it in none of the
        // walking or climbing cases.
        isDead = (lifes == 0);
        isDying = false;

        if (startPosition == STOP) startPosition = 1;
        oldDirection = startPosition;
        newDirection = startPosition;
        this.direction = startPosition;

        go = active;
        // The direction parameter only sets the frame order, while startPosition seeds all three
        // direction fields; the tile probe below overwrites those fields again.
        this.animFrameDirection = direction;
        framePause = FRAME_PAUSE;
        speedPause = 0;

        // Collision margins are given in logic pixels and scaled to screen pixels; with factors of
        // 2.0 they become top 8, bottom 10, left and right 8.
        collTop = (int) (4 * Globals.logic2realFactorH);
        collBottom = (int) (5 * Globals.logic2realFactorH);
        collLeft = collRight = (int) (4 * Globals.logic2realFactorW);

        bmp = bmap;
        // Example: a 512 by 160 sheet gives 32 by 32 frames.
        bmpWidth = bmp.getWidth() / BMP_COLUMNS;
        bmpHeight = bmp.getHeight() / BMP_ROWS;

        if (tileX == STOP) {                    // start position is given directly by sDestLeft|Top (hex)

            // Only the size of the tile rectangle at (0,0) is used. The position is then replaced
            // by the parsed values, so a top string of "40" puts the top edge at 64.
            dest = Globals.getTileRectF(0, 0, bmpHeight, bmpWidth);
            width = dest.right - dest.left + 1;
            height = dest.bottom - dest.top + 1;
            dest.top = Integer.parseInt(sDestTop, 16);
            dest.left = Integer.parseInt(sDestLeft, 16);
            dest.bottom = dest.top + height;
            dest.right = dest.left + width;
        } else {
            // Only this branch records right, bottom, destTop and destLeft.
            dest = Globals.getTileRectF(tileY, tileX, bmpHeight, bmpWidth);
            dest.top -= 2 * Globals.logic2realFactorH;      // shift frank 2 pixels up
            dest.bottom -= 2 * Globals.logic2realFactorH;
            right = dest.right;
            bottom = dest.bottom;
            width = dest.right - dest.left + 1;
            height = dest.bottom - dest.top + 1;
            destTop = dest.top;
            destLeft = dest.left;
        }
        ySpeed = xSpeed = 0.0;
        yDirection = xDirection = 0;

        // check if we are on a ladder or a pipe
        int yTilePos = Math.round(dest.bottom + Globals.yOffset);
        int xCenter = Math.round(dest.centerX());
        // The probe uses the feet position shifted by Globals.yOffset and the horizontal center.
        // The ladder bit is tested first, so a tile carrying both ladder and pipe bits starts
        // Frank climbing.
        int cTile = Globals.getCTile(yTilePos, xCenter);
        if ((cTile & C_LADDER) > 0) {
            currentFrame = animStart = STAIRS_UP_START;
            animStop = STAIRS_UP_END;
            animRow = STAIRS_UP_ROW;
            // MOVE_UP is the value setAnimation treats as climbing, and MOVE_PIPE_DOWNWARDS below
            // is used for the pipe start.
            newDirection = oldDirection = MOVE_UP;
            this.direction = MOVE_UP;
        } else if ((cTile & C_PIPE) > 0) {
            // Start and stop are the same frame, so the pipe pose is a single still image.
            currentFrame = animStart = PIPE_DOWN_SLIDE;
            animStop = PIPE_DOWN_SLIDE;
            animRow = PIPE_DOWN_ROW;
            newDirection = oldDirection = MOVE_PIPE_DOWNWARDS;
            this.direction = MOVE_PIPE_DOWNWARDS;
        } else {
            currentFrame = animStart = STAND_FRONTAL;
            animStop = STAND_FRONTAL;
            animRow = STAND_ROW;
            newDirection = oldDirection = MOVE_STAND_FRONTAL;
            this.direction = 1;
        }

        // The frame is picked by column and row; with 32-pixel frames, STAND_FRONTAL 2 in
        // STAND_ROW 2 reads the area from (64,64) to (96,96).
        source.left = animStart * bmpWidth;
        source.right = source.left + bmpWidth;
        source.top = animRow * bmpHeight;
        source.bottom = source.top + bmpHeight;

    }


    // *****************************************************************************
    @Override
    public void setAnimation(int direction) {
        // While dying, the requested direction is ignored. framePause is checked before it is
        // decremented, so starting at 4 the frame advances on the fourth call and the counter is
        // reset.
        if (isDying) {              // animate dying
            if (framePause-- <= 1.0) {
                framePause = FRAME_PAUSE;
                currentFrame++;
                // isDead is set only when currentFrame lands exactly on animStop.
                if (currentFrame == animStop) isDead = true;
            }
        } else {
            switch (direction) {
                // Stopping picks a standing frame from the last direction: walking right ends
                // facing right, and walking left ends facing left. oldDirection is then MOVE_NONE,
                // so repeated stops take that case.
                case MOVE_NONE:
                    // Old directions not listed here, such as climbing, leave newDirection as it
                    // was.
                    switch (oldDirection) {
                        case MOVE_NONE:
                            newDirection = MOVE_NONE;
                            break;
                        case MOVE_STAND_FRONTAL:
                            newDirection = stopMotion(MOVE_STAND_FRONTAL, STAND_FRONTAL, STAND_ROW);
                            break;
                        case MOVE_STAND_BACK:
                            newDirection = stopMotion(MOVE_STAND_BACK, STAND_BACK, STAND_ROW);
                            break;
                        case MOVE_STAND_LEFT:
                            newDirection = stopMotion(MOVE_STAND_LEFT, STAND_LEFT, STAND_ROW);
                            break;
                        case MOVE_STAND_RIGHT:
                            newDirection = stopMotion(MOVE_STAND_RIGHT, STAND_RIGHT, STAND_ROW);
                            break;
                        case MOVE_RIGHT:
                            newDirection = stopMotion(MOVE_STAND_RIGHT, STAND_RIGHT, STAND_ROW);
                            break;
                        case MOVE_LEFT:
                            newDirection = stopMotion(MOVE_STAND_LEFT, STAND_LEFT, STAND_ROW);
                            break;
                    }
                    // Cleared so that a second stop in a row takes the MOVE_NONE case.
                    oldDirection = MOVE_NONE;
                    break;
                case MOVE_UP:            // through ladder
                case MOVE_UP_LONG:       // through pipe
                    // Both ladder and pipe climbing use speed_ladder, and a dead Frank does not
                    // move.
                    if (!isDead) goUp(speed_ladder, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW, STAIRS_UP_START, STAIRS_UP_ROW, STAIRS_UP_END, STAND_BACK, STAND_ROW);
                    break;
                case MOVE_RIGHT:
                    if (!isDead) goRight(RIGHT_ROW, RIGHT_START, RIGHT_END, RIGHT_DIRECTION, speed, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW, STAIRS_UP_START, STAIRS_UP_ROW, STAND_RIGHT, STAND_ROW);
                    break;
                case MOVE_DOWN:            // through ladder
                case MOVE_DOWN_LONG:        // through pipe
                    // goDown receives both the ladder and the pipe speed, so it can choose between
                    // them itself.
                    if (!isDead) goDown(LEFT_DIRECTION, speed_ladder, speed_pipe, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW, STAIRS_UP_START, STAIRS_UP_ROW, STAIRS_UP_END, STAND_BACK, STAND_ROW);
                    break;
                case MOVE_LEFT:
                    if (!isDead) goLeft(LEFT_ROW, LEFT_START, LEFT_END, LEFT_DIRECTION, speed, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW, STAIRS_UP_START, STAIRS_UP_ROW, STAND_LEFT, STAND_ROW);
                    break;
            }
        }
    }   // end setAnimation()


} // end class Frank
