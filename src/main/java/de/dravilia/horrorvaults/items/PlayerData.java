package de.dravilia.horrorvaults.items;

/**
 * class for data required by player
 * 
 */
public class PlayerData extends SpriteTypeBasic {
	/**
	 * lives remaining
	 */
	public int lives;
	public int startPosTileX, startPosTileY;
	public String destXString, destYString;
}
