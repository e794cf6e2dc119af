/*
 * A draggable handle for the sound or music slider. While on stage it registers as a targeted
 * touch delegate. While grabbed, it converts each touch to GL coordinates and passes it to the
 * parent Game's sound or music update, chosen by paddleName. The state field moves from ungrabbed
 * to grabbed on a hit in the began handler. The moved handler forwards touches only while grabbed,
 * and the ended handler releases. Callers set paddleName after paddleWithFile; its default of 0
 * selects sound.
 */
package com.renmelix;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Draggable slider handle. Its parent must be a Game, because the began and moved handlers cast
 * getParent() to Game.
 */
public class Paddle extends CCSprite implements CCTouchDelegateProtocol {

	/**
	 * Holds one of the two PaddleState constants. The constructor alone leaves it at 0, the
	 * grabbed value, so paddleWithFile is what starts a handle ungrabbed.
	 */
	public int state;
	
	/**
	 * Any value other than the two PaddleName constants lets began and moved claim the touch
	 * without calling an update.
	 */
	public int paddleName;
	
	static final int PaddleState_kPaddleStateGrabbed = 0;
	static final int PaddleState_kPaddleStateUngrabbed = 1;
	
	static final int PaddleName_sound = 0;
	static final int PaddleName_music = 1;

	boolean didAddBall = false;
	
	protected Paddle(CCTexture2D texture) {
		super(texture );	
	} 
	
	public static Paddle paddleWithFile (String fileImage) {		
		
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(fileImage);
		Paddle paddle = new Paddle (texture);		
		// Both axes use scaleX, keeping the handle's aspect ratio.
		paddle.setScaleX(Global.scaleX);
		paddle.setScaleY(Global.scaleX);
		
		paddle.state = PaddleState_kPaddleStateUngrabbed;		
		CCTextureCache.sharedTextureCache ().removeTexture(texture);
		
		return paddle;
	}
	
	public CGRect rectInPixels() {
		
		CGSize s = getContentSize();
		// A box centred on the node origin in unscaled local space. For example, a 40 by 20 image
		// gives (-20, -10, 40, 20).
		return CGRect.make(-s.width / 2, -s.height / 2, s.width, s.height);
	}
	
	public CGRect rect() {
		
		CGSize s = getContentSize();
		return CGRect.make(-s.width / 2, -s.height / 2, s.width, s.height);
	}
	
	@Override
	public void onEnter() {
		CCTouchDispatcher dispatcher = CCTouchDispatcher.sharedDispatcher();

		// Priority 0 with swallowing on, so a touch that the began handler claims is not offered
		// to other targeted delegates.
		dispatcher.addTargetedDelegate(this, 0, true);

		// Registering here and removing in onExit keeps the dispatcher from delivering touches to
		// a handle that is off stage.
		super.onEnter();
	}
	
	@Override
	public void onExit() {
		CCTouchDispatcher dispatcher = CCTouchDispatcher.sharedDispatcher();
		dispatcher.removeDelegate(this);
		 
		super.onExit();
	}
	
	private boolean containsTouchLocation (MotionEvent touch) {
		// The point is measured from the anchor, which matches the origin-centred rect used for
		// the hit test.
		CGPoint nodePoint = convertTouchToNodeSpaceAR (touch);				
		CGRect rectZ = this.rectInPixels();
		
		return CGRect.containsPoint (rectZ, nodePoint);
	}
	
	/**
	 * A grab starts only while the game is running and only if the touch lands on the handle. The first
	 * slider update is applied at once.
	 */
	public boolean ccTouchesBegan(MotionEvent event) {

		Game   game = (Game)getParent();

		boolean processed = false;
		
		if (game.gameState == Game.GAME_STATE_RUNNING) {
			if (this.state == PaddleState_kPaddleStateUngrabbed) {
				if (containsTouchLocation (event)) {
					CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());
					// The Game update receives GL coordinates, with the origin at the bottom left,
					// not node-space coordinates.
					touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
				
					this.state = PaddleState_kPaddleStateGrabbed;
					
					switch (this.paddleName ) {
						case PaddleName_sound:
							game.soundScrollUpdate(touchPoint);
						break;
						
						case PaddleName_music:
							game.musicScrollUpdate(touchPoint);
						break;
					}
				
					processed = true;
				}
			}
		}
		
		return processed;
	}

	
	public boolean ccTouchesMoved(MotionEvent event) {

		Game   game = (Game)getParent();

		boolean processed = false;
		
		if (game.gameState == Game.GAME_STATE_RUNNING) {
			// No hit test here, so a drag keeps updating even after the finger leaves the handle.
			if (this.state != PaddleState_kPaddleStateUngrabbed) {
				CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());
				touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
			
				switch (this.paddleName ) {
					case PaddleName_sound:
						game.soundScrollUpdate(touchPoint);
					break;
					
					case PaddleName_music:
						game.musicScrollUpdate(touchPoint);
					break;
				}
			
				processed = true;
			}
		}
		
		return processed;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		boolean processed = false;
		
		// Released in any game state, so a grab held while the state changes does not outlast it.
		if (this.state != PaddleState_kPaddleStateUngrabbed) {
			this.state = PaddleState_kPaddleStateUngrabbed;

			processed = true;
		}
		
		return processed;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		// Returns false and leaves state as it is.
		return false;
	}
}
