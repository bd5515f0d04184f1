/*
 * Plain data of a trapdoor switch: linked trapdoor index, active state and its own index.
 */
package de.dravilia.horrorvaults.items;

//**************************************************************
//**************************************************************
public class TrapdoorSwitchData extends StandardItemData
	{	
	public int  link2Trapdoor;
	public boolean active;
	public int index;
	}
