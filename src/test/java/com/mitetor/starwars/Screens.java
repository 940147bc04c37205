package com.mitetor.starwars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the screens in Robolectric as MyActivity joins them. */
class Screens {
	static ActivityController<MyActivity> start() {
		// The host gives MediaPlayer.create a player only for media it has been told of; a long
		// length keeps its looping playback from stalling the clock once a level runs past it.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		return Robolectric.buildActivity(MyActivity.class).setup();
	}

	/** Clicks the start screen's button and opens the screen that it starts. */
	static <T extends Activity> ActivityController<T> open(ActivityController<MyActivity> start, int button, Class<T> screen) {
		// The click sets isGoOnMyActivity, and the start screen is then paused as on a device, so
		// the music keeps playing.
		start.get().findViewById(button).performClick();
		Intent intent = shadowOf(start.get()).getNextStartedActivity();
		// Fails when the button opens a different screen than the one expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		start.pause();
		// setup runs create, start and resume on the new screen.
		return Robolectric.buildActivity(screen, intent).setup();
	}
}
