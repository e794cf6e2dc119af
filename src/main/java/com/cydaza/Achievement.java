/*
 * Keeps a list of goals that the player meets by killing zombies or using weapons, and saves that
 * list to app-private storage with Java serialization. load reads the "achievements" file into the
 * static list. If nothing could be read, it builds fourteen default goals and saves them at once.
 * Check, run on one instance, compares each positive threshold with the matching Global counter,
 * which throwingBody.launch increments. If any threshold is met, Check sets CanBeClaimed. save
 * writes the whole current list back in one object.
 */
package com.cydaza;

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

//NOTE: DO NOT MINIFY THIS CLASS
public class Achievement implements Serializable {

	/**
	 * Changing this value makes files saved earlier fail to deserialize, so load falls back to the
	 * default list.
	 */
	public static final long serialVersionUID = 1L;
	//static achievement list
	public static ArrayList<Achievement> list;
	
	//instance data
	public int Claimed;
	/**
	 * Check only ever sets this to 1 and never clears it.
	 */
	public int CanBeClaimed;//used to flag that the required goal has been reached
	public String Name;
	
	/**
	 * A threshold of zero means this goal ignores that counter. When several thresholds are
	 * positive, meeting any one of them is enough, because each check sets the same flag on its
	 * own.
	 */
	public int ZombiesToKill;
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
	
	public void Check()
	{
		Log.d("devlog","checking achievements");
		// Once Claimed is nonzero, no threshold is tested again, so CanBeClaimed keeps whatever
		// value it already has.
		if (Claimed == 0)
		{
			Log.d("devlog", "found one not claimed " + Name);
			
			if (RocksToUse > 0)
			{
				Log.d("devlog"," found rock achievement");
				Log.d("devlog"," rocks used " + Global.GAME_INFO_RocksUsed);
				Log.d("devlog"," rocks to use " + RocksToUse);

				// With RocksToUse 50, a counter of 49 leaves the flag alone, and 50 or more sets
				// it.
				if (Global.GAME_INFO_RocksUsed >= RocksToUse)
				{
					CanBeClaimed = 1;
				}
			}
			
			// The remaining weapon checks follow the rock check without the logging: a positive
			// threshold that the counter has reached sets the flag.
			if (DividedRocksToUse > 0 && Global.GAME_INFO_DividedRocksUsed >= DividedRocksToUse )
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
				Log.d("devlog","zombies to kill " + ZombiesToKill);
				Log.d("devlog","zombes killed " + Global.GAME_INFO_ZombiesKilled);
				if (Global.GAME_INFO_ZombiesKilled >= ZombiesToKill)
				{
					CanBeClaimed = 1;
				}
			}
		}
	}
	
	public static void save(Context context)
	{
		 // With MODE_PRIVATE the file is replaced on every save, so it always holds just the
		 // latest list.
		 try (FileOutputStream fos = context.openFileOutput("achievements",Context.MODE_PRIVATE))
		 {
			 ObjectOutputStream os = new ObjectOutputStream(fos);
			 // The objects themselves are stored, thresholds and names included. A list read back
			 // from the file therefore fully replaces the defaults.
			 os.writeObject(list);
			 os.close();
		 }
		 catch (IOException ex)
		 {
			 // Write failures are only logged, and the caller cannot tell that the save failed.
			 Log.d("devlog",ex.toString());
		 }

	}
	
	@SuppressWarnings("unchecked")
	public static void load(Context context)
	{
		try (FileInputStream fis = context.openFileInput("achievements"))
		{
			ObjectInputStream is = new ObjectInputStream(fis);
			// The list is replaced only when the read succeeds; on any caught exception it keeps
			// its earlier value.
			list = (ArrayList<Achievement>) is.readObject();
			is.close();
		}
		catch (FileNotFoundException ex)
		{
			Log.d("devlog", ex.toString());
			Log.d("devlog", "Could not find file achievements");
		}
		catch (IOException ex)
		{
			Log.d("devlog", ex.toString());
			Log.d("devlog", "Could not read object");
		}
		catch (ClassNotFoundException ex)
		{
			Log.d("devlog", ex.toString());
			Log.d("devlog", "class not found");
		}
		
		// Still null when no file was read and no earlier load succeeded, such as on the first run
		// or after a read or class error.
		if (list == null)
		{
			//first time run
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
		
			// The defaults are written at once so the next load finds the file.
			save(context);
		}
	}
}
