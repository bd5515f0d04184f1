/*
 * Parses a level scheme string into per-room item records held in Globals, and later turns one
 * room's records into game objects. buildLevel reads the scheme one character at a time. ';' moves
 * to the next section, whose number picks the item type. '.' and ',' split items, and each letter
 * or digit is one field of the current item. The item is stored in the matching Globals array
 * under its room number, while a re-serialized copy of the section grows in the matching Globals
 * text field. createItems then reads those arrays for Globals.roomNo, rebuilds the 24 by 32
 * collision map from pipes, ladders, platforms and doors, and hands each item to a GameView create
 * method. buildLevel has to run first because createItems only reads what it stored, and inside
 * createItems the collision map must be filled before the platform-end passes and the beamer
 * placement read it.
 */
package de.dravilia.horrorvaults;

import android.util.Log;

import de.dravilia.horrorvaults.items.BackgroundData;
import de.dravilia.horrorvaults.items.BarrierData;
import de.dravilia.horrorvaults.items.Beamer;
import de.dravilia.horrorvaults.items.BeamerData;
import de.dravilia.horrorvaults.items.BeamerplatformData;
import de.dravilia.horrorvaults.items.CannonBallData;
import de.dravilia.horrorvaults.items.CannonData;
import de.dravilia.horrorvaults.items.CannonSwitchData;
import de.dravilia.horrorvaults.items.DoorButtonData;
import de.dravilia.horrorvaults.items.DoorData;
import de.dravilia.horrorvaults.items.DwarfData;
import de.dravilia.horrorvaults.items.ElectroData;
import de.dravilia.horrorvaults.items.ElectroSwitchData;
import de.dravilia.horrorvaults.items.FrankData;
import de.dravilia.horrorvaults.items.GhostData;
import de.dravilia.horrorvaults.items.KeyData;
import de.dravilia.horrorvaults.items.KeyHoleData;
import de.dravilia.horrorvaults.items.KnightData;
import de.dravilia.horrorvaults.items.LadderData;
import de.dravilia.horrorvaults.items.MummyData;
import de.dravilia.horrorvaults.items.PipeData;
import de.dravilia.horrorvaults.items.PlatformData;
import de.dravilia.horrorvaults.items.PlayerData;
import de.dravilia.horrorvaults.items.SkullData;
import de.dravilia.horrorvaults.items.SpecialData;
import de.dravilia.horrorvaults.items.TimerData;
import de.dravilia.horrorvaults.items.TrapdoorData;
import de.dravilia.horrorvaults.items.TrapdoorSwitchData;
import de.dravilia.horrorvaults.items.TreadmillData;
import de.dravilia.horrorvaults.items.TreadmillSwitchData;

/**
 * Has no instance state of its own. buildLevel is static and writes Globals. createItems is an
 * instance method that works only on Globals, Beamer.anz and its GameView argument, so every Level
 * instance behaves the same.
 */
public class Level implements C {

  /**
   * Tag for the Log.e message that each parse error writes just before buildLevel returns -1.
   */
  private final static String TAG = "horrorvaults";

  /**
   * Fills the Globals item arrays and section texts from level1Scheme and returns 0. It returns -1
   * after logging when the section number or the field position of a character has no case. The
   * prefix up to the first ';' is kept verbatim; after it, each ';' opens the next section. Most
   * items begin with their room number as field 0, ',' starts another item in the same room group,
   * and '.' starts a new group. When save is false, monster entries are preset inactive with
   * newDirection 1 and skulls skip the mummy lookup; Globals.savedGame separately governs start
   * positions and door states.
   */
  static int buildLevel(GameActivity gameActivity, String level1Scheme, boolean save) {
    // zaehler is the read position and zahl the section number. raum is the field index inside the
    // current item and rNo the item index inside the current room group. raumWechsel2 is the room
    // of the current item; in the background section it is the next free background slot.
    // raumWechsel1 is the map entry index, and temp_rNo collects the digits of a map door mask.
    int temp_rNo = 0, i, zahl = 0, raum = 0, rNo = 0, raumWechsel1 = 0, raumWechsel2 = 0, zaehler = 0;
    // Collect the three characters of each half of a monster's or the player's explicit position,
    // so both halves can be parsed as hexadecimal once all six are read.
    String temp_sX = "", temp_sY = "";
    // True after ';' or '.' and false after ','. For most item types it decides whether field 0
    // allocates a fresh array for the room.
    boolean first;
    // Separator written into the rebuilt section text before an item: ',' when it stays in the
    // previous item's room, '.' when the room changed.
    char endzeichen;
    /* initialize text holder variables */
    Globals.platformText = "";
    // Every section text has to start empty, because the first item of a section is recognized by
    // an empty text, which suppresses its leading separator.
    Globals.pipeText = "";
    Globals.ladderText = "";
    Globals.doorText = "";
    Globals.doorButtonText = "";
    Globals.keyText = "";
    Globals.keyHoleText = "";
    Globals.treadmillText = "";
    Globals.treadmillSwitchText = "";
    Globals.barrierText = "";
    Globals.timerText = "";
    Globals.electroText = "";
    Globals.electroSwitchText = "";
    Globals.trapdoorText = "";
    Globals.trapdoorSwitchText = "";
    Globals.cannonText = "";
    Globals.cannonSwitchText = "";
    Globals.beamerplatformText = "";
    Globals.beamerText = "";
    Globals.playerText = "";
    Globals.frankText = "";
    Globals.mummyText = "";
    Globals.skullText = "";
    Globals.dwarfText = "";
    Globals.knightText = "";
    Globals.ghostText = "";
    Globals.specialText = "";
    // mapText must be non-empty by the end of the loop, since its last character is then cut off
    // and replaced by ';'.
    Globals.mapText = "";
    // The first room group of the first section allocates its arrays like any group after a ';'.
    first = true;
    // Skips the prefix up to and including the first ';'. For a scheme starting "7;" the prefix is
    // "7;" and parsing resumes at index 2. With no ';' at all, indexOf gives -1, the prefix is
    // empty and parsing starts at index 0.
    zaehler = level1Scheme.indexOf(";", zaehler)+1;
    // The background section later appends each background character followed by '.' to this
    // prefix text.
    Globals.levelNoAndBackgroundText = level1Scheme.substring(0, zaehler);
    int laenge = level1Scheme.length();
    // Each pass either consumes a separator or an ignored character and continues, or stores one
    // field and falls through to the shared increments at the bottom of the loop.
    while (zaehler < laenge) {
      char ch = level1Scheme.charAt(zaehler);
      if (ch=='#') {        // comment line
        // Returns the index of the line break, or the scheme's end. The increment below steps past
        // it.
        zaehler = noComments(level1Scheme, zaehler);
        zaehler++;
        // A comment also ends the item in progress, so the next field character is read as field 0
        // of a new item.
        raum = 0;
        continue;
      }
      // decode the scheme character into its numeric value
      int wert;
      // Digits give 0 to 9, and uppercase letters continue from there: 'A' is 10, 'F' is 15 and
      // 'Z' is 35.
      if (ch >= 'a' && ch <= 'z')
        wert = 97 - ch - 1;
      else if (ch >= 'A' && ch <= 'Z')
        wert = ch + 10 - 65;
      else if (ch >= '0' && ch <= '9')
        wert = ch - 48;
      else {
        // Punctuation steers the parser and is never stored as a field. The three separators reset
        // raum so that the next field character is field 0.
        switch (ch) {
          case ';':
            // Next section: item and map entry counting restart, and the first group allocates new
            // arrays. raumWechsel2 is not reset here; the next section's first item overwrites it.
            zahl++;
            zaehler++;
            rNo = raum = 0;
            raumWechsel1 = 0;
            first = true;
            continue;
          case ',':
            // Another item in the same room group: rNo advances, so the item lands in the next
            // slot of the array the group already allocated.
            rNo++;
            zaehler++;
            raum = 0;
            first = false;
            continue;
          case '.':
            // New room group: rNo restarts at 0 and first is set, so the group gets an array of
            // its own. In the map section, the '.' also moves on to the next map entry.
            rNo = 0;
            zaehler++;
            raum = 0;
            raumWechsel1++;
            first = true;
            continue;
          default:
            // Line breaks, spaces and other characters are skipped without changing raum, so the
            // fields of one item may be spread over several lines.
            zaehler++;
            continue;
        }
      }
      // zahl is the section number. It fixes the item type: the element ids of C (iBACKGROUND to
      // iSPECIAL) in their order, then 28 for the map.
      switch (zahl) {
        case iBACKGROUND:
          switch (raum) {
            case 0:
              // Background entries have a single field and fill backgroundDataList in order, so
              // the k-th entry becomes the background of room k, which createItems reads by room
              // number.
              Globals.backgroundDataList[raumWechsel2] = new BackgroundData();
              Globals.backgroundDataList[raumWechsel2++].id = wert;
              // A char plus "." concatenates as text, so the character C adds "C." to the prefix
              // string.
              Globals.levelNoAndBackgroundText += ch + ".";
              // The loop's raum++ follows this, so a second character before a separator arrives
              // with raum 1 and reaches the error branch.
              raum = 0;
              break;
            default:
              Log.e (TAG, gameActivity.getResources().getString(R.string.BACKGROUNDError));
              return -1;
          }
          break;

        case iPIPE:
          switch (raum) {
            case 0:
              // Compares the previous item's room with this one before raumWechsel2 is
              // overwritten. Pipes in rooms 3, 3 and 5 get no separator, then ',' and then '.' in
              // front of their room characters; the very first pipe gets none because the text is
              // still empty.
              endzeichen = (raumWechsel2 == wert || Globals.pipeText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              // Only the first item of a group allocates, and later items after ',' reuse the
              // array. A second '.'-group naming the same room allocates again, and the earlier
              // items of that room are no longer referenced.
              if (first) {
                Globals.pipeDataList[raumWechsel2] = new PipeData[MAX_PIPES];
              }
              // rNo is the slot, so a group with more items than MAX_PIPES throws
              // ArrayIndexOutOfBoundsException. Every later section has the same limit with its
              // own constant.
              Globals.pipeDataList[raumWechsel2][rNo] = new PipeData();
              Globals.pipeDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.pipeDataList[raumWechsel2][rNo].status = true;
              if (Globals.pipeText.length() != 0) Globals.pipeText += endzeichen;
              Globals.pipeText += ch;
              break;

            case 1:
              // The fields after the room are tileX, tileY, and then the pipe height in tiles,
              // which createItems uses to mark that many rows of the collision map.
              Globals.pipeDataList[raumWechsel2][rNo].tileX = wert;
              Globals.pipeText += ch;
              break;

            case 2:
              Globals.pipeDataList[raumWechsel2][rNo].tileY = wert;
              Globals.pipeText += ch;
              break;

            case 3:
              Globals.pipeDataList[raumWechsel2][rNo].pipeHeight = wert;
              Globals.pipeText += ch;
              // The loop's raum++ still follows this reset, so the item has to end with a
              // separator, which sets raum back to 0.
              raum = 0;
              break;

            default:
              Log.e (TAG, gameActivity.getResources().getString(R.string.PIPEError));
              return -1;
          }
          break;

        case iLADDER:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.ladderText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.ladderDataList[raumWechsel2] = new LadderData[MAX_LADDERS];
              }
              // Same room-group pattern as pipes: slot rNo in the room's array, roomNo and status
              // set before the position fields arrive.
              Globals.ladderDataList[raumWechsel2][rNo] = new LadderData();
              Globals.ladderDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.ladderDataList[raumWechsel2][rNo].status = true;
              if (Globals.ladderText.length() != 0) Globals.ladderText += endzeichen;
              Globals.ladderText += ch;
              break;

            case 1:
              Globals.ladderDataList[raumWechsel2][rNo].tileX = wert;
              Globals.ladderText += ch;
              break;

            case 2:
              Globals.ladderDataList[raumWechsel2][rNo].tileY = wert;
              Globals.ladderText += ch;
              break;

            case 3:
              // ladderHeight counts rows; createItems marks each of them in two adjacent columns.
              Globals.ladderDataList[raumWechsel2][rNo].ladderHeight = wert;
              Globals.ladderText += ch;
              raum = 0;
              break;

            default:
              Log.e (TAG, gameActivity.getResources().getString(R.string.LADDERError));
              return -1;
          }
          break;

        case iGROUND:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.platformText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first)
                Globals.platformDataList[raumWechsel2] = new PlatformData[MAX_PLATFORMS];
              // Platforms follow the same pattern, with the width as the last field instead of a
              // height.
              Globals.platformDataList[raumWechsel2][rNo] = new PlatformData();
              Globals.platformDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.platformDataList[raumWechsel2][rNo].status = true;
              if (Globals.platformText.length() != 0) Globals.platformText += endzeichen;
              Globals.platformText += ch;
              break;

            case 1:
              Globals.platformDataList[raumWechsel2][rNo].tileX = wert;
              Globals.platformText += ch;
              break;

            case 2:
              Globals.platformDataList[raumWechsel2][rNo].tileY = wert;
              Globals.platformText += ch;
              break;

            case 3:
              // tileWidth counts columns starting at tileX: a width of 5 at tileX 2 covers columns
              // 2 to 6 in createItems.
              Globals.platformDataList[raumWechsel2][rNo].tileWidth = wert;
              Globals.platformText += ch;
              raum = 0;
              break;

            default:
              Log.e (TAG, gameActivity.getResources().getString(R.string.GROUNDError));
              return -1;
          }
          break;

