/*
 * Checks the start screen's own behaviour. Play opens Game on the stored maxLevel. The music
 * button toggles isMusic and the player together. The music carries on into Game but stops when
 * Game itself is paused.
 */
package com.mitetor.starwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void playOpensGameOnTheStoredMaxLevel() {
		// Stored before the start screen exists, so the Play click reads level 3.
		RuntimeEnvironment.getApplication().getSharedPreferences("MilitaryMemoria", 0).edit().putInt("maxLevel", 3).commit();
		Game game = Screens.open(Screens.start(), R.id.button_play, Game.class).get();
		assertEquals(3, Constans.currentLevel);
		assertEquals("Level 3", ((TextView) game.findViewById(R.id.stepview)).getText().toString());
	}

	@Test
	public void musicTurnsTheSoundOffAndOn() {
		MyActivity start = Screens.start().get();
		// The music is already playing because MyActivity's first onResume started it.
		assertTrue(Constans.player.isPlaying());
		start.findViewById(R.id.button_music).performClick();
		assertFalse(Constans.isMusic);
		assertFalse(Constans.player.isPlaying());
		start.findViewById(R.id.button_music).performClick();
		assertTrue(Constans.isMusic);
		assertTrue(Constans.player.isPlaying());
	}

	@Test
	public void musicPlaysOnIntoGameAndPausesInTheBackground() {
		ActivityController<MyActivity> start = Screens.start();
		start.get().findViewById(R.id.button_play).performClick();
		// The Play click raised isGoOnMyActivity, so this pause leaves the player running.
		start.pause();
		assertTrue(Constans.player.isPlaying());
		ActivityController<Game> game = Robolectric.buildActivity(Game.class, shadowOf(start.get()).getNextStartedActivity()).setup();
		// Pausing Game itself is what stops the music.
		game.pause();
		assertFalse(Constans.player.isPlaying());
	}
}
