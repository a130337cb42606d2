/*
 * Runs one tower-defense level. It loads the level's UI sprites one group per call, advances
 * enemies, turrets and projectiles on each logic tick, and turns map and HUD touches into tower
 * placement, upgrades, sales and a bomber strike. It also draws the map, HUD, menu, tutorial,
 * medal and result screens. The int field state decides which branch logic, paint, paintHUD and
 * each pointer handler take, and setState records the prior state so the medal screen can return
 * to it. Projectiles, effects and pickups live in static Vectors that the static add methods fill,
 * stepBullets advances, and drawNormal and drawPickableHUD draw. setLevel must run before init,
 * because resetDatas uses the EnemyHandler that setLevel creates; save and load use one shared
 * field order.
 */
package com.brivavan.soldierofglory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.AniFont;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.promotion.ui.PromotionSystem;
import com.brivavan.soldierofglory.bullet.AirMissile;
import com.brivavan.soldierofglory.bullet.BaseBullet;
import com.brivavan.soldierofglory.bullet.Bomb;
import com.brivavan.soldierofglory.bullet.Bomber;
import com.brivavan.soldierofglory.bullet.Bullet;
import com.brivavan.soldierofglory.bullet.CannonBullet;
import com.brivavan.soldierofglory.bullet.Explo;
import com.brivavan.soldierofglory.bullet.Missile;
import com.brivavan.soldierofglory.bullet.Missile4Air;
import com.brivavan.soldierofglory.bullet.Pickable;
import com.brivavan.soldierofglory.bullet.PickableHUD;
import com.brivavan.soldierofglory.bullet.SmokeBomb;
import com.brivavan.soldierofglory.def.Enemys;
import com.brivavan.soldierofglory.def.Level;
import com.brivavan.soldierofglory.def.LevelData;
import com.brivavan.soldierofglory.def.LevelWaveBean;
import com.brivavan.soldierofglory.def.TurretDef;
import com.brivavan.soldierofglory.enemy.ArrowGo;
import com.brivavan.soldierofglory.enemy.BaseEnemy;
import com.brivavan.soldierofglory.lan.Lan;
import com.brivavan.soldierofglory.tower.AirMissileTurret;
import com.brivavan.soldierofglory.tower.BaseTurret;
import com.brivavan.soldierofglory.tower.CannonTurret;
import com.brivavan.soldierofglory.tower.FireTurret;
import com.brivavan.soldierofglory.tower.MachineGunTurret;
import com.brivavan.soldierofglory.tower.MissileTurret;
import com.brivavan.soldierofglory.tower.RadarTurret;
import com.brivavan.soldierofglory.tower.SmokeTurret;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Extends MapManager. This class owns the whole in-level session: sprite loading, the per-tick
 * simulation, touch handling, HUD drawing and the serialized save format.
 */
public class WWIIDefenseMapManager extends MapManager {
	/**
	 * Set by the constructor, so it points at the most recently constructed manager.
	 */
	public static WWIIDefenseMapManager instance;
	public WWIIDefenseGame game;
	/**
	 * Static, so it is shared by every manager instance. setLevel and clear empty it. addBullet
	 * appends to it, and stepBullets removes entries whose dead flag is set.
	 */
	public static Vector<BaseBullet> bullets = new Vector<BaseBullet>();
	/**
	 * Filled by addExplo, stepped in stepBullets and painted after the planes in drawNormal, so
	 * explosions appear above the ground layer.
	 */
	public static Vector<BaseBullet> explo = new Vector<BaseBullet>();
	/**
	 * Filled by addSmoke. stepBullets steps it and drawBullets paints it, under the explosions.
	 */
	public static Vector<BaseBullet> smoker = new Vector<BaseBullet>();
	/**
	 * Kept free of duplicates by addParticle. stepBullets only updates these and never removes
	 * them; removeParticle is the only way out.
	 */
	public static Vector<CatParticleSystem> particles = new Vector<CatParticleSystem>();
	/**
	 * Holds objects painted last in the world pass, above explosions. addBomber puts the bomber
	 * planes here.
	 */
	public static Vector<BaseBullet> overSky = new Vector<BaseBullet>();
	/**
	 * Entries leave this list once their picked flag is set. They are cast to BaseBullet for
	 * painting and clearing.
	 */
	public static Vector<Pickable> pickable = new Vector<Pickable>();
	/**
	 * Painted in screen space by drawPickableHUD and removed in stepBullets once dead.
	 */
	public static Vector<PickableHUD> pickableHUD = new Vector<PickableHUD>();
	private WWIIDefenseCover cover;
	public EnemyHandler handler;
	public Playerr aim;
	private Playerr menu;
	private Playerr num;
	private AniFont numFont;
	/**
	 * One arrow sprite per map entrance (four). drawNormal places each one at the level's
	 * bornX/bornY tile centre while its showArrows timer is positive.
	 */
	private Playerr[] arrows;
	private Playerr tower;
	private Playerr icon;
	private Playerr control;
	private Playerr tutorial;
	private Playerr finish;
	private Playerr medalInfo;
	private Playerr medalAni;
	public Playerr bomber;
	public Playerr hpAni, smoke, flame, bomberAni;
	public Playerr arrow;
	/**
	 * Preview turrets, one per HUD slot, built by getTower and never added to the map. They drive
	 * the placement ghost in drawNormal and the description panel in drawNormalHUD.
	 */
	private BaseTurret[] towers;
	/**
	 * One sprite per entry of Enemys.datas, loaded from "E0" plus the index and started on action
	 * 3.
	 */
	private Playerr[] enemies;
	/**
	 * Values for state. logic only simulates in NORMAL and UPGRADE; the other states freeze the
	 * world while paintHUD and the HUD handlers show their screens.
	 */
	public static final int NORMAL = 0;
	public static final int PREPARE = 1;
	public static final int MENU = 2;
	public static final int PRE_WAVE = 3;
	public static final int FINISH = 5;
	public static final int UPGRADE = 6;
	public static final int SHOW_MEDAL = 7;
	public static final int TUTORIAL = 8;

	/**
	 * Values for mode. MODE_CLASSIC selects turret-panel frame 0 with its lower collision-area
	 * indices, and every other mode selects frame 2. MODE_ENDLESS hides the wave total and
	 * MODE_SINGLELIFE forces one life.
	 */
	public static final int MODE_CLASSIC = 0;
	public static final int MODE_NORMAL = 1;
	public static final int MODE_ENDLESS = 2;
	public static final int MODE_SINGLELIFE = 3;

	/**
	 * Maps a HUD slot to a turret type id for getTower and TurretDef.datas. With this identity
	 * table, slot i builds type i.
	 */
	private final int[] towerIds = new int[] { 0, 1, 2, 3, 4, 5 };
	/**
	 * Progress toward the next rank when the level started. setLevel computes it, save and load
	 * keep it, and drawFinishGameHUD subtracts it to show the experience gained.
	 */
	private int startPercent = 0;
	private int startRank = 0;
	public int state = NORMAL;
	public int level, mode, diff;
	public int score;
	public float money;
	public int life, startLife;
	/**
	 * Base strike value passed to each Bomber. setLevel raises it to 10000 plus the shop bonus
	 * when BOMBER_POWER has been bought.
	 */
	private int bomberPower = 10000;
	/**
	 * Multipliers taken from shop percentages: a shop value of 120 becomes 1.2. When the matching
	 * shop item level is 0, setLevel leaves the current value, which starts at 1.
	 */
	private float scoreRate = 1, moneyRate = 1;
	/**
	 * Number of simulation steps run per logic call at speedUpLv 0 and 1. Speed-up therefore runs
	 * the game two or four times as fast.
	 */
	private int[] speedUpRate = { 2, 4 };
	private int speedUpLv = 0;
	/**
	 * Incremented by every successful addTower, including pre-placed and reloaded turrets.
	 * finishGame uses it to pick the tower-count medal.
	 */
	public int buildTowers;
	/**
	 * Bomber cooldown in logic ticks. gameCount counts up to it, and the stopwatch only accepts a
	 * press once gameCount has reached it. drawControls shows 20 ticks as one second, so 6000 reads as
	 * 5-00.
	 */
	private int stopWatchCount = 6000;
	/**
	 * Counts up to stopWatchCount in stepNormal. Releasing a bomber strike sets it back to 0, and
	 * drawControls shows the remaining time while it is below the limit.
	 */
	private int gameCount;

	/**
	 * Touch rectangles read from sprite frames. Most are shifted around the screen centre by
	 * getReformedCollisionAreas. Indices into them are fixed by the sprite data, for example
	 * controlArea[0..2] for speed, pause and menu.
	 */
	private CollisionArea[] controlArea, controlMoneyArea, towerArea, towerInfoArea, iconArea, tutorialArea, medalArea, finishArea, menuArea, controlHideArea;
	private CollisionArea stopWatchArea;
	private CollisionArea[] towerDescriptArea;

	/**
	 * finished stops finishGame from running twice. win picks the title text on the result screen.
	 */
	public boolean finished, win;
	/**
	 * Vertical scroll of the result screen's kill list. HUDPointerDragged clamps it to
	 * 0..finishOffyMax.
	 */
	private int finishOffy, finishOffyMax;

	private BaseTurret selectedTurret;
	private boolean isUpgrade, isSell;

	private boolean isPaused, isSpeedUp;
	/**
	 * tutorialStep is the tutorial page shown, from 0 to tutorialMaxStep - 1. tutorialPressed is
	 * the tutorialArea index under the finger at press time, or -1.
	 */
	private int tutorialStep = 0, tutorialMaxStep = 5, tutorialPressed = -1;
	private int medalShowStep = 0;
	private int medalId;
	private int gameFinishStep = 0;
	private int[] kills;
	/**
	 * Per-frame scale of the medal badge: it shrinks from 5x to 1x over nine drawn frames and then
	 * stays at the last entry.
	 */
	private float[] medalScales = { 5, 4.5f, 4, 3.5f, 3, 2.5f, 2, 1.5f, 1 };
	/**
	 * Slide curve shared by the menu, medal and result panels. It starts 600 px off-screen,
	 * overshoots by up to 50 px, and rests at 0 at the last index (22).
	 */
	private int[] menuOffset = { -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };
	private int menuOffsetIndex, medalOffsetIndex;
	private boolean menuIn, finishGamePressed, medalBtnPressed;
	private int selectedMenu = -1;
	private float HUDPressX, HUDPressY;
	/**
	 * The wave banner's appear and vanish phases last prepareLimit steps each, and the stay phase
	 * lasts prepareStayLimit (120) steps. Enemy icons move prepareStepPixel per step, so they end
	 * 10 * 25 = 250 px in.
	 */
	private int prepareLimit = 10;
	private int prepareStayLimit = 30 * 4;
	private int prepareStepPixel = 25;
	private int prepareState;// 0未开始，1出现动画，2停留，3消失动画
	/**
	 * Step counter inside the current prepareState phase. stepPrepareInfo resets it to 0 whenever
	 * the phase changes.
	 */
	private int prepareStep;
	/**
	 * The wave announced by the banner, set by prepare. drawReport reads it in every non-zero
	 * prepareState, so prepare must run before the banner shows.
	 */
	public Vector<LevelWaveBean> nextEnemiesId;
	/**
	 * Alpha of the ready-bomber icon. It rises by 0.05 per HUD frame once the cooldown is over.
	 */
	private float planeAlpha;

	/**
	 * showControls is the target and showControlsStep the current slide position, from 0 (fully
	 * shown) to 6 (fully slid away). drawControls moves the step by one per frame.
	 */
	private boolean showControls = true;
	/**
	 * The first table pushes the control buttons and tower panel up to 90 px; the second, up to
	 * 519 px, moves the collapsed panel sideways and lifts the status texts off the top.
	 */
	private int[] showControlsOffset = { 0, 15, 30, 45, 60, 75, 90 };
	private int[] showControlsOffset2 = { 0, 86, 173, 260, 346, 432, 519 };
	private int showControlsStep = 0;
	private float camX, camY;
	private int tileX, tileY;
	/**
	 * Per-entrance countdown. prepare sets it to 60, and stepNormal decrements it and replays the
	 * arrow action while it is positive.
	 */
	private int[] showArrows = new int[4];
	/**
	 * Rows are indexed by level and columns by entrance; each value is the action index passed to
	 * that entrance arrow's playAction. Any level used with entrance arrows must have a row here.
	 */
	private int[][] mapEntranceArrow = { { 2, 2, 2, 2 }, { 2, 2, 2, 2 }, { 2, 2, 2, 2 }, { 2, 2, 2, 2 }, { 2, 2, 0, 0 }, { 0, 0, 0, 0 },
			{ 0, 0, 0, 0 }, { 2, 2, 2, 2 }, { 2, 2, 2, 2 }, { 2, 2, 0, 0 }, { 2, 0, 0, 0 }, { 2, 2, 0, 0 }, { 2, 2, 0, 0 }, { 2, 2, 0, 0 },
			{ 0, 2, 2, 1 }, { 2, 2, 2, 2 }, { 2, 2, 2, 2 }, { 2, 0, 2, 0 }, { 2, 2, 0, 0 }, { 2, 0, 1, 0 }, { 2, 0, 1, 0 }, { 2, 2, 0, 0 },
			{ 2, 0, 1, 3 }, { 2, 2, 0, 0 } };

	/**
	 * One flag per turret type, set when a turret of that type is placed. finishGame reads indices
	 * 1 to 7 for the machine-gun-only medal, and save and load persist it.
	 */
	public boolean[] towerTypeBuild;

	/**
	 * ArrowGo roles spawned by the previous prepare call, so the next call can remove those still
	 * on the map.
	 */
	private Vector<ArrowGo> lastAddArrowGo = new Vector<ArrowGo>();
	/**
	 * The HUD slot being dragged: -1 for none, 0..5 for a turret slot, 99 for the bomber strike.
	 */
	private int selectedTowerIndex = -1;
	/**
	 * Horizontal slide of the tower description panel. It eases out to 240 px, settles at 220, and
	 * its content is drawn only at the last index.
	 */
	private int[] showSelectedTowerOffset = { 50, 100, 150, 200, 200, 210, 220, 230, 240, 230, 220 };
	private int showSelectedTowerStep;
	private boolean showSelectedTowerInfo;
	private int selectedUpgradeMenu;
	/**
	 * Distance, in screen pixels at zoom 1, from a turret centre to its upgrade and sell buttons.
	 * Callers divide it by the pinch zoom so it stays constant on screen.
	 */
	private static final int UPGRADEMENU_SIZE = 60;

	/**
	 * Reset to false on each HUD drag. When true, pointerReleased treats the drop as invalid and
	 * builds nothing.
	 */
	private boolean cancelTower;
	/**
	 * The enemy last chosen by a map tap. pointerPressed clears the aimed flag of every enemy
	 * before choosing a new one.
	 */
	public BaseEnemy aimedEnemy;

	private boolean shared = false;
	/**
	 * Horizontal distance between the two panel hide/show touch areas, computed once the turret
	 * panel sprite is loaded.
	 */
	public int hideLimit;

	/**
	 * A pending reward. drawControls shows it as "+$" for addMoneyLmt frames and credits it
	 * through addMoney(int) when the counter reaches 0.
	 */
	public int addMoney, addMoneyLmt;

	/**
	 * Needs game.cover to be already built. It also publishes this manager as the static instance.
	 */
	public WWIIDefenseMapManager(WWIIDefenseGame game) {
		super(game);
		this.game = game;
		cover = game.cover;
		instance = this;
	}

	@Override
	protected void initMap() {
		map = new WWIIDefenseMap(this);
	}

	@Override
	public void init() {
		super.init();
		WWIIDefenseMain.instance.handler.setEnableAdRequest(false);
		resetDatas();
		startMusic();
		loadFinish = false;
	}

	private boolean loadFinish;

