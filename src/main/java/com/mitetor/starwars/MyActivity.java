/*
 * Sets up the shared state that later screens read from Constans: the font, an empty number list,
 * an ad object and a looping music player. It then wires the three buttons to one click handler.
 * Play and best times each start another screen. Before doing so, they raise
 * Constans.isGoOnMyActivity so that the next onPause leaves the music running. onPause and
 * onResume each clear that flag after checking it, so it covers only the one pause that follows a
 * button press.
 */
package com.mitetor.starwars;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.GINbEsVI.VcqBYmvC87539.Airpush;

import java.util.ArrayList;

/**
 * Start screen: sets up the shared state in Constans and opens the game and the best times.
 */
public class MyActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView; Android rejects it once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my);
		Constans.type = Typeface.createFromAsset(getAssets(), "my_font.ttf");
		Constans.arrNumbers = new ArrayList<Integer>();
		Constans.airpush = new Airpush(getApplicationContext());
		Constans.player = MediaPlayer.create(this, R.raw.music);
		Constans.player.setLooping(true);
		// The first onResume after onCreate sees isMusic true and the flag false, so it is what
		// starts the music on launch.
		Constans.isMusic = true;
		for (int id : new int[] {R.id.button_play, R.id.button_highscore, R.id.button_music}) {
			Button btn = findViewById(id);
			btn.setTypeface(Constans.type);
			btn.setOnClickListener(this);
		}
	}

	@Override
	public void onPause() {
		// After Play or best times the flag is true, so the music keeps playing into the next
		// screen. The flag is then cleared, so a later pause does stop it.
		if (!Constans.isGoOnMyActivity&&(Constans.isMusic))
		{Constans.player.pause();}
		Constans.isGoOnMyActivity = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		if (!Constans.isGoOnMyActivity&&(Constans.isMusic))
		{Constans.player.start();}
		Constans.isGoOnMyActivity = false;
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.button_play:
			// Reads the highest level reached from the "MilitaryMemoria" preferences, starting at
			// level 1 when nothing has been stored yet.
			Constans.currentLevel = getSharedPreferences("MilitaryMemoria", MODE_PRIVATE).getInt("maxLevel", 1);
			Constans.isGoOnMyActivity = true;
			startActivity(new Intent(this, Game.class));
			break;
		case R.id.button_highscore:
			Constans.isGoOnMyActivity = true;
			startActivity(new Intent(this, Highscore.class));
			break;
		case R.id.button_music:
			Constans.isMusic = !Constans.isMusic;
			if (Constans.isMusic)
			{Constans.player.start();}
			else
			{Constans.player.pause();}
			break;
		}
	}
}
