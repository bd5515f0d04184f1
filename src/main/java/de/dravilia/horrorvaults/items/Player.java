package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

/**
 * Sprite class for player controlled sprite
 *
 */
public class Player extends PlayerData implements PlayerType, C {

	/**
	 * The sheet holds 6 rows of 19 equally wide frames. Frame size is the bitmap size divided by
	 * these, so a 760-pixel-wide sheet gives 40-pixel frames.
	 */
	final private static int BMP_ROWS = 6;
	final private static int BMP_COLUMNS = 19;

	/**
	 * Death frames advance once every FRAME_PAUSE update ticks. With 4 and the 25 ms tick in
	 * onDraw, that is about one frame per 100 ms.
	 */
	final private static int FRAME_PAUSE = 4;

	/**
	 * Input treated exactly like 0 in setAnimation: stop and show the standing pose for the last
	 * movement.
	 */
	final private static int STOP = -1;

	/**
	 * Static, so every Player shares one sheet and each constructor replaces it.
	 */
	private static Bitmap bmp;
	private static int bmpWidth, bmpHeight;

	public boolean lifesDecremented;
	public boolean isOut;
	public boolean goesOut; // in case of: player goes out of door
	private int nextRoom; // in case of: player goes out of door

	//-----------------------------------------------------------------
	// public methods
	//-----------------------------------------------------------------

