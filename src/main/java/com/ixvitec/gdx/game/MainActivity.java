/*
 * Runs a libGDX shooting game as one ApplicationListener and InputProcessor. create loads the
 * textures, sounds and buttons, and render then acts as a state machine that picks one screen per
 * frame from boolean flags: loading, main menu, level map, guide, shop or play. During play each
 * frame scrolls the background, moves the ship, spawns Chicken rows through addGa and TrungGa from
 * the Chicken nearest the ship, then moves Dan, TrungGa and Money objects and resolves their
 * overlaps. Killing soGaCuaLevel Chickens advances the level through newLevel, a TrungGa touching
 * the ship opens the lose menu, and passing level 15 opens the win menu. Money adds to score,
 * which the shop spends to raise damDamage.
 */
package com.ixvitec.gdx.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.ixvitec.gdx.game.entity.Chicken;
import com.ixvitec.gdx.game.entity.Dan;
import com.ixvitec.gdx.game.entity.Money;
import com.ixvitec.gdx.game.entity.MyButton;
import com.ixvitec.gdx.game.entity.Ship;
import com.ixvitec.gdx.game.entity.TrungGa;
import com.ixvitec.gdx.game.name.SourceStatic;
import com.icom.inf.ConfirmInterface;
import com.icom.inf.RequestHandler;

import java.util.ArrayList;
import java.util.Iterator;

public class MainActivity implements ApplicationListener,InputProcessor{
	/**
	 * Used only by showConfirmDialog. Only the RequestHandler constructor sets it, so the Back-key
	 * dialog needs that constructor.
	 */
	RequestHandler requestHandle;
	/**
	 * World size copied from SourceStatic in create. The camera, every layout formula and the
	 * clamping all use these values.
	 */
	int width,height;
	OrthographicCamera camera;
	SpriteBatch spriteBatch;
	Texture tBackground,tChicken,tShip,tTrung,tDan,tChickenDead,tBgTopMenu,tLoading,tScore,tBackgroundLoading,
	tDan1,tDan2,tDan3,tDan4,tMoney,tBackgroundThuaCuoc,tBackgroundOptionMenu,tBgHuongDan,tBgKhungShop,tNoMayBay,tBackgroundThangCuoc;
	/**
	 * Frame arrays cut from the sprite sheets in create. Each array is the first row of a
	 * horizontal strip.
	 */
	TextureRegion[] trArrayShip,trArrayChicken,trChickenDead,trLoading,trNoMayBay;
	TextureRegion trCurrentShip,trCurrentChicken;
	Ship ship;
	Chicken chicken;
	/**
	 * Position and hitbox of the ship during play. Dan spawn points, TrungGa collisions, Money
	 * pickup and the nearest-Chicken search all read it. Its height is the ship height minus 10,
	 * which trims the hit area.
	 */
	Rectangle recShip;
	Animation<TextureRegion> anShip,anChicken,anChickenDead,aniLoading,aniNoMayBay;
	/**
	 * Live Dan, TrungGa and Money objects. resetNewLevel and the reset methods replace these
	 * collections with new empty ones instead of clearing them.
	 */
	Array<Dan> arrayDan;
	Array<TrungGa> arrayTrung;
	Array<Money> arrayMoney;
	/**
	 * Chickens currently in play. The Dan collision loop removes a Chicken from this list when its
	 * dead call returns true.
	 */
	ArrayList<Chicken> listChicken;
	/**
	 * currentChickenDisplay counts the Chicken slots in use on screen. addGaLevel adds each new
	 * group to it and stops spawning while a group would push it past maxGaDisplay.
	 */
	int level=1,currentChickenDisplay=0,score=0;
	/**
	 * The ship's y while it climbs in at the start. The value -1 restarts the climb, and render
	 * stops raising the ship once this reaches 30.
	 */
	float deadLine=-1;
	/**
	 * Screen flags read by render in a fixed order, with loading, option menu, level map, guide
	 * and shop checked before play. Only the first flag that is true decides what is drawn, so a
	 * stale flag further down has no effect until the ones above it are cleared.
	 */
	boolean gameOver=false,isLoading=true,isOptionMenu=true,isHuongdan=false,isMenuShop=false,
			isThuCuoc=false,isThangCuoc=false,isText=false,isMenuManChoi=false;
	/**
	 * Animation clocks. stateTime is reset to 0 on each Chicken kill to restart the explosion, and
	 * stateTime2 is reset when the ship is hit.
	 */
	float stateTime,stateTime2;
	/**
	 * nanoTime marks. timeRecord times the 5-second loading screen and then the background scroll
	 * steps. timeRecord2 is set when the ship is hit.
	 */
	long timeRecord,timeRecord2;
	/**
	 * Seconds gathered since the last Chicken group and the last TrungGa spawn. They throttle
	 * addGaLevel and addTrungGa.
	 */
	float timeWaitChicken=0,timeWaitTrungGa=0;
	BitmapFont font,fontText;
	/**
	 * chickenGroup is the highest movement group id that MathUtils.random can return, so ids range
	 * over 0 to 5. damDamage, from 1 to 4, selects the Dan type and is passed to Chicken.dead. The
	 * dead-Chicken and dead-ship coordinates start at -100, off screen, until the first hit.
	 */
	int chickenGroup=5,damDamage=1,xDeadChicken=-100,yDeadChicken=-100,xDeadShip=-100,yDeadShip=-100,
			maxGaDisplay,soGaChet,soGaCuaLevel,heartGa;
	int subLevel;
	
	//________________Khai báo Âm thanh_______________
	Music mainMusic,mGameOver;
	Sound sClick,sAntien,sDan1,sDan2,sDan3,sDan4,sGatrungdan,sGachet,sTauno;
	/**
	 * Volumes applied to every sound in playSound and to the music in playMusic. DrawButtonVolum
	 * and onOffMusic switch both of them between these defaults and 0.
	 */
	float soundVolum=0.5f,musicVolume=1.0f;
	/**
	 * Sound id for the last Dan fired. addDan sets it to 3 through 6, and VeNut passes it to
	 * playSound.
	 */
	int idDan;
	float stateBackground=0;
	/**
	 * Y offset of the upper of the two stacked background copies. It counts down from height to 0
	 * and then wraps.
	 */
	float currentBY;
	
