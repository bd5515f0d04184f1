/*
 * Holds the game's shared static state: screen and tile geometry, a 24-row by 32-column collision
 * grid, play-time counters, flags, bitmaps, sound players, per-room data arrays indexed
 * [room][slot] and live sprite arrays for the room on screen. Helpers convert between pixel
 * positions and tile cells, draw the clock and the room and level labels, and start, pause or
 * release MediaPlayer objects while ignoring their exceptions. On a room change, copySettings
 * writes the live sprite state back into that room's data arrays before initializeSpriteLists
 * empties the sprite arrays. A teleport helper, an integer base-2 logarithm and a key-based
 * character-shift cipher complete the class.
 */
package de.dravilia.horrorvaults;

import android.app.TabActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.Log;

import de.dravilia.horrorvaults.items.Background;
import de.dravilia.horrorvaults.items.BackgroundData;
import de.dravilia.horrorvaults.items.Barrier;
import de.dravilia.horrorvaults.items.BarrierData;
import de.dravilia.horrorvaults.items.Beamer;
import de.dravilia.horrorvaults.items.BeamerData;
import de.dravilia.horrorvaults.items.Beamerplatform;
import de.dravilia.horrorvaults.items.BeamerplatformData;
import de.dravilia.horrorvaults.items.Cannon;
import de.dravilia.horrorvaults.items.CannonBall;
import de.dravilia.horrorvaults.items.CannonBallData;
import de.dravilia.horrorvaults.items.CannonData;
import de.dravilia.horrorvaults.items.CannonSwitch;
import de.dravilia.horrorvaults.items.CannonSwitchData;
import de.dravilia.horrorvaults.items.Door;
import de.dravilia.horrorvaults.items.DoorButton;
import de.dravilia.horrorvaults.items.DoorButtonData;
import de.dravilia.horrorvaults.items.DoorData;
import de.dravilia.horrorvaults.items.Doorframe;
import de.dravilia.horrorvaults.items.Doorway;
import de.dravilia.horrorvaults.items.Dwarf;
import de.dravilia.horrorvaults.items.DwarfData;
import de.dravilia.horrorvaults.items.Electro;
import de.dravilia.horrorvaults.items.ElectroData;
import de.dravilia.horrorvaults.items.ElectroSwitch;
import de.dravilia.horrorvaults.items.ElectroSwitchData;
import de.dravilia.horrorvaults.items.Frank;
import de.dravilia.horrorvaults.items.FrankData;
import de.dravilia.horrorvaults.items.Ghost;
import de.dravilia.horrorvaults.items.GhostData;
import de.dravilia.horrorvaults.items.Key;
import de.dravilia.horrorvaults.items.KeyData;
import de.dravilia.horrorvaults.items.KeyHole;
import de.dravilia.horrorvaults.items.KeyHoleData;
import de.dravilia.horrorvaults.items.Knight;
import de.dravilia.horrorvaults.items.KnightData;
import de.dravilia.horrorvaults.items.Ladder;
import de.dravilia.horrorvaults.items.LadderData;
import de.dravilia.horrorvaults.items.Mummy;
import de.dravilia.horrorvaults.items.MummyData;
import de.dravilia.horrorvaults.items.Pipe;
import de.dravilia.horrorvaults.items.PipeData;
import de.dravilia.horrorvaults.items.Platform;
import de.dravilia.horrorvaults.items.PlatformData;
import de.dravilia.horrorvaults.items.PlatformEnd;
import de.dravilia.horrorvaults.items.Player;
import de.dravilia.horrorvaults.items.PlayerData;
import de.dravilia.horrorvaults.items.PlayerType;
import de.dravilia.horrorvaults.items.Skull;
import de.dravilia.horrorvaults.items.SkullData;
import de.dravilia.horrorvaults.items.Special;
import de.dravilia.horrorvaults.items.SpecialData;
import de.dravilia.horrorvaults.items.SpriteTypeBasic;
import de.dravilia.horrorvaults.items.Timer;
import de.dravilia.horrorvaults.items.TimerData;
import de.dravilia.horrorvaults.items.Trapdoor;
import de.dravilia.horrorvaults.items.TrapdoorData;
import de.dravilia.horrorvaults.items.TrapdoorSwitch;
import de.dravilia.horrorvaults.items.TrapdoorSwitchData;
import de.dravilia.horrorvaults.items.Treadmill;
import de.dravilia.horrorvaults.items.TreadmillData;
import de.dravilia.horrorvaults.items.TreadmillSwitch;
import de.dravilia.horrorvaults.items.TreadmillSwitchData;

// globale Variable und Methoden

