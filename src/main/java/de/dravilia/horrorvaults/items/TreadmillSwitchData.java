package de.dravilia.horrorvaults.items;

/**
 * direction is -1, 0 or 1 and selects the drawn frame row.
 */
public class TreadmillSwitchData extends StandardItemData {
	public int link2treadmill;	// identifiziert Treadmill, die gemeint ist
	public int direction; // -1 zurück, 1 vor (wird auch auf Switch dargestellt)
	public boolean active;
}
