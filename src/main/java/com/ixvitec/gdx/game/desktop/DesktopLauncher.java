package com.ixvitec.gdx.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ixvitec.gdx.game.MainActivity;
import com.ixvitec.gdx.game.name.SourceStatic;

/**
 * Desktop start: the game in a window of the virtual screen's size.
 */
public class DesktopLauncher {
	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config=new Lwjgl3ApplicationConfiguration();
		config.setTitle("Ban Ga");
		config.setWindowedMode(SourceStatic.Width, SourceStatic.height);
		new Lwjgl3Application(new MainActivity(), config);
	}
}