	/**
	 * constructor
	 * 
	 * @param bmap
	 *            bitmap of the player animation frames
	 * @param playerDestX
	 *            tile column of the player
	 * @param playerDestY
	 *            tile row of the player, -1 to keep the old position
	 */
	public Player(Bitmap bmap, int playerDestX, int playerDestY) {
		// Rect objects for holding source and destination sprite coordinates
		// for use with canvas.drawBitmap
		source = new Rect();
		dest = new RectF();

		// Each new Player clears the global death, exit and next-level flags left by the previous
		// one.
		Globals.gotoNextLevel = false; // don't go to next level after killed
										// player
		Globals.playerIsDying = false; // set if player dies
		Globals.playerIsDead = false;
		isDead = false;
		goesOut = false;
		Globals.isOut = false;
		isOut = false;
		xPosIsCorrect = false;
		Globals.startRoomNo = Globals.roomNo; // save current room number

		oldDirection = MOVE_STAND_FRONTAL;
		newDirection = MOVE_STAND_FRONTAL;
		direction = MOVE_STAND_FRONTAL;
		animFrameDirection = RIGHT_DIRECTION;
		framePause = FRAME_PAUSE;
		speedPause = 0; // a pause between two moves

		lifesDecremented = false;

		// collision rect is calculated from real sprite rect
		collTop = (int) (4.0 * Globals.logic2realFactorH);
		// Insets are logic units scaled to pixels. With factors of 2: top 8, bottom 10, left and
		// right 16.
		collBottom = (int) (5.0 * Globals.logic2realFactorH);
		collLeft = collRight = (int) (8.0 * Globals.logic2realFactorW);

		// enable moves
		Globals.PlayerUpMoveEnabled = true;
		// setAnimation blocks vertical moves unless both move flags are set, and up moves also
		// need PlayerUpMoveEnabled.
		Globals.PlayermoveCannonSwitchEnabled = true;
		Globals.PlayermoveEnabled = true;

		// set the bitmap
		bmp = bmap;

		// set the width and height of the sprite
		bmpWidth = bmp.getWidth() / BMP_COLUMNS;
		bmpHeight = bmp.getHeight() / BMP_ROWS;

		// set the initial position and size of the player
		if (playerDestY == -1) { // Ausgang - position not changed
			// copy position from old player
			dest.top = Globals.playerDataList[0].destTop;
			// -1 keeps the previous player's place, so Globals.playerDataList[0] must already hold
			// it; playerDestX is ignored here.
			dest.left = Globals.playerDataList[0].destLeft;

			// set size of new sprite
			RectF dummy = Globals.getTileRectF(1, 1, bmpHeight, bmpWidth);
			// Sizes are inclusive pixel counts (right - left + 1), so right and bottom lie width -
			// 1 and height - 1 past left and top.
			Globals.playerDataList[0].width = width = dummy.right
					- dummy.left
					+ 1;
			Globals.playerDataList[0].height = height = dummy.bottom
					- dummy.top
					+ 1;
			right = dest.right = dest.left + width - 1;
			bottom = dest.bottom = dest.top + height - 1;

		} else { // normal - position changed to start position
			// getTileRectF takes the row before the column. Only this branch refreshes destTop and
			// destLeft.
			dest = Globals.getTileRectF(playerDestY, playerDestX, bmpHeight,
					bmpWidth);
			right = dest.right;
			bottom = dest.bottom;
			width = dest.width();
			height = dest.height();
			right = dest.right;
			destTop = dest.top;
			destLeft = dest.left;
		}

		ySpeed = 0;
		xSpeed = 0;

		yDirection = 0;
		xDirection = 0;

		// Tile under the feet at the horizontal centre, shifted by yOffset.
		int tilePos = (int) Math.round(dest.bottom + Globals.yOffset);

		int xMiddle = (int) Math.round((dest.right + dest.left) / 2f);
		// Bits tested below: C_DOOR, C_LADDER (stairs), C_PIPE. They are checked in that order, so
		// when several are set the earlier one picks the starting pose.
		int tileMiddle = Globals.getCTile(tilePos, xMiddle);

		// check player position in an empty room
		if ((tileMiddle & C_DOOR) > 0) { // right path
			currentFrame = STAND_FRONTAL;
			animStart = STAND_FRONTAL;
			animStop = STAND_FRONTAL;
			animRow = STAND_ROW;
			oldDirection = MOVE_STAND_FRONTAL;
			newDirection = MOVE_STAND_FRONTAL;
			direction = MOVE_STAND_FRONTAL;
		} else if ((tileMiddle & C_LADDER) > 0) { // stairs up
			currentFrame = STAND_FRONTAL;
			animStart = STAND_FRONTAL;
			animStop = STAIRS_UP_END;
			animRow = STAIRS_UP_ROW;
			// MOVE_UP is the up value setAnimation switches on; MOVE_PIPE_DOWNWARDS below is the
			// pipe value the go methods pass to stopMotion.
			oldDirection = MOVE_UP;
			newDirection = MOVE_UP;
			direction = MOVE_UP;
		} else if ((tileMiddle & C_PIPE) > 0) { // pipe down
			currentFrame = PIPE_DOWN_SLIDE;
			animStart = PIPE_DOWN_SLIDE;
			animStop = PIPE_DOWN_SLIDE;
			animRow = PIPE_DOWN_ROW;
			oldDirection = MOVE_PIPE_DOWNWARDS;
			newDirection = MOVE_PIPE_DOWNWARDS;
			direction = MOVE_PIPE_DOWNWARDS;
		} else { // => default:
			currentFrame = STAND_FRONTAL;
			animStart = STAND_FRONTAL;
			animStop = STAND_FRONTAL;
			animRow = STAND_ROW;
			oldDirection = MOVE_STAND_FRONTAL;
			newDirection = MOVE_STAND_FRONTAL;
			direction = MOVE_STAND_FRONTAL;
		}

		// determine the source rect of current frame
		source.left = animStart * bmpWidth;
		// Source frame is column times frame width and row times frame height; column 2 of row 2
		// with 40x40 frames starts at (80, 80).
		source.right = source.left + bmpWidth;
		source.top = animRow * bmpHeight;
		source.bottom = source.top + bmpHeight;
	}

	public void onDraw(Canvas c) {
		// move sprite
		if (isOut) {
			Globals.isOut = true;
		}
		// move until player is out
		if (!isDead && !isOut) {
			newDirection = Globals.direction;

			// Movement and animation step at most once per 25 ms, while the bitmap is drawn on
			// every call. Late calls are not caught up, as startTime restarts from now.
			long tick = 25 - (System.currentTimeMillis() - startTime);
			if (tick <= 0) {
				startTime = System.currentTimeMillis();

				setAnimation(newDirection);

				// determine the source rect of current frame
				source.top = animRow * bmpHeight;
				source.left = currentFrame * bmpWidth;
				source.bottom = source.top + bmpHeight;
				source.right = source.left + bmpWidth;

				// save the dest coordinates of the current frame for detection
				dest.bottom = bottom = dest.top + height;
				// Keep right and bottom in step with the moved left and top for collision tests.
				dest.right = right = dest.left + width;

				// setAnimation's parameter hides the newDirection field. The go methods and stop
				// cases write the field, so the direction actually taken, not the raw input,
				// becomes oldDirection.
				oldDirection = newDirection;
			}

			// draw player
			c.drawBitmap(bmp, source, dest, null);
		} else if (isOut || (Globals.playerIsDead && lives > 0)) {
			// After leaving through a door, or after death while lives is above 0, the map is
			// shown instead of the sprite.
			Globals.showMap = true;
		}
	}