	/**
	 * Incremental loader: each call loads the first missing group and returns, so the caller must
	 * keep calling it until loadFinish becomes true. Sixteen groups mean the seventeenth call
	 * after a clear sets the flag. Until then, stepNormal and every pointer handler return
	 * immediately.
	 */
	public void loadResource() {
		if (loadFinish) {
			return;
		}
		if (aim == null) {
			aim = new Playerr(Sys.spriteRoot + "Aim");
			arrow = new Playerr(Sys.spriteRoot + "ArrowGo", true, true);
			return;
		}
		if (control == null) {
			control = new Playerr(Sys.spriteRoot + "UI_Control");
			// Areas are shifted around the screen centre. Frame 11 supplies the description-panel
			// layout used by drawNormalHUD, and frame 6's areas are kept unshifted.
			controlArea = control.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			towerDescriptArea = control.getFrame(11).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			controlMoneyArea = control.getFrame(6).getCollisionAreas();
			return;
		} else if (tower == null) {
			tower = new Playerr(Sys.spriteRoot + "UI_Turret");
			// mode must already be set by setLevel, because the frame and the index range of each
			// area group depend on it. towerArea's length bounds every slot loop in drawControls
			// and HUDPointerPressed.
			towerArea = tower.getFrame(mode == MODE_CLASSIC ? 0 : 2).getReformedCollisionAreas(0, mode == MODE_CLASSIC ? 3 : 5, Global.halfScrW,
					Global.halfScrH);
			towerInfoArea = tower.getFrame(mode == MODE_CLASSIC ? 0 : 2).getReformedCollisionAreas(mode == MODE_CLASSIC ? 4 : 6,
					mode == MODE_CLASSIC ? 7 : 11, Global.halfScrW, Global.halfScrH);
			stopWatchArea = tower.getFrame(mode == MODE_CLASSIC ? 0 : 2).getReformedCollisionArea(mode == MODE_CLASSIC ? 10 : 14, Global.halfScrW, Global.halfScrH);
			controlHideArea = tower.getFrame(mode == MODE_CLASSIC ? 0 : 2).getReformedCollisionAreas(mode == MODE_CLASSIC ? 8 : 12,mode == MODE_CLASSIC ? 9 : 13, Global.halfScrW, Global.halfScrH);
			// Distance between the collapse and expand touch areas.
			hideLimit = (int) (controlHideArea[1].x - controlHideArea[0].x);
			return;
		} else if (menu == null) {
			menu = new Playerr(Sys.spriteRoot + "UI_Menu");
			menuArea = menu.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			return;
		} else if (icon == null) {
			icon = new Playerr(Sys.spriteRoot + "UI_Icon");
			iconArea = icon.getFrame(0).getCollisionAreas();
			return;
		} else if (num == null) {
			num = new Playerr(Sys.spriteRoot + "UI_Num");
			// Glyph set for the stopwatch. '-' stands in as the minutes/seconds separator in
			// drawControls, since the set has no colon.
			numFont = new AniFont(num, new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', ' ' }, 25, 40);
			return;
		} else if (bomber == null) {
			bomber = new Playerr(Sys.spriteRoot + "Bomber", true, true);
			return;
		}else if (medalInfo == null) {
			medalInfo = new Playerr(Sys.spriteRoot + "UI_MedalInfo", true, true);
			medalArea = medalInfo.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			return;
		} else if (finish == null) {
			finish = new Playerr(Sys.spriteRoot + "UI_Vic", true, true);
			finishArea = finish.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			return;
		} else if (tutorial == null) {
			tutorial = new Playerr(Sys.spriteRoot + "UI_Tutorial", true, true);
			// Linear filtering is set only on the tutorial sheet. tutorialArea comes from frame 5,
			// whose areas are back, next and skip in that order, as HUDPointerReleased reads them.
			tutorial.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			tutorialArea = tutorial.getFrame(5).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			return;
		} else if (arrows == null) {
			arrows = new Playerr[4];
			for (int i = 0; i < arrows.length; i++) {
				arrows[i] = new Playerr(Sys.spriteRoot + "Arrow");
			}
			return;
		} else if (towers == null) {
			// initAnim true is passed only here. Only FireTurret's constructor takes it, so the
			// preview copies get their animation set up while placed turrets do not.
			towers = new BaseTurret[towerIds.length];
			for (int i = 0; i < towerIds.length; i++) {
				towers[i] = getTower(towerIds[i], true);
			}
			return;
		} else if (enemies == null) {
			enemies = new Playerr[Enemys.datas.length];
			for (int i = 0; i < enemies.length; i++) {
				enemies[i] = new Playerr(Sys.spriteRoot + "E0" + i);
				enemies[i].playAction(3, -1);
			}
			return;
		} else if (hpAni == null) {
			hpAni = new Playerr(Sys.spriteRoot + "HP");
			return;
		} else if (smoke == null) {
			smoke = new Playerr(Sys.spriteRoot + "Smoke");
			// bomberAni is loaded in the same step as smoke, so it is only ready once that group
			// has run.
			bomberAni = new Playerr(Sys.spriteRoot + "Bomber", true, true);
			return;
		} else if (flame == null) {
			flame = new Playerr(Sys.spriteRoot + "Flame");
			return;
		}
		loadFinish = true;
	}

	private void resetDatas() {
		// Needs the handler from setLevel. gameCount is set to stopWatchCount so the bomber is
		// available right at the start. A player who has not finished the tutorial starts in
		// TUTORIAL with pinch zoom off.
		handler.firstRequest();
		if (!Statics.finishTutorial) {
			state = TUTORIAL;
			StageApplicationAdapter.instance.setEnablePinchZoom(false);
		} else {
			state = NORMAL;
		}
		menuIn = false;
		menuOffsetIndex = 0;
		selectedMenu = -1;
		gameCount = stopWatchCount;
		map.setViewport(0, 0, map.mapRealWidth, map.mapRealHeight);
		map.setForceMinRect(true);
		StageApplicationAdapter.instance.targetPinchZoom = 1;
		// Pinch zoom ranges from the adapter's minimum up to 1.5x in 0.05 steps. The target is
		// reset to 1 and the camera starts at half the screen width on x and 0 on y.
		StageApplicationAdapter.instance.setPinchZoomSettings(StageApplicationAdapter.instance.minPinchZoom, 1.5f, 0.05f);
		StageApplicationAdapter.instance.setCameraPos(Global.scrWidth / 2, 0);
	}

	@Override
	public void clear() {
		super.clear();
		aim.clear();
		arrow.clear();
		control.clear();
		tower.clear();
		menu.clear();
		icon.clear();
		num.clear();
		bomber.clear();
		medalInfo.clear();
		finish.clear();
		tutorial.clear();
		for (int i = 0; i < bullets.size(); i++) {
			bullets.elementAt(i).clear();
		}
		bullets.clear();
		for (int i = 0; i < explo.size(); i++) {
			explo.elementAt(i).clear();
		}
		explo.clear();
		// Pickups are cleared through their BaseBullet side, because Pickable is only cast for
		// painting and clearing.
		for (int i = 0; i < pickable.size(); i++) {
			((BaseBullet) pickable.elementAt(i)).clear();
		}
		particles.clear();
		smoker.clear();
		overSky.clear();
		for (int i = 0; i < arrows.length; i++) {
			arrows[i].clear();
			arrows[i] = null;
		}
		arrows = null;
		for (int i = 0; i < towers.length; i++) {
			towers[i].clear();
			towers[i] = null;
		}
		towers = null;
		for (int i = 0; i < enemies.length; i++) {
			enemies[i].clear();
			enemies[i] = null;
		}
		enemies = null;
		hpAni.clear();
		smoke.clear();
		flame.clear();
		bomberAni.clear();
		handler.clear();

		aim = null;
		arrow = null;
		control = null;
		tower = null;
		menu = null;
		icon = null;
		num = null;
		bomber = null;
		medalInfo = null;
		finish = null;
		tutorial = null;

		arrows = null;
		towers = null;
		enemies = null;
		hpAni = null;
		smoke = null;
		flame = null;
		bomberAni = null;

		handler = null;

		// Object pools of the projectile classes are emptied so a new level starts with fresh
		// instances.
		AirMissile.releasePool();
		Bomb.releasePool();
		Bullet.releasePool();
		CannonBullet.releasePool();
		Explo.releasePool();
		Missile.releasePool();
		Missile4Air.releasePool();
		SmokeBomb.releasePool();

		stopMusic();
	}

	/**
	 * Resets every per-run counter and applies purchased shop upgrades, for a new game, a restart
	 * from the menu or before load overwrites the fields. It must run before init and before the
	 * turret panel loads, since those read handler and mode.
	 */
	public void setLevel(int level, int mode, int diff, int[] towerId) {
		this.level = level;
		this.mode = mode;
		this.diff = diff;

		isUpgrade = false;
		isSell = false;
		towerTypeBuild = new boolean[Statics.TOWER_MAX_SUM];
		finished = false;
		score = 0;
		buildTowers = 0;
		kills = new int[Enemys.datas.length];
		// Scroll limit for the result list: (kills.length - 4) * itemHeight + 96. With 10 enemy
		// types this is 6 * 50 + 96 = 396 px.
		finishOffyMax = (kills.length - 4) * itemHeight + 96;
		finishOffy = 0;
		// Shop levels are 1-based and 0 means not bought, so level0 < 0 skips the item. Example:
		// MONEY_AWARD level 2 reads shopItemData[MONEY_AWARD][1].
		int level0 = cover.shopItemsLevel[WWIIDefenseCover.SCORE_AWARD] - 1;
		if (level0 >= 0) {
			scoreRate = cover.shopItemData[WWIIDefenseCover.SCORE_AWARD][level0] / 100f;
		}
		level0 = cover.shopItemsLevel[WWIIDefenseCover.MONEY_AWARD] - 1;
		if (level0 >= 0) {
			moneyRate = cover.shopItemData[WWIIDefenseCover.MONEY_AWARD][level0] / 100f;
		}
		level0 = cover.shopItemsLevel[WWIIDefenseCover.BOMBER_TIME] - 1;
		if (level0 >= 0) {
			// The cooldown length comes straight from shop data when BOMBER_TIME has been bought.
			// gameCount is then set to it so the bomber starts ready.
			stopWatchCount = cover.shopItemData[WWIIDefenseCover.BOMBER_TIME][level0];
		}
		level0 = cover.shopItemsLevel[WWIIDefenseCover.BOMBER_POWER] - 1;
		if (level0 >= 0) {
			// Example: a BOMBER_POWER bonus of 2500 gives 12500 per plane.
			bomberPower = 10000 + cover.shopItemData[WWIIDefenseCover.BOMBER_POWER][level0];
		}
		gameCount = stopWatchCount;
		// Finds the first rank threshold above allScore and records the progress toward it. The
		// 100L keeps the product in long. Example: with thresholds 1000 and 3000 and allScore
		// 2000, startRank is 1 and startPercent is 50. Because i - 1 is read, rankScore[0] must
		// not exceed allScore. If no threshold is higher (addScore caps allScore at the last one),
		// the last rank is full, as the result screen counts it.
		startRank = game.cover.rankScore.length - 1;
		startPercent = 100;
		for (int i = 0; i < game.cover.rankScore.length; i++) {
			if (game.cover.rankScore[i] > game.cover.allScore) {
				startPercent = (int) (100L * (game.cover.allScore - game.cover.rankScore[i - 1]) / (game.cover.rankScore[i] - game.cover.rankScore[i - 1]));
				startRank = i;
				break;
			}
		}

		int objLife = 0;
		try {
			// Adds one life per MORE_LIFE shop level (the -1 + 1 cancels out). Example: level 3
			// adds 3 lives. Any exception leaves the bonus at 0.
			objLife = (WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.MORE_LIFE] - 1 + 1) * 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		startLife = life = Level.datas[level].lives + objLife;
		if (mode == MODE_SINGLELIFE) {
			// Single-life mode ignores both the level lives and the shop bonus.
			startLife = life = 1;
		}
		int objMoney = 0;
		try {
			// Adds 25 starting money per MORE_MONEY shop level. Example: level 2 adds 50 to the
			// level's base money.
			objMoney = (WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.MORE_MONEY] - 1 + 1) * 25;
		} catch (Exception e) {
			e.printStackTrace();
		}
		money = Level.datas[level].money + objMoney;
		isSpeedUp = false;
		isPaused = false;
		// A fresh handler per run, bound to this level and mode. Everything that tests paths or
		// reports waves goes through it.
		handler = new EnemyHandler(this, level, mode);
		// The shared static lists are emptied here so projectiles from an earlier run do not carry
		// over.
		bullets.clear();
		explo.clear();
		smoker.clear();
		overSky.clear();
		particles.clear();
		pickable.clear();
		pickableHUD.clear();
		addMoneyLmt = 0;
	}
	
	/**
	 * Places fixed starter turrets on levels 2, 11, 12 and 13. Each call gives type, tile x, tile
	 * y, upgrade level and facing in degrees. It must run after the map is loaded, since placement
	 * writes into map.pass.
	 */
	public void gamePreInit(){
		if(level == 2){
			preAddTower(5, 6, 5, 0, 270);
			preAddTower(5, 6, 8, 0, 270);
			preAddTower(2, 6, 7, 2, 270);
			preAddTower(2, 7, 7, 2, 270);
		}else if(level == 11){
			preAddTower(5, 12, 7, 2, 270);
			preAddTower(4, 11, 6, 2, 315);
			preAddTower(4, 14, 6, 2, 45);
			preAddTower(4, 11, 9, 2, 225);
			preAddTower(4, 14, 9, 2, 135);
		}else if(level == 12){
			preAddTower(5, 14, 6, 2, 270);
		}else if(level == 13){
			preAddTower(5, 15, 4, 2, 270);
			preAddTower(5, 15, 9, 2, 270);
		}
		
	}
	/**
	 * Places a turret with no cost and no path test, then sets its level and both degree and angle
	 * to the given facing. move(map) is called last, after the level and angles are set.
	 */
	private void preAddTower(int type, int xTile, int yTile, int level, int degree){
		BaseTurret p = addTower(type, xTile, yTile, false, false);
		p.setLevel(level);
		p.degree = degree;
		p.angle = degree;
		p.move(map);
	}

	@Override
	protected void initHero() {
		heroes = new Role[heroSum];
		heroes[0] = new Watcher(0, null, entity, map);// 不可见的守望对象
		heroes[0].setMoveStyle(0);
		heroes[0].setVisible(false);
		heroes[0].id = 0;

		Global.walkHero = heroes[0];
	}

	@Override
	public void logic() {
		switch (state) {
		case PREPARE:
		case PRE_WAVE:
		case TUTORIAL:
			break;
		case NORMAL:
		case UPGRADE:
			if (isSpeedUp) {
				for (int i = 0; i < speedUpRate[speedUpLv]; i++) {
					stepPrepareInfo();
				}
			} else {
				stepPrepareInfo();
			}
			if (!isPaused) {
				if (isSpeedUp) {
					for (int i = 0; i < speedUpRate[speedUpLv]; i++) {
						stepNormal();
					}
				} else {
					stepNormal();
				}
			}
			break;
		case FINISH:

			break;
		case MENU:

			break;
		}
	}

	/**
	 * Advances the banner's phase machine 1 (appear) to 2 (stay) to 3 (vanish) to 0 (idle). Each
	 * phase counts from 0 up to its limit and spends one more call on the switch. At normal speed
	 * that is 11, 121 and 11 calls.
	 */
	private void stepPrepareInfo() {
		if (prepareState == 1) {
			if (prepareStep < prepareLimit) {
				prepareStep++;
			} else {
				prepareStep = 0;
				prepareState = 2;
			}
		} else if (prepareState == 2) {
			if (prepareStep < prepareStayLimit) {
				prepareStep++;
			} else {
				prepareStep = 0;
				prepareState = 3;
			}
		} else if (prepareState == 3) {
			if (prepareStep < prepareLimit) {
				prepareStep++;
			} else {
				prepareStep = 0;
				prepareState = 0;
			}
		}
	}

