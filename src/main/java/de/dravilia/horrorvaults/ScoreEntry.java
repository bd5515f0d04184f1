/*
 * Plain data holder pairing a player name with a time stored as separate hour, minute and second
 * fields.
 */
package de.dravilia.horrorvaults;

public class ScoreEntry
{
  public String playername;
  public int m; //minutes
  public int s; //seconds
  public int h; //hours
}
