package de.dravilia.horrorvaults.items;

import de.dravilia.horrorvaults.C;

/**
 * Sprite-class for special sprites
 * 
 *
 */
public class Special extends SpecialData implements C {

}
