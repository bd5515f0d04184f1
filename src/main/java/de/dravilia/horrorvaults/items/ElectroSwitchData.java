package de.dravilia.horrorvaults.items;

public class ElectroSwitchData extends StandardItemData {
    /**
     * Element ids of up to three barriers; exactly three entries are read.
     */
    public int[] link2Electro = new int[3];       // nn=Elektro, die geschaltet werden
    public boolean active;                        // Hebel umgelegt?
}