	private void setAnimation(int newDirection) {
		// Dying takes priority over leaving and walking.
		if (Globals.playerIsDying) {
			// Counts the death once, on the first tick of the dying animation.
			if (!lifesDecremented) {
				Globals.playerLifes -= 1;
				lifesDecremented = true;
			}
			// compare the value before decrementing
			if (framePause-- <= 1) {
				framePause = FRAME_PAUSE;
				++currentFrame;
				// Death completes when animStop is reached exactly. The flag is cleared so the
				// next death decrements again.
				if (currentFrame == animStop) {
					Globals.playerIsDead = true;
					isDead = true;
					lifesDecremented = false;
					// Room settings are copied only while a life remains.
					if (Globals.playerLifes > 0) {
						Globals.copySettings(Globals.roomNo);
					}
					Globals.showMap = true;
				}
			}
		} else if (goesOut) {
			// The exit animation advances every tick, without framePause.
			++currentFrame;
			if (currentFrame == animStop) {
				isOut = true;
				Globals.nextRoom = nextRoom;
				// copySettings must run before roomNo changes so it receives the room being left.
				Globals.copySettings(Globals.roomNo);
				Globals.roomNo = nextRoom;
				Globals.map[nextRoom].visited = true;
				Globals.showMap = true;
			}
		} else if ((Globals.PlayermoveEnabled
				&& Globals.PlayermoveCannonSwitchEnabled || (newDirection & (MOVE_UP | MOVE_DOWN | MOVE_DOWN_LONG | MOVE_UP_LONG)) <= 0)
				&& (Globals.PlayerUpMoveEnabled || newDirection != MOVE_UP && newDirection != MOVE_UP_LONG)) {
			// vertical moves are blocked by the switches, other moves are not
			switch (newDirection) {
			// No input turns the last movement into its standing pose. Walking right and left map
			// to the right and left standing codes; other old directions leave
			// newDirection unchanged.
			case STOP:
			case MOVE_NONE:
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
				oldDirection = MOVE_NONE;
				break;
			case MOVE_UP:
			// Both values mean up, just as MOVE_DOWN and MOVE_DOWN_LONG below both mean down.
			case MOVE_UP_LONG: // up: stairs, elevator
				goUp(speed_ladder, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW,
						STAIRS_UP_START, STAIRS_UP_ROW, STAIRS_UP_END,
						STAND_BACK, STAND_ROW);
				break;
			case MOVE_RIGHT: // right
				goRight(RIGHT_ROW, RIGHT_START, RIGHT_END, RIGHT_DIRECTION,
						speed, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW, STAIRS_UP_START,
						STAIRS_UP_ROW, STAND_RIGHT, STAND_ROW);
				break;
			case MOVE_DOWN:
			case MOVE_DOWN_LONG: // down: stairs, pipe
				// LEFT_DIRECTION is 1, so descent frames play forward.
				goDown(LEFT_DIRECTION, speed_ladder, speed_pipe, PIPE_DOWN_SLIDE,
						PIPE_DOWN_ROW, STAIRS_UP_START, STAIRS_UP_ROW,
						STAIRS_UP_END, STAND_BACK, STAND_ROW);
				break;
			case MOVE_LEFT: // left
				goLeft(LEFT_ROW, LEFT_START, LEFT_END, LEFT_DIRECTION, speed,
						PIPE_DOWN_SLIDE, PIPE_DOWN_ROW, STAIRS_UP_START,
						STAIRS_UP_ROW, STAND_LEFT, STAND_ROW);
				break;
			}
		}
	}

