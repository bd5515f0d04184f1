package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

/**
 * Enemy that walks toward the first player and plays a timed dying animation.
 */
public class Mummy extends MummyData implements MummyType, C {
	private static final int BMP_ROWS = 3, BMP_COLUMNS = 16;
	public static Bitmap bmp;
	public static int bmpWidth, bmpHeight;
	/**
	 * STOP in newDirection stops following the player; FRAME_PAUSE is the number of calls per
	 * dying frame.
	 */
	private static final int STOP = -1, FRAME_PAUSE = 4;

	/**
	 * Constructor of Mummy based on second level class MummyData
	 * 
	 * @param bmap:
	 *            mummy bitmap
	 * @param tileX:
	 *            tile-x-position
	 * @param tileY:
	 *            tile-y-position
	 * @param elementId
	 *            unique element-id
	 * @param active
	 *            Mummy is in any way active
	 * @param total
	 *            remaining lifes of the mummy
	 * @param sDestLeft
	 *            external given x-Position (Hex Number)
	 * @param sDestTop
	 *            external given y-Position (Hex Number)
	 */
	public Mummy(Bitmap bmap, int tileX, int tileY, int elementId,
			boolean active, int total, String sDestLeft, String sDestTop) {
		// memory for src und dest
		source = new Rect();
		dest = new RectF();
		//
		this.elementId = elementId;
		this.active = active;
		lifes = total;
		isDead = (total == 0);
		this.oldDirection = MOVE_STAND_FRONTAL;
		this.newDirection = MOVE_STAND_FRONTAL;
		this.direction = LEFT_DIRECTION; // walk to the left
		this.animStart = this.animStop = STAND_FRONTAL;
		this.animRow = STAND_ROW;
		this.animFrameDirection = LEFT_DIRECTION;
		this.currentFrame = STAND_FRONTAL;
		this.framePause = FRAME_PAUSE;
		this.speedPause = 0;
		collTop = (int) (4 * Globals.logic2realFactorH);
		collBottom = (int) (5 * Globals.logic2realFactorH);
		collLeft = (int) (6 * Globals.logic2realFactorW);
		collRight = (int) (6 * Globals.logic2realFactorW);
		// use the transferred bitmap
		bmp = bmap;
		// One frame is one cell of a 3-row by 16-column sheet; e.g. a 512x96 bitmap gives 32x32
		// frames.
		bmpWidth = bmp.getWidth() / BMP_COLUMNS;
		bmpHeight = bmp.getHeight() / BMP_ROWS;
		// read the standing frame from the basic bitmap
		source.left = 0 + 2;
		source.right = source.left + bmpWidth;
		source.top = bmpHeight * STAND_ROW;
		source.bottom = source.top + bmpHeight;
		// special case : do not add logical coordinates to real position but
		// use the attached given ones
		if (tileX == -1) {
			// Tile 0,0 is used only to obtain the frame size.
			dest = Globals.getTileRectF(0, 0, bmpHeight, bmpWidth);
			// Sizes count both edges, hence the +1.
			width = dest.right - dest.left + 1;
			height = dest.bottom - dest.top + 1;
			int newY = Integer.parseInt(sDestTop, 16);
			dest.top = newY;
			int newX = Integer.parseInt(sDestLeft, 16);
			dest.left = newX;
			dest.bottom = dest.top + height;
			dest.right = dest.left + width;
		} else {
			// standard tile based placement
			dest = Globals.getTileRectF(tileY, tileX, bmpHeight, bmpWidth);
			// set offset
			dest.top -= Globals.logic2realFactorH;
			dest.bottom -= Globals.logic2realFactorH;
			right = dest.right;
			bottom = dest.bottom;
			width = dest.right - dest.left + 1;
			height = dest.bottom - dest.top + 1;
			destTop = dest.top;
			destLeft = dest.left;
		}
		ySpeed = 0;
		xSpeed = 0;
		yDirection = 0;
		xDirection = 0;
	}

	// depending on player-mummy-situation return a newDirection value
	@Override
	public int setNewDirection () {
		// MOVE_NONE, MOVE_LEFT or MOVE_RIGHT; these values match the cases in setAnimation.
		int newDirection = MOVE_NONE;
		// only an active, not stopped mummy follows an existing player
		if (this.newDirection != STOP && active && (Globals.playerSpriteList != null)) {
			// Only the first player is followed.
			Player player = Globals.playerSpriteList[0];
			// Player vs. mummy-coords-analysis
			int playerCenterX = Math.round((player.dest.left + player.dest.right) / 2);
			// player left of mummy -> walk left
			if ((playerCenterX - player.collLeft) < dest.left) {
				newDirection = MOVE_LEFT;
			}
			// player right of mummy -> walk right
			else if ((playerCenterX + player.collRight) > dest.right) {
				newDirection = MOVE_RIGHT;
			}
		}
		return newDirection;
	}

	public void setAnimation(int newDirection) {
		if (isDying) {
			// Post-decrement counts 4, 3, 2, 1, so the frame advances on every fourth call.
			if (framePause-- <= 1.0) {
				framePause = FRAME_PAUSE;
				currentFrame++;
				// last frame reached ? -> no more dying required
				if (currentFrame == animStop) {
					isDead = true;
				}
			}
		}
		// check for new, changed direction (includes standing)
		else {
			switch (newDirection) {
			// STOP : stand depending on the previous direction
			case MOVE_NONE:
				//
				switch (oldDirection) {
				case MOVE_NONE:
					this.newDirection = MOVE_NONE;
				break;
				case MOVE_STAND_FRONTAL:
					this.newDirection =  stopMotion(MOVE_STAND_FRONTAL, STAND_FRONTAL, STAND_ROW);
				break;
				case MOVE_STAND_LEFT:
					 this.newDirection =  stopMotion(MOVE_STAND_LEFT, STAND_LEFT, STAND_ROW);
				break;
				case MOVE_STAND_RIGHT:
					 this.newDirection =  stopMotion(MOVE_STAND_RIGHT, STAND_RIGHT, STAND_ROW);
				break;
				case MOVE_RIGHT:
					 this.newDirection =  stopMotion(MOVE_STAND_RIGHT, STAND_RIGHT, STAND_ROW);
				break;
				case MOVE_LEFT:
					 this.newDirection =  stopMotion(MOVE_STAND_LEFT, STAND_LEFT, STAND_ROW);
				break;
				}
			break;
			// WALK RIGHT
			case MOVE_RIGHT:
				// Dead mummies still reach this switch but no longer walk.
				if (!isDead) {
					goRight(RIGHT_ROW, RIGHT_START, RIGHT_END, RIGHT_DIRECTION,
							speed, 0, 0, 0, 0, STAND_RIGHT, STAND_ROW);
				}
			break;
			// WALK LEFT
			case MOVE_LEFT:
				if (!isDead) {
					goLeft(LEFT_ROW, LEFT_START, LEFT_END, LEFT_DIRECTION,
							speed, 0, 0, 0, 0, STAND_LEFT, STAND_ROW);
				}
			break;
			}
		}
	}
}
