package de.dravilia.horrorvaults;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Base class for the game's screens. It holds a stream reader and the shared back-button handling.
 */
public class FluchtActivity extends Activity implements C {
	/**
	 * Holt einen inputStream als String
	 * @param is ein inputStream
	 * @return der Inhalt des Streams als String, jede Zeile mit "\n" abgeschlossen
	 */
	String inputStreamToString(InputStream is) {
	    // Any error while reading is logged and not thrown. The text read up to that point is
	    // returned, or an empty string. The given stream is always closed.
	    BufferedReader br = null;
	    InputStreamReader isr = null;
	    DataInputStream dataIO = null;
	    StringBuilder sBuffer = new StringBuilder();

	    try
	    {
	        // Create our Reader (DataInput object)
	        dataIO = new DataInputStream(is);
	        
	        // Create an InputStreamReader to produce a stream of characters
	        isr = new InputStreamReader(dataIO);
	        br = new BufferedReader(isr);
	        String strLine = null;

	        //Append each new line to the StringBuilder
	        while((strLine = br.readLine()) != null)
	        {
	            // Every line gets "\n", including a last line that had none.
	            sBuffer.append(strLine).append("\n");
	        }   
	    }
	    catch (Throwable th)
	    {
	        Log.e(C.TAG , "inputStreamToString()", th);
	    }
	    finally
	    {
	        // Close all streams
	    	if(br != null){try {br.close();} catch (IOException e){Log.e(C.TAG , "br.close()", e);}};
	    	if(isr != null){try {isr.close();} catch (IOException e){Log.e(C.TAG , "isr.close()", e);}};
	    	if(dataIO != null){try {dataIO.close();} catch (IOException e){Log.e(C.TAG , "dataIO.close()", e);}};
	    	try {is.close();} catch (IOException e){Log.e(C.TAG , "is.close()", e); }
	    }
	    return sBuffer.toString();
	}
	

	@Override
	public void onBackPressed(){
		// While the map is shown, back only closes the map and the activity stays open. Otherwise
		// gameBreak is set and the default back action runs.
		if (Globals.showMap){
			Globals.showingMap = false;
			Globals.showMap = false;
			Globals.userBackButton = true;
		} else {
		Globals.gameBreak = true;
		Globals.userBackButton = false;
		super.onBackPressed();
		}
	}

	
}
