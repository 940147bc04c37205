/*
 * Starts the start screen under Robolectric's native graphics and draws its decor view into an
 * ARGB bitmap. It then writes that bitmap to target/start.png at full PNG quality.
 */
package com.mitetor.starwars;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The README's start command: launches MyActivity and saves its screen as target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
	@Test
	public void start() throws Exception {
		View screen = Screens.start().get().getWindow().getDecorView();
		// Running 100 ms of the main looper lets the pending layout finish, so the decor view has
		// a real size before the bitmap is made from it.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
