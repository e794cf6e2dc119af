/*
 * Keeps the game's achievement list as one static ArrayList, where each entry holds one or more
 * goals measured against the usage and kill counters in Global. Check looks at an unclaimed entry
 * and sets CanBeClaimed to 1 once any of its nonzero goals is reached. It never clears that flag
 * and never changes Claimed. The list stays null until load assigns it. load reads the list back
 * from the private "achievements" file using Java serialization; if list is still null afterwards,
 * it builds fourteen default entries and writes them out through save, which always writes the
 * whole list.
 */
package com.renmelix;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class Achievement implements Serializable 
{	
	public String Name;
	/**
	 * Check only evaluates entries where this is 0, and nothing in this class changes it.
	 */
	public int Claimed;
	/**
	 * Set to 1 by Check and never reset here, so once an entry qualifies it stays claimable.
	 */
	public int CanBeClaimed;

	/**
	 * Each goal field left at 0 means this entry has no goal of that kind. A positive value is met
	 * when the matching Global counter is at least that value.
	 */
	public int RocksToUse;
	public int DividedRocksToUse;
	public int BombsToUse;
	public int DividedBombsToUse;
	public int MinesToUse;
	public int FreezingMinesToUse;		 
	public int WreckingBallsToUse;			
	public int MiniNukesToUse;			
	public int CraneCarsToUse;
	public int CraneBouldersToUse;

	public int ZombiesToKill;
	
	/**
	 * Saved files carry this value, so changing it makes reading fail with an IOException; load
	 * then falls back to the defaults and overwrites the file.
	 */
	public static final long serialVersionUID = 1L;
	/**
	 * Static, so it is not part of any serialized Achievement; save writes the list object itself.
	 */
	public static ArrayList<Achievement> list;

	public Achievement()
	{
	}
	
	public void Check()
	{
		Log.d("devlog", "checking achievements");
		// checks some values from global.java
		if (Claimed == 0)
		{
			Log.d("devlog", "found one not claimed " + Name);
			
			// The goals are checked independently, so meeting any one of them is enough. For
			// example, with RocksToUse 50, a rock count of 49 leaves the flag alone and 50 sets
			// it.
			if (RocksToUse > 0 )
			{
				Log.d("devlog", " found rock achievement");
				Log.d("devlog", " rocks used " + Global.GAME_INFO_RocksUsed);
				Log.d("devlog", " rocks to use " + RocksToUse);
				if (Global.GAME_INFO_RocksUsed >= RocksToUse)
				{
					CanBeClaimed = 1;
				}
			}
			if (DividedRocksToUse > 0 && Global.GAME_INFO_DividedRocksUsed >= DividedRocksToUse)
			{
				CanBeClaimed = 1;
			}
			if (BombsToUse > 0 && Global.GAME_INFO_BombsUsed >= BombsToUse)
			{
				CanBeClaimed = 1;
			}
			if (DividedBombsToUse > 0 && Global.GAME_INFO_DividedBombsUsed >= DividedBombsToUse)
			{
				CanBeClaimed = 1;
			}
			if (MinesToUse > 0 && Global.GAME_INFO_MinesUsed >= MinesToUse)
			{
				CanBeClaimed = 1;
			}
			if (FreezingMinesToUse > 0 && Global.GAME_INFO_FreezingMinesUsed >= FreezingMinesToUse)
			{
				CanBeClaimed = 1;
			}
			if (WreckingBallsToUse > 0 && Global.GAME_INFO_WreckingBallsUsed >= WreckingBallsToUse)
			{
				CanBeClaimed = 1;
			}
			if (MiniNukesToUse > 0 && Global.GAME_INFO_MiniNukesUsed >= MiniNukesToUse)
			{
				CanBeClaimed = 1;
			}
			if (CraneCarsToUse > 0 && Global.GAME_INFO_CraneCarsUsed >= CraneCarsToUse)
			{
				CanBeClaimed = 1;
			}
			if (CraneBouldersToUse > 0 && Global.GAME_INFO_CraneBouldersUsed >= CraneBouldersToUse)
			{
				CanBeClaimed = 1;
			}
			if (ZombiesToKill > 0)
			{
				Log.d("devlog", "zombies to kill " + ZombiesToKill);
				Log.d("devlog", "zombes killed " + Global.GAME_INFO_ZombiesKilled);	
				if (Global.GAME_INFO_ZombiesKilled >= ZombiesToKill)
				{
					CanBeClaimed = 1;
				}
			}
		}
	}
	
	public static void save(Context c)
	{
		 // MODE_PRIVATE replaces the previous file on every save; try-with-resources closes the
		 // stream even when writeObject throws.
		 try (FileOutputStream fos = c.openFileOutput("achievements", Context.MODE_PRIVATE))
		 {
		     ObjectOutputStream os = new ObjectOutputStream(fos);
		     os.writeObject(list);
		     os.close();
		 } 
		 catch (IOException e) 
		 {
		     // Failures are only logged, so callers get no sign that the list was not stored.
		     Log.d("devlog", e.toString());
		 }	
	}
	
	@SuppressWarnings("unchecked")
	public static void load(Context c)
	{
        // If reading fails for any reason, list keeps whatever it held before, so a list loaded
        // earlier survives a later failed load.
        try (FileInputStream fis = c.openFileInput("achievements"))
		 {
		     ObjectInputStream is = new ObjectInputStream(fis);
		     list = (ArrayList<Achievement>) is.readObject();
		     is.close();
		 } 	
        catch (FileNotFoundException e1) 
        {
		    Log.d("devlog", e1.toString());
		    Log.d("devlog", "Could not find file achievements");
		} 
        catch (IOException e1) 
		{
			Log.d("devlog", e1.toString());
			Log.d("devlog", "Could not read object");
		}
		catch (ClassNotFoundException e) 
		{
			Log.d("devlog", e.toString());
			Log.d("devlog", "class not found");
		}        		
        
		// No saved data: set up the default achievements
		if (list == null)
		{
        	// The default set has four zombie-kill goals followed by one goal for each of the ten
        	// usage counters.
        	list = new ArrayList<Achievement>();
        	
        	Achievement ach = new Achievement();
        	ach.Name = "I killed 10 zombies!";
        	ach.ZombiesToKill = 10;       	
    		list.add(ach);
    		
    		ach = new Achievement();
        	ach.Name = "I killed 50 zombies!";
        	ach.ZombiesToKill = 50;
    		list.add(ach);

    		ach = new Achievement();
    		ach.Name = "I killed 100 zombies!";
    		ach.ZombiesToKill = 100;
			list.add(ach);    		

    		ach = new Achievement();
    		ach.Name = "I killed 200 zombies!";
    		ach.ZombiesToKill = 200;
			list.add(ach);  
			
    		ach = new Achievement();
			ach.RocksToUse = 50;
			ach.Name = "I used " + ach.RocksToUse + " Rocks";
			list.add(ach);
			
			ach = new Achievement();
			ach.DividedRocksToUse = 20;
			ach.Name = "I used " + ach.DividedRocksToUse + " Divided Rocks!";
			list.add(ach);
			
			ach = new Achievement();
			ach.BombsToUse = 20;
			ach.Name = "I used " + ach.BombsToUse + " Bombs!";
			list.add(ach);
			
			ach = new Achievement();
			ach.DividedBombsToUse = 20;
			ach.Name = "I used " + ach.DividedBombsToUse + " Divided Bombs!";
			list.add(ach);
			
			ach = new Achievement();
			ach.MinesToUse = 10;
			ach.Name = "I used " + ach.MinesToUse + " Mines!";
			list.add(ach);
			
			ach = new Achievement();
			ach.FreezingMinesToUse = 10;
			ach.Name = "I used " + ach.FreezingMinesToUse + " Freezing Mines!";
			list.add(ach);
			
			ach = new Achievement();
			ach.WreckingBallsToUse = 10;
			ach.Name = "I used " + ach.WreckingBallsToUse + " Wrecking Balls!";
			list.add(ach);			
		
			ach = new Achievement();
			ach.MiniNukesToUse = 5;
			ach.Name = "I used " + ach.MiniNukesToUse + " Mini Nukes!";
			list.add(ach);				
						
			ach = new Achievement();
			ach.CraneCarsToUse = 30;
			ach.Name = "I used " + ach.CraneCarsToUse + " Crane Cars!";
			list.add(ach);							
						
			ach = new Achievement();
			ach.CraneBouldersToUse = 30;
			ach.Name = "I used " + ach.CraneBouldersToUse + " Crane Boulders!";
			list.add(ach);
			
			// Writing the defaults right away means the next load finds the file instead of
			// rebuilding the list.
			save(c);
		}
	}
}