	//_______________Khai báo Button________________
	MyButton btnFire,btnStart,btnInfo,btnExit,
	btnBack,btnchoitiep,btnshop,btndan2,btndan3,btndan4,btnMua,btnVolum,
	btnChoiLai,btnThoat,btnCuaHang_level,btnThoat_level,
	btnL1,btnL2,btnL3,btnL4,btnL5,btnL6,btnL7,btnL8,btnL9,btnL10,btnL11,btnL12,btnL13,btnL14,btnL15;
	/**
	 * Leaves requestHandle unset, so showConfirmDialog cannot be used with this constructor.
	 */
	public MainActivity() {
		super();
	}
	/**
	 * Asks the platform, through requestHandle, to confirm quitting. Answering yes releases every
	 * resource through dispose before Gdx.app.exit. Answering no does nothing, and the main menu
	 * that keyDown already turned on stays active.
	 */
	public void showConfirmDialog() {
        requestHandle.confirm(new ConfirmInterface(){
            @Override
            public void yes() {
            	
                MainActivity.this.dispose();
            Gdx.app.exit();
            }
            
            @Override
            public void no() {
            	
            }
        });
	}
	/**
	 * Keeps the platform callback that showConfirmDialog needs.
	 */
	public MainActivity(RequestHandler request) {
        super();
        requestHandle = request;
    }
	@Override
	public void create() {
		// The sizes come from SourceStatic, not from the window, so resize has nothing to do and
		// all coordinates are in this fixed world space.
		width=SourceStatic.Width;
		height=SourceStatic.height;
		level=1;
		soGaChet=0;
		subLevel=2;
		currentBY=height;
		// Starts the loading-screen timer. render leaves the loading screen 5 seconds after this
		// point.
		timeRecord=TimeUtils.nanoTime();
		camera=new OrthographicCamera(width,height);
		// Centres the camera so that world coordinates run from 0 to width and from 0 to height,
		// with the origin at the bottom-left.
		camera.position.set(width/2, height/2, 0);
		spriteBatch=new SpriteBatch();
		
		tChicken=new Texture(Gdx.files.internal("data/ga/gabay.png"));
		tShip=new Texture(Gdx.files.internal("data/maybay/maybay1.png"));
		tBackground=new Texture(Gdx.files.internal("data/bg/bgPlay.png"));
		tTrung=new Texture(Gdx.files.internal("data/trung/trung.png"));
		tChickenDead=new Texture(Gdx.files.internal("data/no/no.png"));
		tBgTopMenu=new Texture(Gdx.files.internal("data/menu/menu.png"));
		tScore=new Texture(Gdx.files.internal("data/menu/tien.png"));
		tBackgroundLoading=new Texture(Gdx.files.internal("data/bg/load1.jpg"));
		tLoading=new Texture(Gdx.files.internal("data/bg/loading.png"));
		tDan1=new Texture(Gdx.files.internal("data/dan/dan.png"));
		tDan2=new Texture(Gdx.files.internal("data/dan/dan2.png"));
		tDan3=new Texture(Gdx.files.internal("data/dan/dan3.png"));
		tDan4=new Texture(Gdx.files.internal("data/dan/dan4.png"));
		tMoney=new Texture(Gdx.files.internal("data/menu/tien.png"));
		tBackgroundOptionMenu=new Texture(Gdx.files.internal("data/menu/option_menu.png"));
		tBgHuongDan=new Texture(Gdx.files.internal("data/control/bghuongdan.png"));
		tBgKhungShop=new Texture(Gdx.files.internal("data/control/bgkhungshop.png"));
		tNoMayBay=new Texture(Gdx.files.internal("data/no/no2.png"));
		tBackgroundThuaCuoc=new Texture(Gdx.files.internal("data/control/bgthuacuoc.png"));
		tBackgroundThangCuoc=new Texture(Gdx.files.internal("data/control/bgthangcuoc.png"));
		
		// Each sheet is one row of equal frames, so dividing the width by the frame count and
		// keeping row 0 gives the frames. For example, a 640-wide chicken sheet gives eight
		// 80-wide frames.
		trArrayChicken=TextureRegion.split(tChicken, tChicken.getWidth()/8, tChicken.getHeight())[0];
		trArrayShip=TextureRegion.split(tShip, tShip.getWidth()/4, tShip.getHeight())[0];
		trChickenDead=TextureRegion.split(tChickenDead,tChickenDead.getWidth()/10,tChickenDead.getHeight())[0];
		trLoading=TextureRegion.split(tLoading, tLoading.getWidth()/3, tLoading.getHeight())[0];
		trNoMayBay=TextureRegion.split(tNoMayBay,tNoMayBay.getWidth()/12,tNoMayBay.getHeight())[0];
		
		// The start x is width/2 - tShip.getWidth()/8, which is the centre minus half of one
		// quarter-width ship frame. A 400-wide sheet gives x = width/2 - 50. The negative y puts
		// the ship just below the screen so it can climb in.
		ship=new Ship(trArrayChicken, tChicken, tShip.getWidth()/4, tShip.getHeight(), width/2-tShip.getWidth()/8, -tShip.getHeight(), true);
		// Only btnFire gets a 100 by 100 size here. The other buttons start at 0 and are placed
		// every frame by their draw methods.
		btnFire=new MyButton(SourceStatic.BTN_FIRE, SourceStatic.BTN_FIRE_SELECT, 0, 0, 100, 100,0,false);
		btnStart=new MyButton(SourceStatic.BTN_START, SourceStatic.BTN_START_SELECT, 0, 0, 0, 0,0,false);
		btnInfo=new MyButton(SourceStatic.BTN_INFOR, SourceStatic.BTN_INFOR_SELECT, 0, 0, 0, 0,0,false);
		btnExit=new MyButton(SourceStatic.BTN_EXIT, SourceStatic.BTN_EXIT_SELECT, 0, 0, 0, 0,0,false);
		btnBack=new MyButton(SourceStatic.BTN_BACK, SourceStatic.BTN_BACK_SELECT, 0, 0, 0, 0,0,false);
		btnchoitiep=new MyButton(SourceStatic.BTN_CHOITIEP, SourceStatic.BTN_CHOITIEP_SELECT, 0, 0, 0, 0,0,false);
		btnshop=new MyButton(SourceStatic.BTN_CUAHANG, SourceStatic.BTN_CUAHANG_SELECT, 0, 0, 0, 0,0,false);
		btndan2=new MyButton(SourceStatic.BTN_DAN2, SourceStatic.BTN_DAN2_SELECT, 0, 0, 0, 0,0,false);
		btndan3=new MyButton(SourceStatic.BTN_DAN3, SourceStatic.BTN_DAN3_SELECT, 0, 0, 0, 0,0,false);
		btndan4=new MyButton(SourceStatic.BTN_DAN4, SourceStatic.BTN_DAN4_SELECT, 0, 0, 0, 0,0,false);
		btnMua=new MyButton(SourceStatic.BTN_MUA, SourceStatic.BTN_MUA_SELECT, 0, 0, 0, 0,0,false);
		btnVolum=new MyButton(SourceStatic.BTN_VOLUM_ON,SourceStatic.BTN_VOLUM_OFF, 0, 0, 0, 0,0,false);
		btnChoiLai=new MyButton(SourceStatic.BTN_CHOILAI, SourceStatic.BTN_CHOILAI_SELECT, 0, 0, 0, 0,0,false);
		btnThoat=new MyButton(SourceStatic.BTN_THOAT, SourceStatic.BTN_THOAT_SELECT, 0, 0, 0, 0,0,false);
		// The level buttons share one scheme. newLevel marks a button with setClick(true) when its
		// level starts, and the level map only opens levels whose button is marked.
		btnL1=new MyButton(SourceStatic.BTN_LEVEL1, SourceStatic.BTN_LEVEL1_OPEN, 0, 0, 0, 0,0,true);
		btnL2=new MyButton(SourceStatic.BTN_LEVEL2, SourceStatic.BTN_LEVEL2_OPEN, 0, 0, 0, 0,0,false);
		btnL3=new MyButton(SourceStatic.BTN_LEVEL3, SourceStatic.BTN_LEVEL3_OPEN, 0, 0, 0, 0,0,false);
		btnL4=new MyButton(SourceStatic.BTN_LEVEL4, SourceStatic.BTN_LEVEL4_OPEN, 0, 0, 0, 0,0,false);
		btnL5=new MyButton(SourceStatic.BTN_LEVEL5, SourceStatic.BTN_LEVEL5_OPEN, 0, 0, 0, 0,0,false);
		btnL6=new MyButton(SourceStatic.BTN_LEVEL6, SourceStatic.BTN_LEVEL6_OPEN, 0, 0, 0, 0,0,false);
		btnL7=new MyButton(SourceStatic.BTN_LEVEL7, SourceStatic.BTN_LEVEL7_OPEN, 0, 0, 0, 0,0,false);
		btnL8=new MyButton(SourceStatic.BTN_LEVEL8, SourceStatic.BTN_LEVEL8_OPEN, 0, 0, 0, 0,0,false);
		btnL9=new MyButton(SourceStatic.BTN_LEVEL9, SourceStatic.BTN_LEVEL9_OPEN, 0, 0, 0, 0,0,false);
		btnL10=new MyButton(SourceStatic.BTN_LEVEL10, SourceStatic.BTN_LEVEL10_OPEN, 0, 0, 0, 0,0,false);
		btnL11=new MyButton(SourceStatic.BTN_LEVEL11, SourceStatic.BTN_LEVEL11_OPEN, 0, 0, 0, 0,0,false);
		btnL12=new MyButton(SourceStatic.BTN_LEVEL12, SourceStatic.BTN_LEVEL12_OPEN, 0, 0, 0, 0,0,false);
		btnL13=new MyButton(SourceStatic.BTN_LEVEL13, SourceStatic.BTN_LEVEL13_OPEN, 0, 0, 0, 0,0,false);
		btnL14=new MyButton(SourceStatic.BTN_LEVEL14, SourceStatic.BTN_LEVEL14_OPEN, 0, 0, 0, 0,0,false);
		btnL15=new MyButton(SourceStatic.BTN_LEVEL15, SourceStatic.BTN_LEVEL15_OPEN, 0, 0, 0, 0,0,false);
		btnCuaHang_level=new MyButton(SourceStatic.BTN_CUAHANG_LEVEL, SourceStatic.BTN_CUAHANG_LEVEL_SELECT, 0, 0, 0, 0,0,false);
		btnThoat_level=new MyButton(SourceStatic.BTN_THOAT_LEVEL, SourceStatic.BTN_THOAT_LEVEL_SELECT, 0, 0, 0, 0,0,false);
		
		// recShip copies the Ship's start position. The reset methods copy that position again to
		// put the ship back below the screen.
		recShip=new Rectangle();
		recShip.x=ship.getxPosition();
		recShip.y=ship.getyPosition();
		recShip.width=ship.getWidth();
		recShip.height=ship.getHeight()-10;
		
		arrayDan=new Array<Dan>();
		arrayTrung=new Array<TrungGa>();
		arrayMoney=new Array<Money>();
		// Ship, explosion and Chicken frames change every 0.1 s. The loading frames change every
		// 0.5 s.
		anShip=new Animation(0.1f,trArrayShip);
		anChickenDead=new Animation(0.1f, trChickenDead);
		aniLoading=new Animation(0.5f, trLoading);
		aniNoMayBay=new Animation(0.1f,trNoMayBay);
		listChicken=new ArrayList<Chicken>();
		// This Chicken exists only to supply frames for anChicken. newLevel replaces both of them
		// for each level.
		chicken=new Chicken("gabay.png", 2);
		anChicken=new Animation(0.1f, chicken.getTextureRegion());
		font=new BitmapFont(Gdx.files.internal("font/fontvang.fnt"), Gdx.files.internal("font/fontvang.png"), false);
		fontText=new BitmapFont(Gdx.files.internal("font/font23.fnt"), Gdx.files.internal("font/font23.png"), false);
		
		
		//__________________Load Sound and Music___________________
		mainMusic=Gdx.audio.newMusic(Gdx.files.internal("data/sound/mainmusic.mp3"));
		mGameOver=Gdx.audio.newMusic(Gdx.files.internal("data/sound/gameover.ogg"));
		sAntien=Gdx.audio.newSound(Gdx.files.internal("data/sound/antien.ogg"));
		sClick=Gdx.audio.newSound(Gdx.files.internal("data/sound/click.ogg"));
		sDan1=Gdx.audio.newSound(Gdx.files.internal("data/sound/dan1.ogg"));
		sDan2=Gdx.audio.newSound(Gdx.files.internal("data/sound/dan2.ogg"));
		sDan3=Gdx.audio.newSound(Gdx.files.internal("data/sound/dan3.ogg"));
		sDan4=Gdx.audio.newSound(Gdx.files.internal("data/sound/dan4.ogg"));
		sGatrungdan=Gdx.audio.newSound(Gdx.files.internal("data/sound/gatrungdan.ogg"));
		sGachet=Gdx.audio.newSound(Gdx.files.internal("data/sound/gachet.ogg"));
		sTauno=Gdx.audio.newSound(Gdx.files.internal("data/sound/tauno.ogg"));
		
		// Level 1 is set up before any screen is shown, so btnL1 is already marked open on the
		// level map.
		newLevel(level);
		// Registering this object routes touchUp and keyDown here. Catching the Back key stops the
		// platform from closing the app directly, so keyDown can ask for confirmation first.
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
	}
	
	/**
	 * Clears the state of one attempt: kill count, all live objects and the ship's entry climb.
	 * recShip goes back to the Ship's start below the screen, and score and damDamage are kept.
	 */
	public void resetNewLevel(){
		soGaChet=0;
		arrayDan=new Array<Dan>();
		arrayTrung=new Array<TrungGa>();
		listChicken=new ArrayList<Chicken>();
		arrayMoney=new Array<Money>();
		deadLine=-1;
		recShip.x=ship.getxPosition();
		recShip.y=ship.getyPosition();
	}
	
