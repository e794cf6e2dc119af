/*
 * Draws up to two ground background images each time the node is visited, after the normal visit
 * of the node and its children. Each non-null name becomes a new sprite anchored at its
 * bottom-right corner, placed through Global.MyCCP at a fixed x and scaled by Global.scaleX.
 */
package com.cydaza;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class ButtomBack extends CCNode{
	protected ButtomBack() {
		imageName1 = imageName2 = null;
	}
	public String imageName1; // 地面底图，最上的地平线之下 (从左到右)
	public String imageName2; // 地面底图，正好接着imageName1  (从左到右)
	CCSprite spback1;
	CCSprite spback2;
	@Override
	public void visit(GL10 gl)
	{
		super.visit(gl);
		if(imageName1 != null)
		{
		spback1 = CCSprite.sprite(imageName1);
		spback1.setAnchorPoint(CGPoint.ccp(1.0f, 0));
		spback1.setPosition(Global.MyCCP(2048.0f, 0));
		spback1.setScale(Global.scaleX);
		spback1.visit(gl);
		}
		if(imageName2 != null)
		{
		spback2 = CCSprite.sprite(imageName2);
		spback2.setAnchorPoint(CGPoint.ccp(1.0f, 0));
		spback2.setPosition(Global.MyCCP(Global.BASE_WIDTH, 0));
		spback2.setScale(Global.scaleX);
		spback2.visit(gl);
		}
	}
}
