/*
 * Subclass of StandardItemData for door frames; it adds no fields.
 */
package de.dravilia.horrorvaults.items;

public class DoorframeData extends StandardItemData {
}
