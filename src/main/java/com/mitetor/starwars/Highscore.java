/*
 * Shows the best time for each unlocked level, read from the MilitaryMemoria preferences that Game
 * writes, and lets the player wipe them after a confirmation. onCreate builds one line per level
 * from 1 to maxLevel, and the list adapter applies the shared typeface and colour to each row. The
 * pause and resume handlers use the same static flag as the other screens, so music keeps playing
 * while moving between them. A stored time of 0 means no record.
 */
package com.mitetor.starwars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Highscore extends Activity implements View.OnClickListener {
	ListView lv;
	List<String> notes;
	Context context;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.activity_highscore);
	        context=this;
	        // Loaded here only for the two buttons; list rows use Constans.type instead.
	        Typeface type = Typeface.createFromAsset(getAssets(),
	                "my_font.ttf");
	        Button btn = findViewById(R.id.button_clear);
	        btn.setTypeface(type);
	        btn.setOnClickListener(this);
	        Button btn1 = findViewById(R.id.button_back);
	        btn1.setTypeface(type);
	        btn1.setOnClickListener(this);
	        
	        lv = findViewById(R.id.listView_highscores);  
			notes = new ArrayList<String>();  
			
			// maxLevel defaults to 1, so a fresh install still lists Level 1, and an unset time
			// reads 0.
			SharedPreferences settings = getSharedPreferences("MilitaryMemoria", MODE_PRIVATE);
			int maxLevel = settings.getInt("maxLevel", 1);
			// For example, maxLevel 3 with times 12 and 9 stored for levels 1 and 2 gives "Level
			// 1: 12", "Level 2: 9" and "Level 3: 0".
			for (int i=0; i<maxLevel; i++)  
			{     
				notes.add("Level "+(i+1)+": "+settings.getInt("time"+(i+1), 0));  
			}
			
			lv.setAdapter(new ArrayAdapter(this,
		            android.R.layout.simple_list_item_1, notes){
		        // Each row is restyled because the built-in item layout uses its own font and
		        // colour.
		        @Override
		        public View getView(int position, View convertView, ViewGroup parent) {
		            View view = super.getView(position, convertView, parent);
		            ((TextView) view).setTypeface(Constans.type);
		            ((TextView) view).setTextColor(context.getResources().getColor(R.color.my_color));
		            return view;
		        }
		    });
	  }
	 
	    @Override 
	     public void onPause() {    
			 // Pauses the shared music unless Back has just flagged a move between the app's own
			 // screens. The flag is cleared so it covers only one transition.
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
	     public void onBackPressed() {
	    	 // Marks the coming transition as internal, so the music keeps playing.
	    	 Constans.isGoOnMyActivity = true;
	             super.onBackPressed();
	     }

	    
	    

	@Override
	public void onClick(View v) {
		// Handles both buttons, which onCreate registered with this activity as their listener.
		switch(v.getId())
	      {
	      case R.id.button_clear:
	    	  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						  this);
	 
					// set title
					alertDialogBuilder.setTitle("Clear highscore");
	 
					// set dialog message
					alertDialogBuilder
						.setMessage("You realy want clearing your results?")
						.setCancelable(false)
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// reset all stored results and refresh the list

								  SharedPreferences settings = getSharedPreferences("MilitaryMemoria", MODE_PRIVATE);
								    SharedPreferences.Editor editor = settings.edit();
								    // Unlocks only the first level again and zeroes every time up
								    // to levelCount, so Game treats the next finish of each level
								    // as a new record.
								    editor.putInt("maxLevel", 1);
								    for (int i=0; i<Constans.levelCount; i++){
									    editor.putInt("time"+(i+1), 0);
								    }
								  editor.commit();
								  
								  // The list is rebuilt from the values just written, so after
								  // clearing it shows only "Level 1: 0s.".
								  notes = new ArrayList<String>();  
									
								  int settingsMaxLevel = settings.getInt("maxLevel", 1);
									for (int i=0; i<settingsMaxLevel; i++)  
									{     
										notes.add("Level "+(i+1)+": "+settings.getInt("time"+(i+1), 0)+"s.");  
									}
									// Setting a new adapter on the ListView replaces what it
									// shows.
									Highscore.this.lv.setAdapter(new ArrayAdapter(context,
								            android.R.layout.simple_list_item_1, notes){
								        @Override
								        public View getView(int position, View convertView, ViewGroup parent) {
								            View view = super.getView(position, convertView, parent);
								            ((TextView) view).setTypeface(Constans.type);
								            ((TextView) view).setTextColor(context.getResources().getColor(R.color.my_color));
								            return view;
								        }
								    });
							}
						  })
						.setNegativeButton("No",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// if this button is clicked, just close
								// the dialog box and do nothing
								dialog.cancel();
							}
						});
	 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
	 
					// show it
					alertDialog.show();
	    	  
	               break;
	      case R.id.button_back:
	    	  // Unlike Back, this path leaves isGoOnMyActivity false, so onPause pauses the music.
	    	  Highscore.this.finish();
	    	  break;
	      }
	}

	
	

}
