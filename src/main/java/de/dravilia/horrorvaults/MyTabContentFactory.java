/*
 * Builds the content of one tab on the scores screen: a level title above a scrolling table with a
 * header row and MAX_SCORE_NUMBER ranked rows of rank, player name and time, read from
 * Globals.highscore[tabIndex]. Every view is created with Globals.scoresActivity as its context,
 * so that activity must be set before createTabContent runs. Entries with equal hours, minutes and
 * seconds share a rank. The current player's entries are coloured, and the entry at
 * Globals.posInHighsore gets a separate colour. Text and padding change on screens shorter than
 * 400 px.
 */
package de.dravilia.horrorvaults;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.TabContentFactory;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class MyTabContentFactory extends TabHost implements TabContentFactory,C {
	/**
	 * Shown as the tab's title; the one-argument constructor leaves it null and tabIndex at 0.
	 */
	private String levelName;
	/**
	 * Index into Globals.highscore that chooses which level's entries the table lists.
	 */
	private int tabIndex;

	public MyTabContentFactory(Context context) {
		super(context);
	}

	public MyTabContentFactory(Context context, String level, int tabIndex) {
		super(context);
		this.levelName = level;
		this.tabIndex = tabIndex;
	}

	/**
	 * The tag argument is ignored; the content depends only on the fields set in the constructor.
	 */
	@Override
	public View createTabContent(String arg0) {
		
		
		//txt ueberschrift 
		TextView txt_level = new TextView(Globals.scoresActivity);
		txt_level.setText(levelName);
		txt_level.setGravity(Gravity.CENTER);				
		txt_level.setTextColor(getResources().getColor(R.color.title_color2));
		txt_level.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(
						R.dimen.screen_subtitle_size));
		txt_level.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		txt_level.setShadowLayer(5, 0, 0, 0xff000000);
		// Screens below 400 px get 30 px of top padding on the title; all others get none.
		txt_level.setPadding(0, Globals.screenHeight < 400 ? 30 : 0,
				0, 0);
		txt_level.setTypeface(Globals.font);
		
		LinearLayout inhalt = new LinearLayout(Globals.scoresActivity);
		inhalt.setOrientation(android.widget.LinearLayout.VERTICAL);

		TableLayout table = new TableLayout(Globals.scoresActivity);
		// These two params objects are shared by every data row and every data cell, so their
		// margins apply to all of them.
		TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams();
		TableRow.LayoutParams colParams= new TableRow.LayoutParams();
	
		TableLayout.LayoutParams lptable = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.MATCH_PARENT);
		
		table.setLayoutParams(lptable); 

		table.setStretchAllColumns(true);
		TableRow tr = new TableRow(Globals.scoresActivity);

		// The header row of column labels sits on a half-transparent background above the ranked
		// rows.
		tr.setBackgroundColor(getResources().getColor(R.color.half_transparent));

		int text_color = getResources().getColor(R.color.logo_color);
										

		float textSize = getResources().getDimension(R.dimen.score_text_size);
		
		// On short screens the size is scaled by 0.75; a score_text_size of 20 px becomes 15 px.
		if (Globals.screenHeight < 400) {
			textSize *= 0.75f;
		}
		
		TextView tv = new TextView(Globals.scoresActivity);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		tv.setTextColor(text_color);
		tv.setGravity(Gravity.CENTER);

		tv.setText(getResources().getString(R.string.rank));		
		tv.setTypeface(Globals.font);
		tr.addView(tv);

		tv = new TextView(Globals.scoresActivity);
		
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		tv.setTextColor(text_color);
		tv.setGravity(Gravity.CENTER);
		tv.setText(getResources().getString(R.string.username));
		tv.setTypeface(Globals.font);
		tr.addView(tv);

		tv = new TextView(Globals.scoresActivity);
		
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		tv.setTextColor(text_color);
		tv.setGravity(Gravity.CENTER);
		tv.setText(getResources().getString(R.string.score));
		tv.setTypeface(Globals.font);			
		
		
		tr.addView(tv);

		table.addView(tr);

		// Here we add some rows
		int level = tabIndex;
		// Rank carries over from the previous row when the times are equal
		int rank = 0;
		
		// Globals.highscore[level].scoreEntry must hold at least MAX_SCORE_NUMBER entries, because
		// each index up to that count is read.
		for (int i = 0; i < MAX_SCORE_NUMBER; i++) {
			tr = new TableRow(Globals.scoresActivity);
		
			// Rows 0 to 2 each get their own place colour; every later row shares
			// other_place_color.
			switch (i) {
			case 0:
				tr.setBackgroundColor(getResources().getColor(
						R.color.first_place_color)); 
				break;
			case 1:
				tr.setBackgroundColor(getResources().getColor(
						R.color.second_place_color));
				break;
			case 2:
				tr.setBackgroundColor(getResources().getColor(
						R.color.third_place_color));
				break;
			default:				
				tr.setBackgroundColor(getResources().getColor(
						R.color.other_place_color));
				break;
			}			
			
			// The one-pixel bottom and right margins leave gaps between rows and between cells.
			rowParams.setMargins(0, 0, 0, 1);
			colParams.setMargins(0, 0, 1, 0);
			tr.setLayoutParams(rowParams);
			tv = new TextView(Globals.scoresActivity);
			// Hier Ranking
			
			if (i == 0 || !(Globals.highscore[level].scoreEntry[i].h==Globals.highscore[level].scoreEntry[i-1].h &&
					Globals.highscore[level].scoreEntry[i].m==Globals.highscore[level].scoreEntry[i-1].m &&
					Globals.highscore[level].scoreEntry[i].s==Globals.highscore[level].scoreEntry[i-1].s))
				rank = i + 1;
			
			// With times 00:01:10, 00:01:10 and 00:01:20 the rows show ranks 1, 1 and 3. A new
			// rank is i + 1, while a tie keeps the previous rank.
			tv.setText(Integer.toString(rank));

			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			tv.setGravity(Gravity.CENTER);

			tv.setPadding(3, 3, 3, 3);
			// Entries whose name equals Globals.playerName use playername_color, and the one at
			// index posInHighsore uses new_entry_color. The same check repeats for the name and
			// time cells.
			if (Globals.playerName
					.equals(Globals.highscore[level].scoreEntry[i].playername)) {
				if (Globals.posInHighsore==i)
					tv.setTextColor(getResources().getColor(R.color.new_entry_color));
				else 
				tv.setTextColor(getResources().getColor(R.color.playername_color));
			}
			else {
				tv.setTextColor(getResources().getColor(R.color.othername_color));
			}
			
			tv.setTypeface(Globals.font);
			tv.setShadowLayer(3, 0, 0, 0xff000000);
			tv.setLayoutParams(colParams);
			tr.addView(tv);

			tv = new TextView(Globals.scoresActivity);
			tv.setText(Globals.highscore[level].scoreEntry[i].playername);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

			tv.setGravity(Gravity.CENTER);
			tv.setPadding(3, 3, 3, 3);
			tv.setTypeface(Globals.font);
			tv.setShadowLayer(3, 0, 0, 0xff000000);
			
		
			
			if (Globals.playerName
					.equals(Globals.highscore[level].scoreEntry[i].playername)) {
				if (Globals.posInHighsore==i)
					tv.setTextColor(getResources().getColor(R.color.new_entry_color));
				else 
				tv.setTextColor(getResources().getColor(R.color.playername_color));
			}
			else {
				tv.setTextColor(getResources().getColor(R.color.othername_color));
			}
			
			tv.setLayoutParams(colParams);
			tr.addView(tv);

			tv = new TextView(Globals.scoresActivity);
			// Time
			String hour = "0" + Globals.highscore[level].scoreEntry[i].h;
			String minute = "0" + Globals.highscore[level].scoreEntry[i].m;
			String second = "0" + Globals.highscore[level].scoreEntry[i].s;

			// Prefixing "0" and keeping the last two characters pads single digits: 5 gives "05",
			// while 12 gives "012" and then "12".
			hour = hour.substring(hour.length() - 2);
			minute = minute.substring(minute.length() - 2);
			second = second.substring(second.length() - 2);

			String sTime = hour + ":" + minute + ":" + second;
			
			tv.setText(sTime);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(3, 3, 3, 3);
			tv.setTypeface(Globals.font);
			tv.setShadowLayer(3, 0, 0, 0xff000000);
			
			
			
			if (Globals.playerName
					.equals(Globals.highscore[level].scoreEntry[i].playername)) {
				if (Globals.posInHighsore==i)
					tv.setTextColor(getResources().getColor(R.color.new_entry_color));
				else 
					tv.setTextColor(getResources().getColor(R.color.playername_color));
			}
			else {
				tv.setTextColor(getResources().getColor(R.color.othername_color));
			}
			
			tv.setLayoutParams(colParams);
			tr.addView(tv);
			table.addView(tr);
		}
		inhalt.addView(table);

		// Only the table scrolls; the title is added to rahmen outside the ScrollView, so it stays
		// in place.
		final ScrollView sv = new ScrollView(Globals.scoresActivity);
		sv.setScrollbarFadingEnabled(true);
		
		sv.setVerticalScrollBarEnabled(true);
		sv.addView(inhalt);
		LinearLayout rahmen = new LinearLayout(Globals.scoresActivity);
		rahmen.setOrientation(android.widget.LinearLayout.VERTICAL);
		
		rahmen.addView(txt_level);
		rahmen.addView(sv);		
		
		return rahmen;

	}

}