public class Globals implements C {
	public static int doorInNo;
	public static boolean gotoNextLevel=false;
	/**
	 * Indexed [tileY][tileX]: 24 rows by 32 columns. getCTile and isPipe only read cells inside
	 * 0..23 and 0..31 and answer 0 or false for anything outside.
	 */
	public static int[][] collisionMap = new int[24][32];
	public static boolean newStart = true;
	public static boolean playerIsDead = false;
	public static boolean nextThingIsToReadLevel = false;
	public static boolean gotoNextRoom = false;
	public static boolean isOut = false;
	public static boolean setToStartPosition = true;
	public static boolean continued = false;
	public static boolean showMap = false;
	public static boolean showingMap = false;
	public static Scores[] highscore; //füllen bei start
	static final String SCOREFILE="highscore";
	public static int infoFontSize;
	public static int infoTextColor;
	public static int infoShadowColor;
	public static Typeface font;           //Schrifttyp
	public static int nextRoom;
	/**
	 * copySettings stores this and startY as the player's start tile, and also as the current tile
	 * when the player is dying or dead.
	 */
	public static int startX;           //Startposition des Spielers im Level
	public static int startY;           //Startposition des Spielers im Level
	public static int playerTileX;
	public static int playerTileY;
	public static int tileSize;
	public static boolean savedGame;
	public static boolean userBackButton = true;
	/**
	 * Used as the pixel height of one tile: a tile row is (y - offsetH) / tileFactorH, and a row's
	 * top edge is offsetH + row * tileFactorH.
	 */
	public static double tileFactorH;      //Höhe von Offset bis Ende der tiles
	public static double tileFactorW;      //Breite von Offset bis Ende der tiles
	public static double logic2realFactorW;
	public static double logic2realFactorH;        
	public static Level level;
	public static Bitmap backgroundPicture;
	public static boolean noLevelSave = false;
	public static boolean firstInit = true;
	public static float density; //Displays Dichte f. Umrechnung dps in px
	static final String GAME_PREFERENCES="GamePrefs";
	static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";
	static final String SECRET_KEY2 = "SECRET_KEY2_PLACEHOLDER";
	public static int programVersion;                //Version für UpdateMethoden
	public static boolean switchSoundOff;
	public static GameActivity activity;
	public static ScoresActivity scoresActivity;
	public static MenuActivity menuActivity;
	public static long beamerReached = 0; //Wann wurde Beamer benutzt 
	/**
	 * setNewPlaytimeOffset adds the time since this moment to playtimeOffset, so it must be set
	 * when the pause begins.
	 */
	public static long timeOnPauseStart; //Wann wurde letztes mal pause gemacht 
	public static boolean onStart = false;
	public static boolean onCreate = false;
	public static boolean endGame = false;
	public static int posInHighsore;                 //Position der aktuellen Punkte
	public static int screenWidth;                   //Breite bildschirm
	public static int screenHeight;                  //Höhe bildschirm
	/**
	 * Subtracted from every x pixel position before dividing by tileFactorW, and added back when a
	 * tile column is turned into a rectangle.
	 */
	public static int offsetW;                       //Breitenoffset des levels
	public static int offsetH;                       //Höhenoffset des levels
	public static int yOffset;                       //Höhenoffset unten
	public static int gameAreaWidth;                 //Breite Spielfeld
	public static int gameAreaHeight;                //Höhe Spielfeld
	public static boolean gameBreak = false;         //Pause
	/**
	 * Written by drawTime with the live elapsed milliseconds; it stays unchanged while drawTime is
	 * given a stored time.
	 */
	public static long playtime = 0;//Spielzeit für Punkte
	/**
	 * Time origin in milliseconds: drawTime shows the current time minus this value. A larger
	 * offset makes the shown time shorter, and a smaller one makes it longer.
	 */
	public static long playtimeOffset = 0; //spielzeit für rauf runter
	/**
	 * When above 0, drawTime subtracts it from playtimeOffset once and then resets it to 0. This
	 * adds that many milliseconds to the shown time. Example: 90000 adds 1:30.
	 */
	public static long continuedTime = 0;
	public static int levelNo;
	public static boolean won = false;
	public static int levelMenuMaxSize = 0;
	public static boolean dontSaveLevel=false;
	public static int beamerplatformListSize; //wird immer wieder neu auf 0 gesetzt und hochgezählt um zu gucken obs mitten im level kleiner wird, damit löcher erkannt werden
	public static int startRoomNo;
	/**
	 * copySettings sets this to 0 when the player is dying or dead. While the map is shown or
	 * requested, drawTime shows this value plus 1 as the room number.
	 */
	public static int roomNo; //zum Speichern für Spiel weiter
	/**
	 * Two rows of KEY_LIST_LENGTH flags. initializeRoomLists clears the flags in key[0].
	 */
	public static boolean[][] key = new boolean[2][KEY_LIST_LENGTH]; //schlüssellistet
	public static String sTime = "";
	public static String levelname = "";
	public static String playerName="";
	public static int actualRoom;
	public static String roomText="";
	public static String savedLevel="";
	public static int direction = 0;
	public static int playerLifes = 3;
	public static int maxLevels = 6;
	/**
	 * Background music position in milliseconds. The three-argument stopSound saves it, and
	 * startBgMusic seeks to it when it is above 0.
	 */
	public static int musicLength = 0;   //Wo posblk der music
	/**
	 * beam sets this to false whenever it moves a PlayerType sprite.
	 */
	public static boolean klick=false;
	public static int backgroundNo=0;
	public static int[] openDoorList = new int[MAX_ROOMS];        //im roomnochange wieder aufzumachen
	public static int[] possibleTileBottomPositions = new int[24];
	public static boolean PlayermoveEnabled = true;
	public static boolean PlayerUpMoveEnabled = true;
	public static boolean PlayermoveCannonSwitchEnabled = true;
	public static boolean justLoaded=false;
	public static boolean showingDeadAlert = false; //Wenn Alert angezeigt wird
	// f. Background Music
	public static MediaPlayer mpSound;
	/**
	 * When set, copySettings takes one life from the player sprite and moves the stored player
	 * back to the start tile.
	 */
	public static boolean playerIsDying = false;
	/**
	 * startBgMusic only starts playback when this is above 0. It is passed directly to setVolume
	 * for both channels.
	 */
	public static float musicVolume = 1;
	/**
	 * playSound multiplies this by its per-call factor. Example: the teleport sound uses 0.5,
	 * giving 0.6 * 0.5 = 0.3.
	 */
	public static float soundVolume = 0.6f;
	/**
	 * One entry per room; the per-room data lists below also have MAX_ROOMS entries.
	 */
	public static MapType[] map = new MapType[MAX_ROOMS];
	public static Bitmap bmpBackground = null;
	public static Bitmap bmpPlayer = null;
	public static Bitmap bmpMummy = null;
	public static Bitmap bmpFrank = null;
	public static Bitmap bmpKnight = null;
	public static Bitmap bmpDwarf = null;
	public static Bitmap bmpPipe = null;
	public static Bitmap bmpLadder = null;
	public static Bitmap bmpPlatform = null;
	public static Bitmap bmpPlatformEnd = null;
	public static Bitmap bmpBeamer = null;
	public static Bitmap bmpBeamerPlatform = null;
	public static Bitmap bmpTrapdoor = null;
	public static Bitmap bmpTrapdoorSwitch = null;
	public static Bitmap bmpElectro = null;
	public static Bitmap bmpElectroSwitch = null;
	public static Bitmap bmpCannonLeft = null;
	public static Bitmap bmpCannonRight = null;
	public static Bitmap bmpCannonSwitch = null;
	public static Bitmap bmpCannonBall = null;
	public static Bitmap bmpBarrier = null;
	public static Bitmap bmpTimer = null;
	public static Bitmap bmpTreadmill = null;
	public static Bitmap bmpTreadmillSwitch = null;
	public static Bitmap bmpDoorFrame = null;
	public static Bitmap bmpDoorWay = null;
	public static Bitmap bmpDoorType5 = null;
	public static Bitmap bmpDoorType4 = null;
	public static Bitmap bmpDoorButton = null;
	public static Bitmap bmpSkull = null;
	public static Bitmap bmpKey = null;
	public static Bitmap bmpKeyHole = null;

	// f. Sound
	public static MediaPlayer mpKeyhole;
	public static MediaPlayer mpKey;
	public static MediaPlayer mpTreadmillSwitch;
	public static MediaPlayer mpElectroSwitch;
	public static MediaPlayer mpFireOn;
	public static MediaPlayer mpBeam;
	public static MediaPlayer mpKnightKillsPlayer;
	public static MediaPlayer mpMummyKillsPlayer;
	public static MediaPlayer mpFrankKillsPlayer;
	public static MediaPlayer mpFrankAwake;
	public static MediaPlayer mpMummyAwake;
	public static MediaPlayer mpKnightDies;
	public static MediaPlayer mpFrankDies;
	public static MediaPlayer mpMummyDies;
	public static MediaPlayer mpGhostDies;
	public static MediaPlayer mpDwarfDies;
	public static MediaPlayer mpPlayerDies;
	public static MediaPlayer mpDwarfKillsPlayer;
	public static MediaPlayer mpCannonUp;
	public static MediaPlayer mpCannonDown;
	public static MediaPlayer mpBeamerUp;
	public static MediaPlayer mpBeamerDown;
	public static MediaPlayer mpDoorOpenToSide;
	public static MediaPlayer mpDoorOpenUpwards;

