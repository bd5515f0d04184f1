/*
 * A switch tile that, when the player clicks while standing on it, advances its linked treadmill's
 * direction and its own. It also copies its new direction to every other switch with the same
 * link2treadmill. The sheet bitmap is shared statically, as in Treadmill. The global click flag is
 * cleared once a matching treadmill is found, so one click changes it only once.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

public class TreadmillSwitch extends TreadmillSwitchData implements C {
	private static final int BMP_ROWS = 3;
	private static boolean firstTreadmillSwitch = true;
	private static Bitmap bmp;
	private static int bmpWidth, bmpHeight;
	public int currentFrame; 

	public Rect source = new Rect();

	public TreadmillSwitch(Bitmap treadmillSwitchBitmap, int link, int direction, int x, int y, int elementId) {
		this.dest = new RectF();
		
		this.link2treadmill = link;
		this.direction = direction;
		this.elementId = elementId;
		this.currentFrame = 0;

		if (firstTreadmillSwitch) {
			firstTreadmillSwitch = false;
			
			bmp = treadmillSwitchBitmap;
			bmpWidth = bmp.getWidth();
			bmpHeight = bmp.getHeight() / BMP_ROWS;
		}

		this.source.left = 0;
		this.source.right = source.left + bmpWidth;
		this.source.top = (int) (this.currentFrame * bmpHeight);
		this.source.bottom = source.top + bmpHeight;
		
		this.dest = Globals.getTileRectF(y, x, bmpHeight, bmpWidth);
	}

	public void onDraw(Canvas c) {
		// Directions -1, 0 and 1 map to sheet rows 0, 1 and 2.
		this.currentFrame = this.direction + 1;
		
		this.source.top = (int) (this.currentFrame * bmpHeight);
		this.source.bottom = this.source.top + bmpHeight;
		
		c.drawBitmap(bmp, this.source, dest, null);
	}

	
	public void touchDetection() {
		if(	Globals.playerSpriteList != null 
				&& Globals.playerSpriteList[0] != null 
			) touchTestAndAction(Globals.playerSpriteList[0]);
	}
	
	public void touchTestAndAction(Player player){
		if(Globals.klick){
			int playerXMiddle = Math.round(player.dest.centerX());
			// The player's horizontal centre must lie within the switch, and the player's vertical
			// span must cover the switch's top and bottom.
			if(	this.dest.left <= playerXMiddle
					&& playerXMiddle <= this.dest.right
					&& this.dest.top >= player.dest.top
					&& player.dest.bottom >= this.dest.bottom
					) {
				
				// finde Treadmill, das gemeint ist, ändere Richtung
				for(Treadmill treadmill : Globals.treadmillSpriteList) {
					if(treadmill == null) break;
					if(treadmill.elementId != this.link2treadmill) continue;
					// Incrementing cycles the direction 0 → 1 → -1 → 0, because 2 wraps to -1.
					if(++treadmill.direction == 2) treadmill.direction = -1; 
					if(++this.direction == 2) this.direction = -1;					
					
					Globals.playSound(Globals.mpTreadmillSwitch, false, 0.5f);
					
					// A stopped belt pauses its loop, and a moving belt restarts its loop if it is
					// not already playing.
					if(treadmill.direction == 0){
						if(treadmill.mpTreadmill != null && treadmill.mpTreadmill.isPlaying()){
							treadmill.mpTreadmill.pause();
							}
						}
					else if(treadmill.mpTreadmill != null && treadmill.mpTreadmill.isPlaying() == false){
						Globals.playSound(treadmill.mpTreadmill, true, 0.4f);
					}
					
					Globals.klick = false;
					break;
				}
				
				// erstelle für durch gleiche Treadmill verknüpfte switches alle direction==current direction
				for(TreadmillSwitch treadmillSwitch : Globals.treadmillSwitchSpriteList){					
					if(treadmillSwitch == null) break;
					// Other switches bound to the same treadmill copy this switch's new direction,
					// so they draw the same frame.
					if(treadmillSwitch.elementId != this.elementId && treadmillSwitch.link2treadmill ==this.link2treadmill) {
						treadmillSwitch.direction = this.direction;
						}
					}				
				}
			}			
		}	
}
