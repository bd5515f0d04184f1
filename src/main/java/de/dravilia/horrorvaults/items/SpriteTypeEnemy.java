/*
 * Base class for enemy sprites that picks a movement direction every 25 ms, moves the sprite over
 * a tile grid of platforms, ladders and pipes, and kills the player on contact. onDraw drives each
 * step: it calls setNewDirection, which reads tiles around the sprite from Globals.getCTile and
 * looks at other enemies through detectSprite, then hands the chosen code to the subclass's
 * setAnimation, and finally cuts the current frame out of the sprite sheet. The movement helpers
 * goLeft, goRight, goUp and goDown take the subclass's animation rows, frame ranges and speeds as
 * arguments, shift dest and advance currentFrame. All of these share newDirection, oldDirection
 * and dest, and read the player and enemy arrays held in Globals.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

public abstract class SpriteTypeEnemy extends SpriteTypeBasic implements C {
    /**
     * These numbers equal the direction codes MOVE_UP, MOVE_RIGHT, MOVE_DOWN and MOVE_LEFT.
     */
    public static final int DETECT_ABOVE = 16;
    public static final int DETECT_RIGHT = 32;
    public static final int DETECT_BELOW = 64;
    public static final int DETECT_LEFT = 256;
    /**
     * Vertical tolerance, in multiples of Globals.logic2realFactorH, for waking an inactive enemy;
     * with a factor of 2 the sprite's top must lie within 8 pixels of the player's top.
     */
    public static final int FRAME_PAUSE = 4;
    public static final int MOVE_UP_DOWN_PAUSE = 3;

    public String destXString, destYString;
    /**
     * While true, onDraw keeps the current direction instead of asking setNewDirection for a new
     * one.
     */
    public boolean collisionDetected = false;
    /**
     * When set, setNewDirection re-plans the route even if the sprite is still walking; the Frank
     * and Dwarf branch clears it again.
     */
    boolean go;
    private int xMiddle, yMiddleUp, playerXMiddle;
    private int tileMiddle, tileMiddleUp, tileDown, tileLeft, tileRight, tilePos, tileDownPos;
    private boolean isOnLadder, isOnPipe, isOnPlatform, isGoingLeft, wasGoingLeft;
    private boolean spriteIsLeft, spriteIsRight, spriteIsAbove, spriteIsBelow;
    private boolean goingUpIsPossible, goingDownIsPossible, goingLeftIsPossible,
            goingRightIsPossible;

    /**
     * Each "Reached" flag is true for one decision step only: the step on which the sprite arrives
     * on that kind of tile after having been on another kind; the matching "Left" flag records
     * that it was off that kind of tile on the step before.
     */
    private boolean platformReached = false;

    private boolean platformLeft = true;

    private boolean ladderReached = false;

    private boolean ladderLeft = true;

    private boolean pipeReached = false;

    private boolean pipeLeft = true;

    /**
     * Counts 3, 2, 1 while climbing or sliding and is shared by goUp and goDown; the frame
     * advances on two of every three movement steps, which slows the climbing animation.
     */
    private int MoveUpDownPause = 3;

    /**
     * Time in milliseconds until which the enemy is frozen; onDraw and collisionTestAndAction
     * compare it with System.currentTimeMillis().
     */
    long pauseTime;

    /**
     * Draws one frame; bmpHeight and bmpWidth are the size of a single frame in bmp, not of the
     * whole sheet. A dead enemy gets lifes set to 0 and is not drawn at all.
     */
    public void onDraw(Canvas canvas, int bmpHeight, int bmpWidth, Bitmap bmp) {
        if (isDead) {
            lifes = 0;
        } else {
            // While frozen, speeds are zeroed and the frame is kept, and source and dest are drawn
            // as they were last set.
            if (pauseTime > System.currentTimeMillis()) {
                stopMotion(newDirection, currentFrame, animRow);
            } else {
                // A new direction is chosen at most once per 25 ms however often onDraw runs;
                // startTime is reset only when that happens.
                if (25L - (System.currentTimeMillis() - startTime) <= 0L) {
                    startTime = System.currentTimeMillis();
                    // The direction in force before this decision becomes oldDirection, which the
                    // movement helpers and the Knight's route choice read.
                    int merken = newDirection;
                    // set new Direction
                    if (!collisionDetected)
                        newDirection = this.setNewDirection();
                    // set animation
                    oldDirection = merken;
                    setAnimation(newDirection);
                }

                // Picks the frame from the sheet: row animRow, column currentFrame. With animRow
                // 2, currentFrame 3 and frames of 40 by 30 the source is top 80, left 90, bottom
                // 120, right 120.
                source.top = animRow * bmpHeight;
                source.left = currentFrame * bmpWidth;
                source.bottom = source.top + bmpHeight;
                source.right = source.left + bmpWidth;

                // The fields bottom and right are kept in step with dest so other code can read
                // the sprite's edges.
                dest.bottom = bottom = dest.top + height;
                dest.right = right = dest.left + width;
            }
            // Also runs while frozen, so a paused enemy stays visible.
            canvas.drawBitmap(bmp, source, dest, null);
        }
    }

    /**
     * Returns a movement code, or -1 when the player is missing, dead or dying or when the current
     * direction is already -1. If no rule below fires, the current newDirection is returned, so a
     * walking enemy keeps going.
     */
    public int setNewDirection() {
        int rueckgabe = MOVE_NONE;
        Player spritePlayer;

        xMiddle = Math.round(dest.centerX());

        // falls schon tot return
        if (Globals.playerSpriteList == null || Globals.playerSpriteList[0] == null || Globals.playerSpriteList[0].isDead || Globals.playerSpriteList[0].isDying || Globals.playerIsDead || Globals.playerIsDying)
            return -1;

        // Default result; only the branches below can change it.
        rueckgabe = newDirection; // set default

        spritePlayer = Globals.playerSpriteList[0];

        playerXMiddle = Math.round(spritePlayer.dest.centerX());

        // A current direction of -1 is kept, so once stopped the enemy never wakes again through
        // this method.
        if (newDirection != -1) { // falls -1 : player should stop
            if (!active) {
                // Dwarf and Knight wake on the first call; any other enemy wakes only when its top
                // is within the FRAME_PAUSE band around the player's top and it is standing or not
                // moving.
                if ((this instanceof Dwarf || this instanceof Knight) || (dest.top + (FRAME_PAUSE * Globals.logic2realFactorH) >= spritePlayer.dest.top && dest.top - (FRAME_PAUSE * Globals.logic2realFactorH) <= spritePlayer.dest.top) && (newDirection == MOVE_STAND_LEFT || newDirection == MOVE_STAND_RIGHT || newDirection == MOVE_STAND_FRONTAL || newDirection == MOVE_NONE)) {
                    active = true;
                    if (this instanceof Frank)
                        Globals.playSound(Globals.mpFrankAwake, false, 0.5f);

                    // A Knight always starts to the left; others turn towards the player, right
                    // when their left edge is left of the player's centre.
                    rueckgabe = this instanceof Knight ? MOVE_LEFT : dest.left < playerXMiddle ? MOVE_RIGHT : MOVE_LEFT;
                }
            } else { // is active
                // Tiles um das Sprite bestimmen
                tilePos = (int) (dest.bottom - yOffset);
                tileDownPos = (int) (tilePos + Globals.tileFactorH);
                // Ladders are looked for three tiles above the feet, which is the height goUp also
                // tests before climbing.
                yMiddleUp = (int) Math.round(dest.bottom - 3.0 * Globals.tileFactorH);
                tileMiddle = Globals.getCTile(tilePos, xMiddle);
                tileMiddleUp = Globals.getCTile(yMiddleUp, xMiddle);
                tileDown = Globals.getCTile(tileDownPos, xMiddle);
                tileLeft = Globals.getCTile(tilePos, (int) (xMiddle - Globals.tileFactorW));
                tileRight = Globals.getCTile(tilePos, (int) (xMiddle + Globals.tileFactorW));
                isGoingLeft = newDirection == MOVE_STAND_FRONTAL || newDirection == MOVE_LEFT || newDirection == MOVE_STAND_LEFT;
                wasGoingLeft = oldDirection == MOVE_STAND_FRONTAL || oldDirection == MOVE_LEFT || oldDirection == MOVE_STAND_LEFT;

                spriteIsAbove = detectSprite(DETECT_ABOVE);
                spriteIsBelow = detectSprite(DETECT_BELOW);
                spriteIsLeft = detectSprite(DETECT_LEFT);
                spriteIsRight = detectSprite(DETECT_RIGHT);

                // Climbing needs a ladder three tiles up and no other enemy above.
                goingUpIsPossible = (tileMiddleUp & C_LADDER) > 0 && !spriteIsAbove;
                // Going down is open when the foot tile holds a pipe or ladder, or when a pipe
                // lies three tiles up, the feet are not on a platform and the bottom edge is above
                // the lower screen margin; in either case no enemy may be below.
                goingDownIsPossible = ((tileMiddle & (C_PIPE | C_LADDER)) > 0 || (tileMiddleUp & C_PIPE) > 0 && (tileMiddle & C_PLATFORM) == 0
                        && dest.bottom < Globals.screenHeight - Globals.offsetH) && !spriteIsBelow;
                // The column index must stay above 1 going left and below 31 going right; with
                // tileFactorW 20 and offsetW 0, a centre at x 20 gives 1.0 and blocks moving left,
                // while x 30 gives 1.5 and allows it.
                goingLeftIsPossible = (tileLeft & C_PLATFORM) > 0 && 1.0 < (xMiddle - Globals.offsetW) / Globals.tileFactorW
                        && !spriteIsLeft;
                goingRightIsPossible = (tileRight & C_PLATFORM) > 0
                        && 31.0 > (xMiddle - Globals.offsetW) / Globals.tileFactorW && !spriteIsRight;

                isOnLadder = (tileMiddleUp & C_LADDER) > 0 || (tileMiddle & C_LADDER) > 0;
                isOnPipe = (tileDown & C_PIPE) > 0;
                isOnPlatform = (tileMiddle & C_PLATFORM) > 0;

                // nur beim ersten Erreichen nach dem Verlassen true
                ladderReached = !ladderReached && ladderLeft && isOnLadder;
                // Assigning the negation of the old value means a true flag falls back to false on
                // the next step even if the sprite stays on that tile.
                pipeReached = !pipeReached && pipeLeft && isOnPipe;
                platformReached = !platformReached && platformLeft && isOnPlatform;
                // A "Left" flag is only set while the sprite stands on one of the other two tile
                // kinds, so just touching a ladder edge from the air does not count as having left
                // a platform.
                ladderLeft = (isOnPlatform || isOnPipe) && !isOnLadder;
                pipeLeft = (isOnPlatform || isOnLadder) && !isOnPipe;
                platformLeft = (isOnPipe || isOnLadder) && !isOnPlatform;

                // nur eine Richtung moeglich
                if (goingUpIsPossible && !goingDownIsPossible && !goingLeftIsPossible && !goingRightIsPossible)
                    rueckgabe = MOVE_UP;
                else if (goingDownIsPossible && !goingUpIsPossible && !goingLeftIsPossible && !goingRightIsPossible)
                    rueckgabe = MOVE_DOWN;
                else if (goingLeftIsPossible && !goingDownIsPossible && !goingUpIsPossible && !goingRightIsPossible)
                    rueckgabe = MOVE_LEFT;
                else if (goingRightIsPossible && !goingDownIsPossible && !goingLeftIsPossible && !goingUpIsPossible)
                    rueckgabe = MOVE_RIGHT;
                else if (platformReached || ladderReached || pipeReached || go || newDirection == MOVE_NONE
                        || newDirection == MOVE_STAND_RIGHT || newDirection == MOVE_STAND_LEFT || newDirection == MOVE_STAND_BACK || newDirection == -1) {
                    // Reached only when not exactly one direction is open, because a single open
                    // direction wins in the chain above. Here the route is re-planned after
                    // arriving on a new tile kind, when go is set, or when the enemy is standing;
                    // otherwise the current direction is kept.
                    if (this instanceof Frank || this instanceof Dwarf) {
                        // initial
                        go = false;
                        // If the player is neither above, below, left nor right of the sprite, for
                        // example while overlapping it, the result stays MOVE_NONE.
                        rueckgabe = MOVE_NONE;

                        // Positionen festlegen
                        boolean playerIsAbove = dest.bottom - Math.round(0.5 * Globals.tileFactorH) > spritePlayer.dest.bottom;
                        boolean playerIsBelow = dest.top + Math.round(0.5 * Globals.tileFactorH) < spritePlayer.dest.top;
                        boolean playerIsLeft = xMiddle > spritePlayer.dest.right;
                        boolean playerIsRight = xMiddle < spritePlayer.dest.left;

                        // Vertical distance is served first: the preferred direction is the one
                        // towards the player, then sideways towards the player, then any other
                        // open way.
                        if (playerIsAbove) {
                            if (goingUpIsPossible)
                                rueckgabe = MOVE_UP;
                            else if (goingLeftIsPossible && playerIsLeft)
                                rueckgabe = MOVE_LEFT;
                            else if (goingRightIsPossible && playerIsRight)
                                rueckgabe = MOVE_RIGHT;
                            else if (goingLeftIsPossible)
                                rueckgabe = MOVE_LEFT;
                            else if (goingRightIsPossible)
                                rueckgabe = MOVE_RIGHT;
                            else if (goingDownIsPossible)
                                rueckgabe = MOVE_DOWN;
                        } else if (playerIsBelow) {
                            // Mirror of the branch above for a player below: down first, then left
                            // or right, then up as a last resort.
                            if (goingDownIsPossible)
                                rueckgabe = MOVE_DOWN;
                            else if (goingLeftIsPossible && playerIsLeft)
                                rueckgabe = MOVE_LEFT;
                            else if (goingRightIsPossible && playerIsRight)
                                rueckgabe = MOVE_RIGHT;
                            else if (goingLeftIsPossible)
                                rueckgabe = MOVE_LEFT;
                            else if (goingRightIsPossible)
                                rueckgabe = MOVE_RIGHT;
                            else if (goingUpIsPossible)
                                rueckgabe = MOVE_UP;
                        } else if (playerIsRight) {
                            // With the player level but to the right, moving right is preferred,
                            // then any vertical move, then stepping back left.
                            if (goingRightIsPossible)
                                rueckgabe = MOVE_RIGHT;
                            else if (goingUpIsPossible && playerIsAbove)
                                rueckgabe = MOVE_UP;
                            else if (goingDownIsPossible && playerIsBelow)
                                rueckgabe = MOVE_DOWN;
                            else if (goingLeftIsPossible)
                                rueckgabe = MOVE_LEFT;
                            else if (goingUpIsPossible)
                                rueckgabe = MOVE_UP;
                            else if (goingDownIsPossible)
                                rueckgabe = MOVE_DOWN;
                        } else if (playerIsLeft) {
                            // Mirror of the branch above for a player to the left.
                            if (goingLeftIsPossible)
                                rueckgabe = MOVE_LEFT;
                            else if (goingUpIsPossible && playerIsAbove)
                                rueckgabe = MOVE_UP;
                            else if (goingDownIsPossible && playerIsBelow)
                                rueckgabe = MOVE_DOWN;
                            else if (goingRightIsPossible)
                                rueckgabe = MOVE_RIGHT;
                            else if (goingUpIsPossible)
                                rueckgabe = MOVE_UP;
                            else if (goingDownIsPossible)
                                rueckgabe = MOVE_DOWN;
                        }
                    } else if (this instanceof Knight) {
                        // Knight waehlt nach der bisherigen Richtung
                        if (oldDirection == MOVE_LEFT || oldDirection == MOVE_STAND_LEFT || oldDirection == MOVE_STAND_FRONTAL || oldDirection == MOVE_STAND_BACK) {
                            // The Knight ignores the player and follows a fixed order of turns
                            // keyed by its previous direction; after walking left or standing it
                            // tries up, down, left, then right.
                            if (goingUpIsPossible)
                                rueckgabe = MOVE_UP;
                            else if (goingDownIsPossible)
                                rueckgabe = MOVE_DOWN;
                            else if (goingLeftIsPossible)
                                rueckgabe = MOVE_LEFT;
                            else if (goingRightIsPossible)
                                rueckgabe = MOVE_RIGHT;
                        } else if (oldDirection == MOVE_UP || oldDirection == MOVE_UP_LONG) {
                            // After climbing, a Knight prefers to step off to the side, right
                            // before left.
                            if (goingRightIsPossible) {
                                // Stepping off a ladder shifts the sprite up by yOffset so its
                                // feet line up with the platform before the horizontal walk
                                // begins.
                                this.dest.top -= yOffset;
                                this.dest.bottom -= yOffset;
                                rueckgabe = MOVE_RIGHT;
                            } else if (goingLeftIsPossible) {
                                this.dest.top -= yOffset;
                                this.dest.bottom -= yOffset;
                                rueckgabe = MOVE_LEFT;
                            } else if (goingUpIsPossible) {
                                rueckgabe = MOVE_UP;
                            } else if (goingDownIsPossible) {
                                rueckgabe = MOVE_DOWN;
                            }
                        } else if (oldDirection == MOVE_RIGHT || oldDirection == MOVE_STAND_RIGHT) {
                            // After walking right the order is down, up, right, left.
                            if (goingDownIsPossible)
                                rueckgabe = MOVE_DOWN;
                            else if (goingUpIsPossible)
                                rueckgabe = MOVE_UP;
                            else if (goingRightIsPossible)
                                rueckgabe = MOVE_RIGHT;
                            else if (goingLeftIsPossible)
                                rueckgabe = MOVE_LEFT;
                        } else if (oldDirection == MOVE_DOWN || oldDirection == MOVE_DOWN_LONG) {
                            // After going down the order is left, right, down, up.
                            if (goingLeftIsPossible)
                                rueckgabe = MOVE_LEFT;
                            else if (goingRightIsPossible)
                                rueckgabe = MOVE_RIGHT;
                            else if (goingDownIsPossible)
                                rueckgabe = MOVE_DOWN;
                            else if (goingUpIsPossible)
                                rueckgabe = MOVE_UP;
                        } else {
                            // Any other previous direction sends the Knight left.
                            rueckgabe = MOVE_LEFT;
                        }
                    }
                }
            }
        } else
            rueckgabe = -1; // Player sollte stoppen
        // Enemies that are neither Frank, Dwarf nor Knight never enter the re-planning branches,
        // so with several ways open they keep their current direction.
        return rueckgabe;
    }

    /**
     * Checks this enemy against the player and then against the live members of each enemy array.
     * When the player is present but dead, dying, out or going out, the method returns before any
     * enemy loop runs.
     */
    public void collisionDetection() {
        if (Globals.playerSpriteList != null) {
            // The player test is done first because this early return also skips all enemy tests.
            if (Globals.playerSpriteList[0] == null || Globals.playerSpriteList[0].isDead || Globals.playerSpriteList[0].isDying || Globals.playerIsDead || Globals.playerIsDying || Globals.playerSpriteList[0].isOut || Globals.playerSpriteList[0].goesOut)
                return;
            collisionTestAndAction(Globals.playerSpriteList[0]);
        }

        // Each loop skips empty slots, this sprite itself and dead enemies; collisionTestAndAction
        // reacts only to a Player argument, so these calls do not change any state.
        if (Globals.frankSpriteList != null) {
            for (Frank frankSprite : Globals.frankSpriteList)
                if (frankSprite != null && this != frankSprite)
                    if (!frankSprite.isDead)
                        collisionTestAndAction(frankSprite);
        }

        if (Globals.mummySpriteList != null) {
            for (Mummy mummySprite : Globals.mummySpriteList)
                if (mummySprite != null && this != mummySprite)
                    if (!mummySprite.isDead)
                        collisionTestAndAction(mummySprite);
        }

        if (Globals.knightSpriteList != null) {
            for (Knight knightSprite : Globals.knightSpriteList)
                if (knightSprite != null && this != knightSprite)
                    if (!knightSprite.isDead)
                        collisionTestAndAction(knightSprite);
        }

        if (Globals.dwarfSpriteList != null) {
            for (Dwarf dwarfSprite : Globals.dwarfSpriteList)
                if (dwarfSprite != null && this != dwarfSprite)
                    if (!dwarfSprite.isDead)
                        collisionTestAndAction(dwarfSprite);
        }
    }

    /**
     * Kills the player when this enemy touches it; any other argument, and any call while the
     * enemy is frozen, leaves every field unchanged.
     */
    public void collisionTestAndAction(SpriteTypeBasic aSprite) {
        int xMid, sLeftTest, sRightTest, sTopTest, sBottomTest;
        if (this != aSprite) {
            long actualTime = System.currentTimeMillis();
            // Contact counts only once the pause has ended, so a frozen enemy cannot kill.
            if (pauseTime <= actualTime) {
                xMid = Math.round(dest.centerX());
                // test nur, wenn Player , Sprites nicht getestet werden muessen
                if (aSprite instanceof Player) {
                    // The player's box is shrunk by its collision insets and by 2 more pixels at
                    // top and bottom; adding 0.5 before the int cast rounds, e.g. left 100 with
                    // collLeft 6 gives (int) 106.5 = 106.
                    sLeftTest = (int) (0.5 + aSprite.dest.left + aSprite.collLeft);
                    sRightTest = (int) (0.5 + aSprite.dest.right - aSprite.collRight);
                    sTopTest = (int) (0.5 + aSprite.dest.top + aSprite.collTop + 2);
                    sBottomTest = (int) (0.5 + aSprite.dest.bottom - aSprite.collBottom - 2);

                    // Only the enemy's horizontal centre has to fall inside the player's box, but
                    // the enemy's top, moved down by collTop, through its bottom must overlap the
                    // player's box vertically, and a dying or dead enemy cannot kill.
                    if (sLeftTest <= xMid && xMid <= sRightTest && (dest.top + collTop) <= sBottomTest && sTopTest <= dest.bottom && !isDying && !isDead) {
                        if (this instanceof Dwarf) {
                            Globals.playSound(Globals.mpDwarfKillsPlayer, false, 0.5f);
                        } else if (this instanceof Frank) {
                            Globals.playSound(Globals.mpFrankKillsPlayer, false, 0.5f);
                        } else if (this instanceof Knight) {
                            Globals.playSound(Globals.mpKnightKillsPlayer, false, 0.5f);
                        } else if (this instanceof Mummy) {
                            Globals.playSound(Globals.mpMummyKillsPlayer, false, 0.5f);
                        }

                        // dies is called at most once per death, guarded by both the player's own
                        // flag and the global one, even though the kill sound plays on each
                        // contact.
                        if (!aSprite.isDying && !Globals.playerIsDying) {
                            aSprite.dies(this, 4, 0, 7);
                        }
                        // The enemy stops after the kill.
                        newDirection = MOVE_NONE;
                    }
                }
            }
        }
    }

    /**
     * Tests whether aSprite blocks this enemy on the given side. Players and this sprite itself
     * never block, so enemies never stop for the player here.
     */
    private boolean detectSpriteTest(SpriteTypeBasic aSprite, int direction) {
        boolean rueckgabe;
        int xLeft, xRight, yTop, yBottom;
        int SxLeft, SxRight, SyTop, SyBottom;

        // Both boxes are shrunk the same way as in collisionTestAndAction before comparing.
        if (aSprite instanceof Player)
            rueckgabe = false;
        else if (this == aSprite)
            rueckgabe = false;
        else {
            // values aSprite sprite
            SxLeft = (int) (0.5 + aSprite.dest.left + aSprite.collLeft);
            SxRight = (int) (0.5 + aSprite.dest.right - aSprite.collRight);
            SyTop = (int) (0.5 + aSprite.dest.top + aSprite.collTop + 2);
            SyBottom = (int) (0.5 + aSprite.dest.bottom - aSprite.collBottom - 2);
            // values eigenes Sprite
            xLeft = (int) (0.5 + dest.left + collLeft);
            xRight = (int) (0.5 + dest.right - collRight);
            yTop = (int) (0.5 + dest.top + collTop + 2);
            yBottom = (int) (0.5 + dest.bottom - collBottom - 2);

            // Left and right need the other box to span this sprite's left or right edge and both
            // shrunk bottoms to be exactly equal, so only sprites on the same floor block
            // sideways. Above and below need horizontal overlap and the other's bottom, or top, to
            // lie within this sprite's vertical span.
            rueckgabe = (direction == DETECT_LEFT && SxRight >= xLeft && SxLeft <= xLeft && SyBottom == yBottom
                    || direction == DETECT_RIGHT && SxRight >= xRight && SxLeft <= xRight && SyBottom == yBottom
                    || direction == DETECT_ABOVE && SyBottom <= yBottom && SyBottom >= yTop && SxRight >= xLeft && SxLeft <= xRight
                    || direction == DETECT_BELOW && SyTop >= yTop && SyTop <= yBottom && SxRight >= xLeft && SxLeft <= xRight);
        }
        return rueckgabe;
    }

    /**
     * Checks the Frank, Mummy, Dwarf and Knight arrays in that order and returns true at the first
     * live, not dying enemy other than itself that blocks the given side; null arrays and empty
     * slots are skipped.
     */
    public boolean detectSprite(int direction) {
        boolean rueckgabe = false;

        // The assignment inside each if both stores the test result and decides whether to return
        // early.
        if (Globals.frankSpriteList != null) {
            for (Frank frankSprite : Globals.frankSpriteList)
                if (frankSprite != null && this != frankSprite)
                    if (!frankSprite.isDead && !frankSprite.isDying)
                        if (rueckgabe = detectSpriteTest(frankSprite, direction))
                            return rueckgabe;
        }

        if (Globals.mummySpriteList != null)
            for (Mummy mummySprite : Globals.mummySpriteList)
                if (mummySprite != null && this != mummySprite)
                    if (!mummySprite.isDead && !mummySprite.isDying)
                        if (rueckgabe = detectSpriteTest(mummySprite, direction))
                            return rueckgabe;

        if (Globals.dwarfSpriteList != null)
            for (Dwarf dwarfSprite : Globals.dwarfSpriteList)
                if (dwarfSprite != null && this != dwarfSprite)
                    if (!dwarfSprite.isDead && !dwarfSprite.isDying)
                        if (rueckgabe = detectSpriteTest(dwarfSprite, direction))
                            return rueckgabe;

        if (Globals.knightSpriteList != null)
            for (Knight knightSprite : Globals.knightSpriteList)
                if (knightSprite != null && this != knightSprite)
                    if (!knightSprite.isDead && !knightSprite.isDying)
                        if (rueckgabe = detectSpriteTest(knightSprite, direction))
                            return rueckgabe;
        return rueckgabe;
    }

    /**
     * Zeroes direction and speed, shows frame animFrame of row row, and returns direction
     * unchanged so callers can set newDirection in the same statement.
     */
    @Override
    public int stopMotion(int direction, int animFrame, int row) {
        xDirection = 0;
        yDirection = 0;

        xSpeed = 0;
        ySpeed = 0;

        animRow = row;
        currentFrame = animFrame;

        return direction;
    }

    /**
     * Walks left one step when there is platform one tile width to the left of the centre and the
     * column index is above 1; otherwise the sprite is stopped in a pose chosen by what is under
     * its centre.
     */
    public void goLeft(int LEFT_ROW, int LEFT_START, int LEFT_END, int LEFT_DIRECTION, double speed, int PIPE_DOWN_SLIDE, int PIPE_DOWN_ROW, int STAIRS_UP_START, int STAIRS_UP_ROW, int STAND_LEFT, int STAND_ROW) {
        // One-element array filled with the rounded bottom edge; whatever isOnPlatform leaves in
        // it is used below as the height to snap the feet to.
        int[] xkord = new int[1];
        int yToTestOnPlatform = Math.round(dest.bottom);
        xkord[0] = yToTestOnPlatform;
        int xMiddle = (int) Math.round((dest.right + dest.left) / 2.0f);
        int xToTestOnPlatform = (int) Math.round(xMiddle - Globals.tileFactorW);

        // 1. Grundaktion je Richtung
        if (isOnPlatform(dest.bottom, xToTestOnPlatform, xkord) && (1.0 < ((xMiddle - Globals.offsetW) / Globals.tileFactorW))) {
            // Cleared so the next descent lets goDown align the x position again.
            xPosIsCorrect = false;
            // einmalige Korrektur
            if (!(oldDirection == MOVE_LEFT || oldDirection == MOVE_RIGHT)) {
                // The snap to the platform height is done only when horizontal walking starts, not
                // on every step.
                dest.bottom = xkord[0];
                dest.top = dest.bottom - height;
            }
            animRow = LEFT_ROW;
            animStart = LEFT_START;
            animStop = LEFT_END;
            animFrameDirection = LEFT_DIRECTION; // animFrameDirection = -1 : from last to first
            xDirection = -1;
            yDirection = 0;

            xSpeed = xDirection * speed;
            ySpeed = yDirection * speed;

            // The step is the rounded speed; width and height then restore the right and bottom
            // edges.
            dest.left += (int) Math.round(xSpeed);
            dest.right = dest.left + width;
            dest.bottom = dest.top + height;
            newDirection = MOVE_LEFT;
            // Advances the frame and wraps it within the range; with a direction of +1, a start of
            // 0 and an end of 3, frame 3 gives (3 + 1) % 4 = 0 and wraps back to frame 0.
            int helper = (currentFrame + animFrameDirection) % (1 + Math.abs(animStop - animStart));
            currentFrame = (animFrameDirection > 0) ? animStart + helper : animStop + helper;
        } else if (isOnPlatform(dest.bottom, xMiddle, xkord)) {
            newDirection = stopMotion(MOVE_STAND_LEFT, STAND_LEFT, STAND_ROW);
        } else if (isOn(C_PIPE, dest.bottom, xMiddle)) {
            newDirection = stopMotion(MOVE_PIPE_DOWNWARDS, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW);
        } else if (isOn(C_LADDER, dest.bottom, xMiddle)) {
            newDirection = stopMotion(oldDirection, STAIRS_UP_START, STAIRS_UP_ROW);
        } else {
            newDirection = stopMotion(MOVE_STAND_LEFT, STAND_LEFT, STAND_ROW);
        }
    }

    /**
     * Mirror of goLeft: walks right while there is platform one tile width to the right and the
     * column index is below 31, otherwise stops in the same fallback poses facing right.
     */
    public void goRight(int RIGHT_ROW, int RIGHT_START, int RIGHT_END, int RIGHT_DIRECTION, double speed, int PIPE_DOWN_SLIDE, int PIPE_DOWN_ROW, int STAIRS_UP_START, int STAIRS_UP_ROW, int STAND_RIGHT, int STAND_ROW) {
        int[] xkord = new int[1];
        int yToTestOnPlatform = Math.round(dest.bottom);
        xkord[0] = yToTestOnPlatform;
        int xMiddle = (int) Math.round((dest.right + dest.left) / 2.0f);
        int xToTestOnPlatform = (int) Math.round(xMiddle + Globals.tileFactorW);

        // 1. Grundaktion je Richtung
        if (isOnPlatform(dest.bottom, xToTestOnPlatform, xkord) && (31.0 > ((xMiddle - Globals.offsetW) / Globals.tileFactorW))) {
            // Cleared so the next descent lets goDown align the x position again.
            xPosIsCorrect = false;
            // einmalige Korrektur
            if (!(oldDirection == MOVE_LEFT || oldDirection == MOVE_RIGHT)) {
                dest.bottom = xkord[0];
                dest.top = dest.bottom - height;
            }

            animRow = RIGHT_ROW;
            animStart = RIGHT_START;
            animStop = RIGHT_END;
            animFrameDirection = RIGHT_DIRECTION;
            xDirection = 1;
            yDirection = 0;

            xSpeed = xDirection * speed;
            ySpeed = yDirection * speed;

            // Moves right by the rounded speed and rebuilds the right and bottom edges from width
            // and height.
            dest.left += (int) Math.round(xSpeed);
            dest.right = dest.left + width;
            dest.bottom = dest.top + height;
            newDirection = MOVE_RIGHT;
            currentFrame += animFrameDirection;
            if (currentFrame < animStop)
                currentFrame = animStart;
            else if (currentFrame > animStart)
                currentFrame = animStop;
        } else if (isOnPlatform(dest.bottom, xMiddle, xkord)) {
            // Same fallback order as goLeft: platform, pipe, ladder, then standing in the air.
            newDirection = stopMotion(MOVE_STAND_RIGHT, STAND_RIGHT, STAND_ROW);
        } else if (isOn(C_PIPE, dest.bottom, xMiddle)) {
            newDirection = stopMotion(MOVE_PIPE_DOWNWARDS, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW);
        } else if (isOn(C_LADDER, dest.bottom, xMiddle)) {
            newDirection = stopMotion(oldDirection, STAIRS_UP_START, STAIRS_UP_ROW);
        } else {
            newDirection = stopMotion(MOVE_STAND_RIGHT, STAND_RIGHT, STAND_ROW);
        }
    }

    /**
     * Climbs one step while a ladder lies three tiles above the feet; a platform there ends the
     * climb in the back-facing pose and a pipe turns it into a pipe slide.
     */
    public void goUp(double speed_ladder, int PIPE_DOWN_SLIDE, int PIPE_DOWN_ROW, int STAIRS_UP_START, int STAIRS_UP_ROW, int STAIRS_UP_END, int STAND_BACK, int STAND_ROW) {
        // Same probe height as goingUpIsPossible in setNewDirection, so the decision and the move
        // agree on where a ladder is.
        yMiddleUp = (int) Math.round(dest.bottom - (3.0 * Globals.tileFactorH));
        xMiddle = Math.round((dest.right + dest.left) / 2.0f);
        tileMiddleUp = Globals.getCTile(yMiddleUp, xMiddle);

        // The climbing frames are played in reverse, from STAIRS_UP_END down to STAIRS_UP_START,
        // while the sprite moves up by the rounded ladder speed.
        if ((tileMiddleUp & C_LADDER) > 0) {
            newDirection = MOVE_UP;
            // The x position is aligned to the ladder only when vertical motion starts; the up
            // and down codes count as already vertical.
            if (!(oldDirection == MOVE_UP || oldDirection == MOVE_DOWN || oldDirection == MOVE_UP_LONG || oldDirection == MOVE_DOWN_LONG)) {
                correctXPosition(C_LADDER); // fuer ladder oder down
            }

            animRow = STAIRS_UP_ROW;
            animStart = STAIRS_UP_END;
            animStop = STAIRS_UP_START;
            animFrameDirection = -1;
            xDirection = 0;
            yDirection = -1;

            xSpeed = xDirection * speed_ladder;
            ySpeed = yDirection * speed_ladder;

            dest.top += (int) Math.round(ySpeed);
            dest.right = dest.left + width;
            dest.bottom = dest.top + height;

            newDirection = MOVE_UP;

            // Post-decrement: from 3 and 2 the frame advances, from 1 it does not and the counter
            // reaches 0, and is then reset to 3.
            if (MoveUpDownPause-- > 1) {
                int helper = (currentFrame + animFrameDirection) % (1 + Math.abs(animStop - animStart));
                currentFrame = (animFrameDirection > 0) ? animStart + helper : animStop + helper;
            }
            if (MoveUpDownPause == 0)
                MoveUpDownPause = 3;
        } else if ((tileMiddleUp & C_PLATFORM) > 0) {
            // A platform tile at the probe height ends the climb facing away from the viewer.
            newDirection = stopMotion(MOVE_STAND_BACK, STAND_BACK, STAND_ROW);
        } else if ((tileMiddleUp & C_PIPE) > 0) {
            newDirection = stopMotion(MOVE_PIPE_DOWNWARDS, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW);
        } else if ((tileMiddleUp & C_LADDER) > 0) {
            newDirection = stopMotion(oldDirection, STAIRS_UP_START, STAIRS_UP_ROW);
        } else {
            newDirection = stopMotion(MOVE_STAND_BACK, STAND_BACK, STAND_ROW);
        }
    }

    /**
     * Moves down one step on a ladder or pipe under the feet, or slides off a pipe that lies above
     * when nothing is beneath; otherwise it stops in a pose chosen by the foot tile and the tile
     * below.
     */
    public void goDown(int LEFT_DIRECTION, double speed_ladder, double speed_pipe, int PIPE_DOWN_SLIDE, int PIPE_DOWN_ROW, int STAIRS_UP_START, int STAIRS_UP_ROW, int STAIRS_UP_END, int STAND_BACK, int STAND_ROW) {
        // Converts screen coordinates to level coordinates by adding Globals.yOffset; the tile
        // below is probed 2 logical pixels short of a full tile height.
        int tilePos = Math.round(dest.bottom + Globals.yOffset); // anpassung spiel koord an level koord
        int tileDownPos = (int) (tilePos + Globals.tileFactorH - (2.0 * Globals.logic2realFactorH));
        int xMiddle = Math.round(dest.centerX());
        int yMiddle = Math.round(dest.centerY()) - Globals.yOffset; // anpassung spiel koord an level koord
        int yMiddleUp = yMiddle - Globals.tileSize;
        int tileMiddle = Globals.getCTile(tilePos, xMiddle);
        int tileMiddleUp = Globals.getCTile(yMiddleUp, xMiddle);
        int tileDown = Globals.getCTile(tileDownPos, xMiddle);
        boolean toMoveLadder = false, toMovePipe = false;

        // Ladder wins over pipe when a tile has both; x is aligned only when vertical motion
        // starts and no earlier alignment is still valid.
        if ((tileMiddle & C_LADDER) > 0) { // mitte unten Standpunkt
            toMoveLadder = true;
            newDirection = MOVE_DOWN;
            if (!(oldDirection == MOVE_DOWN || oldDirection == MOVE_UP || oldDirection == MOVE_DOWN_LONG || oldDirection == MOVE_UP_LONG)) {
                if (!xPosIsCorrect)
                    correctXPosition(C_LADDER); // fuer ladder und down
            }
        } else if ((tileMiddle & C_PIPE) > 0) {
            toMovePipe = true;
            newDirection = MOVE_DOWN;
            if (!(oldDirection == MOVE_DOWN || oldDirection == MOVE_UP || oldDirection == MOVE_DOWN_LONG || oldDirection == MOVE_UP_LONG)) {
                if (!xPosIsCorrect)
                    correctXPosition(C_PIPE); // fuer pipe
            }
        } else if ((tileMiddle & C_PLATFORM) == 0) {
            // Sliding off the end of a pipe needs a pipe above, an empty tile below and the feet
            // above the lower screen margin.
            if ((tileMiddleUp & C_PIPE) > 0 && tileDown == 0 && dest.bottom < Globals.screenHeight - Globals.offsetH) {
                // nur "&& tileDown == 0" macht heruntergleiten moeglich
                toMovePipe = true;
                newDirection = MOVE_DOWN;
                if (!(oldDirection == MOVE_DOWN || oldDirection == MOVE_UP || oldDirection == MOVE_DOWN_LONG || oldDirection == MOVE_UP_LONG)) {
                    if (!xPosIsCorrect)
                        correctXPosition(C_PIPE); // fuer pipe
                }
            }
        }

        // The ladder uses the stair frames and ladder speed; the pipe shows the single slide frame
        // and uses pipe speed.
        if (toMoveLadder || toMovePipe) {
            xDirection = 0;
            yDirection = 1;
            if (toMoveLadder) {
                animRow = STAIRS_UP_ROW;
                animStart = STAIRS_UP_START;
                animStop = STAIRS_UP_END;
                xSpeed = xDirection * speed_ladder;
                ySpeed = yDirection * speed_ladder;
            } else {
                animRow = PIPE_DOWN_ROW;
                animStart = PIPE_DOWN_SLIDE;
                animStop = PIPE_DOWN_SLIDE;
                xSpeed = xDirection * speed_pipe;
                ySpeed = yDirection * speed_pipe;
            }
            // The frame step direction comes from the caller's LEFT_DIRECTION for both ladder and
            // pipe.
            animFrameDirection = LEFT_DIRECTION;

            dest.top += (int) Math.round(ySpeed);
            dest.right = dest.left + width;
            dest.bottom = dest.top + height;

            newDirection = MOVE_DOWN;
            // Same 3-2-1 counter as goUp, so the frame advances on two of every three steps and
            // then wraps within the range.
            if (MoveUpDownPause-- > 1)
                currentFrame += animFrameDirection;
            if (MoveUpDownPause == 0)
                MoveUpDownPause = 3;
            if (currentFrame > animStop)
                currentFrame = animStart;
            else if (currentFrame < animStart)
                currentFrame = animStop;
        } else if ((tileMiddle & C_PLATFORM) > 0) { // mittlere Tile unten ist Plattform
            // Landing on a platform ends the descent facing away from the viewer.
            newDirection = stopMotion(MOVE_STAND_BACK, STAND_BACK, STAND_ROW);
        } else if ((tileMiddle & C_PIPE) <= 0 && tileDown != 0) { // nun regulaerer Halt
            if ((tileMiddle & C_LADDER) > 0) {
                newDirection = stopMotion(oldDirection, STAIRS_UP_START + 3, STAIRS_UP_ROW);
            } else {
                newDirection = stopMotion(MOVE_STAND_BACK, STAND_BACK, STAND_ROW);
            }
        } else {
            // With nothing to move on, the pose depends on bit value 4 of the tile at the current
            // bottom edge: without it the sprite shows the pipe slide frame, with it it stands
            // facing away.
            if ((Globals.getCTile(dest.bottom, (dest.left + dest.right) / 2) & 4) != 4) {
                newDirection = stopMotion(MOVE_PIPE_DOWNWARDS, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW);
            } else {
                newDirection = stopMotion(MOVE_STAND_BACK, STAND_BACK, STAND_ROW);
            }
        }
    }

    /**
     * Called by onDraw once per 25 ms decision with the direction just chosen; each subclass
     * supplies the behaviour for its own sheet.
     */
    public abstract void setAnimation(int newDirection);
}
