// A plain stand-in for cocos2d-android written for this project (no OpenGL, no drawing); not the library's code.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/** A node the size of its image, anchored at its centre. */
public class CCSprite extends CCNode {
    private CCTexture2D texture;

    public CCSprite(CCTexture2D tex) {
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        texture = tex;
        setContentSize(CGSize.make(tex.getWidth(), tex.getHeight()));
    }

    public static CCSprite sprite(String file) {
        return new CCSprite(CCTextureCache.sharedTextureCache().addImage(file));
    }

    public CCTexture2D getTexture() {
        return texture;
    }
}
