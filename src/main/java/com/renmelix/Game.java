/*
 * Runs one level on a cocos2d layer: the constructor builds the field (Play) and, over it, the
 * weapon menu and the two volume sliders. Touches are converted into the field's space; a drag
 * that starts on the crane moves it and drops its load on release, and one that starts on the
 * thrower aims it and shoots on release. Play.step runs every frame and moves shots, rolling
 * balls, mines, zombies and reload timers in that order. Killing the last zombie or letting one
 * reach the fence calls endLevel, which records progress and returns to the levels screen; from
 * then on gameState stops both the touch handlers and step.
 */
package com.renmelix;

import java.util.ArrayList;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * One level. Holds the field (Play), the weapon buttons and the sound and music sliders, and
 * moves the thrower and the crane by touch. The level is won when every zombie is killed and lost
 * when one reaches the fence.
 */
public class Game extends CCLayer {

    /**
     * gameState leaves RUNNING only through endLevel, which sets WON or LOST.
     */
    static final int GAME_STATE_RUNNING = 2;
    static final int GAME_STATE_WON = 3;
    static final int GAME_STATE_LOST = 4;

    // a zombie whose x reaches this is at the fence
    static final float FENCE_X = 500f * Global.scaleX;
    /**
     * Seconds; a freezing mine writes it into Zombie.frozen and step counts it down by dt.
     */
    static final float FREEZE_TIME = 5f;
    // by zombie type
    static final int[] ZOMBIE_HP = { 3, 6, 10 };
    /**
     * step moves a zombie by Global.ZOMBIE_VEL_K times this times dt, so type 2 covers 5/3 of the
     * ground type 0 covers in the same time.
     */
    static final int[] ZOMBIE_SPEED_K = { 3, 4, 5 };

    // by throwingBody type
    static final int[] LOADING_TIME = { Global.LOADING_TIME_ROCK, Global.LOADING_TIME_ROCKS,
            Global.LOADING_TIME_BOMB, Global.LOADING_TIME_BOMBS, Global.LOADING_TIME_MINE,
            Global.LOADING_TIME_FREEZ, Global.LOADING_TIME_ROLL, Global.LOADING_TIME_NUKE,
            Global.LOADING_TIME_CRANE_CAR, Global.LOADING_TIME_CRANE_STONE, Global.LOADING_TIME_CRANE_BOMB };

    // by stage type
    static final String[] STAGE_NAMES = { "street", "park", "desert" };

    /**
     * hurt picks one of these with Math.random() * Global.SOUND_COUNT after every kill but the
     * last.
     */
    static final int[] KILL_VOICES = { R.raw.random_successful_kill_voice_awesome,
            R.raw.random_successful_kill_voice_good_kill, R.raw.random_successful_kill_voice_good_shot,
            R.raw.random_successful_kill_voice_nice, R.raw.random_successful_kill_voice_whoa };

    /**
     * Read by every touch handler and by Play.step, which do nothing once it is no longer RUNNING.
     */
    public int gameState;
    Play play;

    /**
     * Only throw types are stored here, because selWeapon sends the crane types to Play.showCrane;
     * launchBullet and showLoadedShot read it.
     */
    int curWeapon = throwingBody.TT_rock;
    /**
     * Indexed by throw type; entries stay null for types that got no button in the constructor.
     */
    CCMenuItem[] weaponButtons = new CCMenuItem[LOADING_TIME.length];
    // seconds until each weapon can be used again
    float[] reload = new float[LOADING_TIME.length];

    CCSprite soundTrack;
    CCSprite musicTrack;
    Paddle soundPaddle;
    Paddle musicPaddle;

    /**
     * Decided in ccTouchesBegan; at most one is true, and both are cleared when the touch ends.
     */
    boolean craneGrabbed;
    boolean throwerGrabbed;
    /**
     * Field-space x where the thrower drag began; the pull is this minus the finger's current x.
     */
    float startX;

