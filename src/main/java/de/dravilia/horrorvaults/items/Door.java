/*
 * Draws a door that plays an opening animation from a horizontal sprite strip and lets the player
 * leave through it. Once opening is set, onDraw steps the frames every few draws. After the last
 * frame it marks the door open both here and in the current room's entry in Globals.doorDataList.
 * touchDetection tests the player only when the door is open or, for types 0 and 2, while it
 * opens, and pressing up inside it calls goOut.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

public class Door extends DoorData implements C {

	private static boolean firstStart = true;
	private static int bmpWidth;
	private static int bmpHeight;
	private Bitmap bmp;
	private int delay = 0;
	private int currentFrame;
	private int endFrame;

	public Door(Bitmap bmp, int doorType, int link2door, int link2room, int shiftX, int shiftY, int elementId, boolean open) {
		
		source = new Rect();
		dest = new RectF();
		
		this.elementId = elementId;
		this.link2room = link2room;
		this.link2door = link2door;
		this.doorType = doorType;
		this.open = open;
		opening = false;
		status = true;
		this.bmp = bmp;
		
		int BMP_COLUMNS;
		int startFrame;
		
		// Types 0, 2 and any unknown type use an 11-frame strip; type 1 uses 32 frames.
		switch(this.doorType) {
			case 0: case 2:
				startFrame = 0;
				endFrame   = 10;
				BMP_COLUMNS = 11;
				break;
			case 1:
				startFrame = 0;
				endFrame   = 31;
				BMP_COLUMNS = 32;
				break;
			default:
				startFrame = 0;
				endFrame   = 10;
				BMP_COLUMNS = 11;
				break;
		}
		
		// Frame width comes from the first door built, using that door's column count; later doors
		// reuse it.
		if(firstStart) {
			bmpWidth = this.bmp.getWidth() / BMP_COLUMNS;
			bmpHeight = this.bmp.getHeight();
			firstStart = false;
		}

		// A door that is already open shows its last frame at once.
		if(open) startFrame = endFrame;
		currentFrame = startFrame;
		source.left = (currentFrame) * bmpWidth;
		source.right = source.left + bmpWidth;
		source.top = 0;
		source.bottom = source.top + bmpHeight;
		dest = Globals.getTileRectF(shiftY, shiftX, bmpHeight, bmpWidth);
		// Extended one logic height below the tile.
		dest.bottom += Globals.logic2realFactorH;
	}

	public void onDraw(Canvas canvas) {

		int DOOR_OPEN_DELAY = 6;
		// advance the opening animation one frame every DOOR_OPEN_DELAY draws
		if(opening && currentFrame <= endFrame && delay++ >= DOOR_OPEN_DELAY) {
			// delay++ runs only while opening with frames left, so it counts 0 through 6 and the
			// frame advances on every seventh such call.
			delay = 0;
			// Past the last frame the source rect stays on endFrame, and the open state is stored
			// in the current room's door list, whose scan stops at the first null entry.
			if(++currentFrame > endFrame) {
				open = true;
				for(int i=0 ; (i<Globals.doorDataList[Globals.roomNo].length && Globals.doorDataList[Globals.roomNo][i] != null) ; i++) {
					if(Globals.doorDataList[Globals.roomNo][i].elementId == elementId) {
						Globals.doorDataList[Globals.roomNo][i].open = true;
						break;
					}
				}
				}
			else {
				source.left = (currentFrame) * bmpWidth;
				source.right = source.left + bmpWidth;
			}
		}
		// Once open, only types 0 and 2 are still drawn; other types vanish.
		if((open == false) || (doorType == 0 || doorType == 2)) {
			canvas.drawBitmap(bmp, source, dest, null);
		}
    }

	public void touchDetection() {

		if((open || (opening && (doorType == 0 || doorType == 2))) && Globals.playerSpriteList != null && Globals.playerSpriteList[0] != null) {
			touchDetected(Globals.playerSpriteList[0]);
		}
	}
	
	void touchDetected(Player player) {
		
		if(player.goesOut) return;
		
		int x = Math.round(player.dest.centerX());
	    int y = Math.round(player.dest.centerY());
		// With the player's centre inside the door, the normal up move is disabled so that up
		// means leaving; a player already leaving is ignored above.
		if(dest.contains(x, y)) { 
			Globals.PlayerUpMoveEnabled = false;
			// MOVE_UP and MOVE_UP_LONG make the player leave through this door.
			if((Globals.direction == MOVE_UP) || (Globals.direction == MOVE_UP_LONG)) {
				player.goOut(this);
			}
	    }
		else {
		    // Enabled again whenever the player's centre is outside this door.
		    Globals.PlayerUpMoveEnabled = true;
		}
	}
	
}
