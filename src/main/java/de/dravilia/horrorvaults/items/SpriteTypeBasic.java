/*
 * Base for the moving figures (the player and monsters such as Frank, Mummy, Dwarf, Knight and
 * Ghost). It holds their animation, motion, screen-rectangle and collision state and offers
 * helpers for them. dies puts a figure into its dying animation, updates the global player flags
 * and plays the matching death sound, and stopMotion freezes a figure on a standstill frame.
 * correctXPosition, isOnPlatform and isOn read the collision-tile map through Globals.getCTile
 * around dest, so dest must be set before they are called.
 */
package de.dravilia.horrorvaults.items;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

//**************************************************************
//**************************************************************
public abstract class SpriteTypeBasic extends StandardItemData implements C
	{	
	public static final int STOP = -1;
	public int animRow; // Grafik-Reihe im Animations-Bild
	public int animStart;
	public int animStop;
	public int animFrameDirection;
	public int direction;
	public int oldDirection;
	public int newDirection;
	public int xDirection;
	public int yDirection;
	public double xSpeed;
	public double ySpeed;
	public int speedPause;
	public int currentFrame;
	public int lifes;
	public double framePause;
	public boolean active = false;
	boolean	xPosIsCorrect = false;
	public float destLeft;		// X-Pos im Level (Pixel) im Gerät
	public float destTop;		// Y-Pos im Level (Pixel) im Gerät
	public float	width;			// Bild-Breite im Gerät (Pixel)
	public float	height;			// Bild-Höhe im Gerät (Pixel)
	public float	right;			// rechte waagrechte Bildgrenze
	public float   bottom;			// untere Bildgrenze
	public int 		collLeft;
	public int		collTop;		// Kollisionsgrenzen (Pixel)
	public int		collRight;
	public int		collBottom;	// Kollisionsgrenzen (Pixel)
	public boolean	isDead = false;
	public boolean	isDying = false;
	public long startTime;
	/**
	 * Read from Globals once, when the sprite is constructed, so the factor must be set before any
	 * sprite is created; later changes in Globals do not reach existing sprites.
	 */
	public double	yOffset = Globals.logic2realFactorH;
	
	public SpriteTypeBasic ()
		{
		}

	//===========================================================================
	// Befehlt eine Spielfigur zum sterben
	//===========================================================================
	public void dies (SpriteTypeBasic sp, int row, int startFrame, int endFrame)
		{
		// && binds tighter than ||, so the global player flags block only a Player; a sprite that
		// is already dying or dead is ignored, so repeated hits do nothing.
		if (sp.isDying || sp.isDead || sp instanceof Player && (Globals.playerIsDying || Globals.playerIsDead))
			return;

		// The animation and motion fields are written on the receiver, while the guard and the
		// sounds use sp; Trapdoor calls sprite.dies(sprite, ...), so both are the same figure
		// there.
		animRow = row;
		animStart = startFrame;
		currentFrame = startFrame;
		animStop = endFrame;
		animFrameDirection = 1;
		xDirection = 0;
		yDirection = 0;
		xSpeed = 0;
		ySpeed = 0;
		isDying = true;
		if (this instanceof Player)
			Globals.playerIsDying = true;
		lifes = 0;
		newDirection = -1;
		if (sp instanceof Player)
			{
 			Globals.playSound(Globals.mpPlayerDies, false, 0.5f);
   			// playerLifes is not decremented here, so a value of 1 means this death is on the last
   			// life, and the saved level is removed.
   			if (Globals.playerLifes <= 1)
				Globals.activity.deleteSavedLevel();
			}
		else if (sp instanceof Frank)
   			Globals.playSound (Globals.mpFrankDies, false, 0.5f);
		else if (sp instanceof Mummy)
			{
  			Globals.playSound (Globals.mpMummyDies, false, 0.5f);
  			// Only a skull linked to this mummy is activated, and only while the mummy is not
  			// active.
  			for (Skull skull : Globals.skullSpriteList)
				if (skull != null && sp.elementId == skull.link2mummy && !sp.active)
	 				skull.activated = true;
			}
		else if (sp instanceof Dwarf)
   			Globals.playSound (Globals.mpDwarfDies, false, 0.5f);
		else if (sp instanceof Knight)
   			Globals.playSound (Globals.mpKnightDies, false, 0.5f);
		else if (sp instanceof Ghost)
   			Globals.playSound (Globals.mpGhostDies, false, 0.5f);
		}

	//==========================================================================================
	// Stoppt die X- und Y-Bewegungen einer Spielfigur.
	// Schaltet auf den Stillstand um.
	//==========================================================================================
	int stopMotion (int direction, int animFrame, int row)
		{
		// Zeroes both axis directions and speeds so no movement is applied until new ones are set;
		// the direction argument is returned unchanged so a caller can assign it in the same
		// statement.
		xDirection = 0;
		yDirection = 0;
		xSpeed = 0;
		ySpeed = 0;
		animRow = row;	// Stillstand-Reihe;
		currentFrame = animFrame;
	   return direction;
		}

	//==========================================================================================
	// korrigiert die X-Position einer Spielfigur.
	//==========================================================================================
	void correctXPosition (int type)
		{
 		float destX = dest.centerX();
		float destY = dest.centerY() - Globals.yOffset;
		int i;
		float x;
		
		if ((type & (C_PIPE | C_LADDER)) > 0)
			{
			// Beachten der Treppen und Rohre bei der waagrechten Positionsverschiebung
			i = 0;
			x = destX;
			// Walk left one pixel at a time while the tile under x carries every bit of type,
			// bounded by the left screen offset and a step limit scaled by the type bits; x ends
			// just left of the matching run.
			while (x >= Globals.offsetW && type == (Globals.getCTile(destY, x) & type) && i < (Globals.tileFactorW * (1 + ((type & ~8) >> 1))))
				{
				x--;
				i++;
				}

			// i == 0 means the centre was not on such a tile, so the search goes right instead, up
			// to the first pixel whose tile carries all bits of type, leaving x on the left edge
			// of the run.
			if (i == 0)
						// auf der rechten Seite suchen
				{
				i = 0;
				x = destX;
				while (type != (Globals.getCTile(destY, x) & type) && i < (Globals.tileFactorW * (1 + ((type & ~8) >> 1))))
					{
					x++;
					i++;
					}
				}

			// Ladders put dest.left 4 (player) or 3 (others) logical pixels left of x, and adding
			// 0.5 before the int cast rounds the result.
			if ((type & C_LADDER) > 0)
				{
				// nach links verschieben
	         dest.left = (int) (0.5 + x - ((this instanceof Player) ? 4 : 3) * Globals.logic2realFactorW);
				dest.right = dest.left + width;
				}

            else if ((type & C_PIPE) > 0)
				{
				// nach rechts verschieben
				dest.left = (int) (x - Globals.tileFactorW + Globals.logic2realFactorW);
				dest.right = dest.left + width;
				}
			}
			
		else
			{
			// Beachten der Treppen und Rohre bei der waagrechten Positionsverschiebung
			i = 0;
			x = destX;
			// Other types scan in 2-pixel steps, up to five tile widths to the left but only one
			// tile width to the right.
			while (x >= Globals.offsetW && type == (Globals.getCTile(destY, x) & type) && i < (Globals.tileFactorW * 5))
				{
				x -= 2;
				i += 2;
				}

			if (i == 0)
				// auf der rechten Seite suchen
				{
				x = destX;
				i = 0;
				while (type != (Globals.getCTile(destY, x) & type) && i < (Globals.tileFactorW))
					{
					x += 2;
					i += 2;
					}
				}

			// Either direction ends here; e.g. with tileFactorW 32 and x ending at 100, dest.left
			// becomes 132.
			dest.left = (int) (x + Globals.tileFactorW);
			dest.right = dest.left + width;
			}

		xPosIsCorrect = true;
		}

	//==========================================================================================
	// Prüft, ob das angegebene Bild eine Plattform über- oder unterquert
	//==========================================================================================
	boolean	isOnPlatform (float y, float x, int[] destBottom)
		{
		int  futurePlatformDownPos, futurePlatformMidPos, futurePlatformUpPos, result;
		boolean  isOnPlatform = false;

		// Tile row of the bottom edge: if bottom - yOffset equals 5.5 tile heights, -0.5 + 5.5
		// truncates to row 5, and rows 4 and 6 are the neighbours tested below.
		futurePlatformMidPos = (int) (-0.5 +((dest.bottom - yOffset) / Globals.tileFactorH));
		futurePlatformUpPos = futurePlatformMidPos - 1;
		futurePlatformDownPos = futurePlatformMidPos + 1;

		if  (futurePlatformUpPos < 0)
			futurePlatformUpPos = 0;
		if (futurePlatformMidPos > 23)
			futurePlatformMidPos = 23;
		if (futurePlatformDownPos > 23)
			futurePlatformDownPos = 23;

		// The middle row is tried first and accepted for any sprite; destBottom is an out
		// parameter whose element 0 receives the snapped bottom edge, or y rounded when no row
		// matches.
		result = Globals.getCTile (Globals.possibleTileBottomPositions[futurePlatformMidPos], Math.round (x));
		if ((result & C_PLATFORM) > 0)
			{
			// 	oberhalb einer Plattformposition
			isOnPlatform = true;
			destBottom[0] = (int) (0.5 + Globals.possibleTileBottomPositions[futurePlatformMidPos]); // snap to rect of platform below
			}
			
		else
			{
			result = Globals.getCTile (Globals.possibleTileBottomPositions[futurePlatformUpPos], Math.round (x));
			// A row above or below counts only after a vertical climbing or pipe move and never
			// for a Mummy, so such a figure can be corrected onto a platform one row off.
			if ((result & C_PLATFORM) > 0 && (oldDirection == MOVE_UP || oldDirection == MOVE_DOWN || oldDirection == MOVE_UP_LONG
					|| oldDirection == MOVE_DOWN_LONG || oldDirection == MOVE_PIPE_DOWNWARDS) && !(this instanceof Mummy))
						{
						// 	oberhalb einer abweichenden Plattformposition
						isOnPlatform = true;
  						destBottom[0] = (int) (0.5 + Globals.possibleTileBottomPositions[futurePlatformUpPos]); // try to correct
						}
				
			else
				{
				result = Globals.getCTile (Globals.possibleTileBottomPositions[futurePlatformDownPos], Math.round (x));
				if ((result & C_PLATFORM) > 0 && (oldDirection == MOVE_UP || oldDirection == MOVE_DOWN || oldDirection == MOVE_UP_LONG
								|| oldDirection == MOVE_DOWN_LONG || oldDirection == MOVE_PIPE_DOWNWARDS) && !(this instanceof Mummy))
								{
								// 	oberhalb einer abweichenden Plattformposition
								isOnPlatform = true;
								destBottom[0] = (int) (0.5 + Globals.possibleTileBottomPositions[futurePlatformDownPos]); // try to correct
								}
				else
					destBottom[0] = Math.round (y);
				}				
			}			
			
		return isOnPlatform;
		}
		
	//==========================================================================================
	// Prüft, ob das angegebene Bild über oder unter einem Rohr oder einer Treppe
	//==========================================================================================
	boolean	isOn (int type, float y, float x)
		{
		int  result, minPos, maxPos, i;
		boolean  isOn = false;

		// Checks every pixel column from half a tile left to half a tile right of x at height y
		// and returns true at the first tile carrying any bit of type, otherwise false.
		minPos = (int) (x - (Globals.tileFactorW / 2));
		maxPos = (int) (x + (Globals.tileFactorW / 2));

	for (i = minPos; i <= maxPos; i++)
		{
		result = Globals.getCTile (y, i);
		if ((result & type) > 0)
			return true;
		}
		
	return isOn;
	}

	}