	/**
	 * Starts the given level. resetNewLevel runs first, then the case for the level loads its
	 * display cap, kill target and Chicken heart from SourceStatic, marks its map button open and
	 * picks the Chicken frames. The frames cycle gabay, gavn, gabodoi across the levels. A level
	 * outside 1 to 15 only gets the reset and keeps the earlier limits.
	 */
	public void newLevel(int level){
		resetNewLevel();
		this.level=level;
		switch (level) {
		case 1:	
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_1;
			soGaCuaLevel=SourceStatic.maxGaLevel_1;
			heartGa=SourceStatic.heartLevel1;
			
			btnL1.setClick(true);
			chicken=new Chicken("gabay.png", 2);
			anChicken=new Animation(0.1f, chicken.getTextureRegion());
			break;
		case 2:
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_2;
			soGaCuaLevel=SourceStatic.maxGaLevel_2;
			heartGa=SourceStatic.heartLevel2;
			
			btnL2.setClick(true);
			chicken=new Chicken("gavn.png", 2);
			anChicken=new Animation(0.1f,chicken.getTextureRegion());
			break;
		case 3:
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_3;
			soGaCuaLevel=SourceStatic.maxGaLevel_3;
			heartGa=SourceStatic.heartLevel3;
			
			btnL3.setClick(true);
			chicken=new Chicken("gabodoi.png", 2);
			anChicken=new Animation(0.1f,chicken.getTextureRegion());
			break;
		case 4:
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_4;
			soGaCuaLevel=SourceStatic.maxGaLevel_4;
			heartGa=SourceStatic.heartLevel4;
			
			chicken=new Chicken("gabay.png", 2);
			anChicken=new Animation(0.1f,chicken.getTextureRegion());
			btnL4.setClick(true);
			break;
		case 5:
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_5;
			soGaCuaLevel=SourceStatic.maxGaLevel_5;
			heartGa=SourceStatic.heartLevel5;
			
			btnL5.setClick(true);
			chicken=new Chicken("gavn.png", 2);
			anChicken=new Animation(0.1f,chicken.getTextureRegion());
			break;
		case 6:
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_6;
			soGaCuaLevel=SourceStatic.maxGaLevel_6;
			heartGa=SourceStatic.heartLevel6;
			
			btnL6.setClick(true);
			chicken=new Chicken("gabodoi.png", 2);
			anChicken=new Animation(0.1f,chicken.getTextureRegion());
			break;
		case 7:
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_7;
			soGaCuaLevel=SourceStatic.maxGaLevel_7;
			heartGa=SourceStatic.heartLevel7;
			
			btnL7.setClick(true);
			chicken=new Chicken("gabay.png", 2);
			anChicken=new Animation(0.1f,chicken.getTextureRegion());
			break;
		case 8:
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_8;
			soGaCuaLevel=SourceStatic.maxGaLevel_8;
			heartGa=SourceStatic.heartLevel8;
			
			btnL8.setClick(true);
			chicken=new Chicken("gavn.png", 2);
			anChicken=new Animation(0.1f,chicken.getTextureRegion());
			break;
		case 9:
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_9;
			soGaCuaLevel=SourceStatic.maxGaLevel_9;
			heartGa=SourceStatic.heartLevel9;
			
			btnL9.setClick(true);
			chicken=new Chicken("gabodoi.png", 2);
			anChicken=new Animation(0.1f,chicken.getTextureRegion());
			break;
		case 10:
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_10;
			soGaCuaLevel=SourceStatic.maxGaLevel_10;
			heartGa=SourceStatic.heartLevel10;
			
			btnL10.setClick(true);
			chicken=new Chicken("gabay.png", 2);
			anChicken=new Animation(0.1f,chicken.getTextureRegion());
			break;
		case 11:
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_11;
			soGaCuaLevel=SourceStatic.maxGaLevel_11;
			heartGa=SourceStatic.heartLevel11;
			
			btnL11.setClick(true);
			chicken=new Chicken("gavn.png", 2);
			anChicken=new Animation(0.1f,chicken.getTextureRegion());
			break;
		case 12:
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_12;
			soGaCuaLevel=SourceStatic.maxGaLevel_12;
			heartGa=SourceStatic.heartLevel12;
			
			btnL12.setClick(true);
			chicken=new Chicken("gabodoi.png", 2);
			anChicken=new Animation(0.1f,chicken.getTextureRegion());
			break;
		case 13:
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_13;
			soGaCuaLevel=SourceStatic.maxGaLevel_13;
			heartGa=SourceStatic.heartLevel13;
			
			btnL13.setClick(true);
			chicken=new Chicken("gabay.png", 2);
			anChicken=new Animation(0.1f,chicken.getTextureRegion());
			break;
		case 14:
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_14;
			soGaCuaLevel=SourceStatic.maxGaLevel_14;
			heartGa=SourceStatic.heartLevel14;
			
			btnL14.setClick(true);
			chicken=new Chicken("gavn.png", 2);
			anChicken=new Animation(0.1f,chicken.getTextureRegion());
			break;
		case 15:
			soGaChet=0;
			currentChickenDisplay=0;
			maxGaDisplay=SourceStatic.maxGaDisplayLevel_15;
			soGaCuaLevel=SourceStatic.maxGaLevel_15;
			heartGa=SourceStatic.heartLevel15;
			
			btnL15.setClick(true);
			chicken=new Chicken("gabodoi.png", 2);
			anChicken=new Animation(0.1f,chicken.getTextureRegion());
			break;
		default:
			break;
		}
	}
	/**
	 * Spawns one Dan at the top centre of the ship. damDamage picks the texture and the sound id:
	 * 1 gives tDan1 and id 3, through 4 giving tDan4 and id 6. The size is width/50 by height/15.
	 * With any other damDamage nothing is spawned and idDan keeps its last value.
	 */
	public void addDan(){
		float xPosition=recShip.getX()+recShip.getWidth()/2;
		float yPosition=recShip.getY()+recShip.getHeight();
		
		switch (damDamage) {
		case 1:
			Dan d=new Dan(xPosition, yPosition, true,width/50,height/15,damDamage);
			d.settDan(tDan1);
			arrayDan.add(d); 
			idDan=3;
			break;
		case 2:
			Dan d2=new Dan(xPosition, yPosition, true,width/50,height/15,damDamage);
			d2.settDan(tDan2);
			arrayDan.add(d2);
			idDan=4;
			break;
		case 3:
			Dan d3=new Dan(xPosition, yPosition, true,width/50,height/15,damDamage);
			d3.settDan(tDan3);
			arrayDan.add(d3);
			idDan=5;
			break;
		case 4:
			Dan d4=new Dan(xPosition, yPosition, true,width/50,height/15,damDamage);
			d4.settDan(tDan4);
			arrayDan.add(d4);
			idDan=6;
			break;
		default:
			break;
		}
	}
	/**
	 * Spawns Chickens with the current level's heart value.
	 */
	public void addGa(){
		addGaLevel(heartGa); 
	}
	/**
	 * Drops TrungGa from the Chicken whose x is closest to the ship, at most once per
	 * SourceStatic.GetSpeedTrungGa(level) seconds. The timer only counts while Chickens exist,
	 * because of the early return on an empty list.
	 */
	public void addTrungGa(){
		if(listChicken.size()==0) return;
		// minKC starts at 500, so when no Chicken is within 500 units of the ship, index stays 0
		// and the first Chicken in the list drops the TrungGa.
		float minKC=500;
		int index=0;
		timeWaitTrungGa+=Gdx.graphics.getDeltaTime();
		if(timeWaitTrungGa<SourceStatic.GetSpeedTrungGa(level)){
			return;
		}
		timeWaitTrungGa=0;
		
		for (int i = 0; i < listChicken.size(); i++) {
			float kc=Math.abs(recShip.getX()-listChicken.get(i).getX());
			if(kc<minKC){
				minKC=kc; index=i;
			}
		}		
		Chicken c=listChicken.get(index);	//tim gà gần Ship
		//sinh trứng tại vị trí xCenter và yCenter.
		float xStart=c.getX()+c.getWidth()/2;
		// The TrungGa starts at the Chicken's bottom edge, horizontally centred, and render then
		// moves it down.
		float yStart=c.getY();
		TrungGa trung=new TrungGa();
		trung.setTexture(tTrung);
		trung.setX(xStart);
		trung.setY(yStart);
		trung.setWidth(tTrung.getWidth());
		trung.setHeight(tTrung.getHeight());
		arrayTrung.add(trung);
			
		// A second TrungGa comes from the previous Chicken in the list, but only when the nearest
		// one is at index 2 or later. Index 1 gets no second drop.
		if(index>1){
			Chicken c1=listChicken.get(index-1);	//gà đứng trước gà gần Ship
			float xStart1=c1.getX()+c1.getWidth()/2;
			float yStart1=c1.getY();
			TrungGa trung1=new TrungGa();
			trung1.setTexture(tTrung);
			trung1.setX(xStart1);
			trung1.setY(yStart1);
			trung1.setWidth(tTrung.getWidth());
			trung1.setHeight(tTrung.getHeight());
			arrayTrung.add(trung1);				
		}		
	}
	/**
	 * MathUtils.random(2) returns 0, 1 or 2, so a Money appears for one kill in three on average.
	 * It is placed at the centre of the last dead Chicken, using the SourceStatic Chicken size, so
	 * xDeadChicken and yDeadChicken must be set before the call.
	 */
	public void addMoney(){
		int r=MathUtils.random(2);
		if(r==2){
			Money m=new Money();
			m.setTexture(tMoney);
			m.setWidth(tMoney.getWidth());
			m.setHeight(tMoney.getHeight());
			m.x=xDeadChicken+SourceStatic.chickenWidth/2;
			m.y=yDeadChicken+SourceStatic.chickenHeight/2;
			arrayMoney.add(m);
		}
	}
	/**
	 * Spawns a centred row of an even number of Chickens above the screen. It waits at least one
	 * second between groups and never lets currentChickenDisplay go past maxGaDisplay.
	 */
	public void addGaLevel(int heart) {
		// Dividing and then multiplying by 2 rounds the random count down to an even number. For
		// example, maxGaDisplay 7 and a draw of 5 give 4.
		int ga=MathUtils.random(2, maxGaDisplay)/2*2;
		timeWaitChicken+=Gdx.graphics.getDeltaTime();
		// The count is drawn before this check, so a large draw can block spawning this frame
		// while a smaller one would fit. The timer keeps running, and a later draw tries again.
		if(currentChickenDisplay+ga > maxGaDisplay){
			return;
		}
		if(timeWaitChicken<1) return;
		currentChickenDisplay+=ga;
		
		timeWaitChicken=0;
		int group=MathUtils.random(chickenGroup);
		// Centres the row. With width 800, chickenWidth 50 and ga 4, xstart is 400 - 100 = 300,
		// and the Chickens sit at 300, 350, 400 and 450.
		int xstart=width/2-SourceStatic.chickenWidth*ga/2;	//bắt đầu từ vùng giữa màn hình
		MathUtils.random(0,4);
		for (int i = 0; i < ga; i++) {
			Chicken c=new Chicken("gabay.png", heart);
			c.x=xstart+SourceStatic.chickenWidth*i;
			// Each Chicken starts one unit above the top edge. Every Chicken in the group shares
			// one random movement group, and its start point is the reference for the first move's
			// range.
			c.y=height+1;
			c.setGroup(group);
			c.setxStart((int)c.x);
			c.setyStart((int)c.y);
			listChicken.add(c);
		}
	}

	/**
	 * Moves and then draws every Chicken. A Chicken still in its moveDown phase drops until it
	 * reaches height/3. After that, chickenMoving drives it by its group. All Chickens are drawn
	 * with the same anChicken frame for the current level.
	 */
	public void VeGa(){
		spriteBatch.begin();
		//kt vị trí tiếp cho gà
		for (int i = 0; i < listChicken.size(); i++) {
			if(listChicken.get(i).isMoveDown()) MoveDown(listChicken.get(i), height/3, 0.01f);
			else 	chickenMoving(listChicken.get(i),listChicken.get(i).getGroup());
		}
		
		for (int i = 0; i < listChicken.size(); i++) {
			spriteBatch.draw(anChicken.getKeyFrame(stateTime, true), listChicken.get(i).x, listChicken.get(i).y);
		}
		spriteBatch.end();
	}
	
	public void veTrungGa(){
		spriteBatch.begin();
		for (int i = 0; i < arrayTrung.size; i++) {
			TrungGa t=arrayTrung.get(i);
			spriteBatch.draw(t.getTexture(), t.getX(), t.getY());
		}
		spriteBatch.end();
	}
	public void veMoney(){
		spriteBatch.begin();
		for (int i = 0; i < arrayMoney.size; i++) {
			Money m=arrayMoney.get(i);
			spriteBatch.draw(m.getTexture(), m.getX(), m.getY());
		}
		spriteBatch.end();
	}
	
	/**
	 * Moves a Chicken one step in the direction for its group id: 0 down, 1 right, 2 left, 3 up, 4
	 * up-left, 5 up-right. When a move method has cleared isMove, the next call spends that frame
	 * picking a random new group and making the current position the new start, then moving
	 * resumes.
	 */
	public void chickenMoving(Chicken chicken,int id){
		switch (id) {
		case 0: //down
			if(!chicken.isMove()){
				chicken.setMove(true); 
				changeGroup(chicken);		//chuyển đổi nhóm chuyển động
				restartLocation(chicken); // tạo một hướng mới
				break;
			}
			// Ranges are measured from the start point of the move: height/6 down, width/5
			// sideways and height/4 up. Each step waits 0.01 s of accumulated frame time.
			MoveDown(chicken, height/6, 0.01f);
			break;
		case 1://right
			if(!chicken.isMove()){
				chicken.setMove(true); 
				changeGroup(chicken);		//chuyển đổi nhóm chuyển động
				restartLocation(chicken); // tạo một hướng mới
				break;
			}
			MoveRight(chicken, width/5, 0.01f);
			break;
		case 2://left
			if(!chicken.isMove()){
				chicken.setMove(true); 
				changeGroup(chicken);		//chuyển đổi nhóm chuyển động
				restartLocation(chicken); // tạo một hướng mới
				break;
			}
			MoveLeft(chicken, width/5, 0.01f);
			break;
		case 3://up
			if(!chicken.isMove()){
				chicken.setMove(true); 
				changeGroup(chicken);		//chuyển đổi nhóm chuyển động
				restartLocation(chicken); // tạo một hướng mới
				break;
			}
			moveUp(chicken, height/4, 0.01f);
			break;
		case 4: //up-left
			if(!chicken.isMove()){
				chicken.setMove(true); 
				changeGroup(chicken);		//chuyển đổi nhóm chuyển động
				restartLocation(chicken); // tạo một hướng mới
				break;
			}
			moveUp(chicken, height/4, 0.01f);
			MoveLeft(chicken, width/5, 0.01f);
			break;
		case 5://up-right
			if(!chicken.isMove()){
				chicken.setMove(true); 
				changeGroup(chicken);		//chuyển đổi nhóm chuyển động
				restartLocation(chicken); // tạo một hướng mới
				break;
			}
			moveUp(chicken, height/4, 0.01f);
			MoveRight(chicken, width/5, 0.01f);
			break;
		
		default:
			break;
		}
	}
	/**
	 * Picks a group from 0 to chickenGroup inclusive. Every id from 0 to 5 has a case in
	 * chickenMoving.
	 */
	public void changeGroup(Chicken chicken){
		int random=MathUtils.random(chickenGroup);
		chicken.setGroup(random);
	}
	/**
	 * Records the current position as the origin for the next move's range limits.
	 */
	public void restartLocation(Chicken c){
		c.setxStart((int)c.getX());
		c.setyStart((int)c.getY());
	}
	
