/*
 * Opens the best-times screen from the start screen with maxLevel and two times stored, then
 * checks what the list shows. One row is shown per level up to maxLevel, and a level with no
 * stored time shows 0. The clear button asks for confirmation first. No leaves the list and the
 * preferences untouched. Yes resets maxLevel to 1 and the times to 0, leaving a single row.
 */
package com.mitetor.starwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HighscoreTest {
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MilitaryMemoria", 0);
	private Highscore highscore;

	private ListAdapter rows() {
		return ((ListView) highscore.findViewById(R.id.listView_highscores)).getAdapter();
	}

	private void clear(int answer) {
		// The click only opens the confirmation dialog, and the chosen answer button then does the
		// work.
		highscore.findViewById(R.id.button_clear).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void listsBestTimesClearsOnYesOnlyAndBackCloses() {
		prefs.edit().putInt("maxLevel", 3).putInt("time1", 7).putInt("time2", 9).commit();
		highscore = Screens.open(Screens.start(), R.id.button_highscore, Highscore.class).get();
		assertEquals(3, rows().getCount());
		assertEquals("Level 1: 7", rows().getItem(0));
		assertEquals("Level 2: 9", rows().getItem(1));
		assertEquals("Level 3: 0", rows().getItem(2));

		clear(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, rows().getCount());
		assertEquals(3, prefs.getInt("maxLevel", 1));
		assertEquals(7, prefs.getInt("time1", 0));

		clear(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, rows().getCount());
		assertEquals("Level 1: 0s.", rows().getItem(0));
		assertEquals(1, prefs.getInt("maxLevel", 0));
		// A default of -1 shows that time2 was written as 0 rather than removed.
		assertEquals(0, prefs.getInt("time2", -1));

		highscore.findViewById(R.id.button_back).performClick();
		assertTrue(highscore.isFinishing());
	}
}
