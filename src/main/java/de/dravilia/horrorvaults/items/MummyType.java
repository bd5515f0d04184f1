/*
 * Frame layout and speed constants for the three-row mummy sprite sheet. Rows 0 and 1 hold the
 * walk cycles, and row 2 holds the standing and dying frames.
 */
package de.dravilia.horrorvaults.items;

import de.dravilia.horrorvaults.Globals;

interface MummyType {
	// walking directions and speed
	public static final int RIGHT_DIRECTION = -1;
	public static final int LEFT_DIRECTION = 1;
	/**
	 * The mummy walks at 0.8 of a logical width; with a factor of 4 that gives 3.2 pixels.
	 */
	public static final double speed = Globals.logic2realFactorW * 0.8;
	// '<-' - row
	public static final int LEFT_ROW = 0;
	public static final int LEFT_START = 0;
	public static final int LEFT_END = 15;	
	// '->' - row
	public static final int RIGHT_ROW = 1;
	public static final int RIGHT_START = 15;	
	public static final int RIGHT_END = 0;
	// dead shot
	public static final int DEAD_SHOOT_ROW = 2;
	/**
	 * All three deaths use frames 8 to 13 of row 2. Mummy's dying loop marks it dead when
	 * currentFrame reaches animStop.
	 */
	public static final int DEAD_SHOOT_START = 8;	
	public static final int DEAD_SHOOT_END = 13;	
	// electricity death
	public static final int DEAD_ELECTRICITY_ROW = 2;
	public static final int DEAD_ELECTRICITY_START = 8;	
	public static final int DEAD_ELECTRICITY_END = 13;	
	// other death
	public static final int DEAD_OTHER_ROW = 2;
	public static final int DEAD_OTHER_START = 8;	
	public static final int DEAD_OTHER_END = 13;	
	// stand
	public static final int STAND_ROW = 2;
	public static final int STAND_LEFT = 0;
	public static final int STAND_FRONTAL = 2;
	public static final int STAND_RIGHT = 4;
}