	/**
	 * Starts or continues leaving through door. Only the first call looks up the target door and
	 * sets the player tile; later calls only reset pose and speed. Once isOut is set, a call just
	 * clears goesOut.
	 */
	public void goOut(Door door) {
		if (isOut) {
			this.goesOut = false;
		} else {
			// Widen the sprite from half a tile left of the door to the door's right edge.
			dest.left = (int) (door.dest.left - Globals.tileFactorW / 2);
			dest.right = door.dest.right;
			animRow = GO_OUT_ROW;
			animStart = GO_OUT_START;
			currentFrame = GO_OUT_START;
			animStop = GO_OUT_END;
			animFrameDirection = RIGHT_DIRECTION;
			xDirection = 0;
			yDirection = 0;
			xSpeed = 0;
			ySpeed = 0;
			if (!goesOut) {
				// Scan the target room's door list up to its end or first null entry. If link2door
				// is not found, the player tile stays as it was.
				int i = 0;
				while (i < Globals.doorDataList[door.link2room].length
						&& Globals.doorDataList[door.link2room][i] != null) {
					if (Globals.doorDataList[door.link2room][i].elementId == door.link2door) {
						// Player tile is one column right of and one row below the door's top-left
						// tile.
						Globals.playerTileX = Globals.doorDataList[door.link2room][i].tileX + 1; // left
																	// top
																	// corner
																	// of
																	// item
						Globals.playerTileY = Globals.doorDataList[door.link2room][i].tileY + 1;
						Globals.playerDataList[0].tileX = Globals.playerTileX;
						Globals.playerDataList[0].tileY = Globals.playerTileY;
						Globals.doorInNo = door.link2door;
						break;
					}
					i++;
				} // while
				correctXPosition(C_DOOR);
			} // if (!goesOut)
			goesOut = true;
			// Door type 1 ends the level once the player is out.
			if (door.doorType == 1) {
				Globals.gotoNextLevel = true; // go to next level when player is
												// out
				Globals.setToStartPosition = true; // after going to next level:
													// set to start position
			}
			nextRoom = door.link2room;
		}
	}

	//-----------------------------------------------------------------
	// private methods
	//-----------------------------------------------------------------
	/**
	 * method for moving to left
	 * 
	 * @param LEFT_ROW
	 *            row in bitmap
	 * @param LEFT_START
	 *            start column in bitmap
	 * @param LEFT_END
	 *            last column in bitmap
	 * @param LEFT_DIRECTION
	 *            1 or -1
	 * @param speed
	 *            speed of motion
	 * @param PIPE_DOWN_SLIDE
	 *            standing down in pipe
	 * @param PIPE_DOWN_ROW
	 *            row of down movement in bitmap
	 * @param STAIRS_UP_START
	 *            column of standing on stairs in bitmap
	 * @param STAIRS_UP_ROW
	 *            row of stairs movement in bitmap
	 * @param STAND_LEFT
	 *            column of standing left in bitmap
	 * @param STAND_ROW
	 *            row of standing positions in bitmap
	 */
	void goLeft(int LEFT_ROW, int LEFT_START, int LEFT_END,
			int LEFT_DIRECTION, double speed, int PIPE_DOWN_SLIDE,
			int PIPE_DOWN_ROW, int STAIRS_UP_START, int STAIRS_UP_ROW,
			int STAND_LEFT, int STAND_ROW) {
		// One-element array used as an out parameter: isOnPlatform can hand back a platform y,
		// used below to snap the feet.
		int yMiddle[] = new int[1]; // for y coordinate
		yMiddle[0] = (int) Math.round(dest.bottom); // new col. bottom

		int xMiddle = (int) Math.round((dest.right + dest.left) / 2f);
		int xLeft = (int) Math.round(xMiddle - Globals.tileFactorW);
		// Walk only if a platform lies one tile left of the centre and the centre is more than one
		// tile right of offsetW. With offsetW 10 and tile width 20, xMiddle must exceed 30.
		if (isOnPlatform(dest.bottom, xLeft, yMiddle)
				&& 1.0 < ((xMiddle - Globals.offsetW) / Globals.tileFactorW)) { // platform
																							// on
																							// the
																							// left
																							// side
			xPosIsCorrect = false; // correct x position when entering ladder /
									// pipe the next time
			if (oldDirection != MOVE_LEFT
					&& oldDirection != MOVE_RIGHT) { // snap to
												// platform
				dest.bottom = yMiddle[0];
				// Top follows the snapped bottom. Snapping happens only when a walk starts, not on
				// each step of one under way.
				dest.top = dest.bottom - height;
			}

			// determine the start and end column of next frame
			animRow = LEFT_ROW;
			animStart = LEFT_START;
			animStop = LEFT_END;
			animFrameDirection = LEFT_DIRECTION;
			xDirection = -1;
			yDirection = 0;
			xSpeed = xDirection * speed;
			ySpeed = yDirection * speed;
			// move
			dest.left += (int) Math.round(xSpeed);
			dest.right = dest.left + width;
			newDirection = MOVE_LEFT;
			// The next frame wraps over the row: with columns 0..18, frame 18 gives (18 + 1) % 19
			// = 0.
			int i = (currentFrame + animFrameDirection)
					% (Math.abs(animStop - animStart) + 1);
			currentFrame = ((animFrameDirection > 0) ? animStart : animStop)
					+ i; // offset depending on remainder
		} else if (isOnPlatform(dest.bottom, xMiddle, yMiddle)) {
			// STAY
			newDirection = stopMotion(MOVE_STAND_LEFT, STAND_LEFT, STAND_ROW);
		} else if (isOn(C_PIPE, dest.bottom, xMiddle)) {
			// Blocked: a pipe under the centre gives the pipe pose, and stairs keep the old
			// direction with the stairs pose.
			newDirection = stopMotion(MOVE_PIPE_DOWNWARDS, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW);
		} else if (isOn(C_LADDER, dest.bottom, xMiddle)) {
			newDirection = stopMotion(oldDirection, STAIRS_UP_START,
					STAIRS_UP_ROW);
		} else {
			// STAY
			newDirection = stopMotion(MOVE_STAND_LEFT, STAND_LEFT, STAND_ROW);
		}
	}

