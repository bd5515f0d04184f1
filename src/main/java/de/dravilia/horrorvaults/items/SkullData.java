package de.dravilia.horrorvaults.items;

/**
 * class for data required by skulls
 * 
 *
 */
public class SkullData extends StandardItemData {
	/**
	 * Selects the skull frame and stops further touch tests.
	 */
	public boolean activated;
	/**
	 * Matched against Mummy.elementId.
	 */
	public int link2mummy;
}