        case iTREADMILL:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.treadmillText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.treadmillDataList[raumWechsel2] = new TreadmillData[MAX_TREADMILLS];
              }
              // Treadmills carry an elementId before their position, so switches can find them.
              Globals.treadmillDataList[raumWechsel2][rNo] = new TreadmillData();
              Globals.treadmillDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.treadmillDataList[raumWechsel2][rNo].status = true;
              if (Globals.treadmillText.length() != 0) Globals.treadmillText += endzeichen;
              Globals.treadmillText += ch;
              break;

            case 1:
              // This elementId is the value that a treadmill switch's link2treadmill is compared
              // with.
              Globals.treadmillDataList[raumWechsel2][rNo].elementId = wert;
              Globals.treadmillText += ch;
              break;

            case 2:
              Globals.treadmillDataList[raumWechsel2][rNo].tileX = wert;
              Globals.treadmillText += ch;
              break;

            case 3:
              Globals.treadmillDataList[raumWechsel2][rNo].tileY = wert;
              Globals.treadmillText += ch;
              break;

            case 4:
              // direction is stored one lower than the digit: '0' gives -1, '1' gives 0 and '2'
              // gives 1.
              Globals.treadmillDataList[raumWechsel2][rNo].direction = wert - 1;
              Globals.treadmillText += ch;
              raum = 0;
              break;

            default:
              Log.e (TAG, gameActivity.getResources().getString(R.string.TREADMILLError));
              return -1;
          }
          break;

        case iTREADMILL_SWITCH:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.treadmillSwitchText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.treadmillSwitchDataList[raumWechsel2] = new TreadmillSwitchData[MAX_TREADMILL_SWITCHES];
              }
              Globals.treadmillSwitchDataList[raumWechsel2][rNo] = new TreadmillSwitchData();
              Globals.treadmillSwitchDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.treadmillSwitchDataList[raumWechsel2][rNo].status = true;
              // Switches start inactive; only their direction is copied from the linked treadmill
              // once the position is read.
              Globals.treadmillSwitchDataList[raumWechsel2][rNo].active = false;
              if (Globals.treadmillSwitchText.length() != 0) Globals.treadmillSwitchText += endzeichen;
              Globals.treadmillSwitchText += ch;
              break;

            case 1:
              // The field after the room names the treadmill elementId this switch belongs to.
              Globals.treadmillSwitchDataList[raumWechsel2][rNo].link2treadmill = wert;
              Globals.treadmillSwitchText += ch;
              break;

            case 2:
              Globals.treadmillSwitchDataList[raumWechsel2][rNo].tileX = wert;
              Globals.treadmillSwitchText += ch;
              break;

            case 3:
              Globals.treadmillSwitchDataList[raumWechsel2][rNo].tileY = wert;
              Globals.treadmillSwitchText += ch;
              // the field counter doubles as loop index here
              for (raum = 0; raum < Globals.treadmillDataList[raumWechsel2].length; raum++) {
                // Copies the direction of the first treadmill in the same room whose elementId
                // matches the link, so the switch starts with that treadmill's direction. The
                // room's treadmill array must already exist, otherwise reading its length throws
                // NullPointerException. Afterwards raum holds the loop index, so the item still
                // has to end with a separator.
                if (Globals.treadmillDataList[raumWechsel2][raum] != null
                        && Globals.treadmillSwitchDataList[raumWechsel2][rNo].link2treadmill == Globals.treadmillDataList[raumWechsel2][raum].elementId) {
                  Globals.treadmillSwitchDataList[raumWechsel2][rNo].direction = Globals.treadmillDataList[raumWechsel2][raum].direction;
                  break;
                }
              }
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.TREADMILL_SWITCHError));
              return -1;
          }
          break;

          case iTIME_BARRIER:
            switch (raum) {
              case 0:
                endzeichen = (raumWechsel2 == wert || Globals.barrierText.length() == 0) ? ',' : '.';
                raumWechsel2 = wert;
                if (first) {
                  Globals.barrierDataList[raumWechsel2] = new BarrierData[MAX_TIME_BARRIERS];
                }
                // Barriers are built like the other room items, but they start active before any
                // field is read.
                Globals.barrierDataList[raumWechsel2][rNo] = new BarrierData();
                Globals.barrierDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
                Globals.barrierDataList[raumWechsel2][rNo].status = true;
                Globals.barrierDataList[raumWechsel2][rNo].active = true; // default

                if (Globals.barrierText.length() != 0) Globals.barrierText += endzeichen;
                Globals.barrierText += ch;
                break;

              case 1:
                // Fields: elementId, then tileX and tileY.
                Globals.barrierDataList[raumWechsel2][rNo].elementId = wert;
                Globals.barrierText += ch;
                break;

              case 2:
                Globals.barrierDataList[raumWechsel2][rNo].tileX = wert;
                Globals.barrierText += ch;
                break;

              case 3:
                Globals.barrierDataList[raumWechsel2][rNo].tileY = wert;
                Globals.barrierText += ch;
                raum = 0;
                break;

              default:
                Log.e(TAG, gameActivity.getResources().getString(R.string.TIME_BARRIERError));
                return -1;
            }
            break;

        case iTIME_BARRIER_SWITCH:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.timerText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.timerDataList[raumWechsel2] = new TimerData[MAX_TIME_BARRIER_SWITCHES];
              }
              // Timers follow the same room-group pattern as barriers.
              Globals.timerDataList[raumWechsel2][rNo] = new TimerData();
              Globals.timerDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.timerDataList[raumWechsel2][rNo].status = true;
              if (Globals.timerText.length() != 0) Globals.timerText += endzeichen;
              Globals.timerText += ch;
              break;

            case 1:
              // Fields: the barrier link, then the tile position. Unlike most sections raum is not
              // reset after the last field; the following separator does that.
              Globals.timerDataList[raumWechsel2][rNo].link2Barrier = wert;
              Globals.timerText += ch;
              break;

            case 2:
              Globals.timerDataList[raumWechsel2][rNo].tileX = wert;
              Globals.timerText += ch;
              break;

            case 3:
              Globals.timerDataList[raumWechsel2][rNo].tileY = wert;
              Globals.timerText += ch;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.TIME_BARRIER_SWITCHError));
              return -1;
          }
          break;

        case iELECTRICITY:                                                                             // ******************** Elektroblitz ********************
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.electroText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.electroDataList[raumWechsel2] = new ElectroData[MAX_ELECTRICITIES];
              }
              // Electricity fields carry elementId, position and an on flag.
              Globals.electroDataList[raumWechsel2][rNo] = new ElectroData();
              Globals.electroDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.electroDataList[raumWechsel2][rNo].status = true;
              if (Globals.electroText.length() != 0) Globals.electroText += endzeichen;
              Globals.electroText += ch;
              break;

            case 1:
              // This elementId is what electricity switches list in link2Electro.
              Globals.electroDataList[raumWechsel2][rNo].elementId = wert;
              Globals.electroText += ch;
              break;

            case 2:
              Globals.electroDataList[raumWechsel2][rNo].tileX = wert;
              Globals.electroText += ch;
              break;

            case 3:
              Globals.electroDataList[raumWechsel2][rNo].tileY = wert;
              Globals.electroText += ch;
              break;

            case 4:
              // Digit 1 makes the field both active and on; any other value, for example '0' or
              // 'A', leaves both false.
              Globals.electroDataList[raumWechsel2][rNo].active =
                      Globals.electroDataList[raumWechsel2][rNo].on = (wert == 1);
              Globals.electroText += ch;
              raum = 0;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.ELECTRICITYError));
              return -1;
          }
          break;

        case iELECTRICITY_SWITCH:                                                                             // ******************** Blitz Switch ********************
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.electroSwitchText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.electroSwitchDataList[raumWechsel2] = new ElectroSwitchData[MAX_ELECTRICITY_SWITCHES];
              }
              // Switches start active; field 6, when present, overrides this.
              Globals.electroSwitchDataList[raumWechsel2][rNo] = new ElectroSwitchData();
              Globals.electroSwitchDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.electroSwitchDataList[raumWechsel2][rNo].status = true;
              if (Globals.electroSwitchText.length() != 0) Globals.electroSwitchText += endzeichen;
              Globals.electroSwitchText += ch;
              Globals.electroSwitchDataList[raumWechsel2][rNo].active = true;
              break;

            case 1:
              // Three link fields follow, each holding an electricity elementId, so link2Electro
              // needs at least three slots.
              Globals.electroSwitchDataList[raumWechsel2][rNo].link2Electro[0] = wert;
              Globals.electroSwitchText += ch;
              break;

            case 2:
              Globals.electroSwitchDataList[raumWechsel2][rNo].link2Electro[1] = wert;
              Globals.electroSwitchText += ch;
              break;

            case 3:
              Globals.electroSwitchDataList[raumWechsel2][rNo].link2Electro[2] = wert;
              Globals.electroSwitchText += ch;
              break;

            case 4:
              Globals.electroSwitchDataList[raumWechsel2][rNo].tileX = wert;
              Globals.electroSwitchText += ch;
              break;

            case 5:
              Globals.electroSwitchDataList[raumWechsel2][rNo].tileY = wert;
              Globals.electroSwitchText += ch;
              break;

            case 6:

              Globals.electroSwitchDataList[raumWechsel2][rNo].active = (wert == 1);
              // The text receives a normalized '1' or '0' instead of the raw character, so any
              // value other than 1 is written back as '0'.
              Globals.electroSwitchText += Globals.electroSwitchDataList[raumWechsel2][rNo].active ? "1" : "0";
              raum = 0;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.ELECTRICITY_SWITCHError));
              return -1;
          }
          break;

        case iCANNON:                                                                                // ******************** Kanone ********************
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.cannonText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.cannonDataList[raumWechsel2] = new CannonData[MAX_CANNONS];
                // A cannon and its ball are allocated and filled in parallel at the same room and
                // slot, so the ball at cannonBallDataList[r][n] belongs to the cannon at
                // cannonDataList[r][n].
                Globals.cannonBallDataList[raumWechsel2] = new CannonBallData[MAX_CANNONS];
              }
              Globals.cannonDataList[raumWechsel2][rNo] = new CannonData();
              Globals.cannonBallDataList[raumWechsel2][rNo] = new CannonBallData();
              Globals.cannonBallDataList[raumWechsel2][rNo].roomNo =
                      Globals.cannonDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.cannonBallDataList[raumWechsel2][rNo].status =
                      Globals.cannonDataList[raumWechsel2][rNo].status = true;
              Globals.cannonBallDataList[raumWechsel2][rNo].destX =
                      Globals.cannonDataList[raumWechsel2][rNo].destX = -1;
              Globals.cannonBallDataList[raumWechsel2][rNo].destY =
                      Globals.cannonDataList[raumWechsel2][rNo].destY = -1;
              // The target strings start empty so that fields 3 to 8 can append their raw
              // characters.
              Globals.cannonDataList[raumWechsel2][rNo].destXString = "";
              Globals.cannonDataList[raumWechsel2][rNo].destYString = "";
              if (Globals.cannonText.length() != 0) Globals.cannonText += endzeichen;
              Globals.cannonText += ch;
              break;

            case 1:
              Globals.cannonBallDataList[raumWechsel2][rNo].elementId = wert;
              Globals.cannonDataList[raumWechsel2][rNo].elementId = wert;
              Globals.cannonText += ch;
              break;

            case 2:
              Globals.cannonBallDataList[raumWechsel2][rNo].orientation = wert;
              Globals.cannonDataList[raumWechsel2][rNo].orientation = wert;
              Globals.cannonBallDataList[raumWechsel2][rNo].direction =
                      Globals.cannonDataList[raumWechsel2][rNo].direction = (wert != 0) ? 1 : -1;
              Globals.cannonText += ch;
              break;

            case 3:
              Globals.cannonBallDataList[raumWechsel2][rNo].tileX = wert;
              Globals.cannonDataList[raumWechsel2][rNo].tileX = wert;
              Globals.cannonText += ch;
              // Fields 3 to 5 double as the target x: their raw characters are collected in
              // destXString, while fields 3 and 4 also act as tile coordinates.
              Globals.cannonDataList[raumWechsel2][rNo].destXString += ch;
              break;

            case 4:
              Globals.cannonBallDataList[raumWechsel2][rNo].tileY = wert;
              Globals.cannonDataList[raumWechsel2][rNo].tileY = wert;
              Globals.cannonDataList[raumWechsel2][rNo].destXString += ch;
              Globals.cannonText += ch;
              break;

            case 5:
              Globals.cannonDataList[raumWechsel2][rNo].destXString += ch;
              Globals.cannonText += ch;
              // A sixth field turns the three collected characters into a hexadecimal destX, so
              // "12C" gives 300, and clears the tile position to -1. Characters outside 0-9 and
              // A-F make parseInt throw NumberFormatException, which this method does not catch.
              Globals.cannonDataList[raumWechsel2][rNo].destX =
                      Globals.cannonBallDataList[raumWechsel2][rNo].destX =
                      Integer.parseInt(Globals.cannonDataList[raumWechsel2][rNo].destXString, 16);
              Globals.cannonDataList[raumWechsel2][rNo].tileX =
                      Globals.cannonBallDataList[raumWechsel2][rNo].tileX = -1;
              Globals.cannonDataList[raumWechsel2][rNo].tileY =
                      Globals.cannonBallDataList[raumWechsel2][rNo].tileY = -1;
              break;

            case 6:
              // Fields 6 to 8 build destY in the same way; "0C8" gives 200 at field 8.
              Globals.cannonDataList[raumWechsel2][rNo].destYString += ch;
              Globals.cannonText += ch;
              break;

            case 7:
              Globals.cannonDataList[raumWechsel2][rNo].destYString += ch;
              Globals.cannonText += ch;
              break;

            case 8:
              Globals.cannonDataList[raumWechsel2][rNo].destYString += ch;
              Globals.cannonText += ch;
              Globals.cannonDataList[raumWechsel2][rNo].destY =
                      Globals.cannonBallDataList[raumWechsel2][rNo].destY =
                      Integer.parseInt(Globals.cannonDataList[raumWechsel2][rNo].destYString, 16);
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.CANNONError));
              return -1;
          }
          break;

        case iCANNON_SWITCH:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.cannonSwitchText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first)
                Globals.cannonSwitchDataList[raumWechsel2] = new CannonSwitchData[MAX_CANNON_SWITCHES];
              // Cannon switches follow the same room-group pattern.
              Globals.cannonSwitchDataList[raumWechsel2][rNo] = new CannonSwitchData();
              Globals.cannonSwitchDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.cannonSwitchDataList[raumWechsel2][rNo].status = true;
              if (Globals.cannonSwitchText.length() != 0) Globals.cannonSwitchText += endzeichen;
              Globals.cannonSwitchText += ch;
              break;

            case 1:
              // Fields: the switch's elementId, link2cannon with a cannon elementId, then tileX
              // and tileY.
              Globals.cannonSwitchDataList[raumWechsel2][rNo].elementId = wert;
              Globals.cannonSwitchText += ch;
              break;

            case 2:
              Globals.cannonSwitchDataList[raumWechsel2][rNo].link2cannon = wert;
              Globals.cannonSwitchText += ch;
              break;

            case 3:
              Globals.cannonSwitchDataList[raumWechsel2][rNo].tileX = wert;
              Globals.cannonSwitchText += ch;
              break;

            case 4:
              Globals.cannonSwitchDataList[raumWechsel2][rNo].tileY = wert;
              Globals.cannonSwitchText += ch;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.CANNON_SWITCHError));
              return -1;
          }
          break;

        case iTELEPORTER:                                                                              // ******************** Teleport ********************
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.beamerplatformText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.beamerplatformDataList[raumWechsel2] = new BeamerplatformData[MAX_TELEPORTERS];
              }
              // Teleporter platforms use the beamerplatform arrays.
              Globals.beamerplatformDataList[raumWechsel2][rNo] = new BeamerplatformData();
              Globals.beamerplatformDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.beamerplatformDataList[raumWechsel2][rNo].status = true;
              if (Globals.beamerplatformText.length() != 0) Globals.beamerplatformText += endzeichen;
              Globals.beamerplatformText += ch;
              break;

            case 1:
              Globals.beamerplatformDataList[raumWechsel2][rNo].status = true;
              // Fields: elementId, then tileX and tileY. createItems counts the platforms with
              // status set into Beamer.anz.
              Globals.beamerplatformDataList[raumWechsel2][rNo].elementId = wert;
              Globals.beamerplatformText += ch;
              break;

            case 2:
              Globals.beamerplatformDataList[raumWechsel2][rNo].tileX = wert;
              Globals.beamerplatformText += ch;
              break;

            case 3:
              Globals.beamerplatformDataList[raumWechsel2][rNo].tileY = wert;
              Globals.beamerplatformText += ch;
              raum = 0;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.TELEPORTERError));
              return -1;
          }
          break;

        case iTELEPORTER_SWITCH:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.beamerText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.beamerDataList[raumWechsel2] = new BeamerData[MAX_TELEPORTER_SWITCHES];
              }
              // Teleporter switches use the beamer arrays.
              Globals.beamerDataList[raumWechsel2][rNo] = new BeamerData();
              Globals.beamerDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.beamerDataList[raumWechsel2][rNo].status = true;
              if (Globals.beamerText.length() != 0) Globals.beamerText += endzeichen;
              Globals.beamerText += ch;
              break;

            case 1:
              // The beamer's elementId is its slot in the room group rather than a scheme field;
              // the character itself becomes colorIndex.
              Globals.beamerDataList[raumWechsel2][rNo].elementId = rNo;
              Globals.beamerDataList[raumWechsel2][rNo].colorIndex = wert;
              Globals.beamerText += ch;
              break;

            case 2:
              Globals.beamerDataList[raumWechsel2][rNo].tileX = wert;
              Globals.beamerText += ch;
              break;

            case 3:
              Globals.beamerDataList[raumWechsel2][rNo].tileY = wert;
              Globals.beamerText += ch;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.TELEPORTER_SWITCHError));
              return -1;
          }
          break;

        case iDOOR:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.doorText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.doorDataList[raumWechsel2] = new DoorData[MAX_DOORS];
              }
              // Doors carry seven fields, the most of the simple room items.
              Globals.doorDataList[raumWechsel2][rNo] = new DoorData();
              Globals.doorDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              // A fresh game starts every door closed. For a saved game, the open flags are set
              // after the loop from Globals.openDoorList, keyed by elementId.
              if (!Globals.savedGame)
                Globals.doorDataList[raumWechsel2][rNo].open = false;
              Globals.doorDataList[raumWechsel2][rNo].status = true;
              if (Globals.doorText.length() != 0) Globals.doorText += endzeichen;
              Globals.doorText += ch;
              break;

            case 1:
              Globals.doorDataList[raumWechsel2][rNo].elementId = wert;
              Globals.doorText += ch;
              break;

            case 2:
              // Fields 2 and 3 store the linked room number and the linked door number.
              Globals.doorDataList[raumWechsel2][rNo].link2room = wert;
              Globals.doorText += ch;
              break;

            case 3:
              Globals.doorDataList[raumWechsel2][rNo].link2door = wert;
              Globals.doorText += ch;
              break;

            case 4:
              Globals.doorDataList[raumWechsel2][rNo].tileX = wert;
              Globals.doorText += ch;
              break;

            case 5:
              Globals.doorDataList[raumWechsel2][rNo].tileY = wert;
              Globals.doorText += ch;
              break;

            case 6:
              // doorType is the last field and is passed unchanged to createDoor.
              Globals.doorDataList[raumWechsel2][rNo].doorType = wert;
              Globals.doorText += ch;
              raum = 0;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.DOORError));
              return -1;
          }
          break;

        case iDOOR_SWITCH:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.doorButtonText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.doorButtonDataList[raumWechsel2] = new DoorButtonData[MAX_DOOR_SWITCHS];
              }
              // Door buttons follow the same room-group pattern as doors.
              Globals.doorButtonDataList[raumWechsel2][rNo] = new DoorButtonData();
              Globals.doorButtonDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.doorButtonDataList[raumWechsel2][rNo].status = true;
              if (Globals.doorButtonText.length() != 0) Globals.doorButtonText += endzeichen;
              Globals.doorButtonText += ch;
              break;

            case 1:
              // Field 1 holds the door link, followed by the tile position.
              Globals.doorButtonDataList[raumWechsel2][rNo].link2door = wert;
              Globals.doorButtonText += ch;
              break;

            case 2:
              Globals.doorButtonDataList[raumWechsel2][rNo].tileX = wert;
              Globals.doorButtonText += ch;
              break;

            case 3:
              Globals.doorButtonDataList[raumWechsel2][rNo].tileY = wert;
              Globals.doorButtonText += ch;
              break;

            case 4:
              // The fifth field is only copied into the text; no data field receives it.
              Globals.doorButtonText += ch;
              raum = 0;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.DOOR_SWITCHError));
              return -1;
          }
          break;

        case iKEYHOLE:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.keyHoleText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.keyHoleDataList[raumWechsel2] = new KeyHoleData[MAX_KEYHOLES];
              }
              Globals.keyHoleDataList[raumWechsel2][rNo] = new KeyHoleData();
              Globals.keyHoleDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.keyHoleDataList[raumWechsel2][rNo].status = true;
              // Keyholes are numbered by their slot in the room group rather than by a scheme
              // field.
              Globals.keyHoleDataList[raumWechsel2][rNo].elementId = rNo;
              if (Globals.keyHoleText.length() != 0) Globals.keyHoleText += endzeichen;
              Globals.keyHoleText += ch;
              break;

            case 1:
              Globals.keyHoleDataList[raumWechsel2][rNo].link2door = wert;
              Globals.keyHoleText += ch;
              break;

            case 2:
              Globals.keyHoleDataList[raumWechsel2][rNo].tileX = wert;
              Globals.keyHoleText += ch;
              break;

            case 3:
              Globals.keyHoleDataList[raumWechsel2][rNo].tileY = wert;
              Globals.keyHoleText += ch;
              break;

            case 4:
              // Colors are letters counted from 'A': 'A' is 0 and 'C' is 2, while a digit such as
              // '5' gives -5.
              Globals.keyHoleDataList[raumWechsel2][rNo].color = wert - 10;
              Globals.keyHoleText += ch;
              raum = 0;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.KEYHOLEError));
              return -1;
          }
          break;

        case iKEY:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.keyText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.keyDataList[raumWechsel2] = new KeyData[MAX_KEYS];
              }
              Globals.keyDataList[raumWechsel2][rNo] = new KeyData();
              Globals.keyDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              // Keys start active and present; field 1 can reverse both.
              Globals.keyDataList[raumWechsel2][rNo].active = true;
              Globals.keyDataList[raumWechsel2][rNo].status = true;
              if (Globals.keyText.length() != 0) Globals.keyText += endzeichen;
              Globals.keyText += ch;
              break;

            case 1:
              // Digit 0 keeps the key available. Any other value starts it inactive with status
              // false, so createItems does not create it.
              if (wert == 0) {
                Globals.keyDataList[raumWechsel2][rNo].active = true;
                Globals.keyDataList[raumWechsel2][rNo].status = true;
              } else {
                Globals.keyDataList[raumWechsel2][rNo].active = false;
                Globals.keyDataList[raumWechsel2][rNo].status = false;
              }
              Globals.keyText += ch;
              break;

            case 2:
              Globals.keyDataList[raumWechsel2][rNo].tileX = wert;
              Globals.keyText += ch;
              break;

            case 3:
              Globals.keyDataList[raumWechsel2][rNo].tileY = wert;
              Globals.keyText += ch;
              break;

            case 4:
              // Same color scale as keyholes, so a key and a keyhole written with the same letter
              // get the same color number.
              Globals.keyDataList[raumWechsel2][rNo].color = wert - 10;
              Globals.keyText += ch;
              raum = 0;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.KEYError));
              return -1;
          }
          break;

        case iTRAPDOOR:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.trapdoorText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.trapdoorDataList[raumWechsel2] = new TrapdoorData[MAX_TRAPDOORS];
              }
              // Trapdoors carry elementId, position and an on flag.
              Globals.trapdoorDataList[raumWechsel2][rNo] = new TrapdoorData();
              Globals.trapdoorDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.trapdoorDataList[raumWechsel2][rNo].status = true;
              if (Globals.trapdoorText.length() != 0) Globals.trapdoorText += endzeichen;
              Globals.trapdoorText += ch;
              break;

            case 1:
              Globals.trapdoorDataList[raumWechsel2][rNo].elementId = wert;
              Globals.trapdoorText += ch;
              break;

            case 2:
              Globals.trapdoorDataList[raumWechsel2][rNo].tileX = wert;
              Globals.trapdoorText += ch;
              break;

            case 3:
              // tileY is stored three rows above the scheme value: '8' gives 5.
              Globals.trapdoorDataList[raumWechsel2][rNo].tileY = wert - 3;
              Globals.trapdoorText += ch;
              break;

            case 4:
              // 11 - wert differs from 1 unless wert is 10, so only 'A' starts the trapdoor off
              // and every other character starts it on.
              Globals.trapdoorDataList[raumWechsel2][rNo].on =
                      (1 - wert + 10 != 1);
              Globals.trapdoorText += ch;
              raum = 0;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.TRAPDOORError));
              return -1;
          }
          break;

        case iTRAPDOOR_SWITCH:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.trapdoorSwitchText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.trapdoorSwitchDataList[raumWechsel2] = new TrapdoorSwitchData[MAX_TRAPDOOR_SWITCHES];
              }
              Globals.trapdoorSwitchDataList[raumWechsel2][rNo] = new TrapdoorSwitchData();
              Globals.trapdoorSwitchDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.trapdoorSwitchDataList[raumWechsel2][rNo].status = true;
              // index records the slot. The later fields are link2Trapdoor, which holds a trapdoor
              // elementId, and then the position.
              Globals.trapdoorSwitchDataList[raumWechsel2][rNo].index = rNo;
              if (Globals.trapdoorSwitchText.length() != 0) Globals.trapdoorSwitchText += endzeichen;
              Globals.trapdoorSwitchText += ch;
              break;

            case 1:
              Globals.trapdoorSwitchDataList[raumWechsel2][rNo].link2Trapdoor = wert;
              Globals.trapdoorSwitchText += ch;
              break;

            case 2:
              Globals.trapdoorSwitchDataList[raumWechsel2][rNo].tileX = wert;
              Globals.trapdoorSwitchText += ch;
              break;

            case 3:
              Globals.trapdoorSwitchDataList[raumWechsel2][rNo].tileY = wert;
              Globals.trapdoorSwitchText += ch;
              raum = 0;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.TRAPDOOR_SWITCHError));
              return -1;
          }
          break;

        case iPLAYER1:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.playerText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              // Only slot 0 is used for the player; field 0 still records its room.
              Globals.playerDataList[0] = new PlayerData();
              Globals.playerDataList[0].roomNo = raumWechsel2;
              Globals.playerDataList[0].status = true;
              /* preset of all lifes to the standard value */
              if (Globals.gameBreak)
                Globals.playerDataList[0].lifes = Globals.playerLifes;
              else
                Globals.playerDataList[0].lifes = 3;
              // destLeft and destTop stay -1 unless the entry carries the position fields 4 to 7.
              Globals.playerDataList[0].destLeft = -1;
              Globals.playerDataList[0].destTop = -1;
              if (Globals.playerText.length() != 0) Globals.playerText += endzeichen;
              Globals.playerText += ch;
              break;

            case 1:
              // The player's elementId is rNo, not the scheme character.
              Globals.playerDataList[0].elementId = rNo;
              Globals.playerText += ch;
              temp_sX = "";
              temp_sY = "";
              break;

            case 2:
              // tileX is one less than the character: 'A' gives 9. On a fresh game it also becomes
              // Globals.startX, the respawn column createItems uses after a death; a saved game
              // keeps its stored startX.
              wert--;
              Globals.playerDataList[0].tileX = wert;
              if (!Globals.savedGame) {
                Globals.playerDataList[0].startPosTileX = wert;
                Globals.startX = wert;
              } else
                Globals.playerDataList[0].startPosTileX = Globals.startX;
              Globals.playerText += ch;
              temp_sX = "" + ch;
              break;

            case 3:
              // The row is taken as it is and becomes Globals.startY on a fresh game.
              Globals.playerDataList[0].tileY = wert;
              if (!Globals.savedGame) {
                Globals.playerDataList[0].startPosTileY = wert;
                Globals.startY = wert;
              } else
                Globals.playerDataList[0].startPosTileY = Globals.startY;
              Globals.playerText += ch;
              temp_sX += ("" + ch);
              break;

            case 4:
              // A fifth field switches the entry to an explicit position: the tile coordinates
              // become -1, and fields 2 to 4 form the x half.
              Globals.playerDataList[0].tileX = -1;
              Globals.playerDataList[0].tileY = -1;
              Globals.playerText = Globals.playerText.substring(Globals.playerText.length() - 1);
              temp_sX += ("" + ch);
              Globals.playerText += ch;
              break;

            case 5:
              temp_sY = "" + ch;
              Globals.playerText += ch;
              break;

            case 6:
              temp_sY += ("" + ch);
              Globals.playerText += ch;
              break;

            case 7:
              temp_sY += ("" + ch);
              Globals.playerText += ch;
              Globals.playerDataList[0].destXString = ("000" + temp_sX).substring(temp_sX.length() - 3);
              Globals.playerDataList[0].destYString = ("000" + temp_sY).substring(temp_sY.length() - 3);
              // Both halves are hexadecimal: x "12C" and y "0C8" give destLeft 300 and destTop
              // 200. A character outside 0-9 and A-F throws NumberFormatException.
              Globals.playerDataList[0].destTop = Integer.parseInt(temp_sY, 16);
              Globals.playerDataList[0].destLeft = Integer.parseInt(temp_sX, 16);
              // A saved game's start position overrides anything derived from this entry.
              if (Globals.savedGame) {
                Globals.playerDataList[0].startPosTileX = Globals.startX;
                Globals.playerDataList[0].startPosTileY = Globals.startY;
              }
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.PLAYERError));
              return -1;
          }
          break;

        case iFRANK:                                                                           // ******************** Frankenstein ********************
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.frankText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              // Monster arrays are allocated only when the room has none yet, so later groups of a
              // room reuse the array; rNo still restarts at 0 with each '.'.
              if (Globals.frankDataList[raumWechsel2] == null) {
                Globals.frankDataList[raumWechsel2] = new FrankData[MAX_FRANKS];
              }
              Globals.frankDataList[raumWechsel2][rNo] = new FrankData();
              Globals.frankDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.frankDataList[raumWechsel2][rNo].status = true;
              Globals.frankDataList[raumWechsel2][rNo].lifes = 1;
              Globals.frankDataList[raumWechsel2][rNo].destLeft = -1;
              Globals.frankDataList[raumWechsel2][rNo].destTop = -1;
              // Without save, each frank starts inactive with newDirection 1; field 8 can still
              // activate it.
              if (!save) {
                Globals.frankDataList[raumWechsel2][rNo].active = false;
                Globals.frankDataList[raumWechsel2][rNo].newDirection = 1;
              }
              if (Globals.frankText.length() != 0) Globals.frankText += endzeichen;
              Globals.frankText += ch;
              break;

            case 1:
              Globals.frankDataList[raumWechsel2][rNo].elementId = wert;
              Globals.frankText += ch;
              temp_sX = "";
              temp_sY = "";
              break;

            case 2:
              Globals.frankDataList[raumWechsel2][rNo].tileX = wert;
              // An entry that ends after field 3 keeps its tile position, and destXString and
              // destYString hold just those two characters. Field 7 overwrites them when the full
              // position follows.
              Globals.frankDataList[raumWechsel2][rNo].destXString = "" + ch;
              Globals.frankText += ch;
              temp_sX = "" + ch;
              break;

            case 3:
              Globals.frankDataList[raumWechsel2][rNo].tileY = wert;
              Globals.frankDataList[raumWechsel2][rNo].destYString = "" + ch;
              Globals.frankText += ch;
              temp_sX += ("" + ch);
              break;

            case 4:
              // Same switch to an explicit position as for the player: tiles become -1, and fields
              // 2 to 7 give the hexadecimal destLeft and destTop.
              Globals.frankDataList[raumWechsel2][rNo].tileX = -1;
              Globals.frankDataList[raumWechsel2][rNo].tileY = -1;
              Globals.frankText = Globals.frankText.substring(Globals.frankText.length() - 1);
              temp_sX += ("" + ch);
              Globals.frankText += ch;
              break;

            case 5:
              temp_sY = "" + ch;
              Globals.frankText += ch;
              break;

            case 6:
              temp_sY += ("" + ch);
              Globals.frankText += ch;
              break;

            case 7:
              temp_sY += ("" + ch);
              Globals.frankText += ch;
              Globals.frankDataList[raumWechsel2][rNo].destXString = ("000" + temp_sX).substring(temp_sX.length() - 3);
              Globals.frankDataList[raumWechsel2][rNo].destYString = ("000" + temp_sY).substring(temp_sY.length() - 3);
              Globals.frankDataList[raumWechsel2][rNo].destTop = Integer.parseInt(temp_sY, 16);
              Globals.frankDataList[raumWechsel2][rNo].destLeft = Integer.parseInt(temp_sX, 16);
              break;

            case 8:
              // Only the character '1' activates; '0' or any other character leaves the monster
              // inactive.
              Globals.frankDataList[raumWechsel2][rNo].active = (ch == '1');
              Globals.frankText += ch;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.FRANKError));
              return -1;
          }
          break;

        case iMUMMY:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.mummyText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (Globals.mummyDataList[raumWechsel2] == null) {
                Globals.mummyDataList[raumWechsel2] = new MummyData[MAX_MUMMYS];
                // i marks a freshly allocated room array, and only then is the new mummy forced
                // inactive, regardless of save.
                i = 1;
              } else
                i = 0;
              Globals.mummyDataList[raumWechsel2][rNo] = new MummyData();
              Globals.mummyDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.mummyDataList[raumWechsel2][rNo].status = true;
              Globals.mummyDataList[raumWechsel2][rNo].lifes = 1;
              Globals.mummyDataList[raumWechsel2][rNo].destLeft = -1;
              Globals.mummyDataList[raumWechsel2][rNo].destTop = -1;
              if (i == 1) Globals.mummyDataList[raumWechsel2][rNo].active = false;
              if (Globals.mummyText.length() != 0) Globals.mummyText += endzeichen;
              Globals.mummyText += ch;
              break;

            case 1:
              Globals.mummyDataList[raumWechsel2][rNo].elementId = wert;
              Globals.mummyText += ch;
              temp_sX = "";
              temp_sY = "";
              break;

            case 2:
              Globals.mummyDataList[raumWechsel2][rNo].tileX = wert;
              Globals.mummyDataList[raumWechsel2][rNo].destXString = "" + ch;
              Globals.mummyText += ch;
              temp_sX = "" + ch;
              break;

            case 3:
              Globals.mummyDataList[raumWechsel2][rNo].tileY = wert;
              Globals.mummyDataList[raumWechsel2][rNo].destYString = "" + ch;
              Globals.mummyText += ch;
              temp_sX += ("" + ch);
              break;

            case 4:
              Globals.mummyDataList[raumWechsel2][rNo].tileX = -1;
              Globals.mummyDataList[raumWechsel2][rNo].tileY = -1;
              Globals.mummyText = Globals.mummyText.substring(Globals.mummyText.length() - 1);
              temp_sX += ("" + ch);
              Globals.mummyText += ch;
              break;

            case 5:
              temp_sY = "" + ch;
              Globals.mummyText += ch;
              break;

            case 6:
              temp_sY += ("" + ch);
              Globals.mummyText += ch;
              break;

            case 7:
              temp_sY += ("" + ch);
              Globals.mummyText += ch;
              Globals.mummyDataList[raumWechsel2][rNo].destXString = ("000" + temp_sX).substring(temp_sX.length() - 3);
              Globals.mummyDataList[raumWechsel2][rNo].destYString = ("000" + temp_sY).substring(temp_sY.length() - 3);
              // Same hexadecimal position as for frank and the player.
              Globals.mummyDataList[raumWechsel2][rNo].destTop = Integer.parseInt(temp_sY, 16);
              Globals.mummyDataList[raumWechsel2][rNo].destLeft = Integer.parseInt(temp_sX, 16);
              break;

            case 8:
              Globals.mummyDataList[raumWechsel2][rNo].active = (ch == '1');
              Globals.mummyText += ch;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.MUMMYError));
              return -1;
          }
          break;

        case iMUMMY_SWITCH:                                      // ******************** Skull *****************
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.skullText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.skullDataList[raumWechsel2] = new SkullData[MAX_SKULLS];
              }
              Globals.skullDataList[raumWechsel2][rNo] = new SkullData();
              Globals.skullDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.skullDataList[raumWechsel2][rNo].status = true;
              // A skull's elementId is its slot in the group, and the saved-game lookup below
              // compares that number with mummy elementIds.
              Globals.skullDataList[raumWechsel2][rNo].elementId = rNo;
              Globals.skullDataList[raumWechsel2][rNo].activated = false;
              if (save) {
                // With save set, copies the active state of the same room's mummy whose elementId
                // equals the skull's, scanning until the first empty slot. The room's mummy array
                // must already exist, otherwise this throws NullPointerException.
                for (int x=0; ; x++) {
                  if (Globals.mummyDataList[raumWechsel2][x] == null)
                  break;
                  if (Globals.mummyDataList[raumWechsel2][x].elementId == Globals.skullDataList[raumWechsel2][rNo].elementId) {
                    Globals.skullDataList[raumWechsel2][rNo].activated = Globals.mummyDataList[raumWechsel2][x].active;
                  }
                }
              }
              if (Globals.skullText.length() != 0) Globals.skullText += endzeichen;
              Globals.skullText += ch;
              break;

            case 1:
              Globals.skullDataList[raumWechsel2][rNo].link2mummy = wert;
              Globals.skullText += ch;
              // Right after the link, the text receives the activated flag from the field 0 lookup
              // as '1' or '0'.
              Globals.skullText += Globals.skullDataList[raumWechsel2][rNo].activated ? "1" : "0";
              break;

            case 2:
              Globals.skullDataList[raumWechsel2][rNo].tileX = wert;
              Globals.skullText += ch;
              break;

            case 3:
              Globals.skullDataList[raumWechsel2][rNo].tileY = wert;
              Globals.skullText += ch;
              break;

            case 4:
              // A saved game adds the activated flag, which levelSave writes last.
              Globals.skullDataList[raumWechsel2][rNo].activated = (ch == '1');
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.MUMMY_SWITCHError));
              return -1;
          }
          break;

        case iKNIGHT:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.knightText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (Globals.knightDataList[raumWechsel2] == null) {
                Globals.knightDataList[raumWechsel2] = new KnightData[MAX_KNIGHTS];
              }
              Globals.knightDataList[raumWechsel2][rNo] = new KnightData();
              Globals.knightDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.knightDataList[raumWechsel2][rNo].status = true;
              Globals.knightDataList[raumWechsel2][rNo].lifes = 1;
              Globals.knightDataList[raumWechsel2][rNo].destLeft = -1;
              Globals.knightDataList[raumWechsel2][rNo].destTop = -1;
              // Same presets as for frank: inactive with newDirection 1 unless save is set.
              if (!save) {
                Globals.knightDataList[raumWechsel2][rNo].active = false;
                Globals.knightDataList[raumWechsel2][rNo].newDirection = 1;
              }
              if (Globals.knightText.length() != 0) Globals.knightText += endzeichen;
              Globals.knightText += ch;
              break;

            case 1:
              Globals.knightDataList[raumWechsel2][rNo].elementId = wert;
              Globals.knightText += ch;
              temp_sX = "";
              break;

            case 2:
              Globals.knightDataList[raumWechsel2][rNo].tileX = wert;
              Globals.knightDataList[raumWechsel2][rNo].destXString = "" + ch;
              Globals.knightText += ch;
              temp_sX = "" + ch;
              break;

            case 3:
              Globals.knightDataList[raumWechsel2][rNo].tileY = wert;
              Globals.knightDataList[raumWechsel2][rNo].destYString = "" + ch;
              Globals.knightText += ch;
              temp_sX += ("" + ch);
              break;

            case 4:
              Globals.knightDataList[raumWechsel2][rNo].tileX = -1;
              Globals.knightDataList[raumWechsel2][rNo].tileY = -1;
              Globals.knightText = Globals.knightText.substring(Globals.knightText.length() - 1);
              temp_sX += ("" + ch);
              Globals.knightText += ch;
              temp_sY = "";
              break;

            case 5:
              temp_sY = "" + ch;
              Globals.knightText += ch;
              break;

            case 6:
              temp_sY += ("" + ch);
              Globals.knightText += ch;
              break;

            case 7:
              temp_sY += ("" + ch);
              Globals.knightText += ch;
              Globals.knightDataList[raumWechsel2][rNo].destXString = ("000" + temp_sX).substring(temp_sX.length() - 3);
              Globals.knightDataList[raumWechsel2][rNo].destYString = ("000" + temp_sY).substring(temp_sY.length() - 3);
              Globals.knightDataList[raumWechsel2][rNo].destTop = Integer.parseInt(temp_sY, 16);
              Globals.knightDataList[raumWechsel2][rNo].destLeft = Integer.parseInt(temp_sX, 16);
              break;

            case 8:
              // The digit becomes a power of two from 16 upward: '0' gives 16, '1' gives 32 and
              // '2' gives 64.
              Globals.knightDataList[raumWechsel2][rNo].newDirection = (int) Math.pow(2, ch - 48 + 4);
              Globals.knightText += ch;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.KNIGHTError));
              return -1;
          }
          break;

        case iDWARF:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.dwarfText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (Globals.dwarfDataList[raumWechsel2] == null) {
                Globals.dwarfDataList[raumWechsel2] = new DwarfData[MAX_DWARFS];
              }
              Globals.dwarfDataList[raumWechsel2][rNo] = new DwarfData();
              Globals.dwarfDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.dwarfDataList[raumWechsel2][rNo].status = true;
              Globals.dwarfDataList[raumWechsel2][rNo].lifes = 1;
              Globals.dwarfDataList[raumWechsel2][rNo].destLeft = -1;
              Globals.dwarfDataList[raumWechsel2][rNo].destTop = -1;
              // Dwarfs use the same presets and position layout as knights.
              if (!save) {
                Globals.dwarfDataList[raumWechsel2][rNo].active = false;
                Globals.dwarfDataList[raumWechsel2][rNo].newDirection = 1;
              }
              if (Globals.dwarfText.length() != 0) Globals.dwarfText += endzeichen;
              Globals.dwarfText += ch;
              break;

            case 1:
              Globals.dwarfDataList[raumWechsel2][rNo].elementId = wert;
              Globals.dwarfText += ch;
              temp_sX = "";
              break;

            case 2:
              Globals.dwarfDataList[raumWechsel2][rNo].tileX = wert;
              Globals.dwarfDataList[raumWechsel2][rNo].destXString = "" + ch;
              Globals.dwarfText += ch;
              temp_sX = "" + ch;
              break;

            case 3:
              Globals.dwarfDataList[raumWechsel2][rNo].tileY = wert;
              Globals.dwarfDataList[raumWechsel2][rNo].destYString = "" + ch;
              Globals.dwarfText += ch;
              temp_sX += ("" + ch);
              break;

            case 4:
              Globals.dwarfDataList[raumWechsel2][rNo].tileX = -1;
              Globals.dwarfDataList[raumWechsel2][rNo].tileY = -1;
              Globals.dwarfText = Globals.dwarfText.substring(Globals.dwarfText.length() - 1);
              temp_sX += ("" + ch);
              Globals.dwarfText += ch;
              temp_sY = "";
              break;

            case 5:
              temp_sY = "" + ch;
              Globals.dwarfText += ch;
              break;

            case 6:
              temp_sY += ("" + ch);
              Globals.dwarfText += ch;
              break;

            case 7:
              temp_sY += ("" + ch);
              Globals.dwarfText += ch;
              Globals.dwarfDataList[raumWechsel2][rNo].destXString = ("000" + temp_sX).substring(temp_sX.length() - 3);
              Globals.dwarfDataList[raumWechsel2][rNo].destYString = ("000" + temp_sY).substring(temp_sY.length() - 3);
              Globals.dwarfDataList[raumWechsel2][rNo].destTop = Integer.parseInt(temp_sY, 16);
              Globals.dwarfDataList[raumWechsel2][rNo].destLeft = Integer.parseInt(temp_sX, 16);
              break;

            case 8:
              // Only '1' activates the dwarf.
              Globals.dwarfDataList[raumWechsel2][rNo].active = (ch == '1');
              Globals.dwarfText += ch;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.DWARFError));
              return -1;
          }
          break;

        case iGHOST:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.ghostText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (Globals.ghostDataList[raumWechsel2] == null) {
                Globals.ghostDataList[raumWechsel2] = new GhostData[MAX_GHOSTS];
              }
              Globals.ghostDataList[raumWechsel2][rNo] = new GhostData();
              Globals.ghostDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.ghostDataList[raumWechsel2][rNo].status = true;
              Globals.ghostDataList[raumWechsel2][rNo].lifes = 1;
              Globals.ghostDataList[raumWechsel2][rNo].destLeft = -1;
              Globals.ghostDataList[raumWechsel2][rNo].destTop = -1;
              // Ghosts share the monster presets; their field 8 is an active flag, as for frank.
              if (!save) {
                Globals.ghostDataList[raumWechsel2][rNo].active = false;
                Globals.ghostDataList[raumWechsel2][rNo].newDirection = 1;
              }
              if (Globals.ghostText.length() != 0) Globals.ghostText += endzeichen;
              Globals.ghostText += ch;
              break;

            case 1:
              Globals.ghostDataList[raumWechsel2][rNo].elementId = wert;
              Globals.ghostText += ch;
              temp_sY = "";
              break;

            case 2:
              /* tile X coord */
              Globals.ghostDataList[raumWechsel2][rNo].tileX = wert;
              Globals.ghostDataList[raumWechsel2][rNo].destXString = "" + ch;
              Globals.ghostText += ch;
              temp_sX = "" + ch;
              break;

            case 3:
              Globals.ghostDataList[raumWechsel2][rNo].tileY = wert;
              Globals.ghostDataList[raumWechsel2][rNo].destYString = "" + ch;
              Globals.ghostText += ch;
              temp_sX += ("" + ch);
              break;

            case 4:
              Globals.ghostDataList[raumWechsel2][rNo].tileX = -1;
              Globals.ghostDataList[raumWechsel2][rNo].tileY = -1;
              Globals.ghostText = Globals.ghostText.substring(Globals.ghostText.length() - 1);
              temp_sX += ("" + ch);
              Globals.ghostText += ch;
              break;

            case 5:
              temp_sY = "" + ch;
              Globals.ghostText += ch;
              break;

            case 6:
              temp_sY += ("" + ch);
              Globals.ghostText += ch;
              break;

            case 7:
              temp_sY += ("" + ch);
              Globals.ghostText += ch;
              Globals.ghostDataList[raumWechsel2][rNo].destXString = ("000" + temp_sX).substring(temp_sX.length() - 3);
              Globals.ghostDataList[raumWechsel2][rNo].destYString = ("000" + temp_sY).substring(temp_sY.length() - 3);
              Globals.ghostDataList[raumWechsel2][rNo].destTop = Integer.parseInt(temp_sY, 16);
              Globals.ghostDataList[raumWechsel2][rNo].destLeft = Integer.parseInt(temp_sX, 16);
              break;

            case 8:
              Globals.ghostDataList[raumWechsel2][rNo].active = (ch == '1');
              Globals.ghostText += ch;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.GHOSTError));
              return -1;
          }
          break;

        case iSPECIAL:
          switch (raum) {
            case 0:
              endzeichen = (raumWechsel2 == wert || Globals.specialText.length() == 0) ? ',' : '.';
              raumWechsel2 = wert;
              if (first) {
                Globals.specialDataList[raumWechsel2] = new SpecialData[MAX_SPECIALS];
              }
              Globals.specialDataList[raumWechsel2][rNo] = new SpecialData();
              Globals.specialDataList[raumWechsel2][rNo].roomNo = raumWechsel2;
              Globals.specialDataList[raumWechsel2][rNo].status = true;
              if (Globals.specialText.length() != 0) Globals.specialText += endzeichen;
              Globals.specialText += ch;
              break;

            case 1:
              Globals.specialDataList[raumWechsel2][rNo].elementId = wert;
              Globals.specialText += ch;
              break;

            case 2:
              Globals.specialDataList[raumWechsel2][rNo].tileX = wert;
              Globals.specialText += ch;
              break;

            case 3:
              Globals.specialDataList[raumWechsel2][rNo].tileY = wert;
              Globals.specialText += ch;
              raum = 0;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.SPECIALError));
              return -1;
          }
          break;

        case 28:                                                                    // ******************** MAP ********************
          switch (raum) {
            case 0:                                                                             // switch (is room visited?)
              // Map entry 0 is marked visited whatever its field says; other entries only when the
              // first field is 1. The numeric value, not the character, goes into mapText, so 'A'
              // would be written as "10".
              Globals.map[raumWechsel1].visited = (raumWechsel1 == 0) || (wert == 1);
              Globals.mapText += wert;
              break;

            case 1:
              // Fields 1 and 2 are the map position of the entry.
              Globals.map[raumWechsel1].x = wert;
              Globals.mapText += ch;
              break;

            case 2:
              Globals.map[raumWechsel1].y = wert;
              Globals.mapText += ch;
              break;

            case 3:
              // Height and width are stored 8 lower than the character value, so 'C' (12) gives 4.
              Globals.map[raumWechsel1].height = wert - 8;
              Globals.mapText += ch;
              break;

            case 4:
              Globals.map[raumWechsel1].width = wert - 8;
              Globals.mapText += ch;
              break;

            case 5:
              // Fields 5 to 10 are six decimal digits that build one number; "000021" gives 21.
              temp_rNo = wert;
              Globals.mapText += wert;
              break;

            case 6:
              temp_rNo = (temp_rNo * 10) + wert;
              Globals.mapText += wert;
              break;

            case 7:
              temp_rNo = (temp_rNo * 10) + wert;
              Globals.mapText += wert;
              break;

            case 8:
              temp_rNo = (temp_rNo * 10) + wert;
              Globals.mapText += wert;
              break;

            case 9:
              temp_rNo = (temp_rNo * 10) + wert;
              Globals.mapText += wert;
              break;

            case 10:
              temp_rNo = (temp_rNo * 10) + wert;
              Globals.mapText += wert;
              // Each map entry ends in '.' in mapText; the last one is turned into ';' after the
              // loop.
              Globals.mapText += ".";
              // Each of the low 17 bits of that number becomes one doorPosition flag. 21 is binary
              // 10101, so positions 0, 2 and 4 get 1 and the rest 0. Bits above 16, which six
              // digits can reach, are ignored.
              Globals.map[raumWechsel1].doorPosition[0] = temp_rNo & 1;
              Globals.map[raumWechsel1].doorPosition[1] = (temp_rNo & 2) >> 1;
              Globals.map[raumWechsel1].doorPosition[2] = (temp_rNo & 4) >> 2;
              Globals.map[raumWechsel1].doorPosition[3] = (temp_rNo & 8) >> 3;
              Globals.map[raumWechsel1].doorPosition[4] = (temp_rNo & 16) >> 4;
              Globals.map[raumWechsel1].doorPosition[5] = (temp_rNo & 32) >> 5;

              Globals.map[raumWechsel1].doorPosition[6] = (temp_rNo & 64) >> 6;
              Globals.map[raumWechsel1].doorPosition[7] = (temp_rNo & 128) >> 7;
              Globals.map[raumWechsel1].doorPosition[8] = (temp_rNo & 256) >> 8;
              Globals.map[raumWechsel1].doorPosition[9] = (temp_rNo & 512) >> 9;
              Globals.map[raumWechsel1].doorPosition[10] = (temp_rNo & 1024) >> 10;
              Globals.map[raumWechsel1].doorPosition[11] = (temp_rNo & 2048) >> 11;

              Globals.map[raumWechsel1].doorPosition[12] = (temp_rNo & 4096) >> 12;
              Globals.map[raumWechsel1].doorPosition[13] = (temp_rNo & 8192) >> 13;
              Globals.map[raumWechsel1].doorPosition[14] = (temp_rNo & 16384) >> 14;
              Globals.map[raumWechsel1].doorPosition[15] = (temp_rNo & 32768) >> 15;

              Globals.map[raumWechsel1].doorPosition[16] = (temp_rNo & 65536) >> 16;

              raum = 0;
              break;

            default:
              Log.e(TAG, gameActivity.getResources().getString(R.string.SITEMAPError));
              return -1;
          }
          break;

        // A section number without a case ends the build. It is reached only when a field
        // character appears in such a section.
        default:
          Log.e(TAG, gameActivity.getResources().getString(R.string.BUILDLEVELError));
          return -1;
      }
      // Shared step after each stored field: advance the read position and the field index.
      zaehler++;
      raum++;
    }
    if (Globals.savedGame) {                                                                     // Saved Game? Then set stored doors open
      for (i=0; i<MAX_ROOMS; i++) {
        if (Globals.doorDataList[i]!=null) {
          for (int j=1; j<=MAX_DOORS; j++) {
            // openDoorList[i] is a bit mask by door elementId: a mask of 5 (binary 101) opens the
            // doors with elementId 0 and 2 in room i. The loop checks slot j-1 and stops once slot
            // j is empty.
            if ((Globals.openDoorList[i] & 1 << Globals.doorDataList[i][j-1].elementId) > 0)
              Globals.doorDataList[i][j-1].open = true;
            if (Globals.doorDataList[i][j]==null)
              break;
          }
        }
      }
    }
    // Replaces the final '.' after the last map entry with ';'. An empty mapText would make
    // substring(0, -1) throw StringIndexOutOfBoundsException, so the scheme needs a map section.
    Globals.mapText = Globals.mapText.substring(0, Globals.mapText.length()-1)+";";
    // Clears the break flag, so the next build presets three player lives unless gameBreak has
    // been set again before it.
    Globals.gameBreak = false;
    // 0 signals success; every error path has already returned -1.
    return 0;
  }


  /**
   * Returns the index of the next line break at or after zaehler, or the scheme's length if there
   * is none.
   */
  private static int noComments(String scheme, int zaehler)
  {
    int end = scheme.indexOf("\n", zaehler);
    // indexOf gives -1 when no line break follows. Mapping that to the length makes the caller's
    // increment pass the end and finish its loop.
    return end < 0 ? scheme.length() : end;
  }


  /**
   * Builds the objects of room Globals.roomNo in gameView from the arrays buildLevel filled. The
   * order is background; pipes, ladders and platforms with their collision marks; platform-end
   * pieces derived from those marks; switches, traps, teleporters, doors and keys; then the player
   * and the monsters. Most types are created only while status is true, but doors and mummies are
   * created without that check. backgroundDataList[roomNo] must exist, and all tile coordinates
   * must fit the 24 by 32 collision map.
   */
  public void createItems(GameView gameView) {
    int i, j;
    // The room is read once. The respawn branch below resets Globals.roomNo to 0, but this call
    // keeps building the room read here.
    int selected_room = Globals.roomNo;
    /* delete collisionMap */
    for (i=0; i<24; i++) {
      // collisionMap is indexed [row][column]. Clearing all 24 by 32 cells first makes the marks
      // below reflect only this room.
      for (j = 0; j < 32; j++)
        Globals.collisionMap[i][j] = 0;
    }
    /* Create Background */
    gameView.createBackground(Globals.backgroundDataList[selected_room].id);
    /* Create Pipe */
    if (Globals.pipeDataList[selected_room]!=null) {
      for (i=0; i<Globals.pipeDataList[selected_room].length; i++) {
        if (Globals.pipeDataList[selected_room][i]!=null && Globals.pipeDataList[selected_room][i].status) {
          int col = Globals.pipeDataList[selected_room][i].tileX;
          int row = Globals.pipeDataList[selected_room][i].tileY;
          // mark pipe (from-to) in the collision map
          for (j = 0; j < Globals.pipeDataList[selected_room][i].pipeHeight; j++) {
            // A pipe occupies one column over pipeHeight rows: at tileX 4, tileY 10 and height 3
            // it marks rows 10 to 12 of column 4.
            Globals.collisionMap[row + j][col] |= C_PIPE;
          }
          gameView.createPipe(i, Globals.pipeDataList[selected_room][i].pipeHeight, col, row);
        }
      }
    }
    /* create ladders */
    if (Globals.ladderDataList[selected_room]!=null) {
      for (i=0; i<Globals.ladderDataList[selected_room].length; i++) {
        if (Globals.ladderDataList[selected_room][i]!=null && Globals.ladderDataList[selected_room][i].status) {
          int col = Globals.ladderDataList[selected_room][i].tileX;
          int row = Globals.ladderDataList[selected_room][i].tileY;
          int leiter = Globals.ladderDataList[selected_room][i].ladderHeight;
          // Leiter (von-bis) in Collisionsmap eintragen
          for (j = 0; j < leiter; j++) {
            // Ladders are two tiles wide, so columns tileX and tileX+1 are marked for each row;
            // the U-platform pass below looks for exactly this pair.
            Globals.collisionMap[row + j][col] |= C_LADDER;
            Globals.collisionMap[row + j][col + 1] |= C_LADDER;
          }
          gameView.createLadder(i, Globals.ladderDataList[selected_room][i].ladderHeight, col, row);
        }
      }
    }
    /* create Platform */
    if (Globals.platformDataList[selected_room]!=null) {
      for (i=0; i<Globals.platformDataList[selected_room].length; i++) {
        if (Globals.platformDataList[selected_room][i]!=null && Globals.platformDataList[selected_room][i].status) {
          int col = Globals.platformDataList[selected_room][i].tileX;
          int row = Globals.platformDataList[selected_room][i].tileY;
          // laenge is the offset of the last column, so the inclusive loop marks tileWidth cells.
          int laenge = Globals.platformDataList[selected_room][i].tileWidth - 1;
          // mark platform (from-to) in the collision map
          for (j = 0; j <= laenge; j++) {
            Globals.collisionMap[row][col+j] |= C_PLATFORM;
          }
          gameView.createPlatform(i, Globals.platformDataList[selected_room][i].tileWidth, col, row);
        }
      }
    }
    // From here on, i counts platform-end pieces across both passes, giving each createPlatformEnd
    // call its own index.
    i = 0;
    for (int y=0; y<24; y++) {
      for (int x=0; x<32; x++) {
        // The frame values passed in this pass are rahmen-1 and rahmen-2, that is 2 and 1.
        int rahmen = 3;
        // Right L-end: a platform cell whose right neighbour is a pipe gets a piece on itself and
        // one on the pipe cell. x<31 keeps x+1 inside the 32 columns. Marking the pipe cell as
        // platform lets later checks in the scan treat it as part of the platform.
        if ((Globals.collisionMap[y][x] & C_PLATFORM)>0 && x<31) {
          if ((Globals.collisionMap[y][x + 1] & C_PIPE) > 0) {        // L-Platform right
            gameView.createPlatformEnd(i, rahmen-1, x, y,0); i++;
            gameView.createPlatformEnd(i, rahmen-2, x + 1, y, 1); i++;
            Globals.collisionMap[y][x + 1] |= C_PLATFORM;
          }
        }
        if (x>0 && (Globals.collisionMap[y][x] & C_PLATFORM)>0) {
          if ((Globals.collisionMap[y][x - 1] & C_PIPE) > 0) {        // L-Platform left
            // Left L-end: if the platform does not continue left of the pipe, or the pipe is in
            // column 0, the pipe cell and the platform cell each get a piece. Otherwise only the
            // pipe cell gets a connecting piece.
            if (x==1 || (x>1 && (Globals.collisionMap[y][x-2] & C_PLATFORM)==0)) {
              gameView.createPlatformEnd(i, rahmen - 2, x - 1, y, -1); i++;
              gameView.createPlatformEnd(i, rahmen - 2, x, y, 0); i++;
            } else {
              gameView.createPlatformEnd(i, rahmen - 1, x - 1, y, 0); i++;
            }
            Globals.collisionMap[y][x - 1] |= C_PLATFORM;
          }
        }
      }
    }

    for (int y=0; y<24; y++) {
      for (int x=0; x<32; x++) {
        // This pass uses rahmen 4, so its frame values are 3, 2 and 1.
        int rahmen = 4;
        // Right U-end: a platform cell followed by a two-column ladder. x<30 keeps x+2 in range.
        // The closing piece on the far ladder column is added only when no platform resumes at
        // x+3, or when x+3 would be column 32. Both ladder columns are then marked as platform.
        if ((Globals.collisionMap[y][x] & C_PLATFORM)>0 && x<30) {                             // U-Platform
          if ((Globals.collisionMap[y][x + 1] & C_LADDER) > 0 && (Globals.collisionMap[y][x + 2] & C_LADDER) > 0) {
            if (x==29 || (x<29 && (Globals.collisionMap[y][x + 3] & C_PLATFORM)==0)) {
              gameView.createPlatformEnd(i, rahmen-3, x + 2, y, 1); i++;
            }
            gameView.createPlatformEnd(i, rahmen - 1, x, y, 0); i++;
            Globals.collisionMap[y][x + 1] |= C_PLATFORM;
            Globals.collisionMap[y][x + 2] |= C_PLATFORM;
          }
        }
        // Left U-end: a platform cell preceded by a ladder pair gets pieces on both ladder
        // columns, which are then marked as platform too.
        if (x>=2 && (Globals.collisionMap[y][x] & C_PLATFORM)>0) {
          if ((Globals.collisionMap[y][x - 1] & C_LADDER) > 0 && (Globals.collisionMap[y][x - 2] & C_LADDER) > 0) {
            gameView.createPlatformEnd(i, rahmen - 2, x - 1, y, 0); i++;
            gameView.createPlatformEnd(i, rahmen - 3, x - 2, y, -1); i++;
            Globals.collisionMap[y][x - 1] |= C_PLATFORM;
            Globals.collisionMap[y][x - 2] |= C_PLATFORM;
          }
        }
      }
    }
    // i is reset and from here on serves only as the slot index of each loop.
    i = 0;
    /* create treadmills */
    if (Globals.treadmillDataList[selected_room]!=null) {
      for (i = 0; i < Globals.treadmillDataList[selected_room].length; i++) {
        if (Globals.treadmillDataList[selected_room][i] != null && Globals.treadmillDataList[selected_room][i].status) {
          gameView.createTreadmill(i, Globals.treadmillDataList[selected_room][i].elementId,
                  Globals.treadmillDataList[selected_room][i].direction,
                  Globals.treadmillDataList[selected_room][i].tileX,
                  Globals.treadmillDataList[selected_room][i].tileY);
        }
      }
    }
    /* create treadmill switches */
    if (Globals.treadmillSwitchDataList[selected_room]!=null) {
      for (i = 0; i < Globals.treadmillSwitchDataList[selected_room].length; i++) {
        // The treadmill switch, barrier, timer, electro switch, beamer, trapdoor, trapdoor switch
        // and player loops stop at the first empty slot. The other loops skip empty slots and keep
        // scanning.
        if (Globals.treadmillSwitchDataList[selected_room][i] != null) {
          if (Globals.treadmillSwitchDataList[selected_room][i].status) {
            gameView.createTreadmillSwitch(i, Globals.treadmillSwitchDataList[selected_room][i].link2treadmill,
                    Globals.treadmillSwitchDataList[selected_room][i].direction,
                    Globals.treadmillSwitchDataList[selected_room][i].tileX,
                    Globals.treadmillSwitchDataList[selected_room][i].tileY);
          }
        } else
          break;
      }
    }
    /* creating barriers */
    if (Globals.barrierDataList[selected_room]!=null) {
      for (i=0; i<Globals.barrierDataList[selected_room].length; i++) {
        if (Globals.barrierDataList[selected_room][i] != null) {
          if (Globals.barrierDataList[selected_room][i].status) {
            gameView.createBarrier(i,
                    Globals.barrierDataList[selected_room][i].active,
                    Globals.barrierDataList[selected_room][i].link2Switch,
                    Globals.barrierDataList[selected_room][i].tileX,
                    Globals.barrierDataList[selected_room][i].tileY);
          }
        } else
          break;
      }
    }
    /* Creating Timers */
    if (Globals.timerDataList[selected_room]!=null) {
      for (i = 0; i < Globals.timerDataList[selected_room].length; i++) {
        if (Globals.timerDataList[selected_room][i] != null) {
          if (Globals.timerDataList[selected_room][i].status) {
            gameView.createTimer(i,
                    Globals.timerDataList[selected_room][i].link2Barrier,
                    Globals.timerDataList[selected_room][i].tileX,
                    Globals.timerDataList[selected_room][i].tileY);
          }
        } else
          break;
      }
    }
    i = 0;
    /* creating electrofields */
    if (Globals.electroDataList[selected_room]!=null) {
      for (i=0; i<Globals.electroDataList[selected_room].length; i++) {
        if (Globals.electroDataList[selected_room][i] != null && Globals.electroDataList[selected_room][i].status) {
          // Electricity fields, cannon balls, cannons, cannon switches, knights and dwarfs pass
          // their elementId to GameView, where the other types pass the slot index.
          gameView.createElectro(Globals.electroDataList[selected_room][i].elementId,
                  Globals.electroDataList[selected_room][i].on,
                  Globals.electroDataList[selected_room][i].tileX,
                  Globals.electroDataList[selected_room][i].tileY);
        }
      }
    }
    /* creating electric switches */
    if (Globals.electroSwitchDataList[selected_room]!=null) {
      for (i=0; i<Globals.electroSwitchDataList[selected_room].length; i++) {
        if (Globals.electroSwitchDataList[selected_room][i] != null) {
          if (Globals.electroSwitchDataList[selected_room][i].status) {
            gameView.createElectroSwitch(i,
                    Globals.electroSwitchDataList[selected_room][i].active,
                    Globals.electroSwitchDataList[selected_room][i].link2Electro,
                    Globals.electroSwitchDataList[selected_room][i].tileX,
                    Globals.electroSwitchDataList[selected_room][i].tileY);
          }
        } else
          break;
      }
    }
    /* Create Cannon balls */
    if (Globals.cannonBallDataList[selected_room]!=null) {
      for (i=0; i<Globals.cannonBallDataList[selected_room].length; i++) {
        if (Globals.cannonBallDataList[selected_room][i] != null && Globals.cannonBallDataList[selected_room][i].status) {
          gameView.createCannonBall(Globals.cannonBallDataList[selected_room][i].elementId,
                  Globals.cannonBallDataList[selected_room][i].tileX,
                  Globals.cannonBallDataList[selected_room][i].tileY,
                  Globals.cannonBallDataList[selected_room][i].orientation,
                  Globals.cannonBallDataList[selected_room][i].direction
          );
        }
      }
    }
    /* Create Cannons */
    if (Globals.cannonDataList[selected_room]!=null) {
      for (i=0; i<Globals.cannonDataList[selected_room].length; i++) {
        if (Globals.cannonDataList[selected_room][i]!=null && Globals.cannonDataList[selected_room][i].status) {
          gameView.createCannon(Globals.cannonDataList[selected_room][i].elementId,
                  Globals.cannonDataList[selected_room][i].tileX,
                  Globals.cannonDataList[selected_room][i].tileY,
                  Globals.cannonDataList[selected_room][i].orientation,
                  Globals.cannonDataList[selected_room][i].destXString,
                  Globals.cannonDataList[selected_room][i].destYString
                  );
        }
      }
    }
    /* Create Cannon Switches */
    if (Globals.cannonSwitchDataList[selected_room]!=null) {
      for (i=0; i<Globals.cannonSwitchDataList[selected_room].length; i++) {
        if (Globals.cannonSwitchDataList[selected_room][i]!=null && Globals.cannonSwitchDataList[selected_room][i].status) {
          gameView.createCannonSwitch(Globals.cannonSwitchDataList[selected_room][i].elementId,
                  Globals.cannonSwitchDataList[selected_room][i].link2cannon,
                  Globals.cannonSwitchDataList[selected_room][i].tileX,
                  Globals.cannonSwitchDataList[selected_room][i].tileY
          );
        }
      }
    }
    /* Create Teleports */
    Globals.beamerplatformListSize=0;
    // The count is reset for every room, but Beamer.anz is updated only when the room has a
    // platform array, so otherwise it keeps its previous value.
    if (Globals.beamerplatformDataList[selected_room]!=null) {
      for (i=0; i < Globals.beamerplatformDataList[selected_room].length; i++) {
        if (Globals.beamerplatformDataList[selected_room][i]!=null) {
          if (Globals.beamerplatformDataList[selected_room][i].status) {
            gameView.createBeamerPlatform(
                    i, Globals.beamerplatformDataList[selected_room][i].elementId,
                    Globals.beamerplatformDataList[selected_room][i].tileX,
                    Globals.beamerplatformDataList[selected_room][i].tileY);
            // Counts only platforms with status set.
            Globals.beamerplatformListSize++;
          }
        }
      }
      Beamer.anz = Globals.beamerplatformListSize;
    }
    /* Create Beamers */
    if (Globals.beamerDataList[selected_room]!=null) {
      for (i=0; i < Globals.beamerDataList[selected_room].length; i++) {
        if (Globals.beamerDataList[selected_room][i]!=null) {
          if (Globals.beamerDataList[selected_room][i].status) {
            // Looks four rows below the beamer's tileY; without a platform there, the beamer moves
            // down one row, so a beamer at tileY 10 checks row 14. The change is written into the
            // data object itself.
            if ((Globals.collisionMap[Globals.beamerDataList[selected_room][i].tileY+4][Globals.beamerDataList[selected_room][i].tileX] & C_PLATFORM) == 0)
              Globals.beamerDataList[selected_room][i].tileY++;
            gameView.createBeamer(i,
                    Globals.beamerDataList[selected_room][i].colorIndex,
                    Globals.beamerDataList[selected_room][i].tileX,
                    Globals.beamerDataList[selected_room][i].tileY);
          }
        } else
          break;
      }
    }
    /* Create Doors */
    if (Globals.doorDataList[selected_room]!=null) {
      for (i=0; i<Globals.doorDataList[selected_room].length; i++) {
        if (Globals.doorDataList[selected_room][i]!=null) {
          // Doors are created without a status check and are shown open while either open or
          // opening is set.
          gameView.createDoor(i,
                  Globals.doorDataList[selected_room][i].elementId,
                  Globals.doorDataList[selected_room][i].link2door,
                  Globals.doorDataList[selected_room][i].link2room,
                  Globals.doorDataList[selected_room][i].doorType,
                  Globals.doorDataList[selected_room][i].tileX,
                  Globals.doorDataList[selected_room][i].tileY,
                  Globals.doorDataList[selected_room][i].open || Globals.doorDataList[selected_room][i].opening
          );
          // Each door marks a 5 by 5 tile block starting at its tileX and tileY. A door at column
          // 28 or row 20 or beyond would index past the map.
          for (int row=Globals.doorDataList[selected_room][i].tileY; row < Globals.doorDataList[selected_room][i].tileY+5; row++) {
            for (int col=Globals.doorDataList[selected_room][i].tileX; col < Globals.doorDataList[selected_room][i].tileX+5; col++) {
              Globals.collisionMap[row][col]|= C_DOOR;
            }
          }
        }
      }
    }
    /* Create Door Buttons */
    if (Globals.doorButtonDataList[selected_room]!=null) {
      for (i=0; i<Globals.doorButtonDataList[selected_room].length; i++) {
        if (Globals.doorButtonDataList[selected_room][i]!=null && Globals.doorButtonDataList[selected_room][i].status) {
          gameView.createDoorButton(i,
                  Globals.doorButtonDataList[selected_room][i].link2door,
                  Globals.doorButtonDataList[selected_room][i].tileX,
                  Globals.doorButtonDataList[selected_room][i].tileY
          );
        }
      }
    }
    /* Create Keyholes */
    if (Globals.keyHoleDataList[selected_room]!=null) {
      for (i=0; i<Globals.keyHoleDataList[selected_room].length; i++) {
        if (Globals.keyHoleDataList[selected_room][i]!=null && Globals.keyHoleDataList[selected_room][i].status) {
          gameView.createKeyHole(i,
                  Globals.keyHoleDataList[selected_room][i].link2door,
                  Globals.keyHoleDataList[selected_room][i].color,
                  Globals.keyHoleDataList[selected_room][i].tileX,
                  Globals.keyHoleDataList[selected_room][i].tileY
          );
        }
      }
    }
    /* Create Keys */
    if (Globals.keyDataList[selected_room]!=null) {
      for (i=0; i<Globals.keyDataList[selected_room].length; i++) {
        if (Globals.keyDataList[selected_room][i]!=null) {
          if (Globals.keyDataList[selected_room][i].status)
            gameView.createKey(i,
                    Globals.keyDataList[selected_room][i].color,
                    Globals.keyDataList[selected_room][i].tileX,
                    Globals.keyDataList[selected_room][i].tileY,
                    Globals.keyDataList[selected_room][i].active
            );
        }
      }
    }
    /* Create Trapdoor */
    if (Globals.trapdoorDataList[selected_room]!=null) {
      for (i = 0; i < Globals.trapdoorDataList[selected_room].length; i++) {
        if (Globals.trapdoorDataList[selected_room][i] != null) {
          if (Globals.trapdoorDataList[selected_room][i].status) {
            gameView.createTrapdoor(
                    i,
                    Globals.trapdoorDataList[selected_room][i].on,
                    Globals.trapdoorDataList[selected_room][i].tileX,
                    Globals.trapdoorDataList[selected_room][i].tileY
            );
          }
        } else
          break;
      }
    }
    /* Create Trapdoor Switches */
    if (Globals.trapdoorSwitchDataList[selected_room]!=null) {
      for (i = 0; i < Globals.trapdoorSwitchDataList[selected_room].length; i++) {
        if (Globals.trapdoorSwitchDataList[selected_room][i] != null) {
          if (Globals.trapdoorSwitchDataList[selected_room][i].status) {
            gameView.createTrapdoorSwitch(
                    i,
                    Globals.trapdoorSwitchDataList[selected_room][i].active,
                    Globals.trapdoorSwitchDataList[selected_room][i].link2Trapdoor,
                    Globals.trapdoorSwitchDataList[selected_room][i].tileX,
                    Globals.trapdoorSwitchDataList[selected_room][i].tileY
            );
          }
        } else
          break;
      }
    }
    /* Create Player */
    if (Globals.playerDataList[0]!=null) {
      // buildLevel fills only slot 0; the loop walks playerDataList until its first empty slot.
      for (i=0; i < Globals.playerDataList.length; i++) {
        if (Globals.playerDataList[i]!=null) {
          int px, py;
          // When isOut is set, the position comes from Globals.playerTileX and playerTileY. After
          // a death with lives left, it comes from the start position buildLevel recorded, with
          // all room numbers reset to 0. Otherwise it is the tile position stored in the data.
          if (Globals.isOut) {
            px = Globals.playerTileX;
            py = Globals.playerTileY;
          } else if (Globals.playerIsDead && Globals.playerLifes>0) {
            px = Globals.startX;
            py = Globals.startY;
            Globals.actualRoom = 0;
            Globals.nextRoom = 0;
            Globals.roomNo = 0;
          } else {
            px = Globals.playerDataList[i].tileX;
            py = Globals.playerDataList[i].tileY;
          }
          gameView.createPlayer(i, px, py);
        } else
          break;
      }
    }
    /* Create Frankensteins */
    if (Globals.frankDataList[selected_room]!=null) {
      for (i=0; i<Globals.frankDataList[selected_room].length; i++) {
        if (Globals.frankDataList[selected_room][i]!=null && Globals.frankDataList[selected_room][i].status)
          gameView.createFrank(i,
                  Globals.frankDataList[selected_room][i].tileX,
                  Globals.frankDataList[selected_room][i].tileY,
                  Globals.frankDataList[selected_room][i].active,
                  Globals.frankDataList[selected_room][i].lifes,
                  Globals.frankDataList[selected_room][i].animFrameDirection,
                  Globals.frankDataList[selected_room][i].newDirection,
                  Globals.frankDataList[selected_room][i].destXString,
                  Globals.frankDataList[selected_room][i].destYString);
      }
    }
    /* Create Mummies */
    if (Globals.mummyDataList[selected_room]!=null) {
      for (i=0; i<Globals.mummyDataList[selected_room].length; i++) {
        // Mummies are created even when status is false, and they receive their elementId as well
        // as their slot.
        if (Globals.mummyDataList[selected_room][i]!=null) {
          gameView.createMummy(
                  i,
                  Globals.mummyDataList[selected_room][i].elementId,
                  Globals.mummyDataList[selected_room][i].tileX,
                  Globals.mummyDataList[selected_room][i].tileY,
                  Globals.mummyDataList[selected_room][i].active,
                  Globals.mummyDataList[selected_room][i].lifes,
                  Globals.mummyDataList[selected_room][i].destXString,
                  Globals.mummyDataList[selected_room][i].destYString);
        }
      }
    }
    /* Create Skulls */
    if (Globals.skullDataList[selected_room]!=null) {
      for (i = 0; i < Globals.skullDataList[selected_room].length; i++) {
        if (Globals.skullDataList[selected_room][i]!=null && Globals.skullDataList[selected_room][i].status)
          gameView.createSkull(i,
                  Globals.skullDataList[selected_room][i].link2mummy,
                  Globals.skullDataList[selected_room][i].tileX,
                  Globals.skullDataList[selected_room][i].tileY,
                  Globals.skullDataList[selected_room][i].activated);
      }
    }
    /* Create Knights */
    if (Globals.knightDataList[selected_room]!=null) {
      for (i=0; i<Globals.knightDataList[selected_room].length; i++) {
        // Knights and dwarfs take their lifes, animFrameDirection and newDirection from the data;
        // newDirection is the power of two or the preset that buildLevel gave them.
        if (Globals.knightDataList[selected_room][i]!=null && Globals.knightDataList[selected_room][i].status) {
          gameView.createKnight(
                  Globals.knightDataList[selected_room][i].elementId,
                  Globals.knightDataList[selected_room][i].tileX,
                  Globals.knightDataList[selected_room][i].tileY,
                  Globals.knightDataList[selected_room][i].lifes,
                  Globals.knightDataList[selected_room][i].animFrameDirection,
                  Globals.knightDataList[selected_room][i].newDirection,
                  Globals.knightDataList[selected_room][i].destXString,
                  Globals.knightDataList[selected_room][i].destYString
          );
        }
      }
    }
    /* Create Dwarfs */
    if (Globals.dwarfDataList[selected_room]!=null) {
      for (i=0; i<Globals.dwarfDataList[selected_room].length; i++) {
        if (Globals.dwarfDataList[selected_room][i]!=null && Globals.dwarfDataList[selected_room][i].status)
          gameView.createDwarf(
                  Globals.dwarfDataList[selected_room][i].elementId,
                  Globals.dwarfDataList[selected_room][i].tileX,
                  Globals.dwarfDataList[selected_room][i].tileY,
                  Globals.dwarfDataList[selected_room][i].lifes,
                  Globals.dwarfDataList[selected_room][i].animFrameDirection,
                  Globals.dwarfDataList[selected_room][i].newDirection,
                  Globals.dwarfDataList[selected_room][i].destXString,
                  Globals.dwarfDataList[selected_room][i].destYString
          );
      }
    }
  }

}
