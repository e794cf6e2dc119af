/*
 * Help screen layer. Each touch advances touchCount, which goes back to 0 after the sixth page.
 * draw renders the background and the page for the current count on every frame. The back button
 * frees unused cached textures, plays a return sound and pops the current scene off the director's
 * stack.
 */
package com.renmelix;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class Help extends CCLayer {
	int touchCount = 0;

	protected Help() {
		super();

		setIsTouchEnabled(true);
		
		touchCount = 0;
		
		CCMenuItemImage btnBack = CCMenuItemImage.item("btn_back_nml.png", "btn_back_act.png",this, "selBack");
		// Positions are given from the top of the base layout, so the y is BASE_HEIGHT minus the
		// offset.
		btnBack.setPosition(Global.MyCCP(86, Global.BASE_HEIGHT - 223));
		btnBack.setScale(Global.scaleX);
		CCMenu menu = CCMenu.menu(btnBack);

		menu.setPosition(CGPoint.ccp(0, 0));
		addChild(menu);
		
		// Release the button image textures from the cache
        removeSprite((CCSprite) btnBack.getChildren().get(0));
        // Children 0 and 1 are the button's normal and pressed images; their textures are dropped
        // from the shared cache while the sprites keep using them.
        removeSprite((CCSprite) btnBack.getChildren().get(1));
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new Help();
		scene.addChild(layer);
		return scene;
	}
     
    private void removeSprite(CCSprite sp) {
        CCTexture2D tex = sp.getTexture();
        CCTextureCache.sharedTextureCache().removeTexture(tex);
    }	
	
	public boolean ccTouchesBegan(MotionEvent event) {
		touchCount ++;
		updateHelp();
		return super.ccTouchesBegan(event);
	}
	
	// Cycles through the six help pages
	private void updateHelp() {
		// The sixth touch brings the count to 6, which becomes 0 so page help_01 shows again.
		if (touchCount == 6) {
			touchCount = 0;
		}
	}

	public void draw(GL10 gl) {
		super.draw(gl);
		
		// Both sprites are created from their files on every frame rather than kept between
		// frames.
		CCSprite background = CCSprite.sprite("bg_help_2X.png");
		background.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH/2, Global.SCREEN_HEIGHT/2));
		background.setScaleX(Global.scaleX);
		background.setScaleY(Global.scaleY);
		background.visit(gl);
		
		// Counts 0 to 5 map to help_01.png through help_06.png.
		String fileName = String.format("help/help_0%d.png", touchCount + 1);
		CCSprite help = CCSprite.sprite(fileName);
		help.setScaleX(Global.scaleX);
		help.setScaleY(Global.scaleY);		
		help.setPosition(Global.MyCCP(552, Global.BASE_HEIGHT - 456));
		help.visit(gl);
	}

	public void selBack(Object o) {
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		// The effect is preloaded immediately before it is played, each time the button is
		// pressed.
		SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.return_button);
		SoundEngine.sharedEngine().playEffect(Global.mContext, R.raw.return_button);
		CCDirector.sharedDirector().popScene();
	}
}
