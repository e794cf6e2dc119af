/*
 * Draws a stone thrower sprite with six stacked loading frames, of which exactly one is visible.
 * That frame reflects how far the player has dragged, and its index decides both the bullet spawn
 * offset and the power passed to launchBullet. postPosY snaps the sprite to the nearest lane and
 * records it in Global.currentThrowerLayer. It then slides x along the start–end line with
 * calcPosPerY and shrinks the scale toward the far end with calcScale. After shooting,
 * onTimeShooting is scheduled and steps the frame back to 1, then plays the release sound and
 * unschedules itself. The shared state is showIndex, always 1–6 after construction.
 */
package com.renmelix;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Thrower extends CCSprite {

    // x and scale are interpolated from y between the start and end points
    static final float Thrower_start_X = 160f * Global.scaleX;
    /**
     * The start Y is lane 6's height, so calcPosPerY and calcScale map that lane to the start X
     * and to full scale.
     */
    static final float Thrower_start_Y = Global.LANE_POS[6] * Global.scaleY;
    static final float Thrower_end_X = 308f * Global.scaleX;
    static final float Thrower_end_Y = 476f  * Global.scaleY;

    CCSprite thrower1;
    CCSprite thrower2;
    CCSprite thrower3;
    CCSprite thrower4;
    CCSprite thrower5;
    CCSprite thrower6;
    CCSprite fore;

    /**
     * Index of the visible frame, 1–6. It is only set in showThrowerFrame, which clamps unknown
     * values to 1.
     */
    int showIndex;

    /**
     * Builds the back body from a texture and uses it as the root sprite. The anchor point is
     * chosen so the six frames and the front body, which are centred children, sit on it. The
     * texture is then evicted from the shared cache, so a later load of the same file reads it
     * again.
     */
    public static Thrower initThrower()
    {
        CCTexture2D texture =  CCTextureCache.sharedTextureCache().addImage("Stone-thrower_body_back new.png");
        Thrower throwerBack = new Thrower(texture);
        throwerBack.setAnchorPoint(CGPoint.ccp(0.67f, 0.2985f));
        throwerBack.setScale(Global.scaleX);
        CCTextureCache.sharedTextureCache().removeTexture(texture);
        return throwerBack;
    }

    protected Thrower(CCTexture2D tex)
    {
        super(tex);
        // thrower1 uses the load_06 image and thrower6 uses load_01, so frame numbers run opposite
        // to the file suffixes.
        thrower1 = CCSprite.sprite("Stone-thrower_load_06.png");
        thrower1.setPosition(CGPoint.ccp(getContentSize().width / 2, getContentSize().height / 2));
        addChild(thrower1);    //連接到父節點
        CCTextureCache.sharedTextureCache().removeTexture(thrower1.getTexture());

        thrower2 = CCSprite.sprite("Stone-thrower_load_05.png");
        thrower2.setPosition(CGPoint.ccp(getContentSize().width / 2, getContentSize().height / 2));
        addChild(thrower2);    //連接到父節點
        CCTextureCache.sharedTextureCache().removeTexture(thrower2.getTexture());

        thrower3 = CCSprite.sprite("Stone-thrower_load_04.png");
        thrower3.setPosition(CGPoint.ccp(getContentSize().width / 2, getContentSize().height / 2));
        addChild(thrower3);    //連接到父節點
        CCTextureCache.sharedTextureCache().removeTexture(thrower3.getTexture());

        thrower4 = CCSprite.sprite("Stone-thrower_load_03.png");
        thrower4.setPosition(CGPoint.ccp(getContentSize().width / 2, getContentSize().height / 2));
        addChild(thrower4);    //連接到父節點
        CCTextureCache.sharedTextureCache().removeTexture(thrower4.getTexture());

        thrower5 = CCSprite.sprite("Stone-thrower_load_02.png");
        thrower5.setPosition(CGPoint.ccp(getContentSize().width / 2, getContentSize().height / 2));
        addChild(thrower5);    //連接到父節點
        CCTextureCache.sharedTextureCache().removeTexture(thrower5.getTexture());

        thrower6 = CCSprite.sprite("Stone-thrower_load_01.png");
        thrower6.setPosition(CGPoint.ccp(getContentSize().width / 2, getContentSize().height / 2));
        addChild(thrower6);    //連接到父節點
        CCTextureCache.sharedTextureCache().removeTexture(thrower6.getTexture());

        // The front body is added last among same-z children, so cocos2d draws it above every
        // loading frame.
        fore = CCSprite.sprite("Stone-thrower_body_front.png");
        fore.setPosition(CGPoint.ccp(getContentSize().width / 2, getContentSize().height / 2));
        addChild(fore);    //連接到父節點
        CCTextureCache.sharedTextureCache().removeTexture(fore.getTexture());

        // Starts at rest, with frame 1 visible and showIndex set to 1.
        showThrowerFrame(1);
    }

    /**
     * Scale falls linearly from 1.0 at Thrower_start_Y to 0.63747 at Thrower_end_Y. For example,
     * at start Y, dis equals dis1 and delta_y is 0.36253, so scl is 1.0. At end Y, dis is 0, so
     * scl is 0.63747. Positions beyond end Y give scales below that.
     */
    public void calcScale()
    {
        float dis = Thrower_end_Y - getPosition().y;
        float dis1 = Thrower_end_Y - Thrower_start_Y;
        float delta_y = dis/dis1*0.36253f;
        float scl = 0.63747f + delta_y;
        setScale(Global.scaleX * scl);
    }

    public void postPosY()
    {
        int laneNumber = 0;

        // snap to the nearest lane
        float mindis = Global.SCREEN_HEIGHT;
        for (int i = 0; i < Global.LANE_NUM; i ++)
        {
            // The difference is truncated to an int before abs, so distances compare in whole
            // units.
            float delta_y = Math.abs((int)(getPosition().y - Global.LANE_POS[i] * Global.scaleY));
            if (mindis > delta_y)
            {
                mindis = delta_y;
                laneNumber = i;
            }
        }

        Global.currentThrowerLayer = laneNumber;

        setPosition(CGPoint.ccp(getPosition().x, Global.LANE_POS[laneNumber]*Global.scaleY));

        // The HUD arrow goes 400 scaled units to the right of the thrower, on the same lane
        // height.
        Global.gameHudArrow.setPosition(CGPoint.ccp(getPosition().x + 400 * Global.scaleX
                , Global.LANE_POS[laneNumber]*Global.scaleY));
        Global.gameHudArrow.setVisible(true);
        // x must be recomputed from the snapped y before scaling, since calcPosPerY also asks the
        // parent to recompute the bullet position.
        calcPosPerY();

        calcScale();
    }

    /**
     * Linearly maps y onto the line from (start X, start Y) to (end X, end Y). At y equal to start
     * Y, x is start X; at y equal to end Y, x is end X. y itself is left unchanged.
     */
    public void calcPosPerY()
    {
        float delta_delta_X = Thrower_end_X - Thrower_start_X;
        float delta_delta_Y = Thrower_end_Y - Thrower_start_Y;
        float posK = delta_delta_X / delta_delta_Y;

        float delta_x = getPosition().y - Thrower_start_Y;
        float delta_X = delta_x * posK;

        setPosition(CGPoint.ccp(Thrower_start_X + delta_X, getPosition().y));

        Game.Play p = (Game.Play) getParent();
        if (p != null)
            p.calcBulletPos();
    }

    /**
     * Picks a frame from the drag distance, testing DELTA5 first and falling through to lower
     * thresholds. A deltaX at or above DELTA5 gives frame 6, and anything below DELTA1 gives frame
     * 1.
     */
    public void readyToThrowing(float deltaX)
    {
        if (Global.DELTA5 <= deltaX)
        {
            showThrowerFrame(6);
        }
        else if (Global.DELTA4 <= deltaX)
        {
            showThrowerFrame(5);
        }
        else if (Global.DELTA3 <= deltaX)
        {
            showThrowerFrame(4);
        }
        else if (Global.DELTA2 <= deltaX)
        {
            showThrowerFrame(3);
        }
        else if (Global.DELTA1 <= deltaX)
        {
            showThrowerFrame(2);
        }
        else
        {
            showThrowerFrame(1);
        }
        Game.Play p = (Game.Play) getParent();
        if (p != null)
            p.calcBulletPos();
    }

    /**
     * Hides all six frames, then shows one. Any number outside 1–6 falls back to frame 1.
     */
    private void showThrowerFrame(int number)
    {
        thrower1.setVisible(false);
        thrower2.setVisible(false);
        thrower3.setVisible(false);
        thrower4.setVisible(false);
        thrower5.setVisible(false);
        thrower6.setVisible(false);
        switch (number)
        {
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
        }
    }

    /**
     * Each tick moves one frame toward rest, so from frame 6 it takes five ticks to reach frame 1.
     * The sixth tick plays the release sound and stops the schedule.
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
            SoundEngine.sharedEngine().preloadEffect(Global.mContext,R.raw.throwing_machine_released);
            SoundEngine.sharedEngine().playEffect(Global.mContext,R.raw.throwing_machine_released);
            unschedule("onTimeShooting");
        }
    }

    /**
     * Frame 1 means no pull, so nothing is launched; the release animation and sound still run.
     * Unscheduling first restarts the animation instead of stacking a second schedule on repeated
     * calls.
     */
    public void shooting()
    {
        if (showIndex != 1)
        {
            Game.Play p = (Game.Play)getParent();
            p.launchBullet(showIndex);
        }
        unschedule("onTimeShooting");
        schedule("onTimeShooting");
    }

    /**
     * The rectangle is offset from the position and sized by the current scale. At scale 1 and
     * position (200,100), it starts at (286,28) and measures 90 by 167.
     */
    public CGRect throwRect()
    {
        CGPoint pt = getPosition();
        return CGRect.make(pt.x + 86 * getScale(), pt.y - 72 * getScale(),90 * getScale(), 167 * getScale());
    }

    /**
     * Adds the current frame's offset, scaled by the sprite scale, to the position. Farther lanes
     * therefore get proportionally smaller offsets.
     */
    public CGPoint getBulletPos()
    {
        CGPoint bulletPos;

        switch (showIndex)
        {
            case 1:
                bulletPos = CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(Global.DELTA_BULLETE1, getScale()));
                break;
            case 2:
                bulletPos = CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(Global.DELTA_BULLETE2, getScale()));
                break;
            case 3:
                bulletPos = CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(Global.DELTA_BULLETE3, getScale()));
                break;
            case 4:
                bulletPos = CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(Global.DELTA_BULLETE4, getScale()));
                break;
            case 5:
                bulletPos = CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(Global.DELTA_BULLETE5, getScale()));
                break;
            case 6:
                bulletPos = CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(Global.DELTA_BULLETE6, getScale()));
                break;
            default:
                bulletPos = CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(Global.DELTA_BULLETE1, getScale()));
        }
        return bulletPos;
    }

}
