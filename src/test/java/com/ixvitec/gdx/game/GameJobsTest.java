/*
 * Each test plays the game through the harness: it taps world coordinates, holds touch or tilt,
 * and occasionally sets public fields to shorten a case. It then checks the game's flags and
 * counters. Covered are loading, the main menu, the level map, shooting and coins, clearing and
 * losing levels, winning the last level, the shop, volume, the back key and tilt steering.
 */
package com.ixvitec.gdx.game;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;
import com.icom.inf.ConfirmInterface;
import com.ixvitec.gdx.game.entity.Chicken;
import com.ixvitec.gdx.game.entity.Dan;

/** The game's jobs, played through create(), render() and scripted touches. */
public class GameJobsTest extends GameHarness {
	@Test
	public void loadingLastsFiveSecondsThenMenuAndMusic() {
		// 240 frames is 4.8 s, still loading; 20 more reach 5.2 s.
		frames(240);
		assertTrue(game.isLoading);
		verify(music, never()).play();
		frames(20);
		assertFalse(game.isLoading);
		assertTrue(game.isOptionMenu);
		verify(music).play();
	}

	@Test
	public void mainMenuInfoBackExitStart() {
		toMenu();
		tap(377, 270);	// Info
		assertTrue(game.isHuongdan);
		tap(400, 60);	// Back
		assertFalse(game.isHuongdan);
		assertTrue(game.isOptionMenu);
		tap(377, 200);	// Exit
		verify(Gdx.app).exit();
		tap(377, 340);	// Start
		assertFalse(game.isOptionMenu);
		assertTrue(game.isMenuManChoi);
	}

	@Test
	public void levelMapLockedLevelExitAndLevel1() {
		toMenu();
		tap(377, 340);
		tap(230, 420);	// level 2, locked
		assertTrue(game.isMenuManChoi);
		tap(740, 25);	// Exit
		assertTrue(game.isOptionMenu);
		assertFalse(game.isMenuManChoi);
		toLevel1();
		assertFalse(game.isMenuManChoi);
		assertEquals(1, game.level);
		frames(60);
		assertFalse(game.listChicken.isEmpty());
	}

	@Test
	public void playFiresKillsAndCatchesCoins() {
		toLevel1();
		touched=true;
		frames(25);
		assertEquals(1, game.arrayDan.size);	// one shot per 0.3 s
		int hits=0;
		for (int i = 0; i < 500 && game.soGaChet==0; i++) {
			// A copy is taken before rendering because the frame removes bullets from arrayDan.
			Array<Dan> flying=new Array<Dan>(game.arrayDan);
			frames(1);
			// A bullet counts as a hit when it vanished while still below the top of the screen,
			// which excludes bullets that flew off.
			for (Dan d : flying) if (d.y+d.height<=game.height && !game.arrayDan.contains(d, true)) hits++;
		}
		assertEquals(2, hits);	// level 1 chickens have two hearts
		assertEquals(1, game.soGaChet);
		assertTrue(game.xDeadChicken>0);	// explosion where it died
		// Waits up to 30 s of game time for the score to reach 10.
		assertTrue(until(() -> game.score==10));
		assertTrue(game.arrayTrung.size>0);	// eggs fall
	}

	@Test
	public void clearingLevelUnlocksNextAndShowsMap() {
		toLevel1();
		// With a one-chicken level, the first kill clears it.
		game.soGaCuaLevel=1;	// a level of one chicken
		touched=true;
		assertTrue(until(() -> game.isMenuManChoi));
		touched=false;
		assertEquals(2, game.level);
		assertTrue(game.btnL2.isClick());
		tap(230, 420);	// level 2, open now
		assertFalse(game.isMenuManChoi);
		int hearts=0;
		// newLevel is called directly for every level from 1 to 15, checking that heartGa never
		// decreases.
		for (int l = 1; l <= 15; l++) {	// chickens never get weaker from one level to the next
			game.newLevel(l);
			assertTrue("level "+l, game.heartGa>=hearts);
			hearts=game.heartGa;
		}
	}

