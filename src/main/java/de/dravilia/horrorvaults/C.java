/*
 * Constants shared by the classes that implement this interface, such as FluchtActivity and its
 * subclasses, so they can use the names without a prefix. It holds the log tag, upper limits for
 * each kind of level element, bit flags for element kinds and for movement, signed cannon
 * directions, element IDs and one display colour per room. Every field in an interface is
 * implicitly public, static and final, including the element IDs declared without modifiers.
 */
package de.dravilia.horrorvaults;

public interface C {
	/**
	 * Log tag used by FluchtActivity and LevelMenuActivity when writing to the Android log.
	 */
	public final static String	TAG				= "Flucht";
	public final static boolean	DEBUG					= true;
	
	public final static int		MAX_SCORE_NUMBER		= 20;
	public final static int		MAX_PLAYERS			= 1;

	
	public final static int		SCREEN_TITLE_SIZE		= 40;
	
	
	/**
	 * Each of these is a separate single bit (1, 2, 4, 8), so they can be OR-ed together and
	 * tested with &; for example C_PIPE | C_LADDER is 3, and 3 & C_LADDER is non-zero.
	 */
	public final static int		C_PIPE					= 0x01;
	public final static int		C_LADDER				= 0x02;
	public final static int		C_PLATFORM				= 0x04;
	public final static int		C_DOOR					= 0x08;
	
	public final static int		MAX_LEVELS_DEMO		= 6;
	/**
	 * LevelMenuActivity.readLevelName has named cases for levels 1 to 31, which matches this
	 * value; any higher level number falls to its default branch.
	 */
	public final static int		MAX_MAX_LEVELS			= 31;
	/**
	 * Rooms, doors, keys, keyholes, door switches and items per group are all capped at 26, the
	 * same as the number of entries in roomColor.
	 */
	public final static int		MAX_ROOMS				= 26;
	public final static int		MAX_DOORS				= 26;
	public final static int		MAX_KEYS				= 26;
	public final static int		MAX_TIME_BARRIERS		= 15;
	public final static int		MAX_TIME_BARRIER_SWITCHES = 15;
	public final static int		MAX_ELECTRICITIES		= 15;
	public final static int		MAX_ELECTRICITY_SWITCHES= 15;
	public final static int		MAX_TREADMILLS			= 15;
	public final static int		MAX_TREADMILL_SWITCHES	= 20;
	public final static int		MAX_TRAPDOORS			= 20;
	public final static int		MAX_TRAPDOOR_SWITCHES	= 20;
	public static final int		MAX_TELEPORTERS		= 15;
	public static final int		MAX_TELEPORTER_SWITCHES= 15;
	public final static int		MAX_KEYHOLES			= 26;
	public final static int		MAX_DOOR_SWITCHS		= 26;
	
	public final static int		MAX_PLATFORMENDS		= 200;
	public final static int		MAX_LADDERS			= 50;
	public final static int		MAX_CANNONS			= 8;

	public final static int		MAX_CANNON_SWITCHES	= 8;

	public final static int		MAX_PIPES				= 50;
	public final static int		MAX_PLATFORMS			= 100;
	

	public final static int		MAX_ITEMS_IN_GROUP		= 26;
	
	public final static int		MAX_GHOSTS				= 10;
	public final static int		MAX_MUMMYS				= 10;
	public final static int		MAX_FRANKS				= 10;
	public final static int		MAX_SKULLS				= 10;
	public final static int		MAX_DWARFS				= 10;
	public final static int		MAX_KNIGHTS			= 10;
	public final static int		MAX_SPECIALS			= 10;

	
	/**
	 * A cannon uses opposite signs for down (+1) and up (-1), with 0 meaning none.
	 */
	public final static int		CANNON_NONE			= 0;
	public final static int		CANNON_DOWN			= 1;
	public final static int		CANNON_UP				= -1;
	
	
	/**
	 * Cannon switches reuse 1 and -1 for down and up, but 0 here means shoot and 2 means none. A
	 * zero therefore means "no direction" for a cannon and "shoot" for a switch, so the two sets
	 * must not be mixed.
	 */
	public final static int		CANNONSWITCH_SHOOT		= 0;
	public final static int		CANNONSWITCH_DOWN		= 1;
	public final static int		CANNONSWITCH_UP		= -1;
	public final static int		CANNONSWITCH_NONE		= 2;
	
