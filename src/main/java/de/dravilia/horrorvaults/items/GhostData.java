/*
 * Enemy data type for ghosts with no extra fields and an empty setAnimation.
 */
package de.dravilia.horrorvaults.items;

public class GhostData extends SpriteTypeEnemy {
    // Nothing to add
    @Override
    public void setAnimation(int direction){
    }
}
