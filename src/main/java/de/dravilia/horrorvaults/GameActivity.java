/*
 * Runs the game screen: on creation it loads a font, resets the room and sprite lists, creates one
 * MediaPlayer per sound effect in Globals and, on a fresh start, reads a level before handing the
 * screen to a GameView. Nearly all state lives in static Globals fields, which these methods read
 * and write in place rather than passing values around. levelRead builds a level either from a
 * numbered raw resource or from a save string kept in SharedPreferences under "savedLevel"; it
 * parses the leading fields itself and passes the rest to Level.buildLevel. levelSave writes that
 * string back in the same field order, from onPause. Small numbers are stored as single
 * characters, 0 to 9 as digits and 10 upward as capital letters, with ';' between sections, '.'
 * between rooms and ',' between elements of a room.
 */
package de.dravilia.horrorvaults;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * The Activity's lifecycle callbacks drive loading, sound setup and autosaving, while the running
 * game is drawn by the GameView set as its content.
 */
public class GameActivity extends FluchtActivity implements C {

    private final static String TAG = "Flucht";
    /**
     * Tag for the error logged when a level resource can't be read into a string.
     */
    private final static String DEBUG_TAG = GameActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is registered and stored in Globals.activity before the font, lists and
        // sounds are set up.
        ActivityRegistry.register(this);

        Globals.activity = this;

        // The font is loaded from the app's assets on every creation and shared through
        // Globals.font.
        Globals.font  = Typeface.createFromAsset(getAssets(), "OrnitonsRandomXboldRegular.ttf");

        // Room and sprite lists are reset here, and levelRead resets them again when init runs, so
        // a level is always built on empty lists.
        Globals.initializeRoomLists();

        Globals.initializeSpriteLists();

        initSounds();

        // A level is read only when Globals.onStart is set or Globals.onCreate is not. init clears
        // onStart, so a later creation with onCreate set skips reading and works with whatever
        // level data Globals already holds.
        if( Globals.onStart || !Globals.onCreate )
            init();