	public static BackgroundData[] backgroundDataList = new BackgroundData[MAX_ROOMS];
	public static Background backgroundSprite;
	//Textvariablen für debugAlert
	public static String levelNoAndBackgroundText="";
	/**
	 * The outer index is the room number. The inner arrays are left null here and hold that room's
	 * entries. copySettings treats the first null entry as the end of the list.
	 */
	public static PlatformData[][] platformDataList = new PlatformData[MAX_ROOMS][];
	/**
	 * Live objects of the current room. copySettings pairs sprite slot j with data slot j of the
	 * room, so both arrays must keep the same order.
	 */
	public static Platform[] platformSpriteList = new Platform[MAX_PLATFORMS];
	public static String platformText="";
	public static PlatformEnd[] platformEndSpriteList = new PlatformEnd[MAX_PLATFORMENDS];
	public static PipeData[][] pipeDataList = new PipeData[MAX_ROOMS][];
	public static Pipe[] pipeSpriteList = new Pipe[MAX_PIPES];
	public static String pipeText="";
	public static LadderData[][] ladderDataList = new LadderData[MAX_ROOMS][];
	public static Ladder[] ladderSpriteList = new Ladder[MAX_LADDERS];
	public static String ladderText="";
	public static PlayerData[] playerDataList = new PlayerData[MAX_PLAYERS];
	public static Player[] playerSpriteList = new Player[MAX_PLAYERS];
	public static String playerText="";
	public static DwarfData[][] dwarfDataList = new DwarfData[MAX_ROOMS][];
	public static Dwarf[] dwarfSpriteList = new Dwarf[MAX_DWARFS];
	public static String dwarfText = "";
	public static FrankData[][] frankDataList = new FrankData[MAX_ROOMS][];
	public static Frank[] frankSpriteList = new Frank[MAX_FRANKS];
	public static String frankText = "";
	public static GhostData[][] ghostDataList = new GhostData[MAX_ROOMS][];
	public static Ghost[] ghostSpriteList = new Ghost[MAX_GHOSTS];
	public static String ghostText = "";
	public static KnightData[][] knightDataList = new KnightData[MAX_ROOMS][];
	public static Knight[] knightSpriteList = new Knight[MAX_KNIGHTS];
	public static String knightText = "";
	public static MummyData[][] mummyDataList = new MummyData[MAX_ROOMS][];
	public static Mummy[] mummySpriteList = new Mummy[MAX_MUMMYS];
	public static String mummyText = "";
	public static SkullData[][] skullDataList = new SkullData[MAX_ROOMS][];
	public static Skull[] skullSpriteList = new Skull[MAX_SKULLS];
	public static String skullText = "";
	public static BeamerData[][] beamerDataList = new BeamerData[MAX_ROOMS][];
	public static Beamer[] beamerSpriteList = new Beamer[MAX_TELEPORTER_SWITCHES];
	public static String beamerText="";    
	/**
	 * Unlike the other per-room arrays, each room gets 26 preallocated slots here;
	 * initializeRoomLists recreates it the same way.
	 */
	public static BeamerplatformData[][] beamerplatformDataList = new BeamerplatformData[MAX_ROOMS][26];
	public static Beamerplatform[] beamerplatformSpriteList = new Beamerplatform[MAX_TELEPORTERS];
	public static String beamerplatformText=""; 
	public static BarrierData[][] barrierDataList = new BarrierData[MAX_ROOMS][];
	public static Barrier[] barrierSpriteList = new Barrier[MAX_TIME_BARRIERS];
	public static String barrierText="";
	public static CannonData[][] cannonDataList = new CannonData[MAX_ROOMS][];
	public static Cannon[] cannonSpriteList = new Cannon[MAX_CANNONS];
	public static String cannonText="";
	public static CannonSwitchData[][] cannonSwitchDataList = new CannonSwitchData[MAX_ROOMS][];
	public static CannonSwitch[] cannonSwitchSpriteList = new CannonSwitch[MAX_CANNON_SWITCHES];
	public static String cannonSwitchText="";
	public static CannonBallData[][] cannonBallDataList = new CannonBallData[MAX_ROOMS][];
	/**
	 * Sized by MAX_CANNONS, the same as cannonSpriteList.
	 */
	public static CannonBall[] cannonBallSpriteList = new CannonBall[MAX_CANNONS];
	public static DoorButtonData[][] doorButtonDataList = new DoorButtonData[MAX_ROOMS][];
	public static DoorButton[] doorButtonSpriteList = new DoorButton[MAX_DOOR_SWITCHS];
	public static String doorButtonText="";
	public static DoorData[][] doorDataList = new DoorData[MAX_ROOMS][];
	public static Door[] doorSpriteList = new Door[MAX_DOORS];
	public static String doorText="";
	/**
	 * This array and doorwaySpriteList are both sized by MAX_DOORS, the same as doorSpriteList.
	 */
	public static Doorframe[] doorframeSpriteList = new Doorframe[MAX_DOORS];
	public static Doorway[] doorwaySpriteList = new Doorway[MAX_DOORS];
	public static ElectroData[][] electroDataList = new ElectroData[MAX_ROOMS][];
	public static Electro[] electroSpriteList = new Electro[MAX_ELECTRICITIES];
	public static String electroText="";
	public static ElectroSwitchData[][] electroSwitchDataList = new ElectroSwitchData[MAX_ROOMS][];
	public static ElectroSwitch[] electroSwitchSpriteList = new ElectroSwitch[MAX_ELECTRICITY_SWITCHES];
	public static String electroSwitchText="";
	public static KeyHoleData[][] keyHoleDataList = new KeyHoleData[MAX_ROOMS][];
	public static KeyHole[] keyHoleSpriteList = new KeyHole[MAX_KEYHOLES];
	public static String keyHoleText="";
	public static KeyData[][] keyDataList = new KeyData[MAX_ROOMS][];
	public static Key[] keySpriteList = new Key[MAX_KEYS];
	public static String keyText="";
	public static TimerData[][] timerDataList = new TimerData[MAX_ROOMS][];
	public static Timer[] timerSpriteList = new Timer[MAX_TIME_BARRIER_SWITCHES];
	public static String timerText="";
	public static TrapdoorData[][] trapdoorDataList = new TrapdoorData[MAX_ROOMS][];
	public static Trapdoor[] trapdoorSpriteList = new Trapdoor[MAX_TRAPDOORS];
	public static String trapdoorText="";
	public static TrapdoorSwitchData[][] trapdoorSwitchDataList = new TrapdoorSwitchData[MAX_ROOMS][];
	public static TrapdoorSwitch[] trapdoorSwitchSpriteList = new TrapdoorSwitch[MAX_TRAPDOOR_SWITCHES];
	public static String trapdoorSwitchText="";
	public static TreadmillData[][] treadmillDataList = new TreadmillData[MAX_ROOMS][];
	public static Treadmill[] treadmillSpriteList = new Treadmill[MAX_TREADMILLS];
	public static String treadmillText="";
	public static TreadmillSwitchData[][] treadmillSwitchDataList = new TreadmillSwitchData[MAX_ROOMS][];
	public static TreadmillSwitch[] treadmillSwitchSpriteList = new TreadmillSwitch[MAX_TREADMILL_SWITCHES];
	public static String treadmillSwitchText="";
	public static SpecialData[][] specialDataList = new SpecialData[MAX_ROOMS][];
	public static Special[] specialSpriteList = new Special[MAX_SPECIALS];
	public static String specialText="";
	public static String mapText="";
	public static String[] debugDir = new String[257];
	/**
	 * Moves the time origin forward by the pause length, so paused time does not count. Example:
	 * pause started at 10000 ms and resumed at 25000 ms adds 15000, and drawTime shows the same
	 * elapsed time as before the pause.
	 */
	public static void setNewPlaytimeOffset(){
		Globals.playtimeOffset = playtimeOffset+(System.currentTimeMillis()-Globals.timeOnPauseStart);
	}

	/**Zeige die Zeit in oben rechts 
	 * @param time: Wenn von Level gestartet wird, dann kommt die zeit die im Level 
	 * gespeichert ist. Ansonsten diese null; Dann wird spieldzeit vom jetzt abgezogen
	 * */
	public static void drawTime(Canvas canvas, Paint paint, long time) {
		// The clock is read once so that the elapsed time and the stored playtime agree.
		long playTime = System.currentTimeMillis();
		// A time of 0 selects the live clock. Any other value, such as a time stored with a level,
		// is shown as given, and playtime is not updated.
		if (time==0) {
			// continuedTime is applied only once: after it is folded into the offset it is
			// cleared, so later frames do not subtract it again.
			if (Globals.continuedTime>0) {
				Globals.playtimeOffset -= Globals.continuedTime;
				Globals.continuedTime=0;
			}
			// Example: now = 1,000,000 ms and playtimeOffset = 400,000 ms gives 600,000 ms
			// elapsed, which is also stored in playtime.
			time = playTime-Globals.playtimeOffset;
			Globals.playtime=time;
		}
		// From here on time is in whole seconds. Example: 600,000 ms becomes 600 s.
		time/=1000;
		// Example: 3725 s gives hours = 1, minutes = (3725 % 3600) / 60 = 2, and seconds = 3725 -
		// 3600 - 120 = 5.
		long hours=time/3600;
		long minutes=(time%3600)/60;
		long seconds=(time-(hours*3600)-(minutes*60));
		
		// Each part is padded with two zeros and then cut to its last two characters. Example: 5
		// becomes "005" and then "05". Hours above 99 keep only their last two digits, so 123
		// shows as "23".
		String shours="00"+hours;
		String sminutes="00"+minutes;	
		String sseconds="00"+seconds; 
		shours = shours.substring(shours.length()-2);
		sminutes = sminutes.substring(sminutes.length()-2);
		sseconds = sseconds.substring(sseconds.length()-2);

		Globals.sTime = (""+shours+":"+sminutes+":"+sseconds);// 00:40:11:  Std:Min:Sec		
		paint.setTypeface(Globals.font);
		paint.setTextSize(infoFontSize);
		paint.setAntiAlias(true);
		paint.setColor(infoTextColor);
		paint.setShadowLayer(2, 0, 0, infoShadowColor);
		Rect bounds = new Rect();
		// Bounds are measured from the fixed template "00:00:00" rather than from the real time.
		// The clock's x position and the bottom baseline y2 then do not shift as digit widths
		// change.
		paint.getTextBounds("00:00:00", 0, "00:00:00".length(), bounds);
		int y2 = (int) (screenHeight-bounds.height()-3*density);
		String text = (""+sTime); //Zeit		
		// The time is right-aligned 1 dp from the screen edge, with its baseline 33 dp from the
		// top.
		int x = (int) (screenWidth-bounds.width()-1*density);
		canvas.drawText(text, x, 33*density, paint);
		// The room number is shown 1-based: roomNo + 1 while the map is shown or requested, and
		// nextRoom + 1 otherwise.
		text = (roomText+": "+(showingMap||showMap?roomNo+1:nextRoom+1)); //raum also level nochmal erhöht auf die anzeige
		// The room label is measured again so that its own right edge lines up with the screen
		// edge. This overwrites the bounds from the template, but y2 was already computed.
		paint.getTextBounds(text, 0, text.length(), bounds);
		x = (int) (screenWidth-bounds.width()-1*density);
		canvas.drawText(text, x, y2, paint);
		// The level label is drawn at x = 10 px on the same bottom baseline as the room label.
		text = ("Level: "+levelNo); 
		canvas.drawText(text, 10, y2, paint);
	}

