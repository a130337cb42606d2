/*
 * An enemy unit whose stats come from the Enemys table row picked by enemyId. Ground units follow
 * a packed tile path, and sky units fly straight at a fly target. Each unit has hit points, a
 * shield, a timed speed slow and a fade-out death. init must run once enemyId is set, and load
 * calls it before restoring the saved fields. Each tick extraMove advances the animation, death
 * and buff counters; drawBody paints non-plane units, and drawPlane adds a shadow and damage
 * marks. save and load use the same field order and write path data only for ground units.
 */
package com.brivavan.soldierofglory.enemy;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.ai.AIList;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Point;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.soldierofglory.Statics;
import com.brivavan.soldierofglory.WWIIDefenseMapManager;
import com.brivavan.soldierofglory.def.Enemys;
import com.brivavan.soldierofglory.def.LevelData;

import java.io.DataInputStream;
import java.io.IOException;

public class BaseEnemy extends Role {
	public static final int WALK_GROUND = 0;
	public static final int WALK_SKY = 1;

	public float maxHp;

	public float hp;
	public float maxShield;
	public float shield;

	public Rectangle rect;
	public Enemys.EnemysBean bean;
	public int targetX, targetY;
	public float moveDistance;
	private int moveStep;
	public Playerr shieldAni;

	public int hpHeight;

	public float speedBuffEffect = 1;

	public int wave;

	public int buffRemain;

	public boolean die;
	public int dieLimit = 100;
	public int dieStep;

	public int extraMoney;
	private int flashHp;

	public Playerr[] smoke;
	public Point[] smokePt;

	public int entrance;

	public Playerr hpAni;

	public static final int planeHeight = 100;

	public int enemyId;

	public WWIIDefenseMapManager wmm;

	public BaseEnemy(int id, Entity entity, PMap map) {
		this.entity = entity;
		this.map = map;
		this.id = -1;
		setBaseLoc(x, y);
		enemyId = id;
		init();
	}

	/**
	 * This constructor does not call init, so bean, animations and bounds stay unset until load
	 * runs (which calls init).
	 */
	public BaseEnemy(Entity entity, PMap map) {
		this.entity = entity;
		this.map = map;
		depth = 10000;
		this.id = -1;
	}

	public void setEntrance(int idx) {
		this.entrance = idx;
	}

	public void init() {
		bean = Enemys.datas[enemyId];
		// Sky units and rows with special set to 1 start with a moveDistance of 500 instead of 0.
		if (bean.walkType == 1 || bean.special == 1) {
			moveDistance = 500;
		}
		if (bean.walkType == 1) {
			depth = 10000;
		}
		setSpeed(bean.speed);
		name = bean.name;
		hpAni = new Playerr(Sys.spriteRoot + "HP");
		anim = new Playerr(Sys.spriteRoot + bean.anim);
		// shieldAni is made here only if shield is already positive. The shield drawing code makes
		// it when missing and uses it whenever shield > 0.
		if (shield > 0)
			shieldAni = new Playerr(Sys.spriteRoot + "SHIELD");

		if ((Statics.GRAPHICS_LEVEL == 0) && enemyId != 0) {
			smoke = new Playerr[4];
			smokePt = new Point[4];
			for (int e = 0; e < smokePt.length; e++)
				smokePt[e] = new Point();
			smoke[0] = new Playerr(Sys.spriteRoot + "Smoke");
			smoke[1] = new Playerr(Sys.spriteRoot + "Smoke");
			smoke[2] = new Playerr(Sys.spriteRoot + "Flame");
			smoke[3] = new Playerr(Sys.spriteRoot + "Flame");
		}
		anim.setAction(0, -1);
		setRect();
		// Places the health bar 16 pixels above the top of frame 0. For example, a rectangle y of
		// -40 gives hpHeight 56, and the bar is drawn 56 pixels above the position.
		hpHeight = -(int) anim.getFrame(0).getRectangle().y + 16;

		wmm = (WWIIDefenseMapManager) map.mm;
	}

