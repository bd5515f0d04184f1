/*
 * Item data adding the index of the barrier a timer is linked to.
 */
package de.dravilia.horrorvaults.items;

//**************************************************************
//**************************************************************
public class TimerData extends StandardItemData
	{	
	public int link2Barrier;
	}
