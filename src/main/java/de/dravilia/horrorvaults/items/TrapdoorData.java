/*
 * Item data adding the on flag that makes a trapdoor burn and kill.
 */
package de.dravilia.horrorvaults.items;

//**************************************************************
//**************************************************************
public class TrapdoorData extends StandardItemData
	{	
	public boolean on;
	}