	@Override
	public void setRect() {
		rect = anim.getFrame(0).getRectangle();
		width = (int) rect.width;
		height = (int) rect.height;
	}

	/**
	 * Each path entry packs the tile x in its low 16 bits and the tile y in its high 16 bits. This
	 * returns the pixel centre of that tile, so tile (3,5) with a tile size of 32 gives (112,
	 * 176). Once the path is used up, the current position is returned.
	 */
	public float getNextX() {
		if (path != null && pIndex < path.length)
			return (path[pIndex] & 0xffff) * PMap.tileWH + (PMap.tileWH >> 1);

		return x;
	}

	public float getNextY() {
		if (path != null && pIndex < path.length)
			return (path[pIndex] >>> 16) * PMap.tileWH + (PMap.tileWH >> 1);

		return y;
	}

	public void initHp(float hp) {
		this.maxHp = hp;
		this.hp = hp;
	}

	public void clear() {
		super.clear();
		if (shieldAni != null) {
			shieldAni.clear();
			shieldAni = null;
		}
		if (hpAni != null) {
			hpAni.clear();
			hpAni = null;
		}
		if (smoke != null) {
			for (int e = 0; e < smoke.length; e++) {
				if (smoke[e] != null) {
					smoke[e].clear();
					smoke[e] = null;
				}
			}
			smoke = null;
		}
		smokePt = null;
	}

	/**
	 * The old path and index are saved first and put back if the request returns null, so a failed
	 * request leaves the current route in force. On success, walking starts at entry 1.
	 */
	public boolean walkTo(int desX, int desY) {
		int[] tempPath = this.path;
		int index = pIndex;
		int[] request = entity.request(this, desX, desY);
		if (request != null) {
			path = request;
			pIndex = 1;
		} else {
			path = tempPath;
			pIndex = index;
		}
		return request != null;
	}

	/**
	 * Linear scan of every packed entry; path must be non-null.
	 */
	public boolean pathInTile(int x, int y) {
		for (int e = 0; e < path.length; e++) {
			int tx = path[e] & 0xffff;
			int ty = path[e] >>> 16;
			if (tx == x && ty == y) {
				return true;
			}
		}
		return false;
	}

	public int hurtColor;
	public int hurtColorDelay;
	public boolean hurtFilterColor;

	private boolean aimed;

	/**
	 * color is packed as ARGB. delay counts down once per drawn frame, so a delay of 0 still tints
	 * a single frame.
	 */
	public void setHurtColor(int color, int delay, boolean filter) {
		hurtColor = color;
		hurtColorDelay = delay;
		hurtFilterColor = filter;
	}

