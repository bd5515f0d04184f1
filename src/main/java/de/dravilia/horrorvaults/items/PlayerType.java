package de.dravilia.horrorvaults.items;

import de.dravilia.horrorvaults.Globals;

/**
 * Type Definitions for player controlled sprites
 * 
 */
public interface PlayerType {
    // movement row ("rows" start at top with 0), start and end column, frame direction
    public static final int LEFT_ROW = 0, LEFT_START = 0, LEFT_END = 18, LEFT_DIRECTION = 1;
    /**
     * Both walk rows run forward over all 19 sheet columns, 0 to 18.
     */
    public static final int RIGHT_ROW = 1, RIGHT_START = 0, RIGHT_END = 18, RIGHT_DIRECTION = 1;
    /**
     * The pipe slide frame lies in row 2, the row that also holds the standing poses.
     */
    public static final int PIPE_DOWN_SLIDE = 13, PIPE_DOWN_ROW = 2;
    /**
     * Stairs use 13 frames, columns 2 to 14.
     */
    public static final int STAIRS_UP_START = 2, STAIRS_UP_END = 14, STAIRS_UP_ROW = 3;
    // define img col for standing positions
    public static final int STAND_RIGHT = 4, STAND_LEFT = 0, STAND_FRONTAL = 2, STAND_BACK = 6, STAND_ROW = 2;
    // death posture in certain row, depending on method of death
    // for all following rows values: start = 0, stop = 7, row = 4.
    public static final int DEAD_SHOOT_START = 0, DEAD_SHOOT_END = 7, DEAD_SHOOT_ROW = 4;
    /**
     * All three death kinds share columns 0 to 7 of row 4.
     */
    public static final int DEAD_OTHER_START = 0, DEAD_OTHER_END = 7, DEAD_OTHER_ROW = 4;
    public static final int DEAD_ELECTRICITY_START = 0, DEAD_ELECTRICITY_END = 7, DEAD_ELECTRICITY_ROW = 4;
    /**
     * Leaving uses columns 0 to 17 of row 5, the last sheet row. The speeds below are fixed at
     * class load from the Globals factors in force then.
     */
    public static final int GO_OUT_START = 0, GO_OUT_END = 17, GO_OUT_ROW = 5;
    // speeds
    public static final double speed = 2.0 * Globals.logic2realFactorW, // speed when walking
            speed_ladder = 1.5 * Globals.logic2realFactorH, // speed on the ladder
            speed_pipe = 2.5 * Globals.logic2realFactorH; // speed in the pipe
}
