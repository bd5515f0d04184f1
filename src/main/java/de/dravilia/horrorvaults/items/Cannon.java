/*
 * Draws a cannon that slides up and down a track and fires its ball, steered either by the player
 * through a CannonSwitch or by tracking the player's height on its own. Each onDraw call acts at
 * most once per 25 ms. It finds the switch and ball whose elementId equals the cannon's own, then
 * either follows the direction the switch wrote or chases the player, and always draws. shoot
 * moves the matching inactive ball to the barrel and activates it, and CannonBall later stops
 * mpShoot. Size, speed and tile measures are static and taken from the first cannon built.
 */
package de.dravilia.horrorvaults.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;
import de.dravilia.horrorvaults.R;

public class Cannon extends CannonData implements C {

	private long startTime;
	private Bitmap bmp;
	/**
	 * Cleared after the first constructor call; the static size, speed, width and height are only
	 * computed while it is true, so later cannons reuse them.
	 */
	private static boolean firstCannon = true;
	private static int bmpWidth;
	private static int bmpHeight;
	/**
	 * Vertical pixels moved per 25 ms step: 0.4 of logic2realFactorH, e.g. a factor of 2.5 gives
	 * 1.0 pixel.
	 */
	private static float speed;
	/**
	 * Each cannon has its own shot sound; CannonBall.stopShootSound pauses and rewinds it when the
	 * ball stops.
	 */
	public MediaPlayer mpShoot;
	
	public Cannon(Bitmap bmp, int shiftX, int shiftY,
			int elementId, int orientation, String shiftXString, String shiftYString, Context context) {

		source = new Rect();
		dest = new RectF();
		cannonSwitchIsAutomatic = true;
		this.elementId = elementId;
		this.orientation = orientation;
		this.bmp = bmp;
		
		if(firstCannon) {
			bmpWidth = bmp.getWidth();
			bmpHeight = bmp.getHeight();
			speed = (float) (Globals.logic2realFactorH * 0.4);
		}
		
		mpShoot = MediaPlayer.create(context,
										R.raw.sound_schuss);
		
		int bmpRow = 0;

		// Horizontal shift for tile-placed cannons: one logic2realFactorW, doubled for orientation
		// 0, e.g. a factor of 3 gives 6 pixels for orientation 0 and 3 otherwise.
		double canonXDiff = Globals.logic2realFactorW;
		canonXDiff = canonXDiff + (orientation == 0 ? Globals.logic2realFactorW : 0);
		
		source.left = 0;
		source.right = source.left + bmpWidth;
		source.top = ((bmpRow) * bmpHeight);
		source.bottom = source.top + bmpHeight;
		
		if(firstCannon) {
			// Built at tile 0,0 only to measure the scaled size kept in the static width and
			// height; the real position is set below.
			dest = Globals.getTileRectF(0, 0, bmpHeight, bmpWidth);
			width = dest.width();
			height = dest.height();
			firstCannon = false;
		}

		// -1 means the position is given as hex pixel strings instead of tile coordinates
		if(shiftX == -1) {
			// Radix 16, so the string "1A" puts the edge at pixel 26; the size comes from the
			// first cannon built.
			dest.top = Integer.parseInt(shiftYString, 16);
			dest.left = Integer.parseInt(shiftXString, 16);
			dest.bottom = dest.top + height;
			dest.right = dest.left + width;
		}
		else {
		dest = Globals.getTileRectF(shiftY, shiftX, bmpHeight, bmpWidth);
		dest.left += canonXDiff;
		dest.right += canonXDiff;
		}
	}

