/*
 * Key state: the color index that selects the sprite row, and an active flag.
 */
package de.dravilia.horrorvaults.items;

public class KeyData extends StandardItemData {
    public int color;
    public boolean active;
}
