/*
 * Frame layout and speed constants for a knight sprite sheet, where each animation is a row index
 * plus start and end frame columns. Speeds are logical units scaled to screen pixels by the
 * Globals factors.
 */
package de.dravilia.horrorvaults.items;

import de.dravilia.horrorvaults.Globals;

interface KnightType {
	// walking directions and speeds
	public static final int RIGHT_DIRECTION = -1;
	public static final int LEFT_DIRECTION = 1;
	public static final double speed = Globals.logic2realFactorW;
	/**
	 * Pipe slides run at 1.5 logical heights; with a factor of 2 that gives 3.0 pixels.
	 */
	public static final double speed_pipe = 1.5 * Globals.logic2realFactorH;
	/**
	 * Ladder climbing runs at half the pipe speed.
	 */
	public static final double speed_ladder = 0.75 * Globals.logic2realFactorH;

	// '<-' - row
	public static final int LEFT_ROW = 0;
	public static final int LEFT_START = 0;
	public static final int LEFT_END = 15;
	// pipe slide
	public static final int PIPE_DOWN_ROW = 2;
	public static final int PIPE_DOWN_SLIDE = 11;
	// stairs up
	public static final int STAIRS_UP_ROW = 3;
	public static final int STAIRS_UP_START = 2;
	public static final int STAIRS_UP_END = 13;
	// '->' - row
	public static final int RIGHT_ROW = 1;
	/**
	 * Right-walk frames run from column 15 down to 0, the reverse of the left row.
	 */
	public static final int RIGHT_START = 15;
	public static final int RIGHT_END = 0;
	// electricity death
	public static final int DEAD_ELECTRICITY_ROW = 4;
	/**
	 * Electricity and other deaths share the same row 4 frames 0 to 8.
	 */
	public static final int DEAD_ELECTRICITY_START = 0;
	public static final int DEAD_ELECTRICITY_END = 8;
	// other death
	public static final int DEAD_OTHER_ROW = 4;
	public static final int DEAD_OTHER_START = 0;
	public static final int DEAD_OTHER_END = 8;
	// stand
	public static final int STAND_ROW = 2;
	public static final int STAND_LEFT = 0;
	public static final int STAND_FRONTAL = 2;
	public static final int STAND_RIGHT = 4;
	public static final int STAND_BACK = 6;

}