	//chuyển động đường thẳng
	public void moveTo(Chicken chicken,float xFinish,float yFinish, float duration){
		// Moves the Chicken along the straight line through its position and the target, stepping
		// x by width/400. It stops when x comes within one step of xFinish.
		float x1=chicken.getX();
		float y1=chicken.getY();
		
		float x2,y2;
		chicken.setTimeWait(chicken.getTimeWait()+Gdx.graphics.getDeltaTime());
		if(chicken.getTimeWait()>duration){
			chicken.setMove(true);
			x2=x1+width/400;
			// Solves the line through (x1, y1) and (xFinish, yFinish) at x2, which gives y1 plus
			// the slope times (x2 - x1), and takes the absolute value.
			y2=Math.abs(((y1-yFinish)*x2)/(x1-xFinish)-((y1-yFinish)*x1)/(x1-xFinish)+y1);
			if(Math.abs(x2-xFinish) < width/400){ //Di chuyển đến vị trí xFinish és dừng lại
				chicken.setMove(false);
				return; 
			}
			chicken.x=x2;  chicken.y=y2;
			chicken.setTimeWait(0);
		}
	}
	
	/**
	 * Steps the Chicken left by width/400 once more than duration seconds have gathered. It ends
	 * the move, leaving the position unchanged, when the next x would be below 0 or more than kc
	 * left of xStart.
	 */
	public void MoveLeft(Chicken chicken,int kc,float duration ){
		float x1=chicken.getX();
		float y1=chicken.getY();
		
		float x2,y2;
		chicken.setTimeWait(chicken.getTimeWait()+Gdx.graphics.getDeltaTime());
		if(chicken.getTimeWait()>duration){
			x2=x1-width/400;
			y2=y1;
			// For example, with width 800 the step is 2. Starting at xStart 300 with kc 160, the
			// Chicken stops once the next x would be under 140.
			if(x2<0 |  x2<(chicken.getxStart()-kc)){
				chicken.setMove(false); 
				return; 
			}
			chicken.x=x2;  chicken.y=y2;
			chicken.setTimeWait(0);
		}
	}
	
	/**
	 * Steps the Chicken right by width/400. It ends the move when the next x passes xStart + kc or
	 * the Chicken's right edge would cross the screen width.
	 */
	public void MoveRight(Chicken chicken,int kc,float duration){
		float x1=chicken.getX();
		float y1=chicken.getY();
		
		float x2,y2;
		chicken.setTimeWait(chicken.getTimeWait()+Gdx.graphics.getDeltaTime());
		if(chicken.getTimeWait()>duration){
			x2=x1+width/400;
			y2=y1;
			if(x2>(chicken.getxStart()+kc) | x2+SourceStatic.chickenWidth>width){
				chicken.setMove(false); 
				return; 
			}
			chicken.x=x2;  chicken.y=y2;
			chicken.setTimeWait(0);
		}
	}
		
	/**
	 * Steps the Chicken down by height/400. The floor is whichever is higher: yStart - kc or
	 * height/3.
	 */
	public void MoveDown(Chicken chicken,int kc,float duration){
		float x1=chicken.getX();
		float y1=chicken.getY();
		
		float x2,y2;
		chicken.setTimeWait(chicken.getTimeWait()+Gdx.graphics.getDeltaTime());
		if(chicken.getTimeWait()>duration){
			x2=x1;
			y2=y1-height/400;
			// A stop during the entry phase only clears moveDown, so the Chicken passes straight
			// to group movement with isMove unchanged. A stop during a normal down move also
			// clears isMove, so chickenMoving picks a new group.
			if(y2<(chicken.getyStart()-kc) | y2<height/3 ){
				if(!chicken.isMoveDown()) chicken.setMove(false);
				chicken.setMoveDown(false);
				return; 
			}
			chicken.x=x2;  chicken.y=y2;
			chicken.setTimeWait(0);
		}
	}
	
	/**
	 * Steps the Chicken up by height/400. It ends the move when the next y passes yStart + kc or
	 * the Chicken's top would go past the screen.
	 */
	public void moveUp(Chicken chicken,int kc,float duration){
		float x1=chicken.getX();
		float y1=chicken.getY();
		
		float x2,y2;
		chicken.setTimeWait(chicken.getTimeWait()+Gdx.graphics.getDeltaTime());
		if(chicken.getTimeWait()>duration){
			x2=x1;
			y2=y1+height/400;
			if(y2>(chicken.getyStart()+kc) |  y2+SourceStatic.chickenHeight>height){
				chicken.setMove(false); 
				return; 
			}
			chicken.x=x2;  chicken.y=y2; //cập nhật lại vị trí mới nhất của gà
			chicken.setTimeWait(0);
		}
	}
	
	/**
	 * Draws the explosion at the last kill point. The animation does not loop, and render resets
	 * stateTime to 0 on each kill, so it plays once and then holds its last frame.
	 */
	public void veChickenDead(){
		spriteBatch.begin();	
		spriteBatch.draw(anChickenDead.getKeyFrame(stateTime, false), xDeadChicken, yDeadChicken);
		spriteBatch.end();
	}
	
	/**
	 * Shows the ship explosion only after a hit. The draw is shifted 10 units left of the saved
	 * ship position.
	 */
	public void veMayBayNo(){
			if(gameOver){
				spriteBatch.begin();
				spriteBatch.draw(aniNoMayBay.getKeyFrame(stateTime2, false), xDeadShip-10, yDeadShip);
				spriteBatch.end();				
			}
	}
	
	public void VeDan(){
		spriteBatch.begin();
		for (int i = 0; i < arrayDan.size; i++) {
			spriteBatch.draw(arrayDan.get(i).gettDan(), arrayDan.get(i).x, arrayDan.get(i).y);
		}
		spriteBatch.end();
	}

