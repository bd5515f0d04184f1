/*
 * Fields of a cannon; width and height are static, so all cannons share the size measured by the
 * first Cannon built, and the hex position strings start empty.
 */
package de.dravilia.horrorvaults.items;

public class CannonData extends StandardItemData {

	static float width, height;
	public int orientation;
	public int link2Switch;
	public int link2CannonBall;
	public int direction;
	boolean cannonSwitchIsAutomatic;
	public int destX;
	public int destY;
	public String destXString;
	public String destYString;

	public CannonData() {

		destXString = "";
		destYString = "";
	}
}
