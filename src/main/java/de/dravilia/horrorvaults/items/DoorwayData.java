package de.dravilia.horrorvaults.items;

/**
 * Subclass of StandardItemData for doorways; it adds no fields.
 */
public class DoorwayData extends StandardItemData {
}
