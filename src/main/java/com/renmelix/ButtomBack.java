/*
 * Scene node that, on each visit, draws up to two images anchored at their bottom-right corner,
 * both at y 0: the first at scaled x 2048 and the second at scaled x BASE_WIDTH. A null name skips
 * that image, and both sprites are created anew on every visit.
 */
package com.renmelix;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class ButtomBack extends CCNode{
	
	protected ButtomBack(){
		
	}
	public String imageName1;
	public String imageName2;
	CCSprite spback1;
	CCSprite spback2;
	public void visit(GL10 gl){
		super.visit(gl);
		
		if (imageName1!=null){
			spback1 = CCSprite.sprite(imageName1);
			spback1.setAnchorPoint(CGPoint.ccp(1, 0));
			spback1.setPosition(Global.MyCCP(2048, 0));
			spback1.setScale(Global.scaleX);
			spback1.visit(gl);
		}
		
		if (imageName2!=null){
			spback2 = CCSprite.sprite(imageName2);
			spback2.setAnchorPoint(CGPoint.ccp(1, 0));
			spback2.setPosition(Global.MyCCP(Global.BASE_WIDTH, 0));
			spback2.setScale(Global.scaleX);
			spback2.visit(gl);
		}
		
	}
	

}
