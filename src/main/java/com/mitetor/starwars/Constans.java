/*
 * Shared static state for the game, menu and score screens: the font, the per-level tables, the
 * queue of picture indices still to find, the current level, and the music player with its flags.
 */
package com.mitetor.starwars;

import android.graphics.Typeface;
import android.media.MediaPlayer;

import com.GINbEsVI.VcqBYmvC87539.Airpush;

import java.util.ArrayList;

public class Constans {
	public static Typeface type;
	public static final int levelCount = 9;
	/**
	 * Row i describes level i+1 as {columns, rows}. For example, level 3 reads {2,3}, which is a
	 * 6-cell grid.
	 */
	public static final int[][] crLevel = {{1,2},{2,2},{2,3},{2,4},{3,3},{3,4},{3,5},{4,4},{4,5},{4,6}};
	/**
	 * Preview length in seconds, indexed by level-1. For example, level 3 gets 7 seconds.
	 */
	public static final int[] time = {5,6,7,8,9,10,11,12,14};
	public static final int addSame = 5;
	public static int showPicture;
	public static ArrayList<Integer> arrNumbers;
	public static int currentLevel;
	public static boolean isMusic;
	public static Airpush airpush;
	public static MediaPlayer player;
	public static boolean isGoOnMyActivity = false;
	public static final String leadboltID_Icon = "YOUR_LEADBOLT_ICON_ID";
	public static final String leadboltID_Notification = "YOUR_LEADBOLT_NOTIFICATION_ID";
	public static final String leadboltID_BannerBig = "YOUR_LEADBOLT_BANNER_BIG_ID";
	public static final String leadboltID_BannerSmall = "YOUR_LEADBOLT_BANNER_SMALL_ID";

}
