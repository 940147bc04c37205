/*
 * Drives Game through the start screen under Robolectric. Each test stores maxLevel, presses Play,
 * and then advances the main looper's clock by hand to get past the preview and time the taps.
 * Shared game state is read straight from Constans, and the dialogs are read through ShadowDialog.
 * To find which grid cell holds a picture, the tests read the adapter's private picture list by
 * reflection.
 */
package com.mitetor.starwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	/**
	 * This is the same preferences file that MyActivity and Highscore use; mode 0 is MODE_PRIVATE.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MilitaryMemoria", 0);
	private Game game;

	private void play(int maxLevel) {
		// commit writes synchronously, so the Play click that follows already reads the new level.
		prefs.edit().putInt("maxLevel", maxLevel).commit();
		game = Screens.open(Screens.start(), R.id.button_play, Game.class).get();
	}

	private void seconds(int n) {
		for (int i = 0; i < n; i++) {
			// Moving the clock in one-second steps runs whatever falls due at each step before the
			// next second passes.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
	}

	private void tap(int position) {
		GridView grid = game.findViewById(R.id.field);
		grid.performItemClick(grid.getChildAt(position), position, 0);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The adapter holds entries of the form "map" plus a picture number. indexOf gives that
	 * picture's cell, or -1 when the picture is absent.
	 */
	private int cellOf(int picture) throws Exception {
		Field pictures = GridAdapter.class.getDeclaredField("arrPict");
		pictures.setAccessible(true);
		GridView grid = game.findViewById(R.id.field);
		return ((List<?>) pictures.get(grid.getAdapter())).indexOf("map" + picture);
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private AlertDialog dialog() {
		// This is null when no dialog has been shown, which the tests use to check that nothing
		// ended the level.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private String message() {
		return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
	}

	private void press(int button) {
		dialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Waits out the preview, then finds every picture asked for, a second apart. */
	private void winLevel() throws Exception {
		// Once the preview ends, one picture is asked for and the rest wait in arrNumbers, so
		// size() + 1 taps find them all. For example, level 1 has two pictures: one is asked for,
		// size() is 1, and the loop taps twice.
		seconds(Constans.time[Constans.currentLevel-1]);
		for (int left = Constans.arrNumbers.size(); left >= 0; left--) {
			seconds(1);
			tap(cellOf(Constans.showPicture));
		}
	}

	@Test
	public void previewIgnoresTapsThenEachCorrectTapAsksForAnother() throws Exception {
		play(2);
		// During the preview showPicture is -1 and taps open no dialog.
		tap(0);
		tap(1);
		assertNull(dialog());
		assertEquals(-1, Constans.showPicture);
		seconds(6);
		// Level 2 holds four pictures, so the three finds leave 2, 1 and then 0 waiting, and the
		// fourth is still being asked for.
		for (int found = 1; found < 4; found++) {
			int asked = Constans.showPicture;
			assertTrue(asked >= 0);
			tap(cellOf(asked));
			assertNotEquals(asked, Constans.showPicture);
			assertEquals(4 - found - 1, Constans.arrNumbers.size());
		}
		assertNull(dialog());
	}

	@Test
	public void tappingAFoundCellWhileTheLastPictureIsAskedForDoesNotEndTheLevel() throws Exception {
		play(1);
		seconds(5);
		int first = Constans.showPicture;
		tap(cellOf(first));
		// Tapping the cell already found, while the second picture is asked for, must neither win
		// nor lose.
		tap(cellOf(first));
		assertNull(dialog());
		tap(cellOf(Constans.showPicture));
		assertEquals("Congratulations!", shadowOf(dialog()).getTitle());
	}

	@Test
	public void winRecordsTheTimeAndOkGoesOnToTheNextLevel() throws Exception {
		play(1);
		winLevel();
		// No time1 has been stored, so the first win at 3 counts as a record and is saved.
		assertEquals("Level complete!\nTime: 3. New record!", message());
		assertEquals(3, prefs.getInt("time1", 0));
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(2, Constans.currentLevel);
		assertEquals(2, prefs.getInt("maxLevel", 1));
		assertEquals("Level 2", text(R.id.stepview));
	}

	@Test
	public void aSlowerWinKeepsTheRecord() throws Exception {
		// A stored best of 1 beats the new time of 3, so the message has no record note and time1
		// keeps 1.
		prefs.edit().putInt("time1", 1).commit();
		play(1);
		winLevel();
		assertEquals("Level complete!\nTime: 3", message());
		assertEquals(1, prefs.getInt("time1", 0));
	}

	@Test
	public void okAfterTheLastLevelStaysOnIt() throws Exception {
		play(9);
		winLevel();
		assertTrue(message().startsWith("You won this game!"));
		press(DialogInterface.BUTTON_NEUTRAL);
		// Level 9 is the last one, so OK keeps both the current level and maxLevel at 9.
		assertEquals(9, Constans.currentLevel);
		assertEquals(9, prefs.getInt("maxLevel", 1));
		assertEquals("Level 9", text(R.id.stepview));
	}

	@Test
	public void aWrongTapLosesAndAgainStartsTheLevelAnew() throws Exception {
		play(1);
		seconds(5);
		// The test relies on level 1 holding only pictures 0 and 1, so 1 minus the asked picture
		// names the other one.
		tap(cellOf(1 - Constans.showPicture));
		assertEquals("Wrong image!", shadowOf(dialog()).getTitle());
		assertEquals("You lose!", message());
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("Level 1", text(R.id.stepview));
		assertEquals(-1, Constans.showPicture);
		// Again resets to the preview: nothing is asked for and both level-1 pictures wait in
		// arrNumbers.
		assertEquals(2, Constans.arrNumbers.size());
		seconds(5);
		assertTrue(Constans.showPicture >= 0);
	}

	@Test
	public void gameLoadsTheBannerAndBackShowsTheSmartWallAdFirst() {
		play(1);
		assertNotNull(game.myController);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Entry 0 is the log written when MyActivity built Constans.airpush, so entry 1 is the
		// call made by the back key going down.
		assertEquals("startSmartWallAd: no ad shown", ShadowLog.getLogsForTag("Airpush").get(1).msg);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
	}
}
