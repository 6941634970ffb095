/*
 * Before each test, sets up the libGDX globals with mocks. Files are headless and audio is a spy
 * whose newMusic returns one mock Music. The app is a mock, graphics gives a 0.02 s delta and the
 * screen size, and input answers from the harness's own fields. GL accepts every shader. It also
 * seeds the random generator, pins TimeUtils.nanoTime to the now field and creates the game. Tests
 * then advance time only through frames(). Each frame adds 20 ms and renders, so a count of frames
 * is a count of game time.
 */
package com.ixvitec.gdx.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.*;

import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.mockito.MockedStatic;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.TimeUtils;
import com.icom.inf.RequestHandler;
import com.ixvitec.gdx.game.name.SourceStatic;

/**
 * Headless libGDX for the game: 20 ms frames on a clock the test drives, touches and tilt set by
 * the test (in world coordinates of the 800x480 screen), a GL that accepts every shader.
 */
public abstract class GameHarness {
	MainActivity game;
	RequestHandler handler=mock(RequestHandler.class);
	Music music=mock(Music.class);
	/**
	 * These fields are read by the input mocks' lambdas at call time, so a test can change them
	 * between frames.
	 */
	boolean touched;
	int touchX,touchY;
	float tilt;
	long now;
	/**
	 * A static mock is bound to the thread and must be closed after each test, or the next
	 * registration on this thread fails.
	 */
	MockedStatic<TimeUtils> clock;

	@Before
	public void startGame() {
		GdxNativesLoader.load();
		Gdx.files=new HeadlessFiles();
		Gdx.audio=spy(new MockAudio());
		// Every music the game loads is this one mock, so verify(music) sees calls on any track.
		doReturn(music).when(Gdx.audio).newMusic(any());
		Gdx.app=mock(Application.class);
		// Stub-only mocks do not record calls, which keeps thousands of rendered frames from
		// filling memory.
		Gdx.graphics=mock(Graphics.class, withSettings().stubOnly());
		when(Gdx.graphics.getDeltaTime()).thenReturn(0.02f);
		when(Gdx.graphics.getWidth()).thenReturn(SourceStatic.Width);
		when(Gdx.graphics.getHeight()).thenReturn(SourceStatic.height);
		Gdx.input=mock(Input.class, withSettings().stubOnly());
		when(Gdx.input.isTouched()).thenAnswer(i -> touched);
		when(Gdx.input.isTouched(0)).thenAnswer(i -> touched);
		when(Gdx.input.getX()).thenAnswer(i -> touchX);
		when(Gdx.input.getX(0)).thenAnswer(i -> touchX);
		// Y is flipped into screen coordinates measured from the top. With a height of 480, a
		// touchY of 340 reports getY 140.
		when(Gdx.input.getY()).thenAnswer(i -> SourceStatic.height-touchY);
		when(Gdx.input.getY(0)).thenAnswer(i -> SourceStatic.height-touchY);
		when(Gdx.input.getAccelerometerY()).thenAnswer(i -> tilt);
		GL20 gl=mock(GL20.class, withSettings().stubOnly());
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Every shader query gets 1 written into the result buffer, so each compile reads as
		// successful.
		doAnswer(i -> ((IntBuffer)i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		// Programs report 1 only for the link status and 0 for any other query, such as log length
		// or counts of attributes and uniforms.
		doAnswer(i -> ((IntBuffer)i.getArgument(2)).put(0, i.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0))
			.when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl=Gdx.gl20=gl;
		// A fixed seed makes enemy and egg placement repeat from run to run.
		MathUtils.random.setSeed(2);
		// Other TimeUtils methods keep their real code, and only nanoTime is replaced.
		clock=mockStatic(TimeUtils.class, withSettings().stubOnly().defaultAnswer(CALLS_REAL_METHODS));
		clock.when(TimeUtils::nanoTime).thenAnswer(i -> now);
		game=new MainActivity(handler);
		game.create();
	}

	@After
	public void stopClock() {
		clock.close();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			// 20,000,000 ns is 20 ms, the same step as the mocked 0.02 s delta.
			now+=20000000L;
			game.render();
		}
	}

	/** Renders until done holds, at most 30 s of game time; says whether it came. */
	boolean until(BooleanSupplier done) {
		// 1500 frames of 20 ms each make the 30 s limit.
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) frames(1);
		return done.getAsBoolean();
	}

	/** A touch held for one frame, then 0.6 s for the button's pressed delay. */
	void tap(int x, int y) {
		touchX=x; touchY=y;
		touched=true;
		frames(1);
		touched=false;
		// 30 frames of 20 ms give the 0.6 s.
		frames(30);
	}

	void toMenu() {
		// 260 frames is 5.2 s, just past the loading screen.
		frames(260);
	}

	void toLevel1() {
		toMenu();
		tap(377, 340);	// Start
		tap(140, 420);	// level 1
	}
}