	/**
	 * Converts a tile row and column to a screen rectangle. Height and width are given in eighths
	 * of a tile, so 8 means one full tile. Example: offsetW = 10, tileFactorW = 20, posX = 3 and
	 * width = 16 give left = 70 and right = 110.
	 */
	public static RectF getTileRectF(int posY, int posX, float height, float width) {//Rect für mapzeichnen
		RectF rect = new RectF();
		rect.top = (float) (offsetH+posY*tileFactorH);
		rect.bottom = (float) (rect.top+tileFactorH*(height/8.0));
		rect.left = (float) (offsetW+posX*tileFactorW);
		rect.right = (float) (rect.left+tileFactorW*(width/8.0));
		return rect;
	}
	
	/**
	 * Same arithmetic as the float overload. The division by 8.0 keeps fractions, so a height of 4
	 * gives half a tile.
	 */
	public static RectF getTileRectF(int posY, int posX, int height, int width) {//Rect für mapzeichnen
		RectF rect = new RectF();
		rect.top = (float) (offsetH+posY*tileFactorH);
		rect.bottom = (float) (rect.top+tileFactorH*(height/8.0));
		rect.left = (float) (offsetW+posX*tileFactorW);
		rect.right = (float) (rect.left+tileFactorW*(width/8.0));
		return rect;
	}

	/**
	 * The reverse of getTileRectF: a pixel becomes a cell by truncating division. Example: xPos =
	 * 75, offsetW = 10 and tileFactorW = 20 give 3.25, so column 3. Because the cast truncates
	 * toward zero, pixels less than one tile left of or above the offset still map to column or
	 * row 0.
	 */
	public static int getCTile(int yPos, int xPos) {//Gibt Kollisionswert für int pos zurück
		int tileX =(int) ((xPos-Globals.offsetW)/Globals.tileFactorW); //Ausrechnen in welcher x Reihe das Pixel ist (0=erste)
		int tileY =(int) ((yPos-Globals.offsetH)/Globals.tileFactorH); //Ausrechnen in welcher y Reihe das Pixel ist (0=erste)
		if (tileX < 0 || tileX > 31 || tileY < 0 || tileY > 23) return 0; //wenn außerhalb des bereiches bitte abbrechen
		return collisionMap[tileY][tileX];
	}
	
	/**
	 * Same lookup for float positions. Only the coordinate type differs from the int overload.
	 */
	public static int getCTile(float yPos, float xPos) {//Gibt Kollisionswert für pos zurück
		int tileX =(int) ((xPos-offsetW)/tileFactorW);//Ausrechnen in welcher x Reihe das Pixel ist (0=erste)
		int tileY =(int) ((yPos-offsetH)/tileFactorH);//Ausrechnen in welcher y Reihe das Pixel ist (0=erste)
		if (tileX < 0 || tileX > 31 || tileY < 0 || tileY > 23) return 0; //wenn außerhalb des bereiches bitte abbrechen
		return collisionMap[tileY][tileX];
	}

	
	/**
	 * Unlike getCTile, this rounds, so a position past the middle of a tile is checked against the
	 * next cell. Example: 3.6 tiles gives column 4. The result is true only when every bit of
	 * C_PIPE is set in that cell.
	 */
	public static boolean isPipe(float yPos, float xPos) {//Prüft ob an pos ein Rohr ist (Bit 1 der Kollisionsmap)
		int tileX =(int) Math.round((xPos-offsetW)/tileFactorW); //Ausrechnen in welcher x Reihe das Pixel ist (0=erste)
		int tileY =(int) Math.round((yPos-offsetH)/tileFactorH); //Ausrechnen in welcher y Reihe das Pixel ist (0=erste)
		if (tileX < 0 || tileX > 31 || tileY < 0 || tileY > 23) return false; //wenn außerhalb des bereiches bitte abbrechen
		return ((collisionMap[tileY][tileX]&C_PIPE)==C_PIPE);
	}

