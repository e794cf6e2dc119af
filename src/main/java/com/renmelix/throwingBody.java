/*
 * A thrown or dropped projectile sprite whose type decides its stats, texture, speed, flight and
 * hit area. initWithType loads the texture and calls the constructor, which sets level, damage,
 * loading time and cost. launch records one use in the matching Global counter, which
 * Achievement.Check reads, and picks the horizontal speed from volume 1 to 6. moveStep then
 * advances the body each frame under gravity and pans the parent Game.Play camera. It returns true
 * once y falls back to launchPosY. launch must run before moveStep, and launchPosY is not set in
 * this class.
 */
package com.renmelix;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class throwingBody extends CCSprite
{
	/**
	 * Stays null until launch sets it for a volume from 1 to 6; moveStep reads it on every step.
	 */
	CGPoint velocity;
	boolean isHitZombie;
	float launchPosY; // 发射位置
	int type; // 投掷物的类型
	int damage;//攻击力
	float loadingTime;//加载时间
	int levelNumber; // 从哪关开始可以拿到
	/**
	 * launch ignores values outside 1 to 6 when choosing the speed.
	 */
	int volumeValue;// 值为1~6
	int cost;//价格
	
	final static int TT_rock = 0; // 投掷物的类型
	final static int TT_dividedRocks = 1;
	final static int TT_bomb = 2;
	final static int TT_dividedBombs = 3;
	final static int TT_mines = 4;
	final static int TT_freezingMines = 5;
	final static int TT_rolling = 6;
	final static int TT_mini = 7;
	final static int TT_crane_car = 8;
	final static int TT_crane_stone = 9;
	/**
	 * TT_crane_bomb has no case of its own in any switch here. It gets the default stats and the
	 * nuke texture, no usage counter is incremented, and effectRect returns null for it.
	 */
	final static int TT_crane_bomb = 10;

	protected throwingBody(CCTexture2D tex, int setType)
	{
		super(tex);
		type = setType;
		
		switch(setType)
		{
		// The type is not range-checked; any value without a case gets level 1, damage 3, no
		// loading time and no cost.
		case TT_rock:
			levelNumber = 1;
			damage = 3;
			loadingTime = Global.LOADING_TIME_ROCK;
			cost = 0;
			break;
		case TT_dividedRocks:
			levelNumber =2;
			damage = 3;
			loadingTime = Global.LOADING_TIME_ROCKS;
			cost = 0;
			break;
		case TT_bomb:
			levelNumber = 4;
			damage = 5;
			loadingTime = Global.LOADING_TIME_BOMB;
			cost = 0;
			break;
		case TT_dividedBombs:
			levelNumber = 6;
			damage = 3;
			loadingTime = Global.LOADING_TIME_BOMBS;
			cost = 700;
			break;
		case TT_mines:
			levelNumber = 8;
			damage = 3;
			loadingTime = Global.LOADING_TIME_MINE;
			cost = 1000;
			break;
		case TT_freezingMines:
			levelNumber = 9;
			damage = 0;
			loadingTime = Global.LOADING_TIME_FREEZ;
			cost = 800;
			break;
		case TT_rolling:
			levelNumber = 11;
			damage = 5;
			loadingTime = Global.LOADING_TIME_ROLL;
			cost = 1000;
			break;
		case TT_mini:
			levelNumber = 17;
			damage = 10;
			loadingTime = Global.LOADING_TIME_NUKE;
			cost = 5000;
			break;
		case TT_crane_car:
			levelNumber = 1;
			damage = 1;
			// Crane drops have no loading time and no cost.
			loadingTime = 0;
			cost = 0;
			break;
		case TT_crane_stone:
			levelNumber = 1;
			damage = 1;
			loadingTime = 0;
			cost = 0;
			break;
		default :
			levelNumber = 1;
			damage = 3;
			loadingTime = 0;
			cost = 0;
			break;
		}
	}
	
	public static throwingBody initWithType(int setType)
	{
		CCTexture2D texture;
		throwingBody obj;
	
		switch(setType)
		{
		case TT_rock:
			texture   = CCTextureCache.sharedTextureCache().addImage("throw_stone.png");
			break;
			
		case TT_dividedRocks:
			texture   = CCTextureCache.sharedTextureCache().addImage("throw_stones.png");
			break;

		case TT_bomb:
			texture   = CCTextureCache.sharedTextureCache().addImage("throw_bomb.png");
			break;
			
		case TT_dividedBombs:
			texture   = CCTextureCache.sharedTextureCache().addImage("throw_bombs.png");
			break;
	
		case TT_mines:
			texture   = CCTextureCache.sharedTextureCache().addImage("throw_mine.png");
			break;

		case TT_freezingMines:
			texture   = CCTextureCache.sharedTextureCache().addImage("throw_icemine.png");
			break;
			
		case TT_rolling:
			texture   = CCTextureCache.sharedTextureCache().addImage("throw_role.png");
			break;
		
		case TT_mini:
			texture   = CCTextureCache.sharedTextureCache().addImage("throw_nuke.png");
			break;
			
		case TT_crane_car:
			texture   = CCTextureCache.sharedTextureCache().addImage("drop_car_land.png");
			break;
			
		case TT_crane_stone:
			texture   = CCTextureCache.sharedTextureCache().addImage("drop_stone_land.png");
			break;

		default:
			texture   = CCTextureCache.sharedTextureCache().addImage("throw_nuke.png");
			break;
		}
		
		obj= new throwingBody(texture,setType);
		// As in Crane, the texture leaves the cache after construction, so each call loads the
		// image again.
		CCTextureCache.sharedTextureCache().removeTexture(texture);
		return obj;
	}

	public void launch(int volume)
	{
		volumeValue = volume;
		// Each launch counts as exactly one use of its type; types without a case here leave every
		// counter unchanged.
		switch(type)
		{
			case TT_rock:
				Global.GAME_INFO_RocksUsed += 1;
				break;
				
			case TT_dividedRocks:
				Global.GAME_INFO_DividedRocksUsed += 1;
				break;
				
			case TT_bomb:
				Global.GAME_INFO_BombsUsed += 1;
				break;
				
			case TT_dividedBombs:
				Global.GAME_INFO_DividedBombsUsed += 1;
				break;
				
			case TT_mines:
				Global.GAME_INFO_MinesUsed += 1;
				break;
				
			case TT_freezingMines:
				Global.GAME_INFO_FreezingMinesUsed += 1;
				break;
				
			case TT_rolling:
				Global.GAME_INFO_WreckingBallsUsed += 1;
				break;
				
			case TT_mini:
				Global.GAME_INFO_MiniNukesUsed += 1;
				break;
			
			case TT_crane_car:
				Global.GAME_INFO_CraneCarsUsed += 1;
				break;
			
			case TT_crane_stone:
				Global.GAME_INFO_CraneBouldersUsed += 1;
				break;
		}
		
		switch(volumeValue)
		{
		case 1:
			// Every volume shares VELOCITY_Y, so only the horizontal speed changes with volume.
			velocity = CGPoint.ccp(Global.VELOCITY_1, Global.VELOCITY_Y);
				break;
		case 2:
			velocity = CGPoint.ccp(Global.VELOCITY_2, Global.VELOCITY_Y);
			break;
		case 3:
			velocity = CGPoint.ccp(Global.VELOCITY_3, Global.VELOCITY_Y);
			break;
		case 4:
			velocity = CGPoint.ccp(Global.VELOCITY_4, Global.VELOCITY_Y);
			break;
		case 5:
			velocity = CGPoint.ccp(Global.VELOCITY_5, Global.VELOCITY_Y);
			break;
		case 6:
			velocity = CGPoint.ccp(Global.VELOCITY_6, Global.VELOCITY_Y);
			break;
		}
	}
	
	public boolean moveStep(float dt)
	{
		if(type == TT_crane_car ||
		   type == TT_crane_stone )
		{
			// Crane drops fall under twice the gravity. Velocity is updated before position, so
			// the new speed applies to this step's movement.
			velocity.y -= Global.REDUCER_Y * dt * 2.0f;
		}
		else
		{
			velocity.y -= Global.REDUCER_Y * dt;
		}
		// Moves by velocity × dt; a velocity of (300, 0) with dt 0.02 moves the body 6 units
		// right.
		setPosition(CGPoint.ccpAdd(getPosition(), CGPoint.ccpMult(velocity, dt)));
		// This is how far the body is past two thirds of the screen width. With SCREEN_WIDTH 480
		// the line is at 320, so x 330 pans the camera by 10. The parent must be a Game.Play, or
		// the cast throws ClassCastException.
		float deltaBack = (getPosition().x - Global.SCREEN_WIDTH*2/3);
		if(deltaBack>=0){
			Game.Play parent=(Game.Play)getParent();
			parent.cameraMove(deltaBack);
		}
		// Once the body falls to its launch height, it is clamped there and the flight is reported
		// finished.
		if(getPosition().y <= launchPosY)
		{
			setPosition(CGPoint.ccp(getPosition().x, launchPosY));
			return true;//结束
		}
		return false; // 未结束
	}
	public CGRect effectRect()
	{
		CGRect rt = null;
		CGPoint pt = getPosition();
		CGSize sz = getContentSize();
		sz.width *= getScale();
		sz.height *= getScale();
		

		switch(type)
		{
		case TT_rock:
			// Rock hit areas are ten times taller than the scaled image and centred on it. A
			// scaled height of 20 gives 200, reaching 100 above and 100 below the position.
			sz.height *= 10;
			rt = CGRect.make(pt.x - sz.width / 2, pt.y - sz.height / 2, sz.width, sz.height);
			break;
			
		case TT_dividedRocks:
			sz.height *= 10;
			rt = CGRect.make(pt.x - sz.width / 2, pt.y - sz.height / 2, sz.width, sz.height);
			break;
			
		case TT_bomb:
			rt = CGRect.make(pt.x - sz.width / 2, pt.y - sz.height / 2, sz.width, sz.height);
			break;
			
		case TT_dividedBombs:
			rt = CGRect.make(pt.x - sz.width / 2, pt.y - sz.height / 2, sz.width, sz.height);
			break;
			
		case TT_mines:
			rt = CGRect.make(pt.x - sz.width / 2, pt.y - sz.height / 2, sz.width, sz.height);
			break;
			
		case TT_freezingMines:
			rt = CGRect.make(pt.x - sz.width / 2, pt.y - sz.height / 2, sz.width, sz.height);
			break;
			
		case TT_rolling:
			rt = CGRect.make(pt.x - sz.width / 2, pt.y - sz.height / 2, sz.width, sz.height);
			break;
			
		case TT_mini:
			rt = CGRect.make(pt.x - sz.width / 2, pt.y - sz.height / 2, sz.width, sz.height);
			break;
			
		case TT_crane_car:
		case TT_crane_stone:
			rt = CGRect.make(pt.x - sz.width / 2, pt.y - sz.height / 2, sz.width, sz.height);
			break;
		}
		// Null for any type without a case above.
		return rt;
	}
	
	public void selAdjustPosMine()
	{
		// Raises the body by 100 units multiplied by its current scale.
		setPosition(CGPoint.ccpAdd(getPosition(), CGPoint.ccp(0, 100 * getScale())));
	}
	public void selRemoveFromParent()
	{
		// Passing true also stops the body's actions and schedules as it is removed.
		removeFromParentAndCleanup(true);
	}
}
