/*
 * Runs one defence turret placed on the map: it picks an enemy, turns toward it, gates its firing
 * rate and plays the matching per-level animation. Each tick, canAtt advances a timer until a shot
 * is allowed. inSight picks a target and getAngle sets the desired facing in degree. rotate then
 * steps angle toward degree, and att starts the attack animation, which extraMove plays and
 * returns to idle when it ends. save and load persist position, level, facing, timers and
 * animation in one fixed order.
 */
package com.brivavan.soldierofglory.tower;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.soldierofglory.WWIIDefenseMapManager;
import com.brivavan.soldierofglory.def.TurretDef;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class BaseTurret extends Role {

	public static final int MAX_LEVEL = 3;
	/**
	 * Bullet kinds are compared with an enemy's walkType in inSight; BULLET_BOTH matches every
	 * walkType.
	 */
	public static final int BULLET_GROUND = 0;
	public static final int BULLET_SKY = 1;
	public static final int BULLET_BOTH = 2;
	/**
	 * getAngle scans this table in index order and uses the first index whose entry exceeds the
	 * slope as the facing, so entries must stay in this order.
	 */
	public static final double[] tanTable = new double[] { -57.28996163075955, -28.636253282915796, -19.081136687728208, -14.30066625671192, -11.430052302761336,
			-9.514364454222598, -8.144346427974602, -7.115369722384225, -6.313751514675037, -5.671281819617711, -5.144554015970311, -4.704630109478459,
			-4.331475874284159, -4.010780933535847, -3.7320508075688763, -3.48741444384091, -3.270852618484142, -3.077683537175254, -2.9042108776758253, -2.7474774194546225,
			-2.6050890646938014, -2.4750868534162955, -2.355852365823754, -2.246036773904217, -2.1445069205095595, -2.0503038415792956, -1.962610505505151,
			-1.8807264653463334, -1.804047755271424, -1.7320508075688783, -1.6642794823505178, -1.6003345290410511, -1.5398649638145827, -1.4825609685127408,
			-1.4281480067421155, -1.3763819204711738, -1.3270448216204096, -1.279941632193079, -1.234897156535052, -1.19175359259421, -1.15036840722101, -1.1106125148291937,
			-1.0723687100246828, -1.0355303137905694, -1.0000000000000002, -0.9656887748070746, -0.9325150861376618, -0.9004040442978396, -0.8692867378162267,
			-0.8390996311772804, -0.809784033195007, -0.7812856265067176, -0.7535540501027946, -0.726542528005361, -0.7002075382097095, -0.6745085168424267, -0.649407593197511,
			-0.6248693519093275, -0.6008606190275607, -0.5773502691896257, -0.5543090514527691, -0.5317094316614787, -0.5095254494944289, -0.48773258856586177,
			-0.46630765815499864, -0.44522868530853593, -0.42447481620960476, -0.40402622583515707, -0.3838640350354163, -0.36397023426620256, -0.34432761328966516,
			-0.32491969623290645, -0.30573068145866067, -0.286745385758808, -0.267949192431123, -0.2493280028431807, -0.23086819112556334, -0.2125565616700221,
			-0.19438030913771864, -0.17632698070846534, -0.1583844403245364, -0.14054083470239132, -0.12278456090290465, -0.10510423526567673, -0.08748866352592402,
			-0.06992681194351064, -0.05240777928304162, -0.034920769491747904, -0.01745506492821751, -1.2246467991473532E-16, 0.017455064928217266, 0.034920769491747654,
			0.05240777928304093, 0.06992681194350994, 0.08748866352592378, 0.10510423526567649, 0.12278456090290486, 0.1405408347023915, 0.15838444032453616, 0.1763269807084651,
			0.1943803091377184, 0.21255656167002185, 0.2308681911255631, 0.24932800284318044, 0.26794919243112225, 0.28674538575880726, 0.30573068145866045, 0.3249196962329067,
			0.3443276132896654, 0.3639702342662023, 0.383864035035416, 0.4040262258351568, 0.4244748162096045, 0.44522868530853565, 0.46630765815499836, 0.48773258856586094,
			0.5095254494944281, 0.5317094316614783, 0.5543090514527694, 0.577350269189626, 0.6008606190275604, 0.6248693519093271, 0.6494075931975105, 0.6745085168424263,
			0.7002075382097092, 0.7265425280053607, 0.7535540501027936, 0.7812856265067165, 0.8097840331950067, 0.8390996311772799, 0.869286737816227, 0.9004040442978399,
			0.9325150861376613, 0.9656887748070742, 0.9999999999999997, 1.0355303137905687, 1.0723687100246824, 1.110612514829192, 1.1503684072210083, 1.1917535925942093,
			1.2348971565350526, 1.2799416321930794, 1.32704482162041, 1.3763819204711731, 1.4281480067421135, 1.4825609685127386, 1.5398649638145834, 1.6003345290410502,
			1.664279482350517, 1.7320508075688754, 1.8040477552714211, 1.8807264653463323, 1.9626105055051497, 2.0503038415792942, 2.1445069205095604, 2.246036773904217,
			2.3558523658237522, 2.4750868534162938, 2.605089064693798, 2.7474774194546168, 2.904210877675823, 3.077683537175252, 3.2708526184841364, 3.4874144438409127,
			3.732050807568879, 4.010780933535844, 4.33147587428415, 4.704630109478443, 5.144554015970316, 5.67128181961771, 6.313751514675036, 7.115369722384189,
			8.144346427974556, 9.514364454222514, 11.430052302761332, 14.300666256711871, 19.08113668772836, 28.636253282915778, 57.28996163075947, 5443746451065123.0,
			-57.28996163076068, -28.63625328291608, -19.081136687728495, -14.300666256711946, -11.43005230276138, -9.514364454222548, -8.14434642797458, -7.115369722384209,
			-6.313751514675051, -5.671281819617723, -5.144554015970326, -4.704630109478452, -4.331475874284157, -4.01078093353585, -3.7320508075688847, -3.4874144438409176,
			-3.270852618484141, -3.0776835371752553, -2.9042108776758266, -2.74747741945462, -2.605089064693801, -2.4750868534162964, -2.355852365823755, -2.246036773904219,
			-2.1445069205095626, -2.050303841579296, -1.9626105055051515, -1.8807264653463338, -1.8040477552714227, -1.732050807568877, -1.6642794823505183, -1.6003345290410513,
			-1.5398649638145845, -1.4825609685127397, -1.4281480067421146, -1.3763819204711742, -1.3270448216204112, -1.2799416321930803, -1.2348971565350535, -1.1917535925942102,
			-1.1503684072210103, -1.110612514829192, -1.0723687100246821, -1.0355303137905696, -1.0000000000000004, -0.9656887748070748, -0.9325150861376629, -0.9004040442978414,
			-0.8692867378162269, -0.8390996311772805, -0.8097840331950066, -0.7812856265067172, -0.7535540501027942, -0.7265425280053612, -0.7002075382097104, -0.6745085168424275,
			-0.6494075931975105, -0.6248693519093277, -0.6008606190275608, -0.5773502691896264, -0.5543090514527699, -0.5317094316614788, -0.5095254494944291, -0.48773258856586194,
			-0.46630765815499825, -0.4452286853085361, -0.4244748162096049, -0.4040262258351572, -0.3838640350354164, -0.3639702342662032, -0.34432761328966527, -0.32491969623290656,
			-0.30573068145866084, -0.28674538575880765, -0.26794919243112264, -0.24932800284318082, -0.23086819112556348, -0.21255656167002268, -0.1943803091377183, -0.176326980708465,
			-0.15838444032453655, -0.1405408347023919, -0.12278456090290524, -0.1051042352656773, -0.08748866352592415, -0.06992681194351076, -0.052407779283040856, -0.03492076949174758,
			-0.017455064928217634, 0.0, 0.017455064928217585, 0.03492076949174773, 0.052407779283041196, 0.06992681194351041, 0.08748866352592401, 0.10510423526567646, 0.1227845609029046,
			0.14054083470239145, 0.15838444032453627, 0.17632698070846498, 0.19438030913771848, 0.2125565616700221, 0.2308681911255631, 0.24932800284318068, 0.2679491924311227,
			0.2867453857588079, 0.30573068145866034, 0.3249196962329063, 0.34432761328966527, 0.36397023426620234, 0.3838640350354158, 0.4040262258351568, 0.4244748162096047,
			0.4452286853085361, 0.4663076581549986, 0.4877325885658614, 0.5095254494944288, 0.5317094316614788, 0.554309051452769, 0.5773502691896257, 0.6008606190275604, 0.6248693519093275,
			0.6494075931975104, 0.6745085168424265, 0.7002075382097097, 0.7265425280053609, 0.7535540501027942, 0.7812856265067174, 0.8097840331950072, 0.8390996311772799, 0.8692867378162267,
			0.9004040442978399, 0.9325150861376618, 0.9656887748070739, 0.9999999999999999, 1.0355303137905694, 1.0723687100246826, 1.1106125148291928, 1.1503684072210092, 1.19175359259421,
			1.234897156535051, 1.2799416321930785, 1.3270448216204098, 1.3763819204711734, 1.4281480067421144, 1.4825609685127403, 1.5398649638145825, 1.6003345290410504, 1.6642794823505174,
			1.7320508075688767, 1.8040477552714236, 1.8807264653463318, 1.9626105055051504, 2.050303841579296, 2.1445069205095586, 2.246036773904215, 2.355852365823753, 2.4750868534162946,
			2.6050890646938023, 2.7474774194546216, 2.904210877675822, 3.0776835371752527, 3.2708526184841404, 3.4874144438409087, 3.7320508075688776, 4.0107809335358455, 4.331475874284153,
			4.704630109478456, 5.144554015970307, 5.671281819617707, 6.313751514675041, 7.115369722384207, 8.144346427974593, 9.514364454222587, 11.43005230276132, 14.300666256711942,
			19.08113668772816, 28.636253282915515, 57.289961630759144, 1.633123935319537E16 };
	public WWIIDefenseMapManager mm;

	/**
	 * Shared by every turret and loaded only by the first turret built with the full constructor;
	 * drawArea uses it for both range rings.
	 */
	public static Image range;

	public TurretDef.TowerBean bean;
	private int rotAngle, rotAngle2;

	/**
	 * angleStep sets how many degrees one idle direction frame covers, and angleRotateStep sets
	 * how far rotate turns per call.
	 */
	public int angleRotateStep = 15, angleStep = 15;
	/**
	 * Number of idle direction actions, 24 with the default step; attack actions start at this
	 * offset. It is computed once at construction, so changing angleStep later leaves it stale.
	 */
	public int aniSum = 360 / angleStep;

	public int level;

	public int multi = 1;

	public int singleDelayStep;
	/**
	 * attSum is how many shots make up one burst; attSumStep counts shots already fired in the
	 * current burst.
	 */
	public int attSumStep, attSum = 1;
	/**
	 * Ticks between shots inside a burst; 0 lets burst shots fire on consecutive calls.
	 */
	public int singleDelay = 5;
	public int attDelayStep;
	public int rangeAdd, powerAdd;

	public boolean couldSell = true;
	public boolean newBuildTower;

	public boolean needRoate = true;

	public boolean canAtt = false, attking = false;
	/**
	 * Snapshot written by saveState and read back by restoreState, so a caller can undo one canAtt
	 * tick.
	 */
	private boolean st_canAtt;

	private int st_singleDelayStep;
	private int st_attSumStep;
	private int st_attDelayStep;

	public ArrayList<BaseEnemy> inSight = new ArrayList<BaseEnemy>();
	public ArrayList<BaseEnemy> extraSight = new ArrayList<BaseEnemy>();

	public int towerId;

	/**
	 * angle is the facing shown now and degree is the facing wanted, both in degrees; rotate moves
	 * the first toward the second.
	 */
	public int angle = 225, degree = 225;

	public Playerr[] lvAnim;

	/**
	 * Calls setBaseLoc with the still-default x and y, then init, which needs towerId and map
	 * already assigned.
	 */
	public BaseTurret(int towerId, Entity entity, PMap map) {
		super();
		this.entity = entity;
		this.map = map;
		this.id = -1;
		this.towerId = towerId;
		setBaseLoc(x, y);
		setCollidable(true);
		init();
		if(range == null) range = Tool.getImage(Sys.addPngRoot + "range.png");
	}

	/**
	 * Skips init, so bean, mm and lvAnim stay unset until init is called.
	 */
	public BaseTurret(Entity entity, PMap map) {
		super();
		this.entity = entity;
		this.map = map;
		this.id = -1;
	}

	@Override
	public void init() {
		mm = (WWIIDefenseMapManager) map.mm;
		// towerId must be a valid index into TurretDef.datas.
		bean = TurretDef.datas[towerId];
		this.name = bean.name;
		lvAnim = new Playerr[MAX_LEVEL];
		for (int i = 0; i < lvAnim.length; i++) {
			// One animation per level, loaded from the bean's anim name with suffix _0, _1 and _2.
			lvAnim[i] = new Playerr(Sys.spriteRoot + bean.anim + "_" + i);
		}
		anim = lvAnim[level];
		// Idle action id is (angle + 7) / angleStep; with the default angle 225 this gives 232 /
		// 15 = 15.
		anim.setAction(needRoate ? (angle + 7) / angleStep : 0, -1);
		anim.playAction();
	}

	public void setCouldSell(boolean canSell) {
		this.couldSell = canSell;
	}

	@Override
	public void clear() {
		for (int i = 0; i < lvAnim.length; i++) {
			lvAnim[i].clear();
		}
		lvAnim = null;
		super.clear();
	}

	public void setLevel(int level) {
		this.level = level;
		Playerr tmp_anim = anim;
		anim = lvAnim[level];
		// Only the action id carries over to the new level's animation, so the turret keeps facing
		// the same way after an upgrade.
		anim.setAction(tmp_anim.currActionId, -1);
	}

	@Override
	public void setLocation(float x, float y) {
		// Shifts by half a tile so a tile's corner coordinates place the turret at the tile
		// centre.
		super.setLocation(x + PMap.tileWH / 2, y + PMap.tileWH / 2);
	}

	/**
	 * Stores coordinates unchanged; load uses this because the saved x and y were already centred.
	 */
	public void setTrueLocation(float x, float y) {
		super.setLocation(x, y);
	}

	@Override
	public void drawBody(Graphics g, float cx, float cy) {
		if(anim != null) {
			anim.paint(g, this.x + cx, this.y + cy);
		}
	}

	public void drawArea(Graphics g, float cx, float cy) {
		// The two counters move in opposite directions on each draw, so the inner and outer rings
		// spin against each other.
		rotAngle++;
		rotAngle2--;
		int max = getMaxSight(level);
		int min = getMinSight(level);
		if(min > 0) {
			g.setColor(1, 0, 0, 1);
			// The origin equals the radius and the size is twice the radius, so the ring is
			// centred on the turret. The minimum ring is tinted red, and the colour is reset to
			// white before the outer ring is drawn.
			g.draw(range.region, this.x + cx - min, this.y + cy - min, min, min, min * 2, min * 2, 1, 1, rotAngle);
			g.setColor(1, 1, 1, 1);
		}
		g.draw(range.region, this.x + cx - max, this.y + cy - max, max, max, max * 2, max * 2, 1, 1, rotAngle2);
	}

	public void setNeedRotate(boolean needRotate) {
		this.needRoate = needRotate;
	}

	@Override
	protected boolean extraMove(PMap map) {
		// Only the first tick after building sees newBuildTower set.
		newBuildTower = false;
		anim.playAction();
		// The action is recomputed every tick from the current angle, so the sprite follows
		// rotation. Attack actions sit aniSum ids after the idle ones; with angle 225 idle is 15
		// and attacking is 39. Turrets that do not rotate use action 0 for idle and 1 for attack.
		anim.currActionId = needRoate ? (angle + 7) / angleStep + (attking ? aniSum : 0) : attking ? 1 : 0;
		// Switching actions can leave the frame index past the new action's last frame, so it is
		// reset to 0.
		if(anim.currentFrameID > anim.getAction(anim.currActionId).frames.length - 1) {
			anim.currentFrameID = 0;
		}
		// When the attack animation finishes, attking is cleared and the idle action for the
		// current facing restarts.
		if(anim.isEnd()) {
			attking = false;
			anim.setAction(needRoate ? (angle + 7) / angleStep : 0, -1);
			anim.playAction();
		}
		return true;
	}

	public void att() {
		canAtt = false;
		attking = true;
		// The attack action is set with 1 where idle actions use -1.
		anim.setAction(needRoate ? (angle + 7) / angleStep + aniSum : 1, 1);
	}

	public boolean canAtt() {
		// A granted shot stays pending without advancing any timer until att clears canAtt.
		if(canAtt) return canAtt;
		// The snapshot is taken before the timers move, so restoreState undoes exactly this call.
		saveState();
		// attDelayStep 0 means the turret is inside a burst. Take attSum 1, singleDelay 5 and
		// delay 3: the call fires and attDelayStep becomes 1. The next calls give 2 and then 0, so
		// it fires again on the fourth call.
		if(this.attDelayStep == 0) {
			if(attSumStep < attSum) {
				if(singleDelayStep == 0) {
					attSumStep++;
					canAtt = true;
				}
				// With attSum 3 and singleDelay 5, burst shots come five calls apart, because
				// singleDelayStep must wrap back to 0.
				singleDelayStep = (singleDelay == 0 ? 0 : (singleDelayStep + 1) % singleDelay);
			}
			// After the burst's last shot both burst counters reset and the cooldown starts. A
			// delay of 0 keeps attDelayStep at 0, so bursts repeat with no gap.
			if(attSumStep >= attSum) {
				attSumStep = 0;
				singleDelayStep = 0;
				attDelayStep = (bean.delay[level] == 0 ? 0 : (attDelayStep + 1) % bean.delay[level]);
			}
		} else {
			attDelayStep = (bean.delay[level] == 0 ? 0 : (attDelayStep + 1) % bean.delay[level]);
		}
		return canAtt;
	}

	public void saveState() {
		st_canAtt = canAtt;
		st_singleDelayStep = singleDelayStep;
		st_attSumStep = attSumStep;
		st_attDelayStep = attDelayStep;
	}

	public void restoreState() {
		canAtt = st_canAtt;
		singleDelayStep = st_singleDelayStep;
		attSumStep = st_attSumStep;
		attDelayStep = st_attDelayStep;
	}

	@Override
	protected void playAniState(PMap map) {

	}

	public boolean inSight() {
		inSight.clear();
		target = null;
		boolean ans = false;
		// The manager's aimedEnemy wins outright if alive, the right kind, and strictly between
		// minimum and maximum sight; both range limits are exclusive.
		if(mm.aimedEnemy != null && mm.aimedEnemy.hp > 0 && mm.aimedEnemy.getDistance(this) > getMinSight(level) && mm.aimedEnemy.getDistance(this) < getMaxSight(level)) {
			if(mm.aimedEnemy.bean.walkType == bean.bulletType || bean.bulletType == BaseTurret.BULLET_BOTH) {
				inSight.add(mm.aimedEnemy);
				target = mm.aimedEnemy;
				getAngle();
				return true;
			}
		}
		// Otherwise every enemy role on the map is checked with the same range and kind tests.
		for (Role r = map.roleList.start; r != null; r = r.next) {
			if(r instanceof BaseEnemy) {
				BaseEnemy e = (BaseEnemy) r;
				if(e.hp > 0 && e.getDistance(this) > getMinSight(level) && e.getDistance(this) < getMaxSight(level)) {
					if(e.bean.walkType == bean.bulletType || bean.bulletType == BaseTurret.BULLET_BOTH) {
						inSight.add(e);
					}
				}
			}
		}
		// order by distance travelled, furthest first
		for (int i = 0; i < inSight.size(); i++) {
			// Pairwise swaps leave the list ordered by moveDistance, largest first.
			for (int j = i + 1; j < inSight.size(); j++) {
				BaseEnemy e1 = inSight.get(i);
				BaseEnemy e2 = inSight.get(j);
				if(e1.moveDistance < e2.moveDistance) {
					inSight.set(j, e1);
					inSight.set(i, e2);
				}
			}
		}
		BaseEnemy e = inSight.size() > 0 ? inSight.get(0) : null;
		// Extra enemies are checked for life and kind but not for range. An extra enemy replaces
		// the pick only when its moveDistance is strictly greater.
		for (int i = 0; i < extraSight.size(); i++) {
			BaseEnemy e1 = extraSight.get(i);
			if(e1.hp > 0 && (e1.bean.walkType == bean.bulletType || bean.bulletType == BaseTurret.BULLET_BOTH)) {
				if(e == null || e.moveDistance < e1.moveDistance) {
					e = e1;
				}
			}
		}
		target = e;
		if(target != null){
			ans = true;
			getAngle();
		}
		return ans;
	}

	public int getMinSight(int level) {
		return bean.minsight[level];
	}

	public int getMaxSight(int level) {
		// rangeAdd raises only the outer range; the minimum range is unaffected.
		return bean.maxsight[level] + rangeAdd;
	}

	public int getMinAtt(int level) {
		// powerAdd shifts both damage bounds equally.
		return bean.minatt[level] + powerAdd;
	}

	public int getMaxAtt(int level) {
		return bean.maxatt[level] + powerAdd;
	}

	public int getAtt(int level) {
		return Tool.getRandomIn(getMinAtt(level), getMaxAtt(level));
	}

	public void setExtraInSight(Vector<BaseEnemy> extra) {
		// Copies the references so later changes to the passed Vector do not alter extraSight.
		extraSight.clear();
		for (int i = 0; i < extra.size(); i++) {
			extraSight.add(extra.get(i));
		}
	}

	public void getAngle() {
		// The scale from calcSpeed cancels in y_ / x_, so the slope equals the true dy / dx. If
		// the target sits on the turret, both parts are NaN, every comparison fails and degree is
		// left unchanged.
		float[] speed = calcSpeed(x, y, target.x, target.y, 10);
		float x_ = speed[0];
		float y_ = speed[1];

		// look up the slope in the tangent table; degree stays unchanged if no entry matches
		float val = (y_ / x_);
		// Straight below uses the same entry as straight above and is then flipped.
		if(val == Float.POSITIVE_INFINITY) val = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < tanTable.length; i++) {
			if(val < tanTable[i]) {
				degree = i;
				// The table scan covers only one half-plane, so targets with smaller x get 180
				// added. For a target at equal x: greater y yields index 0 plus 180 = 180; smaller
				// y gives negative infinity, index 0 and degree 0.
				if(target.x - x < 0 || (target.x == x && target.y > y)) {
					degree += 180;
				}
				break;
			}
		}
	}

	public boolean rotate() {
		// A turret within one angleStep of degree counts as aimed, and angle is not changed.
		if(Math.abs(degree - angle) < angleStep) {
			return true;
		}
		// A gap of 180 or more is shorter the other way round the circle. With angle 30 and degree
		// 300, angle goes 15, 0, then 345 after wrapping, then 330 and so on.
		if(Math.abs(angle - degree) >= 180) {
			angle -= angle > degree ? -angleRotateStep : (angleRotateStep);
		} else {
			angle += angle > degree ? -angleRotateStep : (angleRotateStep);
		}
		// Adding 360 before the modulo keeps negative results in 0 to 359.
		angle = (angle + 360) % 360;
		return false;
	}

	public void drawLine(Graphics g, int x1, int y1, int x2, int y2, int size) {
		// Each pass draws copies shifted j pixels left and right, giving a line about 2 * size - 1
		// pixels wide; the j = 0 line is drawn twice.
		for (int j = 0; j < size; j++) {
			g.drawLine(x1 - j, y1, x2 - j, y2);
			g.drawLine(x1 + j, y1, x2 + j, y2);
		}
	}

	public float[] calcSpeed(float x1, float y1, float x2, float y2, int speed) {
		float[] speeds = new float[2];

		float x_ = x2 - x1;
		float y_ = y2 - y1;

		// Scales by the Manhattan length, so |vx| + |vy| equals speed. For dx 3, dy -1 and speed
		// 10, the sum is 4 and the result is (7.5, -2.5).
		float currSpeed = Math.abs(x_) + Math.abs(y_);
		speeds[0] = (x_) / currSpeed * speed;
		speeds[1] = (y_) / currSpeed * speed;
		return speeds;
	}

	public void save(DataBase db) {
		// Field order here must match load. load begins at x, so whoever reads the data must
		// consume towerId first.
		db.putShort(towerId);
		db.putFloat(x);
		db.putFloat(y);
		db.putShort(level);
		db.putShort(angle);
		db.putShort(attDelayStep);
		db.putShort(attSumStep);
		db.putShort(singleDelayStep);
		anim.save(db);
	}

	public void load(DataInputStream dis) throws IOException {
		this.x = dis.readFloat();
		this.y = dis.readFloat();
		this.level = dis.readShort();
		// The level's animation is selected before anim.load, so the loaded animation state lands
		// on the right per-level player.
		setLevel(level);
		this.angle = dis.readShort();
		this.attDelayStep = dis.readShort();
		this.attSumStep = dis.readShort();
		this.singleDelayStep = dis.readShort();
		setTrueLocation(x, y);
		setCollidable(true);
		anim.load(dis);
	}

}