        // Game Loop
        setContentView(new GameView(this));
    }

    // ****************************************************************************
    // setzt alle Sounds zurück
    // ****************************************************************************

    private void deleteSounds() {

        // Drops the references held in each effect field that initSounds fills, so initSounds
        // always starts from null fields; mpSound, used by playBackgroundSound, is not touched
        // here.
        Globals.mpElectroSwitch = null;
        Globals.mpTreadmillSwitch = null;

        Globals.mpDoorOpenToSide = null;
        Globals.mpDoorOpenUpwards  = null;

        Globals.mpKeyhole = null;
        Globals.mpKey = null;

        Globals.mpBeamerUp = null;
        Globals.mpBeamerDown = null;
        Globals.mpBeam = null;

        Globals.mpCannonUp = null;
        Globals.mpCannonDown = null;

        Globals.mpPlayerDies = null;

        Globals.mpFrankAwake = null;
        Globals.mpFrankKillsPlayer = null;
        Globals.mpFrankDies = null;

        Globals.mpMummyAwake = null;
        Globals.mpMummyDies = null;
        Globals.mpMummyKillsPlayer = null;

        Globals.mpDwarfDies = null;
        Globals.mpDwarfKillsPlayer = null;

        Globals.mpKnightDies = null;
        Globals.mpKnightKillsPlayer = null;

        Globals.mpGhostDies = null;

        Globals.mpFireOn = null;
    }


    // ****************************************************************************
    // öffnet die Sound-Files
    // ****************************************************************************

    private void initSounds() {

        // The fields are cleared first, then each effect gets a freshly created player with this
        // Activity as its Context.
        deleteSounds();

        // MediaPlayer.create returns null when a resource can't be prepared, so code that plays
        // these fields has to allow for null.
        Globals.mpElectroSwitch = MediaPlayer.create(this, R.raw.sound_electroswitch );
        Globals.mpTreadmillSwitch = MediaPlayer.create(this, R.raw.sound_laufbandschalter );

        Globals.mpDoorOpenToSide = MediaPlayer.create(this, R.raw.sound_tuer );

        Globals.mpDoorOpenUpwards = MediaPlayer.create(this, R.raw.sound_endtor );

        Globals.mpKeyhole = MediaPlayer.create( this, R.raw.sound_schloss_oeffnen );
        Globals.mpKey = MediaPlayer.create( this, R.raw.sound_keys );

        // Beamer up and beamer down use the same raw resource but separate players, so each can be
        // started and stopped without affecting the other.
        Globals.mpBeamerUp = MediaPlayer.create( this, R.raw.sound_beamer );
        Globals.mpBeamerDown = MediaPlayer.create( this, R.raw.sound_beamer );
        Globals.mpBeam = MediaPlayer.create( this, R.raw.sound_beamen );

        Globals.mpCannonUp = MediaPlayer.create( this, R.raw.sound_laser_up );
        Globals.mpCannonDown = MediaPlayer.create( this, R.raw.sound_laser_down );

        // The same raw resource also backs mpDwarfDies and mpGhostDies; each field still gets its
        // own player.
        Globals.mpPlayerDies = MediaPlayer.create( this, R.raw.sound_argh );

        Globals.mpFrankAwake = MediaPlayer.create( this, R.raw.sound_huya );
        Globals.mpFrankKillsPlayer = MediaPlayer.create( this, R.raw.sound_haha );
        Globals.mpFrankDies = MediaPlayer.create( this, R.raw.sound_boss_die2 );

        Globals.mpMummyAwake = MediaPlayer.create( this, R.raw.sound_skull );
        Globals.mpMummyDies = MediaPlayer.create( this, R.raw.sound_boss_die );
        Globals.mpMummyKillsPlayer = MediaPlayer.create( this, R.raw.sound_haha3 );

        Globals.mpDwarfDies = MediaPlayer.create( this, R.raw.sound_argh );
        Globals.mpDwarfKillsPlayer = MediaPlayer.create( this, R.raw.sound_haha2 );

        Globals.mpKnightDies = MediaPlayer.create( this, R.raw.sound_boss_die );
        Globals.mpKnightKillsPlayer = MediaPlayer.create( this, R.raw.sound_haha3 );

        Globals.mpGhostDies = MediaPlayer.create( this, R.raw.sound_argh );

        Globals.mpFireOn = MediaPlayer.create( this, R.raw.sound_tuerknopf );
    }

    // ****************************************************************************
    // initialisiert nur beim ersten Start des Spiels
    // ****************************************************************************

    void init() {
        // newStart ends up false whichever branch is taken.
        if( Globals.newStart ) {
            Globals.newStart = false;
        }
        // löscht die Karte
        for( int i=0; i< MAX_ROOMS; i++ )
            Globals.map[ i ] = new MapType();

        ScoreFunctions.readScores(this);

        // levelRead also clears rooms, sprites and collected keys, so init needs no separate reset
        // for them before this call.
        levelRead( Globals.levelNo );    // lesen aktuelles Level (1= Start, 0 = gespeichertes)
        // Clearing onStart keeps onCreate from calling init again while Globals.onCreate is set.
        Globals.onStart = false;
        Globals.isOut = false;
    }

    // ****************************************************************************
    // die Activity wird beendet
    // ****************************************************************************

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Runs whenever the game leaves the foreground: all sounds stop, the game is marked as saved
     * and paused, and the current state is written unless the player has no lives left or
     * dontSaveLevel is set.
     */
    @Override
    protected void onPause() {

        Log.i("flucht","----->GA onPause() stopAllSounds( true) 1");
        Globals.stopAllSounds( true );
        Globals.savedGame = true;
        Globals.gameBreak = true;

        // With zero lives nothing is written, so whatever save string was stored earlier stays in
        // the preferences unchanged.
        if( Globals.playerLifes > 0 && !Globals.dontSaveLevel )
            levelSave();

        super.onPause();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // The back-button and deletion flags are cleared on every start, so levelSave never sees
        // one left over from before.
        Globals.userBackButton = false;
        Globals.noLevelSave = false;
    }

    // ****************************************************************************
    // die Activity wird beendet
    // ****************************************************************************

    @Override
    protected void onStop() {
        Globals.newStart = false;
        Log.i("flucht","GA onStop() stopAllSounds( true) 2");
        Globals.stopAllSounds( true );
        super.onStop();
        // Because finish() runs on every stop, the Activity is never resumed from the back stack;
        // a return creates a new instance whose onCreate decides through the Globals flags whether
        // to read a level again.
        finish();
    }

    // ****************************************************************************
    // liest das Level (level > 0) oder das gespeicherte Level (level == 0)
    // ****************************************************************************

    public void levelRead( int levelNo ) {

        // continuedLevel decides at the end whether door states are restored from the save string.
        // index2 and index8 keep their start values when a fresh level is read.
        boolean continuedLevel = false;
        int index, index2=0, index3, index4, index5, index6, index7, index8=1;
        int i, j, hh, mm, ss;
        String buffer="";
        InputStream iFile;

        // The lists are cleared here too, so every read, whether through init or a direct call,
        // starts from empty lists.
        Globals.initializeRoomLists();

        Globals.initializeSpriteLists();

        Globals.newStart = false;
        // roomNo starts at 0, and only the saved-game branch moves it elsewhere.
        Globals.roomNo = 0;

        // die Tür-Schlüssel sind noch nicht eingesammelt
        for( i = 0; i < KEY_LIST_LENGTH; i++ ) {
            // Both key rows are cleared, but only row 0 is restored from a save and written by
            // levelSave.
            Globals.key[1][i] = false;
            Globals.key[0][i] = false;
        }

        // ***** NEUES LEVEL **********************************************************

        if( levelNo > 0 ) {

            // Levels 1 to 31 map to their own raw files. 100, and any other positive number
            // outside that range, loads the test level.
            switch( levelNo ) {
                case 1: iFile = getResources().openRawResource(R.raw.level1 ); break;
                case 2: iFile = getResources().openRawResource(R.raw.level2 ); break;
                case 3: iFile = getResources().openRawResource(R.raw.level3 ); break;
                case 4: iFile = getResources().openRawResource(R.raw.level4 ); break;
                case 5: iFile = getResources().openRawResource(R.raw.level5 ); break;
                case 6: iFile = getResources().openRawResource(R.raw.level6 ); break;
                case 7: iFile = getResources().openRawResource(R.raw.level7 ); break;
                case 8: iFile = getResources().openRawResource(R.raw.level8 ); break;
                case 9: iFile = getResources().openRawResource(R.raw.level9 ); break;
                case 10: iFile = getResources().openRawResource(R.raw.level10 ); break;
                case 11: iFile = getResources().openRawResource(R.raw.level11 ); break;
                case 12: iFile = getResources().openRawResource(R.raw.level12 ); break;
                case 13: iFile = getResources().openRawResource(R.raw.level13 ); break;
                case 14: iFile = getResources().openRawResource(R.raw.level14 ); break;
                case 15: iFile = getResources().openRawResource(R.raw.level15 ); break;
                case 16: iFile = getResources().openRawResource(R.raw.level16 ); break;
                case 17: iFile = getResources().openRawResource(R.raw.level17 ); break;
                case 18: iFile = getResources().openRawResource(R.raw.level18 ); break;
                case 19: iFile = getResources().openRawResource(R.raw.level19 ); break;
                case 20: iFile = getResources().openRawResource(R.raw.level20 ); break;
                case 21: iFile = getResources().openRawResource(R.raw.level21 ); break;
                case 22: iFile = getResources().openRawResource(R.raw.level22 ); break;
                case 23: iFile = getResources().openRawResource(R.raw.level23 ); break;
                case 24: iFile = getResources().openRawResource(R.raw.level24 ); break;
                case 25: iFile = getResources().openRawResource(R.raw.level25 ); break;
                case 26: iFile = getResources().openRawResource(R.raw.level26 ); break;
                case 27: iFile = getResources().openRawResource(R.raw.level27 ); break;
                case 28: iFile = getResources().openRawResource(R.raw.level28 ); break;
                case 29: iFile = getResources().openRawResource(R.raw.level29 ); break;
                case 30: iFile = getResources().openRawResource(R.raw.level30 ); break;
                case 31: iFile = getResources().openRawResource(R.raw.level31 );  break;
                case 100: iFile = getResources().openRawResource(R.raw.leveltest ); break;
                default: iFile = getResources().openRawResource( R.raw.leveltest );
            }

            // continuedTime is reset for a fresh level just as in the saved-game branch.
            Globals.continuedTime = 0;

            try {
                // If reading fails, the error is logged and buffer keeps its initial value.
                buffer = inputStreamToString(iFile);
            }
            catch( Exception e ) {
                Log.e( DEBUG_TAG, "----->GameActivity InputStreamToString failure", e );
            }
            finally {
                // The stream is closed in finally, so it is closed whether reading succeeded or
                // threw; a failing close is only logged.
                if( iFile != null )
                    try {
                        iFile.close();
                    }
                    catch (IOException e) {
                        Log.e("Flucht", "----->GameActivity iFile.close()", e);
                    }
            }
            // Drops the final character, for example "abc\n" becomes "abc", before the text goes
            // to buildLevel.
            buffer = buffer.substring( 0, buffer.length()-1 ); // Line End  entfernen

            // levelNo is stored only after the file has been read, so Globals.levelNo names the
            // level whose text is now in buffer.
            Globals.levelNo = levelNo;
        }

        // ***** LEVEL WIRD DORT EINGEARBEITET, WO ES AUFGEHÖRT HAT ********************

        else if( levelNo == 0 ) {
            // Marks the path that later restores doors from the save string; the fresh-level path
            // returns before that step.
            continuedLevel = true;

            SharedPreferences settings = getSharedPreferences(Globals.GAME_PREFERENCES, MODE_PRIVATE);
            // This is the string levelSave builds, and its leading fields are parsed below in the
            // order levelSave wrote them.
            buffer = settings.getString("savedLevel", "");
            Globals.savedLevel = buffer;

            // index is the first ';', which ends the one-character room field.
            index = Globals.savedLevel.indexOf( ';' );
            // A lowercase first letter means the game was saved while the level map was shown: 'c'
            // gives room 99 - 97 = 2, and the map is requested again through showMap.
            if( buffer.charAt(0) >= 'a' && buffer.charAt(0) <= 'z' ) {
                Globals.roomNo = buffer.charAt(0) - 97;
                Globals.showingMap = false;
                Globals.showMap = true;
            }
            else {
                // Otherwise the room is a digit or capital letter: '7' gives 55 - 48 = 7, and 'B'
                // gives 66 - 55 = 11.
                Globals.roomNo = buffer.charAt(0) - ( buffer.charAt(0) >= '0' && buffer.charAt(0) <= '9' ? 48 : 55 );
                Globals.showingMap = false;
                Globals.showMap = false;
            }
            // index2 ends the lives field. The six-digit door groups start right after it and are
            // applied at the end of this method.
            index2 = Globals.savedLevel.indexOf( ';', index + 1 );
            Globals.playerLifes = Integer.parseInt( Globals.savedLevel.substring( index + 1, index2 ) );

            // die eingesammelten Schlüssel:
            index3 = Globals.savedLevel.indexOf( ';', index2 + 1 );

            // index3 is the ';' after the door groups, so the key flags start at index3 + 1, one
            // '1' or '0' per key.
            for( i = 0; i < KEY_LIST_LENGTH; i++ )
                Globals.key[0][i] = Globals.savedLevel.charAt(index3 + 1 + i) == '1';

            // Playtime einlesen:
            {
                // index4 is the ';' closing the key flags and index5 the first ':' of the time, so
                // the hours lie between them; index6 and index7 then bound the minutes and
                // seconds.
                index4 = Globals.savedLevel.indexOf( ';', index3 + 1 );
                index5 = Globals.savedLevel.indexOf( ':', index3 + 1 );
                hh = Integer.parseInt( Globals.savedLevel.substring( index4 + 1, index5 ) );
                index6 = Globals.savedLevel.indexOf( ':', index5 + 1 );
                mm = Integer.parseInt( Globals.savedLevel.substring( index5 + 1, index6 ) );
                index7 = Globals.savedLevel.indexOf( ';', index6 + 1 );
                ss = Integer.parseInt( Globals.savedLevel.substring( index6 + 1, index7 ) );

                long actualTime = System.currentTimeMillis();
                // Saved time converted to milliseconds: 01:02:03 gives 3723 s, which is 3,723,000
                // ms.
                Globals.playtime = (hh*3600 + mm*60 + ss)*1000L;
                // The offset is chosen so that the current time minus playtimeOffset equals the
                // restored playtime at the moment of loading.
                Globals.playtimeOffset = actualTime - Globals.playtime;
                Globals.timeOnPauseStart = actualTime;
                Globals.continuedTime = 0;
                Globals.justLoaded = true;
            }

            // Startkoordinaten einlesen:
            {
                // The start coordinates are single characters right after the time: startX at
                // index7 + 1 and startY at index7 + 3, with ';' between them. 'C' decodes as 67 +
                // 10 - 65 = 12.
                char s = Globals.savedLevel.charAt( index7 + 1 );
                Globals.startX = ( s > '9' ? s + 10 - ( 'A' ) : s - '0' );
                s = Globals.savedLevel.charAt( index7 + 3 );
                Globals.startY = ( s > '9' ? s + 10 - ( 'A' ) : s - '0' );
                // The search starts at index7 + 5, past the ';' after startY, so index8 is the ';'
                // that closes the field levelSave wrote from levelNoAndBackgroundText.
                index8 = Globals.savedLevel.indexOf( ';', index7 + 5 );

                // The last character of that field is taken as the level number: 'B' gives 66 -
                // (65 - 10) = 11, and '4' gives 4.
                s = Globals.savedLevel.charAt( index8 - 1 );
                Globals.levelNo = s - ( s > '9' ? 'A' - 10 : '0' );
            }
        }

        // ***** Level wird gestartet ************************************************

        Globals.level = new Level();

        // Game Settings einlesen:
        if( continuedLevel ) {
            // buildLevel receives the save string from that level character onward. A result of -1
            // returns before the doors are restored.
            if( Level.buildLevel( this, Globals.savedLevel.substring( index8-1 ),false ) == -1 )
                return;
        }
        else {
            // A fresh level is built from the whole file text and keeps the door states buildLevel
            // sets, so the method returns before the save-string door step.
            Level.buildLevel( this, buffer,false );
            return;
        }


        // Raum durchgehen und die Türen schließen, die nicht offen sein sollen:
        int raum;
        {
            // index2 still marks the ';' after the lives, so index4 is the ';' closing the door
            // groups written by levelSave.
            index4 = Globals.savedLevel.indexOf(';', index2 + 1);  // Ende Rauminfo
            // Each six-digit group is one room's door mask, and room numbers are assigned in group
            // order starting at 0.
            for (index3 = index2 + 1, raum = 0; index3 < index4; index3 += 6, raum++) { // immer 6 Ziffern
                // All doors of the room are closed first, so only doors named in the mask end up
                // open.
                for (j = 0; j < MAX_DOORS && Globals.doorDataList[raum] != null && Globals.doorDataList[raum][j] != null; j++)     // erstmal alle Türen zu!
                    Globals.doorDataList[raum][j].open = false;

                // openDoorList keeps each room's mask in addition to applying it to the doors.
                Globals.openDoorList[raum] = Integer.parseInt(Globals.savedLevel.substring(index3, index3 + 6));
                int zahl = Globals.openDoorList[raum];
                if (zahl != 0 )
                    for (j = 0; j < MAX_DOORS && Globals.doorDataList[raum] != null && Globals.doorDataList[raum][j] != null; j++) {  // jetzt alle Türen in der Liste durchsuchen
                        // Shift binds tighter than &, so this tests bit elementId of the mask.
                        // With mask 9 (binary 1001), the doors with id 0 and 3 are opened.
                        if ((1 << Globals.doorDataList[raum][j].elementId & zahl) > 0)
                            Globals.doorDataList[raum][j].open = true;
                    }
            }
        }
    }    // levelRead()

    // ****************************************************************************
    // spielt die Hintergrundmusik ab
    // ****************************************************************************

    public void playBackgroundSound() {

        // The player starts only if it exists and is not already playing. Both channels get
        // musicVolume. Failures are printed and otherwise ignored.
        if( Globals.mpSound != null && !Globals.mpSound.isPlaying() ) {
            try {
                Globals.mpSound.setVolume( Globals.musicVolume, Globals.musicVolume );
                Globals.mpSound.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ****************************************************************************
    // speichert das aktuelle Level ab
    // ****************************************************************************

    void levelSave() {

        int i, raum = 0, element, id, x, y, dummy, index1=0, lastIndex;
        boolean first;
        String buffer, hilf;
        long h, m, s, t;

        // The one-shot flag set by deleteSavedLevel is cleared here, and the deleted game stays
        // deleted.
        if( Globals.noLevelSave ) {
            Globals.noLevelSave = false;
            return;
        }

        // When the map is not shown, a living player's state is copied through
        // Globals.copySettings for the current room. After death, player 0 is put back on the
        // start tile so the save restarts there.
        if(!Globals.showMap && !Globals.showingMap ) {

            // Globals übergeben:
            if(!Globals.playerIsDead && !Globals.playerIsDying)
                Globals.copySettings(Globals.roomNo);

                // das Spiel ist vorbei, fängt neu an
            else {
                Globals.playerDataList[0].tileX = Globals.startX;
                Globals.playerDataList[0].tileY = Globals.startY;
            }
        }
        else {
            // While the map is shown, player 0 takes playerTileX and playerTileY.
            Globals.playerDataList[0].tileX = Globals.playerTileX;
            Globals.playerDataList[0].tileY = Globals.playerTileY;
        }

        // A dead or dying player is saved in room 0, which matches the start-tile reset above.
        if(Globals.playerIsDead || Globals.playerIsDying)
            Globals.roomNo = 0;

        // fängt in Levelkarte an:
        buffer = (Globals.showingMap ?
                "" + (char) (Globals.nextRoom + 97) :
                "" + (char) ( Globals.roomNo + (Globals.roomNo > 9? 55 : 48) ) );

        // The room field just built is either nextRoom as a lowercase letter while the map is
        // showing (2 gives 'c'), or roomNo as a digit or capital letter (11 gives 11 + 55 = 66,
        // 'B'), the forms levelRead decodes.
        Log.i( "Flucht", "Game Activity levelSave() rNo:" + Globals.roomNo );


        // plus Leben:
        buffer += ";" + Globals.playerLifes + ";";

        // Rooms without a door list add no group at all.
        for( raum = 0; raum < MAX_ROOMS; raum++ ) {
            if (Globals.doorDataList[raum] != null) {
                int zahl = 0;
                // Each door that is open or still opening adds 2 to the power of its elementId, so
                // doors 0 and 3 give 1 + 8 = 9. The compound += narrows the double from Math.pow
                // back to int.
                for (element = 0; element < MAX_DOORS && Globals.doorDataList[raum][element] != null; element++)
                    zahl += (Globals.doorDataList[raum][element].open || Globals.doorDataList[raum][element].opening ? Math.pow(2, Globals.doorDataList[raum][element].elementId) : 0.);
                // The mask is zero-padded to six digits by keeping the last six characters, so 9
                // becomes "000009".
                hilf = "000000" + Integer.toString(zahl);
                buffer += hilf.substring(hilf.length() - 6);
            }
        }

        // plus besammelte Schlüssel:
        buffer += ";";
        // Writes one character per key of row 0, '1' if the key has been collected.
        for( i=0; i<KEY_LIST_LENGTH; i++ )
            buffer += (Globals.key[0][i] ? "1" : "0");

        // plus Zeit:
        buffer += ";";

        // Playtime is taken in whole seconds and split into hours, minutes and seconds: 3,723,000
        // ms gives t = 3723, h = 1, m = 2 and s = 3.
        t = Globals.playtime/1000;
        h = (long)(t / 3600.);
        m = (long)((t % 3600)/60.);
        s = t - 3600*h - 60*m;
        // Each part is prefixed with "00" and cut to its last two characters, giving "01:02:03".
        // An hour count above 99 keeps only its last two digits.
        String sh = "00"+h, sm="00"+m, ss = "00"+s;

        buffer +=
                sh.substring(sh.length()-2) + ":" +
                sm.substring(sm.length()-2) + ":" +
                ss.substring(ss.length()-2) + ";";

        // The start coordinates use the digit or letter code that levelRead decodes at index7 + 1
        // and index7 + 3.
        buffer += (char)( Globals.startX + ( Globals.startX > 9 ? 55 : 48 ) );
        buffer += ";" + (char)( Globals.startY + ( Globals.startY > 9 ? 55 : 48 ) );

        // The last character of the stored text is dropped before writing, and levelRead reads the
        // level number from the character before the closing ';'.
        buffer += ";" + Globals.levelNoAndBackgroundText.substring(0,Globals.levelNoAndBackgroundText.length()-1);   // Line Feed raus
        buffer += ";" + Globals.pipeText;
        buffer += ";" + Globals.ladderText;
        buffer += ";" + Globals.platformText + ";";
        // For each room with treadmills, '.' separates its group from the previous room's group
        // and ',' separates treadmills within the room. The dot is skipped when the buffer already
        // ends in ';', so a section never starts with '.'.
        for( first = true, raum = 0; raum < MAX_ROOMS; raum++ ) {
            if( Globals.treadmillDataList[ raum ] != null ) {
                if(!first && !buffer.endsWith(";"))
                    buffer += ".";
                first = false;
                for( element = 0; element < MAX_TREADMILLS && Globals.treadmillDataList[ raum ][element] != null; element++ ) {
                    if( element > 0) buffer += ",";
                    // Each treadmill writes five characters: room, elementId, tileX, tileY and
                    // direction + 1, each in the digit or letter code. A direction of 0 is
                    // therefore written as '1'.
                    buffer += (char)( raum + (raum > 9 ? 55 : 48 ) );
                    buffer += (char)( ( id = Globals.treadmillDataList[ raum ][element].elementId ) + ( id > 9 ? 55 : 48 ) );
                    buffer += (char)( ( x = Globals.treadmillDataList[ raum ][element].tileX ) + ( x > 9 ? 55 : 48 ) );
                    buffer += (char)( ( y = Globals.treadmillDataList[ raum ][element].tileY ) + ( y > 9 ? 55 : 48 ) );
                    buffer += (char)(( dummy = Globals.treadmillDataList[ raum ][element].direction + 1 ) + ( dummy > 9 ? 55 : 48 ));
                }
            }
        }
        // The treadmill switch, barrier and timer sections are copied unchanged from the text
        // Globals holds for them.
        buffer += ";" + Globals.treadmillSwitchText;
        buffer += ";" + Globals.barrierText;
        buffer += ";" + Globals.timerText + ";";
        for( first = true, raum = 0; raum < MAX_ROOMS; raum++ )
            if( Globals.electroDataList[ raum ] != null ) {
                if(!first && !buffer.endsWith(";"))
                    buffer += ".";
                first = false;
                // Each electric element writes room, elementId, tileX, tileY and '1' if it is on.
                for( element = 0; element < MAX_ELECTRICITIES && Globals.electroDataList[ raum ][element] != null; element++ ) {
                    if( element > 0) buffer += ",";
                    buffer += (char)( raum + (raum > 9 ? 55 : 48 ) );
                    buffer += (char)( ( id = Globals.electroDataList[ raum ][element].elementId ) + ( id > 9 ? 55 : 48 ) );
                    buffer += (char)( ( x = Globals.electroDataList[ raum ][element].tileX ) + ( x > 9 ? 55 : 48 ) );
                    buffer += (char)( ( y = Globals.electroDataList[ raum ][element].tileY ) + ( y > 9 ? 55 : 48 ) );
                    buffer += (Globals.electroDataList[ raum ][element].on? "1" : "0");
                }
            }
        buffer += ";";
        for( first = true, raum = 0; raum < MAX_ROOMS; raum++ ) {
            if( Globals.electroSwitchDataList[ raum ] != null ) {
                // The same separator rule as the other sections, written with an if/else on first.
                if(first)
                    first = false;
                else if(!buffer.endsWith(";"))
                    buffer += ".";
                for( element = 0; element < MAX_ELECTRICITY_SWITCHES && Globals.electroSwitchDataList[ raum ][element] != null; element++ ) {
                    if( element > 0) buffer += ",";
                    buffer += (char)( raum + (raum > 9 ? 55 : 48 ) );
                    // Three linked element ids follow the room, then tileX, tileY, and '1' when
                    // the switch is active.
                    buffer += (char)( ( id = Globals.electroSwitchDataList[ raum ][element].link2Electro[0] ) + ( id > 9 ? 55 : 48 ) );
                    buffer += (char)( ( id = Globals.electroSwitchDataList[ raum ][element].link2Electro[1] ) + ( id > 9 ? 55 : 48 ) );
                    buffer += (char)( ( id = Globals.electroSwitchDataList[ raum ][element].link2Electro[2] ) + ( id > 9 ? 55 : 48 ) );
                    buffer += (char)( ( x = Globals.electroSwitchDataList[ raum ][element].tileX ) + ( x > 9 ? 55 : 48 ) );
                    buffer += (char)( ( y = Globals.electroSwitchDataList[ raum ][element].tileY ) + ( y > 9 ? 55 : 48 ) );
                    buffer += Globals.electroSwitchDataList[ raum ][element].active ? "1" : "0";
                }
            }
        }
        buffer += ";";
        for( first = true, raum = 0; raum < MAX_ROOMS; raum++ )
            if( Globals.cannonDataList[ raum ] != null ) {
                if(!first && !buffer.endsWith(";"))
                    buffer += ".";
                first = false;
                for( element = 0; element < MAX_CANNONS && Globals.cannonDataList[ raum ][element] != null; element++ ) {
                    if( element > 0) buffer += ",";
                    buffer += (char)( raum + (raum > 9 ? 55 : 48 ) );
                    buffer += (char)( ( id = Globals.cannonDataList[ raum ][element].elementId ) + ( id > 9 ? 55 : 48 ) );
                    // orientation is appended through string concatenation, so its text form goes
                    // in as it is.
                    buffer += Globals.cannonDataList[ raum ][element].orientation;
                    // A cannon with tileX of 0 or more writes its tile. Otherwise up to the last
                    // three characters of destXString and of destYString are written in its place.
                    if( Globals.cannonDataList[ raum ][element].tileX > -1 ) {
                        x = Globals.cannonDataList[ raum ][element].tileX;
                        y = Globals.cannonDataList[ raum ][element].tileY;
                        buffer += (char)( x + ( x > 9 ? 55 : 48 ) );
                        buffer += (char)( y + ( y > 9 ? 55 : 48 ) );
                    }
                    else {
                        String str = Globals.cannonDataList[ raum ][element].destXString;
                        int len = str.length();
                        buffer += str.substring(Math.max(0, len - 3));
                        str = Globals.cannonDataList[ raum ][element].destYString;
                        len = str.length();
                        buffer += str.substring(Math.max(0, len - 3));
                    }
                }
            }
        // The cannon switch and beamer platform sections are copied from Globals text.
        buffer += ";"; buffer += Globals.cannonSwitchText;
        buffer += ";"; buffer += Globals.beamerplatformText;
        buffer += ";";
        for( first = true, raum = 0; raum < MAX_ROOMS; raum++ )
            if( Globals.beamerDataList[ raum ] != null ) {
                if(!first && !buffer.endsWith(";"))
                    buffer += ".";
                first = false;
                for( element = 0; element < MAX_TELEPORTER_SWITCHES && Globals.beamerDataList[ raum ][element] != null; element++ ) {
                    if( element > 0) buffer += ",";
                    buffer += (char)( raum + (raum > 9 ? 55 : 48 ) );
                    // Each teleporter entry holds room, colorIndex and tile position, each one
                    // character.
                    buffer += (char)( ( dummy = Globals.beamerDataList[ raum ][element].colorIndex ) + ( dummy > 9 ? 55 : 48 ) );
                    x = Globals.beamerDataList[ raum ][element].tileX;
                    y = Globals.beamerDataList[ raum ][element].tileY;
                    buffer += (char)( x + ( x > 9 ? 55 : 48 ) );
                    buffer += (char)( y + ( y > 9 ? 55 : 48 ) );
                }
            }
        // The door, door button and key hole sections are copied from Globals text.
        buffer += ";"; buffer += Globals.doorText;
        buffer += ";"; buffer += Globals.doorButtonText;
        buffer += ";"; buffer += Globals.keyHoleText;
        buffer += ";";
        for( first = true, raum = 0; raum < MAX_ROOMS; raum++ )
            if( Globals.keyDataList[ raum ] != null ) {
                if(!first && !buffer.endsWith(";"))
                    buffer += ".";
                first = false;
                for( element = 0; element < MAX_KEYS && Globals.keyDataList[ raum ][element] != null; element++ ) {
                    if( element > 0) buffer += ",";
                    buffer += (char)( raum + (raum > 9 ? 55 : 48 ) );
                    // The flag is inverted: an active key is written as '0' and an inactive one as
                    // '1'.
                    buffer += ( Globals.keyDataList[ raum ][element].active ? "0" : "1" );
                    x = Globals.keyDataList[ raum ][element].tileX;
                    y = Globals.keyDataList[ raum ][element].tileY;
                    buffer += (char)( x + ( x > 9 ? 55 : 48 ) );
                    buffer += (char)( y + ( y > 9 ? 55 : 48 ) );
                    // The key colour is written as a capital letter, so colour 0 is 'A' and 2 is
                    // 'C'.
                    buffer += "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt( Globals.keyDataList[ raum ][element].color );
                }
            }
        buffer += ";";
        for( first = true, raum = 0; raum < MAX_ROOMS; raum++ )
            if( Globals.trapdoorDataList[ raum ] != null ) {
                if(!first && !buffer.endsWith(";"))
                    buffer += ".";
                first = false;
                for( element = 0; element < MAX_TRAPDOORS && Globals.trapdoorDataList[ raum ][element] != null; element++ ) {
                    if( element > 0) buffer += ",";
                    buffer += (char)( raum + (raum > 9 ? 55 : 48 ) );
                    buffer += (char)( ( id = Globals.trapdoorDataList[ raum ][element].elementId ) + ( id > 9 ? 55 : 48 ) );
                    buffer += (char)( ( x = Globals.trapdoorDataList[ raum ][element].tileX ) + ( x > 9 ? 55 : 48 ) );
                    // tileY is written with 3 added, so tile row 4 becomes '7'.
                    buffer += (char)( ( y = Globals.trapdoorDataList[ raum ][element].tileY+3 ) + ( y > 9 ? 55 : 48 ) );
                    // 'B' marks a trapdoor that is on and 'A' one that is off.
                    buffer += (Globals.trapdoorDataList[ raum ][element].on ? "B" : "A");
                }
            }
        buffer += ";"; buffer += Globals.trapdoorSwitchText;
        buffer += ";";
        // Only players with lives left are written, and the loop stops at the first null slot or
        // at MAX_PLAYERS.
        for( element = 0; element < MAX_PLAYERS && Globals.playerDataList[ element ] != null; element++ )
            if( Globals.playerDataList[ element ].lifes > 0 ) {
                // The player's room uses actualRoom rather than roomNo, or nextRoom as a lowercase
                // letter while the map is showing.
                buffer += (Globals.showingMap ? "" + (char) (Globals.nextRoom + 97) : "" + (char) (Globals.actualRoom + (Globals.actualRoom > 9 ? 55 : 48)));
                buffer += (char)( ( id = Globals.playerDataList[element].elementId ) + ( id > 9 ? 55 : 48 ) );
                if( Globals.playerDataList[element].tileX > -1 ) {
                    // While the map is showing, tileX is written one higher than stored.
                    x = Globals.playerDataList[element].tileX + ( Globals.showingMap ? 1 : 0 );
                    buffer += (char) (x + (x > 9 ? 55 : 48));
                    y = Globals.playerDataList[element].tileY;
                    buffer += (char) (y + (y > 9 ? 55 : 48));
                }
                else {
                    String str = Globals.playerDataList[ element ].destXString;
                    int len = str.length();
                    buffer += str.substring(Math.max(0, len - 3));
                    str = Globals.playerDataList[ element ].destYString;
                    len = str.length();
                    buffer += str.substring(Math.max(0, len - 3));
                }
            }
        buffer += ";";
        // Enemy sections write only living enemies. Rooms are separated by '.' when raum is above
        // 0 and the buffer doesn't already end in ';'.
        for( raum = 0; raum < MAX_ROOMS; raum++ )
            if( Globals.frankDataList[ raum ] != null ) {
                if( raum > 0 && !buffer.endsWith(";"))
                    buffer += ".";
                for( element = 0; element < MAX_FRANKS; element++ ) {
                    // A comma goes before each living Frank after slot 0, and dead Franks are left
                    // out entirely.
                    if( element > 0 && Globals.frankDataList[raum][element] != null &&
                            Globals.frankDataList[raum][element].lifes > 0)
                        buffer += ",";
                    if( Globals.frankDataList[ raum ][element] != null && Globals.frankDataList[ raum ][element].lifes > 0) {
                        buffer += (char) (raum + (raum > 9 ? 55 : 48));
                        buffer += (char) ((id = Globals.frankDataList[raum][element].elementId) + (id > 9 ? 55 : 48));
                        if( Globals.frankDataList[ raum ][element].tileX > -1 ) {
                            x = Globals.frankDataList[ raum ][element].tileX;
                            y = Globals.frankDataList[ raum ][element].tileY;
                            buffer += (char) (x + (x > 9 ? 55 : 48));
                            buffer += (char) (y + (y > 9 ? 55 : 48));
                        }
                        else {
                            String str = Globals.frankDataList[ raum ][element].destXString;
                            int len = str.length();
                            buffer += str.substring(Math.max(0, len - 3));
                            str = Globals.frankDataList[ raum ][element].destYString;
                            len = str.length();
                            buffer += str.substring(Math.max(0, len - 3));
                            // When destXString has more than one character, an extra '1' or '0'
                            // records whether this Frank is active.
                            if (Globals.frankDataList[raum][element].destXString.length() > 1)
                                buffer += (Globals.frankDataList[raum][element].active ? '1' : '0');
                        }
                    }
                }
            }
        buffer += ";";
        for( raum = 0; raum < MAX_ROOMS; raum++ ) {
            if( Globals.mummyDataList[ raum ] != null ) {
                if( raum > 0 && !buffer.endsWith(";"))
                    buffer += ".";
                for( element = 0; element < MAX_MUMMYS; element++ ) {
                    if (element > 0 && Globals.mummyDataList[raum][element] != null &&
                            Globals.mummyDataList[raum][element].lifes > 0)
                        buffer += ",";
                    if ( Globals.mummyDataList[ raum ][element] != null && Globals.mummyDataList[ raum ][element].lifes > 0) {
                        buffer += (char) (raum + (raum > 9 ? 55 : 48));
                        buffer += (char) ((id = Globals.mummyDataList[raum][element].elementId) + (id > 9 ? 55 : 48));
                        if( Globals.mummyDataList[ raum ][element].tileX > -1 ) {
                            x = Globals.mummyDataList[ raum ][element].tileX;
                            buffer += (char) (x + (x > 9 ? 55 : 48));
                            y = Globals.mummyDataList[ raum ][element].tileY;
                            buffer += (char) (y + (y > 9 ? 55 : 48));
                        } else {
                            String str = Globals.mummyDataList[ raum ][element].destXString;
                            int len = str.length();
                            buffer += str.substring(Math.max(0, len - 3));
                            str = Globals.mummyDataList[ raum ][element].destYString;
                            len = str.length();
                            buffer += str.substring(Math.max(0, len - 3));
                            // Mummies follow the same rule as Franks and add the active flag after
                            // a destination longer than one character.
                            if (Globals.mummyDataList[raum][element].destXString.length() > 1)
                                buffer += (Globals.mummyDataList[raum][element].active ? '1' : '0');
                        }
                    }
                }
            }
        }
        buffer += ";";
        for( raum = 0; raum < MAX_ROOMS; raum++ )
            if( Globals.skullDataList[ raum ] != null ) {
                if( raum > 0 && !buffer.endsWith(";"))
                    buffer += ".";
                for( element = 0; element < MAX_SKULLS; element++ ) {
                    // Skulls have no lives check. Each non-null skull is written with its linked
                    // mummy id, its tile, and '1' if activated.
                    if( element > 0 && Globals.skullDataList[raum][element] != null)
                        buffer += ",";
                    if( Globals.skullDataList[ raum ][element] != null ) {
                        buffer += (char) (raum + (raum > 9 ? 55 : 48));
                        buffer += (char) ((id = Globals.skullDataList[raum][element].link2mummy) + (id > 9 ? 55 : 48));
                        x = Globals.skullDataList[ raum ][element].tileX;
                        buffer += (char) (x + (x > 9 ? 55 : 48));
                        y = Globals.skullDataList[ raum ][element].tileY;
                        buffer += (char) (y + (y > 9 ? 55 : 48));
                        buffer += (Globals.skullDataList[ raum ][element].activated ? '1' : '0');
                    }
                }
            }
        buffer += ";";

        for( raum = 0; raum < MAX_ROOMS; raum++ )
            if( Globals.knightDataList[ raum ] != null) {
                if( raum > 0 && !buffer.endsWith(";"))
                    buffer += ".";
                for( element = 0; element < MAX_KNIGHTS; element++ ) {
                    if( element > 0 && Globals.knightDataList[raum][element] != null &&
                            Globals.knightDataList[raum][element].lifes > 0 )
                        buffer += ",";

                    if( Globals.knightDataList[ raum ][element] != null && Globals.knightDataList[ raum ][element].lifes > 0) {
                        buffer += (char) (raum + (raum > 9 ? 55 : 48));
                        buffer += (char) ((id = Globals.knightDataList[raum][element].elementId) + (id > 9 ? 55 : 48));
                        if( Globals.knightDataList[ raum ][element].tileX > -1 ) {
                            x = Globals.knightDataList[ raum ][element].tileX;
                            buffer += (char) (x + (x > 9 ? 55 : 48));
                            y = Globals.knightDataList[ raum ][element].tileY;
                            buffer += (char) (y + (y > 9 ? 55 : 48));
                        } else {
                            String str = Globals.knightDataList[ raum ][element].destXString;
                            int len = str.length();
                            buffer += str.substring( Math.max( 0, len - 3 ) );
                            str = Globals.knightDataList[ raum ][element].destYString;
                            len = str.length();
                            buffer += str.substring( Math.max( 0, len - 3 ) );
                            // The knight adds the value of Globals.log2 on newDirection minus 4,
                            // appended as a decimal number.
                            buffer += Globals.log2(Globals.knightDataList[raum][element].newDirection) - 4;
                        }
                    }
                }
            }

        buffer += ";";
        for( raum = 0; raum < MAX_ROOMS; raum++ )
            if( Globals.dwarfDataList[ raum ] != null) {
                if( raum > 0 && !buffer.endsWith(";"))
                    buffer += ".";
                for( element = 0; element < MAX_DWARFS; element++ ) {
                    if( element > 0 && Globals.dwarfDataList[raum][element] != null &&
                            Globals.dwarfDataList[raum][element].lifes > 0 )
                        buffer += ",";

                    if( Globals.dwarfDataList[ raum ][element] != null && Globals.dwarfDataList[ raum ][element].lifes > 0) {
                        buffer += (char) (raum + (raum > 9 ? 55 : 48));
                        buffer += (char) ((id = Globals.dwarfDataList[raum][element].elementId) + (id > 9 ? 55 : 48));
                        if (Globals.dwarfDataList[raum][element].tileX > -1) {
                            x = Globals.dwarfDataList[raum][element].tileX;
                            buffer += (char) (x + (x > 9 ? 55 : 48));
                            y = Globals.dwarfDataList[raum][element].tileY;
                            buffer += (char) (y + (y > 9 ? 55 : 48));
                        } else {
                            String str = Globals.dwarfDataList[raum][element].destXString;
                            int len = str.length();
                            buffer += str.substring( Math.max( 0, len - 3 ) );
                            str = Globals.dwarfDataList[raum][element].destYString;
                            len = str.length();
                            // Dwarf entries, like ghost entries below, write no extra flag after
                            // the destination strings.
                            buffer += str.substring( Math.max( 0, len - 3 ) );
                        }
                    }
                }
            }

        buffer += ";";
        for( raum = 0; raum < MAX_ROOMS; raum++ )
            if( Globals.ghostDataList[ raum ] != null) {
                if( raum > 0 && !buffer.endsWith(";"))
                    buffer += ".";
                for( element = 0; element < MAX_GHOSTS; element++ ) {
                    if( element > 0 && Globals.ghostDataList[raum][element] != null &&
                            Globals.ghostDataList[raum][element].lifes > 0 )
                        buffer += ",";

                    if( Globals.ghostDataList[ raum ][element] != null && Globals.ghostDataList[ raum ][element].lifes > 0) {
                        buffer += (char) (raum + (raum > 9 ? 55 : 48));
                        buffer += (char) ((id = Globals.ghostDataList[raum][element].elementId) + (id > 9 ? 55 : 48));
                        if (Globals.ghostDataList[raum][element].tileX > -1) {
                            x = Globals.ghostDataList[raum][element].tileX;
                            buffer += (char) (x + (x > 9 ? 55 : 48));
                            y = Globals.ghostDataList[raum][element].tileY;
                            buffer += (char) (y + (y > 9 ? 55 : 48));
                        } else {
                            String str = Globals.ghostDataList[raum][element].destXString;
                            int len = str.length();
                            buffer += str.substring( Math.max( 0, len - 3 ) );
                            str = Globals.ghostDataList[raum][element].destYString;
                            len = str.length();
                            buffer += str.substring( Math.max( 0, len - 3 ) );
                        }
                    }
                }
            }
        // specialText is copied as it is. The map section then scans mapText for '.' and, for each
        // entry, writes '1' or '0' for map[raum].visited followed by the ten characters before the
        // dot and the dot itself.
        buffer += ";"; buffer += Globals.specialText;
        buffer += ";";

        // die Levelkarte:
        for( lastIndex = 0, raum = 0; (index1 = Globals.mapText.indexOf( ".", lastIndex )) > -1; lastIndex = index1 + 1 )
            buffer += ( Globals.map[ raum++ ].visited ? "1" : "0" ) + Globals.mapText.substring( index1 - 10, index1 + 1 );
        // The last entry ends at ';' instead of '.', so it takes the ten characters before that
        // ';' and everything after it, together with the visited flag of the next map slot.
        index1 = Globals.mapText.indexOf( ";", lastIndex );
        buffer += ( Globals.map[ raum ].visited ? "1" : "0" ) + Globals.mapText.substring( index1 - 10 );

        // letzte Schritte: Preferences updaten
        SharedPreferences settings = getSharedPreferences(Globals.GAME_PREFERENCES, MODE_PRIVATE);
        // apply() queues the write and returns at once, so onPause doesn't wait for the disk.
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putString( "savedLevel", buffer );
        prefEditor.apply();

        // userBackButton is cleared after each completed save.
        Globals.userBackButton = false;
    } // levelSave()

    /**
     * Removes the stored save, clears the saved and paused flags, and sets noLevelSave so the next
     * levelSave returns without writing.
     */
    public void deleteSavedLevel() {
        SharedPreferences settings = getSharedPreferences(Globals.GAME_PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.remove("savedLevel");
        prefEditor.apply();
        Globals.savedGame = false;
        Globals.gameBreak = false;
        Globals.noLevelSave = true;
    }
} //** GameActivity **
