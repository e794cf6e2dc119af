package com.renmelix;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

/**
 * The start command of the README: launches the game at 1024x768, lets the director run for a few
 * seconds and prints each scene that shows.
 */
public class StartExample extends GameTestBase {

    @Test
    public void start() {
        super.start();
        CCScene shown = null;
        for (int frame = 0; frame < 180; frame ++) {
            CCScene scene = CCDirector.sharedDirector().getRunningScene();
            if (scene != shown) {
                shown = scene;
                String name = scene.getChildren().isEmpty() ? scene.getClass().getSimpleName()
                        : scene.getChildren().get(0).getClass().getSimpleName();
                System.out.println("scene: " + name);
            }
            run(1 / 60f);
        }
    }
}