	@Override
	public void drawBody(Graphics g, float sx, float sy) {
		if (isPlane()) {
			return;
		}

		if (flashHp > 0) {
			flashHp--;
		}

		// The death fade alpha is (dieLimit - dieStep) / dieLimit, so step 25 of 100 gives 0.75.
		// Soldiers fade in their own colours, while vehicles are darkened to 0.1 grey.
		if (die) {
			float alpha = ((float) (dieLimit - dieStep)) / dieLimit;

			if (isPeople()) {
				g.setColor(1, 1, 1, alpha);
			} else {
				g.setColor(0.1f, 0.1f, 0.1f, alpha);
			}
			anim.paint(g, x + sx, y + sy);
			if (smoke != null) {
				g.setColor(1, 1, 1);
				for (int e = 0; e < smoke.length; e++) {
					smoke[e].paint(g, x + smokePt[e].x + sx, y + smokePt[e].y + sy);
				}
			}
			g.setColor(1, 1, 1, 1);
		} else {
			anim.paint(g, x + sx, y + sy);
			if (aimed) {
				wmm.aim.playAction(0, -1);
				wmm.aim.paint(g, x + sx, y + sy);
			}
		}

		// Paints the body a second time in the unpacked tint. With the filter flag set, the tint
		// is added on top of the body colours.
		if (hurtColor != 0) {
			hurtColorDelay--;
			float a = ((hurtColor >>> 24) & 0xff) / 255.0f;
			float r = ((hurtColor >>> 16) & 0xff) / 255.0f;
			float gg = ((hurtColor >>> 8) & 0xff) / 255.0f;
			float b = ((hurtColor) & 0xff) / 255.0f;
			g.setColor(r, gg, b, a);
			// additive blending (src alpha, one)
			if (hurtFilterColor)
				g.setBlendFunction(770, 1);
			anim.paint(g, x + sx, y + sy);
			// back to normal alpha blending (src alpha, one minus src alpha)
			if (hurtFilterColor)
				g.setBlendFunction(770, 771);
			g.setColor(1, 1, 1, 1);
			if (hurtColorDelay <= 0) {
				hurtColor = 0;
			}
		}

		// The shield loops action 0. After hurt starts action 1 once, the isEnd check puts the
		// shield back on action 0. It is drawn half the unit's height above the position.
		if (shield > 0) {
			if (shieldAni == null)
				shieldAni = new Playerr(Sys.spriteRoot + "SHIELD");
			shieldAni.playAction();
			if (shieldAni.isEnd()) {
				shieldAni.setAction(0, -1);
			}
			shieldAni.paint(g, x + sx, y + sy - height / 2);
		}

		if (hp > 0) {
			float hr = hp / maxHp;
			// The bar frame is scaled to hr and shifted left by (1 - hr) * 25 / 2. For example, 30
			// of 60 hp gives hr 0.5 and a shift of 6.25.
			hpAni.getFrame(1).paintFrame(g, x + sx - (1 - hr) * 25 / 2, y + sy - hpHeight, 0, true, hr, 1);
			// The shield bar is skipped on odd flashHp values, so after a wipe-out hit sets
			// flashHp to 6 it blinks while flashHp counts down.
			if (shield > 0 && flashHp % 2 == 0) {
				float sr = shield / maxShield;
				hpAni.getFrame(2).paintFrame(g, x + sx - (1 - sr) * 25 / 2, y + sy - hpHeight, 0, true, sr, 1);
			}
			hpAni.getFrame(0).paintFrame(g, x + sx, y + sy - hpHeight);
		}
	}

	public boolean[] hurtId;
	private int[] damageOffx;
	private int[] damageOffy;
	private int[] damageImg;

	/**
	 * Picks ten random points inside the first collision area of the current action's first frame.
	 * Each point gets its own mark image choice from Tool.getRandom(5).
	 */
	public void initDamageOffset() {
		Frame[] frames = anim.getCurrAction().frames;
		Frame frame = frames[0];
		CollisionArea area = frame.getCollisionArea(0);
		hurtId = new boolean[10];
		damageImg = new int[10];
		damageOffx = new int[10];
		damageOffy = new int[10];
		for (int e = 0; e < damageOffx.length; e++) {
			damageOffx[e] = Tool.getRandomIn((int) area.x, (int) area.right());
			damageOffy[e] = Tool.getRandomIn((int) area.y, (int) area.bottom());
			damageImg[e] = Tool.getRandom(5);
		}
	}

	public float getDamageOffx(int idx) {
		if (damageOffx == null) {
			initDamageOffset();
		}
		return damageOffx[idx];
	}

	public float getDamageOffy(int idx) {
		if (damageOffx == null) {
			initDamageOffset();
		}
		return damageOffy[idx];
	}

	/**
	 * hurtId exists only after initDamageOffset has run, whether through a getter or drawPlane.
	 */
	public void addDamagePt(int idx) {
		hurtId[idx] = true;
	}

