/*
 * Fields of a cannon ball; the static width holds the pixel width set by the first CannonBall
 * built.
 */
package de.dravilia.horrorvaults.items;

public class CannonBallData extends StandardItemData {

	static int width;
	int link2Cannon;
	public int orientation;
	public int direction;
	public boolean active;
	public int destX;
	public int destY;

	public CannonBallData() {
	}

}
