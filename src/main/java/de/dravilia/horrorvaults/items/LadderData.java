/*
 * Adds a ladder's height in 8-pixel tiles to standard item data.
 */
package de.dravilia.horrorvaults.items;

/**
 * LadderData.java
 */
public class LadderData extends StandardItemData {
	public int ladderHeight;
}
