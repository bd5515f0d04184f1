/*
 * Moves a fired cannon ball sideways and settles what it hits. After Cannon.shoot places and
 * activates a ball, onDraw advances it every 25 ms until it leaves the playfield. touchDetection,
 * called separately, stops it on contact with the player, monsters or a switched-on barrier and
 * makes a hit creature die. Whenever a ball stops, stopShootSound silences the owning cannon's
 * shot sound. Bitmap, size and step are static and taken from the first ball built.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

public class CannonBall extends CannonBallData implements C {

	private long startTime;
	private static boolean firstCannonBall = true;
	private static Bitmap bmp;
	public static int bmpWidth;
	public static int bmpHeight;
	/**
	 * Base horizontal step of 3.4 logic widths; onDraw floors it, e.g. a factor of 2 gives 6.8, so
	 * 6 pixels per 25 ms step.
	 */
	private static double factor;
	public boolean active = false;
	

	public CannonBall(Bitmap bmp, int shiftX, int shiftY, int elementId, int orientation, int direction) {
		
		source = new Rect();
		dest = new RectF();
		this.elementId = elementId;
		this.orientation = orientation;
		this.direction = direction;
		
		if(firstCannonBall) {
			this.bmp = bmp;
			bmpWidth = bmp.getWidth();
			bmpHeight = bmp.getHeight();
			factor = Globals.logic2realFactorW * 3.4;
		}
		
		int BMP_COLUMNS = 1;
		int currentFrame = 0;
	    int bmpRow = (int) (currentFrame / BMP_COLUMNS);
		source.left = 0;
		source.right = source.left + bmpWidth;
		source.top = ((bmpRow) * bmpHeight);
		source.bottom = source.top + bmpHeight;

		// Start spot beside the cannon tile: three logic heights down, and two logic widths left
		// for orientation 0 or one tile width right otherwise; shoot overwrites it on each shot.
		dest = Globals.getTileRectF(shiftY, shiftX, bmpHeight, bmpWidth);
		int dy = (int)(3*Globals.logic2realFactorH);
		dest.top += dy;
		dest.bottom += dy;
		int dx = (orientation == 0) ? (int)(-2*Globals.logic2realFactorW) : (int)Globals.tileFactorW;
		dest.left += dx;
		dest.right += dx;
		
		if(firstCannonBall) {
			// Rounded pixel width shared by all balls; onDraw rebuilds right from left with it.
			width = Math.round(dest.right - dest.left);
			firstCannonBall = false;
		}
	}

	public void onDraw(Canvas canvas) {

		// move the ball at most once every 25 ms
		if (25 - (System.currentTimeMillis() - startTime)  <= 0) {

			startTime = System.currentTimeMillis();

			CannonSwitch cS = null;

			for(CannonSwitch c : Globals.cannonSwitchSpriteList) {
				if(c == null) continue;
				if(c.elementId == elementId) {
					cS = c;
					break;
				}
			}
			
			if(active) {
				
				// Moves only while strictly inside the playfield between the offsetW margins;
				// otherwise it is deactivated on this step and the switch returns to NONE.
				if((dest.left > Globals.offsetW) && (dest.right < Globals.screenWidth-Globals.offsetW)) {
					if(orientation == 0) dest.left -= Math.floor(factor);
					else                 dest.left += Math.floor(factor);
					dest.right = dest.left + width;
					if(cS != null) cS.direction = CANNONSWITCH_SHOOT;
					
					canvas.drawBitmap(bmp, source, dest, null);
				}
				else {
					active = false;
					stopShootSound();
					if(cS != null) cS.direction = CANNONSWITCH_NONE;
				}
			}
		}
	}
	
	public void touchDetection() {

		// Inactive balls hit nothing; the player is tested only while lives remain, and barriers
		// use their own test.
		if(active) {
			if(Globals.playerSpriteList != null && Globals.playerSpriteList[0] != null && Globals.playerLifes > 0) {
				touchTestAndAction(Globals.playerSpriteList[0]);
			}				
			if(Globals.frankSpriteList != null) {
				for(Frank f : Globals.frankSpriteList) {
					if(f != null) {
						touchTestAndAction(f);
					}
				}
			}
			if(Globals.mummySpriteList != null) {
				for(Mummy m : Globals.mummySpriteList) {
					if(m != null) {
						touchTestAndAction(m);
					}
				}
			}
			if(Globals.dwarfSpriteList != null) {
				for(Dwarf d : Globals.dwarfSpriteList) {
					if(d != null) {
						touchTestAndAction(d);
					}
				}
			}
			if(Globals.knightSpriteList != null) {
				for(Knight k : Globals.knightSpriteList) {
					if(k != null) {
						touchTestAndAction(k);
					}
				}
			}
			if(Globals.barrierSpriteList != null) {
				for(Barrier b : Globals.barrierSpriteList) {
					if(b != null) {
						touchTestAndAction2(b);
					}
				}
			}
		}
	}

	/**
	 * A hit needs the sprite's centre x strictly inside the ball and the ball's vertical span
	 * strictly inside the sprite's collision band, from dest.top+collTop to
	 * dest.bottom-collBottom.
	 */
	void touchTestAndAction(SpriteTypeBasic s) {

		if(s.isDead) return;
		
		if((s instanceof Player) && Globals.playerIsDead) return;

		int x = Math.round((s.dest.centerX()));
		int sy = Math.round(s.dest.top+s.collTop);
		int ey = Math.round(s.dest.bottom-s.collBottom);
		
		if((dest.left < x) && (x < dest.right) && (dest.top > sy) && (ey > dest.bottom)) {
			// Any hit stops the ball first, so knights, dying sprites and a player who is leaving
			// absorb it without dying.
			active = false;
			stopShootSound();
			if(s instanceof Knight || s.isDying) return;
			
			int row;
			int start;
			int end;

		    // Per-type row, start and end values passed to dies: mummies use 2, 8 and 13, Franks
		    // 4, 0 and 8, and every other type 4, 0 and 7.
		    if(s instanceof Player) {
		    	if(((Player) s).goesOut) return;
		    	row = 4; start = 0; end = 7;
		    }
		    else if(s instanceof Mummy) {
		    	row = 2; start = 8; end = 13;
		    }
		    else if(s instanceof Frank) {
		    	row = 4; start = 0; end = 8;
		    }
		    else if(s instanceof Dwarf) {
		    	row = 4; start = 0; end = 7;
		    }
		    else {
		    	row = 4; start = 0; end = 7;
		    }
			
			s.dies(s, row, start, end);
		}
	}

	/**
	 * A switched-on barrier stops the ball when its centre x is inside the ball and the ball lies
	 * vertically within the barrier; a barrier that is off lets it pass.
	 */
	void touchTestAndAction2(Barrier b) {
		
		if(b.on == false) return;

		int x = Math.round((b.dest.centerX()));
		
		if((dest.right > x) && (x > dest.left) && (dest.top > b.dest.top) && (b.dest.bottom > dest.bottom)) {
			active = false;
			stopShootSound();
		}
	}
	
/**
 * Pauses and rewinds the shot sound of the first cannon whose elementId equals link2Cannon; the
 * loop ends after that cannon whether or not its sound was playing.
 */
void stopShootSound() {
		
	    for(Cannon c : Globals.cannonSpriteList) {
	    	if(c.elementId != link2Cannon) continue;
			try {
				if(c.mpShoot != null) {
					 if(c.mpShoot.isPlaying()) {
						    // pausing the sound.  calling pause()
							// will allow you to resume later
							 c.mpShoot.pause();
							// if you want to start from the beginning,
							// you can use the seekTo() method
							c.mpShoot.seekTo(0);
					 	}
				 	}
			}
			catch(IllegalArgumentException e) {
				e.printStackTrace();
			}
			catch(IllegalStateException e) {
				e.printStackTrace();
			}
			break;
	    }

	}

}