	public void drawPlane(Graphics g, float sx, float sy) {
		if (flashHp > 0) {
			flashHp--;
		}

		float alpha = 1;
		if (die) {
			alpha = ((float) (dieLimit - dieStep)) / dieLimit;
		}

		// The shadow is drawn planeHeight pixels below the body in black, at no more than 0.5
		// alpha.
		if (isPlane()) {
			g.setColor(0, 0, 0, alpha < 0.5f ? alpha : 0.5f);
			anim.paint(g, x + sx, y + planeHeight + sy);
			g.setColor(1, 1, 1, 1);
			if (aimed) {
				wmm.aim.playAction(0, -1);
				wmm.aim.paint(g, x + sx, y + sy);
			}
		}

		if (die) {
			if (isPeople()) {
				g.setColor(1, 1, 1, alpha);
			} else {
				g.setColor(0.1f, 0.1f, 0.1f, alpha);
			}
			anim.paint(g, x + sx, y + sy);
			if (smoke != null) {
				g.setColor(1, 1, 1);
				for (int e = 0; e < smoke.length; e++) {
					smoke[e].paint(g, x + smokePt[e].x + sx, y + smokePt[e].y + sy);
				}
			}
			g.setColor(1, 1, 1, 1);
		} else {
			anim.paint(g, x + sx, y + sy);

			if (damageOffx == null) {
				initDamageOffset();
			}
			// Each slot flagged by addDamagePt draws frame 10 plus its image choice at its own
			// offset.
			for (int e = 0; e < hurtId.length; e++) {
				if (hurtId[e]) {
					anim.getFrame(10 + damageImg[e]).paintFrame(g, x + damageOffx[e] + sx, y + damageOffy[e] + sy);
				}
			}

		}

		if (hurtColor != 0) {
			hurtColorDelay--;
			float a = ((hurtColor >>> 24) & 0xff) / 255.0f;
			float r = ((hurtColor >>> 16) & 0xff) / 255.0f;
			float gg = ((hurtColor >>> 8) & 0xff) / 255.0f;
			float b = ((hurtColor) & 0xff) / 255.0f;
			g.setColor(r, gg, b, a);
			// additive blending (src alpha, one)
			if (hurtFilterColor)
				g.setBlendFunction(770, 1);
			anim.paint(g, x + sx, y + sy);
			// back to normal alpha blending (src alpha, one minus src alpha)
			if (hurtFilterColor)
				g.setBlendFunction(770, 771);
			g.setColor(1, 1, 1, 1);
			if (hurtColorDelay <= 0) {
				hurtColor = 0;
			}
		}

		if (shield > 0) {
			if (shieldAni == null)
				shieldAni = new Playerr(Sys.spriteRoot + "SHIELD");
			shieldAni.playAction();
			if (shieldAni.isEnd()) {
				shieldAni.setAction(0, -1);
			}
			shieldAni.paint(g, x + sx, y + sy - height / 2);
		}

		if (hp > 0) {
			float hr = hp / maxHp;
			hpAni.getFrame(1).paintFrame(g, x + sx - (1 - hr) * 25 / 2, y + sy - hpHeight, 0, true, hr, 1);
			if (shield > 0 && flashHp % 2 == 0) {
				float sr = shield / maxShield;
				hpAni.getFrame(2).paintFrame(g, x + sx - (1 - sr) * 25 / 2, y + sy - hpHeight, 0, true, sr, 1);
			}
			hpAni.getFrame(0).paintFrame(g, x + sx, y + sy - hpHeight);
		}
	}

	@Override
	protected void playAniState(PMap map) {
		if (hp > 0)
			if (bean.walkType == WALK_GROUND) {
				if (anim.currActionId != getDirect())
					anim.setAction(getDirect(), -1);
			}
	}