	/**
	 * Each non-zero MOVE value is a distinct single bit, from 0x01 up to 0x100000, so states can
	 * be combined and tested with &. MOVE_NONE is zero, so a mask test against it never matches.
	 */
	public static final int		MOVE_NONE				= 0x00;
	public static final int		MOVE_STAND_FRONTAL		= 0x01;
	public static final int		MOVE_STAND_BACK		= 0x02;
	public static final int		MOVE_STAND_LEFT		= 0x04;
	public static final int		MOVE_STAND_RIGHT		= 0x08;
	public static final int		MOVE_UP				= 0x10;
	public static final int		MOVE_RIGHT				= 0x20;
	public static final int		MOVE_DOWN				= 0x40;
	public static final int		MOVE_LEFT				= 0x100;
	public static final int		MOVE_PIPE_DOWNWARDS	= 0x080;
	public static final int		MOVE_UP_LONG			= 0x100000;
	public static final int		MOVE_DOWN_LONG			= 0x80000;
	




	
	public final static long		WAIT_TIME				= 25L;

	
	public final static int		TAB_TEXT_SIZE			= 23;              // Height of the Text in the backgroundMenu-Tables


		
	/**
	 * Defined from MAX_ROOMS, so changing the room limit also changes the key list length
	 * (currently 26).
	 */
	public static final int		KEY_LIST_LENGTH		=MAX_ROOMS;
	/**
	 * One "#rrggbb" colour string per room, 26 in total, which equals MAX_ROOMS. The trailing
	 * comments count from 1, so the entry marked //1 sits at index 0. Raising MAX_ROOMS without
	 * adding entries here would let a room index run past the end of the array.
	 */
	public final static String []		roomColor 			={ "#ff0000",	//1
																"#ffff00",	//2
																"#00ff00",	//3
																"#00ffff",	//4
																"#0000ff",	//5
																"#ff00ff",	//6
																"#ffffff",	//7
																
																"#840000",	//8
																"#848400",	//9
																"#008400",	//10
																"#ff8400",	//11
																"#000084",	//12
																"#840084",	//13
																"#a0a0a0",	//14
																
																"#420000",	//15
																"#ff4200",	//16
																"#004200",	//17
																"#004242",	//18
																"#000042",	//19
																"#420042",	//20

																"#ff8484",	//21
																"#ffff84",	//22
																"#84ff84",	//23
																"#84ffff",	//24
																"#8484ff",	//25
																"#ff84ff" //26

	};


	
//--Element ID
	 final static int		iBACKGROUND			=0;
	 /**
	  * Element IDs run without gaps from 0 (iBACKGROUND, just above) to 27, so they can index an
	  * array of 28 entries. A new ID should take the next free number.
	  */
	 final static int		iPIPE					=1;
	 final static int		iLADDER				=2;
	 final static int		iGROUND				=3;
	 final static int		iTREADMILL				=4;
	 final static int		iTREADMILL_SWITCH		=5;
	 final static int		iTIME_BARRIER			=6;
	 final static int		iTIME_BARRIER_SWITCH	=7;
	 final static int		iELECTRICITY			=8;
	 final static int		iELECTRICITY_SWITCH	=9;
	 final static int		iCANNON	            	=10;
	 final static int		iCANNON_SWITCH	 	=11;
	 final static int		iTELEPORTER				=12;
	 final static int		iTELEPORTER_SWITCH		=13;
	 final static int		iDOOR						=14;
	 final static int		iDOOR_SWITCH			=15;
	 final static int		iKEYHOLE					=16;
	 final static int		iKEY						=17;
	 final static int		iTRAPDOOR				=18;
	 final static int		iTRAPDOOR_SWITCH		=19;
	 final static int		iPLAYER1				=20;
	 final static int		iFRANK					=21;
	 final static int		iMUMMY					=22;
	 final static int		iMUMMY_SWITCH			=23;
	 final static int		iKNIGHT					=24;	
	 final static int		iDWARF					=25;
	 final static int		iGHOST					=26;
	 final static int		iSPECIAL				=27;
}