	/**
	 * Fires Dan while the fire flag is held. Each frame with the flag set adds frame time, and
	 * once more than 0.3 s has gathered, one Dan is spawned and the flag is cleared. Holding a
	 * touch sets the flag again every frame, which gives roughly one shot every 0.3 s. The method
	 * then clamps the ship.
	 */
	public void VeNut(){
		spriteBatch.begin();
		if(btnFire.isClick()){	
			btnFire.setTimeWait(btnFire.getTimeWait()+Gdx.graphics.getDeltaTime());
			if(btnFire.getTimeWait()>0.3f){
				addDan();	
				btnFire.setClick(false);
				btnFire.setTimeWait(0);
				playSound(idDan);
			}
		}

		//giữ ship trong màn hình
		if(recShip.x<0) recShip.x=0;
		// Keeps the whole ship inside the screen width after the accelerometer has moved it.
		if(recShip.x+recShip.width>width) recShip.x=width-recShip.getWidth();
		if(recShip.y<0 && !gameOver && deadLine>=30) recShip.y=0;
		// The ship is kept inside the screen width and in the lower half of the screen, once its
		// entry climb is over and while it is not hit.
		if(recShip.y+recShip.height>height/2) recShip.y=height/2-recShip.height;
		spriteBatch.end();
	}
	/**
	 * Any touch during play fires. The coordinates are not used.
	 */
	public void checkTouch(float x,float y){
		btnFire.setClick(true);
		return;
	}
	/**
	 * Hit-tests the touch against each main-menu button's texture bounds, edges included. A hit
	 * only marks the button and plays the click sound, and drawOptionMenu acts after its delay.
	 */
	public void checkTouchMainMenu(float x,float y){
		if(!(x<btnStart.getxPosition() || x>btnStart.getxPosition()+btnStart.gettButton().getWidth() ||
				y<btnStart.getyPosition() || y>btnStart.getyPosition()+btnStart.gettButton().getHeight())){
			btnStart.setClick(true);
			playSound(2);
		}
		if(!(x<btnInfo.getxPosition() || x>btnInfo.getxPosition()+btnInfo.gettButton().getWidth() ||
			y<btnInfo.getyPosition() || y>btnInfo.getyPosition()+btnInfo.gettButton().getHeight())){
			btnInfo.setClick(true);
			playSound(2);
		}
		if(!(x<btnExit.getxPosition() || x>btnExit.getxPosition()+btnExit.gettButton().getWidth() ||
			y<btnExit.getyPosition() || y>btnExit.getyPosition()+btnExit.gettButton().getHeight())){
			btnExit.setClick(true);
			playSound(2);
		}
	}
	/**
	 * Releases the main-menu background and buttons. It is called only from dispose, because the
	 * menu can be shown again at any time during play.
	 */
	public void disposeOptionMenu(){
		tBackgroundOptionMenu.dispose();
		btnStart.dispose();
		btnExit.dispose();
		btnInfo.dispose();
		
	}
	/**
	 * Scrolls two stacked copies of the background down by one unit whenever more than 1 ms has
	 * passed since the last step. When the upper copy reaches y 0, it jumps back to height.
	 */
	public void runBackground(){
		spriteBatch.begin();
		spriteBatch.draw(tBackground, 0, currentBY-height,width,height);
		spriteBatch.draw(tBackground, 0, currentBY,width,height);
		spriteBatch.end();
		if(TimeUtils.nanoTime()-timeRecord>1000000){
			currentBY-=1;
			timeRecord=TimeUtils.nanoTime();
		}
		// The check for exactly 0 holds because height is an int and currentBY starts at height
		// and drops by exactly 1 each step.
		if(currentBY==0) currentBY=height;
	}
	public void drawLoading(){
		spriteBatch.begin();
		spriteBatch.draw(tBackgroundLoading,0,0);
		// The loading sheet holds three frames, so tLoading.getWidth()/6 is half of one frame and
		// the frame is centred horizontally at the bottom.
		spriteBatch.draw(aniLoading.getKeyFrame(stateTime, true), width/2-tLoading.getWidth()/6, 0);
		spriteBatch.end();
	}
	/**
	 * Draws the main menu. A marked button shows its pressed image for more than 0.5 s and then
	 * acts: Start opens the level map, Info opens the guide and Exit quits the app. The delay is
	 * measured in render frames, so the press stays visible before the screen changes.
	 */
	public void drawOptionMenu(){
		spriteBatch.begin();
		spriteBatch.draw(tBackgroundOptionMenu,width/2-tBackgroundOptionMenu.getWidth()/2,height/2-tBackgroundOptionMenu.getHeight()/2);
		if(btnStart.isClick()){
			btnStart.setTimeWait(btnStart.getTimeWait()+Gdx.graphics.getDeltaTime());
			spriteBatch.draw(btnStart.gettButtonClick(), btnStart.getxPosition(),btnStart.getyPosition());
			if(btnStart.getTimeWait()>0.5f){
				btnStart.setClick(false);
				btnStart.setTimeWait(0);
				isOptionMenu=false;
				isMenuManChoi=true;//show bản đồ 
			}
		}else{
			spriteBatch.draw(btnStart.gettButton(), btnStart.getxPosition(),btnStart.getyPosition());
		}
		if(btnInfo.isClick()){
			btnInfo.setTimeWait(btnInfo.getTimeWait()+Gdx.graphics.getDeltaTime());
			spriteBatch.draw(btnInfo.gettButtonClick(), btnInfo.getxPosition(),btnInfo.getyPosition());
			if(btnInfo.getTimeWait()>0.5f){
				btnInfo.setClick(false);
				btnInfo.setTimeWait(0);
				isHuongdan=true;
				isOptionMenu=false;
			}
		}else spriteBatch.draw(btnInfo.gettButton(), btnInfo.getxPosition(),btnInfo.getyPosition());
		if(btnExit.isClick()){
			btnExit.setTimeWait(btnExit.getTimeWait()+Gdx.graphics.getDeltaTime());
			spriteBatch.draw(btnExit.gettButtonClick(), btnExit.getxPosition(),btnExit.getyPosition());
			if(btnExit.getTimeWait()>0.5f){
				btnExit.setClick(false);
				btnExit.setTimeWait(0);
				Gdx.app.exit();
			}
		}
		else spriteBatch.draw(btnExit.gettButton(), btnExit.getxPosition(),btnExit.getyPosition());
		spriteBatch.end();
	}
	/**
	 * Centres the menu buttons, each nudged left by a sixth of its width plus 10. Info sits 70
	 * units below Start and Exit 140 units below it.
	 */
	public void setPositionOptionMenu(){
		btnStart.setxPosition(width/2-btnStart.gettButton().getWidth()*2/3+10);
		btnStart.setyPosition(height/2-btnStart.gettButton().getHeight()/2+100);
		btnInfo.setxPosition(width/2-btnInfo.gettButton().getWidth()*2/3+10);
		btnInfo.setyPosition(btnStart.getyPosition()-70);
		btnExit.setxPosition(width/2-btnExit.gettButton().getWidth()*2/3+10);
		btnExit.setyPosition(btnStart.getyPosition()-140);
	}
	/**
	 * Draws the guide and places btnBack under it. The position has to be set here because render
	 * hit-tests btnBack against it on this screen.
	 */
	public void drawHuongDanMenu(){
		spriteBatch.begin();
		spriteBatch.draw(tBgHuongDan, width/2-tBgHuongDan.getWidth()/2, height/2-tBgHuongDan.getHeight()/2);
		spriteBatch.draw(btnBack.gettButton(), width/2-btnBack.gettButton().getWidth()/2, height/2-200);
		btnBack.setxPosition(width/2-btnBack.gettButton().getWidth()/2);
		btnBack.setyPosition(height/2-200);
		spriteBatch.end();
	}
	/**
	 * Draws the lose menu. Retry replays the same level after its 0.5 s delay. Exit resets the
	 * attempt as well, then opens the level map. Both buttons are placed every frame because the
	 * win menu uses the same buttons.
	 */
	public void drawMenuThuaCuoc(){
		btnChoiLai.setxPosition(width/2-btnChoiLai.gettButton().getWidth()/2);
		btnChoiLai.setyPosition(height/2);
		
		btnThoat.setxPosition(width/2-btnChoiLai.gettButton().getWidth()/2);
		btnThoat.setyPosition(height/2-50);//bắt đầu từ vùng giữa màn hình

		spriteBatch.begin();
		spriteBatch.draw(tBackgroundThuaCuoc, width/2-tBackgroundThuaCuoc.getWidth()/2, height/2-tBackgroundThuaCuoc.getHeight()/2);
		
		// The press is delayed as on the main menu. render marks these buttons after a touch that
		// lands within their bounds.
		if(btnChoiLai.isClick()){
			btnChoiLai.setTimeWait(btnChoiLai.getTimeWait()+Gdx.graphics.getDeltaTime());
			spriteBatch.draw(btnChoiLai.gettButtonClick(), btnChoiLai.getxPosition(),btnChoiLai.getyPosition());
			if(btnChoiLai.getTimeWait()>0.5f){
				btnChoiLai.setClick(false);
				btnChoiLai.setTimeWait(0);
				resetGameThuacuoc();
			}
		}
		else
			spriteBatch.draw(btnChoiLai.gettButton(), btnChoiLai.getxPosition(),btnChoiLai.getyPosition());
		
		//độ trễ khi Click btnThoat
		if(btnThoat.isClick()){
			btnThoat.setTimeWait(btnThoat.getTimeWait()+Gdx.graphics.getDeltaTime());
			spriteBatch.draw(btnThoat.gettButtonClick(), btnThoat.getxPosition(),btnThoat.getyPosition());
			if(btnThoat.getTimeWait()>0.5f){
				btnThoat.setClick(false);
				btnThoat.setTimeWait(0);
				resetGameThuacuoc();
				isMenuManChoi=true;
				isThuCuoc=false;
			}
		}
		else spriteBatch.draw(btnThoat.gettButton(), btnThoat.getxPosition(),btnThoat.getyPosition());
		spriteBatch.end();
	}
	/**
	 * Draws the win menu. Retry restarts the whole game from level 1. Exit clears the win flag and
	 * opens the level map.
	 */
	public void drawMenuThangCuoc(){
		btnChoiLai.setxPosition(width/2-btnChoiLai.gettButton().getWidth()/2);
		btnChoiLai.setyPosition(height/2);
		
		btnThoat.setxPosition(width/2-btnChoiLai.gettButton().getWidth()/2);
		btnThoat.setyPosition(height/2-50);//bắt đầu từ vùng giữa màn hình
		spriteBatch.begin();
		spriteBatch.draw(tBackgroundThangCuoc, width/2-tBackgroundThangCuoc.getWidth()/2, height/2-tBackgroundThangCuoc.getHeight()/2);
		if(btnChoiLai.isClick()){
			btnChoiLai.setTimeWait(btnChoiLai.getTimeWait()+Gdx.graphics.getDeltaTime());
			spriteBatch.draw(btnChoiLai.gettButtonClick(), btnChoiLai.getxPosition(),btnChoiLai.getyPosition());
			if(btnChoiLai.getTimeWait()>0.5f){
				btnChoiLai.setClick(false);
				btnChoiLai.setTimeWait(0);
				resetGameThangcuoc();
			}
		}
		else
			spriteBatch.draw(btnChoiLai.gettButton(), btnChoiLai.getxPosition(),btnChoiLai.getyPosition());
		
		//độ trễ khi Click btnThoat
		if(btnThoat.isClick()){
			btnThoat.setTimeWait(btnThoat.getTimeWait()+Gdx.graphics.getDeltaTime());
			spriteBatch.draw(btnThoat.gettButtonClick(), btnThoat.getxPosition(),btnThoat.getyPosition());
			if(btnThoat.getTimeWait()>0.5f){
				btnThoat.setClick(false);
				btnThoat.setTimeWait(0);
				isMenuManChoi=true;
				isThangCuoc=false;
			}
		}
		else spriteBatch.draw(btnThoat.gettButton(), btnThoat.getxPosition(),btnThoat.getyPosition());
		spriteBatch.end();
	}
	/**
	 * Draws the shop. The three Dan choices sit in a row with 20-unit gaps, and Mua and Back sit
	 * near the bottom of the frame. The price labels 50, 150 and 400 must match the checks in
	 * checkShop. The score is drawn so the player can see what they can afford.
	 */
	public void drawMenuShop(){
		btndan2.setxPosition(width/2-tBgKhungShop.getWidth()/2+50);
		btndan2.setyPosition(height/2-50);//bắt đầu từ vùng giữa màn hình
		
		btndan3.setxPosition(btndan2.getxPosition()+btndan2.gettButton().getWidth()+20);
		btndan3.setyPosition(height/2-50);//bắt đầu từ vùng giữa màn hình
		
		btndan4.setxPosition(btndan3.getxPosition()+btndan3.gettButton().getWidth()+20);
		btndan4.setyPosition(height/2-50);//bắt đầu từ vùng giữa màn hình
		
		btnMua.setxPosition(btndan2.getxPosition());
		btnMua.setyPosition(height/2-tBgKhungShop.getHeight()/2+30);//bắt đầu từ vùng giữa màn hình
		
		btnBack.setxPosition(btnMua.getxPosition()+btnMua.gettButton().getWidth()+100);
		btnBack.setyPosition(height/2-tBgKhungShop.getHeight()/2+30);//bắt đầu từ vùng giữa màn hình
		
		spriteBatch.begin();
		spriteBatch.draw(tBgKhungShop, width/2-tBgKhungShop.getWidth()/2, height/2-tBgKhungShop.getHeight()/2);
		
		//vẽ tiền.
		font.draw(spriteBatch, score+"", width/2, height/2+82);
		
		//vẽ giá chữ
		font.draw(spriteBatch, "50", btndan2.getxPosition()+50, btndan2.getyPosition()-10);
		font.draw(spriteBatch, "150", btndan3.getxPosition()+40, btndan3.getyPosition()-10);
		font.draw(spriteBatch, "400", btndan4.getxPosition()+40, btndan4.getyPosition()-10);
		
		//btndan2
		if(btndan2.isClick()){
			btndan2.setTimeWait(btndan2.getTimeWait()+Gdx.graphics.getDeltaTime());
			spriteBatch.draw(btndan2.gettButtonClick(), btndan2.getxPosition(),btndan2.getyPosition());
			if(btndan2.getTimeWait()>0.5f){
				btndan2.setTimeWait(0);
			}
		}
		else
			spriteBatch.draw(btndan2.gettButton(), btndan2.getxPosition(),btndan2.getyPosition());
		//btndan3
		if(btndan3.isClick()){
			btndan3.setTimeWait(btndan3.getTimeWait()+Gdx.graphics.getDeltaTime());
			spriteBatch.draw(btndan3.gettButtonClick(), btndan3.getxPosition(),btndan3.getyPosition());
			if(btndan3.getTimeWait()>0.5f){
				btndan3.setTimeWait(0);
			}
		}
		else
			spriteBatch.draw(btndan3.gettButton(), btndan3.getxPosition(),btndan3.getyPosition());
		//btndan4
		if(btndan4.isClick()){
			btndan4.setTimeWait(btndan4.getTimeWait()+Gdx.graphics.getDeltaTime());
			spriteBatch.draw(btndan4.gettButtonClick(), btndan4.getxPosition(),btndan4.getyPosition());
			if(btndan4.getTimeWait()>0.5f){
				btndan4.setTimeWait(0);
			}
		}
		else
			spriteBatch.draw(btndan4.gettButton(), btndan4.getxPosition(),btndan4.getyPosition());
		//btnMua
		if(btnMua.isClick()){
			btnMua.setTimeWait(btnMua.getTimeWait()+Gdx.graphics.getDeltaTime());
			spriteBatch.draw(btnMua.gettButtonClick(), btnMua.getxPosition(),btnMua.getyPosition());
			// After the delay the purchase is tried. Success returns to the level map. Failure
			// sets isText, which draws the fontText message below the row, and the shop stays
			// open.
			if(btnMua.getTimeWait()>0.5f){
				btnMua.setTimeWait(0);
				if(checkShop()){
					isMenuShop=false;
					isMenuManChoi=true;
					isText=false;
					System.out.println("mua");
				}
				else isText=true;
				btnMua.setClick(false);
			}
		}
		else spriteBatch.draw(btnMua.gettButton(), btnMua.getxPosition(),btnMua.getyPosition());
		//btnBack
		if(btnBack.isClick()){
			btnBack.setTimeWait(btnBack.getTimeWait()+Gdx.graphics.getDeltaTime());
			spriteBatch.draw(btnBack.gettButtonClick(), btnBack.getxPosition(),btnBack.getyPosition());
			if(btnBack.getTimeWait()>0.5f){
				btnBack.setTimeWait(0);
				isMenuShop=false;
				isMenuManChoi=true;
				isText=false;
				btnBack.setClick(false);
			}
		}
		else spriteBatch.draw(btnBack.gettButton(), btnBack.getxPosition(),btnBack.getyPosition());
		
		if(isText) fontText.draw(spriteBatch, "B\u00e1\u00ba\u00a1n kh\u00c3\u00b4ng \u00c4\u2018\u00e1\u00bb\u00a7 ti\u00e1\u00bb\ufffdn!", btndan3.getxPosition(), btndan2.getyPosition()-35);
		spriteBatch.end();
	}
	/**
	 * Handles one shop touch, stopping at the first button hit. Choosing a Dan button clears the
	 * other two, so at most one is selected when checkShop reads them.
	 */
	public void checkShopSelect(float x,float y){
		if(!(x<btndan2.getxPosition() || x>btndan2.getxPosition()+btndan2.gettButton().getWidth() ||
				y<btndan2.getyPosition() || y>btndan2.getyPosition()+btndan2.gettButton().getHeight())){
				btndan2.setClick(true);
				btndan3.setClick(false);
				btndan4.setClick(false);
				playSound(2);
				return;
		}
		if(!(x<btndan3.getxPosition() || x>btndan3.getxPosition()+btndan3.gettButton().getWidth() ||
				y<btndan3.getyPosition() || y>btndan3.getyPosition()+btndan3.gettButton().getHeight())){
				btndan3.setClick(true);
				btndan2.setClick(false);
				btndan4.setClick(false);
				playSound(2);
				return;
		}
		if(!(x<btndan4.getxPosition() || x>btndan4.getxPosition()+btndan4.gettButton().getWidth() ||
				y<btndan4.getyPosition() || y>btndan4.getyPosition()+btndan4.gettButton().getHeight())){
				btndan4.setClick(true);
				btndan2.setClick(false);
				btndan3.setClick(false);
				playSound(2);
				return;
		}
		if(!(x<btnMua.getxPosition() || x>btnMua.getxPosition()+btnMua.gettButton().getWidth() ||
				y<btnMua.getyPosition() || y>btnMua.getyPosition()+btnMua.gettButton().getHeight())){
				btnMua.setClick(true);
				System.out.println("mua click");
				playSound(2);
				return;
		}
		if(!(x<btnBack.getxPosition() || x>btnBack.getxPosition()+btnBack.gettButton().getWidth() ||
				y<btnBack.getyPosition() || y>btnBack.getyPosition()+btnBack.gettButton().getHeight())){
			btnBack.setClick(true);
			playSound(2);
			return;
		}
	}
	/**
	 * Buys the selected Dan type if the score covers its price, deducting the price and setting
	 * damDamage to 2, 3 or 4. For example, score 170 with btndan3 selected leaves 20 and damDamage
	 * 3. With no selection, or too little score, it returns false and changes nothing.
	 */
	public boolean checkShop(){
		boolean bought=true;
		if(btndan2.isClick()){
			if(score>=50){
				score-=50;
				damDamage=2;
			} 
			else bought=false;  //k đủ tiền
		}
	
		else if(btndan3.isClick()){
			if(score>=150){
				score-=150;
				damDamage=3;
			} 
			else bought=false;
		}
		else if(btndan4.isClick()){
			if(score>=400){
				score-=400;
				damDamage=4;
			} 
			else bought=false;
		}
		else bought=false;
		return bought;
	}

