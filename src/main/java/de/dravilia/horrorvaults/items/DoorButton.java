/*
 * A wall button that the player uses by standing in front of it and tapping. It opens a linked
 * door in the current room and marks the matching door in the destination room as open. The
 * constructor cuts one row out of a 26-row sprite strip, chosen by link2room, and places it on a
 * tile through Globals.getTileRectF. touchDetection acts only while Globals.klick is set and the
 * button is still closed. touchTestAndAction then finds the target door, starts its opening, plays
 * a sound and calls openOtherDoors. Once pressed, a button stays open for as long as this object
 * lives.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

public class DoorButton extends DoorButtonData implements C{
    //Member
    private static Bitmap bmp; //Grafik für Sprite
    /**
     * Frame size is static and shared by every button; it is measured only from the bitmap given
     * to the first button built.
     */
    private static int bmpWidth, bmpHeight;                       //Größe eines Frames aus der Grafik

    /**
     * Guards the one-time size measurement: bmp is replaced on every construction, but the sizes
     * from the first bitmap are kept.
     */
    private static boolean firstDoorButton = true;
    //Konstanten
    private static final int BMP_ROWS    = 26;                    //Anzahl der Zeilen des Arrays der Sprite-Grafiken
    private static final int BMP_COLUMNS = 1;                     //Anzahl der Spalten des Arrays der Sprite-Grafiken


    //Konstruktor
    public DoorButton(Bitmap bmap, int link2door, int link2room, int x, int y, int elementId) {
        source = new Rect();
        dest = new RectF();
        this.link2door = link2door;
        this.link2room = link2room;
        this.elementId = elementId;
        open = false;

        bmp = bmap;

        if (firstDoorButton) {
            bmpWidth = bmp.getWidth() / BMP_COLUMNS;
            bmpHeight = bmp.getHeight() / BMP_ROWS;
            firstDoorButton = false;
        }
        source.left = 0;
        source.right = source.left + bmpWidth;
        // link2room selects the sprite row, so only values 0 to 25 fall inside the 26-row strip;
        // for example, link2room 3 with a 20-pixel frame covers rows 60 to 80.
        source.top = bmpHeight * link2room;
        source.bottom = source.top + bmpHeight;
        dest = Globals.getTileRectF(y, x, bmpHeight, bmpWidth);


    }

    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bmp, source, dest, null);
    }

    public void touchDetection() {

        if (Globals.klick) {
            // Index 0 of the player list is taken as the player; a button that is already open
            // ignores further taps.
            if (Globals.playerSpriteList != null && Globals.playerSpriteList[0] != null && !open) {
                touchTestAndAction(Globals.playerSpriteList[0]);
            }
        }
    }

    void touchTestAndAction(Player player) {
        int playerXMiddle = Math.round(player.dest.centerX());
        // A hit needs the player's rounded horizontal centre to lie within the button's span, the
        // player's top at or above the button's top, and the player's bottom at or below the
        // button's bottom.
        if ((dest.left <= playerXMiddle && playerXMiddle <= dest.right) &&
                dest.top >= player.dest.top && player.dest.bottom >= dest.bottom) {
            int i;
            // The same index i addresses doorSpriteList and doorDataList[roomNo], so both must
            // list the room's doors in the same order; only the first closed door with elementId
            // equal to link2door is opened.
            for (i = 0; i < Globals.doorSpriteList.length; i++) {
                if (Globals.doorSpriteList[i] != null &&  Globals.doorSpriteList[i].elementId == link2door &&
                        !Globals.doorSpriteList[i].open) {
                    open = true;
                    Globals.doorDataList[Globals.roomNo][i].opening = true;
                    Globals.doorSpriteList[i].opening = true;
                    // The opened door's own links name the door on the other side, and
                    // openOtherDoors uses them.
                    int newRoomNo        = Globals.doorDataList[Globals.roomNo][i].link2room;
                    int newDoorNo        = Globals.doorDataList[Globals.roomNo][i].link2door;
                    // Door types 0 and 2 get the side-opening sound at volume .25; every other
                    // type gets the upward sound at .5.
                    if ((Globals.doorDataList[Globals.roomNo][i].doorType == 0) || (Globals.doorDataList[Globals.roomNo][i].doorType == 2)) {
                        Globals.playSound(Globals.mpDoorOpenToSide, false, .25f);
                    } else {
                        Globals.playSound(Globals.mpDoorOpenUpwards, false, .5f);
                    }

                    openOtherDoors(newRoomNo, newDoorNo);
                    // Clearing klick consumes the tap, so later klick checks in the same pass see
                    // no tap.
                    Globals.klick = false;
                    break;
                }
            }
        }

    }

    /**
     * Scans the destination room's door data until it meets a null entry or the door whose
     * elementId is newDoorNo, and sets that door's open flag; a door placed after a null entry is
     * never reached, and the method always returns false.
     */
    private boolean openOtherDoors(int newRoomNo, int newDoorNo) {
        int j;
        for (j = 0; j < Globals.doorDataList[newRoomNo].length; j++) {
            if (Globals.doorDataList[newRoomNo][j] != null) {
                if (Globals.doorDataList[newRoomNo][j].elementId == newDoorNo) {
                    Globals.doorDataList[newRoomNo][j].open = true;
                    break;
                }
            } else {
                break;
            }
        }
        return false;
    }
}
