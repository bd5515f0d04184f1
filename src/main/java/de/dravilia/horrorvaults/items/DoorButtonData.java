/*
 * State of a door button: the target door's elementId, the room value that selects the sprite row,
 * and the pressed flag.
 */
package de.dravilia.horrorvaults.items;

public class DoorButtonData extends StandardItemData {
    public int link2door;
    int link2room;
    boolean open;
}
