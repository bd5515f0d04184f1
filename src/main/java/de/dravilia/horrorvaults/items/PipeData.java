/*
 * Adds a pipe's height, in multiples of the pipe bitmap height, to item data.
 */
package de.dravilia.horrorvaults.items;

/**
 * PipeData.java
 */
public class PipeData extends StandardItemData {
	public int pipeHeight;
}