    /**
     * Levels.selLevel sets the level number and stage type before calling this, because the
     * constructor and Play read them.
     */
    public static CCScene scene()
    {
        CCScene scene = CCScene.node();

        CCLayer layer = new Game();

        scene.addChild(layer);
        return scene;
    }

    protected Game()
    {
        setIsTouchEnabled(true);
        gameState = GAME_STATE_RUNNING;

        // Play is built first because its constructor calls showLoadedShot, which reads this
        // Game's curWeapon (already TT_rock from its initializer), and it schedules step right
        // away.
        play = new Play(this);
        addChild(play, 0);

        // weapon buttons: the throw types unlocked by this level, then the three crane drops
        ArrayList<CCMenuItem> items = new ArrayList<CCMenuItem>();
        for (int t = throwingBody.TT_rock; t <= throwingBody.TT_crane_bomb; t ++)
        {
            // initWithType builds a throwingBody here only to read its levelNumber; it is never
            // added to a node.
            if (t > throwingBody.TT_mini
                    || throwingBody.initWithType(t).levelNumber <= Global.GAME_INFO_curLevelNum)
            {
                CCMenuItem btn = CCMenuItemImage.item(String.format("hud/weapon_%d.png", t),
                        String.format("hud/weapon_%d_act.png", t),
                        String.format("hud/weapon_%d_dis.png", t), this, "selWeapon");
                // Buttons are spaced by how many were added, not by type, so locked types leave no
                // gaps: with three buttons the x values are 300, 368 and 436.
                btn.setPosition(Global.MyCCP(300 + 68 * items.size(), 725));
                btn.setScale(Global.scaleX);
                // The tag carries the type so selWeapon can tell which button sent it.
                btn.setTag(t);
                weaponButtons[t] = btn;
                items.add(btn);
            }
        }
        CCMenu menu = CCMenu.menu(items.toArray(new CCMenuItem[items.size()]));
        menu.setPosition(CGPoint.ccp(0, 0));
        // Z order 10 draws the HUD above the field, which sits at 0.
        addChild(menu, 10);

        // Paddle casts its parent to Game, so the knobs are children of Game itself.
        soundTrack = addTrack("hud/track_sound.png", 740);
        musicTrack = addTrack("hud/track_music.png", 700);
        // Each knob starts where its saved volume puts it on its track.
        soundPaddle = addKnob(Paddle.PaddleName_sound, soundTrack, Global.GAME_INFO_soundVolume);
        musicPaddle = addKnob(Paddle.PaddleName_music, musicTrack, Global.GAME_INFO_musicVolume);
    }

    private CCSprite addTrack(String file, float y)
    {
        CCSprite track = CCSprite.sprite(file);
        track.setPosition(Global.MyCCP(130, y));
        track.setScale(Global.scaleX);
        addChild(track, 10);
        return track;
    }

    /**
     * A volume of 0 puts the knob at the track's left end and 1 at its right end; for a track
     * centred at x 130 and 200 wide, 0.5 gives x 130.
     */
    private Paddle addKnob(int name, CCSprite track, float volume)
    {
        Paddle knob = Paddle.paddleWithFile("hud/paddle.png");
        knob.paddleName = name;
        float w = trackWidth(track);
        knob.setPosition(track.getPosition().x - w / 2 + volume * w, track.getPosition().y);
        addChild(knob, 11);
        return knob;
    }

    private float trackWidth(CCSprite track)
    {
        // Matches the setScale(Global.scaleX) that addTrack applies, so the width is the one drawn
        // on screen.
        return track.getContentSize().width * Global.scaleX;
    }

    /**
     * Moves the knob to p.x, kept on its track, and returns its place on the track from 0 to 1.
     */
    private float scrollKnob(Paddle knob, CCSprite track, CGPoint p)
    {
        // Example: with left 30 and width 200, a touch at x 300 is held at 230 and returns 1.0,
        // and a touch at x 80 returns 0.25.
        float left = track.getPosition().x - trackWidth(track) / 2;
        float x = Math.max(left, Math.min(left + trackWidth(track), p.x));
        knob.setPosition(x, track.getPosition().y);
        return (x - left) / trackWidth(track);
    }

