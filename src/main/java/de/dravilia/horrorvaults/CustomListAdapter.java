package de.dravilia.horrorvaults;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter of the menu lists: one row layout (a TextView) per text, shown in Globals.font. The
 * click handlers cast the row to TextView and read its text.
 */
public class CustomListAdapter extends ArrayAdapter<String> {

	public CustomListAdapter(Context context, int rowLayout, List<String> items) {
		super(context, rowLayout, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setTypeface(Globals.font);
		return row;
	}
}