	/**
	 * Must run before initializeSpriteLists, because it reads the live sprite arrays. Each loop
	 * walks the room's data entries up to the first null and copies state from the sprite in the
	 * same slot. A null sprite slot leaves its data entry unchanged. Room entries that were never
	 * filled are skipped because their inner array is null.
	 */
	public static void copySettings(int roomNo) {//Wenn Level wechselt, wird hier aus den Spirtitelisten alles ins [][]Datalist geschrieben 
		int j;
		for (j = 0; frankDataList!=null&&frankDataList[roomNo]!=null&&j<frankDataList[roomNo].length; j++) {
			if (frankDataList[roomNo][j]==null) break;
			if (frankSpriteList[j]!=null) { //Zustand übernehmen
				frankDataList[roomNo][j].active = frankSpriteList[j].active;
				frankDataList[roomNo][j].lifes = frankSpriteList[j].lifes;
				// The data entry already got lifes on the line above. This line zeroes only the
				// live sprite's value when it is dying or dead.
				if(frankSpriteList[j].isDying || frankSpriteList[j].isDead) frankSpriteList[j].lifes=0;//damit im nächsten Raum nicht mehr lebt
				//zusätzliche Informationen
				frankDataList[roomNo][j].tileX = -1;                                                 
				frankDataList[roomNo][j].tileY = -1;
				// The pixel position is rounded and any negative coordinate is clamped to 0, so
				// the hex strings below never hold a minus sign.
				frankDataList[roomNo][j].destLeft = Math.max(0,Math.round(frankSpriteList[j].dest.left));
				frankDataList[roomNo][j].destTop  = Math.max(0,Math.round(frankSpriteList[j].dest.top));
				// Three-digit lowercase hex with leading zeros. Example: 26 becomes "1a", is
				// padded to "0001a" and is cut to "01a". Values above 4095 (0xfff) keep only their
				// last three hex digits.
				String destString = "000"+Integer.toString(Math.round(frankDataList[roomNo][j].destLeft),16);	
				frankDataList[roomNo][j].destXString = destString.substring(destString.length()-3);
				destString = "000"+Integer.toString(Math.round(frankDataList[roomNo][j].destTop),16);	
				frankDataList[roomNo][j].destYString = destString.substring(destString.length()-3);
				
				frankDataList[roomNo][j].newDirection = frankSpriteList[j].newDirection;				
			}
		} //end frank
		for (j = 0; skullDataList!=null&&skullDataList[roomNo]!=null&&j<skullDataList[roomNo].length; j++) {
			if (skullDataList[roomNo][j]==null) break;
			if (skullSpriteList[j]!=null) {
				// status is set to true for every skull that has a live sprite, whatever its
				// state.
				skullDataList[roomNo][j].activated = skullSpriteList[j].activated;
				skullDataList[roomNo][j].status = true;
			}
		} //end skull
		for (j = 0; mummyDataList!=null&&mummyDataList[roomNo]!=null&&j<mummyDataList[roomNo].length; j++) {
			if (mummyDataList[roomNo][j]==null) break;
			if (mummySpriteList[j]!=null) {
				mummyDataList[roomNo][j].active = mummySpriteList[j].active;
				mummyDataList[roomNo][j].lifes = mummySpriteList[j].lifes;
				if(mummySpriteList[j].isDying || mummySpriteList[j].isDead) mummySpriteList[j].lifes=0;//damit im nächsten Raum nicht mehr lebt, auch wenn er noch nicht ganz weg ist
				//zusätzliche Informationen
				mummyDataList[roomNo][j].tileX = -1;
				mummyDataList[roomNo][j].tileY = -1;
				mummyDataList[roomNo][j].destLeft = Math.max(0,Math.round(mummySpriteList[j].dest.left));
				mummyDataList[roomNo][j].destTop  = Math.max(0,Math.round(mummySpriteList[j].dest.top));
				String destString = "000"+Integer.toString(Math.round(mummyDataList[roomNo][j].destLeft),16);	
				mummyDataList[roomNo][j].destXString = destString.substring(destString.length()-3);
				destString = "000"+Integer.toString(Math.round(mummyDataList[roomNo][j].destTop),16);	
				mummyDataList[roomNo][j].destYString = destString.substring(destString.length()-3);
			}
		} //end mummy
		for (j = 0; dwarfDataList!=null&&dwarfDataList[roomNo]!=null&&j<dwarfDataList[roomNo].length; j++) {
			if (dwarfDataList[roomNo][j]==null) break;
			if (dwarfSpriteList[j]!=null) { //Zustand übernehmen
				dwarfDataList[roomNo][j].active = dwarfSpriteList[j].active;
				dwarfDataList[roomNo][j].lifes = dwarfSpriteList[j].lifes;
				if(dwarfSpriteList[j].isDying || dwarfSpriteList[j].isDead) dwarfSpriteList[j].lifes=0;//damit im nächsten Raum nicht mehr lebt
				//zusätzliche Informationen
				dwarfDataList[roomNo][j].tileX = -1;
				dwarfDataList[roomNo][j].tileY = -1;
				dwarfDataList[roomNo][j].destLeft = Math.max(0,Math.round(dwarfSpriteList[j].dest.left));
				dwarfDataList[roomNo][j].destTop = Math.max(0,Math.round(dwarfSpriteList[j].dest.top));
				String destString = "000"+Integer.toString(Math.round(dwarfDataList[roomNo][j].destLeft),16);	
				dwarfDataList[roomNo][j].destXString = destString.substring(destString.length()-3);
				destString = "000"+Integer.toString(Math.round(dwarfDataList[roomNo][j].destTop),16);	
				dwarfDataList[roomNo][j].destYString = destString.substring(destString.length()-3);
				
				dwarfDataList[roomNo][j].newDirection = dwarfSpriteList[j].newDirection;		
			
			}
		} //end dwarf
		for (j = 0; knightDataList!=null&&knightDataList[roomNo]!=null&&j<knightDataList[roomNo].length; j++) {
			if (knightDataList[roomNo][j]==null) break;
			if (knightSpriteList[j]!=null) { //Zustand übernehmen
				knightDataList[roomNo][j].active = knightSpriteList[j].active;
				knightDataList[roomNo][j].lifes = knightSpriteList[j].lifes;
				if(knightSpriteList[j].isDying || knightSpriteList[j].isDead) knightSpriteList[j].lifes=0;//damit im nächsten Raum nicht mehr lebt
				//zusätzliche Informationen
				knightDataList[roomNo][j].newDirection = knightSpriteList[j].newDirection;
				knightDataList[roomNo][j].tileX = -1;
				knightDataList[roomNo][j].tileY = -1;
				knightDataList[roomNo][j].destLeft = Math.max(0,Math.round(knightSpriteList[j].dest.left));
				knightDataList[roomNo][j].destTop = Math.max(0,Math.round(knightSpriteList[j].dest.top));
				String destString = "000"+Integer.toString(Math.round(knightDataList[roomNo][j].destLeft),16);	
				knightDataList[roomNo][j].destXString = destString.substring(destString.length()-3);
				destString = "000"+Integer.toString(Math.round(knightDataList[roomNo][j].destTop),16);	
				knightDataList[roomNo][j].destYString = destString.substring(destString.length()-3);
				
				knightDataList[roomNo][j].newDirection = knightSpriteList[j].newDirection;		
			}
		} //end knight
		for (j = 0; ghostDataList!=null&&ghostDataList[roomNo]!=null&&j<ghostDataList[roomNo].length; j++) {
			if (ghostDataList[roomNo][j]==null) break;
			if (ghostSpriteList[j]!=null) { //Zustand übernehmen
				ghostDataList[roomNo][j].active = ghostSpriteList[j].active;
				ghostDataList[roomNo][j].lifes = ghostSpriteList[j].lifes;
				if(ghostSpriteList[j].isDying || ghostSpriteList[j].isDead) ghostSpriteList[j].lifes=0;//damit im nächsten Raum nicht mehr lebt
				//zusätzliche Informationen
				ghostDataList[roomNo][j].tileX = -1;
				ghostDataList[roomNo][j].tileY = -1;
				ghostDataList[roomNo][j].destLeft = Math.max(0,Math.round(ghostSpriteList[j].dest.left));
				ghostDataList[roomNo][j].destTop = Math.max(0,Math.round(ghostSpriteList[j].dest.top));
				String destString = "000"+Integer.toString(Math.round(ghostDataList[roomNo][j].destLeft),16);	
				ghostDataList[roomNo][j].destXString = destString.substring(destString.length()-3);
				destString = "000"+Integer.toString(Math.round(ghostDataList[roomNo][j].destTop),16);	
				ghostDataList[roomNo][j].destYString = destString.substring(destString.length()-3);
				
				ghostDataList[roomNo][j].newDirection = ghostSpriteList[j].newDirection;		
			}
		} //end ghost
		for (j = 0; beamerDataList!=null&&beamerDataList[roomNo]!=null&&j<beamerDataList[roomNo].length; j++) {
			if (beamerDataList[roomNo][j]==null) break;
			if (beamerSpriteList[j]!=null) {
				beamerDataList[roomNo][j].elementId = beamerSpriteList[j].elementId;
				// The tile position is recomputed from the pixel position by truncation. Example:
				// left = 130, offsetW = 10 and tileFactorW = 20 give tile 6.
				beamerDataList[roomNo][j].tileX = (int) ((beamerSpriteList[j].dest.left-offsetW)/tileFactorW);
				beamerDataList[roomNo][j].tileY = (int) ((beamerSpriteList[j].dest.top-offsetH)/tileFactorH);
				// beam matches teleport platforms against this same currentFrame value, so the
				// stored color chooses the destination when the room is rebuilt.
				beamerDataList[roomNo][j].colorIndex = beamerSpriteList[j].currentFrame; //Farbe der Beameroberfläche wurde geändert
			}
		}//end of beamer
		for (j = 0; electroDataList!=null&&electroDataList[roomNo]!=null&&j<electroDataList[roomNo].length; j++) {
			if (electroDataList[roomNo][j]==null) break;
			if (electroSpriteList[j]!=null) {
				// elementId is written back only for rooms with an index above 20. For lower rooms
				// the stored id stays as it was.
				if (roomNo>20) //Elementid erst ab Raum 21 übernehmen
					electroDataList[roomNo][j].elementId = electroSpriteList[j].elementId;
				electroDataList[roomNo][j].tileX = (int) ((electroSpriteList[j].dest.left-offsetW)/tileFactorW);
				electroDataList[roomNo][j].tileY = (int) ((electroSpriteList[j].dest.top-offsetH)/tileFactorH);
				// Both on and active are set from the sprite's on state.
				electroDataList[roomNo][j].on = electroDataList[roomNo][j].active=electroSpriteList[j].on;
			}
		}//end of electro
		for (j = 0; electroSwitchDataList!=null&&electroSwitchDataList[roomNo]!=null&&j<electroSwitchDataList[roomNo].length; j++) {
			if (electroSwitchDataList[roomNo][j]==null) break;
			if (electroSwitchSpriteList[j]!=null) {
				electroSwitchDataList[roomNo][j].tileX = (int) ((electroSwitchSpriteList[j].dest.left-offsetW)/tileFactorW);
				electroSwitchDataList[roomNo][j].tileY = (int) ((electroSwitchSpriteList[j].dest.top-offsetH)/tileFactorH);
				electroSwitchDataList[roomNo][j].active = electroSwitchSpriteList[j].active;
				electroSwitchDataList[roomNo][j].link2Electro = electroSwitchSpriteList[j].link2Electro;
			}
		}//end of electroswitch
		for (j = 0; treadmillDataList!=null&&treadmillDataList[roomNo]!=null&&j<treadmillDataList[roomNo].length; j++) {
			if (treadmillDataList[roomNo][j]==null) break;
			if (treadmillSpriteList[j]!=null) {
				treadmillDataList[roomNo][j].elementId = treadmillSpriteList[j].elementId;
				treadmillDataList[roomNo][j].tileX = (int) ((treadmillSpriteList[j].dest.left-offsetW)/tileFactorW);
				treadmillDataList[roomNo][j].tileY = (int) ((treadmillSpriteList[j].dest.top-offsetH)/tileFactorH);
				treadmillDataList[roomNo][j].direction = treadmillSpriteList[j].direction;
			}
		}//end of treadmill
		
		for (j = 0; treadmillSwitchDataList!=null&&treadmillSwitchDataList[roomNo]!=null&&j<treadmillSwitchDataList[roomNo].length; j++) {
			if (treadmillSwitchDataList[roomNo][j]==null) break;
			if (treadmillSwitchSpriteList[j]!=null) {
				treadmillSwitchDataList[roomNo][j].elementId = treadmillSwitchSpriteList[j].elementId;
				treadmillSwitchDataList[roomNo][j].tileX = (int) ((treadmillSwitchSpriteList[j].dest.left-offsetW)/tileFactorW);
				treadmillSwitchDataList[roomNo][j].tileY = (int) ((treadmillSwitchSpriteList[j].dest.top-offsetH)/tileFactorH);
				treadmillSwitchDataList[roomNo][j].direction = treadmillSwitchSpriteList[j].direction;
				treadmillSwitchDataList[roomNo][j].link2treadmill= treadmillSwitchSpriteList[j].link2treadmill;
			}
		}
		
		//end of mTreadmillSwitch
		for (j = 0; cannonDataList!=null&&cannonDataList[roomNo]!=null&&j<cannonDataList[roomNo].length; j++) {
			if (cannonDataList[roomNo][j]==null) break;
			if (cannonSpriteList[j]!=null) {
				cannonDataList[roomNo][j].elementId = cannonSpriteList[j].elementId;
				// Cannons store truncated integer pixels, not rounded ones as the monsters do.
				// Negative values are clamped to 0 before the cast.
				cannonDataList[roomNo][j].destX = (int) Math.max(0, cannonSpriteList[j].dest.left);
				cannonDataList[roomNo][j].destY = (int) Math.max(0, cannonSpriteList[j].dest.top);
				cannonDataList[roomNo][j].tileX = -1;
				cannonDataList[roomNo][j].tileY = -1;
				String destString = "000"+Integer.toString(cannonDataList[roomNo][j].destX,16);	
				cannonDataList[roomNo][j].destXString = destString.substring(destString.length()-3);
				destString = "000"+Integer.toString(cannonDataList[roomNo][j].destY,16);	
				cannonDataList[roomNo][j].destYString = destString.substring(destString.length()-3);
				//zusätzliche Informationen
				cannonDataList[roomNo][j].direction = cannonSpriteList[j].direction;		
				cannonDataList[roomNo][j].link2CannonBall = cannonSpriteList[j].link2CannonBall;
				cannonDataList[roomNo][j].link2Switch = cannonSpriteList[j].link2Switch;
				cannonDataList[roomNo][j].orientation = cannonSpriteList[j].orientation;
			}
		}//end of cannon
		for (j = 0; cannonSwitchDataList!=null&&cannonSwitchDataList[roomNo]!=null&&j<cannonSwitchDataList[roomNo].length; j++) {
			if (cannonSwitchDataList[roomNo][j]==null) break;
			if (cannonSwitchSpriteList[j]!=null) {
				cannonSwitchDataList[roomNo][j].elementId = cannonSwitchSpriteList[j].elementId;
				cannonSwitchDataList[roomNo][j].tileX = (int) ((cannonSwitchSpriteList[j].dest.left-offsetW)/tileFactorW);
				cannonSwitchDataList[roomNo][j].tileY = (int) ((cannonSwitchSpriteList[j].dest.top-offsetH)/tileFactorH);
				cannonSwitchDataList[roomNo][j].direction = cannonSwitchSpriteList[j].direction;
				cannonSwitchDataList[roomNo][j].link2cannon = cannonSwitchSpriteList[j].link2cannon;
			}
		}//end of cannonswitch
		for (j = 0; trapdoorDataList!=null&&trapdoorDataList[roomNo]!=null&&j<trapdoorDataList[roomNo].length; j++) {
			if (trapdoorDataList[roomNo][j]==null) break;
			if (trapdoorSpriteList[j]!=null) {
				// Only the on state is carried over for trapdoors. Position and links stay as they
				// were.
				trapdoorDataList[roomNo][j].on = trapdoorSpriteList[j].on;
			}
		}//end of trapdoor
		for (j = 0; trapdoorSwitchDataList!=null&&trapdoorSwitchDataList[roomNo]!=null&&j<trapdoorSwitchDataList[roomNo].length; j++) {
			if (trapdoorSwitchDataList[roomNo][j]==null) break;
			if (trapdoorSwitchSpriteList[j]!=null) {
				trapdoorSwitchDataList[roomNo][j].tileX = (int) ((trapdoorSwitchSpriteList[j].dest.left-offsetW)/tileFactorW);
				trapdoorSwitchDataList[roomNo][j].tileY = (int) ((trapdoorSwitchSpriteList[j].dest.top-offsetH)/tileFactorH);
				trapdoorSwitchDataList[roomNo][j].link2Trapdoor = trapdoorSwitchSpriteList[j].link2Trapdoor;
				trapdoorSwitchDataList[roomNo][j].active = trapdoorSwitchSpriteList[j].active;
			}
		}//end of trapdoorswitch
		for (j = 0; keyDataList!=null&&keyDataList[roomNo]!=null&&j<keyDataList[roomNo].length; j++) {
			if (keyDataList[roomNo][j]==null) break;
			// Only the active flag is stored for keys, for example whether a key is still there to
			// collect.
			if (keySpriteList[j]!=null) keyDataList[roomNo][j].active = keySpriteList[j].active;
		}//end of keys

		// The player always uses slot 0. Both playerSpriteList[0] and playerDataList[0] must be
		// non-null here, or the lines below throw a NullPointerException.
		j=0;
		// A dying player loses one life on the sprite first, so the reduced count is what gets
		// stored.
		if (playerIsDying) playerSpriteList[j].lives--;
		playerDataList[0].lives=playerSpriteList[j].lives;
		playerDataList[0].elementId=playerSpriteList[j].elementId;
		// After a death the stored position goes back to the start tile and roomNo to 0. Otherwise
		// the tile is set to -1 and the pixel position below is used.
		if (playerIsDying||playerIsDead) {
			playerDataList[0].tileX = startX;
			playerDataList[0].tileY = startY;
			Globals.roomNo=0;
		} else {
			playerDataList[0].tileX = -1;
			playerDataList[0].tileY = -1;
		}
		// The start tile is always recorded, whatever the player's state.
		playerDataList[0].startPosTileX = startX;
		playerDataList[0].startPosTileY = startY;
		playerDataList[0].destLeft = Math.max(0,Math.round(playerSpriteList[j].dest.left));
		playerDataList[0].destTop = Math.max(0,Math.round(playerSpriteList[j].dest.top));
		String destXString = "000"+Integer.toString(Math.round(playerDataList[0].destLeft),16);	
		String destYString = "000"+Integer.toString(Math.round(playerDataList[0].destTop),16);	
		playerDataList[0].destXString = destXString.substring(destXString.length()-3);
		playerDataList[0].destYString = destYString.substring(destYString.length()-3);
	}


