/*
 * Hosts the game. onCreate builds a full-screen layout: a cocos2d GL view, a centered ad banner
 * and a hidden dismiss button stacked above it, and a share fragment added over the content and
 * then hidden. onStart attaches the director once and runs MainScene. MainScene shows a stretched
 * splash image, fills Global screen metrics and saved settings, and fades to HomeScreen on its
 * tenth drawn frame. ShowLevelsScreen saves the achievements and offers the first claimable,
 * unclaimed one through the share fragment, or else requests an ad, and then fades to Levels. The
 * static _instance and mainFragment are shared with other classes, and UI changes from elsewhere
 * are posted with runOnUiThread.
 */
package com.cydaza;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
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

public class SplashActivity extends FragmentActivity
{
	public static Handler m_handlerPlaySound;
	public static final int PLAY_EFFECT = 100;
	private CCGLSurfaceView mGLSurfaceView;
	/**
	 * Set in onCreate and returned by getInstance. Toasty and MainScene.loadUserInfo reach the
	 * activity through it, so it is null until onCreate has run.
	 */
	public static SplashActivity _instance = null;
	public RelativeLayout relativeLayout;
	public Button myButton;
	public LoginButton buttonLoginLogout;
	public AdView mAdView;
	public RelativeLayout.LayoutParams buttonparams;
	public RelativeLayout.LayoutParams params;
	/**
	 * Static so the fragment made or recovered in onCreate can be reached by showShareFragment and
	 * hideShareFragment. Both expect onCreate's runnable to have assigned it.
	 */
	public static ShareFragment mainFragment;
	
	/**
	 * Loads every voice and event effect into the shared sound engine ahead of play. It reads
	 * Global.mContext, so it must run after Global.setContext.
	 */
	public void preloadAllEffects()
	{	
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
	
	/**
	 * Persists the achievements, then scans them in list order and stops at the first one whose
	 * claim flags are set to claimable and unclaimed. At most one share prompt appears per call,
	 * and the scene change to Levels happens either way.
	 */
	public void ShowLevelsScreen()
	{
		boolean foundone = false;
		Achievement.save(this.getApplicationContext());
		for (Achievement ach: Achievement.list)
		{
			ach.Check();
			if (ach.CanBeClaimed == 1 && ach.Claimed == 0)
			{
				foundone = true;
				showShareFragment(ach.Name, ach);
				break;
			}
		}
		// Only show an ad when no achievement is offered for sharing
		if (!foundone)
		{
			showad();
		}
		CCScene pScene =  CCFadeTransition.transition(0.5f, Levels.scene());
		CCDirector.sharedDirector().replaceScene(pScene);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Passes activity results on to the active Facebook session so that a login flow which
	    // returned to this activity can complete.
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	/**
	 * Posts the hide transaction to the UI thread, so this can be called from threads other than
	 * the UI thread.
	 */
	public void hideShareFragment()
	{
		Runnable r = new Runnable()
		{
			 public void run()
			 {		         
				 SplashActivity.this.getSupportFragmentManager().beginTransaction().hide(SplashActivity.mainFragment).commit();
			 }
		}; 
		runOnUiThread(r);
	}
	
	/**
	 * The label text and ShareFragment's static ThisAchievement are set before the fragment is
	 * shown, so the visible fragment refers to the achievement just offered.
	 */
	public void showShareFragment(final String name, final Achievement ach)
	{
		Runnable r = new Runnable()
		{
			 public void run()
			 {		         
				 SplashActivity.mainFragment.myText.setText(name);     
				 ShareFragment.ThisAchievement = ach;
				 SplashActivity.this.getSupportFragmentManager().beginTransaction().show(SplashActivity.mainFragment).commit();
			 }
		}; 
		runOnUiThread(r);
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    // A null bundle means a fresh start, so the fragment is created, added over the whole
	    // content area and hidden. Otherwise the fragment manager has already restored the earlier
	    // fragment, so it is looked up by the same container id rather than added a second time.
	    if (savedInstanceState == null) {
	    	Runnable r = new Runnable()
	    	{
	    		@SuppressLint("CommitTransaction")
				 public void run()
				 {		      
	    			 mainFragment = new ShareFragment();
	    			 Achievement.load(SplashActivity.this.getApplicationContext());
	    			 SplashActivity.this.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mainFragment).commit();
	    			 // A second transaction queued after the add, so the fragment starts hidden
	    			 // until showShareFragment reveals it.
	    			 SplashActivity.this.getSupportFragmentManager().beginTransaction().hide(SplashActivity.mainFragment).commit();
				 }
			}; 
			// onCreate already runs on the UI thread, so runOnUiThread executes the runnable at
			// once, before the window setup below.
			runOnUiThread(r);
	       
	   } else {
		   	Runnable r = new Runnable()
	    	{
	    		 public void run()
				 {	    			 
	    			 Achievement.load(SplashActivity.this.getApplicationContext());
	    			 mainFragment = (ShareFragment) SplashActivity.this.getSupportFragmentManager().findFragmentById(android.R.id.content);
				 }
			}; 
			runOnUiThread(r);
	   }
	    
	    // requestWindowFeature has to come before setContentView, which is called further down.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    relativeLayout = new RelativeLayout(this);
	    
	    // The ad's params fill the width and wrap the height. The centering rules are added after
	    // addView, but they change this same object, so they still apply when the layout is
	    // measured.
	    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
               ViewGroup.LayoutParams.WRAP_CONTENT);
	    mGLSurfaceView = new CCGLSurfaceView(this);
	    
	    // Added first, so the ad and the button added later draw above the game view.
	    relativeLayout.addView(mGLSurfaceView);
	    
		// Set before preloadAllEffects and before onStart builds MainScene, since both read
		// Global.mContext or getInstance().
		_instance = this;
		Global.setContext(this);
		mAdView = new AdView(this);
	    mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    relativeLayout.addView(mAdView, params);
		setContentView(relativeLayout);
	    
		myButton = new Button(this);
		// The size is set here, before showad can issue any loadAd call.
		mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		// Toasty reveals the ad and the dismiss button when a load succeeds.
		mAdView.setAdListener(new Toasty(this));
		
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

	    myButton.setText("Dismiss Ad");
	    // INVISIBLE rather than GONE, so the button keeps its place in the layout.
	    // Toasty.onAdLoaded makes it visible.
	    myButton.setVisibility(View.INVISIBLE);
	    
	    // Dismiss button sits at the bottom center, below the ad
	    buttonparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT);
	    buttonparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    buttonparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    // listener is a field initializer, so it is already set by the time onCreate runs.
	    myButton.setOnClickListener(listener);
	    relativeLayout.addView(myButton, buttonparams);
	    
