/*
 * Android SurfaceView for one game screen. The first view of the process decodes the shared sprite
 * bitmaps into Globals. When the surface is created, the view sizes a 32 by 24 tile grid to it and
 * starts a GameLoopThread; when the surface is destroyed, it stops and joins that thread. Each
 * draw call uses global flags to pick one job: leave the level after an escape, read a level, show
 * game over, build the sprites, draw a frame after every item's touch or collision check, or draw
 * the room map. Touch input becomes a direction and a tap flag in Globals, and the two dialogs
 * report back through the volatile ret field that draw polls.
 */
package de.dravilia.horrorvaults;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.dravilia.horrorvaults.items.Background;
import de.dravilia.horrorvaults.items.Barrier;
import de.dravilia.horrorvaults.items.Beamer;
import de.dravilia.horrorvaults.items.Beamerplatform;
import de.dravilia.horrorvaults.items.Cannon;
import de.dravilia.horrorvaults.items.CannonBall;
import de.dravilia.horrorvaults.items.CannonSwitch;
import de.dravilia.horrorvaults.items.Door;
import de.dravilia.horrorvaults.items.DoorButton;
import de.dravilia.horrorvaults.items.Doorframe;
import de.dravilia.horrorvaults.items.Doorway;
import de.dravilia.horrorvaults.items.Dwarf;
import de.dravilia.horrorvaults.items.Electro;
import de.dravilia.horrorvaults.items.ElectroSwitch;
import de.dravilia.horrorvaults.items.Frank;
import de.dravilia.horrorvaults.items.Key;
import de.dravilia.horrorvaults.items.KeyHole;
import de.dravilia.horrorvaults.items.Knight;
import de.dravilia.horrorvaults.items.Ladder;
import de.dravilia.horrorvaults.items.Mummy;
import de.dravilia.horrorvaults.items.Pipe;
import de.dravilia.horrorvaults.items.Platform;
import de.dravilia.horrorvaults.items.PlatformEnd;
import de.dravilia.horrorvaults.items.Player;
import de.dravilia.horrorvaults.items.Skull;
import de.dravilia.horrorvaults.items.Timer;
import de.dravilia.horrorvaults.items.Trapdoor;
import de.dravilia.horrorvaults.items.TrapdoorSwitch;
import de.dravilia.horrorvaults.items.Treadmill;
import de.dravilia.horrorvaults.items.TreadmillSwitch;

import java.util.Arrays;

/**
 * The view registers itself as its own touch listener, so every touch on the surface reaches
 * onTouch, which always returns true to keep receiving the rest of the gesture.
 */
public class GameView extends SurfaceView implements C, View.OnTouchListener {

	private static final String TAG = "horrorvaults";
	/**
	 * Computed once, when the class is first initialized, from whatever Globals.density holds at
	 * that moment, and later density changes do not update it. onTouch multiplies it by the
	 * density again. With density 2 at both times, the threshold is 5 * 2 * 2 = 20 pixels.
	 */
	private static final float SCROLL_MIN_DISTANCE = 5 * Globals.density;
	/**
	 * Replaced by a fresh thread in surfaceCreated whenever the current one is not alive;
	 * surfaceDestroyed stops and joins whichever thread is held here at that time.
	 */
	private GameLoopThread theGameLoopThread;

	private Context context;
	private SurfaceHolder surfaceHolder;
	/**
	 * True from construction until initialSprites runs. While it is true, draw takes the
	 * sprite-building branch instead of drawing a frame, as long as neither a room change nor the
	 * map is pending.
	 */
	private boolean createSprites;
	/** last x/y by touch-down-event */
	private float startTouchDownX;
	private float startTouchDownY;
	/** last x/y by scrolling-event */
	private float startTouchX;
	private float startTouchY;
	/**
	 * Either 0, for no move, or one of the MOVE_ constants. onTouch copies it into
	 * Globals.direction after every event, and a move that crosses no threshold leaves the
	 * previous value in place.
	 */
	private int direction;
	/**
	 * The start of the current long vertical measure. It is reset on down and up events and each
	 * time a long move is reported, so the next long move is measured from there.
	 */
	private float startLongTouchY;

	// Bitmap lifes:
	private Bitmap lifesPicture;
	private Bitmap lifesPicture2;
	/**
	 * Set in surfaceCreated from the lives bitmap; the destination rectangle is built from half of
	 * each size.
	 */
	int lifesBmpWidth, lifesBmpHeight;
	private Paint paint;
	/**
	 * Stays null until surfaceCreated assigns it, so drawlifes, drawlifes2 and drawKeys depend on
	 * the surface having been created first. The drawing code only moves it with offsetTo and
	 * never resizes it.
	 */
	RectF lifesDest;
	Rect lifesSource = new Rect();

	/**
	 * A vertical strip of KEY_LIST_LENGTH equal frames, one per key color; drawKeys cuts one frame
	 * out of it for each key held.
	 */
	private Bitmap keyListBmp;
	private Rect keyListSource;
	private RectF keyListDest;
	/**
	 * Static, so every GameView shares these sizes, and each new instance overwrites them in its
	 * constructor.
	 */
	private static int keyListBmpWidth;
	/**
	 * The height of one frame: the strip height divided by KEY_LIST_LENGTH, rounded down.
	 */
	private static int keyListBmpHeight;

	/**
	 * Set to 0 before a dialog is posted and to 1 by that dialog's button on the UI thread. The
	 * volatile modifier lets the thread polling it in draw see the write.
	 */
	private volatile int ret;