	/**
	 * Draws the volume toggle in the top-left corner and applies its state. Toggled on, it mutes
	 * both volumes. Toggled off, it restores 0.5 for sounds and 1.0 for music. The volume guards
	 * make playMusic run only on a change, not on every frame.
	 */
	public void DrawButtonVolum(){
		btnVolum.setxPosition(0);
		btnVolum.setyPosition(height-btnVolum.gettButton().getHeight());
		spriteBatch.begin();
		if(btnVolum.isClick()){
			btnVolum.setTimeWait(btnVolum.getTimeWait()+Gdx.graphics.getDeltaTime());
			spriteBatch.draw(btnVolum.gettButtonClick(), btnVolum.getxPosition(),btnVolum.getyPosition());
			if(soundVolum!=0 && musicVolume!=0){ 
				musicVolume=0; soundVolum=0;
				playMusic();
			}
		}
		else{
			spriteBatch.draw(btnVolum.gettButton(), btnVolum.getxPosition(),btnVolum.getyPosition());
			if(soundVolum==0 && musicVolume==0){
				soundVolum=0.5f;
				musicVolume=1.0f;
				playMusic();
			}
		}
		spriteBatch.end();
	}
	/**
	 * 
	 * @param select bật tắt âm thanh
	 */
	public void onOffMusic(boolean select){
		// true restores the default volumes and starts the music if it is not playing. false mutes
		// both volumes and stops the music.
		if(select){
			soundVolum=0.5f;
			musicVolume=1.0f;
			if(!mainMusic.isPlaying()) playMusic();
		}
		else{
			soundVolum=0;
			musicVolume=0;
			mainMusic.stop();
		}
	}
	/**
	 * Applies musicVolume each time it is called, so the volume toggle reuses it to change the
	 * level of the running track. Looping is off, so the track plays once.
	 */
	public void playMusic(){
		mainMusic.setLooping(false);
		mainMusic.setVolume(musicVolume);
		mainMusic.play();
	}
	/**
	 * Plays one sound by id at soundVolum: 1 sAntien (Money pickup), 2 sClick (button presses), 3
	 * to 6 sDan1 to sDan4 (from idDan), 7 sGachet (Chicken kill), 8 sGatrungdan and 9 sTauno (ship
	 * hit). Any other id does nothing.
	 */
	public void playSound(int id){
		switch (id) {
		case 1:
			long idAntien=sAntien.play();
			sAntien.setVolume(idAntien, soundVolum);
			break;
		case 2:
			long idclick=sClick.play();
			sClick.setVolume(idclick, soundVolum);
			break;
		case 3:
			long idD1=sDan1.play();
			sDan1.setVolume(idD1, soundVolum);
			break;
		case 4:
			long idD2=sDan2.play();
			sDan2.setVolume(idD2, soundVolum);
			break;
		case 5:
			long idD3=sDan3.play();
			sDan3.setVolume(idD3, soundVolum);
			break;
		case 6:
			long idD4=sDan4.play();
			sDan4.setVolume(idD4, soundVolum);
			break;
		case 7:
			long idGachet=sGachet.play();
			sGachet.setVolume(idGachet, soundVolum);
			break;
		case 8:
			long idGaTrungDan=sGatrungdan.play();
			sGatrungdan.setVolume(idGaTrungDan, soundVolum);
			break;
		case 9:
			long idTauNo=sTauno.play();
			sTauno.setVolume(idTauNo, soundVolum);
			break;
		default:
			break;
		}
	}
	/**
	 * Reads only the first pointer and turns a held touch into a fire request through checkTouch.
	 */
	public void checkTouchMove(){
			if(Gdx.input.isTouched(0)){
				Vector3 touchpos=new Vector3(); 
				touchpos.set( Gdx.input.getX(0), Gdx.input.getY(0), 0);
				camera.unproject(touchpos); //ánh xạ tọa độ ảo
				checkTouch(touchpos.x, touchpos.y);
			}
	}
	/**
	 * Retries the current level after a loss. It resets the objects and the ship, re-runs newLevel
	 * for the same level, and clears the loss flags. Score and damDamage are kept.
	 */
	public void resetGameThuacuoc(){
		arrayDan=new Array<Dan>();
		arrayTrung=new Array<TrungGa>();
		listChicken=new ArrayList<Chicken>();
		deadLine=-1;
		recShip.x=ship.getxPosition();
		recShip.y=ship.getyPosition();
		newLevel(level);
		isThuCuoc=false;
		gameOver=false;
	}
	/**
	 * Restarts the whole game after a win: level 1, score 0, damDamage 1, and all end flags
	 * cleared before newLevel(1).
	 */
	public void resetGameThangcuoc(){
		arrayDan=new Array<Dan>();
		arrayTrung=new Array<TrungGa>();
		listChicken=new ArrayList<Chicken>();
		deadLine=-1;
		recShip.x=ship.getxPosition();
		recShip.y=ship.getyPosition();
		
		level=1;
		score=0; damDamage=1; 
		isThuCuoc=false;
		gameOver=false; isThangCuoc=false;
		newLevel(level);
	}
	/**
	 * Lays out the level map as three rows of five buttons. Each row starts at x 100 with 10-unit
	 * gaps and is sized by btnL1's texture. Below the grid are the shop button at the bottom-left
	 * and the exit button at the bottom-right. A marked level draws its open image.
	 */
	public void drawMenuManChoi(){
		btnL1.setxPosition(100);
		btnL1.setyPosition(height-20-btnL1.gettButton().getHeight());
		
		btnL2.setxPosition(btnL1.getxPosition()+10+btnL1.gettButton().getWidth());
		btnL2.setyPosition(height-20-btnL1.gettButton().getHeight());
		
		btnL3.setxPosition(btnL2.getxPosition()+10+btnL1.gettButton().getWidth());
		btnL3.setyPosition(height-20-btnL1.gettButton().getHeight());
		
		btnL4.setxPosition(btnL3.getxPosition()+10+btnL1.gettButton().getWidth());
		btnL4.setyPosition(height-20-btnL1.gettButton().getHeight());
		
		btnL5.setxPosition(btnL4.getxPosition()+10+btnL1.gettButton().getWidth());
		btnL5.setyPosition(height-20-btnL1.gettButton().getHeight());
		
		btnL6.setxPosition(100);
		btnL6.setyPosition(btnL1.getyPosition()-10-btnL1.gettButton().getHeight());
		
		btnL7.setxPosition(btnL6.getxPosition()+10+btnL6.gettButton().getWidth());
		btnL7.setyPosition(btnL1.getyPosition()-10-btnL1.gettButton().getHeight());
		
		btnL8.setxPosition(btnL7.getxPosition()+10+btnL6.gettButton().getWidth());
		btnL8.setyPosition(btnL1.getyPosition()-10-btnL1.gettButton().getHeight());
		
		btnL9.setxPosition(btnL8.getxPosition()+10+btnL6.gettButton().getWidth());
		btnL9.setyPosition(btnL1.getyPosition()-10-btnL1.gettButton().getHeight());
		
		btnL10.setxPosition(btnL9.getxPosition()+10+btnL6.gettButton().getWidth());
		btnL10.setyPosition(btnL1.getyPosition()-10-btnL1.gettButton().getHeight());
		
		btnL11.setxPosition(100);
		btnL11.setyPosition(btnL6.getyPosition()-10-btnL1.gettButton().getHeight());
		
		btnL12.setxPosition(btnL11.getxPosition()+10+btnL1.gettButton().getWidth());
		btnL12.setyPosition(btnL6.getyPosition()-10-btnL1.gettButton().getHeight());
		
		btnL13.setxPosition(btnL12.getxPosition()+10+btnL1.gettButton().getWidth());
		btnL13.setyPosition(btnL6.getyPosition()-10-btnL1.gettButton().getHeight());
		
		btnL14.setxPosition(btnL13.getxPosition()+10+btnL1.gettButton().getWidth());
		btnL14.setyPosition(btnL6.getyPosition()-10-btnL1.gettButton().getHeight());
		
		btnL15.setxPosition(btnL14.getxPosition()+10+btnL1.gettButton().getWidth());
		btnL15.setyPosition(btnL6.getyPosition()-10-btnL1.gettButton().getHeight());
		
		btnCuaHang_level.setxPosition(0);
		btnCuaHang_level.setyPosition(0);
		
		btnThoat_level.setxPosition(width-btnThoat_level.gettButton().getWidth());
		btnThoat_level.setyPosition(0);		

		spriteBatch.begin();
		
		//vẽ level
		if(btnL1.isClick()){
			spriteBatch.draw(btnL1.gettButtonClick(), btnL1.getxPosition(),btnL1.getyPosition());
		}
		else{
			spriteBatch.draw(btnL1.gettButton(), btnL1.getxPosition(),btnL1.getyPosition());
		}
		
		if(btnL2.isClick()){
			spriteBatch.draw(btnL2.gettButtonClick(), btnL2.getxPosition(),btnL2.getyPosition());
		}
		else{
			spriteBatch.draw(btnL2.gettButton(), btnL2.getxPosition(),btnL2.getyPosition());
		}
		if(btnL3.isClick()){
			spriteBatch.draw(btnL3.gettButtonClick(), btnL3.getxPosition(),btnL3.getyPosition());
		}
		else{
			spriteBatch.draw(btnL3.gettButton(), btnL3.getxPosition(),btnL3.getyPosition());
		}
		if(btnL4.isClick()){
			spriteBatch.draw(btnL4.gettButtonClick(), btnL4.getxPosition(),btnL4.getyPosition());
		}
		else{
			spriteBatch.draw(btnL4.gettButton(), btnL4.getxPosition(),btnL4.getyPosition());
		}
		if(btnL5.isClick()){
			spriteBatch.draw(btnL5.gettButtonClick(), btnL5.getxPosition(),btnL5.getyPosition());
		}
		else{
			spriteBatch.draw(btnL5.gettButton(), btnL5.getxPosition(),btnL5.getyPosition());
		}
		if(btnL6.isClick()){
			spriteBatch.draw(btnL6.gettButtonClick(), btnL6.getxPosition(),btnL6.getyPosition());
		}
		else{
			spriteBatch.draw(btnL6.gettButton(), btnL6.getxPosition(),btnL6.getyPosition());
		}
		if(btnL7.isClick()){
			spriteBatch.draw(btnL7.gettButtonClick(), btnL7.getxPosition(),btnL7.getyPosition());
		}
		else{
			spriteBatch.draw(btnL7.gettButton(), btnL7.getxPosition(),btnL7.getyPosition());
		}
		if(btnL8.isClick()){
			spriteBatch.draw(btnL8.gettButtonClick(), btnL8.getxPosition(),btnL8.getyPosition());
		}
		else{
		spriteBatch.draw(btnL8.gettButton(), btnL8.getxPosition(),btnL8.getyPosition());
		}
		if(btnL9.isClick()){
			spriteBatch.draw(btnL9.gettButtonClick(), btnL9.getxPosition(),btnL9.getyPosition());
		}
		else{
			spriteBatch.draw(btnL9.gettButton(), btnL9.getxPosition(),btnL9.getyPosition());
		}
		if(btnL10.isClick()){
			spriteBatch.draw(btnL10.gettButtonClick(), btnL10.getxPosition(),btnL10.getyPosition());
		}
		else{
			spriteBatch.draw(btnL10.gettButton(), btnL10.getxPosition(),btnL10.getyPosition());
		}if(btnL11.isClick()){
			spriteBatch.draw(btnL11.gettButtonClick(), btnL11.getxPosition(),btnL11.getyPosition());
		}
		else{
			spriteBatch.draw(btnL11.gettButton(), btnL11.getxPosition(),btnL11.getyPosition());
		}if(btnL12.isClick()){
			spriteBatch.draw(btnL12.gettButtonClick(), btnL12.getxPosition(),btnL12.getyPosition());
		}
		else{
			spriteBatch.draw(btnL12.gettButton(), btnL12.getxPosition(),btnL12.getyPosition());
		}if(btnL13.isClick()){
			spriteBatch.draw(btnL13.gettButtonClick(), btnL13.getxPosition(),btnL13.getyPosition());
		}
		else{
			spriteBatch.draw(btnL13.gettButton(), btnL13.getxPosition(),btnL13.getyPosition());
		}if(btnL14.isClick()){
			spriteBatch.draw(btnL14.gettButtonClick(), btnL14.getxPosition(),btnL14.getyPosition());
		}
		else{
			spriteBatch.draw(btnL14.gettButton(), btnL14.getxPosition(),btnL14.getyPosition());
		}if(btnL15.isClick()){
			spriteBatch.draw(btnL15.gettButtonClick(), btnL15.getxPosition(),btnL15.getyPosition());
		}
		else{
			spriteBatch.draw(btnL15.gettButton(), btnL15.getxPosition(),btnL15.getyPosition());
		}
		
		//Cua Hang
		spriteBatch.draw(btnCuaHang_level.gettButton(), btnCuaHang_level.getxPosition(),btnCuaHang_level.getyPosition());
		//Thoat level
			spriteBatch.draw(btnThoat_level.gettButton(), btnThoat_level.getxPosition(),btnThoat_level.getyPosition());
		
		spriteBatch.end();
	}
	/**
	 * Starts a level when its button is touched and already marked open. The touch also leaves the
	 * map. Touching an unmarked level does nothing. The shop button opens the shop, and the exit
	 * button returns to the main menu.
	 */
	public void checkTouchMenuManChoi(float x,float y){
		// Every level button is hit-tested with btnL1's size, which matches the grid spacing used
		// by drawMenuManChoi.
		int w=btnL1.gettButton().getWidth();
		int h=btnL1.gettButton().getHeight();
		if(!(x<btnL1.getxPosition() || x>btnL1.getxPosition()+w || y<btnL1.getyPosition() || y>btnL1.getyPosition()+h)){
			if(btnL1.isClick()){
				isMenuManChoi=false;
				newLevel(1);
				playSound(2);
			}
		}
		if(!(x<btnL2.getxPosition() || x>btnL2.getxPosition()+w || y<btnL2.getyPosition() || y>btnL2.getyPosition()+h)){
			if(btnL2.isClick()){
				isMenuManChoi=false;
				newLevel(2);
				playSound(2);
			}
		}
		if(!(x<btnL3.getxPosition() || x>btnL3.getxPosition()+w || y<btnL3.getyPosition() || y>btnL3.getyPosition()+h)){
			if(btnL3.isClick()){
				isMenuManChoi=false;
				newLevel(3);
				playSound(2);
			}
		}
		if(!(x<btnL4.getxPosition() || x>btnL4.getxPosition()+w || y<btnL4.getyPosition() || y>btnL4.getyPosition()+h)){
			if(btnL4.isClick()){
				isMenuManChoi=false;
				newLevel(4);
				playSound(2);
			}
		}
		if(!(x<btnL5.getxPosition() || x>btnL5.getxPosition()+w || y<btnL5.getyPosition() || y>btnL5.getyPosition()+h)){
			if(btnL5.isClick()){
				isMenuManChoi=false;
				newLevel(5);
				playSound(2);
			}
		}
		if(!(x<btnL6.getxPosition() || x>btnL6.getxPosition()+w || y<btnL6.getyPosition() || y>btnL6.getyPosition()+h)){
			if(btnL6.isClick()){
				isMenuManChoi=false;
				newLevel(6);
				playSound(2);
			}
		}
		if(!(x<btnL7.getxPosition() || x>btnL7.getxPosition()+w || y<btnL7.getyPosition() || y>btnL7.getyPosition()+h)){
			if(btnL7.isClick()){
				isMenuManChoi=false;
				newLevel(7);
				playSound(2);
			}
		}
		if(!(x<btnL8.getxPosition() || x>btnL8.getxPosition()+w || y<btnL8.getyPosition() || y>btnL8.getyPosition()+h)){
			if(btnL8.isClick()){
				isMenuManChoi=false;
				newLevel(8);
				playSound(2);
			}
		}
		if(!(x<btnL9.getxPosition() || x>btnL9.getxPosition()+w || y<btnL9.getyPosition() || y>btnL9.getyPosition()+h)){
			if(btnL9.isClick()){
				isMenuManChoi=false;
				newLevel(9);
				playSound(2);
			}
		}
		if(!(x<btnL10.getxPosition() || x>btnL10.getxPosition()+w || y<btnL10.getyPosition() || y>btnL10.getyPosition()+h)){
			if(btnL10.isClick()){
				isMenuManChoi=false;
				newLevel(10);
				playSound(2);
			}
		}if(!(x<btnL11.getxPosition() || x>btnL11.getxPosition()+w || y<btnL11.getyPosition() || y>btnL11.getyPosition()+h)){
			if(btnL11.isClick()){
				isMenuManChoi=false;
				newLevel(11);
				playSound(2);
			}
		}if(!(x<btnL12.getxPosition() || x>btnL12.getxPosition()+w || y<btnL12.getyPosition() || y>btnL12.getyPosition()+h)){
			if(btnL12.isClick()){
				isMenuManChoi=false;
				newLevel(12);
				playSound(2);
			}
		}
		if(!(x<btnL13.getxPosition() || x>btnL13.getxPosition()+w || y<btnL13.getyPosition() || y>btnL13.getyPosition()+h)){
			if(btnL13.isClick()){
				isMenuManChoi=false;
				newLevel(13);
				playSound(2);
			}
		}
		if(!(x<btnL14.getxPosition() || x>btnL14.getxPosition()+w || y<btnL14.getyPosition() || y>btnL14.getyPosition()+h)){
			if(btnL14.isClick()){
				isMenuManChoi=false;
				newLevel(14);
				playSound(2);
			}
		}
		if(!(x<btnL15.getxPosition() || x>btnL15.getxPosition()+w || y<btnL15.getyPosition() || y>btnL15.getyPosition()+h)){
			if(btnL15.isClick()){
				isMenuManChoi=false;
				newLevel(15);
				playSound(2);
			}
		}
		
		
		if(!(x<btnCuaHang_level.getxPosition() || x>btnCuaHang_level.getxPosition()+btnCuaHang_level.gettButton().getWidth() ||
				y<btnCuaHang_level.getyPosition() || y>btnCuaHang_level.getyPosition()+btnCuaHang_level.gettButton().getHeight())){
			isMenuManChoi=false;
			isMenuShop=true;//show cửa hàng
			playSound(2);
		}
		if(!(x<btnThoat_level.getxPosition() || x>btnThoat_level.getxPosition()+btnThoat_level.gettButton().getWidth() ||
				y<btnThoat_level.getyPosition() || y>btnThoat_level.getyPosition()+btnThoat_level.gettButton().getHeight())){
			isMenuManChoi=false;
			isOptionMenu=true;//về menu chính
			playSound(2);
		}
	}