	@Test
	public void eggOnShipLosesRetryAndQuit() {
		toLevel1();
		// With no touch the ship never fires, so eggs eventually end the level.
		assertTrue(until(() -> game.isThuCuoc));
		assertTrue(game.gameOver);
		Chicken last=game.listChicken.get(0);
		// The bullet is placed on the last chicken, the kill count is set one short of the level
		// and damage is 2, so a single frame kills it after the loss.
		game.addDan();	// a bullet still flying kills the last chicken
		game.arrayDan.peek().setPosition(last.x, last.y);
		game.soGaChet=game.soGaCuaLevel-1;
		game.damDamage=2;
		frames(1);
		assertEquals(1, game.level);	// the level stays lost
		assertFalse(game.isMenuManChoi);
		tap(400, 262);	// Retry
		assertFalse(game.isThuCuoc);
		assertFalse(game.gameOver);
		assertFalse(game.isMenuManChoi);
		assertTrue(until(() -> game.isThuCuoc));
		tap(400, 212);	// Quit
		assertFalse(game.isThuCuoc);
		assertTrue(game.isMenuManChoi);
	}

	@Test
	public void winAfterLastLevelRetryStartsOver() {
		toMenu();
		tap(377, 340);
		game.newLevel(14);	// as clearing level 13 does
		tap(410, 240);	// level 14
		assertEquals(14, game.level);
		game.soGaCuaLevel=1;
		touched=true;
		assertTrue(until(() -> game.isMenuManChoi));	// level 14 cleared: level 15 opens on the map
		touched=false;
		assertFalse(game.isThangCuoc);
		assertTrue(game.btnL15.isClick());
		tap(500, 240);	// level 15
		assertEquals(15, game.level);
		game.soGaCuaLevel=1;
		// A score and shop damage are set so that level 15's only chicken dies quickly.
		game.score=70;
		game.damDamage=4;	// bullet 4 from the shop, before level 15's eggs reach the ship
		touched=true;
		assertTrue(until(() -> game.isThangCuoc));
		touched=false;
		// 250 frames is 5 s of eggs after the win.
		frames(250);	// eggs still falling no longer hit the ship
		assertFalse(game.isThuCuoc);
		tap(400, 262);	// Retry
		assertFalse(game.isThangCuoc);
		assertEquals(1, game.level);
		assertEquals(0, game.score);
		// Retry after the win restarts from level 1 with no score and the base bullet.
		assertEquals(1, game.damDamage);
	}

	@Test
	public void shopRefusesWithoutCoinsAndSellsWithThem() {
		toMenu();
		tap(377, 340);
		tap(60, 25);	// Shop
		assertTrue(game.isMenuShop);
		tap(240, 230);	// bullet 2
		tap(250, 110);	// Buy
		// With no coins, the buy shows a message and leaves the damage at 1.
		assertTrue(game.isText);
		assertEquals(1, game.damDamage);
		tap(450, 110);	// Back
		assertTrue(game.isMenuManChoi);
		tap(60, 25);
		// The second buy uses the bullet 2 selection kept from before. It costs 50 here: the score
		// goes from 60 to 10.
		game.score=60;
		tap(250, 110);
		assertEquals(2, game.damDamage);
		assertEquals(10, game.score);
		assertFalse(game.isMenuShop);
		assertTrue(game.isMenuManChoi);
	}

	@Test
	public void volumeButtonTogglesSoundAndMusic() {
		toMenu();
		// touchUp is called directly, since the volume button reacts on release. The first press
		// mutes sound and music, and the second restores 0.5 and 1.
		game.touchUp(25, 25, 0, 0);
		frames(1);
		assertEquals(0, game.soundVolum, 0);
		verify(music).setVolume(0);
		game.touchUp(25, 25, 0, 0);
		frames(1);
		assertEquals(0.5f, game.soundVolum, 0);
		assertEquals(1f, game.musicVolume, 0);
	}

	@Test
	public void backAsksToQuitYesExitsNoStays() {
		toMenu();
		tap(377, 340);
		// BACK is not consumed and returns to the main menu; the quit question goes to the
		// handler, whose captured answer is then called by hand.
		assertFalse(game.keyDown(Input.Keys.BACK));
		assertTrue(game.isOptionMenu);
		ArgumentCaptor<ConfirmInterface> answer=ArgumentCaptor.forClass(ConfirmInterface.class);
		verify(handler).confirm(answer.capture());
		answer.getValue().no();
		verify(Gdx.app, never()).exit();
		answer.getValue().yes();
		// Yes releases the music before exiting.
		verify(music, atLeastOnce()).dispose();
		verify(Gdx.app).exit();
	}

	@Test
	public void tiltSteersShipWithinScreen() {
		toLevel1();
		float x=game.recShip.x;
		tilt=5;
		frames(1);
		// A tilt of 5 moves the ship 10 units in one frame.
		assertEquals(x+10, game.recShip.x, 0.01);
		frames(50);
		// After 50 more frames the ship is stopped at the right edge, its x held at width minus
		// ship width.
		assertEquals(game.width-game.recShip.width, game.recShip.x, 0.01);
	}
}
