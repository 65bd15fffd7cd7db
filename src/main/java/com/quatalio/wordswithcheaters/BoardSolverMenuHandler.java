/*
 * Extends the shared menu handling with four board commands: new, open, save and delete. Each acts
 * on a BoardManager, which must be set through setBoardManager before any menu item arrives. The
 * superclass sees each item first, and a matching board branch then marks it handled whatever the
 * superclass returned. Open and save show dialogs whose OK handlers check the chosen or typed name
 * and pass it to the manager; a rejected name is only logged.
 */
package com.quatalio.wordswithcheaters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

public class BoardSolverMenuHandler extends MenuHandler {
	
	private BoardManager boardManager;
	
	public BoardSolverMenuHandler(boolean isFullVersion) {
		super(isFullVersion);
		iconId = R.drawable.ic_wwc_small_square;
	}
	
	public void setBoardManager(BoardManager b) {
		boardManager = b;
	}
	
	/**
	 * Returns true if the superclass or one of the four board items handled the selection.
	 */
	public boolean onOptionsItemSelected(final Context context, MenuItem item) {
		boolean handled = super.onOptionsItemSelected(context, item);
        if (item.getItemId() == R.id.new_board_option) {
        	// A new board is a reset followed by createBoard, both on the shared manager.
        	boardManager.reset();
        	boardManager.createBoard(context);
        	handled = true;
        }
        else if (item.getItemId() == R.id.open_board_option) {
        	showOpenBoardDialog(context);
        	handled = true;
        }
        else if (item.getItemId() == R.id.save_board_option) {
        	showSaveBoardDialog(context);
        	handled = true;
        }
        else if (item.getItemId() == R.id.delete_board_option) {
        	// Delete runs before the reset, and then the same reset-and-create pair as a new board
        	// follows.
        	boardManager.deleteCurrentBoard(context);
        	boardManager.reset();
        	boardManager.createBoard(context);
        	handled = true;
        }
		
		return handled;
	}

	public void showSaveBoardDialog(final Context context) {

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_saveboard, null);
		final EditText saveBoardName = (EditText)dialogView.findViewById(R.id.saveBoardNameText);
		// Prefills the field with the current board's name when there is one, so saving an opened
		// board defaults to its own name.
		if (boardManager.getCurrentBoardName() != null) {
			saveBoardName.setText(boardManager.getCurrentBoardName());
		}
			
		AlertDialog dialog = new AlertDialog.Builder(context)
		.setTitle("Save Board")
		.setCancelable(true)
		.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String name = saveBoardName.getText().toString();
				// Accepts only non-empty names without a colon; "game:1" is rejected, nothing is
				// saved and only an error is logged, while the dialog still closes.
				if (name != null && name.length() > 0 && !name.contains(":")) {
					boardManager.saveBoard(context, name);
				}
				else {
					Log.e("BoardSolverMenuHandler", "Must enter a valid board name that does not already exist.");
				}
			}
		})
		.setNegativeButton(context.getString(android.R.string.cancel), null)
		.setView(dialogView)
		.create();
		
		dialog.show();
	}
	
	public void showOpenBoardDialog(final Context context) {
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_openboard, null);
		final Spinner openBoardSpinner = (Spinner)dialogView.findViewById(R.id.openBoardSpinner);
		// The spinner lists whatever names the manager returns; with none, getSelectedItem yields
		// null and OK does nothing.
		String[] items = boardManager.getBoardNameList(context);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		openBoardSpinner.setAdapter(adapter);
			 			
		AlertDialog dialog = new AlertDialog.Builder(context)
		.setTitle("Open Board")
		.setCancelable(true)
		.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				if (openBoardSpinner.getSelectedItem() != null) {
					String name = openBoardSpinner.getSelectedItem().toString();
					if (name != null && name.length() > 0) {
						boardManager.openBoard(context, name);
					}
					else {
						Log.e("BoardSolverMenuHandler", "Must enter a valid (non-empty) board name.");
					}
				}
			}
		})
		.setNegativeButton(context.getString(android.R.string.cancel), null)
		.setView(dialogView)
		.create();
		
		dialog.show();
	}
}
