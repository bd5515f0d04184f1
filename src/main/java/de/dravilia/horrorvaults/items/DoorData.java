package de.dravilia.horrorvaults.items;

/**
 * Stored state of one door. doorType 0 and 2 play the sideways opening sound, and every other type
 * plays the upward one.
 */
public class DoorData extends StandardItemData {

    public boolean open ;                             // Tuer offen?
    public boolean opening;                           // Vorgang des Oeffnens?
    public int link2door;                             // Nummer der Ziel-Tür
    public int link2room;                             // Nummer des Raumes, in den geführt wird
    public int doorType;                              // Art der Tür (fuer Auswahl der Oeffnungsanim.
}
