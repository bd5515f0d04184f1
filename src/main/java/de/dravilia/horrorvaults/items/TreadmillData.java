/*
 * Adds the belt direction that Treadmill animates and moves sprites by, and that switches cycle.
 */
package de.dravilia.horrorvaults.items;

public class TreadmillData extends StandardItemData {	
	public int direction; // 0 ... stöpsel, +-1 Richtung
}