	    // Runs after Global.setContext, which the preloads read.
	    preloadAllEffects();
	}
	
	/**
	 * Hides the ad and the button without destroying the ad, so the next showad loads into the
	 * same view.
	 */
	private View.OnClickListener listener = new View.OnClickListener() 
	{
		@Override
        public void onClick(View v) 
		{
			Runnable r = new Runnable()
			{
				 public void run()
				 {		        	 
					 mAdView.setVisibility(View.INVISIBLE);
		        	 myButton.setVisibility(View.INVISIBLE);		        	 
				 }
			}; 
			runOnUiThread(r);
		}
	};
	
	public static SplashActivity getInstance() {
		return _instance;
	}
	
	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour with a dialog that cannot be cancelled. YES stops
		// method tracing and kills the process outright, so onDestroy does not run. Cancel only
		// closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setCancelable(false)
		.setTitle("Wasteland Zombie")
		.setMessage("Are you sure you want to exit the game?")
		.setPositiveButton("YES", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						android.os.Debug.stopMethodTracing();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
			
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					
					}
					
		}).create();
		dialog.show();
	}

	/**
	 * onStart runs again each time the activity returns to the foreground. This flag limits the
	 * rater and director setup to this instance's first start.
	 */
	private boolean started = false;

	protected void onStart() {
        super.onStart();
        // A return to this activity keeps its running scene; only its first start counts a launch
        // and builds the splash.
        if (started) return;
        started = true;
        AppRater _appRater = new AppRater(this);
		// The rater is configured with zero days and three launches, then asked to show.
		_appRater.setDaysBeforePrompt(0);
		_appRater.setLaunchesBeforePrompt(3);
		_appRater.setPhrases("Zombies of the Wasteland","Please rate this game","Rate Now","Later","Never"); 
		_appRater.show();
		
        // The director is bound to this activity's GL view before any scene is built or run.
        CCDirector.sharedDirector().attachInView(mGLSurfaceView);
        // landscape
        CCDirector.sharedDirector().setDeviceOrientation(2);
        CCDirector.sharedDirector().setDisplayFPS(false);
        // At 60 frames per second, MainScene's ten-frame count holds the splash for about 10/60 ≈
        // 0.17 s before the fade starts.
        CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
		
        CCScene scene = CCScene.node();
        scene.addChild(new MainScene(), -1);
        CCDirector.sharedDirector().runWithScene(scene);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the director's loop and pauses sound while the activity is hidden.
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
    protected void onDestroy()
    {
    	android.os.Debug.stopMethodTracing();
    	super.onDestroy();
    	SoundEngine.sharedEngine().pauseSound();
    	// end() stops the director and its running scene after sound is paused.
    	CCDirector.sharedDirector().end();
        mGLSurfaceView.destroyDrawingCache();
    }

	/**
	 * Splash layer. Its constructor also prepares the Global state that later scenes read.
	 */
	static class MainScene extends CCLayer {
        private int m_nTick = 0;
        
        public MainScene() {
        	float width = CCDirector.sharedDirector().winSize().width;
			float height = CCDirector.sharedDirector().winSize().height;
			// Each axis is scaled separately, so the image fills the window exactly. For example,
			// 1280x720 against 1024x768 gives scaleX 1.25 and scaleY 0.9375, which stretches the
			// image.
			float tmp_scaleX = width/Global.BASE_WIDTH;
			float tmp_scaleY = height/Global.BASE_HEIGHT;
			CCSprite helloSprite = CCSprite.sprite("splash.png");
			helloSprite.setPosition(width/2.0f, height/2.0f);
			helloSprite.setScaleX(tmp_scaleX);
			helloSprite.setScaleY(tmp_scaleY);
			this.addChild(helloSprite);
			
			// Called in the constructor, so Global metrics and settings are filled before
			// HomeScreen is built on the tenth frame.
			game_initialize();
        }
        
        @Override
        public void draw(GL10 gl) {
            // Only counts frames. The splash sprite is a child node and still draws on its own.
            m_nTick++;

            // Leave the splash screen after a few frames
            if (m_nTick == 10) {
                goToHomeScreen();
            }
        }

        private void goToHomeScreen() {
            CCScene pScene;
            
    		pScene = CCScene.node();
    		HomeScreen mainScene = new HomeScreen();
    		pScene.addChild(mainScene, -1);
            
            pScene = CCFadeTransition.transition(0.5f, pScene);
            CCDirector.sharedDirector().replaceScene(pScene);
        }
        
        void loadUserInfo()
        {
        	// Reads the private "Info" preferences through _instance, so onCreate must have run
        	// first. On a first run each key falls back to its default, for example level 1, music
        	// 0.7 and effects 1.0.
        	SharedPreferences myPrefs = SplashActivity.getInstance().getSharedPreferences("Info", SplashActivity.MODE_PRIVATE); 
			Global.GAME_INFO_isShowVideo 			= myPrefs.getBoolean("isShowVideo", true);
			Global.GAME_INFO_curLevelNum 			= myPrefs.getInt("curLevelNum", 1);
			// Fixed at 30 rather than read from preferences.
			Global.GAME_INFO_maxLevelNum 			= 30;
			Global.GAME_INFO_stageType	 			= myPrefs.getInt("stageType", 0);				   
			   
			Global.GAME_INFO_musicVolume 			= myPrefs.getFloat("musicVolume", 0.7f);
			Global.GAME_INFO_soundVolume 			= myPrefs.getFloat("soundVolume", 1.0f);
	           
			//Calculated stuff
			Global.GAME_INFO_ZombiesKilled 			= myPrefs.getInt("ZombiesKilled", 0);	//For Zombies killed
			Global.GAME_INFO_RocksUsed 				= myPrefs.getInt("RocksUsed", 0);		//For Rocks Used	
			Global.GAME_INFO_DividedRocksUsed 		= myPrefs.getInt("DividedRocksUsed", 0);//For Divided Rocks Used
			Global.GAME_INFO_BombsUsed 				= myPrefs.getInt("BombsUsed", 0);		//For Bombs Used
			Global.GAME_INFO_DividedBombsUsed 		= myPrefs.getInt("DividedBombsUsed", 0);//For Divided Bombs Used
			Global.GAME_INFO_MinesUsed 				= myPrefs.getInt("MinesUsed", 0);		//For Mines Used
			Global.GAME_INFO_FreezingMinesUsed 		= myPrefs.getInt("FreezingMinesUsed", 0);//For Freezing Mines Used
			Global.GAME_INFO_WreckingBallsUsed		= myPrefs.getInt("WreckingBallsUsed", 0);//For Wrecking ball Used
			Global.GAME_INFO_MiniNukesUsed			= myPrefs.getInt("MiniNukesUsed", 0);//For MiniNukes Used
			Global.GAME_INFO_CraneCarsUsed			= myPrefs.getInt("CraneCarsUsed", 0);//For CraneCars Used
			Global.GAME_INFO_CraneBouldersUsed		= myPrefs.getInt("CraneBouldersUsed", 0);//For CraneBoulders Used
			
			// Applies the loaded volumes to the shared engine at once.
			SoundEngine.sharedEngine().setEffectsVolume(Global.GAME_INFO_soundVolume);
			SoundEngine.sharedEngine().setSoundVolume(Global.GAME_INFO_musicVolume);
        }
        
        private boolean game_initialize()
		{
			// These feed Global.scaleX and scaleY below, which Thrower's static positions and lane
			// snapping use.
			Global.SCREEN_WIDTH = CCDirector.sharedDirector().winSize().width;
			Global.SCREEN_HEIGHT = CCDirector.sharedDirector().winSize().height;
			
			// Scale relative to the 1024x768 design resolution
			Global.scaleY = Global.SCREEN_HEIGHT / Global.BASE_HEIGHT;
			Global.scaleX = Global.SCREEN_WIDTH / Global.BASE_WIDTH;
			
			loadUserInfo();
			
			return true;
		}	
    }
	
	/**
	 * Hands the URL to whichever activity handles ACTION_VIEW. startActivity throws
	 * ActivityNotFoundException if none exists.
	 */
	public void openUrl(String url) 
	{
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
	
	/**
	 * Only requests a fresh ad on the UI thread. The view and button become visible later, in
	 * Toasty.onAdLoaded, if the load succeeds.
	 */
	public void showad()
	{
		Runnable r = new Runnable(){
			 public void run(){
				 mAdView.loadAd(new AdRequest.Builder().build());			
			 }
		}; 
		runOnUiThread(r);
	}
	
}