	/**
	 * One simulation step, skipped until loading is done. The order is: stopwatch, role movement,
	 * events and hero logic, the enemy handler, the entrance arrows, projectiles, and finally the
	 * map's own logic.
	 */
	private void stepNormal() {
		if (!loadFinish) {
			return;
		}
		// gameCount climbs to stopWatchCount and stops there; reaching it is what arms the bomber.
		if (gameCount < stopWatchCount) {
			gameCount++;
		}
		roleMove();
		if (Global.noneActiveScript) {
			// Events are checked only while no script is running and the main hero is standing.
			// The first event whose checkEvent returns true ends the scan for this step.
			for (int i = 0; i < map.evtList.size(); i++) {
				Event evt = (Event) map.evtList.elementAt(i);
				if (getMainHero().isStand()) {
					if (evt.checkEvent(this)) {
						break;
					}
				}
			}
			Role hero = Global.walkHero;
			if (hero.notifyChangedTile) {
				map.checkJump(hero.x, hero.y);
			}
			// The hero runs its own logic only when it is unlocked, not moving and not following a
			// path.
			if (!hero.isLocked() && hero.moveX == 0 && hero.moveY == 0 && !hero.inPath()) {
				hero.logic();
			}
		}
		handler.logic();
		// Entrance arrows count down once per step, and their action is replayed each step while
		// visible.
		for (int i = 0; i < showArrows.length; i++) {
			if (showArrows[i] > 0) {
				showArrows[i]--;
				arrows[i].playAction(mapEntranceArrow[level][i], -1);
			}
		}
		stepBullets();
		map.logic();
	}