	public void onDraw(Canvas canvas) {

		float left;
		
		// x coordinate passed to Globals.isPipe: the left edge for orientation 1, otherwise one
		// tile width left of the right edge, cast to int.
		if(orientation == 1) {
			left = dest.left;
		}
		else {
			left = (int)(dest.right-Globals.tileFactorW);
		}
		
		// update the cannon at most once every 25 ms
		if (25 - (System.currentTimeMillis() - startTime)  <=  0) {

			startTime = System.currentTimeMillis();
		
			if(Globals.playerSpriteList != null) {
			
				Player player = Globals.playerSpriteList[0];
				CannonSwitch cS = null;
				// Switch and ball are matched by equality with this cannon's elementId and stay
				// null when nothing matches.
				for(int i=0 ; i<Globals.cannonSwitchSpriteList.length ; i++) {
					if(Globals.cannonSwitchSpriteList[i].elementId == elementId) {
						cS = Globals.cannonSwitchSpriteList[i];
						break;
					}
				}
				
				CannonBall cB = null;
				for(int i=0 ; i<Globals.cannonBallSpriteList.length ; i++) {
					if(Globals.cannonBallSpriteList[i].elementId == elementId) {
						cB = Globals.cannonBallSpriteList[i];
						break;
					}
				}
				
				// With a dead player or no switch the cannon stays still and only the switch
				// display is reset.
				if(player.isDead || (cS == null)) {
					if(cS != null) cS.direction = CANNONSWITCH_NONE;
				}
				else {
					// Manual mode: direction was set by CannonSwitch.touchTestAndAction, and each
					// step moves by speed while isPipe holds, probing 2*speed above the top when
					// rising and at the top when falling.
					if(cS.isAutomatic == false) {
						if(direction == CANNON_UP && Globals.isPipe(dest.top-2*speed, left)) {
							dest.offset(0, -speed);
							Globals.playSound(Globals.mpCannonUp, true, .5f);
						}
						else if(direction == CANNON_DOWN && Globals.isPipe(dest.top, left)) {
							dest.offset(0, speed);
							Globals.playSound(Globals.mpCannonDown, true, .5f);
						}
						else {
							// Blocked or idle: the switch shows SHOOT while this cannon's ball is
							// in flight, else NONE.
							direction = CANNON_NONE;
							if(cB != null) {
								cS.direction = (cB.active == true ? CANNONSWITCH_SHOOT : CANNONSWITCH_NONE);
							}
						}
						// shoot only fires an inactive ball, so with a ball already in flight this
						// call just sets the switch to SHOOT.
						if(cS.direction == CANNONSWITCH_SHOOT) {
							shoot(cS);
						}
					}
					else {
						// Automatic mode: the cannon moves toward the top of the player's
						// collision box, e.g. a player above the cannon's top makes it rise, and
						// the switch display mirrors the move.
						if((player.dest.top+player.collTop < dest.top) && Globals.isPipe(dest.top-2*speed, left)) {
							dest.offset(0, -speed);
							direction = CANNON_UP;
							cS.direction = CANNONSWITCH_UP;
							Globals.playSound(Globals.mpCannonUp, true, .5f);
						}
						else if((player.dest.top+player.collTop > dest.top) && Globals.isPipe(dest.top, left)) {
							dest.offset(0, speed);
							direction = CANNON_DOWN;
							cS.direction = CANNONSWITCH_DOWN;
							Globals.playSound(Globals.mpCannonDown, true, .5f);
						}
						else {
							// Level with the player or blocked by the track: stop, then pause both
							// movement loops and rewind them so the next play starts at the
							// beginning; exceptions from the players are ignored.
							direction = CANNON_NONE;
							cS.direction = CANNONSWITCH_NONE;
							if(Globals.mpCannonUp != null) {
								try {
									if(Globals.mpCannonUp.isPlaying()) {
									    // pausing the sound.  calling pause()
										// will allow you to resume later
											Globals.mpCannonUp.pause();
										// if you want to start from the beginning,
										// you can use the seekTo() method
										if(Globals.mpCannonUp.getCurrentPosition() != 0) Globals.mpCannonUp.seekTo(0);
									}
								}
								catch(IllegalArgumentException | IllegalStateException e) {
								}
								catch(Exception e) {
								}
							}
							if(Globals.mpCannonDown != null) {
								try {
									if(Globals.mpCannonDown.isPlaying()) {
									    // pausing the sound.  calling pause()
										// will allow you to resume later
											Globals.mpCannonDown.pause();
										// if you want to start from the beginning,
										// you can use the seekTo() method
										if(Globals.mpCannonDown.getCurrentPosition() != 0) Globals.mpCannonDown.seekTo(0);
									}
								}
								catch(IllegalArgumentException | IllegalStateException e) {
								}
								catch(Exception e) {
								}
							}
						}
						// Fires only with no ball in flight and the player's collision box
						// reaching from at or above the cannon's top to more than two tile heights
						// below its bottom.
						if(cB != null) {
							if(cB.active) {
								cS.direction = CANNONSWITCH_SHOOT;
							}
							else {
								if((dest.top >= player.dest.top+player.collTop) &&
										(player.dest.bottom-player.collBottom > dest.bottom+2*Globals.tileFactorH)) {
									shoot(cS);
								}
							}
						}
					}
				}
			}
		}
		// Drawn on every call, also between 25 ms steps.
		canvas.drawBitmap(bmp, source, dest, null);
	}


	/**
	 * Places the first ball matching this cannon's elementId beside the barrel, with dx -1 for
	 * orientation 0 or one tile width otherwise and dy three logic heights down, then activates
	 * it. If that ball is already active it returns unchanged; the switch is set to SHOOT either
	 * way.
	 */
	public void shoot(CannonSwitch cS) {
		
	    int dx = (orientation == 0) ? -1 : (int)Globals.tileFactorW;
		int dy = (int)(3*Globals.logic2realFactorH);
		cS.direction = CANNONSWITCH_SHOOT;
		for(CannonBall cB : Globals.cannonBallSpriteList) {
			if(cB == null) continue;
			if(cB.elementId == elementId) {
				if(cB.active == false) {
					Globals.playSound(mpShoot, false, .5f);
					cB.dest.left = dest.left+dx;
					cB.dest.right = cB.dest.left+CannonBall.bmpWidth;
					cB.dest.top = dest.top+dy;
					cB.dest.bottom = cB.dest.top+CannonBall.bmpHeight;
					cB.active = true;
					return;
				}
				return;
			}
		}
	}
	
}
