/*
 * Stone-thrower sprite. Its own texture is the back of the body, and six loading frames plus a
 * front body sit on top as children, with one frame visible at a time. showIndex records the
 * visible frame. readyToThrowing picks a frame by comparing a delta against Global thresholds.
 * shooting asks the parent Game.Play to launch a bullet at that index and starts onTimeShooting,
 * which steps the frame back to 1, plays the release sound and stops. postPosY snaps the thrower
 * to a lane; calcPosPerY then slides it along a line between start and end points and calcScale
 * shrinks it toward the end point.
 */
package com.cydaza;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Thrower  extends CCSprite
{
	/**
	 * Static finals are computed when the class is first loaded. Global.scaleX and scaleY must
	 * therefore be set before Thrower is first used, and later scale changes are not picked up.
	 */
	static final float Thrower_start_X = 160.0f * Global.scaleX;
	static final float Thrower_start_Y = Global.LANE_POS[6] * Global.scaleY;
	static final float Thrower_end_X   = 308.0f * Global.scaleX;
	static final float Thrower_end_Y   = 476.0f * Global.scaleY;
	
	int showIndex;
	
	/**
	 * thrower1 shows the _06 image and thrower6 the _01 image, so frame numbers run opposite to
	 * the file suffixes.
	 */
	CCSprite thrower1, thrower2, thrower3, thrower4, thrower5, thrower6;
	CCSprite fore;
	
	protected Thrower(CCTexture2D tex)
	{
		super(tex);
		
		thrower1 = CCSprite.sprite("Stone-thrower_load_06.png");
		thrower1.setPosition(CGPoint.ccp(getContentSize().width / 2.0f,  getContentSize().height / 2.0f));
		this.addChild(thrower1);
		// Drops the cache's entry while the sprite still holds its texture object, so a later load
		// of the same file reads the image again.
		CCTextureCache.sharedTextureCache().removeTexture(thrower1.getTexture());
		
		thrower2 = CCSprite.sprite("Stone-thrower_load_05.png");
		thrower2.setPosition(CGPoint.ccp(getContentSize().width / 2.0f,  getContentSize().height / 2.0f));
		this.addChild(thrower2);
		CCTextureCache.sharedTextureCache().removeTexture(thrower2.getTexture());
		
		thrower3 = CCSprite.sprite("Stone-thrower_load_04.png");
		thrower3.setPosition(CGPoint.ccp(getContentSize().width / 2.0f,  getContentSize().height / 2.0f));
		this.addChild(thrower3);
		CCTextureCache.sharedTextureCache().removeTexture(thrower3.getTexture());
		
		thrower4 = CCSprite.sprite("Stone-thrower_load_03.png");
		thrower4.setPosition(CGPoint.ccp(getContentSize().width / 2.0f,  getContentSize().height / 2.0f));
		this.addChild(thrower4);
		CCTextureCache.sharedTextureCache().removeTexture(thrower4.getTexture());
		
		thrower5 = CCSprite.sprite("Stone-thrower_load_02.png");
		thrower5.setPosition(CGPoint.ccp(getContentSize().width / 2.0f,  getContentSize().height / 2.0f));
		this.addChild(thrower5);
		CCTextureCache.sharedTextureCache().removeTexture(thrower5.getTexture());
		
		thrower6 = CCSprite.sprite("Stone-thrower_load_01.png");
		thrower6.setPosition(CGPoint.ccp(getContentSize().width / 2.0f,  getContentSize().height / 2.0f));
		this.addChild(thrower6);
		CCTextureCache.sharedTextureCache().removeTexture(thrower6.getTexture());
		
		fore = CCSprite.sprite("Stone-thrower_body_front.png");
		fore.setPosition(CGPoint.ccp(getContentSize().width / 2.0f,  getContentSize().height / 2.0f));
		// Added last, so the front body draws over whichever frame is visible.
		this.addChild(fore);
		CCTextureCache.sharedTextureCache().removeTexture(fore.getTexture());
		
		showThrowerFrame(1);
	}
	
	public static Thrower initThrower()
	{
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("Stone-thrower_body_back new.png");
		Thrower thrower = new Thrower(texture);
		// The anchor sits 67% across and about 30% up the back texture, so setPosition places that
		// point. The scale is uniform, taken from the X factor.
		thrower.setAnchorPoint(CGPoint.ccp(0.67f, 0.2985f));
		thrower.setScale(Global.scaleX);
		CCTextureCache.sharedTextureCache().removeTexture(texture);
		return thrower;
	}
	/**
	 * Hides all six frames, then shows one and records it in showIndex. Any number outside 1..6
	 * falls back to frame 1.
	 */
	private void showThrowerFrame(int number)
	{
		thrower1.setVisible(false);
		thrower2.setVisible(false);
		thrower3.setVisible(false);
		thrower4.setVisible(false);
		thrower5.setVisible(false);
		thrower6.setVisible(false);
		switch (number) {
		case 1:
			showIndex = 1;
			thrower1.setVisible(true);
			break;
		case 2:
			showIndex = 2;
			thrower2.setVisible(true);
			break;
		case 3:
			showIndex = 3;
			thrower3.setVisible(true);
			break;
		case 4:
			showIndex = 4;
			thrower4.setVisible(true);
			break;
		case 5:
			showIndex = 5;
			thrower5.setVisible(true);
			break;
		case 6:
			showIndex = 6;
			thrower6.setVisible(true);
			break;
		default:
			showIndex = 1;
			thrower1.setVisible(true);
			break;
		}
	}

	public void calcScale()
	{	
		// k is 1 at the start Y and 0 at the end Y. The scale therefore runs from scaleX*1.0 at
		// the start down to scaleX*0.63747 at the end, and halfway gives about scaleX*0.819.
		float k = (Thrower_end_Y - getPosition().y) / (Thrower_end_Y - Thrower_start_Y);
		setScale(Global.scaleX*(0.63747f + (k*0.36253f)));
	}
	
	public void postPosY()
	{
		// Starting at screen height lets any lane within that distance win. The strict > keeps the
		// earlier lane on a tie.
		float min_dy = Global.SCREEN_HEIGHT;
		int lane = 0;
		// Snap to the nearest of the 7 lanes
		for (int i = 0; i < Global.LANE_NUM; i++)
		{
			// The difference is truncated to whole pixels, so 3.8 and 3.1 both count as 3.
			float di = (int)(getPosition().y - (Global.LANE_POS[i])*Global.scaleY);
			if (min_dy > Math.abs(di)) {min_dy = Math.abs(di); lane = i;}
		}
		Global.currentThrowerLayer = lane;
		setPosition(CGPoint.ccp(getPosition().x, Global.LANE_POS[lane]*Global.scaleY));

		// The aim arrow is placed 400 scaled units to the right, on the snapped lane.
		Global.gameHudArrow.setPosition(CGPoint.ccp(getPosition().x + 400.0f * Global.scaleX, Global.LANE_POS[lane]*Global.scaleY));
		
		Global.gameHudArrow.setVisible(true);
		
		// The order matters: Y is snapped first, then X is derived from Y, and the scale is
		// derived from the final Y.
		calcPosPerY();
		calcScale();
	}
	
	public void calcPosPerY()
	{
		//p1 = p0 + k*(x-x0)
		float k = (Thrower_end_X - Thrower_start_X) / (Thrower_end_Y - Thrower_start_Y);
		// Across the full span from start Y to end Y, x moves 148 scaled units, from 160 to 308.
		float x = Thrower_start_X + (getPosition().y - Thrower_start_Y)*k;
		setPosition(CGPoint.ccp(x, getPosition().y));
		// The null check lets this run before the thrower is added to a level. A parent of another
		// type would make the cast throw.
		Game.Play currentLevel = (Game.Play) getParent();
		if (currentLevel != null) currentLevel.calcBulletPos(); 
	}
	
	public void readyToThrowing(float delta)
	{
		// The thresholds are tested from DELTA5 downward, and the first one that delta reaches
		// picks the frame. Below DELTA1, frame 1 shows.
		if (Global.DELTA5 <= delta)
			showThrowerFrame(6);
		else if (Global.DELTA4 <= delta)
			showThrowerFrame(5);
		else if (Global.DELTA3 <= delta)
			showThrowerFrame(4);
		else if (Global.DELTA2 <= delta)
			showThrowerFrame(3);
		else if (Global.DELTA1 <= delta)
			showThrowerFrame(2);
		else showThrowerFrame(1);
			
		Game.Play currentLevel = (Game.Play) getParent();
		if (currentLevel != null) currentLevel.calcBulletPos(); 
	}
	
	/**
	 * Each scheduled tick steps one frame down. Starting from frame 6, five ticks reach frame 1,
	 * and the sixth plays the release sound and unschedules.
	 */
	public void onTimeShooting(float dt)
	{
		if (showIndex == 6)
		{
			showThrowerFrame(5);
		}
		else if (showIndex == 5)
		{
			showThrowerFrame(4);
		}
		else if (showIndex == 4)
		{
			showThrowerFrame(3);
		}
		else if (showIndex == 3)
		{
			showThrowerFrame(2);
		}
		else if (showIndex == 2)
		{
			showThrowerFrame(1);
		}
		else if (showIndex == 1)
		{
			SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.throwing_machine_released); 
			SoundEngine.sharedEngine().playEffect(Global.mContext, R.raw.throwing_machine_released); 
			unschedule("onTimeShooting");
		}
	}
	
	public void shooting()
	{
		// At frame 1 no bullet is launched, and only the step-back schedule restarts.
		if (showIndex != 1)		
		{
			Game.Play currentLevel = (Game.Play) getParent();
			currentLevel.launchBullet(showIndex);
		}
		// Unscheduling first means a shot during a running step-back restarts one schedule rather
		// than adding a second.
		unschedule("onTimeShooting");
		schedule("onTimeShooting");
	}
	 
	public CGRect throwRect()
	{
		CGPoint pt = getPosition();
		
		// The rectangle is offset 86 right and 72 down from the position and is 90 by 167, all
		// multiplied by the current scale.
		return CGRect.make(pt.x + 86.0f * this.getScale(), pt.y - 72.0f * this.getScale(), 90.0f * this.getScale(), 167.0f * this.getScale());
	}
	
	public CGPoint getBulletPos()
	{
		CGPoint bulletPos;
		switch (showIndex) {
		case 1:
			// Each frame has its own bullet offset, scaled with the sprite so the bullet follows
			// the thrower's size.
			bulletPos = CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(Global.DELTA_BULLETE1,getScale()));
			break;
		case 2:
			bulletPos = CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(Global.DELTA_BULLETE2,getScale()));
			break;
		case 3:
			bulletPos = CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(Global.DELTA_BULLETE3,getScale()));
			break;
		case 4:
			bulletPos = CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(Global.DELTA_BULLETE4,getScale()));
			break;
		case 5:
			bulletPos = CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(Global.DELTA_BULLETE5,getScale()));
			break;
		case 6:
			bulletPos = CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(Global.DELTA_BULLETE6,getScale()));
			break;
		default:
			bulletPos = CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(Global.DELTA_BULLETE1,getScale()));
			break;
		}
		return bulletPos;
	}
	
}
