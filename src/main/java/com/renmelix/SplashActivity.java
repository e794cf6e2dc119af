/*
 * Hosts the cocos2d surface in a layout with an ad view, a hidden dismiss button and a hidden
 * achievement-sharing fragment. On its first start it configures the director and runs a splash
 * layer. That layer computes the screen-scale globals, loads saved settings, and fades to the home
 * screen after ten drawn frames. Other classes reach the activity through the static _instance to
 * show the levels screen, open links or load ads. View and fragment changes are posted with
 * runOnUiThread so callers off the UI thread, such as scene handlers, can make them. The pause,
 * resume and destroy callbacks keep the director and sound engine in step with the activity.
 */
package com.renmelix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.Session;
import com.facebook.widget.LoginButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;

public class SplashActivity extends FragmentActivity{

	private CCGLSurfaceView mGLSurfaceView;
	public RelativeLayout relativeLayout;
	public RelativeLayout.LayoutParams params;
	public RelativeLayout.LayoutParams buttonparams;
	public Button myButton;
	public AdView mAdView;
	public LoginButton buttonLoginLogout;

	public static final int PLAY_EFFECT = 100;

	public static Handler m_handlerPlaySound = null;

	public void preloadAllEffects () {
		// Each effect is loaded once at creation, so later plays need not read the file.
		SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.random_successful_kill_voice_awesome); 
		SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.random_successful_kill_voice_good_kill);
		SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.random_successful_kill_voice_good_shot);
		SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.random_successful_kill_voice_nice);
		SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.random_successful_kill_voice_whoa);
		SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.when_fence_is_under_attack);
		SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.when_first_enemy_shows_up);
		SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.when_killing_the_last_zombie);
		SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.when_large_wave_of_zombies_show_up);
		SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.zombie_lose);
		SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.zombie_win);

	}

	public void ShowLevelsScreen()
	{
		boolean foundone = false;
		// Achievements are saved first, then checked in list order. The first claimable, unclaimed
		// one fills the share fragment and ends the loop, so at most one is offered per call. An
		// ad is requested only when none is found. The scene changes to Levels in both cases.
		Achievement.save(getApplicationContext());

		for (Achievement a: Achievement.list)
		{
			a.Check();
			if ((a.CanBeClaimed==1) && (a.Claimed==0))
			{
				showShareFragment(a.Name,a);
				foundone = true;
				break;
			}			
		}
		if (!foundone)
		{
			showad();
		}
		CCDirector.sharedDirector ().replaceScene (new CCFadeTransition (0.5f, Levels.scene ()));
	}

	/**
	 * Set by the posted runnable in onCreate. The show and hide methods dereference it.
	 */
	public static ShareFragment mainFragment;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the active Facebook session, which handles login results.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	public void hideShareFragment()
	{
		Runnable r = new Runnable()
		{
			public void run() {
				getSupportFragmentManager()
				.beginTransaction()
				.hide(mainFragment)
				.commit();}};
		// Fragment transactions are committed on the UI thread.
		runOnUiThread(r);

	}

	public void showShareFragment(final String name,final Achievement ach)
	{
		Runnable r = new Runnable()
		{
			public void run() {
				// The text and achievement are set before the show is committed, so the fragment
				// appears already filled in.
				mainFragment.myText.setText(name);
				mainFragment.ThisAchievement = ach;
				getSupportFragmentManager()
				.beginTransaction()
				.show(mainFragment)
				.commit();}};
		runOnUiThread(r);
	}





	@Override     
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a fresh start the fragment is created, added and then hidden in a second transaction.
		// On recreation the fragment manager has restored it, so it is looked up by container id
		// instead. Achievements load on both paths.
		if (savedInstanceState == null) {
			Runnable r1 = new Runnable()
			{
				public void run() {
					mainFragment = new ShareFragment();
					Achievement.load(SplashActivity.this.getApplicationContext());
					getSupportFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, mainFragment)
					.commit();			
					getSupportFragmentManager()
					.beginTransaction()
					.hide(mainFragment)
					.commit();
				}
			};
			// Called on the UI thread, runOnUiThread runs the action at once, so the fragment
			// exists before the rest of onCreate continues.
			runOnUiThread(r1);
		}else{
			Runnable r = new Runnable()
			{
				public void run() {
					Achievement.load(SplashActivity.this.getApplicationContext());
					mainFragment = (ShareFragment)getSupportFragmentManager()
							.findFragmentById(android.R.id.content);
				}
			};
			runOnUiThread(r);
		}




		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		relativeLayout = new RelativeLayout(this);
		// The ad view keeps this same params object, so the centring rules added further down
		// still apply to it.
		params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		mGLSurfaceView = new CCGLSurfaceView( this );

		relativeLayout.addView( mGLSurfaceView );
		// Set before any scene is built, because the splash layer and HomeScreen call getInstance.
		_instance = this;

		Global.setContext(this);

		// google ad
		mAdView = new AdView(this);
		mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		relativeLayout.addView(mAdView,params);		

		// The surface is added first, so the ad and button draw above it.
		setContentView(relativeLayout);


		myButton = new Button(this);


		mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		mAdView.setAdListener(new Toasty(this));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		myButton.setText("Dismiss Ad");
		// The button starts hidden; clicking it hides both the ad and itself.
		myButton.setVisibility(Button.INVISIBLE);

		buttonparams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		myButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Runnable r = new Runnable()
				{
					public void run() {
						mAdView.setVisibility(AdView.INVISIBLE);
						myButton.setVisibility(Button.INVISIBLE);
					}
				};
				runOnUiThread(r);
			}       
		});
		relativeLayout.addView(myButton,buttonparams);

		preloadAllEffects ();

	}

	public static SplashActivity _instance = null;

	public static SplashActivity getInstance () {
		return _instance;
	}


	@Override
	public void onBackPressed() {

		// The dialog cannot be cancelled, so Back must pick a button. YES stops method tracing and
		// kills the process; Cancel only closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon).setCancelable(false).setTitle("Wasteland Zombie").setMessage("Are you sure you want to exit the game?")

				.setPositiveButton("YES", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						Debug.stopMethodTracing();
						android.os.Process.killProcess(android.os.Process.myPid());
					}

				})



				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

					}

				})

				.create();

		dialog.show();
	}    

	/**
	 * Guards onStart so it does its setup only once per activity instance.
	 */
	private boolean started = false;

	@Override
	protected void onStart() {
		super.onStart();
		// A return to this activity keeps its running scene; only its first start counts a launch
		// and builds the splash.
		if (started) return;
		started = true;

		AppRater appRater = new AppRater(this);
		appRater.setDaysBeforePrompt(0);
		appRater.setLaunchesBeforePrompt(3);
		appRater.setPhrases("Zombies of the Wasteland","Please rate this game","Rate Now","Later","Never");
		appRater.show();
		// start rendering scene	
		CCDirector.sharedDirector ().attachInView (mGLSurfaceView);
		// landscape orientation
		CCDirector.sharedDirector ().setDeviceOrientation (2);
		CCDirector.sharedDirector ().setDisplayFPS (false);
		// This gives 60 frames per second.
		CCDirector.sharedDirector ().setAnimationInterval (1f/60f);

		final CCScene scene = CCScene.node();				
		// The splash layer is added at z order -1.
		scene.addChild (new MainScene (), - 1);		

		CCDirector.sharedDirector ().runWithScene (scene);
	}

	static class MainScene extends CCLayer {
		/**
		 * Counts draw calls. Only the exact value 10 triggers the switch, so later frames keep
		 * counting without switching again.
		 */
		private int m_nTick = 0;

		public MainScene () {
			float screenW = CCDirector.sharedDirector().winSize().width;
			float screenH = CCDirector.sharedDirector().winSize().height;

			// These scale factors are local to the splash image; game_initialize stores the shared
			// ones in Global.
			float scaleX_   = screenW / Global.BASE_WIDTH;
			float scaleY_   = screenH / Global.BASE_HEIGHT;

			CCSprite background	= CCSprite.sprite("splash.png");		
			background.setPosition(screenW / 2, screenH / 2);	

			background.setScaleX(scaleX_);
			background.setScaleY(scaleY_);

			addChild(background);
			game_initialize();
		}


		/**
		 * Overridden only to count frames. At the 1/60 second interval, the tenth frame arrives
		 * about 0.17 seconds after the splash first draws.
		 */
		public void draw (GL10 gl) {
			++m_nTick;
			if (10 == m_nTick) {				
				goToHomeScreen();
			}
		}

		private void goToHomeScreen () {
			CCScene scene = CCScene.node();				
			scene.addChild(new HomeScreen(), - 1);		

			CCDirector.sharedDirector ().replaceScene(new CCFadeTransition(0.5f, scene));
		}

		void loadUserInfo () {
			// Reads the private "Info" preferences. On a first run the defaults apply: video
			// shown, level 1, music volume 0.7, effects volume 1.0 and all counters 0. The volumes
			// are then applied to the sound engine.
			SharedPreferences myPrefs = SplashActivity.getInstance().getSharedPreferences("Info", SplashActivity.MODE_PRIVATE);

			Global.GAME_INFO_isShowVideo = myPrefs.getBoolean("isShowVideo", true);
			Global.GAME_INFO_curLevelNum = myPrefs.getInt("curLevelNum", 1);
			Global.GAME_INFO_maxLevelNum = myPrefs.getInt("maxLevelNum", 1);
			Global.GAME_INFO_stageType = myPrefs.getInt("stageType", 0);

			Global.GAME_INFO_musicVolume = myPrefs.getFloat("musicVolume", 0.7f); // Background sound
			Global.GAME_INFO_soundVolume = myPrefs.getFloat("soundVolume", 1.0f);	// Effects

			Global.GAME_INFO_ZombiesKilled = myPrefs.getInt("ZombiesKilled",0);
			Global.GAME_INFO_RocksUsed = myPrefs.getInt("RocksUsed",0);
			Global.GAME_INFO_DividedRocksUsed = myPrefs.getInt("DividedRocksUsed",0);
			Global.GAME_INFO_BombsUsed = myPrefs.getInt("BombsUsed",0);
			Global.GAME_INFO_DividedBombsUsed = myPrefs.getInt("DividedBombsUsed",0);
			Global.GAME_INFO_MinesUsed = myPrefs.getInt("MinesUsed",0);
			Global.GAME_INFO_FreezingMinesUsed = myPrefs.getInt("FreezingMinesUsed",0);
			Global.GAME_INFO_WreckingBallsUsed = myPrefs.getInt("WreckingBallsUsed",0);
			Global.GAME_INFO_MiniNukesUsed = myPrefs.getInt("MiniNukesUsed",0);
			Global.GAME_INFO_CraneCarsUsed = myPrefs.getInt("CraneCarsUsed",0);
			Global.GAME_INFO_CraneBouldersUsed = myPrefs.getInt("CraneBouldersUsed",0);


			SoundEngine.sharedEngine().setEffectsVolume(Global.GAME_INFO_soundVolume);
			SoundEngine.sharedEngine().setSoundVolume(Global.GAME_INFO_musicVolume);
		}



		private boolean game_initialize () {


			// The screen size must be stored before the scale factors, and both before
			// scaleLengths, which reads them. Settings are loaded last, and the method returns
			// true in every case.
			Global.SCREEN_WIDTH	= CCDirector.sharedDirector().winSize().width;
			Global.SCREEN_HEIGHT	= CCDirector.sharedDirector().winSize().height;


			Global.scaleY   = Global.SCREEN_HEIGHT/Global.BASE_HEIGHT;
			Global.scaleX   = Global.SCREEN_WIDTH/Global.BASE_WIDTH;
			Global.scaleLengths();

			loadUserInfo ();
			return true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the director and sound along with the activity stops rendering and audio while
		// the game is in the background.
		CCDirector.sharedDirector().onPause();
		SoundEngine.sharedEngine().pauseSound();
	}        

	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().onResume();
		// The story's narration is the only music; it plays until the story has been seen.
		if (Global.GAME_INFO_isShowVideo) {
			SoundEngine.sharedEngine().resumeSound();
		}
	}

	@Override
	protected void onDestroy() {
		Debug.stopMethodTracing();
		super.onDestroy();

		SoundEngine.sharedEngine().pauseSound();
		// Ends the director, which stops the shared director's rendering for this surface.
		CCDirector.sharedDirector().end();

		mGLSurfaceView.destroyDrawingCache ();		
	}

	public void openUrl(String url) {
		// If no installed app handles the view intent, startActivity throws
		// ActivityNotFoundException.
		startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void showad()
	{
		Runnable r = new Runnable()
		{
			public void run() {
				// Each call builds a new ad request. The ad view's visibility is not changed here.
				mAdView.loadAd(new AdRequest.Builder().build());}};
				runOnUiThread(r);
	}

}