	@Override
	protected boolean extraMove(PMap map) {
		anim.playAction();
		// A dying unit counts dieStep up to dieLimit, then hides itself and leaves the role list.
		// Returning true here skips the movement below.
		if (die) {
			if (dieStep < dieLimit) {
				dieStep++;
				if (smoke != null) {
					for (int e = 0; e < smoke.length; e++) {
						smoke[e].playAction();
					}
				}
			} else {
				setVisible(false);
				map.roleList.remove(this);
			}
			return true;
		}
		moveStep++;
		if (buffRemain > 0) {
			buffRemain--;
			// When the counter reaches zero the slow ends and the speed multiplier goes back to 1.
			if (buffRemain == 0) {
				speedBuffEffect = 1;
			}
		}

		float speed = getSpeed();
		if (bean.walkType == WALK_SKY) {
			float[] speedOffset = calcSpeed(x, y, targetX, targetY, speed);

			x += speedOffset[0];
			y += speedOffset[1];
			// Arrival is tested against twice the base speed field rather than the slowed speed.
			// Clearing moveX ends the flight that setFlyTarget began.
			if (Math.abs(x - targetX) <= this.speed * 2 && Math.abs(y - targetY) <= this.speed * 2) {
				moveX = 0;
			}
			moveDistance += speed;
			return true;
		}
		moveDistance += speed;
		return false;
	}

	public float getSpeed() {
		return super.getSpeed() * speedBuffEffect;
	}

	/**
	 * Divides by the Manhattan distance, so the step's |dx| + |dy| equals speed. For example, an
	 * offset of (30, -10) at speed 2 gives (1.5, -0.5).
	 */
	public float[] calcSpeed(float x1, float y1, float x2, float y2, float speed) {
		float[] speedOffset = new float[2];
		float offsetX = (x2 - x1);
		float offsetY = (y2 - y1);
		float offset = Math.abs(offsetX) + Math.abs(offsetY);
		speedOffset[0] = offsetX / offset * speed;
		speedOffset[1] = offsetY / offset * speed;
		return speedOffset;
	}

	/**
	 * Keeps the strongest slow, which is the smallest multiplier, while each call resets the
	 * timer. A 0.5 slow followed by a 0.8 slow with step 30 stays at 0.5 for 30 more ticks.
	 */
	public void addBuffSpeed(float offset, int step) {
		if (speedBuffEffect > offset) {
			speedBuffEffect = offset;
		}
		buffRemain = step;
	}

	/**
	 * The shield absorbs damage at half rate, and any overflow returns to hp doubled. For example,
	 * shield 5 and attack 14 leave shield at -2 and take 4 from hp. A wipe-out hit bypasses the
	 * shield entirely.
	 */
	public void hurt(float attack, boolean wipeOut) {
		if (wipeOut || shield <= 0) {
			hp -= attack;
		} else {
			shield -= attack / 2;
			if (shield < 0) {
				hp += shield * 2;
			} else {
				if (shieldAni != null)
					shieldAni.setAction(1, 1);
			}
		}
		if (wipeOut && shield > 0)
			flashHp = 6;
	}

	public void setFlyTarget(int x, int y) {
		this.targetX = x;
		this.targetY = y;
		moveX = 1;
		// The dominant axis picks the action: 1 when the target is above, 0 below, 2 left, 3
		// right. Ties go to the horizontal actions.
		if (Math.abs(targetY - this.y) > Math.abs(targetX - this.x)) {
			if (targetY < this.y) {
				anim.setAction(1);
			} else {
				anim.setAction(0);
			}
		} else {
			if (targetX < this.x) {
				anim.setAction(2);
			} else {
				anim.setAction(3);
			}
		}
	}

	public boolean inPath() {
		return (path != null && (pIndex < path.length));
	}

	/**
	 * The unit spans x ± width/2 horizontally and from y - height up to y vertically. It is out
	 * only when it lies wholly past one edge of the given box.
	 */
	public boolean inScreen(int x, int y, int w, int h) {
		if (this.x + (this.width >> 1) < x)
			return false;
		if (this.x - (this.width >> 1) > x + w)
			return false;
		if (this.y < y)
			return false;
		if (this.y - this.height > y + h)
			return false;

		return true;
	}

