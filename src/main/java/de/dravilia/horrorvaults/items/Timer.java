/*
 * Timed barrier switch. When the player clicks while standing over it, the linked Barrier (matched
 * by bar.index == link2Barrier) is switched off and a looping timer sound starts. While active,
 * onDraw moves one sprite-sheet row down every WAIT_TIME ms, and after 16 steps it switches the
 * barrier back on and deactivates itself. All timers share one static bitmap taken from the first
 * constructor call.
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

//**************************************************************
//**************************************************************
public class Timer extends TimerData implements C
	{
	private static Bitmap bmp;
	private static int bmpWidth;
	private static int bmpHeight;
	private static final int WAIT_TIME = 500;		// ms
	private static final int BMP_ROWS = 17;		// Anz. Reihen
	public  int currentFrame;
	public  int link2Barrier;
	public  boolean active;
	public MediaPlayer mpTimer;
	public double startTime;
	private static boolean firstTimer = true;

	//==================================================
	// Konstruktor
	//==================================================
	public Timer(Bitmap bmap, int tileX, int tileY, int link, Context ctx) 
		{
		source = new Rect();
		dest = new RectF();
      link2Barrier = link;
      currentFrame = 0;
      active = false;

      // Static, so only the first Timer built in the process stores the bitmap and its frame size,
      // one of the 17 rows per frame; later bmap arguments are ignored.
      if (firstTimer)
			{
			firstTimer = false;
			bmp = bmap;
			bmpWidth = bmp.getWidth();
			bmpHeight = bmp.getHeight() / BMP_ROWS;
			}

		mpTimer = MediaPlayer.create(ctx, R.raw.sound_zeitbarriere);

		// source-rect
		source.left = 0;
		source.right = source.left + bmpWidth;
		source.top = currentFrame * bmpHeight;
		source.bottom = source.top + bmpHeight;

		// dest-rect
 		dest = Globals.getTileRectF (tileY, tileX, bmpHeight, bmpWidth);
	
		startTime = System.currentTimeMillis();
		}

	public void onDraw(Canvas can)
		{
		// Animationsphasen-Wechsel
		if (WAIT_TIME - (System.currentTimeMillis() - startTime) <= 0 && active)
			{
			startTime = System.currentTimeMillis();		
			currentFrame++;

			// The timer becomes inactive only when the linked barrier is found; the frame returns
			// to 0 either way.
			if (currentFrame == 16)
				{
				// Zeit abgelaufen, die verknüpfte Barriere wird wieder eingeschaltet.
				currentFrame = 0;
				for (Barrier bar : Globals.barrierSpriteList)
					{
					if (bar.index == link2Barrier)
      				{
						bar.on = true;
						active = false;
						if (mpTimer != null && mpTimer.isPlaying())
							mpTimer.pause();
		   			Globals.playSound (bar.mpTimeBarrier, true, 0.5f);
						break;
						}
					}
				}
			source.top = currentFrame * bmpHeight;
			source.bottom = source.top + bmpHeight;
			}

		can.drawBitmap(bmp, source, dest, null);
		}

	public void touchDetection ()
		{
		if (Globals.playerSpriteList != null && Globals.playerSpriteList[0] != null)
			touchTestAndAction (Globals.playerSpriteList[0]);
		}

	//*************************************************************
	// Aktivieren
	//*************************************************************
	public void touchTestAndAction (Player player)
		{
	   if (!active)
	   	{
			if (Globals.klick)
				{
				int playerMiddle = Math.round (player.dest.centerX());
				// The player's horizontal centre must lie within the timer's x span, and the timer
				// must fit vertically inside the player's rectangle.
				if (dest.left <= playerMiddle && playerMiddle <= dest.right &&
					dest.top >= player.dest.top && player.dest.bottom >= dest.bottom)
					{
        			for (Barrier bar : Globals.barrierSpriteList)
        				{
        				if (bar.index == link2Barrier)
        					{
        					bar.on = false;
							active = true;
							// The click is consumed only when a linked barrier exists; otherwise
							// Globals.klick stays set.
							Globals.klick = false;
		   				Globals.playSound(mpTimer, true, 0.5f);
							if (bar.mpTimeBarrier != null && bar.mpTimeBarrier.isPlaying())
								bar.mpTimeBarrier.pause();
							break;
							}
						}
					}
				return;
				}
			}
		}									// end of touchTestAndAction
		
	}
