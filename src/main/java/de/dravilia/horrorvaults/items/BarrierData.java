/*
 * Barrier data: the item fields plus an on/off flag and a linked switch id.
 */
package de.dravilia.horrorvaults.items;

public class BarrierData extends StandardItemData 
{
	public boolean active;
	public int link2Switch;					// linked switch
		
}