	@Override
	public void resize(int width, int height) {
		
		
	}

	@Override
	public void render() {
		// Clears the screen to white, then runs the first screen whose flag is set. Each menu
		// screen returns before the game play code below it.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		spriteBatch.setProjectionMatrix(camera.combined);
		stateTime+=Gdx.graphics.getDeltaTime();
		stateTime2+=Gdx.graphics.getDeltaTime();
		if(isLoading){
			//loading 5s.
			drawLoading();
			// Ends loading 5 s after create. The two loading textures are disposed here because
			// the loading screen is never shown again, and the music starts.
			if(TimeUtils.nanoTime()-timeRecord>5000000000l){
				isLoading=false;
				timeRecord=0;
				tBackgroundLoading.dispose();
				tLoading.dispose();
				playMusic();
			}
			return;
		}
		// The background and the volume button are drawn under every screen after loading.
		runBackground();
		DrawButtonVolum();
		if(isOptionMenu){
			setPositionOptionMenu();
			// Menu touches are polled every frame while held, so one press can re-mark a button on
			// several frames. The draw methods' delays turn that into a single action.
			if(Gdx.input.isTouched()){
				Vector3 touchpos=new Vector3(); 
				touchpos.set( Gdx.input.getX(), Gdx.input.getY(), 0);
				camera.unproject(touchpos); //ánh xạ tọa độ ảo
				checkTouchMainMenu(touchpos.x, touchpos.y);
			}
			drawOptionMenu();
			return;
		}
		if(isMenuManChoi){
			drawMenuManChoi();
			if(Gdx.input.isTouched()){
				Vector3 touchpos=new Vector3(); 
				touchpos.set( Gdx.input.getX(), Gdx.input.getY(), 0);
				camera.unproject(touchpos); //ánh xạ tọa độ ảo
				checkTouchMenuManChoi(touchpos.x, touchpos.y);
			}
			return;
		}
		if(isHuongdan){
			drawHuongDanMenu();
			if(Gdx.input.isTouched()){
				Vector3 v=new Vector3();
				v.set( Gdx.input.getX(), Gdx.input.getY(), 0);
				camera.unproject(v);
				// The guide's Back hit test excludes the button's top and bottom edges.
				if(!(v.x<btnBack.getxPosition() || v.x>btnBack.getxPosition()+btnBack.gettButton().getWidth()
						|| v.y<=btnBack.getyPosition()||v.y>=btnBack.getyPosition()+btnBack.gettButton().getHeight())){
					isHuongdan=false;
					isOptionMenu=true;
					playSound(2);
				}
			}
			return;
		}
		
		//Hien thi Shop nếu isMenuShop=true;
		if(isMenuShop){
			drawMenuShop();
			if(Gdx.input.isTouched()){
				Vector3 vector=new Vector3();
				vector.set( Gdx.input.getX(), Gdx.input.getY(), 0);
				camera.unproject(vector);
				checkShopSelect(vector.x, vector.y);
			}
			return;
		}
		
		spriteBatch.begin();
		spriteBatch.draw(tBgTopMenu,width-tBgTopMenu.getWidth(),height-tBgTopMenu.getHeight());
		// The score is drawn inside the top bar at fixed fractions of the bar's size.
		font.draw(spriteBatch, score+"", width-tBgTopMenu.getWidth()*4/5,height-tBgTopMenu.getHeight()*2/5); //bar point
		//____________Ve Ship__________
		if(!gameOver){		
			float t=100*Gdx.graphics.getDeltaTime();
			// Raises the ship at 100 units per second from below the screen until its y reaches
			// 30. From then on VeNut can clamp it to the bottom edge.
			if(deadLine<30){
				recShip.y+=t;
				deadLine=recShip.y;
			}
			trCurrentShip=anShip.getKeyFrame(stateTime, true);
			spriteBatch.draw(trCurrentShip, recShip.x, recShip.y);
		}
		spriteBatch.end();

		float acc=Gdx.input.getAccelerometerY();
		// Tilt moves the ship by twice the accelerometer Y reading each frame, so the speed
		// depends on the frame rate. VeNut then clamps the result.
		recShip.x+=acc*2;
		VeNut();
		VeDan();
		// Spawning runs before drawing and collision, so new Chickens and TrungGa are drawn on the
		// same frame they appear.
		addGa();  //chicken + addChicken
		VeGa();
		addTrungGa(); //Trung + addTrung
		veTrungGa();
		veChickenDead();
		veMayBayNo();
		veMoney();
		// Firing is turned off while a win or loss menu is shown, so touches on those menus do not
		// fire.
		if(!isThangCuoc && !isThuCuoc) checkTouchMove();
		//kt chuyen dong cua dan
		Iterator<Dan> iter= arrayDan.iterator();
		while (iter.hasNext()) {
			Dan d=iter.next();
			// Dan objects rise at 200 units per second and are removed at the top edge. On a hit,
			// the Dan is removed whether or not the Chicken dies, and it stops checking further
			// Chickens.
			d.y+=200*Gdx.graphics.getDeltaTime();
			if(d.y+d.getHeight()>height) {
				iter.remove();
			}else{
				//collision
				for (int i = 0; i < listChicken.size(); i++) {
					if(d.overlaps(listChicken.get(i))){
						//kt chicken dead=true
						if(listChicken.get(i).dead(damDamage)){
							//neu gà chết.
							 xDeadChicken=(int)listChicken.get(i).getX(); //vi tri veChickenDead
							 // Saves the kill point for the explosion and the Money drop, then
							 // restarts the explosion animation by zeroing stateTime.
							 yDeadChicken=(int)listChicken.get(i).getY();
							listChicken.remove(i);
							stateTime=0;
							veChickenDead();
							playSound(7);
							
							addMoney();
							soGaChet++;
							// Frees a spawn slot only while more Chickens remain to be sent. For
							// example, with a target of 20 and 6 on screen, the first kill gives 0
							// < 14, so the count drops to 5. With a target of 10, 6 on screen and
							// a fifth kill, 4 < 4 fails, the slot stays taken and no more Chickens
							// spawn.
							if(soGaChet-1<soGaCuaLevel-currentChickenDisplay){
								currentChickenDisplay--;
							}
							//Nếu soGaChet=soGaCuaLevel sẽ qua level mới
							if(soGaChet==soGaCuaLevel && !gameOver){
								// Reaching the kill target moves the game to the next level, shown
								// on the level map. After level 15 the win menu is shown instead.
								level++;
								if(level>15){
									//Nếu win game.
									isThangCuoc=true;
								}
								else{
									isOptionMenu=false;
									isMenuManChoi=true;
									newLevel(level);								
								}								
							}
						}
						iter.remove();
						break;
					}
				}
			}
		}
		
		Iterator<TrungGa> iTrung=arrayTrung.iterator();
		while (iTrung.hasNext()) {
			TrungGa t=iTrung.next();
			// TrungGa objects fall at 200 units per second and are dropped once their y minus
			// their height goes below 0. Hits are ignored after a win.
			t.y-=200*Gdx.graphics.getDeltaTime();
			if(t.y-t.getHeight()<0) iTrung.remove();
			else if(!isThangCuoc && t.overlaps(recShip)){
				//Nếu máy bay đụng trứng
				stateTime2=0;
				playSound(9);
				// A hit saves the ship's position for the explosion, puts recShip back below the
				// screen and opens the lose menu. The ship is no longer drawn while gameOver is
				// true.
				gameOver=true;
				timeRecord2=TimeUtils.nanoTime();
				xDeadShip=(int) recShip.getX();
				yDeadShip=(int) recShip.getY();
				recShip.setX(width/2-tShip.getWidth()/8);
				recShip.setY(-tShip.getHeight());
				isThuCuoc=true;
				iTrung.remove();
			}
		}
		Iterator<Money> iMoney=arrayMoney.iterator();
		while(iMoney.hasNext()){
			Money m=iMoney.next();
			// Money falls at 100 units per second. Touching the ship adds 10 to score and plays
			// sound 1.
			m.y-=100*Gdx.graphics.getDeltaTime();
			if(m.y-m.getHeight()<0){
				iMoney.remove();
			}else if(m.overlaps(recShip)){
				score+=10;
				iMoney.remove();
				playSound(1);
			}
		}
		//thua cuoc
		if(isThuCuoc){
			drawMenuThuaCuoc();
			if(Gdx.input.isTouched()){
				Vector3 v=new Vector3();
				v.set( Gdx.input.getX(), Gdx.input.getY(), 0);
				camera.unproject(v);
				
				// Retry and Exit are hit-tested against the positions set by drawMenuThuaCuoc. The
				// Retry test excludes the top and bottom edges, while the Exit test includes them.
				if(!(v.x<btnChoiLai.getxPosition() || v.x>btnChoiLai.getxPosition()+btnChoiLai.gettButton().getWidth()
						|| v.y<=btnChoiLai.getyPosition()||v.y>=btnChoiLai.getyPosition()+btnChoiLai.gettButton().getHeight())){
					btnChoiLai.setClick(true);
					playSound(2);
					return;
				}
				if(!(v.x<btnThoat.getxPosition() || v.x>btnThoat.getxPosition()+btnThoat.gettButton().getWidth()
						|| v.y<btnThoat.getyPosition()||v.y>btnThoat.getyPosition()+btnThoat.gettButton().getHeight())){
					btnThoat.setClick(true);
					playSound(2);
					return;
				}
			}
		}
		//chiến thắng
		if(isThangCuoc){
			drawMenuThangCuoc();
			if(Gdx.input.isTouched()){
				Vector3 v=new Vector3();
				v.set( Gdx.input.getX(), Gdx.input.getY(), 0);
				camera.unproject(v);
					
				if(!(v.x<btnChoiLai.getxPosition() || v.x>btnChoiLai.getxPosition()+btnChoiLai.gettButton().getWidth()
					|| v.y<=btnChoiLai.getyPosition()||v.y>=btnChoiLai.getyPosition()+btnChoiLai.gettButton().getHeight())){
					btnChoiLai.setClick(true);
					playSound(2);
					return;
				}
				if(!(v.x<btnThoat.getxPosition() || v.x>btnThoat.getxPosition()+btnThoat.gettButton().getWidth()
						|| v.y<btnThoat.getyPosition()||v.y>btnThoat.getyPosition()+btnThoat.gettButton().getHeight())){
					btnThoat.setClick(true);
					playSound(2);
				}
				// On the win menu, any touch returns here, whether or not it hit a button.
				return;
			}
		}
	}

