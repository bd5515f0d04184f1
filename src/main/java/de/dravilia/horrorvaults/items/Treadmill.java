/*
 * Animates a conveyor tile and pushes the sprites whose foot point lies on it sideways. The first
 * instance stores the sprite sheet and its frame size in static fields, and all later instances
 * share them. onDraw steps through the frames in the belt's direction. touchDetection passes the
 * player and each living monster to touchTestAndAction, which shifts that sprite's dest. The belt
 * sound loops from construction only if the belt starts moving.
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

public class Treadmill extends TreadmillData implements C {
	/**
	 * The sheet is cut vertically into this many equal frames, so a 400 pixel tall bitmap gives 40
	 * pixel frames.
	 */
	private static final int BMP_ROWS = 10;
	/**
	 * Only the first constructor call stores the bitmap, so later instances ignore the bitmap they
	 * are passed.
	 */
	private static boolean firstTreadmill = true;
	private static int bmpWidth, bmpHeight;
	private static Bitmap bmp;

	public int currentFrame;			
	/**
	 * Counts onDraw calls since the last frame step.
	 */
	public int framePause;
	public MediaPlayer mpTreadmill;

	public Treadmill(Bitmap treadmillBitmap, int direction, int x, int y, int elementId, Context context) {
		this.source = new Rect();
		this.dest = new RectF();
		
		this.currentFrame = 0;
		this.elementId = elementId;
		
		this.mpTreadmill = MediaPlayer.create(context, R.raw.sound_laufband);
		
		if (firstTreadmill) {
			firstTreadmill = false;
			
			bmp = treadmillBitmap;
			bmpWidth = bmp.getWidth();
			bmpHeight = bmp.getHeight() / BMP_ROWS;

		}

		this.source.left = 0;
		this.source.right = source.left + bmpWidth - 1;
		// currentFrame is 0 here, so the first row of the sheet is shown.
		this.source.top = (int) (this.currentFrame * bmpHeight);
		this.source.bottom = source.top + bmpHeight - 1;
		
		this.direction = direction;
		
		// A belt built with direction 0 stays silent until a switch sets it moving.
		if(this.direction != 0) Globals.playSound(this.mpTreadmill, true, 0.4f);
		
		this.framePause = 0;
		
		this.dest = Globals.getTileRectF(y, x, bmpHeight, bmpWidth);		
	}

	public void onDraw(Canvas c) {
		if(this.direction != 0){
			this.framePause++;		
			// A frame step happens only when framePause goes past 1, so the frame changes on every
			// second draw.
			if(this.framePause > 1){
				if(this.direction > 0){ 
					// Forward wraps from frame 9 to 0, and backward wraps from 0 to 9.
					if(this.currentFrame < BMP_ROWS - 1) this.currentFrame++;
					else this.currentFrame = 0;
					}
				else if(this.direction < 0){ 
					if(this.currentFrame > 0) this.currentFrame--;
					else this.currentFrame = BMP_ROWS - 1;
					}
				this.framePause = 0;
				}			
			}				
		
		// With 40 pixel frames, frame 3 reads rows 120 to 160 of the sheet.
		this.source.top = (int) (this.currentFrame * bmpHeight);
		this.source.bottom = source.top + bmpHeight;

		c.drawBitmap(bmp, source, dest, null);
	}

	public void touchDetection() {
		// Only slot 0 of the player list is tested, and a player who is out or leaving is not
		// moved.
		Player player = Globals.playerSpriteList[0];
		if(player != null
				&& !player.isDead && !player.isDying
				&& !Globals.playerIsDead && !Globals.playerIsDying
				&& !player.isOut && !player.goesOut  
		  ) touchTestAndAction(player);
		
		if(Globals.frankSpriteList != null){
			for(Frank frank : Globals.frankSpriteList){
				if(frank != null && !frank.isDead && !frank.isDying) touchTestAndAction( frank);
			}
		}
		
		if(Globals.mummySpriteList != null){
			for(Mummy mummy : Globals.mummySpriteList) {
				if(mummy != null && !mummy.isDead && !mummy.isDying) touchTestAndAction( mummy);
			}
		}
		
		if(Globals.dwarfSpriteList != null){
			for(Dwarf dwarf : Globals.dwarfSpriteList) {
				if(dwarf != null && !dwarf.isDead && !dwarf.isDying) touchTestAndAction( dwarf);
			}
		}
		
		if(Globals.knightSpriteList != null){
			for(Knight knight : Globals.knightSpriteList) {
				if(knight != null && !knight.isDead && !knight.isDying) touchTestAndAction( knight);
			}
		}
		
	}
	
	public void touchTestAndAction( SpriteTypeBasic sprite){
		// The foot point is the sprite's horizontal centre at height bottom minus collBottom,
		// rounded by adding 0.5 before the cast. For example, bottom 200 and collBottom 10 give
		// 190. The inequalities are strict, so a point exactly on the belt's edge is not moved.
		int spritePosX = Math.round(sprite.dest.centerX()),
				sDirection = sprite.newDirection,
				spritePosY = (int) ( 0.5 + sprite.bottom - sprite.collBottom);
		
		if(	this.dest.left < spritePosX && spritePosX < this.dest.right  &&
			this.dest.top < spritePosY && spritePosY < this.dest.bottom){
			// A standing sprite drifts 2 pixels per call in the belt direction. For newDirection
			// MOVE_LEFT the shift is -direction × 1.5 × xSpeed, and for MOVE_RIGHT it is
			// +direction × 1.5 × xSpeed (xSpeed 2 gives 3 pixels). Other values get no shift.
			if(sprite.xSpeed == 0) sprite.dest.left += direction * 2;
			else if(sDirection == MOVE_LEFT){				
				if(this.direction == 1)	sprite.dest.left -= 1.5 * sprite.xSpeed;
				else if(this.direction == -1)	sprite.dest.left += 1.5 * sprite.xSpeed;
				}				
			else if(sDirection == MOVE_RIGHT){
				if(this.direction == 1)	sprite.dest.left += 1.5 * sprite.xSpeed;
				else if(this.direction == -1)	sprite.dest.left -= 1.5 * sprite.xSpeed;
				}
			// Rebuilding right from left and width keeps the sprite's width unchanged after the
			// shift.
			sprite.dest.right = sprite.dest.left + sprite.width;
		}
		
	}
}