	void goRight(int RIGHT_ROW, int RIGHT_START, int RIGHT_END,
			int RIGHT_DIRECTION, double speed, int PIPE_DOWN_SLIDE,
			int PIPE_DOWN_ROW, int STAIRS_UP_START, int STAIRS_UP_ROW,
			int STAND_RIGHT, int STAND_ROW) {

		int yMiddle[] = new int[1]; // for y coordinate
		yMiddle[0] = (int) Math.round(dest.bottom); // new col. bottom

		int xMiddle = (int) Math.round((dest.right + dest.left) / 2f);
		int xRight = (int) Math.round(xMiddle + Globals.tileFactorW);
		// Mirror of goLeft: a platform one tile right, and the centre must stay left of tile 31
		// counted from offsetW.
		if (isOnPlatform(dest.bottom, xRight, yMiddle)
				&& 31.0 > ((xMiddle - Globals.offsetW) / Globals.tileFactorW)) { // platform
																							// on
																							// the
																							// right
																							// side
			xPosIsCorrect = false; // correct x position when entering ladder /
									// pipe the next time
			if (oldDirection != MOVE_LEFT
					&& oldDirection != MOVE_RIGHT) { // snap to
												// platform
				dest.bottom = yMiddle[0];
				// Top follows the snapped bottom, only when a walk starts.
				dest.top = dest.bottom - height;
			}

			// determine the start and end column of next frame
			animRow = RIGHT_ROW;
			animStart = RIGHT_START;
			animStop = RIGHT_END;
			animFrameDirection = RIGHT_DIRECTION;
			xDirection = 1;
			yDirection = 0;
			xSpeed = xDirection * speed;
			ySpeed = yDirection * speed;
			// move
			dest.left += (int) Math.round(xSpeed);
			dest.right = dest.left + width;
			newDirection = MOVE_RIGHT;
			int i = (currentFrame + animFrameDirection)
					% (Math.abs(animStop - animStart) + 1);
			currentFrame = ((animFrameDirection > 0) ? animStart : animStop)
					+ i; // offset depending on remainder
		} else if (isOnPlatform(dest.bottom, xMiddle, yMiddle)) {
			// STAND
			newDirection = stopMotion(MOVE_STAND_RIGHT, STAND_RIGHT, STAND_ROW);
		} else if (isOn(C_PIPE, dest.bottom, xMiddle)) {
			newDirection = stopMotion(MOVE_PIPE_DOWNWARDS, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW);
		} else if (isOn(C_LADDER, dest.bottom, xMiddle)) {
			newDirection = stopMotion(oldDirection, STAIRS_UP_START,
					STAIRS_UP_ROW);
		} else {
			// STAND
			newDirection = stopMotion(MOVE_STAND_RIGHT, STAND_RIGHT, STAND_ROW);
		}
	}