	/**
	 * Replaces every per-room outer array with a new one whose inner arrays are null. Level
	 * loading is expected to fill them before copySettings runs. Teleport platforms get 26
	 * preallocated slots per room, and playerDataList has a single dimension because the player is
	 * not stored per room.
	 */
	public static void initializeRoomLists() {
		pipeDataList = new PipeData[MAX_ROOMS][];
		ladderDataList = new LadderData[MAX_ROOMS][];
		platformDataList = new PlatformData[MAX_ROOMS][];
		treadmillDataList = new TreadmillData[MAX_ROOMS][];
		treadmillSwitchDataList = new TreadmillSwitchData[MAX_ROOMS][];
		barrierDataList = new BarrierData[MAX_ROOMS][];
		timerDataList=new TimerData[MAX_ROOMS][];
		electroDataList = new ElectroData[MAX_ROOMS][];
		electroSwitchDataList=new ElectroSwitchData[MAX_ROOMS][];
		cannonDataList = new CannonData[MAX_ROOMS][];
		cannonBallDataList = new CannonBallData[MAX_ROOMS][];
		cannonSwitchDataList = new CannonSwitchData[MAX_ROOMS][];
		beamerplatformDataList = new BeamerplatformData[MAX_ROOMS][26];
		beamerDataList = new BeamerData[MAX_ROOMS][];
		doorDataList = new DoorData[MAX_ROOMS][];
		doorButtonDataList = new DoorButtonData[MAX_ROOMS][];
		keyHoleDataList = new KeyHoleData[MAX_ROOMS][];
		keyDataList=new KeyData[MAX_ROOMS][];
		trapdoorDataList=new TrapdoorData[MAX_ROOMS][];
		trapdoorSwitchDataList=new TrapdoorSwitchData[MAX_ROOMS][];
		playerDataList = new PlayerData[MAX_PLAYERS]; //Hier nur eine Dimension
		frankDataList=new FrankData[MAX_ROOMS][];
		mummyDataList=new MummyData[MAX_ROOMS][];
		skullDataList=new SkullData[MAX_ROOMS][];
		knightDataList = new KnightData[MAX_ROOMS][];
		dwarfDataList = new DwarfData[MAX_ROOMS][];
		ghostDataList = new GhostData[MAX_ROOMS][];
		specialDataList  = new SpecialData[MAX_ROOMS][];
		for (int z = 0; z < 1; z++) { //speideren ob key oder nicht
			for (int i=0;i<key[0].length;i++) key[z][i]=false;
		}
	}



