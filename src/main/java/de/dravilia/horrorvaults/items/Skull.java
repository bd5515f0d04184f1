package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

/**
 * sprite class for skulls, which wake up their linked mummy
 * 
 *
 */
public class Skull extends SkullData implements C {

	/**
	 * One row, two frames: column 0 dormant, column 1 activated.
	 */
	final private static int BMP_ROWS = 1;
	final private static int BMP_COLUMNS = 2;
	private static Bitmap bmp;
	private static int bmpWidth, bmpHeight;

	private int currentFrame;
	/**
	 * Only the first Skull sets the shared bitmap and frame size. bmap passed to later skulls is
	 * ignored, and nothing here resets this flag.
	 */
	private static boolean firstSkull = true; // first skull: load bitmap

	public Skull(Bitmap bmap, int link2mummy, int ssrTileX, int ssrTileY, boolean activated) {
		// Rect objects for holding source and destination sprite coordinates
		// for use with canvas.drawBitmap
		source = new Rect();
		dest = new RectF();

		currentFrame = (activated) ? 1 : 0;
		this.activated = activated;
		this.link2mummy = link2mummy;

		if (firstSkull) {
			firstSkull = false;
			bmp = bmap;
			bmpWidth = bmp.getWidth() / BMP_COLUMNS;
			bmpHeight = bmp.getHeight() / BMP_ROWS;
		}

		// determine the source rect of current frame
		source.left = currentFrame * bmpWidth;
		source.right = source.left + bmpWidth;
		source.top = 0; // top
		source.bottom = source.top + bmpHeight;
		// Drawn at three quarters of the frame size; a 40x40 frame gives 30x30.
		dest = Globals.getTileRectF(ssrTileY, ssrTileX, bmpHeight * 3 / 4,
				bmpWidth * 3 / 4);
	}

	public void onDraw(Canvas c) {
		// The frame is rederived from activated on each draw, so activation elsewhere shows on the
		// next draw.
		currentFrame = (activated) ? 1 : 0; // change picture when skull is
											// activated
		// determine the source rect of current frame
		source.left = currentFrame * bmpWidth;
		source.right = source.left + bmpWidth;

		// draw skull
		c.drawBitmap(bmp, source, dest, null);
	}

	/**
	 * Only a dormant skull reacts, to the player and to Franks neither dead nor dying.
	 */
	public void touchDetection() {
		if (!activated) {
			if (Globals.playerSpriteList != null && Globals.playerSpriteList[0] != null)
				touchTestAndAction(Globals.playerSpriteList[0]);
			if (Globals.frankSpriteList != null)
				for (int i = 0; i < Globals.frankSpriteList.length; i++)
					if (Globals.frankSpriteList[i] != null
							&& !Globals.frankSpriteList[i].isDead
							&& !Globals.frankSpriteList[i].isDying)
						touchTestAndAction(Globals.frankSpriteList[i]);
		}
	}

	void touchTestAndAction(SpriteTypeBasic sprite) {
		// sprite with center on skull
		if ((sprite instanceof Player || sprite instanceof Frank) && sprite.dest.contains(dest.centerX(), dest.centerY())) {
			activated = true;
			Globals.playSound(Globals.mpMummyAwake, false, 0.5f);

			// Wakes the first mummy whose elementId equals link2mummy. mummySpriteList must not be
			// null.
			for (Mummy mummy : Globals.mummySpriteList)
				if (mummy != null && mummy.elementId == link2mummy) {
					mummy.active = true;
					break;
				}
		}

	}

} // class
