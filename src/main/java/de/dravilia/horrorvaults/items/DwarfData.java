/*
 * Parent class of Dwarf with a setAnimation that does nothing; Dwarf overrides it.
 */
package de.dravilia.horrorvaults.items;

public class DwarfData extends SpriteTypeEnemy {
    @Override
    public void setAnimation(int newDirection){}
}
