/*
 * Draws a keyhole that unlocks its linked door. This happens when the player clicks while holding
 * the key of the same color and the player's rectangle fully contains the keyhole. Unlocking uses
 * up the key and plays the keyhole and door sounds. It marks the door as opening both in the
 * room's stored data and in the live sprite, and opens the partner door in the destination room.
 * It also clears the click, so one tap unlocks at most one door.
 */
package de.dravilia.horrorvaults.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import de.dravilia.horrorvaults.C;
import de.dravilia.horrorvaults.Globals;

public class KeyHole extends KeyHoleData implements C {

    private static final int BMP_ROWS = 26;

    private static Bitmap bmp;
    private static int bmpWidth;
    private static int bmpHeight;

    private static boolean firstKeyHole = true;


    public KeyHole(Bitmap bmap, int link2door, int keyColor, int left, int top, int elementID) {
        source = new Rect();
        dest = new RectF();

        this.link2door = link2door;
        color = keyColor;
        int animType = keyColor;

        elementId = elementID;
        open = false;
        bmp = bmap;

        // The frame size is taken once, by the first keyhole, from a sheet one column wide with 26
        // rows, and every later keyhole reuses it.
        if (firstKeyHole) {
            bmpWidth = bmp.getWidth();
            bmpHeight = bmp.getHeight() / BMP_ROWS;
            firstKeyHole = false;
        }

        source.left = 0;
        source.right = bmpWidth;
        source.top = animType * bmpHeight;
        source.bottom = source.top + bmpHeight;

        dest = Globals.getTileRectF(top, left, bmpHeight, bmpWidth);
    }


    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bmp, source, dest, null);
    }


    public void touchDetection() {
        // Nothing happens without a pending click, and an opened keyhole never acts again.
        if (Globals.klick && !open) {
            if (Globals.playerSpriteList != null && Globals.playerSpriteList[0] != null && Globals.key[0][color])  {
                Player player = Globals.playerSpriteList[0];
                touchTestAndAction(player);
            }
        }
    }


    void touchTestAndAction(Player player){
        // RectF.contains is true only when the keyhole lies entirely inside the player's
        // rectangle.
        if (player.dest.contains(dest)) {

            // Tor suchen und aufschliessen
            for(int i = 0; i< Globals.doorSpriteList.length; i++) {
                if (Globals.doorSpriteList[i] != null) {
                    if (Globals.doorSpriteList[i].elementId == link2door) {
                        // A linked door that is already open is skipped and the search goes on, so
                        // the key is not used up.
                        if (!Globals.doorSpriteList[i].open) {
                            open = true;
                            Globals.key[0][color] = false;
                            Globals.playSound(Globals.mpKeyhole, false, 0.5f);
                            Globals.doorDataList[Globals.roomNo][i].opening = true;         // dauerhaft
                            Globals.doorSpriteList[i].opening = true;     // aktuell sichtbar
                            int newRoomNo = Globals.doorDataList[Globals.roomNo][i].link2room;
                            int newDoorNo = Globals.doorDataList[Globals.roomNo][i].link2door;

                            // Türgeräusch wählen
                            if(Globals.doorDataList[Globals.roomNo][i].doorType != 0 && Globals.doorDataList[Globals.roomNo][i].doorType != 2) {
                                Globals.playSound(Globals.mpDoorOpenUpwards, false, 0.5f);
                            } else {
                                Globals.playSound(Globals.mpDoorOpenToSide, false, 0.5f);
                            }
                            // Durchgang durchlinken
                            for (int j = 0; j<Globals.doorDataList[newRoomNo].length && Globals.doorDataList[newRoomNo][j] != null; j++) {
                                if (Globals.doorDataList[newRoomNo][j].elementId == newDoorNo) {
                                    Globals.doorDataList[newRoomNo][j].open = true;
                                    break;
                                }
                            }
                            // Clearing the click stops other keyholes checked in the same frame
                            // from acting on the same tap.
                            Globals.klick = false;
                            break;
                        }
                    }
                }
            }
        }

    }

} // end class KeyHole
