/*
 * Runs the game on Android and, through confirm, lets the game ask the player whether to quit. The
 * quit question is a yes/no dialog, and the player's answer goes back to the caller through
 * ConfirmInterface.
 */
package com.ixvitec.gdx.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.icom.inf.ConfirmInterface;
import com.icom.inf.RequestHandler;

/**
 * Android start: runs the game and asks the player, in a yes/no dialog, whether to quit.
 */
public class GameActivity extends AndroidApplication implements RequestHandler{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config=new AndroidApplicationConfiguration();
		// The activity passes itself to MainActivity as its RequestHandler, so the game can call
		// confirm on it.
		initialize(new MainActivity(this), config);
	}

	@Override
	public void confirm(final ConfirmInterface confirmInterface) {
		// An AlertDialog must be built and shown on the UI thread; runOnUiThread posts the work
		// there when confirm is called from another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(GameActivity.this)
				.setMessage("Exit the game?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each click listener runs on the UI thread, so yes() and no() run there
						// as well.
						confirmInterface.yes();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirmInterface.no();
					}
				})
				.show();
			}
		});
	}
}
