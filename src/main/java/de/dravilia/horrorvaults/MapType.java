package de.dravilia.horrorvaults;

/**
 * Map data for one room: position, size, door coordinates and whether it has been visited.
 */
public class MapType {
		public int[] doorPosition 	= new int[17];// Koordinaten der verschiedenen Türen im Raum
		public boolean visited		= false; // ob der Raum schon mal betreten wurde
		int x=0;
		int y=0;
		int height = 0;
		int width = 0;
}