    public void soundScrollUpdate(CGPoint p)
    {
        // The volume is stored, applied to effects and saved on every move of the knob.
        Global.GAME_INFO_soundVolume = scrollKnob(soundPaddle, soundTrack, p);
        SoundEngine.sharedEngine().setEffectsVolume(Global.GAME_INFO_soundVolume);
        Global.saveUserInfo();
    }

    public void musicScrollUpdate(CGPoint p)
    {
        Global.GAME_INFO_musicVolume = scrollKnob(musicPaddle, musicTrack, p);
        // Music goes through setSoundVolume, the engine's background sound volume, while effects
        // use setEffectsVolume.
        SoundEngine.sharedEngine().setSoundVolume(Global.GAME_INFO_musicVolume);
        Global.saveUserInfo();
    }

    /**
     * A throw type becomes the loaded shot; a crane drop shows its crane, to be dragged over a
     * lane.
     */
    public void selWeapon(Object sender)
    {
        int type = ((CCMenuItem) sender).getTag();
        switch (type)
        {
            case throwingBody.TT_crane_car:
                play.showCrane(Crane.TYPE_CRANE_CAR);
                break;
            case throwingBody.TT_crane_stone:
                play.showCrane(Crane.TYPE_CRANE_STONE);
                break;
            case throwingBody.TT_crane_bomb:
                play.showCrane(Crane.TYPE_CRANE_BOMB);
                break;
            // Any throw type; it replaces the loaded shot at once, even while the thrower is being
            // dragged.
            default:
                curWeapon = type;
                play.showLoadedShot();
        }
    }

    /**
     * Disables the weapon's button for its loading time. A thrower weapon that is reloading
     * gives way to the rock.
     */
    void startReload(int type)
    {
        // A type with a loading time of 0 keeps its button enabled.
        if (LOADING_TIME[type] > 0)
        {
            weaponButtons[type].setIsEnabled(false);
            reload[type] = LOADING_TIME[type];
            // Crane types never match here, since curWeapon only holds throw types.
            if (curWeapon == type)
            {
                curWeapon = throwingBody.TT_rock;
                play.showLoadedShot();
            }
        }
    }

    /**
     * Example: a reload of 0.5 with dt 0.2 goes 0.3, 0.1, then -0.1, and the button comes back on
     * the third frame.
     */
    void updateReload(float dt)
    {
        for (int t = 0; t < reload.length; t ++)
        {
            if (reload[t] > 0)
            {
                reload[t] -= dt;
                if (reload[t] <= 0)
                    weaponButtons[t].setIsEnabled(true);
            }
        }
    }

    /**
     * Losing leaves the level numbers as they were but still saves and leaves the game scene.
     */
    void endLevel(boolean won)
    {
        gameState = won ? GAME_STATE_WON : GAME_STATE_LOST;
        if (won)
        {
            // Example: winning level 5 with max 5 gives cur 6 and max 6, unlocking button 6 on the
            // levels screen; winning level 30 stays at 30.
            Global.GAME_INFO_curLevelNum = Math.min(Global.GAME_INFO_curLevelNum + 1, Levels.LEVEL_COUNT);
            Global.GAME_INFO_maxLevelNum = Math.max(Global.GAME_INFO_maxLevelNum, Global.GAME_INFO_curLevelNum);
        }
        Global.saveUserInfo();
        SplashActivity.getInstance().ShowLevelsScreen();
    }

    static void playEffect(int id)
    {
        // The effect is preloaded on every call, just before it plays.
        SoundEngine.sharedEngine().preloadEffect(Global.mContext, id);
        SoundEngine.sharedEngine().playEffect(Global.mContext, id);
    }