	/**
	 * Resets the per-game flags, loads the shared bitmaps only on the first construction, decodes
	 * the key strip and creates a loop thread that is not started yet. Then it records the start
	 * time and registers the surface callbacks that set up the tile grid and drive the loop
	 * thread.
	 */
	public GameView(Context context) {
		super(context);
		Globals.userBackButton = false;
		Globals.dontSaveLevel = false;

		// The bitmaps live in static Globals fields, so later GameView instances reuse them
		// instead of decoding them again; the map flags are cleared only on this first pass.
		if (Globals.firstInit) {
			// Bitmaps creation:
			Globals.bmpBackground = BitmapFactory.decodeResource(getResources(), R.drawable.backgrounds3);
			Globals.bmpPlayer = BitmapFactory.decodeResource(getResources(), R.drawable.player2);
			Globals.bmpMummy = BitmapFactory.decodeResource(getResources(), R.drawable.mummy2);
			Globals.bmpFrank = BitmapFactory.decodeResource(getResources(), R.drawable.frank2);
			Globals.bmpKnight = BitmapFactory.decodeResource(getResources(), R.drawable.knight2);
			Globals.bmpDwarf = BitmapFactory.decodeResource(getResources(), R.drawable.dwarf2);
			Globals.bmpPipe = BitmapFactory.decodeResource(getResources(), R.drawable.pipe);
			Globals.bmpLadder = BitmapFactory.decodeResource(getResources(), R.drawable.ladder);
			Globals.bmpPlatform = BitmapFactory.decodeResource(getResources(), R.drawable.platform1);
			Globals.bmpPlatformEnd = BitmapFactory.decodeResource(getResources(), R.drawable.platform3d);
			Globals.bmpBeamer = BitmapFactory.decodeResource(getResources(), R.drawable.beamer6);
			Globals.bmpBeamerPlatform = BitmapFactory.decodeResource(getResources(), R.drawable.beamerplatform2);
			Globals.bmpTrapdoor = BitmapFactory.decodeResource(getResources(), R.drawable.fire11);
			Globals.bmpTrapdoorSwitch = BitmapFactory.decodeResource(getResources(), R.drawable.trapdoorswitch);
			Globals.bmpElectro = BitmapFactory.decodeResource(getResources(), R.drawable.electro3);
			Globals.bmpElectroSwitch = BitmapFactory.decodeResource(getResources(), R.drawable.switchio);
			Globals.bmpCannonLeft = BitmapFactory.decodeResource(getResources(), R.drawable.cannonleft2);
			Globals.bmpCannonRight = BitmapFactory.decodeResource(getResources(), R.drawable.cannonright2);
			Globals.bmpCannonSwitch = BitmapFactory.decodeResource(getResources(), R.drawable.switchud);
			Globals.bmpCannonBall = BitmapFactory.decodeResource(getResources(), R.drawable.shoot);
			Globals.bmpBarrier = BitmapFactory.decodeResource(getResources(), R.drawable.barrier5);
			Globals.bmpTimer = BitmapFactory.decodeResource(getResources(), R.drawable.timer);
			Globals.bmpTreadmill = BitmapFactory.decodeResource(getResources(), R.drawable.treadmill3);
			Globals.bmpTreadmillSwitch = BitmapFactory.decodeResource(getResources(), R.drawable.switchlr);
			Globals.bmpDoorFrame = BitmapFactory.decodeResource(getResources(), R.drawable.doorframe3);
			Globals.bmpDoorWay = BitmapFactory.decodeResource(getResources(), R.drawable.doorway4);
			Globals.bmpDoorType5 = BitmapFactory.decodeResource(getResources(), R.drawable.door5);
			Globals.bmpDoorType4 = BitmapFactory.decodeResource(getResources(), R.drawable.door4);
			Globals.bmpDoorButton = BitmapFactory.decodeResource(getResources(), R.drawable.doorbuttons);
			Globals.bmpSkull = BitmapFactory.decodeResource(getResources(), R.drawable.skull3);
			Globals.bmpKey = BitmapFactory.decodeResource(getResources(), R.drawable.keys);
			Globals.bmpKeyHole = BitmapFactory.decodeResource(getResources(), R.drawable.keyholes);

			Globals.firstInit = false;
			Globals.showMap = false;
			Globals.showingMap = false;
		}

		this.context = context;
		startTouchY = -1f;
		startTouchX = -1f;
		direction = 0;

		Globals.klick = false;

		createSprites = true;

		// Decoded again for each view and kept apart from Globals.bmpKey, even though both load
		// the same resource, because the HUD cuts frames from this copy.
		keyListBmp = BitmapFactory.decodeResource(getResources(), R.drawable.keys);
		keyListBmpWidth = keyListBmp.getWidth();
		// Integer division. If the strip were 120 pixels tall with four frames, each frame would
		// be 30 pixels.
		keyListBmpHeight = keyListBmp.getHeight() / KEY_LIST_LENGTH;
		keyListSource = new Rect();
		keyListDest = new RectF();
		paint = new Paint();
		paint.setAntiAlias(true);

		Globals.switchSoundOff = true;

		// Not started here: surfaceCreated sees that this thread is not alive and starts a
		// replacement instead.
		theGameLoopThread = new GameLoopThread(this);
		setOnTouchListener(this);
		// Both timestamps begin at now. Elapsed playtime is later computed as the current time
		// minus playtimeOffset, so the clock starts at zero.
		Globals.timeOnPauseStart = System.currentTimeMillis();
		Globals.playtimeOffset = Globals.timeOnPauseStart;

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			// Clears the running flag first, then joins. An interruption just retries the join, so
			// this callback returns only after the loop thread has finished.
			public void surfaceDestroyed(SurfaceHolder holder) {
				boolean retry = true;
				theGameLoopThread.setRunning(false);
				while (retry) {
					try {
						theGameLoopThread.join();
						retry = false;
					} catch (InterruptedException e) {
					}
				}
			}

			// Setup runs only when no loop thread is alive. If a loop is still running, the screen
			// metrics, HUD rectangles and thread stay as they are.
			public void surfaceCreated(SurfaceHolder holder) {
				log('i', TAG, "--------->GameView surfaceCreated() ");
				if (!theGameLoopThread.isAlive()) {

					// The view's size is read here because it is known once the surface exists,
					// and every position computed below depends on it.
					Globals.density = getDensity();
					Globals.screenHeight = getHeight();
					Globals.screenWidth = getWidth();
					// columnWidth is the width split into 32 tiles, and rowHeight is the height
					// split into 24. Taking the smaller keeps every tile on screen. Example for
					// 1280x720: 40 and 30, so tileSize is 30.
					int columnWidth = Globals.screenWidth >> 5;
					int rowHeight = Globals.screenHeight / 24;
					Globals.tileSize = Math.min(columnWidth, rowHeight);
					Globals.gameAreaHeight = Globals.tileSize * 24;
					Globals.gameAreaWidth = Globals.tileSize << 5;
					// Centers the game area. For 1280x720 with tileSize 30 the area is 960x720, so
					// offsetW is 160 and offsetH is 0.
					Globals.offsetH = (Globals.screenHeight - Globals.gameAreaHeight) >> 1;
					Globals.offsetW = (Globals.screenWidth - Globals.gameAreaWidth) >> 1;
					// Equal to tileSize. For width 1281 the halving gives offsetW 160, and (1281 -
					// 320) >> 5 is still 30, because the leftover pixel drops out in the division.
					Globals.tileFactorH = (Globals.screenHeight - Globals.offsetH * 2) / 24;
					Globals.tileFactorW = (Globals.screenWidth - Globals.offsetW * 2) >> 5;
					// One tile spans 8 logic units, so a 30-pixel tile gives 3.75 pixels per unit.
					Globals.logic2realFactorH = Globals.tileFactorH / 8.0;
					Globals.logic2realFactorW = Globals.tileFactorW / 8.0;
					// For tileFactorH 30 this is -(15 + 11.25) = -26.25, which the int cast
					// truncates toward zero to -26.
					Globals.yOffset = (int) (-Globals.tileFactorH / 2.0 - 3 * Globals.logic2realFactorH);
					int offsetH = Globals.offsetH;
					int i;
					// Stores the last pixel row of each of the 24 tile rows. With offsetH 0 and
					// tileFactorH 30 these are 29, 59 and so on up to 719.
					for (i = 0; i < 24; i++) {
						Globals.possibleTileBottomPositions[i] = offsetH + (int) (Globals.tileFactorH * (i + 1)) - 1;
					}
					Globals.infoTextColor = getResources().getColor(R.color.info_color2);
					Globals.infoShadowColor = getResources().getColor(R.color.shadow_color3);
					// Scales with the larger units factor, for example 8 * 3.75 = 30 pixels.
					Globals.infoFontSize = (int) (8 * Math.max(Globals.logic2realFactorH, Globals.logic2realFactorW));

					// Reads the string through Globals.menuActivity, which must already be set
					// when the surface is created.
					Globals.roomText = Globals.menuActivity.getResources().getString(R.string.room);

					lifesPicture = BitmapFactory.decodeResource(getResources(), R.drawable.lifes);
					lifesPicture2 = BitmapFactory.decodeResource(getResources(), R.drawable.lifes2);
					lifesBmpWidth = lifesPicture.getWidth();
					lifesBmpHeight = lifesPicture.getHeight();
					lifesSource.left = 0;
					lifesSource.right = lifesBmpWidth;
					lifesSource.top = 0;
					lifesSource.bottom = lifesBmpHeight;
					// The rectangle's size is taken from half of the lives bitmap's height and
					// width; drawlifes later only moves it.
					lifesDest = Globals.getTileRectF(0, 0, lifesBmpHeight >> 1, lifesBmpWidth >> 1);
					// One key frame shown at three quarters of its bitmap height and width, which
					// replaces the empty rectangle made in the constructor.
					keyListDest = Globals.getTileRectF(0, 0,
							(float) ((keyListBmp.getHeight() / KEY_LIST_LENGTH) * 0.75),
							(float) (keyListBmp.getWidth() * 0.75));

					// A finished thread cannot start again, so a surface created anew gets a new loop.
					theGameLoopThread = new GameLoopThread(GameView.this);
					// The running flag is set before start, so the new thread sees it as true from
					// its first check.
					theGameLoopThread.setRunning(true);
					theGameLoopThread.start();
				}
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				log('i', TAG, "--------->GameView surfaceChanged() ");
			}
		});
	}

	/**
	 * Maps a one-letter level to the matching android.util.Log call; any unlisted letter logs at
	 * info level.
	 */
	void log(char level, String tag, String t) {
		switch (level) {
		case'v':
			Log.v(tag, t);
			break;
		case'd':
			Log.d(tag, t);
			break;
		case'i':
			Log.i(tag, t);
			break;
		case'w':
			Log.w(tag, t);
			break;
		case'e':
			Log.e(tag, t);
			break;
		default:
			Log.i(tag, t);
		}
	}

	/**
	 * Each call either draws or changes state, with checks in this order: level escape, pending
	 * level read, game over, normal frame, sprite building and finally the map. It returns at once
	 * while gameBreak is set.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (Globals.gameBreak) {
			return;
		}
		super.draw(canvas);
		// Fills the whole canvas, margins included, so whatever a branch below draws sits on
		// black.
		canvas.drawColor(Color.BLACK);

		// The level ends when the player is out and a move to the next level is pending.
		if ((Globals.isOut && Globals.gotoNextLevel) || Globals.gameBreak) {
			Globals.timeOnPauseStart = System.currentTimeMillis();
			Globals.gotoNextLevel = false;
			Globals.nextThingIsToReadLevel = true;
			// Stops at most one door sound, and the side door wins if both are playing; exceptions
			// from stopping a player in the wrong state are ignored.
			try {
				if (Globals.mpDoorOpenToSide != null//
						&& Globals.mpDoorOpenToSide.isPlaying()) {
					Globals.mpDoorOpenToSide.stop();
				} else if (Globals.mpDoorOpenUpwards != null//
						&& Globals.mpDoorOpenUpwards.isPlaying()) {
					Globals.mpDoorOpenUpwards.stop();
				}
			} catch (IllegalArgumentException | IllegalStateException e) {}

			if (!Globals.gameBreak) {
				Globals.setNewPlaytimeOffset();
				// The saved level is deleted before the dialog opens, so a finished level is not
				// offered for resuming.
				Globals.activity.deleteSavedLevel();
				levelEndDialog();
				// Polls ret every 5 ms until the dialog's button sets it. The dialog runs on the
				// UI thread through runOnUiThread, so draw must be called from another thread or
				// this loop never ends. An interrupted sleep is logged and the loop keeps waiting.
				while (ret == 0) {
					try {
						Thread.sleep(5);
					} catch (Exception e) {
						log('e', TAG, "Error in GameView: " + Arrays.toString(e.getStackTrace()));
					}
				}
				// After the player confirms, the loop is stopped, the scores screen opens and the
				// game activity finishes; context must be a GameActivity for the cast to work.
				theGameLoopThread.setRunning(false);
				context.startActivity(new Intent(context, ScoresActivity.class));
				((GameActivity) context).finish();
			}
		} else {
			// A pending level read takes this whole call, so the frame shows only the black fill,
			// and the playtime offset is reset once the level has loaded.
			if (Globals.nextThingIsToReadLevel || Globals.gameBreak) {
				Globals.nextThingIsToReadLevel = false;
				((GameActivity) context).levelRead(Globals.levelNo);
				Globals.setNewPlaytimeOffset();
			} else {
				// Game over needs both conditions: the player died and no lives remain.
				if (Globals.playerIsDead && Globals.playerLifes == 0) {
					Globals.showingDeadAlert = true;
					// The running sound is stopped and its reference cleared before the dialog, so
					// no game sound plays under it.
					Globals.stopSound(Globals.mpSound, true, false);
					Globals.mpSound = null;
					Globals.activity.deleteSavedLevel();
					deadAlert();
					// Waits for the game-over button in the same way as the level-end wait above,
					// then stops the loop and finishes the activity without opening the scores
					// screen.
					while (ret == 0) {
						try {
							Thread.sleep(5);
						} catch (Exception e) {
							log('e', TAG, "Error in GameView: " + Arrays.toString(e.getStackTrace()));
						}
					}
					Globals.showingDeadAlert = false;
					theGameLoopThread.setRunning(false);
					((GameActivity) context).finish();

				} else if (!createSprites && ((!Globals.gotoNextRoom && !Globals.isOut
						&& !Globals.playerIsDead) || Globals.playerLifes <= 0)) {
					Globals.backgroundSprite.onDraw(canvas);
					// Checks run before any sprite is drawn, so the frame shows the state after
					// this step's touches and collisions.
					collisionDetection();

					// Doorframes first
					int i;
					// Draw order sets the layering: doors first, then fixtures, switches, the
					// player and the monsters, with platform ends, trapdoors, electro, barriers,
					// cannon balls, cannons and beamers painted over them. Null slots in any list
					// are skipped.
					for (i = 0; i < Globals.doorframeSpriteList.length; i++) {
						if (Globals.doorframeSpriteList[i] != null) {
							Globals.doorframeSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.doorwaySpriteList.length; i++) {
						if (Globals.doorwaySpriteList[i] != null) {
							Globals.doorwaySpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.doorSpriteList.length; i++) {
						if (Globals.doorSpriteList[i] != null) {
							Globals.doorSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.skullSpriteList.length; i++) {
						if (Globals.skullSpriteList[i] != null) {
							Globals.skullSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.doorButtonSpriteList.length; i++) {
						if (Globals.doorButtonSpriteList[i] != null) {
							Globals.doorButtonSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.pipeSpriteList.length; i++) {
						if (Globals.pipeSpriteList[i] != null) {
							Globals.pipeSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.ladderSpriteList.length; i++) {
						if (Globals.ladderSpriteList[i] != null) {
							Globals.ladderSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.platformSpriteList.length; i++) {
						if (Globals.platformSpriteList[i] != null) {
							Globals.platformSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.keyHoleSpriteList.length; i++) {
						if (Globals.keyHoleSpriteList[i] != null) {
							Globals.keyHoleSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.keySpriteList.length; i++) {
						if (Globals.keySpriteList[i] != null) {
							Globals.keySpriteList[i].onDraw(canvas);
						}
					}

					for (i = 0; i < Globals.treadmillSpriteList.length; i++) {
						if (Globals.treadmillSpriteList[i] != null) {
							Globals.treadmillSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.treadmillSwitchSpriteList.length; i++) {
						if (Globals.treadmillSwitchSpriteList[i] != null) {
							Globals.treadmillSwitchSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.beamerplatformSpriteList.length; i++) {
						if (Globals.beamerplatformSpriteList[i] != null) {
							Globals.beamerplatformSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.timerSpriteList.length; i++) {
						if (Globals.timerSpriteList[i] != null) {
							Globals.timerSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.trapdoorSwitchSpriteList.length; i++) {
						if (Globals.trapdoorSwitchSpriteList[i] != null) {
							Globals.trapdoorSwitchSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.electroSwitchSpriteList.length; i++) {
						if (Globals.electroSwitchSpriteList[i] != null) {
							Globals.electroSwitchSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.cannonSwitchSpriteList.length; i++) {
						if (Globals.cannonSwitchSpriteList[i] != null) {
							Globals.cannonSwitchSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.skullSpriteList.length; i++) {
						if (Globals.skullSpriteList[i] != null) {
							Globals.skullSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.playerSpriteList.length; i++) {
						if (Globals.playerSpriteList[i] != null) {
							Globals.playerSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.frankSpriteList.length; i++) {
						if (Globals.frankSpriteList[i] != null) {
							// Monster sprites get their class-wide bitmap and frame size on every
							// call instead of holding them per instance.
							Globals.frankSpriteList[i].onDraw(canvas, Frank.bmpHeight, Frank.bmpWidth, Frank.bmp);
						}
					}
					for (i = 0; i < Globals.mummySpriteList.length; i++) {
						if (Globals.mummySpriteList[i] != null) {
							Globals.mummySpriteList[i].onDraw(canvas, Mummy.bmpHeight, Mummy.bmpWidth, Mummy.bmp);
						}
					}
					for (i = 0; i < Globals.dwarfSpriteList.length; i++) {
						if (Globals.dwarfSpriteList[i] != null) {
							Globals.dwarfSpriteList[i].onDraw(canvas, Dwarf.bmpHeight, Dwarf.bmpWidth, Dwarf.bmp);
						}
					}
					for (i = 0; i < Globals.knightSpriteList.length; i++) {
						if (Globals.knightSpriteList[i] != null) {
							Globals.knightSpriteList[i].onDraw(canvas, Knight.bmpHeight, Knight.bmpWidth, Knight.bmp);
						}
					}
					for (i = 0; i < Globals.platformEndSpriteList.length; i++) {
						if (Globals.platformEndSpriteList[i] != null) {
							Globals.platformEndSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.trapdoorSpriteList.length; i++) {
						if (Globals.trapdoorSpriteList[i] != null) {
							Globals.trapdoorSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.electroSpriteList.length; i++) {
						if (Globals.electroSpriteList[i] != null) {
							Globals.electroSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.barrierSpriteList.length; i++) {
						if (Globals.barrierSpriteList[i] != null) {
							Globals.barrierSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.cannonBallSpriteList.length; i++) {
						if (Globals.cannonBallSpriteList[i] != null) {
							Globals.cannonBallSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.cannonSpriteList.length; i++) {
						if (Globals.cannonSpriteList[i] != null) {
							Globals.cannonSpriteList[i].onDraw(canvas);
						}
					}
					for (i = 0; i < Globals.beamerSpriteList.length; i++) {
						if (Globals.beamerSpriteList[i] != null) {
							Globals.beamerSpriteList[i].onDraw(canvas);
						}
					}

					// The HUD goes on top of everything else, and the clock is left out while the
					// map is marked as showing.
					drawlifes(canvas, paint);
					drawKeys(canvas);
					if (!Globals.showingMap) {
						Globals.drawTime(canvas, paint, 0);
					}

				} else if (!Globals.gotoNextRoom && !Globals.showMap) {
					Globals.stopSound(Globals.mpSound, false, false);
					Globals.playtimeOffset = Globals.timeOnPauseStart = (System.currentTimeMillis() - Globals.playtime);
					// initialSprites clears createSprites, so the next call draws a frame instead
					// of building again.
					initialSprites();
					Globals.switchSoundOff = true;
				} else {
					if (!Globals.showingMap) {
						Globals.switchSoundOff = true;
						Log.i("flucht", "GView draw() stopAllSounds( true) 1");
						Globals.stopAllSounds(false);
						Globals.startBgMusic((GameActivity) context);
						if (!Globals.justLoaded) {
							Globals.justLoaded = false;
							Globals.playtime = (System.currentTimeMillis() - Globals.playtimeOffset);
						}
					}
					drawMap(canvas, Globals.playtime);
				}
			}
		}
	}

	// ----------------- create sprites -------------------------------
	public void createBackground(int elementNo) {
		// Replaces the single background sprite; elementNo goes to the Background constructor and
		// is not used as an index.
		Globals.backgroundSprite = new Background(Globals.bmpBackground, elementNo);
	}

	/**
	 * Adjusts the exit and death flags before placing the player. A player who was out becomes in.
	 * A dead player becomes alive but is marked out, and initialSprites then clears that out flag
	 * after all items have been created.
	 */
	public void createPlayer(int elementNo, int px, int py) {
		if (Globals.isOut) {
			Globals.isOut = false;
		} else if (Globals.playerIsDead) {
			Globals.playerIsDead = false;
			Globals.isOut = true;
		}
		Globals.playerSpriteList[elementNo] = new Player(Globals.bmpPlayer, px, py);
	}

	public void createMummy(int elementNo, int startDirection, int px, int py, //
			boolean activated, int lifes, String sDestLeft, String sDestTop) {
		// Like the other create methods, this overwrites the slot at elementNo, so the index must
		// lie within the array that Globals.initializeSpriteLists set up.
		Globals.mummySpriteList[elementNo] = new Mummy(Globals.bmpMummy, px, py, startDirection, activated, lifes,
				sDestLeft, sDestTop);
	}

	public void createFrank(int elementNo, int px, int py, //
			boolean activated, int lifes, int animDirection, int spriteDirection, //
			String sDestLeft, String sDestTop) {
		// Frank and Knight also receive their own slot index, while Mummy and Dwarf do not.
		Globals.frankSpriteList[elementNo] = new Frank(Globals.bmpFrank, px, py, elementNo, //
				activated, lifes, animDirection, spriteDirection, sDestLeft, sDestTop);
	}

	public void createKnight(int elementNo, int px, int py, int lifes, //
			int moveDistance, int spriteDirection, String sDestLeft, String sDestTop) {
		Globals.knightSpriteList[elementNo] = new Knight(Globals.bmpKnight, px, py, elementNo, //
				lifes, moveDistance, spriteDirection, sDestLeft, sDestTop);
	}

	public void createDwarf(int elementNo, int px, int py, int lifes, //
			int direction, int moveDistance, String sDestLeft, String sDestTop) {
		Globals.dwarfSpriteList[elementNo] = new Dwarf(Globals.bmpDwarf, px, py, //
				lifes, direction, moveDistance, sDestLeft, sDestTop);
	}

	public void createPipe(int elementNo, int l, int px, int py) {
		Globals.pipeSpriteList[elementNo] = new Pipe(Globals.bmpPipe, l, px, py);
	}

	public void createLadder(int elementNo, int l, int px, int py) {
		Globals.ladderSpriteList[elementNo] = new Ladder(Globals.bmpLadder, l, px, py);
	}

	public void createPlatform(int elementNo, int l, int px, int py) {
		// Platforms and platform ends receive Globals.roomNo, so the room number must be set
		// before the level creates its items.
		Globals.platformSpriteList[elementNo] = new Platform(Globals.bmpPlatform, Globals.roomNo, l, px, py);
	}

	public void createPlatformEnd(int elementNo, int l, int px, int py, int position) {
		Globals.platformEndSpriteList[elementNo] = new PlatformEnd(Globals.bmpPlatformEnd, Globals.roomNo, l, px, py,
				position);
	}

	public void createBeamer(int elementNo, int pos, int px, int py) {
		Globals.beamerSpriteList[elementNo] = new Beamer(Globals.bmpBeamer, pos, px, py, elementNo);
	}

	public void createBeamerPlatform(int elementNo, int pos, int px, int py) {
		Globals.beamerplatformSpriteList[elementNo] = new Beamerplatform(Globals.bmpBeamerPlatform, pos, px, py,
				elementNo);
	}

	public void createTrapdoor(int elementNo, boolean activated, int px, int py) {
		Globals.trapdoorSpriteList[elementNo] = new Trapdoor(Globals.bmpTrapdoor, activated, px, py, elementNo,
				context);
	}

	public void createTrapdoorSwitch(int elementNo, boolean activated, int link2Trapdoor, int px, int py) {
		Globals.trapdoorSwitchSpriteList[elementNo] = new TrapdoorSwitch(Globals.bmpTrapdoorSwitch, link2Trapdoor,
				activated, px, py, elementNo);
	}

	public void createElectro(int elementNo, boolean activated, int px, int py) {
		Globals.electroSpriteList[elementNo] = new Electro(Globals.bmpElectro, activated, px, py, elementNo, context);
	}

	public void createElectroSwitch(int elementNo, boolean activated, int[] link2Electro, int px, int py) {
		Globals.electroSwitchSpriteList[elementNo] = new ElectroSwitch(Globals.bmpElectroSwitch, px, py, //
				link2Electro, activated);
	}

	public void createCannon(int elementNo, int px, int py, int direction, String sDestLeft, String sDestTop) {
		// Direction 1 selects the left-facing cannon bitmap, and any other value selects the
		// right-facing one.
		Globals.cannonSpriteList[elementNo] = new Cannon(direction == 1 ? Globals.bmpCannonLeft : Globals.bmpCannonRight,
				px, py, elementNo, direction, sDestLeft, sDestTop, context);
	}

	public void createCannonSwitch(int elementNo, int link2Cannon, int px, int py) {
		Globals.cannonSwitchSpriteList[elementNo] = new CannonSwitch(Globals.bmpCannonSwitch, link2Cannon, px, py,
				elementNo);
	}

	public void createCannonBall(int elementNo, int px, int py, int direction, int odds) {
		Globals.cannonBallSpriteList[elementNo] = new CannonBall(Globals.bmpCannonBall, px, py, elementNo, direction,
				odds);
	}

	public void createBarrier(int elementNo, boolean activated, int link2Timer, int px, int py) {
		Globals.barrierSpriteList[elementNo] = new Barrier(Globals.bmpBarrier, activated, link2Timer, px, py,
				elementNo, context);
	}

	public void createTimer(int elementNo, int time, int px, int py) {
		// The timer is stored at elementNo but is not given that index.
		Globals.timerSpriteList[elementNo] = new Timer(Globals.bmpTimer, px, py, time, context);
	}

	public void createTreadmill(int elementNo, int elemNo, int direction, int px, int py) {
		// Stored at elementNo but constructed with elemNo, so the slot and the item's own number
		// can differ.
		Globals.treadmillSpriteList[elementNo] = new Treadmill(Globals.bmpTreadmill, direction, px, py, elemNo,
				context);
	}

	public void createTreadmillSwitch(int elementNo, int elemNo, int direction, int px, int py) {
		Globals.treadmillSwitchSpriteList[elementNo] = new TreadmillSwitch(Globals.bmpTreadmillSwitch, elemNo,
				direction, px, py, elementNo);
	}

	/**
	 * Fills the same index i in three parallel arrays: the frame at px,py, the doorway two units
	 * lower, and the door one unit right and down. Orientation 1 picks the door5 bitmap, and any
	 * other value picks door4.
	 */
	public void createDoor(int i, int elementNo, int link2door, int link2room, int orientation, int px, int py,
			boolean open) {
		Globals.doorframeSpriteList[i] = new Doorframe(Globals.bmpDoorFrame, px, py);
		Globals.doorwaySpriteList[i] = new Doorway(Globals.bmpDoorWay, link2room, px, py + 2);
		Globals.doorSpriteList[i] = new Door(orientation == 1 ? Globals.bmpDoorType5 : Globals.bmpDoorType4,
				orientation, link2door, link2room, px + 1, py + 1, elementNo, open);
	}

	public void createDoorButton(int elementNo, int link2door, int px, int py) {
		// Takes the room of the first door whose elementId equals link2door, or room 0 if none
		// does. Every slot up to the match is read, so doors must be created before their buttons
		// and those door slots must be filled.
		int linkedRoom = 0;
		for (int i = 0; i < Globals.doorSpriteList.length; i++) {
			if (Globals.doorSpriteList[i].elementId == link2door) {
				linkedRoom = Globals.doorSpriteList[i].link2room;
				break;
			}
		}
		Globals.doorButtonSpriteList[elementNo] = new DoorButton(Globals.bmpDoorButton, //
				link2door, linkedRoom, px, py, elementNo);
	}

	public void createSkull(int elementNo, int link2Mummy, int px, int py, boolean open) {
		Globals.skullSpriteList[elementNo] = new Skull(Globals.bmpSkull, link2Mummy, px, py, open);
	}

	public void createKeyHole(int elementNo, int link2door, int color, int px, int py) {
		Globals.keyHoleSpriteList[elementNo] = new KeyHole(Globals.bmpKeyHole, link2door, color, px, py, elementNo);
	}

	public void createKey(int elementNo, int color, int px, int py, boolean activated) {
		Globals.keySpriteList[elementNo] = new Key(Globals.bmpKey, color, px, py, activated);
	}

	// -------------------- end create Sprites -----------------------------------

	/** reset the sprite lists and create the items of the current level */
	void initialSprites() {
		// The lists are cleared before createItems calls back into the create methods. isOut is
		// cleared after creation, which also overrides the out flag that createPlayer sets for a
		// revived player.
		Globals.initializeSpriteLists();
		Globals.level.createItems(this);
		Globals.isOut = false;
		createSprites = false;
	}

	// ---------------------------------------------------------

	float getDensity() {
		// The display density scale, for example 2.0 on a screen with twice the baseline pixel
		// density.
		return getResources().getDisplayMetrics().density;
	}

	private void drawlifes(Canvas canvas, Paint paint) {
		// The icons start 15 by 12 density units from the top-left corner of the screen and sit
		// one icon width apart. Lives of one, two and three draw that many icons, and zero draws
		// none.
		float x = 15 * Globals.density;
		float y = 12 * Globals.density;
		if (Globals.playerLifes >= 1) {
			// lifesDest is moved rather than copied, so it keeps its last position; drawKeys only
			// reads its bottom edge, which is the same for every icon.
			lifesDest.offsetTo(x, y);
			canvas.drawBitmap(lifesPicture, lifesSource, lifesDest, paint);
		}
		if (Globals.playerLifes >= 2) {
			lifesDest.offsetTo(x + lifesDest.width(), y);
			canvas.drawBitmap(lifesPicture, lifesSource, lifesDest, paint);
		}
		if (Globals.playerLifes == 3) {
			lifesDest.offsetTo(x + 2 * lifesDest.width(), y);
			canvas.drawBitmap(lifesPicture, lifesSource, lifesDest, paint);
		}
	}

	/**
	 * The same layout as drawlifes, but with the second lives bitmap; drawMap uses it on the map
	 * screen.
	 */
	private void drawlifes2(Canvas canvas, Paint paint) {
		float x = 15 * Globals.density;
		float y = 12 * Globals.density;
		if (Globals.playerLifes >= 1) {
			lifesDest.offsetTo(x, y);
			canvas.drawBitmap(lifesPicture2, lifesSource, lifesDest, paint);
		}
		if (Globals.playerLifes >= 2) {
			lifesDest.offsetTo(x + lifesDest.width(), y);
			canvas.drawBitmap(lifesPicture2, lifesSource, lifesDest, paint);
		}
		if (Globals.playerLifes == 3) {
			lifesDest.offsetTo(x + 2 * lifesDest.width(), y);
			canvas.drawBitmap(lifesPicture2, lifesSource, lifesDest, paint);
		}
	}

	/**
	 * Reads the first row of Globals.key, one flag per key color. Each held key is cut from its
	 * frame in the strip and stacked downward below the lives icons, with no gap left for keys not
	 * held. For example, holding keys 1 and 3 uses strip tops 1*h and 3*h and draws them at y and
	 * at y plus one frame height.
	 */
	private void drawKeys(Canvas canvas) {
		int keyListLength = Globals.key[0].length;
		float x = 15 * Globals.density;
		float y = lifesDest.bottom + 4 * Globals.density;

		keyListSource.left = 0;
		keyListSource.right = keyListSource.left + keyListBmpWidth;
		for (int i = 0; i < keyListLength; i++) {
			if (Globals.key[0][i]) {
				keyListSource.top = keyListBmpHeight * i;
				keyListSource.bottom = keyListSource.top + keyListBmpHeight;

				keyListDest.offsetTo(x, y);
				canvas.drawBitmap(keyListBmp, keyListSource, keyListDest, null);
				y += keyListDest.height();
			}
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Only the first pointer's coordinates are used. A second finger going down counts as a
		// tap, and lifting it clears the tap.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			direction = 0;
			startTouchDownX = event.getX(0);
			startTouchDownY = event.getY(0);
			startTouchX = event.getX(0);
			startTouchY = event.getY(0);
			startLongTouchY = event.getY(0);
			Globals.klick = false;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			Globals.klick = true;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			Globals.klick = false;
			break;

		case MotionEvent.ACTION_UP: {
			direction = 0;
			// The gesture is a tap when the finger lifts within the threshold of where it went
			// down on both axes.
			if ((Math.abs(startTouchDownX - event.getX(0)) < SCROLL_MIN_DISTANCE * Globals.density)
					&& (Math.abs(startTouchDownY - event.getY(0)) < SCROLL_MIN_DISTANCE * Globals.density)) {
				Globals.klick = true;
			}
			// All anchors move to the lift point, and collisionDetection later reads startTouchX
			// and startTouchY as the tap position.
			startTouchDownX = event.getX(0);
			startTouchDownY = event.getY(0);
			startTouchX = event.getX(0);
			startTouchY = event.getY(0);
			startLongTouchY = event.getY(0);
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			/*
			 * a move is recognized if the motion exceeds the minimum
			 * distance; a long vertical move sets a separate direction
			 */

			float lastDistX = startTouchX - event.getX(0);
			// Screen y grows downward, so lastDistY is positive when the finger moved up.
			float lastDistY = startTouchY - event.getY(0);
			float lastLongDistY = startLongTouchY - event.getY(0);
			float x = Math.abs(lastDistX);
			float y = Math.abs(lastDistY);
			float minDistance = SCROLL_MIN_DISTANCE * Globals.density;
			// Any move clears the tap, so a drag followed by a lift near the start point still
			// needs ACTION_UP to set it again.
			Globals.klick = false;
			// A horizontal move counts only when it is larger than the vertical one, and equal
			// movement changes nothing. lastDistX is negative when the finger moved right, and
			// positive when it moved left.
			if (lastDistX < -minDistance && y < x) {
				direction = MOVE_RIGHT;
				startTouchX = event.getX(0);
				startTouchY = event.getY(0);
			} else if (lastDistX > minDistance && y < x) {
				direction = MOVE_LEFT;
				startTouchX = event.getX(0);
				startTouchY = event.getY(0);
			} else if (lastDistY < -minDistance && y > x) {
				direction = MOVE_DOWN;
				startTouchX = event.getX(0);
				startTouchY = event.getY(0);
				// A downward move of more than four thresholds since startLongTouchY replaces
				// MOVE_DOWN with MOVE_DOWN_LONG and restarts that long measure.
				if (lastLongDistY < -minDistance * 4F) {
					direction = MOVE_DOWN_LONG;
					startLongTouchY = event.getY(0);
				}
			} else if (lastDistY > minDistance && y > x) {
				direction = MOVE_UP;
				startTouchX = event.getX(0);
				startTouchY = event.getY(0);
				// The upward counterpart: more than four thresholds up replaces MOVE_UP with
				// MOVE_UP_LONG.
				if (lastLongDistY > minDistance * 4F) {
					direction = MOVE_UP_LONG;
					startLongTouchY = event.getY(0);
				}
			}
			break;
		}
		}
		// Written on every event, including down and up, which reset direction to 0. Any touch
		// also clears both map flags, so a map shown only because showMap was set ends with the
		// next touch.
		Globals.direction = direction;
		Globals.showMap = false;
		Globals.showingMap = false;
		return true;
	}

	private void collisionDetection() {
		// a tap in the top left corner lets the player die
		if ((Globals.klick) && startTouchX >= 0 //
				&& startTouchX <= (2.0 * Globals.tileFactorW) //
				&& startTouchY >= 0 //
				&& startTouchY <= (2.0 * Globals.tileFactorH)) {
			Globals.klick = false;
			Globals.playerSpriteList[0].dies(Globals.playerSpriteList[0], 4, 0, 7);
		}

		// call the collision detection for all items
		for (Treadmill item : Globals.treadmillSpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		for (TreadmillSwitch item : Globals.treadmillSwitchSpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		for (Trapdoor item : Globals.trapdoorSpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		for (TrapdoorSwitch item : Globals.trapdoorSwitchSpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		for (Beamer item : Globals.beamerSpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		for (Barrier item : Globals.barrierSpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		for (Timer item : Globals.timerSpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		for (ElectroSwitch item : Globals.electroSwitchSpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		for (Electro item : Globals.electroSpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		for (DoorButton doorbutton : Globals.doorButtonSpriteList) {
			if (doorbutton != null) {
				doorbutton.touchDetection();
			}
		}
		for (Door item : Globals.doorSpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		for (KeyHole item : Globals.keyHoleSpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		for (Key item : Globals.keySpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		for (CannonBall item : Globals.cannonBallSpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		for (CannonSwitch item : Globals.cannonSwitchSpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		for (Skull item : Globals.skullSpriteList) {
			if (item != null) {
				item.touchDetection();
			}
		}
		// Monsters that are dead or have no lives left are skipped, so only active enemies can
		// collide with the player.
		for (Mummy item : Globals.mummySpriteList) {
			if (item != null && !item.isDead && item.lifes > 0) {
				item.collisionDetection();
			}
		}
		for (Frank item : Globals.frankSpriteList) {
			if (item != null && !item.isDead && item.lifes > 0) {
				item.collisionDetection();
			}
		}
		for (Knight knight : Globals.knightSpriteList) {
			if (knight != null && !knight.isDead && knight.lifes > 0) {
				knight.collisionDetection();
			}
		}
		for (Dwarf item : Globals.dwarfSpriteList) {
			if (item != null && !item.isDead && item.lifes > 0) {
				item.collisionDetection();
			}
		}
	}

	/**
	 * ret is cleared on the calling thread before the dialog is posted, so the wait loop in draw
	 * cannot see a 1 left over from an earlier dialog. The dialog itself is built on the UI
	 * thread.
	 */
	void deadAlert() {
		ret = 0;
		((GameActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Marks the level as not to be saved once game over is shown.
				Globals.dontSaveLevel = true;
				TextView title = new TextView(context);
				title.setText(R.string.game_over_title);
				title.setTypeface(Globals.font);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, SCREEN_TITLE_SIZE);
				title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				title.setShadowLayer(5, 0, 0, getResources().getColor(R.color.menu_glow));
				TextView message = new TextView(context);
				message.setText(R.string.game_over_text);
				message.setTypeface(Globals.font);
				message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
				message.setShadowLayer(5, 0, 0, getResources().getColor(R.color.menu_glow));
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCustomTitle(title);
				builder.setView(message);
				builder.setIcon(R.drawable.icon);
				builder.setPositiveButton(R.string.game_over_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ret = 1;
						dialog.dismiss();
					}
				});
				AlertDialog msg = builder.create();
				msg.show();
				// The positive button exists only after show(), which is why it is styled
				// afterward.
				msg.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(Globals.font);
				msg.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
				msg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
				msg.getButton(AlertDialog.BUTTON_POSITIVE).setShadowLayer(2, 0, 0,
						getResources().getColor(R.color.menu_glow));
			}
		});
	}

	/**
	 * ret is cleared before posting for the same reason as in deadAlert. The Runnable's fields are
	 * set when it is constructed on the calling thread, so the time is measured when this method
	 * is called, not when the UI thread runs it.
	 */
	void levelEndDialog() {
		ret = 0;
		((GameActivity) context).runOnUiThread(new Runnable() {
			// Splits whole seconds into hours, minutes and seconds. For t = 3725: h = 1, m = 2 and
			// s = 5, and the padding below formats this as 01:02:05.
			long t = (System.currentTimeMillis() - Globals.playtimeOffset) / 1000,//
					h = t / 3600,//
					m = (t % 3600) / 60,//
					s = t - h * 3600 - m * 60;
			// Prefixing "00" and keeping the last two characters pads to two digits; an hour count
			// above 99 keeps only its last two digits.
			String sh = "00" + h,//
					sm = "00" + m,//
					ss = "00" + s,//
					sTime = sh.substring(sh.length() - 2) + ":" + sm.substring(sm.length() - 2) + ":"
							+ ss.substring(ss.length() - 2);

			@Override
			public void run() {
				String message = context.getString(R.string.level_end_text_escape) + "\n"//
				+ context.getString(R.string.level_end_text_yourtime, sTime);

				// finds out whether the time is one of the best times
				Globals.posInHighsore = ScoreFunctions.positionInBestScores(Globals.levelNo, (int) h, (int) m, (int) s);
				// The code treats -1 as not placed and 0 as the top place, with its own message,
				// while other places share the middle message.
				if (Globals.posInHighsore > -1) {
					message += '\n'//
							+ (Globals.posInHighsore == 0//
									? context.getString(R.string.level_end_text_besttime)//
									: context.getString(R.string.level_end_text_middlebesttime));
					message += "\n" + context.getString(R.string.level_end_text_enter_name);
					// A placed time marks the game as won and keeps the level from being saved.
					Globals.won = true;
					Globals.dontSaveLevel = true;
				}
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.level_end_dialog);
				TextView tv = (TextView) dialog.findViewById(R.id.message);
				tv.setText(message);
				tv.setTypeface(Globals.font);
				EditText input = (EditText) dialog.findViewById(R.id.input);
				input.setHint(context.getString(R.string.level_end_text_enter_name));
				input.setTypeface(Globals.font);
				// INVISIBLE rather than GONE, so the name field keeps its space in the layout even
				// when no name is needed.
				input.setVisibility(Globals.posInHighsore > -1 ? View.VISIBLE : View.INVISIBLE);
				Button yes = (Button) dialog.findViewById(R.id.yes_button);
				yes.setTypeface(Globals.font);
				yes.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A name and score are stored and saved only for a placed time; in every
						// case ret is then set so draw can continue.
						if (Globals.posInHighsore > -1) {
							Globals.playerName = input.getText().toString();
							ScoreFunctions.setNewEntryInBestScores(context, Globals.levelNo, Globals.posInHighsore,
									(int) h, (int) m, (int) s);
							ScoreFunctions.saveScores(context, false);
						}
						ret = 1;
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * One rectangle reused to measure every text line drawn on the map, instead of allocating a
	 * new one for each measurement.
	 */
	private Rect bounds = new Rect();

	/**
	 * Stops the sounds and draws the map screen: the second lives icons, a centered title, a
	 * bottom hint, one colored rectangle per visited room with its door markers, and the playtime.
	 * It then marks the map as showing.
	 */
	private void drawMap(Canvas canvas, long playtime) {
		Log.i("flucht", "GA drawMap() stopAllSounds( true) ");
		Globals.stopAllSounds(false);
		drawlifes2(canvas, paint);

		int fontSize;
		String txt;
		paint.setColor(getResources().getColor(R.color.title_color));
		paint.setTypeface(Globals.font);
		fontSize = (int) getResources().getDimension(R.dimen.screen_title_size);
		paint.setTextSize(fontSize);
		paint.setAntiAlias(true);

		paint.setShadowLayer(10, 0, 0, getResources().getColor(R.color.shadow_color));
		txt = getResources().getString(R.string.map_title);
		paint.getTextBounds(txt, 0, txt.length(), bounds);
		// In Java, subtraction binds tighter than the shift, so this is (screenWidth - width) >>
		// 1: a 400-pixel title on a 1280-pixel screen starts at 440.
		canvas.drawText(txt, Globals.screenWidth - bounds.width() >> 1, Globals.offsetH + fontSize, paint);
		paint.setTypeface(Globals.font);
		fontSize = (int) (6 * Math.max(Globals.logic2realFactorH, Globals.logic2realFactorW));
		paint.setTextSize(fontSize);
		paint.setAntiAlias(true);

		txt = getResources().getString(R.string.map_bottominfo);
		paint.getTextBounds(txt, 0, txt.length(), bounds);
		// Centered in the same way; the baseline sits 6 density units above the screen height plus
		// the vertical offset.
		canvas.drawText(txt, Globals.screenWidth - bounds.width() >> 1,
				Globals.offsetH + Globals.screenHeight - 6 * Globals.density, paint);

		// Clears the shadow so the room rectangles and door markers are drawn without it.
		paint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);

		float c1, r1, c2, r2;
		float d2, d3;
		float tFW, tFWW, tFW4, tFW8;
		float tFH, tFHH, tFH4, tFH8;
		float x, y;

		// Every index below MAX_ROOMS is read, so Globals.map and roomColor must both have at
		// least that many entries.
		for (int i = 0; i < MAX_ROOMS; i++) {
			if (Globals.map[i].visited) {
				paint.setColor(Color.parseColor(roomColor[i]));
				int roomColumn = Globals.map[i].x;
				int roomRow = Globals.map[i].y;
				int roomWidth = Globals.map[i].width;
				int roomHeight = Globals.map[i].height;

				// Room position and size come in tile units from the game area's corner, and the
				// far edges are pulled in by one density unit to leave a gap between neighbouring
				// rooms. Example: x=4, y=2, width 8, tiles of 30, offsets 160 and 0, density 2
				// gives c1 = 280, r1 = 60 and c2 = 518.
				c1 = Globals.offsetW + (float) (roomColumn * Globals.tileFactorW);
				r1 = Globals.offsetH + (float) (roomRow * Globals.tileFactorH);
				c2 = (float) (c1 + roomWidth * Globals.tileFactorW - Globals.density);
				r2 = (float) (r1 + roomHeight * Globals.tileFactorH - Globals.density);

				canvas.drawRect(c1, r1, c2, r2, paint);

				paint.setColor(Color.WHITE);

				d2 = 2 * Globals.density;
				d3 = 3 * Globals.density;
				tFW = (float) Globals.tileFactorW;
				tFWW = roomWidth * tFW;
				tFW4 = tFWW / 4f;
				tFW8 = tFWW / 8f;
				tFH = (float) Globals.tileFactorH;
				tFHH = roomHeight * tFH;
				tFH4 = tFHH / 4f;
				tFH8 = tFHH / 8f;
				// The 17 door slots are: 0 to 3 on the top edge, 4 to 7 on the bottom, 8 to 11 on
				// the left, 12 to 15 on the right, and 16 in the center. z picks the quarter of
				// the edge, and the marker sits at its middle. For a 240-pixel-wide room, slot 1
				// gives z = 2 and x = c1 + 120 - 30 = c1 + 90.
				for (int j = 0; j < 17; j++) {
					int z = 0;
					if (Globals.map[i].doorPosition[j] == 1) {
						z = j % 4 + 1;
						if (j < 8) {
							x = c1 + z * tFW4 - tFW8;
							if (j < 4) {
								y = r1;
							} else {
								y = r1 + tFHH;
							}
						} else if (j < 16) {
							if (j < 12) {
								x = c1;
							} else {
								x = c1 + tFWW;
							}
							y = r1 + z * tFH4 - tFH8;
						} else {
							x = c1 + tFWW / 2f;
							y = r1 + tFHH / 2f;
						}
						// Each marker is 6 by 4 density units, centered on the computed point.
						canvas.drawRect(x - d3, y - d2, x + d3, y + d2, paint);
					}
				}
			}
		}
		paint.setColor(getResources().getColor(R.color.info_color));
		paint.setShadowLayer(4, 0, 0, getResources().getColor(R.color.shadow_color3));
		Globals.drawTime(canvas, paint, playtime);

		// draw reads this flag: while it is set, the map branch skips its sound and time setup and
		// normal frames leave out the clock. onTouch clears it.
		Globals.showingMap = true;
	}
}
