/*
 * Loads, updates and saves the per-level best-time tables in Globals.highscore, kept in a file
 * named highscore. readScores chooses external public storage or the app files dir, creates a
 * placeholder file through saveScores if none exists, then peels two Globals.crypt layers and a
 * version marker. It derives Globals.maxLevels from that marker, and buildScores fills 31 level
 * tables. positionInBestScores finds where a finishing time would rank, and
 * setNewEntryInBestScores inserts it and saves; both read Globals.highscore, so readScores must
 * have filled it first. readLevelName maps 0-based level indices to level-name resources.
 */
package de.dravilia.horrorvaults;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.StringTokenizer;

public class ScoreFunctions extends FluchtActivity implements C
{

	private static final String DEBUG_TAG = ScoreFunctions.class
			.getSimpleName();

	// **************************************************************************
	// read Highscores (and more) from Directorie and convert to globals
	// **************************************************************************
	public static void readScores(Context co)
	{
		File file = null;
		String path = null;
		// Only these three activity types are accepted; any other context skips loading, logs an
		// error and leaves Globals.highscore as it was.
		if ((co instanceof ScoresActivity) || (co instanceof GameActivity) || co instanceof SplashActivity) {
			String ext = Environment.getExternalStorageState();
			// Read-only external media is still used for reading, since nothing is written here
			// unless the file is missing or the version changed.
			if (Environment.MEDIA_MOUNTED.equals(ext)
					|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(ext)) {
				// oeff Dir Highscores
				String scorefile = "highscore";
				path = "Android/data/de.dravilia.horrorvaults/";
				File tmp = Environment.getExternalStoragePublicDirectory(path);
				file = new File(tmp, scorefile);

			} else {
				// oeff fileScores
				String scorefile = "highscore";
				String filePath = co.getFilesDir().getAbsolutePath();
				// Same internal file that saveScores writes when external storage is not mounted.
				file = new File(filePath + "/" + scorefile);
			}

			// existiert die Scores Datei noch nicht dann anlegen und dann öffnen
			if (!file.exists())
				saveScores(co, true);

			String fileBuffer = null;

			FileInputStream fis = null;

			try {
				fis = new FileInputStream(file);
				// The whole file is read with a single read call into a buffer sized from
				// file.length(), and the bytes become a String in the platform default charset.
				byte[] dataArray = new byte[(int) file.length()];

				// read file
				if (fis.read(dataArray) != -1)
					fis.close();

				// decode file
				fileBuffer = Globals.crypt(new String(dataArray), "Varusschlacht", 1);

				// After the outer decode, the index of the first "##" carries version bits,
				// because saveScores inserts it at index programVersion. A marker at index 3 ORs 3
				// into programVersion. Only indices 1 to 7 count, and the marker is cut out so the
				// inner decode sees exactly the text that was encrypted.
				int p = fileBuffer.indexOf("##");
				if (p>0 && p<8) {
					Globals.programVersion |=p;
					fileBuffer = fileBuffer.substring(0, p)
							+ fileBuffer.substring(p + 2);
				}

				// MaxLevels = 6 + 5 + 10 + 10
				int levels = 6;
				// Each version bit adds levels: programVersion 3 sets bits 1 and 2, giving 6 + 5 +
				// 10 = 21.
				if ((Globals.programVersion & 1) > 0)
					levels += 5;
				if ((Globals.programVersion & 2) > 0)
					levels += 10;
				if ((Globals.programVersion & 4) > 0)
					levels += 10;
				Globals.maxLevels = levels;

				// Inner layer, mode 1, undoing the mode 0 call that saveScores applies first.
				fileBuffer = Globals.crypt(fileBuffer, "Hallalieh#42", 1);

				buildScores(fileBuffer);

				// When the in-memory version exceeds the marker's index, the file is rewritten
				// with the current marker. With no marker p is -1, so any non-negative version
				// triggers the rewrite.
				if (Globals.programVersion > p) {
					saveScores(co, false);
				}
			} catch (FileNotFoundException e1) {
				Log.e(DEBUG_TAG, "Reading score file: File not found", e1);
			} catch (Throwable tr) {
				Log.e("Flucht", "Load Level Error", tr);
			} finally {
				// fis is closed here as well, even after the close that follows a successful read;
				// a failed close shows the load-error toast.
				try {
					if (fis != null)
					{
						fis.close();
					}
				} catch (IOException e2) {
					Log.e(DEBUG_TAG, "fis.close()", e2);
					Toast.makeText(co.getApplicationContext(),
												co.getResources().getString(R.string.LOADHIGHSOREError), Toast.LENGTH_LONG).
												show();
				}
			}
		} else {
			Log.e("Flucht", "Error reading Scores: file is null");
		}
	}