	/**
	 * Ids, targets, counters and path length are written as shorts. Ground units need a non-null
	 * path here.
	 */
	public void save(DataBase dis) {
		dis.putShort(enemyId);
		dis.putShort(entrance);
		dis.putFloat(x);
		dis.putFloat(y);
		dis.putShort(targetX);
		dis.putShort(targetY);
		dis.putFloat(shield);
		dis.putFloat(maxHp);
		dis.putFloat(hp);
		dis.putFloat(moveX);
		dis.putFloat(moveY);
		dis.putFloat(moveDistance);
		dis.putShort(moveStep);
		dis.putFloat(speedBuffEffect);
		dis.putShort(buffRemain);
		dis.putShort(wave);
		if (bean.walkType == BaseEnemy.WALK_GROUND) {
			dis.putShort(pIndex);
			dis.putShort(path.length);
			for (int e = 0; e < path.length; e++) {
				dis.putInt(path[e]);
			}
		}
	}

	public void load(DataInputStream dis) throws IOException {
		enemyId = dis.readShort();
		entrance = dis.readShort();
		// init runs before the fields are read, so bean and the animations exist when x, y and
		// path are restored.
		init();
		x = dis.readFloat();
		y = dis.readFloat();
		targetX = dis.readShort();
		targetY = dis.readShort();
		shield = dis.readFloat();
		maxHp = dis.readFloat();
		hp = dis.readFloat();
		moveX = dis.readFloat();
		moveY = dis.readFloat();
		moveDistance = dis.readFloat();
		moveStep = dis.readShort();
		speedBuffEffect = dis.readFloat();
		buffRemain = dis.readShort();
		wave = dis.readShort();
		setBaseLoc(x, y);
		if (bean.walkType == BaseEnemy.WALK_GROUND) {
			ai = AIList.getAI(0, this);
			this.pIndex = dis.readShort();
			path = new int[dis.readShort()];
			for (int e = 0; e < path.length; e++) {
				path[e] = dis.readInt();
			}
		} else {
			// Recomputes the flight action and sets moveX to 1, overriding the value read above.
			setFlyTarget(targetX, targetY);
		}
	}

	public int getScore() {
		// bean.score is scaled by a percent rate for the level and difficulty, then truncated. For
		// example, a score of 50 at a rate of 120 gives 60.
		return (int) (bean.score * LevelData.scoreRate[wmm.level][wmm.diff] / 100f);
	}

	public void die() {
		die = true;
		dieStep = 0;
		if (isPeople()) {
			// Soldier death actions sit four ids after the matching facing.
			anim.setAction(anim.currActionId + 4, -1);
		}
		if (enemyId != 0 && smokePt != null) {
			Rectangle rect = anim.getCurrFrame().getRectangle();
			for (int e = 0; e < smokePt.length; e++) {
				smokePt[e] = new Point();
				// The random point inside the frame rectangle is halved. For example, width 40, x
				// -20 and a random 30 give (30 - 20) >> 1 = 5.
				smokePt[e].x = (Tool.getRandom((int) rect.width) + (int) rect.x) >> 1;
				smokePt[e].y = (Tool.getRandom((int) rect.height) + (int) rect.y) >> 1;
				if (isPlane()) {
					smokePt[e].y -= planeHeight;
				}
			}
		}
	}

	public boolean isPeople() {
		return enemyId == 0;
	}

	public boolean isPlane() {
		// Enemy ids 7, 8 and 9 are drawn by drawPlane, with a shadow offset by planeHeight.
		return enemyId == 7 || enemyId == 8 || enemyId == 9;
	}

	public void setExtraMoney(int extra) {
		this.extraMoney = extra;
		if (extra != 0) {
			System.out.println("BaseEnemy.setExtraMoney(" + extra + ")");
		}
	}

	public void setAimed(boolean aimed) {
		this.aimed = aimed;
	}
}
