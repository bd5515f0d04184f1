/*
 * Keyhole state: the color of the key it needs, the elementId of the door it unlocks, and whether
 * it has already been opened.
 */
package de.dravilia.horrorvaults.items;

public class KeyHoleData extends StandardItemData {
    public int color;
    public int link2door;
    boolean open;
}
