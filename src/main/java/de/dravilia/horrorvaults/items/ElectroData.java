package de.dravilia.horrorvaults.items;

/**
 * State of an electric barrier; linked switches toggle on.
 */
public class ElectroData extends StandardItemData {
    public boolean on;                                                      // true = Strom an
    public boolean active;                                                  // true = gerade angesprochen
}
