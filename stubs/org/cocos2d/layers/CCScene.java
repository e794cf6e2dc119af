// A plain stand-in for cocos2d-android written for this project (no OpenGL, no drawing); not the library's code.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/** The root of a scene graph: window-sized, its anchor ignored. */
public class CCScene extends CCNode {

    public CCScene() {
        setContentSize(CCDirector.sharedDirector().winSize());
    }

    public static CCScene node() {
        return new CCScene();
    }
}
