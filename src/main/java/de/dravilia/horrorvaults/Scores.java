package de.dravilia.horrorvaults;

public class Scores extends FluchtActivity implements C
{
  public ScoreEntry[]  scoreEntry = new ScoreEntry[ 20 ];

  public Scores()
  {
    for( int i=0; i < 20; i++ )
    {
      scoreEntry[ i ] = new ScoreEntry();
    }
  }
}