	// **************************************************************************
	// buildScores ( parse Highscores from the buffer into Globals )
	// **************************************************************************
	private static void buildScores(String Buffer)
	{
		// "\r\n" is a delimiter set, so empty lines are skipped and never use up a slot.
		StringTokenizer zeilen = new StringTokenizer(Buffer, "\r\n");
		// The whole table is replaced, so any slot with no line in the file keeps its new Scores()
		// defaults.
		Globals.highscore = new Scores[31];

		for (int i = 0; i < 31; i++) {
			Globals.highscore[i] = new Scores();
		}

		// Scores einlesen
		for (int i = 0; i < 31; i++) {
			// Lines are consumed in order, up to 20 per level, level 0 first; once tokens run out,
			// all later levels stay default.
			for (int jj = 0; jj < 20 && zeilen.hasMoreTokens(); jj++) {
				String zeile = "" + zeilen.nextToken();
				// Each of h, m and s is one character whose code minus 48 is the value: "123Ann"
				// gives 1, 2, 3 and "Ann", and the placeholder 'X' (88) gives 40.
				Globals.highscore[i].scoreEntry[jj].h = zeile.charAt(0) - 48;
				Globals.highscore[i].scoreEntry[jj].m = zeile.charAt(1) - 48;
				Globals.highscore[i].scoreEntry[jj].s = zeile.charAt(2) - 48;
				Globals.highscore[i].scoreEntry[jj].playername = zeile
						.substring(3);
			}
		}
	}

	// **************************************************************************
	// read level names for ScoresActivity.java ...
	// **************************************************************************
	public static String readLevelName(int levelno, Context co)
	{
		String level = "";

		// Indices are 0-based, so 0 to 30 map to levelName1 to levelName31; 100 and any other
		// value fall back to levelName1.
		switch (levelno) {
		case 0:
			level = co.getResources().getString(R.string.levelName1);
			break;
		case 1:
			level = co.getResources().getString(R.string.levelName2);
			break;
		case 2:
			level = co.getResources().getString(R.string.levelName3);
			break;
		case 3:
			level = co.getResources().getString(R.string.levelName4);
			break;
		case 4:
			level = co.getResources().getString(R.string.levelName5);
			break;
		case 5:
			level = co.getResources().getString(R.string.levelName6);
			break;
		case 6:
			level = co.getResources().getString(R.string.levelName7);
			break;
		case 7:
			level = co.getResources().getString(R.string.levelName8);
			break;
		case 8:
			level = co.getResources().getString(R.string.levelName9);
			break;
		case 9:
			level = co.getResources().getString(R.string.levelName10);
			break;
		case 10:
			level = co.getResources().getString(R.string.levelName11);
			break;
		case 11:
			level = co.getResources().getString(R.string.levelName12);
			break;
		case 12:
			level = co.getResources().getString(R.string.levelName13);
			break;
		case 13:
			level = co.getResources().getString(R.string.levelName14);
			break;
		case 14:
			level = co.getResources().getString(R.string.levelName15);
			break;
		case 15:
			level = co.getResources().getString(R.string.levelName16);
			break;
		case 16:
			level = co.getResources().getString(R.string.levelName17);
			break;
		case 17:
			level = co.getResources().getString(R.string.levelName18);
			break;
		case 18:
			level = co.getResources().getString(R.string.levelName19);
			break;
		case 19:
			level = co.getResources().getString(R.string.levelName20);
			break;
		case 20:
			level = co.getResources().getString(R.string.levelName21);
			break;
		case 21:
			level = co.getResources().getString(R.string.levelName22);
			break;
		case 22:
			level = co.getResources().getString(R.string.levelName23);
			break;
		case 23:
			level = co.getResources().getString(R.string.levelName24);
			break;
		case 24:
			level = co.getResources().getString(R.string.levelName25);
			break;
		case 25:
			level = co.getResources().getString(R.string.levelName26);
			break;
		case 26:
			level = co.getResources().getString(R.string.levelName27);
			break;
		case 27:
			level = co.getResources().getString(R.string.levelName28);
			break;
		case 28:
			level = co.getResources().getString(R.string.levelName29);
			break;
		case 29:
			level = co.getResources().getString(R.string.levelName30);
			break;
		case 30:
			level = co.getResources().getString(R.string.levelName31);
			break;
		case 100:
			level = co.getResources().getString(R.string.levelName1);
			break;
		default:
			level = co.getResources().getString(R.string.levelName1);
			break;
		}

		return level;
	}

