/*
 * Deadly floor tile with a looping fire sound. While on, onDraw cycles through rows 0..12 of a
 * 14-row sheet, and while off it shows row 13. touchDetection tests the player and each living
 * Frank, Mummy, Dwarf and Knight against the tile and calls dies on any sprite whose feet are
 * inside it; Knights are passed in but never hurt. The bitmap is shared statically and set by the
 * first constructor.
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

import java.util.Random;

//**************************************************************
//**************************************************************
public class Trapdoor extends TrapdoorData implements C
	{
	private static Bitmap bmp;
	private static int bmpWidth;
	private static int bmpHeight;
	private	static final int BMP_ROWS = 14;		// Anz. Reihen
	private static boolean firstTrapdoor = true;
	public int	currentFrame;
	public int index;
	public int frameNoOff;
	public int maxFrameNoOn;
	Random rnd;
	public MediaPlayer mpFire;
	
	//==================================================
	// Konstruktor
	//==================================================
	public Trapdoor(Bitmap bmap, boolean on, int tileX, int tileY, int i, Context ctx) 
		{
		source = new Rect();
		dest = new RectF();

	  	index = i;
		mpFire = MediaPlayer.create(ctx, R.raw.sound_fire);
        this.on = on;
       	 if (on)
  			Globals.playSound (mpFire, true, 0.5f);

		// The last row (13) is the off image, and rows 0..12 form the burning loop.
		frameNoOff = (BMP_ROWS - 1);
		maxFrameNoOn = frameNoOff - 1;
        currentFrame = on ? 0 : frameNoOff;
        rnd = new Random();

        if (firstTrapdoor)
			{
			firstTrapdoor = false;
			bmp = bmap;
			bmpWidth = bmp.getWidth();
			bmpHeight = bmp.getHeight() / BMP_ROWS;
			}

		// source-rect
		source.left = 0;
		source.right = source.left + bmpWidth;
		source.top = currentFrame * bmpHeight;
		source.bottom = source.top + bmpHeight;

		// dest-rect
 		dest = Globals.getTileRectF (tileY, tileX, bmpHeight, bmpWidth);
		}

	public void onDraw(Canvas can)
		{
		if (on)
			{
			// nextInt(5) > 0 holds in 4 of 5 draws, so the flames advance irregularly.
			if (rnd.nextInt(5) > 0)
				{
				currentFrame++;
				if (currentFrame > maxFrameNoOn)
					currentFrame = 0;
				}
			}

		else
	        currentFrame = frameNoOff;				// Bild aus
		
		source.top = currentFrame * bmpHeight;
		source.bottom = source.top + bmpHeight;
		can.drawBitmap(bmp, source, dest, null);
		}

	public void touchDetection ()
		{
		// Each call uses a hit box shrunk by 4 logical pixels at the sides and 2 at top and
		// bottom; only sprites with lifes > 0 are tested.
		if (Globals.playerSpriteList != null && Globals.playerSpriteList[0] != null && Globals.playerLifes > 0)
			touchTestAndAction (Globals.playerSpriteList[0], 4, 2);

		if (Globals.frankSpriteList != null)
			for (Frank frank : Globals.frankSpriteList)
				if (frank != null && frank.lifes > 0)
					touchTestAndAction (frank, 4, 2);

		if (Globals.mummySpriteList != null)
			for (Mummy mummy : Globals.mummySpriteList)
				if (mummy != null && mummy.lifes > 0)
					touchTestAndAction (mummy, 4, 2);

		if (Globals.dwarfSpriteList != null)
			for (Dwarf dwarf : Globals.dwarfSpriteList)
				if (dwarf != null && dwarf.lifes > 0)
					touchTestAndAction (dwarf, 4, 2);

		if (Globals.knightSpriteList != null)
			for (Knight knight : Globals.knightSpriteList)
				if (knight != null && knight.lifes > 0)
					touchTestAndAction (knight, 4, 2);
		}

	//*************************************************************
	// xOffset, yOffset = Korrektur der Kollisionsgrenzen (logische Pixel)
	//*************************************************************
	public void touchTestAndAction (SpriteTypeBasic sprite, int xOffset, int yOffset)
		{
		if (!on || sprite instanceof Knight)
			return;

		int tileWidth = Math.round(dest.width());
		int tileHeight = Math.round(dest.height());
		// The offsets are scaled to device pixels, and the compound assignment stores the product
		// back into an int.
		xOffset *= Globals.logic2realFactorW;
		yOffset *= Globals.logic2realFactorH;
		// Collision edges of the sprite: its dest narrowed by collLeft and collRight, with the
		// bottom raised by collBottom.
		int spriteLeft = Math.round(sprite.dest.left + sprite.collLeft);
		int spriteRight = Math.round(sprite.dest.right - sprite.collRight);
		int spriteBottom = Math.round(sprite.dest.bottom - sprite.collBottom);

		// A hit needs the sprite's collision span to overlap the inset tile horizontally and its
		// bottom edge to lie strictly inside it vertically; sprites already dying are skipped, a
		// Player only while Globals.playerIsDying is also set.
		if (dest.left + xOffset < spriteRight && spriteLeft < dest.left + tileWidth - xOffset &&
		  	dest.top + yOffset < spriteBottom && spriteBottom < dest.top + tileHeight - yOffset &&
			!(sprite.isDying && ((sprite instanceof Player && Globals.playerIsDying) || !(sprite instanceof Player))))
		    {
		    // The defaults (row 4, frames 0..7) serve the Player, Dwarf and any other type; Mummy
		    // and Frank use their own death frames.
		    int row = 4;
		    int startFrame = 0;
		    int endFrame = 7;

				// Tod durch den Trapdoor
				if (sprite instanceof Player)
					{
					row = 4;
					startFrame = 0;
					endFrame = 7;
					}
				else if (sprite instanceof Mummy)
					{
					row = 2;
					startFrame = 8;
					endFrame = 13;
					}
				else if (sprite instanceof Frank)
					{
					row = 4;
					startFrame = 0;
					endFrame = 8;
					}
				else if (sprite instanceof Dwarf)
					{
					row = 4;
					startFrame = 0;
					endFrame = 7;
					}

				sprite.dies (sprite, row, startFrame, endFrame);
   			}
		}

	}
