package de.dravilia.horrorvaults.items;

import de.dravilia.horrorvaults.Globals;

/**
 * Frame columns, sheet rows and movement speeds for Frank. These are passed to the inherited
 * movement helpers by Frank.setAnimation.
 */
interface FrankType {

    // Frank          left <-> right
    int LEFT_DIRECTION              = 1;
    /**
     * Opposite signs tell the movement helpers which way the walking animation runs.
     */
    int RIGHT_DIRECTION             = -1;

    // Walking animation frames
    int LEFT_START                  = 0;
    /**
     * Walking left runs over columns 0 to 15, and walking right names the same span from 15 down
     * to 0.
     */
    int LEFT_END                    = 15;
    int RIGHT_START                 = 15;
    int RIGHT_END                   = 0;

    // Animation frames
    int STAND_LEFT                  = 0;
    int STAND_FRONTAL               = 2;
    int STAND_RIGHT                 = 4;
    int STAND_BACK                  = 6;

    /**
     * The pipe slide frame sits in row 2, which is the same row as the standing poses.
     */
    int PIPE_DOWN_SLIDE             = 11;
    int STAIRS_UP_START             = 2;
    int STAIRS_UP_END               = 13;

    int DEAD_ELECTRICITY_START      = 0;
    int DEAD_ELECTRICITY_END        = 8;
    int DEAD_SHOOT_START            = 0;
    int DEAD_SHOOT_END              = 8;
    int DEAD_OTHER_START            = 0;
    int DEAD_OTHER_END              = 8;

    // Animation lines
    int LEFT_ROW                    = 0;
    int RIGHT_ROW                   = 1;
    int STAND_ROW                   = 2;
    int STAIRS_UP_ROW               = 3;

    /**
     * All death animations share row 4, which is the last of the sheet's five rows.
     */
    int DEAD_ELECTRICITY_ROW        = 4;
    int DEAD_SHOOT_ROW              = 4;
    int DEAD_OTHER_ROW              = 4;

    int PIPE_DOWN_ROW               = 2;

    // World movement of Frank

    double speed                    = 0.99 * Globals.logic2realFactorW;
    double speed_ladder             = 0.75 * Globals.logic2realFactorH;
    double speed_pipe               = 1.5 * Globals.logic2realFactorH;

}
