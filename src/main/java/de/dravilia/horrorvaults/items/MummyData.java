package de.dravilia.horrorvaults.items;

/**
 * Enemy sprite base with an empty setAnimation, which Mummy overrides.
 */
public class MummyData extends SpriteTypeEnemy {

	public void setAnimation (int direction) {
	}
}
