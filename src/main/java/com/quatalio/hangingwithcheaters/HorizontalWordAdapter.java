/*
 * Adapter for a horizontal list that shows each Word with its text and points and highlights the
 * item at the selected index. Setting the selection only stores it; the highlight appears when
 * getView next runs. getItem returns null and getItemId returns 0, so callers work by position.
 */
package com.quatalio.hangingwithcheaters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatalio.wordswithcheaters.Word;

import java.util.List;

public class HorizontalWordAdapter extends BaseAdapter {
	/**
	 * -1 means no selection, as no position matches it.
	 */
	private int selectedViewIndex = -1;
	private List<Word> words;
	private boolean isFullVersion;
	
	public HorizontalWordAdapter(List<Word> words) {
		  this.words = words;
	 }

	public void setSelectedViewIndex(int selectedViewIndex) {
		  this.selectedViewIndex = selectedViewIndex;
	 }
	 
	 public int getSelectedViewIndex() {
		  return selectedViewIndex;
	 }
	 
	 public int getCount() {
		  return words.size();
	 }

	 public Object getItem(int position) {
		  return null;
	 }

	 public long getItemId(int position) {
		  return 0;
	 }

	public void setIsFullVersion(boolean isFullVersion) {
		this.isFullVersion = isFullVersion;
	}
	 
	 public View getView(int position, View convertView, ViewGroup parent) {
		 // A new view is inflated each call and convertView is ignored, so a recycled view can
		 // never carry a stale selected background.
		 View retval = LayoutInflater.from(parent.getContext()).inflate(com.quatalio.wordswithcheaters.R.layout.hlistitem, null);

		 if (position == getSelectedViewIndex()) {
			 retval.setBackgroundDrawable(parent.getContext().getResources().getDrawable(com.quatalio.wordswithcheaters.R.drawable.hlistitemborderselected));
		 }

		 TextView title = (TextView)retval.findViewById(com.quatalio.wordswithcheaters.R.id.title);
		 title.setText(words.get(position).getWord());

		 TextView points = (TextView)retval.findViewById(com.quatalio.wordswithcheaters.R.id.points);
		 points.setText(words.get(position).getPointsValue()+" points ");

		 return retval;
	}
}