	void goUp(double speed_ladder, int PIPE_DOWN_SLIDE, int PIPE_DOWN_ROW,
			int STAIRS_UP_START, int STAIRS_UP_ROW, int STAIRS_UP_END,
			int STAND_BACK, int STAND_ROW) {

		// Probe three tiles plus one logic unit above the feet; the inner sum is truncated before
		// subtracting. Tile height 20 with factor 2 gives 62 pixels up.
		int yMiddleUp = (int) Math.round(dest.bottom
				- (int) (3 * Globals.tileFactorH + Globals.logic2realFactorH));
		int xMiddle = (int) Math.round(((dest.right + dest.left) / 2f));

		int tileMiddleUp = Globals.getCTile(yMiddleUp, xMiddle);

		if ((tileMiddleUp & C_LADDER) > 0) { // stairs up
			// determine the start and end column of next frame
			newDirection = MOVE_UP;
			// Align x only when stepping onto the stairs, not while already climbing or
			// descending.
			if (oldDirection != MOVE_UP
					&& oldDirection != MOVE_UP_LONG
					&& oldDirection != MOVE_DOWN
					&& oldDirection != MOVE_DOWN_LONG) {
				correctXPosition(C_LADDER);
			}
			animRow = STAIRS_UP_ROW;
			// Start and stop are swapped and the frame step is -1 for climbing.
			animStart = STAIRS_UP_END;
			animStop = STAIRS_UP_START;
			animFrameDirection = -1;
			xDirection = 0;
			yDirection = -1;
			xSpeed = xDirection * speed_ladder;
			ySpeed = yDirection * speed_ladder;
			// move
			dest.top += (int) Math.round(ySpeed);
			dest.right = dest.left + width;
			dest.bottom = dest.top + height;
			newDirection = MOVE_UP;
			int i = (currentFrame + animFrameDirection)
					% (Math.abs(animStop - animStart) + 1);
			currentFrame = ((animFrameDirection > 0) ? animStart : animStop)
					+ i; // offset depending on remainder

		} else if ((tileMiddleUp & C_PLATFORM) > 0) { // Platform - stop
			// A platform above stops with the back pose; a pipe gives the pipe pose.
			newDirection = stopMotion(MOVE_STAND_BACK, STAND_BACK, STAND_ROW);
		} else if ((tileMiddleUp & C_PIPE) > 0) { // pipe
			newDirection = stopMotion(MOVE_PIPE_DOWNWARDS, PIPE_DOWN_SLIDE, PIPE_DOWN_ROW);
		} else if ((tileMiddleUp & C_LADDER) > 0) {
			newDirection = stopMotion(oldDirection, STAIRS_UP_START,
					STAIRS_UP_ROW);
		} else {
			newDirection = stopMotion(MOVE_STAND_BACK, STAND_BACK, STAND_ROW);
		}
	}

