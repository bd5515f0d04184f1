/*
 * Adds no members to StandardItemData; Beamerplatform gets its item fields through it.
 */
package de.dravilia.horrorvaults.items;

public class BeamerplatformData extends StandardItemData 
{
		
}
