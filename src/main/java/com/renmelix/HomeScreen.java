/*
 * Builds the title-menu layer. On entering, it adds a stretched background and a menu of three
 * image buttons whose selector strings name the sel* handlers below. Each handler pauses the
 * current sound and plays a button effect, then moves to another scene or asks SplashActivity to
 * act. On exit it evicts the buttons' textures from the shared cache before removing children.
 * That exit step reads button fields that only onEnter assigns, so onEnter must run before onExit.
 */
package com.renmelix;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class HomeScreen extends CCLayer {
    
    /**
     * These button fields stay null until onEnter assigns them; removeSceneCache reads all three.
     */
    CCMenuItem btnPlay;
    CCMenuItem btnHelp;
    CCMenuItem btnMoreGame;

    /**
     * The constructor sets this, so it refers to the last HomeScreen built, which need not be the
     * one on screen.
     */
    public static HomeScreen _instance = null;
    
    // Methods
    public static CCScene scene() {
        // Wraps a fresh layer in its own scene so the result can be passed straight to director
        // transitions.
        CCScene scene = CCScene.node();

        CCLayer layer = new HomeScreen();

        scene.addChild(layer);
        
        return scene;
    }
    
    protected HomeScreen() {
        // Each construction overwrites the shared static reference.
        _instance = this;
    }
    
    public static HomeScreen getInstance () {
        return _instance;
    }
    
    public void onExit () {
        // Textures are evicted while the buttons are still reachable through their fields.
        // Children are then removed with cleanup, and leftover unused textures are pruned before
        // the base exit runs.
        removeSceneCache();
        removeAllChildren (true);
        CCTextureCache.sharedTextureCache ().removeUnusedTextures ();
        super.onExit ();
    }
    
    private void removeSceneCache () {
        // Indexes 0 and 1 are the two state sprites inside each image item; onEnter treats index 1
        // as the selected image. The casts depend on that child layout.
        removeSpriteTextureCache ((CCSprite)btnPlay.getChildren ().get (0));
        removeSpriteTextureCache ((CCSprite)btnPlay.getChildren ().get (1));
        btnPlay.removeFromParentAndCleanup (true);
        
        removeSpriteTextureCache ((CCSprite)btnMoreGame.getChildren ().get (0));
        removeSpriteTextureCache ((CCSprite)btnMoreGame.getChildren ().get (1));
        btnMoreGame.removeFromParentAndCleanup (true);
        
        removeSpriteTextureCache ((CCSprite)btnHelp.getChildren ().get (0));
        removeSpriteTextureCache ((CCSprite)btnHelp.getChildren ().get (1));
        btnHelp.removeFromParentAndCleanup (true);
    }
    
    /**
     * Only the cache entry for the sprite's texture is dropped, so a later load of the same file
     * reads the image again.
     */
    private void removeSpriteTextureCache (CCSprite sprite) {
        CCTexture2D tex = sprite.getTexture ();
        CCTextureCache.sharedTextureCache ().removeTexture (tex);
    }
    
    @Override
    public void onEnter() {
        super.onEnter();
        
        CCSprite background	= CCSprite.sprite("bg_logo_2X.png");		
        // The background is centred, and X and Y are scaled separately so it fills the screen even
        // when its aspect ratio differs from the base design.
        background.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);	

        background.setScaleX( Global.scaleX );
        background.setScaleY( Global.scaleY );
        
        addChild(background);
        
        // More Game
        btnMoreGame = CCMenuItemImage.item("btn_moregame.png", "btn_moregame.png", this, "selMore");
        // MyCCP maps design coordinates to the screen. The button is scaled by scaleX on both
        // axes, which keeps its aspect ratio.
        btnMoreGame.setPosition(Global.MyCCP(890,102));
        btnMoreGame.setScale(Global.scaleX);
        // Both states use one image. Enlarging the selected sprite by 1.1 inside an item already
        // scaled by scaleX makes a pressed button appear 1.1 times its normal size.
        CCSprite  spSelected1 = (CCSprite)btnMoreGame.getChildren().get(1);
        spSelected1.setScale(1.1f);
        
        // Play
        btnPlay = CCMenuItemImage.item("btn_play.png", "btn_play.png", this, "selPlay");
        btnPlay.setPosition(Global.MyCCP(898,312));
        btnPlay.setScale(Global.scaleX);
        CCSprite  spSelected = (CCSprite)btnPlay.getChildren().get(1);
        spSelected.setScale(1.1f);
        
        // Help
        btnHelp = CCMenuItemImage.item("btn_help.png", "btn_help.png", this, "selHelp");
        btnHelp.setPosition(Global.MyCCP(914,201));
        btnHelp.setScale(Global.scaleX);
        CCSprite  spSelected2 = (CCSprite)btnHelp.getChildren().get(1);
        spSelected2.setScale(1.1f);
                
        CCMenu menu = CCMenu.menu(btnPlay, btnHelp, btnMoreGame);
        // With the menu at the origin, item positions read as layer coordinates.
        menu.setPosition(CGPoint.ccp(0, 0));
        addChild(menu);
        
        playBackgroundMusic();
    }
    
    private void playBackgroundMusic () {
    }
    
    public void selPlay (Object sender) {        
        // Unused textures are pruned before the next scene loads its own.
        CCTextureCache.sharedTextureCache ().removeUnusedTextures ();
        
        // The current sound is paused, and the effect is preloaded before playing so the first
        // press already has it loaded.
        SoundEngine.sharedEngine ().pauseSound ();
        SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.play_button); 
        SoundEngine.sharedEngine().playEffect(Global.mContext, R.raw.play_button);
        
        // Show video if it needs to show
        if (Global.GAME_INFO_isShowVideo) {
            // While the video flag is set, the video scene replaces this one. Otherwise the
            // activity runs the levels screen, which also handles achievements and ads.
            CCDirector.sharedDirector ().replaceScene (new CCFadeTransition (0.5f, VideoLayer.scene ()));
        } else {
            SplashActivity.getInstance ().ShowLevelsScreen ();
        }
    }
    
    public void selHelp (Object sender) {
        CCTextureCache.sharedTextureCache ().removeUnusedTextures ();

        SoundEngine.sharedEngine ().pauseSound ();
        SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.play_button); 
        SoundEngine.sharedEngine().playEffect(Global.mContext, R.raw.play_button);
        
        // pushScene keeps this scene on the director's stack beneath Help, unlike selPlay, which
        // replaces it.
        CCDirector.sharedDirector ().pushScene (new CCFadeTransition (0.5f, Help.scene ()));
    }
    
    public void selMore (Object sender) {
        // This handler prunes no textures and changes no scene; the link opens in another activity
        // through openUrl.
        SoundEngine.sharedEngine ().pauseSound ();
        SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.play_button); 
        SoundEngine.sharedEngine().playEffect(Global.mContext, R.raw.play_button);
        
        SplashActivity.getInstance ().openUrl ("https://play.google.com/store/apps/developer?id=Example+Studio&start=0&num=12");
    }
}