	void goDown(int LEFT_DIRECTION, double speed_ladder, double speed_pipe,
			int PIPE_DOWN_SLIDE, int PIPE_DOWN_ROW, int STAIRS_UP_START,
			int STAIRS_UP_ROW, int STAIRS_UP_END, int STAND_BACK, int STAND_ROW) {

		int tilePos = (int) Math.round(dest.bottom + Globals.yOffset);
		int tileDownPos = (int) (tilePos + Globals.tileFactorH - 2 * Globals.logic2realFactorH);
		int xMiddle = (int) Math.round(dest.centerX());
		int yMiddle = (int) Math.round(dest.centerY()) - Globals.yOffset;
		int yMiddleUp = yMiddle - Globals.tileSize;

		// additional tile checking: if stairs up or pipe can be detected with
		// offset to the left or the right, but not in the middle
		int tileLefthand = Globals.getCTile(tilePos, xMiddle - 4.0f
				* Globals.density);
		int tileMiddle = Globals.getCTile(tilePos, xMiddle);
		int tileRighthand = Globals.getCTile(tilePos, xMiddle + 4.0f
				* Globals.density);
		int tileMiddleUp = Globals.getCTile(yMiddleUp, xMiddle);
		int tileDown = Globals.getCTile(tileDownPos, xMiddle);

		boolean toMoveLadder = false;
		boolean toMovePipe = false;

		// The speeds below are taken for the way down; every stop resets the direction.
		yDirection = 1;
		// Stairs take priority over a pipe.
		if ((tileMiddle & C_LADDER) > 0 // stairs down
		) {
			toMoveLadder = true;
			// determine the start and end column of next frame
			newDirection = MOVE_DOWN;
			// goLeft and goRight clear xPosIsCorrect, so the next descent realigns x.
			if (!xPosIsCorrect) {
				correctXPosition(C_LADDER);
			}
			animRow = STAIRS_UP_ROW;
			animStart = STAIRS_UP_START;
			animStop = STAIRS_UP_END;
			xSpeed = xDirection * speed_ladder;
			ySpeed = yDirection * speed_ladder;
		} else if ((tileMiddle & C_PIPE) > 0 // pipe
				|| (tileLefthand & C_PIPE) > 0
				|| (tileRighthand & C_PIPE) > 0
				|| ((tileMiddle & C_PLATFORM) == 0 // no platform
						&& (tileMiddleUp & C_PIPE) > 0 && tileDown == 0 && dest.bottom < Globals.screenHeight
						- Globals.offsetH)) {
			// Entered on a pipe under the centre or either side probe. Also entered when on no
			// platform, with a pipe above and nothing below, and above the bottom border.
			toMovePipe = true;
			// determine the start and end column of next frame
			newDirection = MOVE_DOWN;
			if (!xPosIsCorrect) {
				correctXPosition(C_PIPE);
			}
			animRow = PIPE_DOWN_ROW;
			animStart = PIPE_DOWN_SLIDE;
			animStop = PIPE_DOWN_SLIDE;
			xSpeed = xDirection * speed_pipe;
			ySpeed = yDirection * speed_pipe;
		}

		if (!toMoveLadder && !toMovePipe) { // stop moving
			// On a platform: stop and, if between two platforms, snap to the upper one.
			if ((tileMiddle & C_PLATFORM) > 0) { // Platform
				newDirection = stopMotion(MOVE_STAND_BACK, STAND_BACK, STAND_ROW);
				// if in between two platforms, snap to the upper one
				int yMiddle2[] = new int[1]; // for y coordinate
				yMiddle2[0] = (int) Math.round(dest.bottom);
				isOnPlatform(dest.bottom, xMiddle, yMiddle2);
				dest.bottom = yMiddle2[0];
				dest.top = dest.bottom - height;
			} else if ((tileMiddle & C_PIPE) <= 0 // no pipe
					&& tileDown != 0) { // not empty
				if ((tileMiddle & C_LADDER) > 0) { // stairs
					newDirection = stopMotion(oldDirection, STAIRS_UP_START
							+ 3, STAIRS_UP_ROW);
				} else {
					newDirection = stopMotion(MOVE_STAND_BACK, STAND_BACK, STAND_ROW);
				}
			} else {
				// The platform bit is tested at dest.bottom without yOffset. Only if none is found
				// does the player drop into the pipe.
				if ((Globals
						.getCTile(dest.bottom,
								(dest.left + dest.right) / 2f) & C_PLATFORM) == C_PLATFORM) {
					newDirection = stopMotion(MOVE_STAND_BACK, STAND_BACK, STAND_ROW);
				} else { // fall down in pipe
					newDirection = stopMotion(MOVE_PIPE_DOWNWARDS, PIPE_DOWN_SLIDE,
							PIPE_DOWN_ROW);
				}
			}
		} else {
			// determine the start and end column of next frame
			animFrameDirection = LEFT_DIRECTION;
			xDirection = 0;
			dest.top += (int) Math.round(ySpeed);
			dest.right = dest.left + width;
			dest.bottom = dest.top + height;
			newDirection = MOVE_DOWN;

			// The frame steps forward and wraps within animStart..animStop. For the pipe both are
			// 13, so the frame stays 13.
			currentFrame += animFrameDirection;
			if (currentFrame > animStop) {
				currentFrame = animStart;
			} else if (currentFrame < animStart) {
				currentFrame = animStop;
			}
		} // move
	}

} // class
