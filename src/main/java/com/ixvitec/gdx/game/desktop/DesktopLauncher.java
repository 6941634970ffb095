package com.ixvitec.gdx.game.desktop;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.ixvitec.gdx.game.MainActivity;
import com.ixvitec.gdx.game.name.SourceStatic;

/**
 * Desktop start: the game in a window of the virtual screen's size. A desktop has no
 * accelerometer: the Left and Right arrow keys stand in for tilting the device, which steers the
 * ship.
 */
public class DesktopLauncher {
	/** The accelerometer Y an arrow key gives: the ship moves about 8 px a frame. */
	static final float TILT=4;

	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config=new Lwjgl3ApplicationConfiguration();
		config.setTitle("Ban Ga");
		config.setWindowedMode(SourceStatic.Width, SourceStatic.height);
		new Lwjgl3Application(new MainActivity(), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public float getAccelerometerY() {
						if(isKeyPressed(Input.Keys.LEFT)) return -TILT;
						if(isKeyPressed(Input.Keys.RIGHT)) return TILT;
						return 0;
					}
				};
			}
		};
	}
}