    // touch point in the field's own space, which slides with the camera
    private CGPoint touchPoint(MotionEvent event)
    {
        // convertToGL turns view coordinates into GL ones, and convertToNodeSpace removes Play's
        // camera offset so they compare with the crane and thrower rects.
        CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        return play.convertToNodeSpace(p);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
        // Flags are cleared before the state check so a touch that starts after the level ended
        // grabs nothing.
        craneGrabbed = false;
        throwerGrabbed = false;
        if (gameState != GAME_STATE_RUNNING)
            return false;

        CGPoint p = touchPoint(event);
        // The crane is tested first, so when both rects hold the point the crane wins; crane is
        // null when none is shown or after a drop.
        if (play.crane != null && CGRect.containsPoint(play.crane.craneRect(), p))
        {
            craneGrabbed = true;
        }
        else if (CGRect.containsPoint(play.thrower.throwRect(), p))
        {
            throwerGrabbed = true;
            startX = p.x;
        }
        // Returns whether the touch grabbed anything; the moved and ended handlers act only while
        // one flag is set.
        return craneGrabbed || throwerGrabbed;
    }

    /**
     * The crane follows the finger between CRANE_START_Y and CRANE_END_Y. The thrower follows it
     * up and down from lane to lane, and a drag to the left pulls it back.
     */
    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
        if (gameState != GAME_STATE_RUNNING)
            return false;

