/*
 * Runs one level of a find-the-picture memory game. newGame builds a shuffled grid sized from the
 * level tables, shows every picture and starts a countdown. The chronometer ticks about once a
 * second: while gameTime is negative it shows the countdown, and at zero it turns all cells face
 * down and takes the first index from the shared queue as the picture to find. Each tap is judged
 * by the adapter: a match moves to the next queued picture, or on the last one records the time
 * and offers the next level, while a miss ends the level. Background music is paused and resumed
 * through a static flag shared with the other screens.
 */
package com.mitetor.starwars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pad.android.iappad.AdController;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own chronometer listener, so the countdown and the level clock both run in
 * onChronometerTick.
 */
public class Game extends Activity implements Chronometer.OnChronometerTickListener {
	private Chronometer mTimeScreen;
	private TextView mTime;
	private TextView mStepScreen;
	private TextView searchImage;
	private	TextView arrowLeft;
	private	TextView arrowRight;
	private RelativeLayout layoutBotPicture;
	private GridView mGrid;
	private GridAdapter mAdapter;
	/**
	 * Seconds into the level. It is negative during the preview, for example -7 when level 3
	 * starts.
	 */
	private int gameTime;
	private Timer timer;
	private int open;
	private int win;
	private int soundTimer;
	private int same;
	private int lose;
	private SoundPool sounds;
	public static int width;
	public AdController myController;
	public static int height;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game2);
		searchImage = findViewById(R.id.searchimage);
		arrowLeft = findViewById(R.id.arrow_left); 
		arrowRight = findViewById(R.id.arrow_right); 
		mTime = findViewById(R.id.timeview);
		mStepScreen = findViewById(R.id.stepview);
		mTimeScreen  = findViewById(R.id.timeCH);
		mTimeScreen.setOnChronometerTickListener(this);
		layoutBotPicture = findViewById(R.id.layout_bot_picture);
		timer = new Timer();
		// Stored in static fields because GridAdapter.getView reads them to size every cell.
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		mTimeScreen.setTypeface(Constans.type);
		mTime.setTypeface(Constans.type);
		mStepScreen.setTypeface(Constans.type);
		searchImage.setTypeface(Constans.type);
		mGrid  = findViewById(R.id.field);
		mGrid.setEnabled(true);
		// The ids returned by load are kept and later passed to play. All five clips share this
		// one pool, which onDestroy releases.
		sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		open = sounds.load(this, R.raw.open, 1);
		win = sounds.load(this, R.raw.win, 1);
		soundTimer = sounds.load(this, R.raw.sound_timer, 1);
		same = sounds.load(this, R.raw.same, 1);
		lose = sounds.load(this, R.raw.lose, 1);
		// Levels are 1-based, so the tables are read at currentLevel-1. Constans.arrNumbers must
		// already exist, because newGame clears it.
		newGame(Constans.crLevel[Constans.currentLevel-1][0],Constans.crLevel[Constans.currentLevel-1][1]); 
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// Taps during the preview, while gameTime is negative, are ignored.
				if (gameTime>=0)
				{
					if (Constans.isMusic)
					{sounds.play(open, 1, 1, 0, 0, 1);}
					// Finalises a cell matched on the previous tap, in case its half-second task
					// has not run yet.
					mAdapter.ifDeleteCell();			
					// A cell that is not closed returns 2, which matches neither case, so the tap
					// does nothing.
					switch(mAdapter.checkCell(position)){

					case 1:
						// An empty queue means the picture just found was the last one, so
						// this tap ends the level as a win.
						if (Constans.arrNumbers.size()<=0)
						{
							if (Constans.isMusic)
							{sounds.play(win, 1, 1, 0, 0, 1);}
							mTimeScreen.stop();
							ShowGameOver();
							break;
						}
						// Takes the next target from the front of the queue, which keeps the
						// shuffled order.
						Constans.showPicture = Constans.arrNumbers.get(0);
						Constans.arrNumbers.remove(0);
						setNewSearchImage(Constans.showPicture);
						// A cancelled Timer cannot schedule again, so a new one is created on
						// every match.
						timer.cancel();
						timer = new Timer();
						// Half a second later the found cell is finalised on the UI thread;
						// the timer is cancelled after this one run.
						timer.schedule(new DeleteCellTask(), 500);
					break;
					case 0 : 
						// The tapped closed cell holds a different picture.
						loseGame();
					};
				}
			}
		});	
		
		LinearLayout layout = findViewById(R.id.layout_adingame);
		// Posting defers creating and loading the ad until the layout's message is handled, after
		// onCreate returns.
		layout.post(new Runnable() {  

			@Override  
			public void run() {  
				myController = new AdController(Game.this, Constans.leadboltID_BannerSmall);  
				myController.setAsynchTask(true);  
				myController.loadAd();  

			}  
		});

	}
	
	/**
	 * Stops the clock and shows a dialog that cannot be dismissed. Its only button restarts the
	 * same level.
	 */
	public void loseGame(){
		if (Constans.isMusic)
		{sounds.play(lose, 1, 1, 0, 0, 1);}
		mTimeScreen.stop();
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Wrong image!");
		
		alertbox.setMessage("You lose!");
		alertbox.setNeutralButton("Again", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface arg0, int arg1)
			{
				newGame(Constans.crLevel[Constans.currentLevel-1][0],Constans.crLevel[Constans.currentLevel-1][1]);
			}
		});
		alertbox.setCancelable(false);
		alertbox.show();
		
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) { 
		// gameTime starts negative: the preview countdown ends when it reaches 0
		gameTime++;
		// On the tick that ends the preview, the countdown digits are cleared, the first queued
		// index becomes the target, and every cell is turned face down.
		if (gameTime==0)
		{if (Constans.isMusic)
		{sounds.play(same, 1, 1, 0, 0, 1);}
		searchImage.setText("");
		Constans.showPicture = Constans.arrNumbers.get(0);
		Constans.arrNumbers.remove(0);
		setNewSearchImage(Constans.showPicture);
		mAdapter.closeAllCells();
		}
		if (gameTime>=0)
		{	mTime.setText("Time: "+gameTime);}
		else
		{if (Constans.isMusic)
		{sounds.play(soundTimer, 1, 1, 0, 0, 1);}
		// Countdown digits are sized from the view height: a view 100 px tall gives size 45, and
		// gameTime -3 shows "3".
		searchImage.setTextSize(searchImage.getHeight()/2-5);
		searchImage.setText((0-gameTime)+"");
		mTime.setText("Time: 0");
			
		}
		// Redraws the grid so status changes from this tick, such as closeAllCells, appear.
		mAdapter.notifyDataSetChanged(); 
	}
	
	/**
	 * Runs on the timer's own thread, so it posts to the UI thread before touching adapter state.
	 * Cancelling afterwards ends this timer, and the next match creates a new one.
	 */
	class DeleteCellTask extends TimerTask {  
		public void run() {  
			runOnUiThread(new Runnable() {
				public void run() {
					mAdapter.ifDeleteCell();
					timer.cancel(); 
				}
			});
		}
	}
	
	/**
	 * Scales the drawable map<imageNumber> and both arrow drawables to squares 5 px smaller than
	 * the search view's height, for example 95x95 for a 100 px view. Each drawable must be a
	 * BitmapDrawable, because it is cast to one.
	 */
	public void setNewSearchImage(int imageNumber){
		Resources res = getResources(); 
		Drawable image = res.getDrawable(res.getIdentifier("map"+imageNumber, "drawable", getPackageName()));
		Bitmap resultBitmap  = Bitmap.createScaledBitmap(((BitmapDrawable)image).getBitmap(), searchImage.getHeight()-5, searchImage.getHeight()-5, false);
		searchImage.setBackgroundDrawable(new BitmapDrawable(resultBitmap));
		image = res.getDrawable(res.getIdentifier("left", "drawable", getPackageName()));
		resultBitmap  = Bitmap.createScaledBitmap(((BitmapDrawable)image).getBitmap(), searchImage.getHeight()-5, searchImage.getHeight()-5, false);
		arrowLeft.setBackgroundDrawable(new BitmapDrawable(resultBitmap));
		image = res.getDrawable(res.getIdentifier("right", "drawable", getPackageName()));
		resultBitmap  = Bitmap.createScaledBitmap(((BitmapDrawable)image).getBitmap(), searchImage.getHeight()-5, searchImage.getHeight()-5, false);
		arrowRight.setBackgroundDrawable(new BitmapDrawable(resultBitmap));
	}

	/**
	 * Restarts the current level: new shuffled grid, a fresh queue of picture indices 0..cols*rows-1,
	 * and the preview countdown.
	 */
	public void newGame(int cols, int rows) {
		gameTime = 0;
		mGrid.setNumColumns(cols);
		// Each new adapter shuffles its own picture layout. Passing cols first matches
		// setNumColumns.
		mAdapter = new GridAdapter(this, cols, rows);
		mGrid.setAdapter(mAdapter);
		mTimeScreen.setBase( SystemClock.elapsedRealtime());
		mTimeScreen.start();
		mStepScreen.setText("Level "+Constans.currentLevel);
		mTime.setText("Time: "+gameTime); 
		searchImage.setBackgroundResource(getResources().getIdentifier("none", "drawable",   getPackageName()));
		arrowLeft.setBackgroundResource(getResources().getIdentifier("none", "drawable",   getPackageName()));
		arrowRight.setBackgroundResource(getResources().getIdentifier("none", "drawable",   getPackageName()));
		
		Constans.showPicture = -1;
		Constans.arrNumbers.clear();
		// The queue holds every grid index once, in random order; 6 cells give a shuffle of 0..5.
		// The adapter shuffles its names separately, so the order of targets does not follow the
		// grid layout.
		for(int i=0;i<cols*rows;i++)
		{Constans.arrNumbers.add(i);}
		Collections.shuffle(Constans.arrNumbers); 
		// Replaces the 0 set above with the negative preview length.
		gameTime = 0 - Constans.time[Constans.currentLevel-1];
		searchImage.setText((0-gameTime)+"");
		mTime.setText("Time: 0"); 
		// Shows every picture for the preview, since the adapter constructor had closed them all.
		mAdapter.openAllCells();
		searchImage.setTextSize(1);
	}

	private void ShowGameOver(){
		String message;
		mTime.setText("Time: "+gameTime); 
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Congratulations!");
		
				
		// Passing the last level means the whole game is won.
		if (Constans.currentLevel>=Constans.levelCount)
		{message = "You won this game!";}
		else
		{message = "Level complete!";}
		
		SharedPreferences settings = getSharedPreferences("MilitaryMemoria", MODE_PRIVATE);
	    int timeR = settings.getInt("time"+Constans.currentLevel, 0);
	    SharedPreferences.Editor editor = settings.edit();
	    message = message + "\nTime: "+gameTime;
	    // A stored 0 means no record yet. Otherwise only a lower time is saved: stored 12 and new
	    // 9 saves 9 with "New record!", while stored 8 and new 9 saves nothing.
	    if (timeR!=0)
	    {
		    if (timeR>gameTime)
		    	{
		    	editor.putInt("time"+Constans.currentLevel, gameTime);
		    	message = message + ". New record!";}
	    }
	    else
	    {	
	    	editor.putInt("time"+Constans.currentLevel, gameTime);
	       	message = message + ". New record!"; }
	    editor.commit();
		
		alertbox.setMessage(message);
		alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface arg0, int arg1)
			{
				// When the new level is above the stored maxLevel it is saved there, which
				// Highscore reads. If it has gone past levelCount, the increment is undone instead
				// and the last level is played again.
				Constans.currentLevel++;
				SharedPreferences settings = getSharedPreferences("MilitaryMemoria", MODE_PRIVATE);
		        int maxLevel = settings.getInt("maxLevel", 1);
		        if (maxLevel < Constans.currentLevel)
		        	{
		        	if (Constans.currentLevel>Constans.levelCount)
		        	{Constans.currentLevel = Constans.currentLevel - 1;}
		        	else
		        	{settings.edit().putInt("maxLevel", Constans.currentLevel).commit();}
		        	}
		        newGame(Constans.crLevel[Constans.currentLevel-1][0],Constans.crLevel[Constans.currentLevel-1][1]);
			}
		});
		alertbox.show();
		
	}
	
	 /**
	  * Pauses the shared music unless Back has just flagged a move between the app's own screens.
	  * The flag is cleared either way, so it covers one transition only.
	  */
	 @Override 
     public void onPause() {    
		 if (!Constans.isGoOnMyActivity&&(Constans.isMusic))
			{Constans.player.pause();}
       Constans.isGoOnMyActivity = false;
       super.onPause();
 }

     @Override
     public void onResume() {
             
             // Same flag check as onPause, restarting the music instead.
             if (!Constans.isGoOnMyActivity&&(Constans.isMusic))
             {Constans.player.start();}
             Constans.isGoOnMyActivity = false;
             super.onResume();
     }
     
     @Override
     public void onDestroy() {
             // Cancels any pending DeleteCellTask and frees the sound pool.
             timer.cancel();
             sounds.release();
             super.onDestroy();
     }

     @Override
     public void onBackPressed() {
    	 // Marks the next pause and resume as internal, so the music keeps playing.
    	 Constans.isGoOnMyActivity = true;
             super.onBackPressed();
     }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
             // Back also launches an ad before the default key handling runs.
             if (keyCode == KeyEvent.KEYCODE_BACK) {
            	 
            	 Constans.airpush.startSmartWallAd();
             }
            
             return super.onKeyDown(keyCode, event);
     }
     
     
     
}