	/**
	 * Replaces every live sprite array with an empty one of its maximum size, ready for the next
	 * room to be built. The platform, platform-end, pipe and ladder arrays are only reallocated.
	 * Call copySettings first, or the state of the room being left is lost.
	 */
	public static void initializeSpriteLists() {
		platformSpriteList = new Platform[MAX_PLATFORMS];
		platformEndSpriteList = new PlatformEnd[MAX_PLATFORMENDS];
		pipeSpriteList = new Pipe[MAX_PIPES];
		ladderSpriteList = new Ladder[MAX_LADDERS];
		playerSpriteList = new Player[MAX_PLAYERS];
		for (int i=0; i<playerSpriteList.length; i++) playerSpriteList[i] = null;
		dwarfSpriteList = new Dwarf[MAX_DWARFS];
		for (int i=0; i<dwarfSpriteList.length; i++) dwarfSpriteList[i] = null;
		frankSpriteList = new Frank[MAX_FRANKS];
		for (int i=0; i<frankSpriteList.length; i++) frankSpriteList[i] = null;
		ghostSpriteList= new Ghost[MAX_GHOSTS];
		for (int i=0; i<ghostSpriteList.length; i++) ghostSpriteList[i] = null;
		knightSpriteList = new Knight[MAX_KNIGHTS];
		for (int i=0; i<knightSpriteList.length; i++) knightSpriteList[i] = null;
		mummySpriteList = new Mummy[MAX_MUMMYS];
		for (int i=0; i<mummySpriteList.length; i++) mummySpriteList[i] = null;
		skullSpriteList = new Skull[MAX_SKULLS];
		for (int i=0; i<skullSpriteList.length; i++) skullSpriteList[i] = null;
		beamerSpriteList = new Beamer[MAX_TELEPORTER_SWITCHES];
		for (int i=0; i<beamerSpriteList.length; i++) beamerSpriteList[i] = null;
		beamerplatformListSize = 0;
		beamerplatformSpriteList = new Beamerplatform[MAX_TELEPORTERS];
		for (int i=0; i<beamerplatformSpriteList.length; i++) beamerplatformSpriteList[i] = null;
		barrierSpriteList = new Barrier[MAX_TIME_BARRIERS];
		for (int i=0; i<barrierSpriteList.length; i++) barrierSpriteList[i] = null;
		cannonSpriteList = new Cannon[MAX_CANNONS];
		for (int i=0; i<cannonSpriteList.length; i++) cannonSpriteList[i] = null;
		cannonSwitchSpriteList = new CannonSwitch[MAX_CANNON_SWITCHES];
		for (int i=0; i<cannonSwitchSpriteList.length; i++) cannonSwitchSpriteList[i] = null;
		cannonBallSpriteList = new CannonBall[MAX_CANNONS];
		for (int i=0; i<cannonBallSpriteList.length; i++) cannonBallSpriteList[i] = null;
		doorButtonSpriteList = new DoorButton[MAX_DOOR_SWITCHS];
		for (int i=0; i<doorButtonSpriteList.length; i++) doorButtonSpriteList[i] = null;
		doorSpriteList = new Door[MAX_DOORS];
		for (int i=0; i<doorSpriteList.length; i++) doorSpriteList[i] = null;
		doorframeSpriteList = new Doorframe[MAX_DOORS];
		for (int i=0; i<doorframeSpriteList.length; i++) doorframeSpriteList[i] = null;
		doorwaySpriteList = new Doorway[MAX_DOORS];
		for (int i=0; i<doorwaySpriteList.length; i++) doorwaySpriteList[i] = null;
		electroSpriteList = new Electro[MAX_ELECTRICITIES];
		for (int i=0; i<electroSpriteList.length; i++) electroSpriteList[i] = null;
		electroSwitchSpriteList = new ElectroSwitch[MAX_ELECTRICITY_SWITCHES];
		for (int i=0; i<electroSwitchSpriteList.length; i++) electroSwitchSpriteList[i] = null;
		keyHoleSpriteList = new KeyHole[MAX_KEYHOLES];
		for (int i=0; i<keyHoleSpriteList.length; i++) keyHoleSpriteList[i] = null;
		keySpriteList = new Key[MAX_KEYS];
		for (int i=0; i<keySpriteList.length; i++) keySpriteList[i] = null;
		timerSpriteList = new Timer[MAX_TIME_BARRIER_SWITCHES];
		for (int i=0; i<timerSpriteList.length; i++) timerSpriteList[i] = null;
		trapdoorSpriteList = new Trapdoor[MAX_TRAPDOORS];
		for (int i=0; i<trapdoorSpriteList.length; i++) trapdoorSpriteList[i] = null;
		trapdoorSwitchSpriteList = new TrapdoorSwitch[MAX_TRAPDOOR_SWITCHES];
		for (int i=0; i<trapdoorSwitchSpriteList.length; i++) trapdoorSwitchSpriteList[i] = null;
		treadmillSpriteList = new Treadmill[MAX_TREADMILLS];
		for (int i=0; i<treadmillSpriteList.length; i++) treadmillSpriteList[i] = null;
		treadmillSwitchSpriteList = new TreadmillSwitch[MAX_TREADMILL_SWITCHES];
		for (int i=0; i<treadmillSwitchSpriteList.length; i++) treadmillSwitchSpriteList[i] = null;
		specialSpriteList = new Special[MAX_SPECIALS];
		for (int i=0; i<specialSpriteList.length; i++) specialSpriteList[i] = null;
	}


