/*
 * Sprite for an item dropped from a crane. initCraneWithType picks the texture by type, and the
 * constructor adds a shadow and a drop_crane.png child that draw behind the item. calcScale
 * shrinks the sprite as it moves up between CRANE_START_Y and CRANE_END_Y. postPosY finds the lane
 * nearest the shadow and stores its index in Global.currentThrowerLayer.
 */
package com.renmelix;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class Crane extends CCSprite {
	
	static final float SHADOW_POSY = -210.0f;
	/**
	 * These three values are computed once, when the class first loads, so Global.scaleY must
	 * already hold its final value by then.
	 */
	static final float CRANE_START_Y = 330.0f * Global.scaleY;
	static final float CRANE_END_Y = 690.0f * Global.scaleY;
	static final float GRAVITY_Y = -700.0f * Global.scaleY;
	static final int TYPE_CRANE_NONE = 0;
	static final int TYPE_CRANE_STONE = 1;
	static final int TYPE_CRANE_CAR = 2;
	static final int TYPE_CRANE_BOMB = 3;
	
	public int type;
	public CCSprite shadow;
	public CCSprite lop;

	/**
	 * Children are added at z -1 so they draw beneath the item texture; the shadow sits
	 * SHADOW_POSY below the texture's bottom edge in local coordinates.
	 */
	protected Crane(CCTexture2D tex, int setType) {
		super(tex);
		type = setType;
		
		switch(type) {
		
		case TYPE_CRANE_CAR:
			shadow = CCSprite.sprite("drop_car_shadow.png");
			shadow.setPosition(CGPoint.ccp(super.getContentSize().width / 2, SHADOW_POSY));
			super.addChild(shadow, -1);
			lop = CCSprite.sprite("drop_crane.png");
			lop.setPosition(CGPoint.ccp(134.0f, 104.0f));
			lop.setAnchorPoint(CGPoint.ccp(0.5f, 0));			
			super.addChild(lop, -1);
		break;
		
		case TYPE_CRANE_NONE:
			// Hiding the node also hides its children, and this type creates no shadow, so shadow
			// stays null.
			setVisible(false);
			lop = CCSprite.sprite("drop_crane.png");
			lop.setPosition(CGPoint.ccp(75.0f, 125.0f));
			lop.setAnchorPoint(CGPoint.ccp(0.5f, 0));			
			super.addChild(lop, -1);
		break;		

		case TYPE_CRANE_STONE:
			shadow = CCSprite.sprite("drop_stone_shadow.png");
			shadow.setPosition(CGPoint.ccp(super.getContentSize().width / 2, SHADOW_POSY));
			super.addChild(shadow, -1);
			lop = CCSprite.sprite("drop_crane.png");
			lop.setPosition(CGPoint.ccp(75.0f, 125.0f));
			lop.setAnchorPoint(CGPoint.ccp(0.5f, 0));			
			super.addChild(lop, -1);
		break;		

		case TYPE_CRANE_BOMB:
			shadow = CCSprite.sprite("drop_nuke_shadow.png");
			shadow.setPosition(CGPoint.ccp(super.getContentSize().width / 2, SHADOW_POSY));
			super.addChild(shadow, -1);
			lop = CCSprite.sprite("drop_crane.png");
			lop.setPosition(CGPoint.ccp(33.0f, 148.0f));
			lop.setAnchorPoint(CGPoint.ccp(0.5f, 0));			
			super.addChild(lop, -1);
		break;	
		
		// Unknown types create a shadow sprite but do not add it as a child, so it is never drawn.
		default:
			shadow = CCSprite.sprite("drop_stone_shadow.png");
			lop = CCSprite.sprite("drop_crane.png");
			lop.setPosition(CGPoint.ccp(75.0f, 125.0f));
			lop.setAnchorPoint(CGPoint.ccp(0.5f, 0));			
			super.addChild(lop, -1);
		
		} 
	}

	public static Crane initCraneWithType(int setType) {
		CCTexture2D texture;

		switch(setType) {
		
		case TYPE_CRANE_NONE: {
			texture = CCTextureCache.sharedTextureCache().addImage("drop_stone.png");
			break;
			}
		
		case TYPE_CRANE_STONE: {		
			texture = CCTextureCache.sharedTextureCache().addImage("drop_stone.png");
			break;
		}

		case TYPE_CRANE_CAR: {		
			texture = CCTextureCache.sharedTextureCache().addImage("drop_car.png");
			break;
		}	
		
		case TYPE_CRANE_BOMB: {		
			texture = CCTextureCache.sharedTextureCache().addImage("drop_nuke.png");
			break;
		}	

		default: {
			texture = CCTextureCache.sharedTextureCache().addImage("drop_stone.png");
		} 

		}

		Crane crane = new Crane(texture, setType);
		crane.setScale(Global.scaleX);
		// The sprite keeps its reference to the texture, but dropping it from the cache means the
		// next addImage for that file loads it again.
		CCTextureCache.sharedTextureCache().removeTexture(texture);
		return crane;
	}
	
	public CGRect craneRect()
	{
		CGPoint pt = this.getPosition();
		CGSize sz = this.getContentSize();
		// getContentSize is unscaled, so it is multiplied by the current scale. The rectangle is
		// centred on the position, which assumes the default centre anchor.
		sz.width *= this.getScale();
		sz.height *= this.getScale();
		
		return CGRect.make(pt.x - sz.width / 2, pt.y - sz.height / 2, sz.width, sz.height);
		
	}	
	
	public void calcScale() {
		// scaleK runs from 0.36253 at CRANE_START_Y down to 0 at CRANE_END_Y. So the scale is
		// scaleX times 1.0 at the start and scaleX times 0.63747 at the top; halfway up it is
		// scaleX times about 0.819.
		float scaleK = (float)((CRANE_END_Y - this.getPosition().y) / (CRANE_END_Y - CRANE_START_Y) * 0.36253);
		this.setScale((float)(Global.scaleX * (0.63747 +  scaleK)));	
	}
	
	private CGPoint calcShadowPos()
	{
		// The shadow's y is measured from the sprite's bottom edge, so half the height is taken
		// off and the result is scaled to get a screen offset from the centre.
		return CGPoint.make(getPosition().x, getPosition().y + (-getContentSize().height / 2 + shadow.getPosition().y) * getScale());
	}
	
	// Picks the lane whose position is closest to the shadow
	public void postPosY()
	{
		// Starting at the screen height lets the first lane checked become the nearest.
		float minDeltaY = Global.SCREEN_HEIGHT;
		int laneNumber = 0;
		CGPoint shadowPos = calcShadowPos();
		float curDeltaY;
		for (int i = 0; i < Global.LANE_NUM; i++)
		{	
            // Lane positions are in base pixels and are scaled by scaleY here; the distance is
            // truncated to an int. Only indices 0 to 6 are checked, so the eighth LANE_POS entry
            // is never chosen. The strict comparison keeps the lower index on a tie.
            curDeltaY = Math.abs((int) (shadowPos.y - Global.LANE_POS[i] * Global.scaleY));
            if (minDeltaY > curDeltaY) {
                minDeltaY = curDeltaY;
                laneNumber = i;
            }
        }
		
		Global.currentThrowerLayer = laneNumber;
		
	}
	
}
