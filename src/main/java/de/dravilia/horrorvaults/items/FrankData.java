/*
 * Enemy data type for Frank with no extra fields and an empty setAnimation.
 */
package de.dravilia.horrorvaults.items;

public class FrankData extends SpriteTypeEnemy {
    // nothing to add
    @Override
    public void setAnimation(int direction){
    }
}
