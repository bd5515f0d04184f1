package de.dravilia.horrorvaults.items;

/**
 * Beamer keeps its colour index in currentFrame; this field is not set there.
 */
public class BeamerData extends StandardItemData 
{
	
	// color index of the beamer
	public int colorIndex;
		
}
