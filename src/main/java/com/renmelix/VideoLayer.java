/*
 * Plays the intro story as a 25-second scripted scene. After the transition finishes, looping
 * narration starts and onTime runs every frame. onTime moves three backgrounds at their own speeds
 * and in set time windows, and shows one of three captions per window. At the end it stops the
 * sound, clears Global.GAME_INFO_isShowVideo, saves user info and opens the levels screen.
 */
package com.renmelix;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class VideoLayer extends CCLayer {

    CCSprite back1;
    CCSprite back2;
    CCSprite back3;
    CCSprite back4;

    CCSprite text1;
    CCSprite text2;
    CCSprite text3;
    /**
     * The scroll positions accumulate every frame and are pushed onto back1–back3 in onTime.
     */
    CGPoint back1Pos;
    CGPoint back2Pos;
    CGPoint back3Pos;

    /**
     * Seconds since onTime was first scheduled; it drives every time window.
     */
    float videoTime = 0;

    public static CCScene scene()
    {
        CCScene scene = CCScene.node();

        CCLayer layer = new VideoLayer();

        scene.addChild(layer);
        return scene;
    }

    @Override
    public void onEnterTransitionDidFinish() {
        super.onEnterTransitionDidFinish();

        SoundEngine.sharedEngine().preloadSound(Global.mContext, R.raw.game_story_wind_man_speaking);
        SoundEngine.sharedEngine().playSound(Global.mContext, R.raw.game_story_wind_man_speaking,true);
        schedule("onTime");
    }
    protected VideoLayer()
    {
        videoTime = 0;

        back1Pos = Global.MyCCP(Global.BASE_WIDTH,0);
        back2Pos = Global.MyCCP(Global.BASE_WIDTH,0);
        back3Pos = Global.MyCCP(Global.BASE_WIDTH,0);

        back1 = CCSprite.sprite("video/" + "story_back1_2.png");
        back1.setScaleX(Global.scaleX);
        back1.setScaleY(Global.scaleY);
        back1.setAnchorPoint(CGPoint.ccp(1.0f,0.0f));
        back1.setPosition(back1Pos);
        addChild(back1);
        CCTextureCache.sharedTextureCache().removeTexture(back1.getTexture());
            // The child is anchored at its right edge at the parent's origin, so it extends the
            // panorama leftward and appears as back1 moves right.
            CCSprite spNext = CCSprite.sprite("video/" + "story_back1_1.png");
            spNext.setAnchorPoint(CGPoint.ccp(1.0f, 0.0f));
            spNext.setPosition(CGPoint.ccp(0, 0));
            back1.addChild(spNext);
            CCTextureCache.sharedTextureCache().removeTexture(spNext.getTexture());

        back2 = CCSprite.sprite("video/" + "story_back2_2.png");
        back2.setScaleX(Global.scaleX);
        back2.setScaleY(Global.scaleY);
        back2.setAnchorPoint(CGPoint.ccp(1.0f,0.0f));
        back2.setPosition(back2Pos);
        addChild(back2);
        CCTextureCache.sharedTextureCache().removeTexture(back2.getTexture());
            spNext = CCSprite.sprite("video/" + "story_back2_1.png");
            spNext.setAnchorPoint(CGPoint.ccp(1.0f, 0.0f));
            spNext.setPosition(CGPoint.ccp(0, 0));
            back2.addChild(spNext);
            CCTextureCache.sharedTextureCache().removeTexture(spNext.getTexture());

        back3 = CCSprite.sprite("video/" + "story_back3_1.png");
        back3.setScaleX(Global.scaleX);
        back3.setScaleY(Global.scaleY);
        // back3 is anchored at its left edge, and its second half is placed at its own width, so
        // the strip extends rightward and appears as it scrolls left.
        back3.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
        back3.setPosition(back3Pos);
        addChild(back3);
        CCTextureCache.sharedTextureCache().removeTexture(back3.getTexture());
            spNext = CCSprite.sprite("video/" + "story_back3_2.png");
            spNext.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
            spNext.setPosition(CGPoint.ccp(back3.getContentSize().width, 0));
            back3.addChild(spNext);
            CCTextureCache.sharedTextureCache().removeTexture(spNext.getTexture());

        back4 = CCSprite.sprite("video/" + "story_back4.png");
        back4.setScaleX(Global.scaleX);
        back4.setScaleY(Global.scaleY);
        back4.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH/2,Global.SCREEN_HEIGHT/2));
        // back4 is added after the three scrolling layers, so it is drawn over them. The captions
        // come later still and sit on top.
        addChild(back4);
        CCTextureCache.sharedTextureCache().removeTexture(back4.getTexture());

        text1 = CCSprite.sprite("video/" + "text1.png");
        text1.setScale(Global.scaleX);
        text1.setAnchorPoint(CGPoint.ccp(0.5f,0.0f));
        text1.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH/2,Global.scaleY * 65.0f));
        addChild(text1);
        text1.setVisible(false);
        CCTextureCache.sharedTextureCache().removeTexture(text1.getTexture());

        text2 = CCSprite.sprite("video/" + "text2.png");
        text2.setScale(Global.scaleX);
        text2.setAnchorPoint(CGPoint.ccp(0.5f,0.0f));
        text2.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH/2,Global.scaleY * 65.0f));
        addChild(text2);
        text2.setVisible(false);
        CCTextureCache.sharedTextureCache().removeTexture(text2.getTexture());

        text3 = CCSprite.sprite("video/" + "text3.png");
        text3.setScale(Global.scaleX);
        text3.setAnchorPoint(CGPoint.ccp(0.5f,0.0f));
        text3.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH/2,Global.scaleY * 65.0f));
        addChild(text3);
        text3.setVisible(false);
        CCTextureCache.sharedTextureCache().removeTexture(text3.getTexture());
    }

    public void onTime(float dt)
    {
        videoTime += dt;

        // back1 drifts right at 21 units per second for the whole clip, about 525 units in total
        // over 25 seconds.
        back1Pos = CGPoint.ccpAdd(back1Pos,Global.MyCCP(21 * dt,0));
        if (videoTime < 14)
        {
            // back2 moves right at 56 units per second until 14 seconds, about 784 units in total.
            back2Pos = CGPoint.ccpAdd(back2Pos,Global.MyCCP(56 * dt,0));
        }
        if (videoTime > 14 && videoTime < 19)
        {
            // back3 moves left at 245 units per second only between 14 and 19 seconds, about 1225
            // units in total. At exactly 14, neither back2 nor back3 moves.
            back3Pos = CGPoint.ccpAdd(back3Pos,Global.MyCCP(-245 * dt,0));
        }
        back1.setPosition(back1Pos);
        back2.setPosition(back2Pos);
        back3.setPosition(back3Pos);

        // The captions show at 2.5–7 s, 8.5–14 s and 14.5–22 s. In the gaps, including after 22 s,
        // all three are hidden.
        if (videoTime > 2.5 && videoTime < 7)
        {
            text1.setVisible(true);
            text2.setVisible(false);
            text3.setVisible(false);
        }
        else if (videoTime > 8.5 && videoTime < 14)
        {
            text1.setVisible(false);
            text2.setVisible(true);
            text3.setVisible(false);
        }
        else if (videoTime > 14.5 && videoTime < 22)
        {
            text1.setVisible(false);
            text2.setVisible(false);
            text3.setVisible(true);
        }
        else
        {
            text1.setVisible(false);
            text2.setVisible(false);
            text3.setVisible(false);
        }

        if (videoTime > 25)
        {
            SoundEngine.sharedEngine().pauseSound();

            // Unscheduling here makes the ending run once, even though videoTime would stay above
            // 25.
            unschedule("onTime");

            Global.GAME_INFO_isShowVideo = false;
            Global.saveUserInfo();

            SplashActivity.getInstance().ShowLevelsScreen();
        }
   }
}
