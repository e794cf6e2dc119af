/*
 * Builds the sprites dropped by a crane: a stone, car or nuke body with an arm sprite behind it
 * and, for the stone, car and bomb types, a shadow. It also works out their size and lane.
 * initCraneWithType picks the texture and calls the constructor, which attaches the child sprites
 * for the type. calcScale makes the sprite smaller as y rises toward CRANE_END_Y. postPosY finds
 * the lane nearest to the shadow and writes it to Global.currentThrowerLayer.
 */
package com.cydaza;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class Crane extends CCSprite
{
	static final int TYPE_CRANE_NONE  = 0; // 无
	static final int TYPE_CRANE_STONE = 1;//起重机落石
	static final int TYPE_CRANE_CAR   = 2;
	static final int TYPE_CRANE_BOMB  = 3;
	public int type;//类型
	public CCSprite lop;//起重机吊臂
	public CCSprite shadow;//影子
	/**
	 * These constants are computed once, when the class is initialised, so Global.scaleY must hold
	 * its final value before Crane is first used.
	 */
	static final float CRANE_START_Y = 330 * Global.scaleY; //起重机开始位置
	static final float CRANE_END_Y   = 690 * Global.scaleY;
	static final float GRAVITY_Y = -700 * Global.scaleY;
	/**
	 * An unscaled offset in the sprite's own coordinates; calcShadowPos multiplies it by the
	 * current scale.
	 */
	static final float SHADOW_POSY = -210.0f;
	
	public static Crane initCraneWithType(int setType)
	{
		CCTexture2D texture;
		Crane obj;
		
		switch(setType)
		{
		case TYPE_CRANE_NONE:
			// The NONE type loads the stone texture, but the constructor hides the body, so only
			// the arm shows.
			texture = CCTextureCache.sharedTextureCache().addImage("drop_stone.png");
			break;
		case TYPE_CRANE_STONE:
			texture = CCTextureCache.sharedTextureCache().addImage("drop_stone.png");
			break;
		case TYPE_CRANE_CAR:
			texture = CCTextureCache.sharedTextureCache().addImage("drop_car.png");
			break;
		case TYPE_CRANE_BOMB:
			texture = CCTextureCache.sharedTextureCache().addImage("drop_nuke.png");
			break;
			
		default:
			texture = CCTextureCache.sharedTextureCache().addImage("drop_stone.png");
			break;
		}
		
		obj = new Crane(texture, setType);	
		obj.setScale(Global.scaleX);
		// The texture leaves the cache once the sprite holds it, so the next call loads the image
		// again.
		CCTextureCache.sharedTextureCache().removeTexture(texture);
		return obj;
	}
	protected Crane(CCTexture2D tex,int setType)
	{
		super(tex);
		type = setType;
		
		switch(type)
		{
		case TYPE_CRANE_NONE:
			setVisible(false);
				lop = CCSprite.sprite("drop_crane.png");
				lop.setPosition(CGPoint.ccp(75, 125));
				lop.setAnchorPoint(CGPoint.ccp(0.5f, 0));
				// A z-order of -1 draws the arm, and the shadow in the other cases, behind the
				// body sprite.
				addChild(lop,-1);
			break;
			case TYPE_CRANE_STONE:
				shadow = CCSprite.sprite("drop_stone_shadow.png");
				shadow.setPosition(CGPoint.ccp(this.getContentSize().width / 2, SHADOW_POSY));
				addChild(shadow,-1);
				lop = CCSprite.sprite("drop_crane.png");
				lop.setPosition(CGPoint.ccp(75, 125));
				lop.setAnchorPoint(CGPoint.ccp(0.5f, 0));
				addChild(lop,-1);
				break;
			
			case TYPE_CRANE_CAR:
					shadow = CCSprite.sprite("drop_car_shadow.png");
					shadow.setPosition(CGPoint.ccp(this.getContentSize().width / 2, SHADOW_POSY));
					addChild(shadow,-1);
					lop = CCSprite.sprite("drop_crane.png");
					// The arm offset differs for each type and is given in the body's unscaled
					// local coordinates.
					lop.setPosition(CGPoint.ccp(134, 104));
					lop.setAnchorPoint(CGPoint.ccp(0.5f, 0));
					addChild(lop,-1);
				break;
			
			case TYPE_CRANE_BOMB:
					shadow = CCSprite.sprite("drop_nuke_shadow.png");
					shadow.setPosition(CGPoint.ccp(this.getContentSize().width / 2, SHADOW_POSY));
					addChild(shadow,-1);
					lop = CCSprite.sprite("drop_crane.png");
					lop.setPosition(CGPoint.ccp(33, 148));
					lop.setAnchorPoint(CGPoint.ccp(0.5f, 0));
					addChild(lop,-1);
				break;
				default:
						shadow = CCSprite.sprite("drop_stone_shadow.png");
						lop = CCSprite.sprite("drop_crane.png");
						lop.setPosition(CGPoint.ccp(75, 125));
						lop.setAnchorPoint(CGPoint.ccp(0.5f, 0));
						addChild(lop,-1);
					break;
		}
	}
	

	public CGRect craneRect()
	{
		CGPoint pt = getPosition();
		CGSize sz = getContentSize();
		// The content size is unscaled, so it is multiplied by the current scale to get a
		// rectangle centred on the position.
		sz.width *= getScale();
		sz.height *= getScale();
		return CGRect.make(pt.x - sz.width / 2, pt.y - sz.height / 2, sz.width, sz.height);
	}
	public void calcScale()
	{
        // The scale is linear in y. At CRANE_START_Y, scaleK is 0.36253 and the scale is scaleX ×
        // 1.0. At CRANE_END_Y, scaleK is 0 and the scale is scaleX × 0.63747. Beyond either end
        // the formula keeps extrapolating.
        float scaleK = (float)((CRANE_END_Y - getPosition().y) / (CRANE_END_Y - CRANE_START_Y) * 0.36253);
        setScale((float)(Global.scaleX * (0.63747 + scaleK)));
		return;
	}
	private CGPoint calcShadowPos()
	{
		// Starts at the body's bottom edge, adds the shadow's local y, and scales the result to
		// get the shadow's y in parent space.
		return CGPoint.make(getPosition().x, 
				            getPosition().y + 
				            (-getContentSize().height / 2 + shadow.getPosition().y) * getScale());
	}
	public void postPosY()
	{
		int laneNumber = 0; 
		// Starting at SCREEN_HEIGHT means any lane closer than that wins. Because the test uses
		// strict >, a tie keeps the lower index, and if no lane is closer the result is lane 0.
		float minDeltaY = Global.SCREEN_HEIGHT;
		CGPoint shadowPos = calcShadowPos();
		// 找出影子最接近的跑道
		for(int i = 0; i < Global.LANE_NUM; ++i)
		{
			// The int cast truncates the difference before abs, so a gap of 12.7 counts as 12.
			float curDeltaY = Math.abs((int)(shadowPos.y - Global.LANE_POS[i] * Global.scaleY));
			if(minDeltaY > curDeltaY)
			{
				minDeltaY = curDeltaY;
				laneNumber = i;
			}
		}
		
		// The result goes into a shared global instead of being returned.
		Global.currentThrowerLayer = laneNumber;

	}
}