	// **************************************************************************
	// check: is it in the best scores ?
	// **************************************************************************
	public static int positionInBestScores(int levelno, int zh, int zm, int zs)
	{
		// Returns the 0-based rank the time zh:zm:zs would take in the given 1-based level, or -1
		// when no stored entry is slower.
		int	stelle = -1;
		boolean found = false;
		int p;
		
		levelno--;		// level range fix 1 - 31  to   0 - 30

		// Scans from the top for the first entry strictly slower, comparing h, then m, then s. An
		// equal time does not displace, so the new one goes after it. The loop's p++ runs before
		// !found is checked again, hence p - 1 below.
		for (p = 0; p < MAX_SCORE_NUMBER && !found; p++) {
			int h = Globals.highscore[levelno].scoreEntry[p].h;
			int m = Globals.highscore[levelno].scoreEntry[p].m;
			int s = Globals.highscore[levelno].scoreEntry[p].s;
			if (h > zh) {
				found = true;
			} else if (h == zh) {
				if (m > zm) {
					found = true;
				} else if (m == zm) {
					if (s > zs) {
						found = true;
					}
				}

			}
		}
		// Example: stored 0:2:10 and 0:3:05, new 0:2:50. Entry 0 is not slower, entry 1 is (3 > 2
		// minutes), the loop exits with p = 2, and rank 1 is returned.
		if (found)
			stelle = p - 1;

		return stelle;
	}

	// **************************************************************************
	// put in best scores new entry
	// in die richtige Zeile der Bestenliste die Daten eintragen
	// **************************************************************************
	public static void setNewEntryInBestScores(Context co, int levelno,
			int stelle, int zh, int zm, int zs)
	{
		levelno--;		// level range fix 1 - 31  to   0 - 30

		// A rank outside 0 to MAX_SCORE_NUMBER - 1, including -1 from positionInBestScores, leaves
		// both the table and the file untouched.
		if (stelle >= 0 && stelle < MAX_SCORE_NUMBER) {
			String playername;

			playername = Globals.playerName;

			// Shifts from the bottom up so each entry is copied before it is overwritten; the last
			// entry falls off the list.
			for (int p = MAX_SCORE_NUMBER - 1; p > stelle; p--) {
				Globals.highscore[levelno].scoreEntry[p].h = Globals.highscore[levelno].scoreEntry[p - 1].h;
				Globals.highscore[levelno].scoreEntry[p].m = Globals.highscore[levelno].scoreEntry[p - 1].m;
				Globals.highscore[levelno].scoreEntry[p].s = Globals.highscore[levelno].scoreEntry[p - 1].s;
				Globals.highscore[levelno].scoreEntry[p].playername = Globals.highscore[levelno].scoreEntry[p - 1].playername;
			}
			Globals.highscore[levelno].scoreEntry[stelle].h = zh;
			Globals.highscore[levelno].scoreEntry[stelle].m = zm;
			Globals.highscore[levelno].scoreEntry[stelle].s = zs;
			Globals.highscore[levelno].scoreEntry[stelle].playername = playername;

			// Every insert rewrites the whole file.
			saveScores(co, false);
		}
	}