	/**
	 * Steps each shared list in a fixed order. In each loop, i-- after removeElement makes the
	 * entry that shifted into slot i get processed this pass instead of skipped. Dead projectiles
	 * are cleared before removal. Picked pickups and dead HUD pickups are removed without clear.
	 */
	public void stepBullets() {
		for (int i = 0; i < bullets.size(); i++) {
			BaseBullet bullet = bullets.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				bullets.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < explo.size(); i++) {
			BaseBullet bullet = explo.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				explo.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < smoker.size(); i++) {
			BaseBullet bullet = smoker.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				smoker.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < overSky.size(); i++) {
			BaseBullet bullet = overSky.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				overSky.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < pickable.size(); i++) {
			Pickable bullet = pickable.elementAt(i);
			if (bullet.picked) {
				pickable.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		for (int i = 0; i < pickableHUD.size(); i++) {
			PickableHUD bullet = pickableHUD.elementAt(i);
			if (bullet.dead) {
				pickableHUD.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}
		// Particles are only updated here. They stay in the list until removeParticle is called.
		for (int i = 0; i < particles.size(); i++) {
			particles.elementAt(i).onUpdate();
		}
	}

	@Override
	public void paint(Graphics g, float wx, float wy) {
		switch (state) {
		case UPGRADE:
			drawNormal(g, wx, wy);
			drawUpgrade(g);
			break;
		case NORMAL:
		case PRE_WAVE:
		case MENU:
		case PREPARE:
		case TUTORIAL:
		default:
			drawNormal(g, wx, wy);
			break;
		}
	}

	/**
	 * Draws the range preview for the selected turret. With the upgrade button held and level
	 * below 2 it shows the next level's range in translucent white; with sell held it shows the
	 * current range in red; otherwise it shows the turret's own area. The body is always drawn
	 * last so it sits on top.
	 */
	private void drawUpgrade(Graphics g) {
		float x = selectedTurret.x;
		float y = selectedTurret.y;
		float r = selectedTurret.getMaxSight(selectedTurret.level);
		if (selectedUpgradeMenu == 0 && selectedTurret.level < 2) {
			g.setColor(1, 1, 1, 0.5f);
			float r2 = selectedTurret.getMaxSight(selectedTurret.level + 1);
			g.draw(BaseTurret.range.region, x - r2, y - r2, r2 * 2, r2 * 2);
			g.setColor(1, 1, 1, 1);
		} else if (selectedUpgradeMenu == 1) {
			g.setColor(1, 0, 0, 1);
			g.draw(BaseTurret.range.region, x - r, y - r, r * 2, r * 2);
			g.setColor(1, 1, 1, 1);
		} else {
			selectedTurret.drawArea(g, 0, 0);
		}

		selectedTurret.drawBody(g, 0, 0);

	}

	/**
	 * Places the upgrade button to the left and the sell button to the right. Within 2.5 tiles of
	 * the right edge the sell button moves below, and within 2.5 tiles of the left edge the
	 * upgrade button moves below. Offsets are divided by the zoom so the buttons stay 60 screen
	 * pixels away. Example: at zoom 1.5 the world offset is 40.
	 */
	private void drawUpgradeHUD(Graphics g) {
		float x = selectedTurret.x;
		float y = selectedTurret.y;

		// (x1, y1) 为升级按钮偏移，(x0, y0) 为出售按钮偏移
		float x0 = UPGRADEMENU_SIZE, y0 = 0, x1 = -UPGRADEMENU_SIZE, y1 = 0;
		int iconId = 0;
		int money = 0;
		if (x > map.mapRealWidth - PMap.tileWH * 2.5f) {
			x0 = 0;
			y0 = UPGRADEMENU_SIZE;
		} else if (x < PMap.tileWH * 2.5f) {
			x1 = 0;
			y1 = UPGRADEMENU_SIZE;
		}
		float scale = 1 / StageApplicationAdapter.instance.targetPinchZoom;
		x0 *= scale;
		y0 *= scale;
		x1 *= scale;
		y1 *= scale;
		// bean.money[level] is the cost to go from the current level to the next. Icon 8 marks a
		// maxed turret (level 2), 7 an unaffordable upgrade and 6 an affordable one.
		money = selectedTurret.bean.money[selectedTurret.level];
		if (selectedTurret.level == 2) {
			iconId = 8;
		} else if (this.money < selectedTurret.bean.money[selectedTurret.level]) {
			iconId = 7;
		} else {
			iconId = 6;
		}
		// Button positions are computed in world space and converted to HUD coordinates, because
		// this method draws in the HUD pass.
		Vector2 conv1 = StageApplicationAdapter.instance.convertPt2HUD(x + x1, y + y1);
		Vector2 conv2 = StageApplicationAdapter.instance.convertPt2HUD(x + x0, y + y0);
		control.getFrame(iconId).paintFrame(g, conv1.x, conv1.y);
		if (selectedUpgradeMenu == 0) {
			// Additive blending redraws the pressed button brighter, then the normal alpha blend
			// is restored for the rest of the HUD.
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			control.getFrame(iconId).paintFrame(g, conv1.x, conv1.y);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
		control.getFrame(9).paintFrame(g, conv2.x, conv2.y);
		if (selectedUpgradeMenu == 1) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			control.getFrame(9).paintFrame(g, conv2.x, conv2.y);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
		// Turrets that cannot be sold show "$--" for both prices. No upgrade price is shown once
		// the turret is maxed.
		if (!selectedTurret.couldSell) {
			if (iconId == 6 || iconId == 7) {
				WWIIDefenseGame.drawString(g, "$--", conv1.x, conv1.y + 30, 17, 0xff000000, 0xffffffff,
						Global.fontFree.setTrueTypeSize(16));
			}
			WWIIDefenseGame.drawString(g, "$--", conv2.x, conv2.y + 30, 17, 0xff000000, 0xffffffff,
					Global.fontFree.setTrueTypeSize(16));
		} else {
			if (iconId == 6 || iconId == 7) {
				WWIIDefenseGame.drawString(g, "$" + money, conv1.x, conv1.y + 30, 17, 0xff000000, 0xffffffff,
						Global.fontFree.setTrueTypeSize(16));
			}
			// A turret built while paused is refunded in full (see getSellMoney), and its sell
			// price is shown in yellow instead of white.
			if (selectedTurret.newBuildTower) {
				WWIIDefenseGame.drawString(g, "$" + getSellMoney(selectedTurret), conv2.x, conv2.y + 30, 17, 0xff000000, 0xffffff00,
						Global.fontFree.setTrueTypeSize(16));
			} else {
				WWIIDefenseGame.drawString(g, "$" + getSellMoney(selectedTurret), conv2.x, conv2.y + 30, 17, 0xff000000, 0xffffffff,
						Global.fontFree.setTrueTypeSize(16));
			}
		}
	}

	@Override
	protected void drawNormal(Graphics g, float wx, float wy) {
		map.paint(g, wx, wy, true);
		for (int i = 0; i < showArrows.length; i++) {
			if (showArrows[i] > 0) {
				arrows[i].paint(g, Level.datas[level].bornX[i] * PMap.tileWH + PMap.tileWH / 2, Level.datas[level].bornY[i] * PMap.tileWH + PMap.tileWH / 2);
			}
		}
		drawBullets(g, wx, wy);
		((WWIIDefenseMap) map).paintPlane(g, wx, wy);
		for (int i = 0; i < explo.size(); i++) {
			explo.elementAt(i).paint(g, map.viewX, map.viewY);
		}
		for (int i = 0; i < overSky.size(); i++) {
			overSky.elementAt(i).paint(g, map.viewX, map.viewY);
		}
		// Bomber preview: drawn at 0.3 scale two tiles left of the finger's tile, first as a
		// half-alpha black shadow 45 px lower, then in full colour.
		if (selectedTowerIndex == 99) {
			bomber.setScale(0.3f, 0.3f);
			g.setColor(0, 0, 0, 0.5f);
			bomber.paint(g, (tileX - 2) * PMap.tileWH, tileY * PMap.tileWH + 45);
			g.setColor(1, 1, 1, 1);
			bomber.paint(g, (tileX - 2) * PMap.tileWH, tileY * PMap.tileWH);
		} else if (selectedTowerIndex != -1) {
			// A 1x1 turret is anchored at the tile's corner. A 2x2 turret is anchored one pixel
			// short of the shared tile centre, the same spot addTower uses. The ghost reads the
			// preview turret by HUD slot.
			if (towers[selectedTowerIndex].bean.area == 1) {
				towers[selectedTowerIndex].setLocation(tileX * PMap.tileWH, tileY * PMap.tileWH);
				towers[selectedTowerIndex].drawArea(g, wx, wy);
				towers[selectedTowerIndex].drawBody(g, wx, wy);
			} else if (towers[selectedTowerIndex].bean.area == 2) {
				towers[selectedTowerIndex].setLocation(tileX * PMap.tileWH + PMap.tileWH / 2 - 1, tileY * PMap.tileWH + PMap.tileWH / 2 - 1);
				towers[selectedTowerIndex].drawArea(g, wx, wy);
				towers[selectedTowerIndex].drawBody(g, wx, wy);
			}
		}
	}

	/**
	 * Draw order here is bullets, particles, smoke, then pickups, each with the world offset.
	 */
	private void drawBullets(Graphics g, float wx, float wy) {
		for (int i = 0; i < bullets.size(); i++) {
			bullets.elementAt(i).paint(g, wx, wy);
		}
		for (int i = 0; i < particles.size(); i++) {
			particles.elementAt(i).paint(g, wx, wy);
		}
		for (int i = 0; i < smoker.size(); i++) {
			smoker.elementAt(i).paint(g, wx, wy);
		}
		for (int i = 0; i < pickable.size(); i++) {
			((BaseBullet) pickable.elementAt(i)).paint(g, wx, wy);
		}
	}

	/**
	 * HUD pickups are drawn at offset 0,0 because they already hold screen coordinates.
	 */
	public void drawPickableHUD(Graphics g) {
		for (int i = 0; i < pickableHUD.size(); i++) {
			((BaseBullet) pickableHUD.elementAt(i)).paint(g, 0, 0);
		}
	}

	/**
	 * Does nothing while paused. Otherwise each pickup gets both the world point and the current
	 * HUD point so it can test either.
	 */
	private void checkPickable(float x, float y) {
		if (isPaused) {
			return;
		}
		for (int i = 0; i < pickable.size(); i++) {
			Pickable ct = pickable.get(i);
			ct.pick(x, y, Global.HUDcurrX, Global.HUDcurrY);
		}
	}

	/**
	 * Set when a HUD control button is released, so a map release for the same touch does nothing.
	 * It only works when the HUD release is handled before the map release; HUDPointerReleased
	 * resets it at its start.
	 */
	private boolean blockMapHandle;

	@Override
	public void pointerPressed(float x, float y, int pointer) {
		if (!loadFinish) {
			return;
		}
		camX = StageApplicationAdapter.instance.camera.position.x;
		camY = StageApplicationAdapter.instance.camera.position.y;
		tileX = tileY = -10;
		selectedUpgradeMenu = -1;
		if (state == NORMAL && selectedTowerIndex == -1) {
			selectedTurret = null;
			Role array = map.roleList.start;
			int tx = (int) x / PMap.tileWH;
			int ty = (int) y / PMap.tileWH;
			while (array != null) {
				if (array instanceof BaseTurret) {
					BaseTurret r = (BaseTurret) array;
					if (r.bean.area == 1) {
						if (array.xTile == tx && array.yTile == ty) {
							selectedTurret = r;
							break;
						}
					} else if (r.bean.area == 2) {
						// A 2x2 turret's tile is its top-left corner, so a tap at (tx, ty) hits it
						// when the anchor is at that tile or one tile left, up or diagonally
						// up-left.
						if ((array.xTile == tx && array.yTile == ty) || (array.xTile == tx - 1 && array.yTile == ty) || (array.xTile == tx && array.yTile == ty - 1)
								|| (array.xTile == tx - 1 && array.yTile == ty - 1)) {
							selectedTurret = r;
							break;
						}
					}
				}
				array = array.next;
			}
			// 检测选中的怪物
			if(selectedTurret == null){
				array = map.roleList.start;
				float mindist = 100000;
				BaseEnemy temp = null;
				while (array != null) {
					if (array instanceof BaseEnemy) {
						((BaseEnemy)array).setAimed(false);
						float dist = ((BaseEnemy)array).getDistance(x, y);
						if (dist < 120 && dist < mindist) {
							mindist = dist;
							temp = (BaseEnemy)array;
						}
					}
					array = array.next;
				}
				if (temp != null) {
					aimedEnemy = temp;
					aimedEnemy.setAimed(true);
				}
			}
		}

		// Uses the same button layout as drawUpgradeHUD, but in world coordinates. Each button is
		// a square upMenuSize wide centred on its offset. Pressing upgrade when it is maxed or
		// unaffordable leaves the selection at -1.
		if (state == UPGRADE) {
			// 是否有点到升级、销毁按钮
			float scale = 1 / StageApplicationAdapter.instance.targetPinchZoom;
			float upMenuSize = UPGRADEMENU_SIZE * scale;
			float scrX = selectedTurret.x;
			float scrY = selectedTurret.y;
			float x0 = upMenuSize, y0 = 0, x1 = -upMenuSize, y1 = 0;
			if (scrX > map.mapRealWidth - PMap.tileWH * 2.5f) {
				x0 = 0;
				y0 = upMenuSize;
			} else if (scrX < PMap.tileWH * 2.5f) {
				x1 = 0;
				y1 = upMenuSize;
			}
			if (Tool.inside(x, y, scrX + x1 - upMenuSize / 2, scrY + y1 - upMenuSize / 2, upMenuSize, upMenuSize)) {
				if (selectedTurret.level < 2 && money >= selectedTurret.bean.money[selectedTurret.level]) {
					selectedUpgradeMenu = 0;
				}
			} else if (Tool.inside(x, y, scrX + x0 - upMenuSize / 2, scrY + y0 - upMenuSize / 2, upMenuSize, upMenuSize)) {
				selectedUpgradeMenu = 1;
			} else {
				selectedUpgradeMenu = -1;
			}
		}
	}

	@Override
	public void pointerDragged(float x, float y, int pointer) {
		if (!loadFinish) {
			return;
		}
		if (state == NORMAL) {
			if (selectedTowerIndex != -1) {
				if (selectedTowerIndex == 99) {
					tileX = (int) x / PMap.tileWH;
					tileY = (int) y / PMap.tileWH;
					((WWIIDefenseMap) map).setBomberLine(tileX, tileY);
				} else {
					setTile((int) x / PMap.tileWH, (int) y / PMap.tileWH, towers[selectedTowerIndex].bean.area, false);
				}
			}
		} else if (state == UPGRADE) {
			// 是否有点到升级、销毁按钮
			float scale = 1 / StageApplicationAdapter.instance.targetPinchZoom;
			float upMenuSize = UPGRADEMENU_SIZE * scale;
			float scrX = selectedTurret.x;
			float scrY = selectedTurret.y;
			float x0 = upMenuSize, y0 = 0, x1 = -upMenuSize, y1 = 0;
			if (scrX > map.mapRealWidth - PMap.tileWH * 2.5f) {
				x0 = 0;
				y0 = upMenuSize;
			} else if (scrX < PMap.tileWH * 2.5f) {
				x1 = 0;
				y1 = upMenuSize;
			}
			// Like the press handler, except that an upgrade hit that is maxed or unaffordable
			// leaves selectedUpgradeMenu at its previous value.
			if (Tool.inside(x, y, scrX + x1 - upMenuSize / 2, scrY + y1 - upMenuSize / 2, upMenuSize, upMenuSize)) {
				if (selectedTurret.level < 2 && money >= selectedTurret.bean.money[selectedTurret.level]) {
					selectedUpgradeMenu = 0;
				}
			} else if (Tool.inside(x, y, scrX + x0 - upMenuSize / 2, scrY + y0 - upMenuSize / 2, upMenuSize, upMenuSize)) {
				selectedUpgradeMenu = 1;
			} else {
				selectedUpgradeMenu = -1;
			}
		}
	}

	@Override
	public void pointerReleased(float x, float y, int pointer) {
		if (!loadFinish) {
			return;
		}
		((WWIIDefenseMap) map).setLightLine(-1, -1, 1, 0);
		((WWIIDefenseMap) map).setBomberLine(-1, -1);
		float camX2 = StageApplicationAdapter.instance.camera.position.x;
		float camY2 = StageApplicationAdapter.instance.camera.position.y;
		boolean camDraged = Math.abs(camX2 - camX) > PMap.tileWH || Math.abs(camY2 - camY) > PMap.tileWH;
		if (blockMapHandle) {
			return;
		}
		if (state == NORMAL) {
			if (selectedTowerIndex != -1) {
				if (selectedTowerIndex == 99) {
					// Releasing a bomber strike restarts the cooldown at 0 and sends the planes
					// along the row under the finger.
					gameCount = 0;
					tileX = (int) x / PMap.tileWH;
					tileY = (int) y / PMap.tileWH;
					addBomber(tileY);
				} else {
					// Uses tileX/tileY from the last drag, not the release point. A 1x1 turret
					// needs its tile to be pass type 0. A 2x2 turret needs all four tiles from the
					// anchor right and down to be pass type 0. addTower then still runs the path
					// test before charging.
					boolean pay = towers[towerIds[selectedTowerIndex]].bean.area == 1 ? map.isPassType(tileX, tileY, 0) && !cancelTower
							: towers[towerIds[selectedTowerIndex]].bean.area == 2 && map.isPassType(tileX, tileY, 0) && map.isPassType(tileX + 1, tileY, 0)
									&& map.isPassType(tileX, tileY + 1, 0) && map.isPassType(tileX + 1, tileY + 1, 0) && !cancelTower;
					if (pay) {
						addTower(towerIds[selectedTowerIndex], tileX, tileY, true, true);
						// Types 0, 2 and 3 play upgrade0.ogg and the others upgrade1.ogg, the same
						// choice made on upgrade.
						if (towerIds[selectedTowerIndex] == 0 || towerIds[selectedTowerIndex] == 2 || towerIds[selectedTowerIndex] == 3) {
							if (Global.enableSound) {
								SoundPlayer.play("upgrade0.ogg");
							}
						} else {
							if (Global.enableSound) {
								SoundPlayer.play("upgrade1.ogg");
							}
						}
					}
				}
				// 取消选择
				showSelectedTowerInfo = false;
				selectedTowerIndex = -1;
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
			} else if (!camDraged) {
				// A release without a camera pan on a tapped turret opens its upgrade/sell
				// buttons. Pinch zoom is turned off while they are shown.
				if (selectedTurret != null) {
					selectedUpgradeMenu = -1;
					state = UPGRADE;
					StageApplicationAdapter.instance.setEnablePinchZoom(false);
				}
			}
		} else if (state == UPGRADE) {
			// Turrets that cannot be sold only dismiss the buttons, whatever was tapped.
			if (!selectedTurret.couldSell) {
				state = NORMAL;
				selectedTurret = null;
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
				return;
			}
			// 是否有点到升级、销毁按钮
			float scale = 1 / StageApplicationAdapter.instance.targetPinchZoom;
			float upMenuSize = UPGRADEMENU_SIZE * scale;
			float scrX = selectedTurret.x;
			float scrY = selectedTurret.y;
			float x0 = upMenuSize, y0 = 0, x1 = -upMenuSize, y1 = 0;
			if (scrX > map.mapRealWidth - PMap.tileWH * 2.5f) {
				x0 = 0;
				y0 = upMenuSize;
			} else if (scrX < PMap.tileWH * 2.5f) {
				x1 = 0;
				y1 = upMenuSize;
			}
			// Both press and release must land on the upgrade button, since the press or drag set
			// selectedUpgradeMenu to 0. The cost is read at the current level before the level
			// goes up. Example: from level 0 it costs money[0] and gives level 1.
			if (selectedUpgradeMenu == 0 && selectedTurret.level < 2 && Tool.inside(x, y, scrX + x1 - upMenuSize / 2, scrY + y1 - upMenuSize / 2, upMenuSize, upMenuSize)) {
				money -= selectedTurret.bean.money[selectedTurret.level];
				selectedTurret.setLevel(selectedTurret.level + 1);
				if (selectedTurret.towerId == 0 || selectedTurret.towerId == 2 || selectedTurret.towerId == 3) {
					if (Global.enableSound) {
						SoundPlayer.play("upgrade0.ogg");
					}
				} else {
					if (Global.enableSound) {
						SoundPlayer.play("upgrade1.ogg");
					}
				}
				isUpgrade = true;
				state = NORMAL;
			} else {
				if (selectedUpgradeMenu == 1 && Tool.inside(x, y, scrX + x0 - upMenuSize / 2, scrY + y0 - upMenuSize / 2, upMenuSize, upMenuSize)) {
					// For a 2x2 turret, x and y sit just short of the block centre, so dividing by
					// tileWH gives the top-left tile. Example with tileWH 40 and anchor tile 5: x
					// = 5 * 40 + 20 - 1 = 219, and 219 / 40 = 5. The tiles are marked open (0),
					// the turret leaves the map and paths are recomputed before the refund.
					if (selectedTurret.bean.area == 1) {
						map.pass[(int) selectedTurret.y / PMap.tileWH][(int) selectedTurret.x / PMap.tileWH] = 0;
					} else if (selectedTurret.bean.area == 2) {
						map.pass[(int) selectedTurret.y / PMap.tileWH][(int) selectedTurret.x / PMap.tileWH] = 0;
						map.pass[(int) selectedTurret.y / PMap.tileWH + 1][(int) selectedTurret.x / PMap.tileWH] = 0;
						map.pass[(int) selectedTurret.y / PMap.tileWH][(int) selectedTurret.x / PMap.tileWH + 1] = 0;
						map.pass[(int) selectedTurret.y / PMap.tileWH + 1][(int) selectedTurret.x / PMap.tileWH + 1] = 0;
					}
					map.roleList.remove(selectedTurret);
					handler.requestNewPath();
					// 计算价格
					money += getSellMoney(selectedTurret);
					isSell = true;
					state = NORMAL;
				} else {
					state = NORMAL;
				}
			}
			selectedTurret = null;
			StageApplicationAdapter.instance.setEnablePinchZoom(true);
		}
		Statics.dragShowTile = false;
	}

	/**
	 * Turrets built while paused refund their build price plus every upgrade paid; others refund
	 * half. m is an int, so each += drops the fraction. Example: build 75 with a 50 upgrade gives
	 * 125 when new, and otherwise 37 then 62.
	 */
	private int getSellMoney(BaseTurret r) {
		int m = 0;
		if (r.newBuildTower) {
			m += r.bean.buildMoney;
			for (int i = 0; i < r.level; i++) {
				m += r.bean.money[i];
			}
		} else {
			m += r.bean.buildMoney * 0.5f;
			for (int i = 0; i < r.level; i++) {
				m += r.bean.money[i] * 0.5f;
			}
		}
		return m;
	}

	/**
	 * Records the tile and tints the placement highlight. With check set, it marks the tile
	 * blocked, asks the handler for a path, and puts the original byte back, so the grid is left
	 * as it was.
	 */
	private void setTile(int x, int y, int area, boolean check) {
		tileX = x;
		tileY = y;
		boolean pass = true;
		if (check) {
			byte b = map.pass[y][x];
			map.pass[y][x] = 1;
			pass = handler.testPath(x, y, false);
			map.pass[y][x] = b;
		}
		if (pass) {
			((WWIIDefenseMap) map).setLightLine(x, y, area, -2006463232);
		} else {
			((WWIIDefenseMap) map).setLightLine(x, y, area, -1996519424);
		}
	}

	/**
	 * Builds a new turret of the given type with getTower, without its animation setup, and places
	 * it.
	 */
	private BaseTurret addTower(int type, int xTile, int yTile, boolean pay, boolean check) {
		return addTower(getTower(type, false), xTile, yTile, pay, check);
	}

	/**
	 * With check set, the footprint is blocked only for the path test and then reset to 0. If the
	 * test fails, nothing changes and null is returned. A 2x2 footprint covers the anchor tile and
	 * those to its right, below and diagonal; map.pass is indexed [y][x].
	 */
	private BaseTurret addTower(BaseTurret foo, int xTile, int yTile, boolean pay, boolean check) {
		boolean put = !check;
		if (check) {
			if (foo.bean.area == 1) {
				map.pass[yTile][xTile] = 1;
				if (handler.testPath(xTile, yTile, true)) {
					put = true;
				}
				map.pass[yTile][xTile] = 0;
			} else if (foo.bean.area == 2) {
				foo.setLocation(PMap.tileWH * xTile + PMap.tileWH / 2 - 1, PMap.tileWH * yTile + PMap.tileWH / 2 - 1);
				map.pass[yTile][xTile] = 1;
				map.pass[yTile][xTile + 1] = 1;
				map.pass[yTile + 1][xTile] = 1;
				map.pass[yTile + 1][xTile + 1] = 1;
				if (handler.testPath(xTile, yTile, true)) {
					put = true;
				}
				map.pass[yTile][xTile] = 0;
				map.pass[yTile][xTile + 1] = 0;
				map.pass[yTile + 1][xTile] = 0;
				map.pass[yTile + 1][xTile + 1] = 0;
			}
		}
		if (put) {
			if (foo.bean.area == 1) {
				map.pass[yTile][xTile] = 1;
				foo.setLocation(xTile * PMap.tileWH, yTile * PMap.tileWH);
				map.addRole(foo);
			} else if (foo.bean.area == 2) {
				map.pass[yTile][xTile] = 1;
				map.pass[yTile][xTile + 1] = 1;
				map.pass[yTile + 1][xTile] = 1;
				map.pass[yTile + 1][xTile + 1] = 1;
				foo.setLocation(xTile * PMap.tileWH + PMap.tileWH / 2 - 1, yTile * PMap.tileWH + PMap.tileWH / 2 - 1);
				map.addRole(foo);
			}
			// Only paid placements charge the build price and request new enemy paths. Pre-placed
			// and reloaded turrets skip both.
			if (pay) {
				money -= TurretDef.datas[foo.towerId].buildMoney;
				handler.requestNewPath();
			}
			buildTowers++;
			towerTypeBuild[foo.towerId] = true;

			// Turrets placed while paused are flagged, so getSellMoney refunds them in full.
			if (isPaused) {
				foo.newBuildTower = true;
			}
			return foo;
		} else {
			return null;
		}
	}

	@Override
	public void paintHUD(Graphics g) {
		switch (state) {
		case NORMAL:
		case MENU:
			drawNormalHUD(g);
			drawMenuHUD(g);
			drawPickableHUD(g);
			break;
		case UPGRADE:
			drawNormalHUD(g);
			drawMenuHUD(g);
			drawUpgradeHUD(g);
			drawPickableHUD(g);
			break;
		case SHOW_MEDAL:
			drawNormalHUD(g);
			drawMenuHUD(g);
			drawMedalHUD(g);
			break;
		case TUTORIAL:
			drawTutorialHUD(g);
			break;
		case FINISH:
			drawFinishGameHUD(g);
			break;
		case PREPARE:
		case PRE_WAVE:
		default:
			drawNormalHUD(g);
			drawMenuHUD(g);
			break;
		}
	}

	/**
	 * The HUD is drawn once under a dark overlay and again above it. Frames 5 and 6 are the back
	 * and next buttons and tutorialArea[2] is the skip label; the page frame is tutorialStep. The
	 * text anchors come from the current page's areas, and page 4 labels six spots.
	 */
	private void drawTutorialHUD(Graphics g) {
		drawNormalHUD(g);
		g.setColor2DWithRender(0xaa000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor(1, 1, 1, 1);
		g.setColor2D(0xffffffff);
		drawNormalHUD(g);
		drawMenuHUD(g);
		tutorial.getFrame(5).paint(g);
		tutorial.getFrame(6).paint(g);
		WWIIDefenseGame.drawString(g, Lan.skipTut, tutorialArea[2].centerX(), tutorialArea[2].centerY(), 3, 0xaa000000, 0xffffff00,
				Global.fontFree.setTrueTypeSize(32));
		// The pressed button is redrawn additively so it looks lit while held.
		if (tutorialPressed == 0) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			tutorial.getFrame(5).paint(g);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else if (tutorialPressed == 1) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			tutorial.getFrame(6).paint(g);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
		tutorial.getFrame(tutorialStep).paint(g);
		CollisionArea[] ctr = tutorial.getFrame(tutorialStep).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		if (tutorialStep == 0) {
			WWIIDefenseGame.drawString(g, Lan.tut[0], ctr[0].centerX(), ctr[0].centerY(),
					3, 0xaa000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
		} else if (tutorialStep == 1) {
			WWIIDefenseGame.drawString(g, Lan.tut[1], ctr[0].centerX(), ctr[0].centerY(),
					3, 0xaa000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
		} else if (tutorialStep == 2) {
			WWIIDefenseGame.drawString(g, Lan.tut[2], ctr[0].centerX(), ctr[0].centerY(),
					3, 0xaa000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
		} else if (tutorialStep == 3) {
			WWIIDefenseGame.drawString(g, Lan.tut[3], ctr[0].right(), ctr[0].centerY(), 10, 0xaa000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
		} else if (tutorialStep == 4) {
			WWIIDefenseGame.drawString(g, Lan.tut[4], ctr[0].x, ctr[0].centerY(), 6, 0xaa000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
			WWIIDefenseGame.drawString(g, Lan.tut[5], ctr[1].right(), ctr[1].centerY(), 10, 0xaa000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
			WWIIDefenseGame.drawString(g, Lan.tut[6], ctr[2].x, ctr[2].centerY(), 6, 0xaa000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
			WWIIDefenseGame.drawString(g, Lan.tut[7], ctr[3].right(), ctr[3].centerY(), 10, 0xaa000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
			WWIIDefenseGame.drawString(g, Lan.tut[8], ctr[4].x, ctr[4].centerY(), 6, 0xaa000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
			WWIIDefenseGame.drawString(g, Lan.tut[9], ctr[5].x, ctr[5].centerY(), 6, 0xaa000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
		}
	}

	/**
	 * Medal panel animation, advanced once per drawn frame. In MEDAL_IN the panel slides in
	 * sideways along menuOffset until STAY. In MEDAL_OUT it slides vertically back to index 0,
	 * frees the badge sprite and returns to FINISH if that was the prior state, or to NORMAL
	 * otherwise.
	 */
	private void drawMedalHUD(Graphics g) {
		g.setColor2DWithRender(0x88000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor(1, 1, 1, 1);
		g.setColor2D(0xffffffff);
		if (medalState == 2 && medalOffsetIndex < menuOffset.length - 1) {
			medalOffsetIndex++;
			if (medalOffsetIndex == menuOffset.length - 1) {
				medalState = 1;
			}
		} else if (medalState == 0 && medalOffsetIndex > 0) {
			medalOffsetIndex--;
			if (medalOffsetIndex == 0) {
				if (medalAni != null) {
					medalAni.clear();
					medalAni = null;
				}
				if (lastState == FINISH) {
					setState(FINISH);
				} else {
					setState(NORMAL);
				}
				return;
			}
		}
		String title = Lan.achieveName[medalId];
		String des = Lan.achieveDescript[medalId];
		if (medalState == 2) {
			medalInfo.getFrame(0).paintFrame(g, Global.halfScrW + menuOffset[medalOffsetIndex], Global.halfScrH);
			medalInfo.getFrame(1).paintFrame(g, medalArea[3].centerX() + menuOffset[medalOffsetIndex], medalArea[3].centerY());
			WWIIDefenseGame.drawString(g, title, medalArea[0].centerX() + menuOffset[medalOffsetIndex], medalArea[0].centerY(), 3, 0xaa000000,
					0xffffffff, Global.fontFree.setTrueTypeSize(24));
			WWIIDefenseGame.drawString(g, Lan.confirm, medalArea[3].centerX() + menuOffset[medalOffsetIndex], medalArea[3].centerY(), 3,
					0xaa000000, 0xffffffff, Global.fontFree.setTrueTypeSize(28));
		} else if (medalState == 0) {
			medalInfo.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffset[medalOffsetIndex]);
			medalInfo.getFrame(1).paintFrame(g, medalArea[3].centerX(), medalArea[3].centerY() + menuOffset[medalOffsetIndex]);
			WWIIDefenseGame.drawString(g, title, medalArea[0].centerX(), medalArea[0].centerY() + menuOffset[medalOffsetIndex], 3, 0xaa000000,
					0xffffffff, Global.fontFree.setTrueTypeSize(24));
			WWIIDefenseGame.drawString(g, Lan.confirm, medalArea[3].centerX(), medalArea[3].centerY() + menuOffset[medalOffsetIndex], 3, 0xaa000000,
					0xffffffff, Global.fontFree.setTrueTypeSize(28));
		} else if (medalState == 1) {
			medalInfo.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH);
			medalInfo.getFrame(1).paintFrame(g, medalArea[3].centerX(), medalArea[3].centerY());
			if (medalBtnPressed) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				medalInfo.getFrame(1).paintFrame(g, medalArea[3].centerX(), medalArea[3].centerY());
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
			WWIIDefenseGame.drawString(g, title, medalArea[0].centerX(), medalArea[0].centerY(), 3, 0xaa000000, 0xffffffff,
					Global.fontFree.setTrueTypeSize(24));
			WWIIDefenseGame.drawString(g, Lan.confirm, medalArea[3].centerX(), medalArea[3].centerY(), 3, 0xaa000000, 0xffffffff,
					Global.fontFree.setTrueTypeSize(28));
			Global.fontFree.setTrueTypeSize(14);
			g.setFont(Global.fontFree);
			WWIIDefenseGame.drawStringWithSplit(g, des, medalArea[2].x, medalArea[2].y, 20, medalArea[2].width,
					(Lan.TYPE == 0 ? AniFont.SPLIT_WORD : AniFont.SPLIT_CHAR));
			WWIIDefenseGame.drawString(g, "+" + WWIIDefenseCover.achievePoints[medalId] + Lan.upgradePts,
					Global.halfScrW, medalArea[2].bottom(), 33, 0xaa000000, 0xffffff00, Global.fontFree.setTrueTypeSize(24));
			// The badge sprite is chosen by medalId / 3 and medalId % 3, so medal 13 loads
			// "UI_Medal_4_1". It is created on the first STAY frame and cleared when the panel
			// leaves.
			if (medalAni == null) {
				medalAni = new Playerr(Sys.spriteRoot + "UI_Medal_" + (medalId / 3) + "_" + (medalId % 3), true, true);
				medalAni.playAction(0, -1);
			}
			medalAni.setScale(medalScales[medalShowStep], medalScales[medalShowStep]);
			medalAni.paint(g, medalArea[1].centerX(), medalArea[1].centerY());
			// A second additive, half-alpha pass over the badge makes it glow while it shrinks
			// through medalScales.
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			g.setColor(1, 1, 1, 0.5f);
			medalAni.paint(g, medalArea[1].centerX(), medalArea[1].centerY());
			g.setColor(1, 1, 1, 1);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			if (medalShowStep < medalScales.length - 1) {
				medalShowStep++;
			}
		}
	}

	/**
	 * Slides the pause menu along menuOffset, one index per frame. It decrements before indexing,
	 * so setting menuOffsetIndex to menuOffset.length on resume still reads a valid last entry
	 * first. It draws nothing once fully hidden.
	 */
	private void drawMenuHUD(Graphics g) {
		if ((menuIn) && (menuOffsetIndex < menuOffset.length - 1)) {
			menuOffsetIndex++;
		} else if (menuIn == false) {
			if (menuOffsetIndex > 0) {
				menuOffsetIndex--;
			}
		}
		if (menuIn == false && menuOffsetIndex == 0) {
			return;
		}

		menu.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex]);
		// Six fixed items. Item 5 is an image button, item 1 shows label 1 or 5 depending on the
		// sound setting, and the rest use their own label index. The pressed item is drawn again
		// additively.
		for (int i = 0; i < 6; i++) {
			float mx0 = menuArea[i].centerX();
			float my0 = menuArea[i].centerY() + menuOffset[menuOffsetIndex];
			if (i == 5) {
				menu.getFrame(1).paintFrame(g, mx0, my0);
			} else if (i == 1) {
				WWIIDefenseGame.drawString(g, Lan.gameMenu[Global.enableSound ? 1 : 5], mx0, my0, 3, 0, 13224380, Global.fontFree.setTrueTypeSize(22));
			} else {
				WWIIDefenseGame.drawString(g, Lan.gameMenu[i], mx0, my0, 3, 0, 13224380, Global.fontFree.setTrueTypeSize(22));
			}

			if (selectedMenu == i) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				if (i == 5) {
					menu.getFrame(1).paintFrame(g, mx0, my0);
				} else if (i == 1) {
					WWIIDefenseGame.drawString(g, Lan.gameMenu[Global.enableSound ? 1 : 5], mx0, my0, 3, 0, 13224380,
							Global.fontFree.setTrueTypeSize(22));
				} else {
					WWIIDefenseGame.drawString(g, Lan.gameMenu[i], mx0, my0, 3, 0, 13224380, Global.fontFree.setTrueTypeSize(22));
				}
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}

		}
	}

	/**
	 * Announces a wave. The previous wave's path markers are removed unless already cleared, the
	 * banner restarts in phase 1, and each entry lights its entrance arrow for 60 steps. Each
	 * entry also spawns an ArrowGo that walks from the entrance spawn tile centre to that
	 * entrance's target tile centre.
	 */
	public void prepare(Vector<LevelWaveBean> nextEnemiesId) {
		// clear last prepare go to point
		for (int i = 0; i < lastAddArrowGo.size(); i++) {
			if (!lastAddArrowGo.get(i).cleared) {
				map.roleList.remove(lastAddArrowGo.get(i));
			}
		}
		lastAddArrowGo.clear();

		this.nextEnemiesId = nextEnemiesId;
		prepareStep = 0;
		prepareState = 1;
		for (int i = 0; i < showArrows.length; i++) {
			showArrows[i] = 0;
		}
		for (int i = 0; i < nextEnemiesId.size(); i++) {
			LevelWaveBean bean = nextEnemiesId.get(i);
			System.out.println("bean.entrance=" + bean.entrance);
			showArrows[bean.entrance] = 60;
			ArrowGo arrow = new ArrowGo(entity, map);
			map.addRole(arrow);
			arrow.setLocation(Level.datas[level].bornX[bean.entrance] * PMap.tileWH + PMap.tileWH / 2, Level.datas[level].bornY[bean.entrance] * PMap.tileWH
					+ PMap.tileWH / 2);
			arrow.walkTo(Level.datas[level].targetX[bean.entrance] * PMap.tileWH + PMap.tileWH / 2, Level.datas[level].targetY[bean.entrance] * PMap.tileWH
					+ PMap.tileWH / 2);
			lastAddArrowGo.add(arrow);
		}
		// The arrows array is null until loadResource reaches it, so the actions are started only
		// when it exists.
		if (arrows != null) {
			for (int i = 0; i < showArrows.length; i++) {
				if (showArrows[i] > 0) {
					arrows[i].playAction(mapEntranceArrow[level][i], -1);
				}
			}
		}
	}

	/**
	 * Draws the controls, the wave banner (skipped during the tutorial) and the tower description
	 * panel. The panel slides out over ten frames, draws its content only at the final offset and
	 * only while a slot is still selected, and slides back when closed.
	 */
	private void drawNormalHUD(Graphics g) {
		drawControls(g);
		if(state != TUTORIAL){
			drawReport(g);
		}
		if (showSelectedTowerInfo) {
			if (showSelectedTowerStep < showSelectedTowerOffset.length - 1) {
				showSelectedTowerStep++;
				int offset = showSelectedTowerOffset[showSelectedTowerStep];
				control.getFrame(11).paintFrame(g, controlArea[6].right() - offset, controlArea[6].centerY());
			} else {
				if (selectedTowerIndex != -1) {
					int offset = showSelectedTowerOffset[showSelectedTowerStep];
					control.getFrame(11).paintFrame(g, controlArea[6].right() - offset, controlArea[6].centerY());
					TurretDef.TowerBean bean = TurretDef.datas[towerIds[selectedTowerIndex]];
					// The turret name must contain "(" and ")". The text before "(" is the title
					// and the text between them is the class label. Example: "Gun(Infantry)" gives
					// "Gun" and "Infantry".
					String name = bean.name.substring(0, bean.name.indexOf("("));
					String prof = bean.name.substring(bean.name.indexOf("(") + 1, bean.name.indexOf(")"));
					towers[selectedTowerIndex].anim.getFrame(15).paintFrame(g, towerDescriptArea[0].centerX(), towerDescriptArea[0].centerY());
					WWIIDefenseGame.drawString(g, name, towerDescriptArea[1].x, towerDescriptArea[1].y, 20, 0xff000000, 0xffffffff,
							Global.fontFree.setTrueTypeSize(16));
					WWIIDefenseGame.drawString(g, Lan.type, towerDescriptArea[2].x, towerDescriptArea[2].y, 20, 0xff000000, 0xffffffff,
							Global.fontFree.setTrueTypeSize(16));
					WWIIDefenseGame.drawString(g, selectedTowerIndex == 1 ?Lan.effect:Lan.damage, towerDescriptArea[2].x, towerDescriptArea[2].y + 40, 20, 0xff000000, 0xffffffff,
							Global.fontFree.setTrueTypeSize(16));
					WWIIDefenseGame.drawString(g, Lan.speed, towerDescriptArea[2].x, towerDescriptArea[2].y + 80, 20, 0xff000000, 0xffffffff,
							Global.fontFree.setTrueTypeSize(16));
					WWIIDefenseGame.drawString(g, Lan.range, towerDescriptArea[2].x, towerDescriptArea[2].y + 120, 20, 0xff000000, 0xffffffff,
							Global.fontFree.setTrueTypeSize(16));
					WWIIDefenseGame.drawString(g, prof, towerDescriptArea[2].right(), towerDescriptArea[2].y + 20, 24, 0xff000000, 0xff009900,
							Global.fontFree.setTrueTypeSize(16));
					// Slot 1 must hold a SmokeTurret, since the cast depends on it. It shows slow
					// effect instead of damage: base slowEff[0] * 100 as a percent plus the bonus.
					// Example: 0.3 base and 0.4 effective show "30%" and "+10%".
					if (selectedTowerIndex == 1) {
						int rate = (int) (towers[selectedTowerIndex].bean.slowEff[0] * 100);
						Global.fontFree.setTrueTypeSize(16);
						String add = "+" + (int) ((((SmokeTurret) towers[selectedTowerIndex]).getSlowEff(0) - towers[selectedTowerIndex].bean.slowEff[0]) * 100)
								+ "%";
						float addW = Global.fontFree.stringWidth(add);
						String att = rate + "%";
						// The base value is right-aligned to end addW before the right edge, and
						// the yellow bonus starts at that point, so the two texts meet.
						WWIIDefenseGame.drawString(g, att, towerDescriptArea[2].right() - addW, towerDescriptArea[2].y + 60, 24, 0xff000000, 0xff009900,
								Global.fontFree.setTrueTypeSize(16));
						WWIIDefenseGame.drawString(g, add, towerDescriptArea[2].right() - addW, towerDescriptArea[2].y + 60, 20, 0xff000000, 0xffffff00,
								Global.fontFree.setTrueTypeSize(16));
					} else {
						int minAtt = towers[selectedTowerIndex].bean.minatt[0];
						int maxAtt = towers[selectedTowerIndex].bean.maxatt[0];
						Global.fontFree.setTrueTypeSize(16);
						String add = "+" + (towers[selectedTowerIndex].getMaxAtt(0) - towers[selectedTowerIndex].bean.maxatt[0]);
						float addW = Global.fontFree.stringWidth(add);
						String att = "" + minAtt + "-" + maxAtt;
						WWIIDefenseGame.drawString(g, att, towerDescriptArea[2].right() - addW, towerDescriptArea[2].y + 60, 24, 0xff000000, 0xff009900,
								Global.fontFree.setTrueTypeSize(16));
						WWIIDefenseGame.drawString(g, add, towerDescriptArea[2].right() - addW, towerDescriptArea[2].y + 60, 20, 0xff000000, 0xffffff00,
								Global.fontFree.setTrueTypeSize(16));
					}
					// Fire delay is converted from ticks at 30 per second with two decimals, for
					// example 45 ticks shows "1.5s". A zero delay shows the dot label instead.
					WWIIDefenseGame.drawString(g, bean.delay[0] == 0?Lan.dot:(Tool.scaleNum(2, bean.delay[0] / 30f) + "s"), towerDescriptArea[2].right(), towerDescriptArea[2].y + 100, 24, 0xff000000,
							0xff009900, Global.fontFree.setTrueTypeSize(16));
					int minSight = towers[selectedTowerIndex].bean.minsight[0];
					int maxSight = towers[selectedTowerIndex].bean.maxsight[0];
					Global.fontFree.setTrueTypeSize(16);
					String add = "+" + (towers[selectedTowerIndex].getMaxSight(0) - towers[selectedTowerIndex].bean.maxsight[0]);
					float addW = Global.fontFree.stringWidth(add);
					String att = "" + minSight + "-" + maxSight;
					WWIIDefenseGame.drawString(g, att, towerDescriptArea[2].right() - addW, towerDescriptArea[2].y + 140, 24, 0xff000000, 0xff009900,
							Global.fontFree.setTrueTypeSize(16));
					WWIIDefenseGame.drawString(g, add, towerDescriptArea[2].right() - addW, towerDescriptArea[2].y + 140, 20, 0xff000000, 0xffffff00,
							Global.fontFree.setTrueTypeSize(16));
				}
			}
		} else {
			if (showSelectedTowerStep > 0) {
				showSelectedTowerStep--;
				int offset = showSelectedTowerOffset[showSelectedTowerStep];
				control.getFrame(11).paintFrame(g, controlArea[6].right() - offset, controlArea[6].centerY());
			}
		}
	}
	
	/**
	 * Moves the panel slide one step toward its target per frame. menuHide is cleared only once
	 * the panel is fully back at step 0. Then it draws the stopwatch or ready icon, the buttons,
	 * the status texts and the tower panel.
	 */
	private void drawControls(Graphics g) {
		if (showControls) {
			if (showControlsStep > 0) {
				showControlsStep--;
				if (showControlsStep == 0) {
					menuHide = false;
				}
			}
		} else {
			if (showControlsStep < showControlsOffset.length - 1) {
				showControlsStep++;
			}
		}
		if (gameCount < stopWatchCount) {
			// 繪製倒數計時
			int caret0 = (stopWatchCount - gameCount) / 20 % 60;
			int caret = (stopWatchCount - gameCount) / 20 / 60;
			String str = caret + "-" + (caret0 < 10 ? "0" : "") + caret0;
			numFont.drawString(g, str, stopWatchArea.right() - 20, stopWatchArea.bottom() - 20, 40);
		} else {
			if (planeAlpha < 0.95f) {
				planeAlpha += 0.05f;
			}
			g.setColor(1, 1, 1, planeAlpha);
			tower.getFrame(18).paintFrame(g, stopWatchArea.centerX() + showControlsOffset[showControlsStep], stopWatchArea.centerY());
			g.setColor(1, 1, 1, 1);
		}
		// Frame 0 is the normal-speed icon and frames 1 and 2 match speedUpLv 0 and 1. The pause
		// button shows frame 3 while paused and 4 otherwise.
		control.getFrame(isSpeedUp ? speedUpLv + 1 : 0).paintFrame(g, controlArea[0].centerX() + showControlsOffset[showControlsStep],
				controlArea[0].centerY());
		control.getFrame(isPaused ? 3 : 4).paintFrame(g, controlArea[1].centerX(), controlArea[1].centerY() + showControlsOffset[showControlsStep]);
		control.getFrame(5).paintFrame(g, controlArea[2].centerX(), controlArea[2].centerY() + showControlsOffset[showControlsStep]);
		// Collapsed-panel layout: status texts rise off the top by the second offset table, and
		// the tower panel slides sideways until only frame 4 shows at the final step.
		if (menuHide) {
			WWIIDefenseGame.drawString(g, "$ " + (int) money, controlArea[3].x , -showControlsOffset2[showControlsStep],
					20, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(20));
			// The pending reward counts down one frame per call and is credited through
			// addMoney(int) on the frame it reaches 0, so moneyRate applies. Example: +$40 at rate
			// 1.2 adds 48.
			if(addMoney > 0 && addMoneyLmt > 0){
				addMoneyLmt--;
				float w = Global.fontFree.setTrueTypeSize(20).stringWidth("$ " + (int) money);
				WWIIDefenseGame.drawString(g, " +$" + addMoney , controlArea[3].x + w, -showControlsOffset2[showControlsStep],
						20, 0xff000000, 0xffffff00, Global.fontFree.setTrueTypeSize(20));
				if(addMoneyLmt == 0){
					addMoney(addMoney);
				}
			}
			WWIIDefenseGame.drawString(g, Lan.life + life, controlArea[4].right(), -showControlsOffset2[showControlsStep],
					24, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(20));
			if (mode == MODE_ENDLESS) {
				WWIIDefenseGame.drawString(g, "" + (handler.wave + 1), controlArea[7].centerX(), -showControlsOffset2[showControlsStep],
						17, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(20));
			} else {
				WWIIDefenseGame.drawString(g, (handler.wave + 1) + " /" + Level.datas[level].waves, controlArea[7].centerX(), -showControlsOffset2[showControlsStep],
						17, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(20));
			}
			WWIIDefenseGame.drawString(g, Lan.score + score, controlArea[8].centerX(), -showControlsOffset2[showControlsStep],
					17, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(20));

			if (showControlsStep == showControlsOffset.length - 1) {
				tower.getFrame(4).paintFrame(g, Global.halfScrW, Global.halfScrH);
			} else {
				tower.getFrame(mode == MODE_CLASSIC ? 0 : 2).paintFrame(g, Global.halfScrW + showControlsOffset2[showControlsStep], Global.halfScrH);
				for (int i = 0; i < towerArea.length; i++) {
					// Affordable slots use frame id + 6 and unaffordable ones use the greyed set
					// starting at TOWER_SUM + 6. Prices are yellow when affordable and grey
					// otherwise.
					if (money >= TurretDef.datas[towerIds[i]].buildMoney) {
						tower.getFrame(towerIds[i] + 6).paintFrame(g, towerArea[i].centerX() + showControlsOffset2[showControlsStep], towerArea[i].centerY());
					} else {
						tower.getFrame(Statics.TOWER_SUM + 6 + towerIds[i]).paintFrame(g, towerArea[i].centerX() + showControlsOffset2[showControlsStep],
								towerArea[i].centerY());
					}
				}
				if (selectedTowerIndex != -1 && selectedTowerIndex != 99) {
					g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
					tower.getFrame(towerIds[selectedTowerIndex] + 6).paintFrame(g,
							towerArea[selectedTowerIndex].centerX() + showControlsOffset2[showControlsStep], towerArea[selectedTowerIndex].centerY());
					g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				}
				g.setFont(Global.font);
				for (int i = 0; i < towerInfoArea.length; i++) {
					if (money >= TurretDef.datas[towerIds[i]].buildMoney) {
						WWIIDefenseGame.drawString(g, "$" + TurretDef.datas[towerIds[i]].buildMoney,towerInfoArea[i].right() + showControlsOffset2[showControlsStep], 
								towerInfoArea[i].centerY(),
								10, 0xff000000, 0xffffff00, Global.fontFree.setTrueTypeSize(16));
					} else {
						WWIIDefenseGame.drawString(g, "$" + TurretDef.datas[towerIds[i]].buildMoney,towerInfoArea[i].right() + showControlsOffset2[showControlsStep], 
								towerInfoArea[i].centerY(),
								10, 0xff000000, 0xff888888, Global.fontFree.setTrueTypeSize(16));
					}
				}
			}
		} else {
			WWIIDefenseGame.drawString(g, "$ " + (int) money, controlArea[3].x , -showControlsOffset2[showControlsStep],
					20, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(20));
			if(addMoney > 0 && addMoneyLmt > 0){
				float w = Global.fontFree.setTrueTypeSize(20).stringWidth("$ " + (int) money);
				WWIIDefenseGame.drawString(g, " +$" + addMoney , controlArea[3].x + w, -showControlsOffset2[showControlsStep],
						20, 0xff000000, 0xffffff00, Global.fontFree.setTrueTypeSize(20));
				addMoneyLmt--;
				if(addMoneyLmt == 0){
					addMoney(addMoney);
				}
			}
			WWIIDefenseGame.drawString(g, Lan.life + life, controlArea[4].right(), -showControlsOffset2[showControlsStep],
					24, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(20));
			if (mode == MODE_ENDLESS) {
				WWIIDefenseGame.drawString(g, "" + (handler.wave + 1), controlArea[7].centerX(), -showControlsOffset2[showControlsStep],
						17, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(20));
			} else {
				WWIIDefenseGame.drawString(g, (handler.wave + 1) + " /" + Level.datas[level].waves, controlArea[7].centerX(), -showControlsOffset2[showControlsStep],
						17, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(20));
			}
			WWIIDefenseGame.drawString(g, Lan.score + score, controlArea[8].centerX(), -showControlsOffset2[showControlsStep],
					17, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(20));

			// Expanded-panel layout: the tower panel drops down by the first offset table when
			// showControls is false, for example while dragging a turret.
			tower.getFrame(mode == MODE_CLASSIC ? 0 : 2).paintFrame(g, Global.halfScrW, Global.halfScrH + showControlsOffset[showControlsStep]);
			for (int i = 0; i < towerArea.length; i++) {
				if (money >= TurretDef.datas[towerIds[i]].buildMoney) {
					tower.getFrame(towerIds[i] + 6).paintFrame(g, towerArea[i].centerX(), towerArea[i].centerY() + showControlsOffset[showControlsStep]);
				} else {
					tower.getFrame(Statics.TOWER_SUM + 6 + towerIds[i]).paintFrame(g, towerArea[i].centerX(),
							towerArea[i].centerY() + showControlsOffset[showControlsStep]);
				}
			}
			if (selectedTowerIndex != -1 && selectedTowerIndex != 99) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				tower.getFrame(towerIds[selectedTowerIndex] + 6).paintFrame(g, towerArea[selectedTowerIndex].centerX(),
						towerArea[selectedTowerIndex].centerY() + showControlsOffset[showControlsStep]);
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
			g.setFont(Global.font);
			for (int i = 0; i < towerInfoArea.length; i++) {
				if (money >= TurretDef.datas[towerIds[i]].buildMoney) {
					WWIIDefenseGame.drawString(g, "$" + TurretDef.datas[towerIds[i]].buildMoney,towerInfoArea[i].right(), 
							towerInfoArea[i].centerY() + showControlsOffset[showControlsStep],
							10, 0xff000000, 0xffffff00, Global.fontFree.setTrueTypeSize(16));
				} else {
					WWIIDefenseGame.drawString(g, "$" + TurretDef.datas[towerIds[i]].buildMoney,towerInfoArea[i].right(), 
							towerInfoArea[i].centerY() + showControlsOffset[showControlsStep],
							10, 0xff000000, 0xff888888, Global.fontFree.setTrueTypeSize(16));
				}
			}
		}
		
	}

	/**
	 * Draws the wave banner for the current phase. In phase 1, enemy icons slide right from x 0
	 * and the title drops from the top to the centre at y = halfScrH * step / 10. Each icon row is
	 * 80 px below the one before, starting at y 100.
	 */
	private void drawReport(Graphics g) {
		if (prepareState == 1) {
			for (int i = 0; i < nextEnemiesId.size(); i++) {
				LevelWaveBean bean = nextEnemiesId.get(i);
				icon.getFrame(0).paintFrame(g, prepareStep * prepareStepPixel, 100 + i * 80);
				icon.getFrame(bean.enemyId + 1).paintFrame(g, prepareStep * prepareStepPixel, 100 + i * 80);
			}
			if (prepareStep != 0) {
				icon.getFrame(12).paintFrame(g, Global.halfScrW, Global.halfScrH * prepareStep / prepareLimit);
				String str = Lan.ROUND+"" + (handler.reportWave + 1) + Lan.ROUND1;
				WWIIDefenseGame.drawString(g, str, Global.halfScrW + iconArea[1].centerX(), Global.halfScrH * prepareStep / prepareLimit + iconArea[1].centerY(),
						3, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(24));
			}
		} else if (prepareState == 2) {
			int ix = (prepareLimit) * prepareStepPixel;
			for (int i = 0; i < nextEnemiesId.size(); i++) {
				LevelWaveBean bean = nextEnemiesId.get(i);
				icon.getFrame(0).paintFrame(g, ix, 100 + i * 80);
				icon.getFrame(bean.enemyId + 1).paintFrame(g, ix, 100 + i * 80);

				// Shown HP is hpPercent times the enemy's base HP times the level/difficulty
				// percent over 100. Example: 1.5, 200 and 120 give 360.
				String hp = Lan.hp +(int)(bean.hpPercent * Enemys.datas[bean.enemyId].hp * LevelData.diffHpPercent[level][diff]/100f);
				String sum = Lan.sum + bean.sum;
				// The flying label's x uses the full count text's length, taken before it is
				// shortened below.
				int fly = (sum.length() + 1) * 24;
				// Shows the first prepareStep / 10 + 1 characters while that count is below the
				// length, then the whole text. For an 8-character string that is one more character
				// every 10 steps and all of it from step 70.
				if (prepareStep / 10 + 1 < hp.length()) {
					hp = hp.substring(0, prepareStep / 10 + 1);
				}
				if (prepareStep / 10 + 1 >= sum.length()) {

				} else {
					sum = sum.substring(0, prepareStep / 10 + 1);
				}
				WWIIDefenseGame.drawString(g, hp, iconArea[0].x + ix, 100 + i * 80 + iconArea[0].y, 20,
						0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
				WWIIDefenseGame.drawString(g, sum, iconArea[0].x + ix, 100 + i * 80 + iconArea[0].y + 16, 20,
						0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
				// Flying enemies (walkType 1) get a label that blinks on for 10 steps and off for
				// 10.
				if (Enemys.datas[bean.enemyId].walkType == 1) {
					g.setColor(1, 0, 0, 1);
					if (prepareStep % 20 < 10) {
						WWIIDefenseGame.drawString(g, Lan.fly, fly + (iconArea[0].x + ix), 100 + i * 80 + iconArea[0].y + 16,
								20, 0xff000000, 0xffff0000, Global.fontFree.setTrueTypeSize(16));
					}
					g.setColor(1, 1, 1, 1);
				}
				icon.getFrame(12).paintFrame(g, Global.halfScrW, Global.halfScrH);
				String str = Lan.ROUND+"" + (handler.reportWave + 1) + Lan.ROUND1;
				WWIIDefenseGame.drawString(g, str, Global.halfScrW + iconArea[1].centerX(), Global.halfScrH + iconArea[1].centerY(), 3,
						0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(24));
			}
		} else if (prepareState == 3) {
			// In phase 3 the icons slide back left. The title's y is halfScrH / (10 - step) * 10,
			// so it sits at the centre at step 0, twice as low at step 5 and ten times at step 9,
			// falling below the screen. The check skips the step where the divisor is 0.
			for (int i = 0; i < nextEnemiesId.size(); i++) {
				LevelWaveBean bean = nextEnemiesId.get(i);
				icon.getFrame(0).paintFrame(g, (prepareLimit - prepareStep) * prepareStepPixel, 100 + i * 80);
				icon.getFrame(bean.enemyId + 1).paintFrame(g, (prepareLimit - prepareStep) * prepareStepPixel, 100 + i * 80);
			}
			if (prepareLimit - prepareStep != 0) {
				icon.getFrame(12).paintFrame(g, Global.halfScrW, Global.halfScrH / (prepareLimit - prepareStep) * prepareLimit);
				String str = Lan.ROUND+"" + (handler.reportWave + 1) + Lan.ROUND1;
				WWIIDefenseGame.drawString(g, str, Global.halfScrW + iconArea[1].centerX(), Global.halfScrH / (prepareLimit - prepareStep) * prepareLimit + iconArea[1].centerY(),
						3, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(24));
			}
		}
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		if (!loadFinish) {
			return;
		}
		HUDPressX = x;
		HUDPressY = y;
		selectedTowerIndex = -1;
		selectedMenu = -1;
		if (state == NORMAL) {
			if (!menuHide && selectedTowerIndex == -1) {
				for (int i = 0; i < towerArea.length; i++) {
					if (towerArea[i].contains(x, y) && money >= TurretDef.datas[towerIds[i]].buildMoney) {
						selectedTowerIndex = i;
						showSelectedTowerInfo = true;
						showSelectedTowerStep = 0;
						Statics.dragShowTile = true;
						StageApplicationAdapter.instance.setEnablePinchZoom(false);
						return;
					}
				}
				if (stopWatchArea.contains(x, y) && gameCount >= stopWatchCount) {
					selectedTowerIndex = 99;
					StageApplicationAdapter.instance.setEnablePinchZoom(false);
				}
			}
		} else if (state == MENU) {
			for (int i = 0; i < menuArea.length; i++) {
				if (menuArea[i].contains(x, y)) {
					selectedMenu = i;
					return;
				}
			}
		} else if (state == FINISH) {
			// The result screen's scroll starts from this y, and pressing the confirm area
			// highlights it until release.
			lastDragY = y;
			if (finishArea[2].contains(x, y)) {
				finishGamePressed = true;
			}
		} else if (state == SHOW_MEDAL) {
			if (medalArea[3].contains(x, y)) {
				medalBtnPressed = true;
			}
		} else if (state == TUTORIAL) {
			for (int i = 0; i < tutorialArea.length; i++) {
				if (tutorialArea[i].contains(x, y)) {
					tutorialPressed = i;
					return;
				}
			}
		}
	}

	private float lastDragY;

	/**
	 * Each drag clears cancelTower. Dragging a chosen slot more than 30 px from the press slides
	 * the controls and description away so the map under the finger shows. On the result screen,
	 * moving the finger up scrolls the list down within 0..finishOffyMax.
	 */
	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		if (!loadFinish) {
			return;
		}
		cancelTower = false;
		if (state == NORMAL) {
			if (!menuHide) {
				// 判斷按住說明菜單選項
				if (selectedTowerIndex != -1 && (Math.abs(x - Global.HUDpressX) > 30 || Math.abs(y - Global.HUDpressY) > 30)) {
					if (showControls) {
						showControls = false;
						showSelectedTowerInfo = false;
					}
				}
			}
		} else if (state == FINISH) {
			float offset = lastDragY - y;
			finishOffy += offset;
			if (finishOffy > finishOffyMax) {
				finishOffy = finishOffyMax;
			} else if (finishOffy < 0) {
				finishOffy = 0;
			}
			lastDragY = y;
		}
	}

	/**
	 * True while the tower panel is collapsed to its side tab. In NORMAL it blocks the tower
	 * slots, the stopwatch and the speed, pause and menu buttons.
	 */
	public boolean menuHide;

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		if (!loadFinish) {
			return;
		}
		blockMapHandle = false;
		if (!menuHide && !showControls) {
			showControls = true;
		}
		if (Math.abs(HUDPressX - x) > PMap.tileWH || Math.abs(HUDPressY - y) > PMap.tileWH) {
			return;
		}

		if (state == NORMAL) {
			if (!menuHide) {
				// 加速
				if (controlArea[0].contains(x, y)) {
					blockMapHandle = true;
					// Speed cycles off, then x2 (level 0), then x4 (level 1), then off again with
					// the level reset to 0.
					if (isSpeedUp) {
						if (speedUpLv == 0) {
							speedUpLv = 1;
						} else {
							speedUpLv = 0;
							isSpeedUp = false;
						}
					} else {
						isSpeedUp = true;
					}
				} else if (controlArea[1].contains(x, y)) {
					blockMapHandle = true;
					// 暂停
					isPaused ^= true;
				} else if (controlArea[2].contains(x, y)) {
					// 菜单
					blockMapHandle = true;
					state = MENU;
					menuIn = true;
					menuOffsetIndex = 0;
					StageApplicationAdapter.instance.setEnablePinchZoom(false);
				}
			}
			// The collapse area works only while expanded. The expand area only sets showControls,
			// and drawControls clears menuHide once the slide is back at step 0.
			if (!menuHide && controlHideArea[0].contains(x, y)) {
				menuHide = true;
				showControls = false;
			}else if(menuHide && controlHideArea[1].contains(x, y)){
				showControls = true;
			}
		} else if (state == MENU) {
			// Each menu item needs both press and release inside its area. Restart saves user
			// data, then rebuilds in a fixed order: setLevel (new handler and counters), the
			// default start, the map, the starter turrets, and resetDatas.
			if (selectedMenu == 0 && menuArea[0].contains(x, y)) {
				// 重新开始游戏
				game.cover.saveUserRMS();
				state = NORMAL;
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
				setLevel(level, mode, diff, towerIds);
				initDefaultStart();
				map.loadMap(Level.datas[level].mapName, -1, -1, false, true);
				gamePreInit();
				resetDatas();
			} else if (selectedMenu == 1 && menuArea[1].contains(x, y)) {
				// 声音开关
				Global.enableSound ^= true;
				if (!Global.enableSound) {
					stopMusic();
				}
				cover.saveUserRMS();
			} else if (selectedMenu == 3 && menuArea[3].contains(x, y)) {
				// 返回新手教程
				tutorialStep = -1;
				menuOffsetIndex = 0;
				menuIn = false;
				tutorialStep = 0;
				setState(TUTORIAL);
			} else if (selectedMenu == 2 && menuArea[2].contains(x, y)) {
				// 保存游戏
				game.cover.saveUserRMS();
				// Saving needs external storage. It removes the temporary autosave, then writes
				// the slot ids record followed by the full level record.
				if (!Gdx.files.isExternalStorageAvailable()) {
					WWIIDefenseMain.instance.handler.showToast("Need SD Card to store record.");
					selectedMenu = -1;
					return;
				}
				deleteTemplate();
				DataBase base = new DataBase("brivavan/soldier of glory/", Statics.levelTowerRecName);
				saveTowerIds(base);
				base.storeRec();
				base = new DataBase("brivavan/soldier of glory/", Statics.levelRecName);
				save(base);
				base.storeRec();
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
				WWIIDefenseMain.instance.handler.showToast("Game have been saved.");
				playBtn();
			} else if (selectedMenu == 4 && menuArea[4].contains(x, y)) {
				// 返回主菜单
				game.cover.saveUserRMS();
				deleteTemplate();
				game.setCurrSys(game.cover, -1, true, true, false);
				game.cover.setState(WWIIDefenseCover.STATE_MAINMENU, false);
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
				game.cover.handler.showInterstitialAd();
				playBtn();
			} else if (selectedMenu == 5 && menuArea[5].contains(x, y)) {
				// 返回继续游戏
				state = NORMAL;
				menuIn = false;
				menuOffsetIndex = menuOffset.length;
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
				playBtn();
			} else if (controlArea[2].contains(x, y)) {
				// 返回继续游戏
				state = NORMAL;
				menuIn = false;
				menuOffsetIndex = menuOffset.length;
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
				playBtn();
			}
		} else if (state == SHOW_MEDAL) {
			if (medalArea[3].contains(x, y)) {
				medalState = MEDAL_OUT;
				medalBtnPressed = false;
			}
		} else if (state == FINISH) {
			// Leaving the result screen sets storyLevel to true when the level index is below 15
			// and to false otherwise.
			if (finishArea[2].contains(x, y)) {
				// 返回主菜单
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
				if(level < 15){
					game.cover.storyLevel = true;
				}else{
					game.cover.storyLevel = false;
				}
				game.cover.setState(WWIIDefenseCover.STATE_MAINMENU, false);
				game.setCurrSys(game.cover, -1, true, true, false);
				game.cover.handler.showInterstitialAd();
			} else if (finishArea[5].contains(x, y)) {
				PromotionSystem.showDetails();
			}else if (finishArea[6].contains(x, y)) {
				WWIIDefenseMain.instance.handler.shareGame();
			}
		} else if (state == TUTORIAL) {
			// A tutorial button counts only when the release lands on the button that was pressed.
			// Pages 2 and 3 use the collapsed and expanded panel, so stepping between them toggles
			// it. Next on the last page, or skip, marks the tutorial done and saves.
			if (tutorialPressed == -1 || !tutorialArea[tutorialPressed].contains(x, y)) {

			} else {
				if (tutorialPressed == 0 && tutorialStep > 0) {
					tutorialStep--;
					if (tutorialStep == 2) {
						menuHide = true;
						showControls = false;
					}else if(tutorialStep == 1){
						showControls = true;
					}
				} else if (tutorialPressed == 1) {
					if (tutorialStep < tutorialMaxStep - 1) {
						tutorialStep++;
						if (tutorialStep == 2) {
							menuHide = true;
							showControls = false;
						}else if(tutorialStep == 3){
							showControls = true;
						}
					} else {
						Statics.finishTutorial = true;
						game.cover.saveUserRMS();
						setState(NORMAL);
						StageApplicationAdapter.instance.setEnablePinchZoom(true);
					}
				} else if (tutorialPressed == 2) {
					Statics.finishTutorial = true;
					game.cover.saveUserRMS();
					setState(NORMAL);
				}
			}
		}
		// Pressed highlights are reset after every handled release. Early returns in the branches
		// above skip this reset.
		finishGamePressed = false;
		tutorialPressed = -1;
		selectedMenu = -1;
	}

	private void playBtn() {
		if (Global.enableSound) {
			SoundPlayer.play("btn.ogg");
		}
	}

	/**
	 * Writes the autosave: slot ids and then the level state under the temporary record names,
	 * plus shop data. deleteTemplate removes those two records.
	 */
	public void saveTemplate() {
		DataBase base = new DataBase("brivavan/soldier of glory/", Statics.levelTowerRecNameTemp);
		saveTowerIds(base);
		base.storeRec();
		base = new DataBase("brivavan/soldier of glory/", Statics.levelRecNameTemp);
		save(base);
		base.storeRec();
		cover.saveShopRMS();
	}

	public void deleteTemplate() {
		DataBase base = new DataBase("brivavan/soldier of glory/", Statics.levelTowerRecNameTemp);
		base.delete();
		base = new DataBase("brivavan/soldier of glory/", Statics.levelRecNameTemp);
		base.delete();
	}

	@Override
	public void keyUp(int keyCode) {
		if (keyCode == Keys.BACK) {
			if (state == NORMAL) {
				state = MENU;
				menuIn = true;
				menuOffsetIndex = 0;
				StageApplicationAdapter.instance.setEnablePinchZoom(false);
			} else if (state == MENU) {
				state = NORMAL;
				menuIn = false;
				menuOffsetIndex = menuOffset.length;
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
			}
		}
	}

	/**
	 * Launches three planes in a V formation aimed at the row line y = dy * tileWH - tileWH / 2.
	 * The lead starts 200 px left of the map, and the wings start 450 px left, three tiles above
	 * and two tiles below. Every plane travels mapRealWidth + 650 px. Both sounds are played only
	 * when sound is on.
	 */
	private void addBomber(int dy) {
		if (Global.enableSound) {
			SoundPlayer.play(Sys.soundRoot + "bomber.ogg", true, true);
		}
		if (Global.enableSound) {
			SoundPlayer.play(Sys.soundRoot + "bomber_alert.ogg", true, true);
		}
		Playerr ani = new Playerr(Sys.spriteRoot + "Bomber", true, true);
		addOverSkyObject(new Bomber(ani, map, 0, -200, PMap.tileWH * dy - PMap.tileWH / 2, map.mapRealWidth + 450, PMap.tileWH * dy - PMap.tileWH / 2, 10,
				bomberPower, 20 * 6));
		ani = new Playerr(Sys.spriteRoot + "Bomber", true, true);
		addOverSkyObject(new Bomber(ani, map, 0, -450, PMap.tileWH * dy - PMap.tileWH * 3, map.mapRealWidth + 200, PMap.tileWH * dy - PMap.tileWH / 2, 10,
				bomberPower, 20 * 6));
		ani = new Playerr(Sys.spriteRoot + "Bomber", true, true);
		addOverSkyObject(new Bomber(ani, map, 0, -450, PMap.tileWH * dy + PMap.tileWH * 2, map.mapRealWidth + 200, PMap.tileWH * dy - PMap.tileWH / 2, 10,
				bomberPower, 20 * 6));
	}

	/**
	 * lastState changes only on a real state change, so repeated calls keep the earlier state for
	 * the medal screen to return to. Code that assigns state directly bypasses it. Entering NORMAL
	 * re-enables pinch zoom.
	 */
	public void setState(int state) {
		if (state != this.state) {
			lastState = this.state;
		}
		this.state = state;
		if (state == NORMAL) {
			StageApplicationAdapter.instance.setEnablePinchZoom(true);
		}
	}

	private int lastState;

	/**
	 * Saves shop data, then tries the wave medals at 200, 400 and 600 waves. getAchieve ignores
	 * medals already unlocked. If several unlock in one call, the last overwrites medalId and is
	 * the one shown.
	 */
	public void checkWaveAward(int wave) {
		game.cover.saveShopRMS();
		if(wave>=200){
			getAchieve(24);
		}
		if(wave>=400){
			getAchieve(25);
		}
		if(wave>=600){
			getAchieve(26);
		}
	}

	public static void addExplo(BaseBullet bullet) {
		explo.add(bullet);
	}

	public static void addBullet(BaseBullet bullet) {
		bullets.add(bullet);
	}

	public static void addSmoke(BaseBullet bullet) {
		smoker.add(bullet);
	}

	public static void addOverSkyObject(BaseBullet bullet) {
		overSky.add(bullet);
	}

	/**
	 * Game over when lives reach 0 or below. finishGame itself guards against running more than
	 * once.
	 */
	public void subLife(byte power) {
		life -= power;
		if (life <= 0) {
			finishGame(false);
		}
	}

	/**
	 * Runs once per run, guarded by finished. It saves, drops the autosave, reports the result and
	 * score, and switches to FINISH. On a win it counts single-life and machine-gun-only wins,
	 * unlocking at exactly 1, 5 and 10, and awards one tower-count medal: up to 15 towers gives
	 * medal 2, up to 30 medal 1, up to 45 medal 0.
	 */
	public void finishGame(boolean win) {
		if (finished == false) {
			game.cover.saveUserRMS();
			deleteTemplate();
			WWIIDefenseMain.instance.handler.notifyEvents("finish_game", win ? "win" : "lose");
			// 统计闯关情况
			if (win) {
				((UMGameHandler) cover.handler).finishLevel(level + "");
			}else{
				((UMGameHandler) cover.handler).failLevel(level + "");
			}
			
			finished = true;
			WWIIDefenseMain.instance.handler.submitScore(score, level);
			this.win = win;
			gameFinishStep = 0;
			setState(FINISH);
			StageApplicationAdapter.instance.setEnablePinchZoom(false);
			if (win) {
				// 成就
				if (life == 1) {
					WWIIDefenseCover.instance.singleLifeWinTime++;
					if (WWIIDefenseCover.instance.singleLifeWinTime == 1) {
						getAchieve(15);
					} else if (WWIIDefenseCover.instance.singleLifeWinTime == 5) {
						getAchieve(16);
					} else if (WWIIDefenseCover.instance.singleLifeWinTime == 10) {
						getAchieve(17);
					}
				}
				// Machine-gun-only means no turret of types 1 to 7 was built. towerTypeBuild must
				// therefore have at least eight entries.
				boolean bl = towerTypeBuild[1] || towerTypeBuild[2] || towerTypeBuild[3] || towerTypeBuild[4] || towerTypeBuild[5] || towerTypeBuild[6]
						|| towerTypeBuild[7];
				// 只用机枪塔获胜
				if (!bl) {
					WWIIDefenseCover.instance.machineGunWin++;
					if (WWIIDefenseCover.instance.machineGunWin == 1) {
						getAchieve(12);
					} else if (WWIIDefenseCover.instance.machineGunWin == 5) {
						getAchieve(13);
					} else if (WWIIDefenseCover.instance.machineGunWin == 10) {
						getAchieve(14);
					}
				}

				if (buildTowers <= 15) {
					getAchieve(2);
				} else if (buildTowers <= 30) {
					getAchieve(1);
				} else if (buildTowers <= 45) {
					getAchieve(0);
				}

			}
		}
	}

	/**
	 * The panel slides in along menuOffset. After it settles, the experience bar shows the gain
	 * since the level started: the current rank percent minus startPercent plus 100 per rank
	 * gained. Example: starting at rank 1 with 50% and ending at rank 2 with 20% gives 70%, and
	 * the bar is clipped to percent % 100.
	 */
	private void drawFinishGameHUD(Graphics g) {
		g.setColor2DWithRender(0x88000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor(1, 1, 1, 1);
		if (gameFinishStep < menuOffset.length - 1) {
			gameFinishStep++;
		}
		finish.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffset[gameFinishStep]);
		finish.getFrame(1).paintFrame(g, finishArea[2].centerX(), finishArea[2].centerY() + menuOffset[gameFinishStep]);
		if (finishGamePressed) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			finish.getFrame(1).paintFrame(g, finishArea[2].centerX(), finishArea[2].centerY() + menuOffset[gameFinishStep]);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
		WWIIDefenseGame.drawString(g, win ? Lan.win : Lan.lose, finishArea[0].centerX(), finishArea[0].centerY() + menuOffset[gameFinishStep], 3,
				0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(24));
		WWIIDefenseGame.drawString(g, Lan.confirm, finishArea[2].centerX(), finishArea[2].centerY() + menuOffset[gameFinishStep], 3,
				0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(24));

		if (gameFinishStep == menuOffset.length - 1) {
			// 绘制经验
			int rank = game.cover.rankScore.length - 1;
			int percent = 100;
			for (int i = 0; i < game.cover.rankScore.length; i++) {
				if (game.cover.rankScore[i] > game.cover.allScore) {
					percent = (int) (100L * (game.cover.allScore - game.cover.rankScore[i - 1]) / (game.cover.rankScore[i] - game.cover.rankScore[i - 1]));
					rank = i;
					break;
				}
			}
			percent = percent - startPercent + (rank - startRank) * 100;
			finish.getFrame(2).paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffset[gameFinishStep]);
			g.setClipF(finishArea[4].x, finishArea[4].y, finishArea[4].width * (percent % 100) / 100f, finishArea[4].height);
			finish.getFrame(3).paintFrame(g, Global.halfScrW, Global.halfScrH);
			g.setClipF(0, 0, Global.scrWidth, Global.scrHeight);
			finish.getFrame(4).paintFrame(g, Global.halfScrW, Global.halfScrH);
			Global.fontFree.setTrueTypeSize(16);
			g.setFont(Global.fontFree);
			g.setColor2D(0xffffffff);
			g.drawString(Lan.exp, finishArea[3].centerX(), finishArea[3].centerY() + menuOffset[gameFinishStep], 3);
			g.drawString(percent + "%", finishArea[4].centerX(), finishArea[4].bottom() + menuOffset[gameFinishStep], 17);
		}

		// The kill list is clipped to finishArea[1] and shifted up by finishOffy. The translate is
		// undone and the clip reset at the end of the method.
		g.setClipF(0, finishArea[1].y - 1, Global.scrWidth, finishArea[1].height + 2);
		g.translate(0, -finishOffy);

		int total = 0;
		for (int i = 0; i < kills.length; i++) {
			total += kills[i];
			// One row per enemy type, itemHeight (50 px) apart, using icon frames from 13 on. The
			// summary lines below sit 16 px apart.
			icon.getFrame(13 + i).paintFrame(g, finishArea[1].x + 50, finishArea[1].y + itemHeight * (i + 1) + menuOffset[gameFinishStep]);
			String txt = "x" + kills[i];
			WWIIDefenseGame.drawString(g, txt, finishArea[1].right() - 80, finishArea[1].y + itemHeight * (i + 1) + menuOffset[gameFinishStep], 36,
					0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
		}
		float listY = finishArea[1].y + itemHeight * kills.length;
		WWIIDefenseGame.drawString(g, "--------------------------------", finishArea[1].x, listY + 16 + menuOffset[gameFinishStep],
				20, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
		WWIIDefenseGame.drawString(g, Lan.build, finishArea[1].x, listY + 32 + menuOffset[gameFinishStep],
				20, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
		WWIIDefenseGame.drawString(g, "" + buildTowers, finishArea[1].right() - 80, listY + 32 + menuOffset[gameFinishStep],
				20, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));

		WWIIDefenseGame.drawString(g, Lan.waves, finishArea[1].x, listY + 48 + menuOffset[gameFinishStep],
				20, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
		WWIIDefenseGame.drawString(g, "" + (handler.wave + 1), finishArea[1].right() - 80, listY + 48 + menuOffset[gameFinishStep],
				20, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));

		WWIIDefenseGame.drawString(g, Lan.defeat, finishArea[1].x, listY + 64 + menuOffset[gameFinishStep],
				20, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
		WWIIDefenseGame.drawString(g, "" + total, finishArea[1].right() - 80, listY + 64 + menuOffset[gameFinishStep],
				20, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));

		WWIIDefenseGame.drawString(g, Lan.scores, finishArea[1].x, listY + 80 + menuOffset[gameFinishStep],
				20, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
		WWIIDefenseGame.drawString(g, "" + score, finishArea[1].right() - 80, listY + 80 + menuOffset[gameFinishStep],
				20, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));

		WWIIDefenseGame.drawString(g, Lan.points, finishArea[1].x, listY + 96 + menuOffset[gameFinishStep],
				20, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
		// Points are score / 10000, truncated, matching the 0.0001 per score point that addScore
		// adds to cover.point.
		WWIIDefenseGame.drawString(g, "" + (int) (score / 10000f), finishArea[1].right() - 80,
				listY + 96 + menuOffset[gameFinishStep], 20, 0xff000000, 0xffffffff,
				Global.fontFree.setTrueTypeSize(16));

		WWIIDefenseGame.drawString(g, Lan.stars, finishArea[1].x, listY + 112 + menuOffset[gameFinishStep],
				20, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));
		// Stars from remaining lives. Difficulty 2: 15+ gives 3, 10-14 gives 2, 5-9 gives 1, else
		// 0. Difficulty 1: 20+ gives 3, 15-19 gives 2, 10-14 gives 1, else 0. Difficulty 0: 20+
		// gives 2, 10-19 gives 1, else 0. Any other difficulty gives 0.
		int star = 2;
		if (diff == 2) {
			if (life < 15) {
				if (life < 10) {
					if (life < 5) {
						star = 0;
					} else {
						star = 1;
					}
				}
			} else {
				star = 3;
			}
		} else if (diff == 1) {
			if (life < 20) {
				if (life < 15) {
					if (life < 10) {
						star = 0;
					} else {
						star = 1;
					}
				}
			} else {
				star = 3;
			}
		} else if (diff == 0) {
			if (life < 20) {
				if (life < 10) {
					star = 0;
				} else {
					star = 1;
				}
			}
		} else {
			star = 0;
		}
		WWIIDefenseGame.drawString(g, star + " /3", finishArea[1].right() - 80, listY + 112 + menuOffset[gameFinishStep],
				20, 0xff000000, 0xffffffff, Global.fontFree.setTrueTypeSize(16));

		g.translate(0, finishOffy);
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
	}

	/**
	 * Applies moneyRate and tests the wealth medals against the balance after adding: 1000, 5000
	 * and 10000 unlock 3, 4 and 5.
	 */
	public void addMoney(int m) {
		money += m * moneyRate;
		if (money >= 1000){
			this.getAchieve(3);
		}
		if (money >= 5000){
			this.getAchieve(4);
		}
		if (money >= 10000){
			this.getAchieve(5);
		}
	}

	/**
	 * Row height of the result list, used both for drawing and for finishOffyMax.
	 */
	private int itemHeight = 50;

	/**
	 * Scales by scoreRate and truncates. allScore is capped at the last rank threshold, which is
	 * what lets setLevel and the result screen treat that rank as full. type indexes kills, so it
	 * must be below Enemys.datas.length. Lifetime kills at 1000, 10000 and 100000 unlock medals
	 * 18, 19 and 20.
	 */
	public void addScore(int type, int add) {
		int s = (int) (add * scoreRate);
		game.cover.point.addValue(s * 0.0001f);
		game.cover.allScore += s;
		if (game.cover.allScore > game.cover.rankScore[game.cover.rankScore.length - 1]) {
			game.cover.allScore = game.cover.rankScore[game.cover.rankScore.length - 1];
		}
		score += s;
		kills[type]++;
		game.cover.allKilled++;
		if (game.cover.allKilled >= 1000) {
			getAchieve(18);
		}
		if (game.cover.allKilled >= 10000) {
			getAchieve(19);
		}
		if (game.cover.allKilled >= 100000) {
			getAchieve(20);
		}
	}

	/**
	 * Unlocks a medal at most once. It awards the points, starts the panel slide-in with the badge
	 * at full size, switches to SHOW_MEDAL and stores the unlock table.
	 */
	public void getAchieve(int medalId) {
		if (!cover.achieveUnlock[medalId]) {
			cover.point.addValue(WWIIDefenseCover.achievePoints[medalId]);
			cover.achieveUnlock[medalId] = true;
			this.medalId = medalId;
			medalOffsetIndex = 0;
			medalShowStep = 0;
			medalState = MEDAL_IN;
			shared = false;
			StageApplicationAdapter.instance.setEnablePinchZoom(false);
			setState(SHOW_MEDAL);
			WWIIDefenseMain.instance.handler.notifyEvents("achievement_unlock", Lan.achieveName[medalId]);
			cover.saveAchieveRMS();
		}
	}

	private int medalState;
	private final static int MEDAL_OUT = 0, MEDAL_STAY = 1, MEDAL_IN = 2;
	private final static int DISP = 0, OUT = 1, STAY = 2, IN = 3;

	/**
	 * Maps a type id from 0 to 6 to its turret class; any other id returns null. Only FireTurret
	 * receives initAnim.
	 */
	private BaseTurret getTower(int towerId, boolean initAnim) {
		BaseTurret foo = null;
		switch (towerId) {
		case 0:
			foo = new MachineGunTurret(towerId, entity, map);
			break;
		case 1:
			foo = new SmokeTurret(towerId, entity, map);
			break;
		case 2:
			foo = new MissileTurret(towerId, entity, map);
			break;
		case 3:
			foo = new FireTurret(towerId, entity, map, initAnim);
			break;
		case 4:
			foo = new AirMissileTurret(towerId, entity, map);
			break;
		case 5:
			foo = new CannonTurret(towerId, entity, map);
			break;
		case 6:
			foo = new RadarTurret(towerId, entity, map);
			break;
		}
		return foo;
	}

	@Override
	public void save(DataBase base) {
		base.putShort(level);
		base.putShort(mode);
		base.putShort(diff);
		base.putShort(state != PRE_WAVE ? state : 0);

		base.putShort(life);
		base.putInt((int) money);
		base.putInt(score);
		base.putInt(startPercent);
		base.putInt(startRank);
		base.putInt(kills.length);
		for (int i = 0; i < kills.length; i++) {
			base.putInt(kills[i]);
		}
		base.putInt(gameCount);
		base.putFloat(StageApplicationAdapter.instance.getCameraPos().x);
		base.putFloat(StageApplicationAdapter.instance.getCameraPos().y);
		base.putFloat(StageApplicationAdapter.instance.targetPinchZoom);
		Role array = map.roleList.start;
		int sum = 0;
		while (array != null) {
			if (array instanceof BaseTurret) {
				sum++;
			}
			array = array.next;
		}
		base.putShort(sum);
		array = map.roleList.start;
		while (array != null) {
			if (array instanceof BaseTurret) {
				((BaseTurret) array).save(base);
			}
			array = array.next;
		}
		array = map.roleList.start;
		sum = 0;
		while (array != null) {
			if (array instanceof BaseEnemy) {
				if(!((BaseEnemy) array).die){
					sum++;
				}
			}
			array = array.next;
		}
		base.putShort(sum);
		array = map.roleList.start;
		while (array != null) {
			if (array instanceof BaseEnemy) {
				if(!((BaseEnemy) array).die){
					((BaseEnemy) array).save(base);
				}
			}
			array = array.next;
		}
		// Pending bullets are not written. Each has execute() called and is cleared, and the list
		// is emptied before the handler's state is saved.
		for (int i = 0; i < bullets.size(); i++) {
			bullets.elementAt(i).execute();
			bullets.elementAt(i).clear();
		}
		bullets.clear();
		handler.save(base);

		// The trailing block holds start lives, the first six build flags, the upgrade and sell
		// flags, the tower count and the full build-flag array. load reads it inside a try.
		base.putInt(startLife);
		for (int i = 0; i < 6; i++) {
			base.putBool(towerTypeBuild[i]);
		}
		base.putBool(isUpgrade);
		base.putBool(isSell);
		base.putInt(buildTowers);
		for(int i=0;i<towerTypeBuild.length;i++){
			base.putBool(towerTypeBuild[i]);
		}
	}

	/**
	 * Writes mode followed by each slot's turret type id.
	 */
	public void saveTowerIds(DataBase base) {
		base.putInt(mode);
		for (int i = 0; i < towerIds.length; i++) {
			base.putInt(towerIds[i]);
		}
	}

	public void loadTowerIds(DataInputStream ds, int version) throws IOException {
	}

	@Override
	public void load(DataInputStream ds) throws IOException {
		level = ds.readShort();
		mode = ds.readShort();
		diff = ds.readShort();
		setLevel(level, mode, diff, towerIds);
		map.loadMap(Level.datas[level].mapName, -1, -1, false, true);
		state = ds.readShort();

		life = ds.readShort();
		money = ds.readInt();
		score = ds.readInt();
		startPercent = ds.readInt();
		startRank = ds.readInt();
		kills = new int[ds.readInt()];
		for (int i = 0; i < kills.length; i++) {
			kills[i] = ds.readInt();
		}
		gameCount = ds.readInt();
		float camx = ds.readFloat();
		float camy = ds.readFloat();
		StageApplicationAdapter.instance.setCameraPos(camx, camy);
		StageApplicationAdapter.instance.targetPinchZoom = ds.readFloat();
		short t = ds.readShort();
		for (int i = 0; i < t; i++) {
			int index = ds.readShort();
			BaseTurret foo = getTower(index, false);
			foo.load(ds);
			addTower(foo, foo.xTile, foo.yTile, false, false);
		}
		t = ds.readShort();
		for (int i = 0; i < t; i++) {
			BaseEnemy foo = new BaseEnemy(entity, map);
			foo.load(ds);
			map.roleList.add(foo);
		}
		handler.load(ds);
		// Records without the trailing block keep the values setLevel produced. Any read error is
		// only printed.
		try {
			startLife = ds.readInt();
			for (int i = 0; i < 6; i++) {
				towerTypeBuild[i] = ds.readBoolean();
			}
			isUpgrade = ds.readBoolean();
			isSell = ds.readBoolean();
			buildTowers = ds.readInt();
			for(int i=0;i<towerTypeBuild.length;i++){
				towerTypeBuild[i] = ds.readBoolean();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The stored state is replaced by NORMAL, and one logic call runs so the restored world
		// takes a step.
		state = WWIIDefenseMapManager.NORMAL;
		logic();
	}

	/**
	 * Adds a particle system unless an equal one is already present, so registering it twice has
	 * no effect.
	 */
	public static void addParticle(CatParticleSystem p) {
		boolean add = true;
		for (int i = 0; i < particles.size(); i++) {
			CatParticleSystem field = particles.get(i);
			if (field.equals(p)) {
				add = false;
				break;
			}
		}
		if (add) {
			particles.add(p);
		}
	}

	/**
	 * Removes only the first equal entry. A system that is not present is ignored.
	 */
	public static void removeParticle(CatParticleSystem p) {
		for (int i = 0; i < particles.size(); i++) {
			CatParticleSystem field = particles.get(i);
			if (field.equals(p)) {
				particles.remove(i);
				break;
			}
		}
	}
	
	public void startMusic() {
	}

	private void stopMusic() {
	}

}
