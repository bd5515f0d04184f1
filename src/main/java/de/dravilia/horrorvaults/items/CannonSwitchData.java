/*
 * Holds a switch's mode flag, its cannon's elementId and its displayed direction.
 */
package de.dravilia.horrorvaults.items;

public class CannonSwitchData extends StandardItemData {

	public boolean isAutomatic;
	public int link2cannon;
	public int direction;

	public CannonSwitchData() {
	}
}