	// **************************************************************************
	// saveScores in Directory for Level Highscores and other Data
	// **************************************************************************
	public static void saveScores(Context co, boolean isFirstTime)
	{
		FileOutputStream fileOutputStream = null;
		OutputStreamWriter outputStreamWriter = null;

		// read actual scores
		StringBuilder sb = new StringBuilder();
		// With isFirstTime, rank jj gets h, m and s all set to 'X' + jj and the name "---". Read
		// back, that is 40 + jj per field, so rank 0 is 40:40:40 and rank 19 is 59:59:59, which
		// keeps the placeholders sorted and lets any faster time rank.
		char z = 'X';
		// Always writes 31 levels of 20 lines each, whatever Globals.maxLevels is.
		for (int i = 0; i < 31; i++) {
			for (int jj = 0; jj < 20; jj++) {
				// Otherwise each value is written as the single character value + 48, the inverse
				// of buildScores.
				sb.append(isFirstTime ? "" + (char) (z + jj) : ""
						+ (char) (((char) Globals.highscore[i].scoreEntry[jj].h) + 48));
				sb.append(isFirstTime ? "" + (char) (z + jj) : ""
						+ (char) (((char) Globals.highscore[i].scoreEntry[jj].m) + 48));
				sb.append(isFirstTime ? "" + (char) (z + jj) : ""
						+ (char) (((char) Globals.highscore[i].scoreEntry[jj].s) + 48));
				sb.append(isFirstTime ? "---"
						: Globals.highscore[i].scoreEntry[jj].playername);
				sb.append("\n");
			}
		}
		String fileBuffer = sb.toString();

		try {
			// open fileScores for writing
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// oeff Dir Highscores
				String scorefile = "highscore";
				String path = "Android/data/de.dravilia.horrorvaults/";
				File tmp = Environment.getExternalStoragePublicDirectory(path);
				// A failed mkdirs or createNewFile only logs and shows a toast; the method still
				// goes on to open the file.
				if (!tmp.exists()) {
					if (!tmp.mkdirs()) {
						Log.e(DEBUG_TAG, "Save Scores Directory kann nicht erstellt werden");
						Toast.makeText(co.getApplicationContext(),
													co.getResources().getString(R.string.SAVEHIGHSOREError), Toast.LENGTH_LONG).
													show();
					}
				}
				File file = new File(tmp, scorefile);
				if (!file.exists()) {
					if (!file.createNewFile()) {
						Log.e(DEBUG_TAG, "Save Scores Datei kann nicht erstellt werden");
						Toast.makeText(co.getApplicationContext(),
													co.getResources().getString(R.string.SAVEHIGHSOREError), Toast.LENGTH_LONG).
													show();
					}
				}
				fileOutputStream = new FileOutputStream(file);
			} else {
				// oeff fileScores, where readScores looks without external storage
				fileOutputStream = new FileOutputStream(new File(co.getFilesDir(), "highscore"));
			}

			if (fileOutputStream == null) {
				Log.e(DEBUG_TAG, "Save Scores fileOutputStream is null");
				Toast.makeText(co.getApplicationContext(),
											co.getResources().getString(R.string.SAVEHIGHSOREError), Toast.LENGTH_LONG).
											show();
			} else {
				// The encoding mirrors readScores in reverse: inner crypt in mode 0, then "##"
				// inserted at index programVersion when it is positive, then outer crypt in mode
				// 0. The writer uses the platform default charset, matching the String built in
				// readScores.
				outputStreamWriter = new OutputStreamWriter(fileOutputStream);

				// crypt file befor write
				fileBuffer = Globals.crypt(fileBuffer, "Hallalieh#42", 0);

				// save Programversion
				if (Globals.programVersion > 0)
					fileBuffer = fileBuffer.substring(0, Globals.programVersion)
							+ "##" + fileBuffer.substring(Globals.programVersion);

				// crypt file befor write
				fileBuffer = Globals.crypt(fileBuffer, "Varusschlacht", 0);

				// write the scores to the output stream
				outputStreamWriter.write(fileBuffer);
				outputStreamWriter.flush();
			}
		} catch (Throwable tr) {
			// Any failure, including in crypt or while opening, is logged with its stack trace and
			// shown as the save-error toast.
			Log.e(DEBUG_TAG, "Score save()-error: "
					+ Arrays.toString(tr.getStackTrace()), tr);
			Toast.makeText(co.getApplicationContext(),
						co.getResources().getString(R.string.SAVEHIGHSOREError), Toast.LENGTH_LONG).
						show();
		} finally {
			try {
				// finally close
				if (outputStreamWriter != null) {
					// The writer is closed before the underlying stream, each in its own try, so
					// each failed close is reported separately.
					outputStreamWriter.close();
				}
			} catch (IOException e1) {
				Log.e(DEBUG_TAG, "Save Scores outputStreamWriter.close()", e1);
				Toast.makeText(co.getApplicationContext(),
										co.getResources().getString(R.string.SAVEHIGHSOREError), Toast.LENGTH_LONG).
										show();
			}
			try {
				// finally close
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e1) {
				Log.e(DEBUG_TAG, "Save Scores fileOutputStream.close()", e1);
				Toast.makeText(co.getApplicationContext(),
										co.getResources().getString(R.string.SAVEHIGHSOREError), Toast.LENGTH_LONG).
										show();
			}
		}
	}

}