	/**
	 * When the player is idle, looping is switched on if loop is true and the volume is set to
	 * soundVolume times vol. When it is already playing, it is rewound to 0 instead, so start()
	 * plays the sound again from the beginning at the volume it already had. A null player does
	 * nothing, and MediaPlayer state errors are ignored.
	 */
	public static void playSound(MediaPlayer sound, boolean loop, float vol)  {
		try {
			if (sound!=null) {
				if (!sound.isPlaying()){
					if (loop) sound.setLooping(true);
					sound.setVolume(soundVolume * vol, soundVolume * vol);
				} else
					if (sound.getCurrentPosition()!=0) sound.seekTo(0);//Wieder auf anfang setzen
				sound.start();
			}
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Pauses and rewinds a playing sound. With stop set, it also stops and releases the player; a
	 * released MediaPlayer cannot be started again, so the caller must drop or replace its
	 * reference.
	 */
	public static void stopSound(MediaPlayer sound, boolean stop) {
		if (sound!=null) {
			try {
				if (sound.isPlaying()) {
					sound.pause();
					if (sound.getCurrentPosition()!=0) sound.seekTo(0);//Wieder auf anfang setzen
				}
				if (stop) {
					sound.stop();
					sound.release();
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalStateException e) {
			} catch (NullPointerException e) {
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Variant for the background music: instead of always rewinding, it can record the paused
	 * position in musicLength so startBgMusic can resume there.
	 */
	public static void stopSound(MediaPlayer sound, boolean stop, boolean saveCurrentPosition) {
		Log.i("flucht", "Globals stopSound() 1");
		if (sound!=null) {
			Log.i("flucht", "Globals stopSound() 2  sound != null");
			try {
				if (sound.isPlaying()) {
					Log.i("flucht", "Globals stopSound() 3 sound.isPlaying()");
					sound.pause();
					// The position is saved when saveCurrentPosition is true, or when it is
					// already 0, which stores 0. Example: paused at 42000 ms with saving on leaves
					// musicLength = 42000. If the player was not playing, musicLength is left
					// unchanged.
					if (saveCurrentPosition||sound.getCurrentPosition()==0) musicLength = sound.getCurrentPosition();
					else { //Wieder auf anfang setzen
						Globals.musicLength=0;
						sound.seekTo(0);
					}
				}
				Log.i("flucht", "Globals stopSound() 4");
				if (stop) {
					sound.stop();
					sound.release();
					Log.i("flucht", "Globals stopSound() 5 stop");
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalStateException e) {
			} catch (NullPointerException e) {
			} catch (Exception e){
			}
		}
	}

	/**
	 * Two steps, each with its own exception guard. First a new looping player is created when
	 * there is none or the current one is idle; then it is started at musicVolume.
	 */
	public static void startBgMusic(FluchtActivity context) {
		try { //erzeugen
			// A player that is still playing is kept, so calling this during playback neither
			// restarts nor doubles the music.
			if (Globals.mpSound==null||!Globals.mpSound.isPlaying()) {
				Globals.mpSound = MediaPlayer.create(context, R.raw.bgmusic64kbs);
			}
			if (Globals.mpSound!=null) Globals.mpSound.setLooping(true);//durchgehend laufen lassen
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
		try { //starten wenn nicht
			// MediaPlayer.create can return null. In that case the calls below throw a
			// NullPointerException, which is caught, and no music plays.
			if (Globals.musicVolume>0&&(Globals.mpSound==null||!Globals.mpSound.isPlaying())) { //nur wenn Lautstärke größer 0
				// Resumes from the position saved by the three-argument stopSound. At 0 the track
				// starts from the beginning.
				if (Globals.musicLength>0) Globals.mpSound.seekTo(musicLength);//Wieder auf alte Position setzen
				Globals.mpSound.setVolume(musicVolume, musicVolume);
				Globals.mpSound.start();
			}
		} catch (IllegalArgumentException e) {    
		} catch (IllegalStateException e) {
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
	}
	/**
	 * Same two steps for a TabActivity context. Unlike the other overload, failures while starting
	 * are written to the error log.
	 */
	public static void startBgMusic(TabActivity context) {
		try { //erzeugen
			if (Globals.mpSound==null||!Globals.mpSound.isPlaying()) Globals.mpSound = MediaPlayer.create(context, R.raw.bgmusic64kbs);
			if (Globals.mpSound!=null) Globals.mpSound.setLooping(true);
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
		try { //starten wenn nicht
			if (Globals.musicVolume>0&&(Globals.mpSound==null||!Globals.mpSound.isPlaying())) { //nur wenn Lautstärke größer 0
				if (Globals.musicLength>0) Globals.mpSound.seekTo(musicLength);//Wieder auf alte Position setzen
				Globals.mpSound.setVolume(musicVolume, musicVolume);
				Globals.mpSound.start();
			}
		} catch (IllegalArgumentException e) {    
			Log.e("Flucht", e.getMessage()+e.getStackTrace());
		} catch (IllegalStateException e) {
			Log.e("Flucht", e.getMessage()+e.getStackTrace());
		} catch (NullPointerException e) {
			Log.e("Flucht", e.getMessage()+e.getStackTrace());
		} catch (Exception e) {
			Log.e("Flucht", e.getMessage()+e.getStackTrace());
		}
	}

	/**
	 * Does anything only when switchSoundOff is set or saveCurrentPosition is true, and clears
	 * switchSoundOff. saveCurrentPosition is passed as the stop argument, so true stops and
	 * releases each effect player, while false only pauses and rewinds it.
	 */
	public static void stopAllSounds(boolean saveCurrentPosition) {
		if (Globals.switchSoundOff||saveCurrentPosition) {
			Globals.switchSoundOff = false;
			if (Globals.electroSpriteList!=null) {
				for (Electro s : Globals.electroSpriteList) {
					if (s!=null) stopSound(s.mpElectro,saveCurrentPosition);
				}
			}			
			stopSound(Globals.mpDoorOpenToSide,saveCurrentPosition);
			stopSound(Globals.mpDoorOpenUpwards,saveCurrentPosition);
			if (Globals.cannonSpriteList!=null) {
				for (Cannon s : Globals.cannonSpriteList) {
					if (s!=null) stopSound(s.mpShoot,saveCurrentPosition);
				}
				// The shared cannon up and down sounds are stopped only when the cannon sprite
				// array exists.
				stopSound(Globals.mpCannonUp,saveCurrentPosition);
				stopSound(Globals.mpCannonDown,saveCurrentPosition);
			}		
			if (Globals.treadmillSpriteList!=null) {
				for (Treadmill s : Globals.treadmillSpriteList) {
					if (s!=null) stopSound(s.mpTreadmill, saveCurrentPosition);
				}
			}
			if (Globals.cannonSpriteList!=null) {
				for (Trapdoor s : Globals.trapdoorSpriteList) {
					if (s!=null) stopSound(s.mpFire, saveCurrentPosition);
				}
			}
			if (Globals.timerSpriteList!=null) {
				for (Timer s : Globals.timerSpriteList) {
					if (s!=null) stopSound(s.mpTimer, saveCurrentPosition);
				}
			}
			if (Globals.barrierSpriteList!=null) {
				for (Barrier s : Globals.barrierSpriteList) {
					if (s!=null) stopSound(s.mpTimeBarrier, saveCurrentPosition);
				}
			}
			// The background music is always stopped and released here without saving its
			// position, which also resets musicLength to 0 if it was playing. The reference is
			// then cleared, so the next startBgMusic creates a new player.
			stopSound(Globals.mpSound,true,false);
			Globals.mpSound=null;
		}
	}
	/**
	 * Finds the first teleport platform whose currentFrame equals the given color index and moves
	 * the sprite onto it. If no platform matches, nothing happens and no sound plays.
	 */
	public static void beam(int buttonListIndex, SpriteTypeBasic sprite) {//Buttonlistindex ist here die elementid, die farbe
		for (int i=0;i<beamerplatformSpriteList.length;i++) {
			if (beamerplatformSpriteList[i]!=null && beamerplatformSpriteList[i].currentFrame==buttonListIndex) {
				Globals.playSound(Globals.mpBeam,false,0.5f);
				// The sprite is placed half a tile left of the platform. Its bottom edge is set
				// one tile below the platform's top. Example: platform top = 200, tileFactorH = 20
				// and sprite height = 60 give top = 160 and bottom = 220.
				sprite.dest.left = (int) (beamerplatformSpriteList[i].dest.left-(tileFactorW/2));
				sprite.dest.right = sprite.dest.left + sprite.width;
				sprite.dest.top = (int) (beamerplatformSpriteList[i].dest.top-(sprite.height-tileFactorH));
				sprite.dest.bottom = sprite.dest.top + sprite.height;
				// Row 2, frame 2 is the animation state the sprite is given after a teleport.
				sprite.animRow = 2;
				sprite.currentFrame = 2;
				if (sprite instanceof PlayerType) klick = false;
				break;
			}
		}	
	}
	
	/** Logarithmus Basis 2 
	 * @param y Wert von dem der Log gesucht wird (wird um 1 erhöht)
	 * @return  Exponent
	 */
	public static int log2(int y) {
		// Returns floor(log2(y + 1)). Examples: y = 0 gives 0, y = 7 gives 3 and y = 8 gives 3,
		// because log2(9) is about 3.17.
		return (int) (Math.log(1+y)/Math.log(2));
	}

	/**
	 * With direction 1, each character is shifted up by the key character at the same position
	 * (the key repeats) modulo 124. Any other direction shifts down and adds 124 when the result
	 * is negative. Example: 'A' (65) with key 'B' (66) encodes to 131 % 124 = 7, and 7 - 66 + 124
	 * = 65 decodes it back. A round trip works when all text and key characters are below 124. The
	 * key needs at least one character whenever the text is not empty.
	 */
	public static String crypt(String str, String schluessel, int richtung) {
		char[] klar = str.toCharArray();        
		char[] code = schluessel.toCharArray();
		char[] crypted = new char[klar.length]; //Output
		for (int i=0; i<klar.length; i++) {
			int zHex;
			if (richtung==1)        zHex = (0+(klar[i]+code[i % code.length]) % 124);
			else {
				klar[i]-=(0);
				if (klar[i]-code[i % code.length] < 0) zHex = (klar[i]-code[i % code.length] + 124);
				else zHex = (klar[i]-code[i % code.length]) % 124;
			}
			crypted[i]=(char) zHex;    
		}
		return new String(crypted);
	}

}