	@Override
	public void pause() {
		System.out.println("pause");
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		// Releases the batch, textures, buttons and audio created in create. The loading textures
		// are not released here because render already disposed them when loading ended.
		System.out.println("dispose");
		spriteBatch.dispose();
		btnFire.dispose();
		tBackground.dispose();
		tChicken.dispose();
		tShip.dispose();
		tChickenDead.dispose();
		tBgTopMenu.dispose();
		
		tBgHuongDan.dispose();
		btnBack.dispose();
		btnchoitiep.dispose();
		btnshop.dispose();
		
		tBgKhungShop.dispose();
		btndan2.dispose();
		btndan3.dispose();
		btndan4.dispose();
		//-------------------Sound and Music---------------------
		mainMusic.dispose();
		mGameOver.dispose();
		sAntien.dispose();
		sClick.dispose();
		sDan1.dispose();
		sGachet.dispose();
		sGatrungdan.dispose();
		sDan2.dispose();
		sDan3.dispose();
		sDan4.dispose();
		sTauno.dispose();
		
		tBackgroundThuaCuoc.dispose();
		tBackgroundThangCuoc.dispose();
		
		disposeOptionMenu();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back turns on the main menu at once and asks for confirmation before quitting. Returning
		// false leaves the key event marked as not handled.
		if(keycode == Input.Keys.BACK){
			isOptionMenu=true;
			showConfirmDialog();
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		//Up button
		Vector3 v3=new Vector3();
		v3.set(screenX, screenY, 0);
		camera.unproject(v3);
		if(v3.x>= btnVolum.getxPosition() && v3.x< btnVolum.getxPosition()+btnVolum.gettButton().getWidth() &&
				v3.y>=btnVolum.getyPosition() && v3.y<btnVolum.getyPosition()+btnVolum.gettButton().getHeight()){
			if(btnVolum.isClick()) btnVolum.setClick(false);
			else btnVolum.setClick(true);
		}
		
		return false;
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
