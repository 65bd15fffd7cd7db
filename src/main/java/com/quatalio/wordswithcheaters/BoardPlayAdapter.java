/*
 * Supplies list rows for an array of board plays, one row per position, each showing the play's
 * word and its score. The row at the selected index gets a highlighted border. When the
 * full-version flag is off, the first three positions show a placeholder string instead of the
 * word but still show their points.
 */
package com.quatalio.wordswithcheaters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class BoardPlayAdapter extends BaseAdapter {
	
	private BoardPlay[] boardPlays;
	/**
	 * -1 matches no position, so no row is highlighted until a caller sets an index.
	 */
	private int selectedViewIndex = -1;
	private boolean isFullVersion;


	public BoardPlayAdapter(BoardPlay[] boardPlays) {
		this.boardPlays = boardPlays;
	}
	public void setSelectedViewIndex(int v) {
		selectedViewIndex = v;
	}
	
	public int getSelectedViewIndex() {
		return selectedViewIndex;
	}
	
	public int getCount() {
		return boardPlays.length;
	}
	
	public void setIsFullVersion(boolean value) {
		isFullVersion = value;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlistitem, null);
		if (position == getSelectedViewIndex()) {
			retval.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.hlistitemborderselected));
		}
		TextView title = (TextView)retval.findViewById(R.id.title);
		// Positions 0, 1 and 2 are masked; position 3 shows its word even in the free version.
		if (!isFullVersion && position <= 2) {
			// free version hides the top plays
			title.setText(R.string.free_version_missing_word_text);
		}
		else {
			title.setText(boardPlays[position].getWord());
		}
		TextView points = (TextView)retval.findViewById(R.id.points);
		points.setText(boardPlays[position].getScore() + " points ");
		
		return retval;
	}
}