        CGPoint p = touchPoint(event);
        if (craneGrabbed)
        {
            // calcScale follows every move, since the crane's scale depends on its new y.
            play.crane.setPosition(p.x, Math.max(Crane.CRANE_START_Y, Math.min(Crane.CRANE_END_Y, p.y)));
            play.crane.calcScale();
        }
        else if (throwerGrabbed)
        {
            Thrower thrower = play.thrower;
            // Only y follows the finger; the thrower keeps its x.
            thrower.setPosition(thrower.getPosition().x, p.y);
            thrower.postPosY();
            // Example: a drag from x 100 to x 40 passes 60; dragging right gives a negative value.
            thrower.readyToThrowing(startX - p.x);
        }
        return craneGrabbed || throwerGrabbed;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
        // Captured before the flags are cleared so the result still reports the grab.
        boolean grabbed = craneGrabbed || throwerGrabbed;
        if (gameState == GAME_STATE_RUNNING)
        {
            // If the level ended mid-drag nothing is dropped or fired, but the flags are still
            // cleared below.
            if (craneGrabbed)
                play.dropCrane();
            else if (throwerGrabbed)
                play.thrower.shooting();
        }
        craneGrabbed = false;
        throwerGrabbed = false;
        return grabbed;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event)
    {
        // A cancelled touch counts as a release, so a grabbed crane still drops and a grabbed
        // thrower still shoots.
        return ccTouchesEnded(event);
    }

    /**
     * The zombies of a level: 3 + level of them, one every 200 past the field's right end, on
     * lanes taken in steps of three. Street levels have only the first type, park levels two and
     * desert levels all three.
     */
    static ArrayList<ZombieData> levelData(int level)
    {
        ArrayList<ZombieData> list = new ArrayList<ZombieData>();
        // Example: level 1 gives 4 zombies on lanes 1, 4, 7 and 10 taken mod LANE_NUM, at x
        // GAME_SCREEN_WIDTH plus 0, 200, 400 and 600 times scaleX.
        int count = 3 + level;
        for (int i = 0; i < count; i ++)
        {
            int lane = (i * 3 + level) % Global.LANE_NUM;
            ZombieData d = new ZombieData();
            d.pos = CGPoint.ccp(Global.GAME_SCREEN_WIDTH + i * 200 * Global.scaleX, Global.LANE_POS[lane] * Global.scaleY);
            // the thrower's perspective: 0.63747 on the top lane, 1.0 on lane 6
            d.scl = Global.scaleX * (0.63747f + (476f - Global.LANE_POS[lane]) / (476f - 85.5f) * 0.36253f);
            // The lane doubles as the draw order, so zombies on later lanes are drawn over those
            // on earlier ones.
            d.zOrder = lane;
            // Example: level 15 alternates types 0 and 1, and level 25 cycles 0, 1, 2 over its 28
            // zombies.
            if (level <= 10)
                d.type = 0;
            else if (level <= 20)
                d.type = i % 2;
            else
                d.type = i % 3;
            list.add(d);
        }
        return list;
    }

    /**
     * A zombie sprite with its hit points, type and freeze timer; Play moves it and lowers hp
     * through hurt.
     */
    static class Zombie extends CCSprite {

        int hp;
        int type;
        // seconds left standing still
        float frozen;
        // the rolling ball that hit it, so each ball hits it once
        throwingBody lastRoller;

        protected Zombie(CCTexture2D tex)
        {
            super(tex);
        }

        static Zombie zombieWithData(ZombieData d)
        {
            // The texture is chosen by type and shared through the texture cache.
            Zombie z = new Zombie(CCTextureCache.sharedTextureCache().addImage("zombie_" + d.type + ".png"));
            z.type = d.type;
            z.hp = ZOMBIE_HP[d.type];
            // The bottom-middle anchor puts the position at the feet, the y that hitZombies and
            // explode compare with a body's lane y.
            z.setAnchorPoint(CGPoint.ccp(0.5f, 0));
            z.setPosition(d.pos);
            z.setScale(d.scl);
            return z;
        }

        // the anchor is at the feet, in the middle
        CGRect box()
        {
            CGPoint pt = getPosition();
            CGSize sz = getContentSize();
            float w = sz.width * getScale();
            // Example: a 100 × 150 sprite at scale 0.8 standing at (600, 200) gives x 560, y 200,
            // width 80, height 120.
            return CGRect.make(pt.x - w / 2, pt.y, w, sz.height * getScale());
        }
    }

    /**
     * The field, twice the screen wide: ground, thrower, shots, zombies and crane. It slides left
     * to follow a shot and back once everything has landed.
     */
    public static class Play extends CCLayer {

        Game game;
        ButtomBack back;
        Thrower thrower;
        throwingBody loaded;
        Crane crane;
        /**
         * The throw type for the shown crane's load, set by showCrane and used by dropCrane for
         * the body and its reload.
         */
        int craneWeapon;

        /**
         * Bodies still in the air; a body moves to mines or rolling when it lands, or is removed.
         */
        ArrayList<throwingBody> flying = new ArrayList<throwingBody>();
        ArrayList<throwingBody> mines = new ArrayList<throwingBody>();
        ArrayList<throwingBody> rolling = new ArrayList<throwingBody>();
        /**
         * Living zombies only; hurt removes the dead, and an empty list wins the level.
         */
        ArrayList<Zombie> zombies = new ArrayList<Zombie>();
        /**
         * Fixed at the start and used for the large-wave sound.
         */
        int zombieCount;
        /**
         * How many zombies have crossed the field's right end so far.
         */
        int shownCount;

        Play(Game game)
        {
            this.game = game;

            // *_1 is the right half of the field, *_2 the left half
            back = new ButtomBack();
            back.imageName1 = "back/" + STAGE_NAMES[Global.GAME_INFO_stageType] + "_1.png";
            back.imageName2 = "back/" + STAGE_NAMES[Global.GAME_INFO_stageType] + "_2.png";
            addChild(back, -10);

            // The global arrow is replaced each time a Play is built.
            Global.gameHudArrow = CCSprite.sprite("hud_arrow.png");
            Global.gameHudArrow.setVisible(false);
            addChild(Global.gameHudArrow, 5);

            // postPosY needs the hud arrow, and it calls calcBulletPos before a shot is loaded
            thrower = Thrower.initThrower();
            addChild(thrower, 4);
            // The thrower starts at x 0 on lane 3.
            thrower.setPosition(0, Global.LANE_POS[3] * Global.scaleY);
            thrower.postPosY();
            showLoadedShot();

            for (ZombieData d : levelData(Global.GAME_INFO_curLevelNum))
            {
                Zombie z = Zombie.zombieWithData(d);
                // Zombies are drawn by lane, under the thrower (4), the arrow (5), shots (6) and
                // the crane (7) whenever their lane number is lower.
                addChild(z, d.zOrder);
                zombies.add(z);
            }
            zombieCount = zombies.size();

            // step runs every frame from now on until the scene goes.
            schedule("step");
        }

        public void calcBulletPos()
        {
            if (loaded != null && thrower != null)
                loaded.setPosition(thrower.getBulletPos());
        }

        void showLoadedShot()
        {
            // Only this sprite is shown; launchBullet builds new bodies and never throws this one.
            if (loaded != null)
                loaded.removeFromParentAndCleanup(true);
            loaded = throwingBody.initWithType(game.curWeapon);
            loaded.setPosition(thrower.getBulletPos());
            addChild(loaded, 6);
        }

        private throwingBody addBody(int type, CGPoint pos, float scale, float launchPosY)
        {
            throwingBody body = throwingBody.initWithType(type);
            body.setPosition(pos);
            body.setScale(scale);
            body.launchPosY = launchPosY;
            addChild(body, 6);
            // Every body starts in flying, and launchPosY is the lane y that decides whom it hits
            // when it lands.
            flying.add(body);
            return body;
        }

        /**
         * Throws the current weapon with the thrower's pull (1 to 6). It lands on the thrower's
         * lane; the thrower's own y is used since a crane drop also sets currentThrowerLayer.
         */
        public void launchBullet(int volume)
        {
            int type = game.curWeapon;
            CGPoint pos = thrower.getBulletPos();
            float laneY = thrower.getPosition().y;

            throwingBody body = addBody(type, pos, thrower.getScale(), laneY);
            body.launch(volume);
            // The two extra pieces move at the first piece's velocity plus and minus
            // VELOCITY_DEVIDED in x, so the three spread sideways.
            if (type == throwingBody.TT_dividedRocks || type == throwingBody.TT_dividedBombs)
            {
                // two more pieces, not counted as uses
                addBody(type, pos, thrower.getScale(), laneY).velocity =
                        CGPoint.ccpAdd(body.velocity, CGPoint.ccp(Global.VELOCITY_DEVIDED, 0));
                addBody(type, pos, thrower.getScale(), laneY).velocity =
                        CGPoint.ccpSub(body.velocity, CGPoint.ccp(Global.VELOCITY_DEVIDED, 0));
            }
            // startReload may swap the loaded shot back to the rock.
            game.startReload(type);
        }

        public void cameraMove(float delta)
        {
            // The offset is clamped to 0 through GAME_SCREEN_WIDTH - SCREEN_WIDTH: were those 2000
            // and 1000, a delta of 1500 gives x -1000 and a delta of -50 gives 0.
            setPosition(-Math.max(0, Math.min(delta, Global.GAME_SCREEN_WIDTH - Global.SCREEN_WIDTH)), 0);
        }

        void showCrane(int craneType)
        {
            // Any crane already shown is replaced, so at most one exists.
            if (crane != null)
                crane.removeFromParentAndCleanup(true);
            crane = Crane.initCraneWithType(craneType);
            crane.setPosition(Global.MyCCP(600, 600));
            crane.calcScale();
            addChild(crane, 7);

            if (craneType == Crane.TYPE_CRANE_CAR)
                craneWeapon = throwingBody.TT_crane_car;
            else if (craneType == Crane.TYPE_CRANE_STONE)
                craneWeapon = throwingBody.TT_crane_stone;
            else
                craneWeapon = throwingBody.TT_crane_bomb;
        }

        /**
         * The load falls straight down from the crane to the lane under its shadow.
         */
        void dropCrane()
        {
            // postPosY comes first because the landing y below is taken from
            // Global.currentThrowerLayer.
            crane.postPosY();
            throwingBody body = addBody(craneWeapon, crane.getPosition(), crane.getScale(),
                    Global.LANE_POS[Global.currentThrowerLayer] * Global.scaleY);
            // launch counts the drop; it falls from rest
            body.launch(0);
            body.velocity = CGPoint.ccp(0, 0);

            crane.removeFromParentAndCleanup(true);
            // Cleared so ccTouchesBegan stops testing a crane that is gone.
            crane = null;
            game.startReload(craneWeapon);
        }

        /**
         * Runs every frame: moves the loaded shot, flying bodies, rolling balls, mines, zombies
         * and reload timers in that order, and stops early if the level has ended.
         */
        public void step(float dt)
        {
            if (game.gameState != GAME_STATE_RUNNING)
                return;

            // the thrower springs back after a throw without telling its parent
            calcBulletPos();

            // shots in the air
            boolean landed = false;
            // A copy is walked because the loop removes from flying, and land and hurt change the
            // other lists.
            for (throwingBody body : new ArrayList<throwingBody>(flying))
            {
                if (body.moveStep(dt))
                {
                    flying.remove(body);
                    land(body);
                    landed = true;
                }
            }
            // The camera returns only in a frame where something landed and nothing is left in the
            // air.
            if (landed && flying.isEmpty())
                setPosition(0, 0);

            // rolling balls
            for (throwingBody ball : new ArrayList<throwingBody>(rolling))
            {
                // A rolling ball stays at its lane's y and moves only by velocity.x.
                ball.setPosition(ball.getPosition().x + ball.velocity.x * dt, ball.launchPosY);
                for (Zombie z : hitZombies(ball))
                {
                    // A ball hurts each zombie once while they overlap over many frames; a second
                    // ball can still hit the same zombie.
                    if (z.lastRoller != ball)
                    {
                        z.lastRoller = ball;
                        hurt(z, ball.damage);
                    }
                }
                // A ball is dropped once it passes the field's right end.
                if (ball.getPosition().x > Global.GAME_SCREEN_WIDTH)
                {
                    rolling.remove(ball);
                    ball.selRemoveFromParent();
                }
            }

            // mines wait for a zombie
            for (throwingBody mine : new ArrayList<throwingBody>(mines))
            {
                if (!hitZombies(mine).isEmpty())
                    setOffMine(mine);
            }

            // zombies walk in
            for (Zombie z : new ArrayList<Zombie>(zombies))
            {
                // A frozen zombie neither moves nor triggers the fence check this frame.
                if (z.frozen > 0)
                {
                    z.frozen -= dt;
                    continue;
                }
                float x = z.getPosition().x;
                z.setPosition(x + Global.ZOMBIE_VEL_K * ZOMBIE_SPEED_K[z.type] * dt, z.getPosition().y);
                // True only in the frame a zombie first crosses the field's right end, so each
                // zombie is counted once.
                if (x >= Global.GAME_SCREEN_WIDTH && z.getPosition().x < Global.GAME_SCREEN_WIDTH)
                {
                    shownCount ++;
                    if (shownCount == 1)
                        playEffect(R.raw.when_first_enemy_shows_up);
                    // Example: with 8 zombies the wave sound plays on the 4th to appear; with 4 it
                    // plays on the 2nd, since the floor is 2.
                    if (shownCount == Math.max(2, zombieCount / 2))
                        playEffect(R.raw.when_large_wave_of_zombies_show_up);
                }
                // On a loss the method returns at once, so no more zombies move and reload timers
                // are not updated this frame.
                if (z.getPosition().x <= FENCE_X)
                {
                    playEffect(R.raw.when_fence_is_under_attack);
                    playEffect(R.raw.zombie_lose);
                    game.endLevel(false);
                    return;
                }
            }

            game.updateReload(dt);
        }

        void land(throwingBody body)
        {
            // What happens on landing depends on the body type: explode, hit the whole screen,
            // stay as a mine, start rolling, or hit its lane.
            switch (body.type)
            {
                case throwingBody.TT_bomb:
                case throwingBody.TT_dividedBombs:
                case throwingBody.TT_mini:
                    explode(body);
                    body.selRemoveFromParent();
                    break;

                case throwingBody.TT_crane_bomb:
                    // the nuke: everything on the screen
                    float left = -getPosition().x;
                    for (Zombie z : new ArrayList<Zombie>(zombies))
                    {
                        float x = z.getPosition().x;
                        if (x >= left && x <= left + Global.SCREEN_WIDTH)
                            hurt(z, body.damage);
                    }
                    body.selRemoveFromParent();
                    break;

                case throwingBody.TT_mines:
                case throwingBody.TT_freezingMines:
                    // Mines stay in the scene and are tested against zombies in every step.
                    body.selAdjustPosMine();
                    mines.add(body);
                    break;

                case throwingBody.TT_rolling:
                    // The ball stays in the scene; step moves it and does the hits.
                    rolling.add(body);
                    break;

                default:
                    // rocks, divided rocks, crane car and crane stone
                    for (Zombie z : hitZombies(body))
                        hurt(z, body.damage);
                    body.selRemoveFromParent();
            }
        }

        // zombies of the body's lane whose box meets its effect rect
        ArrayList<Zombie> hitZombies(throwingBody body)
        {
            ArrayList<Zombie> hit = new ArrayList<Zombie>();
            CGRect rt = body.effectRect();
            for (Zombie z : zombies)
            {
                // A zombie is on the body's lane when its y is within 1 unit of the body's
                // launchPosY.
                if (Math.abs(z.getPosition().y - body.launchPosY) < 1 && CGRect.intersects(z.box(), rt))
                    hit.add(z);
            }
            return hit;
        }

        void explode(throwingBody body)
        {
            float x = body.getPosition().x;
            for (Zombie z : new ArrayList<Zombie>(zombies))
            {
                // Unlike hitZombies, the area reaches EXP_HEIGHT up and down from the lane, so
                // zombies on near lanes can be hurt too.
                if (Math.abs(z.getPosition().x - x) <= Global.EXP_WIDTH
                        && Math.abs(z.getPosition().y - body.launchPosY) <= Global.EXP_HEIGHT)
                    hurt(z, body.damage);
            }
        }

        void setOffMine(throwingBody mine)
        {
            mines.remove(mine);
            // A freezing mine only stops zombies for FREEZE_TIME and does no damage; any other
            // mine explodes.
            if (mine.type == throwingBody.TT_freezingMines)
            {
                float x = mine.getPosition().x;
                for (Zombie z : zombies)
                {
                    if (Math.abs(z.getPosition().x - x) <= Global.FREEZ_RADIO_X
                            && Math.abs(z.getPosition().y - mine.launchPosY) <= Global.FREEZ_RADIO_Y)
                        z.frozen = FREEZE_TIME;
                }
            }
            else
            {
                explode(mine);
            }
            mine.selRemoveFromParent();
        }

        /**
         * Hit points at or below 0 remove the zombie and count the kill; the last kill wins the
         * level.
         */
        void hurt(Zombie z, int damage)
        {
            z.hp -= damage;
            if (z.hp > 0)
                return;

            zombies.remove(z);
            z.removeFromParentAndCleanup(true);
            Global.GAME_INFO_ZombiesKilled += 1;
            if (zombies.isEmpty())
            {
                playEffect(R.raw.when_killing_the_last_zombie);
                playEffect(R.raw.zombie_win);
                game.endLevel(true);
            }
            else
            {
                playEffect(KILL_VOICES[(int) (Math.random() * Global.SOUND_COUNT)]);
            }
        }
    }
}
