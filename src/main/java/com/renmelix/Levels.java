/*
 * Shows the level choice over a full-screen background: one menu button per level, laid out in a
 * grid, with a lock image for levels not yet unlocked. A chosen unlocked level sets the level
 * number and stage type, saves them and fades into a new game scene.
 */
package com.renmelix;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

/**
 * Level choice: thirty buttons in five rows of six. Levels above GAME_INFO_maxLevelNum show the
 * lock and do nothing.
 */
public class Levels extends CCLayer {

    /**
     * Game.endLevel also caps the next level at this.
     */
    static final int LEVEL_COUNT = 30;

    public static CCScene scene()
    {
        CCScene scene = CCScene.node();

        CCLayer layer = new Levels();

        scene.addChild(layer);
        return scene;
    }

    protected Levels()
    {
        CCSprite background = CCSprite.sprite("bg_level_2X.png");
        background.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);
        // Scaled separately in x and y so the background fills the screen.
        background.setScaleX(Global.scaleX);
        background.setScaleY(Global.scaleY);
        addChild(background);

        CCMenuItem[] buttons = new CCMenuItem[LEVEL_COUNT];
        for (int n = 1; n <= LEVEL_COUNT; n ++)
        {
            CCMenuItem btn;
            if (n > Global.GAME_INFO_maxLevelNum)
            {
                // A locked button still calls selLevel, which ignores it.
                btn = CCMenuItemImage.item("level/level_lock.png", "level/level_lock.png", this, "selLevel");
            }
            else
            {
                btn = CCMenuItemImage.item(String.format("level/level_%d.png", n),
                        String.format("level/level_%d_act.png", n), this, "selLevel");
            }
            // Example: level 1 sits at (152, 620), level 7 starts the second row at (152, 500),
            // and level 30 ends at (872, 140).
            btn.setPosition(Global.MyCCP(152 + 144 * ((n - 1) % 6), 620 - 120 * ((n - 1) / 6)));
            btn.setScale(Global.scaleX);
            btn.setTag(n);
            buttons[n - 1] = btn;
        }

        CCMenu menu = CCMenu.menu(buttons);
        menu.setPosition(CGPoint.ccp(0, 0));
        addChild(menu);
    }

    /**
     * Opens the level of the button's tag: the stage type follows the level (1-10 street, 11-20
     * park, 21-30 desert) and is saved before the game scene is built.
     */
    public void selLevel(Object sender)
    {
        int n = ((CCMenuItem) sender).getTag();
        if (n > Global.GAME_INFO_maxLevelNum)
            return;

        SoundEngine.sharedEngine().preloadEffect(Global.mContext, R.raw.play_button);
        SoundEngine.sharedEngine().playEffect(Global.mContext, R.raw.play_button);

        // Set before Game.scene() is built, since the game reads the level number and stage type
        // while building.
        Global.GAME_INFO_curLevelNum = n;
        if (n <= 10)
            Global.GAME_INFO_stageType = Global.STAGE_TYPE_street;
        else if (n <= 20)
            Global.GAME_INFO_stageType = Global.STAGE_TYPE_park;
        else
            Global.GAME_INFO_stageType = Global.STAGE_TYPE_desert;
        Global.saveUserInfo();

        CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, Game.scene()));
    }
}
