package de.dravilia.horrorvaults.items;

/**
 * class for data required by specials
 * 
 *
 */
public class SpecialData extends StandardItemData {
}
