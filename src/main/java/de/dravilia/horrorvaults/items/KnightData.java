/*
 * A knight enemy sprite type whose setAnimation override is empty.
 */
package de.dravilia.horrorvaults.items;

public class KnightData extends SpriteTypeEnemy {

	public void setAnimation (int direction) {
	}
}
