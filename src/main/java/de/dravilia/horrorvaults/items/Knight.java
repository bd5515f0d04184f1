/*
 * Moves and animates the Knight enemy without player input. setNewDirection samples the collision
 * tiles at the knight's feet, one tile above, one tile below and one tile to each side, and checks
 * for sprites above and below. From these it derives which ways are open. If exactly one way is
 * open, it takes it. Otherwise it changes course only at a move between a platform and a ladder or
 * pipe, which it finds by comparing with terrain flags kept from the previous such call.
 * setAnimation takes a MOVE_ value and moves the sprite with the inherited helpers, or plays the
 * death frames.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

public class Knight extends KnightData implements KnightType, C {

    private static final int     BMP_COLUMNS                 = 16;
    private static final int     BMP_ROWS                    = 5;

    private static final int     STOP                        = -1;

    public  static Bitmap        bmp;
    public  static int           bmpWidth;
    public  static int           bmpHeight;

    /**
     * isOnPlatform and isOnPipe are recomputed on each setNewDirection call that is not STOP. The
     * was* flags change only in the branch where several ways are open, so they describe the last
     * call that took that branch.
     */
    private boolean              isOnPlatform;
    private boolean              isOnPipe;
    private boolean              wasOnPlatform;
    private boolean              wasOnPipe;
    private boolean              wasOnLadder;
    /**
     * True from construction until the first direction change in that branch, which forces a newly
     * placed knight to choose a route.
     */
    private boolean              go;


    /**===== Konstruktor =====*/
    public Knight(Bitmap bmap, int tileX, int tileY, int elementID, int lifes, int direction, int startPosition, String sDestLeft, String sDestTop) {
        source = new Rect();
        dest = new RectF();

        this.elementId = elementID;
        go = true;
        active = true;
        this.lifes = lifes;
        isDead = (lifes == 0);
        isDying = false;
        isOnPipe = false;
        isOnPlatform = false;

        // A STOP start position is replaced by 1 before it seeds the direction fields.
        if (startPosition == STOP) startPosition = 1;
        oldDirection = startPosition;
        newDirection = startPosition;
        this.direction = startPosition;

        this.animFrameDirection = direction;
        // framePause is checked before it is decremented, so from 4.0 a dying frame advances on
        // every fourth call.
        framePause = 4.0;
        speedPause = 0;

        // Collision margins in logic pixels are scaled to the screen; with factors of 2.0 they are
        // top 8, bottom 10, left and right 8.
        collTop = (int) (4 * Globals.logic2realFactorH);
        collBottom = (int) (5 * Globals.logic2realFactorH);
        collLeft = (int) (4 * Globals.logic2realFactorW);
        collRight = (int) (4 * Globals.logic2realFactorW);

        bmp = bmap;
        // The sheet is cut into 16 columns and 5 rows; a 512 by 160 sheet gives 32 by 32 frames.
        bmpWidth = bmp.getWidth() / BMP_COLUMNS;
        bmpHeight = bmp.getHeight() / BMP_ROWS;

        // tileY is ignored here: the size comes from the tile rectangle at (0,0), and the position
        // from the base-16 strings, so "A0" becomes 160.
        if (tileX == STOP) {   // start position is given directly by sDestLeft|Top (hex)

            dest = Globals.getTileRectF(0, 0, bmpHeight, bmpWidth);
            width = dest.right - dest.left + 1;
            height = dest.bottom - dest.top + 1;
            dest.top = Integer.parseInt(sDestTop, 16);
            dest.left = Integer.parseInt(sDestLeft, 16);
            dest.bottom = dest.top + height;
            dest.right = dest.left + width;
        } else {
            // Only the tile branch records right, bottom, destTop and destLeft.
            dest = Globals.getTileRectF(tileY, tileX, bmpHeight, bmpWidth);
            right = dest.right;
            bottom = dest.bottom;
            width = dest.right - dest.left + 1;
            height = dest.bottom - dest.top + 1;
            destTop = dest.top;
            destLeft = dest.left;
        }
        ySpeed = xSpeed = 0.0;
        yDirection = xDirection = 0;

        source.left = animStart * bmpWidth;
        source.right = source.left + bmpWidth;
        source.top = animRow * bmpHeight;
        source.bottom = source.top + bmpHeight;
    }


    /**
     * sucht einen neuen Weg, wenn der Knight nicht mehr einfach weitergehen kann.
     * @return die neue Richtung
     */
    @Override
    public int setNewDirection() {
        // The local copy is what gets returned; this method does not write the newDirection field,
        // but it may update the terrain flags and go, and move dest upward.
        int newDirection = this.newDirection;

        int xCenter = Math.round(dest.centerX());
        // A STOP direction is returned unchanged without sampling any tiles.
        if (newDirection != STOP) {
            // der yDown Wert wird etwas geschrumpft
            int yTile = Math.round(dest.bottom + Globals.yOffset);
            // The below probe is one tile under the feet, less 2 logic pixels. With a feet value
            // of 100, tile height 16 and factor 2, it samples y 112.
            int yTileDown = (int) (yTile + Globals.tileFactorH - 2 * Globals.logic2realFactorH);
            // The above probe is one tile over the vertical center; a center of 80 with tile
            // height 16 samples y 64.
            int yTileUp = (int) Math.round(dest.centerY() - Globals.tileFactorH);

            int cTile_Frank = Globals.getCTile(yTile, xCenter);
            int cTile_FrankUp = Globals.getCTile(yTileUp, xCenter);
            int cTile_FrankDown = Globals.getCTile(yTileDown, xCenter);
            // The side probes stay at foot level, one tile width to the left and to the right of
            // the center.
            int cTile_FrankLeft = Globals.getCTile(yTile, (int) (xCenter - Globals.tileFactorW));
            int cTile_FrankRight = Globals.getCTile(yTile, (int) (xCenter + Globals.tileFactorW));

            boolean goUp = false, goDown = false, goLeft = false, goRight = false;
            boolean spriteUp = detectSprite(DETECT_ABOVE);
            boolean spriteDown = detectSprite(DETECT_BELOW);
            // Up needs a ladder in the tile above and no sprite above.
            if ((cTile_FrankUp & C_LADDER) > 0 && !spriteUp) {
                goUp = true;
            }
            // Down needs no sprite below. It also needs either a pipe or ladder at the feet, or a
            // pipe above with an empty tile below while the bottom is still above the lower screen
            // margin.
            if (((cTile_Frank & (C_PIPE | C_LADDER)) > 0 || ((cTile_FrankUp & C_PIPE) > 0 && cTile_FrankDown == 0 && dest.bottom < (Globals.screenHeight - Globals.offsetH))) && !spriteDown) {
                goDown = true;
            }
            // Sideways moves need a platform tile next to the knight and no sprite below. The tile
            // column must be over 1 going left and under 31 going right. With offsetW 0 and
            // 16-pixel tiles, a center of 24 (column 1.5) may go left but 16 (column 1.0) may not.
            if ((cTile_FrankLeft & C_PLATFORM) > 0 && (1.0 < ((xCenter - Globals.offsetW) / Globals.tileFactorW)) && !spriteDown) {
                goLeft = true;
            }
            if ((cTile_FrankRight & C_PLATFORM) > 0 && (31.0 > ((xCenter - Globals.offsetW) / Globals.tileFactorW)) && !spriteDown) {
                goRight = true;
            }

            // The knight counts as on a ladder when a ladder goes up, or when it can go down while
            // standing on a ladder tile.
            boolean onLadder = goUp || ((goDown) && (cTile_Frank & C_LADDER) > 0);
            isOnPipe = goDown && (cTile_Frank & C_PIPE) > 0;
            isOnPlatform = goLeft || goRight;

            boolean changeDir = false;

            // When exactly one way is open it is taken directly, and neither go nor the terrain
            // flags are touched.
            if (goUp && !goDown && !goLeft && !goRight) {
                newDirection = MOVE_UP;
            } else if (goDown && !goUp && !goLeft && !goRight) {
                newDirection = MOVE_DOWN;
            } else if (goLeft && !goDown && !goUp && !goRight) {
                newDirection = MOVE_LEFT;
            } else if (goRight && !goDown && !goLeft && !goUp) {
                newDirection = MOVE_RIGHT;
            } else {

                // A change is allowed in four cases: walking sideways on a platform that has just
                // reached a new ladder or pipe; climbing onto a platform while still on the same
                // ladder or pipe; go is still set; or the current direction is a stop or standing
                // value. Otherwise the current direction is kept.
                if (((oldDirection == MOVE_LEFT || oldDirection == MOVE_RIGHT) && isOnPlatform && wasOnPlatform && ((onLadder && !wasOnLadder) || isOnPipe && !wasOnPipe) ) ||
                        ((oldDirection == MOVE_UP || oldDirection == MOVE_DOWN || oldDirection == MOVE_UP_LONG || oldDirection == MOVE_DOWN_LONG) && (onLadder && wasOnLadder || isOnPipe && wasOnPipe) && isOnPlatform && !wasOnPlatform) ||
                        go || newDirection == MOVE_NONE || newDirection == MOVE_STAND_FRONTAL || newDirection == MOVE_STAND_RIGHT || newDirection == MOVE_STAND_LEFT || newDirection == MOVE_STAND_BACK) {
                        changeDir = true;
                }

                // The flags are updated after the test above, so that test compares against the
                // previous call; together each pair just copies the current value.
                if (onLadder) wasOnLadder = true;
                if (isOnPipe) wasOnPipe = true;
                if (isOnPlatform) wasOnPlatform = true;
                if (wasOnLadder && !onLadder) wasOnLadder = false;
                if (wasOnPipe && !isOnPipe) wasOnPipe = false;
                if (wasOnPlatform && !isOnPlatform) wasOnPlatform = false;

                if (changeDir) {
                    go = false;
                    // Lift used when leaving an upward climb sideways onto a platform; with
                    // 16-pixel tiles it is 14 pixels.
                    int offset = (int) (Globals.tileFactorH - 2.0);
                    // Each old direction has its own priority order. The tests are chained, so
                    // MOVE_STAND_FRONTAL and MOVE_STAND_BACK always end up here and get the order
                    // up, down, left, right.
                    if (oldDirection == MOVE_LEFT || oldDirection == MOVE_STAND_LEFT || oldDirection == MOVE_STAND_FRONTAL || oldDirection == MOVE_STAND_BACK) {
                        if (goUp) newDirection = MOVE_UP;
                        else if (goDown) newDirection = MOVE_DOWN;
                        else if (goLeft) newDirection = MOVE_LEFT;
                        else if (goRight) newDirection = MOVE_RIGHT;
                    } else if (oldDirection == MOVE_UP || oldDirection == MOVE_UP_LONG || oldDirection == MOVE_STAND_FRONTAL || oldDirection == MOVE_STAND_BACK) {
                        // After climbing up, turning right or left comes first and raises the
                        // sprite by offset. For example, with up and right open, coming off a
                        // ladder onto a new platform gives MOVE_RIGHT.
                        if (goRight) {
                            newDirection = MOVE_RIGHT;
                            dest.top -= offset;
                            dest.bottom -= offset;
                        } else if (goLeft) {
                            newDirection = MOVE_LEFT;
                            dest.top -= offset;
                            dest.bottom -= offset;
                        } else if (goUp) newDirection = MOVE_UP;
                        else if (goDown) newDirection = MOVE_DOWN;
                    } else if (oldDirection == MOVE_RIGHT || oldDirection == MOVE_STAND_RIGHT || oldDirection == MOVE_STAND_FRONTAL || oldDirection == MOVE_STAND_BACK) {
                        // After moving right, the order is down, up, right, left.
                        if (goDown) newDirection = MOVE_DOWN;
                        else if (goUp) newDirection = MOVE_UP;
                        else if (goRight) newDirection = MOVE_RIGHT;
                        else if (goLeft) newDirection = MOVE_LEFT;
                    } else if (oldDirection == MOVE_DOWN || oldDirection == MOVE_DOWN_LONG || oldDirection == MOVE_STAND_FRONTAL || oldDirection == MOVE_STAND_BACK) {
                        // After moving down, the order is left, right, down, up; any other old
                        // direction, such as MOVE_NONE, falls through to MOVE_LEFT.
                        if (goLeft) newDirection = MOVE_LEFT;
                        else if (goRight) newDirection = MOVE_RIGHT;
                        else if (goDown) newDirection = MOVE_DOWN;
                        else if (goUp) newDirection = MOVE_UP;
                    } else newDirection = MOVE_LEFT;
                }
            }
        }
        return newDirection;
    }   // end setNewDirection()


    /**
     * Animiert den Knight und bewegt/positioniert ihn relativ zum letzten Aufruf
     * @param direction die gewünschte Richtung
     */
    @Override
    public void setAnimation(int direction){
        // While dying, the requested direction is ignored, and isDead is set only when
        // currentFrame lands exactly on animStop.
        if (isDying) {              // animate dying
            if (framePause-- <= 1.0) {
                framePause = 4.0;
                currentFrame++;
                if (currentFrame == animStop) isDead = true;
            }
        } else {
            switch (direction) {
                case MOVE_NONE:
                    // Stopping after walking keeps the facing side. Old directions not listed,
                    // such as climbing, leave newDirection unchanged.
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
                    // Cleared so that a repeated stop takes the MOVE_NONE case.
                    oldDirection = MOVE_NONE;
                    break;
                case MOVE_UP:
                case MOVE_UP_LONG:
                    // Up on a ladder and up on a pipe both use speed_ladder, and a dead knight
                    // does not move in any of these cases.
                    if (!isDead) goUp(speed_ladder, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW, STAIRS_UP_START, STAIRS_UP_ROW, STAIRS_UP_END, STAND_BACK, STAND_ROW);
                    break;
                case MOVE_RIGHT:
                    if (!isDead) goRight(RIGHT_ROW, RIGHT_START, RIGHT_END, RIGHT_DIRECTION, speed, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW, STAIRS_UP_START, STAIRS_UP_ROW, STAND_RIGHT, STAND_ROW);
                    break;
                case MOVE_DOWN:
                case MOVE_DOWN_LONG:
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


} // end class Knight
