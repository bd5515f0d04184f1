/*
 * Holds one level's MAX_SCORE_NUMBER score entries, all created up front.
 */
package de.dravilia.horrorvaults;

public class Scores extends FluchtActivity implements C
{
  public ScoreEntry[]  scoreEntry = new ScoreEntry[ MAX_SCORE_NUMBER ];

  public Scores()
  {
    for( int i=0; i < MAX_SCORE_NUMBER; i++ )
    {
      scoreEntry[ i ] = new ScoreEntry();
    }
  }
}
