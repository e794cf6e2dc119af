/*
 * Static state shared by the whole game: screen scale factors, fixed tuning constants, the
 * progress counters that Achievement.Check reads, and lengths and speeds derived from the scale.
 * MyCCP turns base-layout coordinates into screen coordinates. The derived fields stay 0 until
 * scaleLengths runs after scaleX and scaleY are set. saveUserInfo writes settings and counters to
 * the "Info" preferences and needs setContext to have run first, because otherwise mContext is
 * null.
 */
package com.renmelix;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Global {
	/**
	 * Application context set by setContext; saveUserInfo and the sound calls in Help use it.
	 */
	static Context mContext;
	public static final int BASE_WIDTH = 1024;
	public static final int BASE_HEIGHT = 768;
	public static CCSprite gameHudArrow;
	/**
	 * 1.0 until changed. Crane's static constants read scaleY when that class loads, so both
	 * factors must be final before then.
	 */
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;
	/**
	 * The lengths and speeds below are set by scaleLengths from scaleX and scaleY.
	 */
	public static float ZOMBIE_VEL_K;
	/**
	 * LANE_POS has eight entries, but loops bounded by this count use only the first seven.
	 */
	public static final int LANE_NUM = 7;
	public static float SCREEN_WIDTH = 320f;
	public static float SCREEN_HEIGHT = 480f;
	public static float GAME_SCREEN_WIDTH;
	public static final int START_HUD = 100;
	public static final int SOUND_COUNT = 5;
	public static final float EXP_WIDTH = 260.0f;
	public static final float EXP_HEIGHT = 100.0f;
	
	public static final int LOADING_TIME_ROCK = 0;
	public static final int LOADING_TIME_ROLL = 15;
	public static final int LOADING_TIME_MINE = 15;
	public static final int LOADING_TIME_ROCKS = 5;
	public static final int LOADING_TIME_BOMB = 10;
	public static final int LOADING_TIME_BOMBS = 14;
	public static final int LOADING_TIME_FREEZ = 15;
	public static final int LOADING_TIME_NUKE = 35;
	public static final int LOADING_TIME_CRANE_CAR = 4;
	public static final int LOADING_TIME_CRANE_STONE = 4;
	public static final int LOADING_TIME_CRANE_BOMB = 35;
	public static final int GAME_TIME = 100;
	
	/**
	 * Written by Crane.postPosY with the index of the lane nearest the dropped item's shadow.
	 */
	public static int currentThrowerLayer;
	
	public static boolean GAME_INFO_isShowVideo;
	public static int GAME_INFO_curLevelNum;
	public static int GAME_INFO_maxLevelNum;
	public static int GAME_INFO_stageType;
	public static float GAME_INFO_soundVolume;
	public static float GAME_INFO_musicVolume;
	/**
	 * These counters are saved by saveUserInfo and compared against each Achievement's goals.
	 */
	public static int GAME_INFO_ZombiesKilled;
	public static int GAME_INFO_RocksUsed;
	public static int GAME_INFO_DividedRocksUsed;
	public static int GAME_INFO_BombsUsed;
	public static int GAME_INFO_DividedBombsUsed;
	public static int GAME_INFO_MinesUsed;
	public static int GAME_INFO_FreezingMinesUsed;
	public static int GAME_INFO_WreckingBallsUsed;
	public static int GAME_INFO_MiniNukesUsed;
	public static int GAME_INFO_CraneCarsUsed;
	public static int GAME_INFO_CraneBouldersUsed;

	public static final int STAGE_TYPE_street = 0; 
	public static final int STAGE_TYPE_park = 1;
	public static final int STAGE_TYPE_desert = 2;
	
	public static float DELTA5;
	public static float DELTA4;
	public static float DELTA3;
	public static float DELTA2;
	public static float DELTA1;
	
	public static final CGPoint DELTA_BULLETE6 = CGPoint.make(-269, 111);
	public static final CGPoint DELTA_BULLETE5 = CGPoint.make(-227, 119);
	public static final CGPoint DELTA_BULLETE4 = CGPoint.make(-188, 123);
	public static final CGPoint DELTA_BULLETE3 = CGPoint.make(-148, 126);
	public static final CGPoint DELTA_BULLETE2 = CGPoint.make(-104, 131);
	public static final CGPoint DELTA_BULLETE1 = CGPoint.make(-62, 132);

	public static float EXP_RADIO;
	public static float FREEZ_RADIO_Y;
	public static float FREEZ_RADIO_X;
	public static float VELODITY_DEVIDED;
	public static float VELOCITY_DEVIDED;
	public static float VELOCITY_Y;
	public static float VELOCITY_6;
	public static float VELOCITY_5;
	public static float VELOCITY_4;
	public static float VELOCITY_3;
	public static float VELOCITY_2;
	public static float VELOCITY_1;
	public static float REDUCER_Y;	

	/**
	 * Sets the lengths and speeds given for the base screen to this screen's scale. The splash
	 * calls it once it has set scaleX and scaleY.
	 */
	static void scaleLengths() {
		ZOMBIE_VEL_K = -9f * scaleX;
		// Twice the base width; with scaleX 1.5 it becomes 3072.
		GAME_SCREEN_WIDTH = 2048f * scaleX;
		DELTA5 = 250f * scaleX;
		DELTA4 = 200f * scaleX;
		DELTA3 = 150f * scaleX;
		DELTA2 = 100f * scaleX;
		DELTA1 = 50f * scaleX;
		// The base value is 0, so this stays 0 whatever the scale.
		EXP_RADIO = 0.0f * scaleX;
		FREEZ_RADIO_Y = 70f * scaleY;
		FREEZ_RADIO_X = 100f * scaleX;
		VELODITY_DEVIDED = 700f * scaleX;
		VELOCITY_DEVIDED = 100f * scaleX;
		VELOCITY_Y = 350f * scaleY;
		VELOCITY_6 = 1280f * scaleX;
		VELOCITY_5 = 1024f * scaleX;
		VELOCITY_4 = 768f * scaleX;
		VELOCITY_3 = 512f * scaleX;
		VELOCITY_2 = 256f * scaleX;
		VELOCITY_1 = 128f * scaleX;
		REDUCER_Y = 700f * scaleY;
	}

	/**
	 * Lane y values in base pixels from top to bottom, spaced about 65 apart; callers multiply
	 * them by scaleY.
	 */
	public static float[] LANE_POS = { 476f, 411f, 346f, 281f, 216f,
			151f, 85.5f, 20f };
	
	public static CGPoint MyCCP(float x, float y) {
		// With scaleX and scaleY both 2, MyCCP(86, 545) gives (172, 1090).
		return CGPoint.ccp(scaleX * x, scaleY * y);
	}
	
	public static void saveUserInfo()
	{			
	  // Save preferences
	  SharedPreferences myPrefs = mContext.getSharedPreferences("Info",
			  	Context.MODE_PRIVATE);
	  SharedPreferences.Editor prefsEditor = myPrefs.edit();
	  
	  prefsEditor.putBoolean("isShowVideo", GAME_INFO_isShowVideo);
	  prefsEditor.putInt("curLevelNum", GAME_INFO_curLevelNum);
	  prefsEditor.putInt("maxLevelNum", GAME_INFO_maxLevelNum);
	  prefsEditor.putInt("stageType", GAME_INFO_stageType);
	  prefsEditor.putFloat("soundVolume", GAME_INFO_soundVolume);
	  prefsEditor.putFloat("musicVolume", GAME_INFO_musicVolume);
	  prefsEditor.putInt("ZombiesKilled", GAME_INFO_ZombiesKilled);
	  prefsEditor.putInt("RocksUsed", GAME_INFO_RocksUsed);
	  prefsEditor.putInt("DividedRocksUsed", GAME_INFO_DividedRocksUsed);
	  prefsEditor.putInt("BombsUsed", GAME_INFO_BombsUsed);	
	  prefsEditor.putInt("DividedBombsUsed", GAME_INFO_DividedBombsUsed);	
	  prefsEditor.putInt("MinesUsed", GAME_INFO_MinesUsed);	
	  prefsEditor.putInt("FreezingMinesUsed", GAME_INFO_FreezingMinesUsed);	
	  prefsEditor.putInt("WreckingBallsUsed", GAME_INFO_WreckingBallsUsed);	
	  prefsEditor.putInt("MiniNukesUsed", GAME_INFO_MiniNukesUsed);	
	  prefsEditor.putInt("CraneCarsUsed", GAME_INFO_CraneCarsUsed);	
	  prefsEditor.putInt("CraneBouldersUsed", GAME_INFO_CraneBouldersUsed);	
	  // commit writes synchronously and returns whether the write succeeded.
	  prefsEditor.commit();	
	}
	
	public static void setContext(Context cont)	{
	  // The application context stays valid after individual activities end.
	  mContext = cont.getApplicationContext();
	}

}
