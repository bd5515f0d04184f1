package de.dravilia.horrorvaults.items;

/**
 * PlatformData.java
 */
public class PlatformData extends StandardItemData {
	/**
	 * Width in tiles, set by PlatformEnd's constructor.
	 */
	public int tileWidth;
}
