/*
 * Draws a lever that shows the linked cannon's movement and lets the player steer and fire it.
 * While the player stands on the switch, touchTestAndAction puts it in manual mode. It copies up,
 * down or none from Globals.direction into both its own and the cannon's direction, and fires on a
 * click. Off the switch it returns to automatic mode, where Cannon.onDraw steers the cannon and
 * writes the switch direction, which onDraw turns into a sprite row.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

public class CannonSwitch extends CannonSwitchData implements C {

	private static boolean firstCannonSwitch = true;
	private static Bitmap bmp;
	private static final int BMP_COLUMNS = 1;
	private static final int BMP_ROWS = 4;
	private static int bmpWidth;
	private static int bmpHeight;
	private int currentFrame;

	public CannonSwitch(Bitmap bmp, int link2cannon, int shiftX, int shiftY, int elementId) {
		
		source = new Rect();
		dest = new RectF();
		this.link2cannon = link2cannon;
		this.elementId = elementId;
		isAutomatic = true;
		Globals.PlayermoveCannonSwitchEnabled = true;
		direction = CANNONSWITCH_NONE;
		// Starts on row 3, the last of the four rows, until the first onDraw replaces it.
		currentFrame = BMP_COLUMNS*BMP_ROWS-1;
		
		if(firstCannonSwitch) {
			firstCannonSwitch = false;
			this.bmp = bmp;
			// The sheet is one column by four rows, so each frame is a quarter of the bitmap
			// height.
			bmpWidth = this.bmp.getWidth() / BMP_COLUMNS;
			bmpHeight = this.bmp.getHeight() / BMP_ROWS;
		}
		
	    int bmpRow = (int) (currentFrame / BMP_COLUMNS);
		source.left = 0;
		source.right = source.left + bmpWidth;
		source.top = ((bmpRow) * bmpHeight);
		source.bottom = source.top + bmpHeight;
		
		dest = Globals.getTileRectF(shiftY, shiftX, bmpHeight, bmpWidth);
	}

	public void onDraw(Canvas canvas) {
		
		// frame row follows the switch direction (-1..2)
		currentFrame = direction + 1;
		// Row index times frame height, e.g. direction -1 gives row 0 at the top of the sheet and
		// direction 2 gives row 3.
		source.top = ((currentFrame) * bmpHeight);
		source.bottom = source.top + bmpHeight;
		canvas.drawBitmap(this.bmp, source, dest, null);
    }

	public void touchDetection() {
		
		if(Globals.playerSpriteList == null) return;
		if(Globals.playerSpriteList[0] == null) return;
		
		touchTestAndAction(Globals.playerSpriteList[0]);
	}
	
	void touchTestAndAction(Player s) {
		
		int x = Math.round((s.dest.right+s.dest.left)/2f);
		Cannon cannon = null;
		CannonBall cannonBall = null;

		// Active when the player's centre x is within the switch horizontally and the switch lies
		// vertically within the player's dest box, edges included.
		if((dest.left <= x) && (x <= dest.right) && (dest.top >= s.dest.top) && (s.dest.bottom >= dest.bottom)) {

			isAutomatic = false;
			// Cleared while the player is on the switch and set again in the else branch when the
			// player steps off.
			Globals.PlayermoveCannonSwitchEnabled = false;
			
			// cannonBall is looked up only inside the cannon match, so a non-null cannonBall means
			// cannon is set, which the click branch needs.
			for(Cannon c : Globals.cannonSpriteList) {
				if(c.elementId == link2cannon) {
					cannon = c;
					for(CannonBall cB : Globals.cannonBallSpriteList) {
						if(cB == null) continue;
						if(cB.elementId == cannon.elementId) {
							cannonBall = cB;
							break;
						}
					}
					break;
				}
			}
			
			// Calls playSound for the loop that matches the cannon's current movement on every
			// touch test while the player is on the switch.
			if(cannon != null) {
				if(cannon.direction == CANNON_DOWN) {
					Globals.playSound(Globals.mpCannonDown, true, .5f);
				}
				else if(cannon.direction == CANNON_UP) {
					Globals.playSound(Globals.mpCannonUp, true, .5f);
				}
			}
			
			// MOVE_UP and MOVE_UP_LONG move up (-1); MOVE_DOWN and MOVE_DOWN_LONG move down (1).
			if((Globals.direction == MOVE_UP) || (Globals.direction == MOVE_UP_LONG)) {
				direction = CANNONSWITCH_UP;
				if(cannon != null) cannon.direction = CANNON_UP;
			}
			else if((Globals.direction == MOVE_DOWN) || (Globals.direction == MOVE_DOWN_LONG)) {
				direction = CANNONSWITCH_DOWN;
				if(cannon != null) cannon.direction = CANNON_DOWN;
			}
			else if(!Globals.klick) {
				if(cannon != null) cannon.direction = CANNON_NONE;
				direction = CANNONSWITCH_NONE;
				try {
					if(Globals.mpCannonUp != null) {
						 if(Globals.mpCannonUp.isPlaying()) {
							    // pausing the sound.  calling pause()
								// will allow you to resume later
									Globals.mpCannonUp.pause();
								// if you want to start from the beginning,
								// you can use the seekTo() method
								Globals.mpCannonUp.seekTo(0);
						 	}
					 	}
				}
				catch(IllegalArgumentException | IllegalStateException e) {
				}
				try {
					if(Globals.mpCannonDown != null) {
						 if(Globals.mpCannonDown.isPlaying()) {
							    // pausing the sound.  calling pause()
								// will allow you to resume later
									Globals.mpCannonDown.pause();
								// if you want to start from the beginning,
								// you can use the seekTo() method
								Globals.mpCannonDown.seekTo(0);
						 	}
					 	}
				}
				catch(IllegalArgumentException | IllegalStateException e) {
				}
			}
			// Checked apart from the up and down input, so one test can both move and fire; the
			// click is consumed even when no shot follows.
			if(Globals.klick) {
				Globals.klick = false;
				if((cannonBall != null) && !cannonBall.active)
				cannon.shoot(this);
			}
		}
		else {
			// Off the switch, Cannon.onDraw takes over in automatic mode.
			isAutomatic = true;
			Globals.PlayermoveCannonSwitchEnabled = true;
		}
	}

}
