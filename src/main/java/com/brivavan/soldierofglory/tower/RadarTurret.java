/*
 * Radar tower that never rotates and shares what it sees with nearby turrets. Each frame
 * updateSight gathers the other turrets and the enemies within its sight range and passes the
 * enemy list to each of those turrets through setExtraInSight. drawBody uses that same enemy list
 * to draw a line to each tracked enemy, on top of three glow frames that pulse under additive
 * blending. drawRange draws a growing circle, and the long-range upgrade adds to the sight radius.
 */
package com.brivavan.soldierofglory.tower;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.soldierofglory.WWIIDefenseCover;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

import java.util.Vector;

public class RadarTurret extends BaseTurret {
	/**
	 * splush holds each glow frame's current brightness step and splushLimit its peak. The third
	 * frame starts at 30, so it pulses out of phase with the other two.
	 */
	private int[] splush = { 0, 0, 30 };
	private int[] splushLimit = { 10, 60, 60 };
	private boolean[] splushAdd = new boolean[3];
	/**
	 * The image is static, so all radars share it; init loads it only once.
	 */
	private static Image radarLine;
	private int percent;
	private Vector<BaseTurret> link = new Vector<BaseTurret>();
	private Vector<BaseEnemy> mons = new Vector<BaseEnemy>();
	/**
	 * This private field hides the inherited rangeAdd that other turrets set, so getMaxSight adds
	 * it itself.
	 */
	private int rangeAdd;

	public RadarTurret(int entityId, Entity entity, PMap map) {
		super(entityId, entity, map);
		setNeedRotate(false);
		int v = WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.LONG_RANGE_RADAR];
		if (v > 0) {
			int[] data = WWIIDefenseCover.instance.shopItemData[WWIIDefenseCover.LONG_RANGE_RADAR];
			rangeAdd = data[v - 1];
		}
	}

	@Override
	public void init() {
		super.init();
		if (radarLine == null) {
			radarLine = Tool.getImage(Sys.spriteRoot + "radarLine.png");
		}
	}

	@Override
	public void drawBody(Graphics g, float camX, float camY) {
		super.drawBody(g, camX, camY);
		g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		// Each step rises to its limit and then falls back to 0, one unit per draw. Frame 0, with
		// limit 10, takes about 22 draws per cycle, and a step of 30 out of 60 gives alpha 0.5.
		for (int i = 0; i < splushAdd.length; i++) {
			if (splushAdd[i]) {
				if (splush[i] < splushLimit[i]) {
					splush[i]++;
				} else {
					splushAdd[i] = false;
				}
			} else {
				if (splush[i] > 0) {
					splush[i]--;
				} else {
					splushAdd[i] = true;
				}
			}
			float alpha = splush[i]/ (float)splushLimit[i];
			g.setColor(1, 1, 1, alpha);
			anim.getFrame(i).paintFrame(g, x + camX, y + camY);
		}
		g.setColor(1, 1, 1, 1);
		g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		
		// 攻击线
		float ox = anim.getFrame(3).collides[0].centerX();
		float oy = anim.getFrame(3).collides[0].centerY();
		for (int i = 0; i < mons.size(); i++) {
			BaseEnemy m = mons.elementAt(i);
			// The line ends at the enemy's x and at its y minus half its height. dis sets the
			// drawn length and targetRotate sets the angle.
			float dis = (float)Math.sqrt((m.x - x - ox) * (m.x - x - ox) + (y + oy - m.y + m.height/2) * (y + oy - m.y + m.height/2));
			float targetRotate = (MathUtils.atan2(y + oy - m.y + m.height/2, x + ox - m.x)) * MathUtils.radiansToDegrees;
			g.draw(radarLine.region, x + ox + camX, y + oy + camY, 0, 1,dis , 2, 1, 1, 180-targetRotate);

		}
		
		
	}

	@Override
	public int getMaxSight(int level) {
		return super.getMaxSight(level) + rangeAdd;
	}

	public void drawRange(Graphics g, float camX, float camY) {
		// percent cycles through 0 to 118 in steps of 2. offset stops at 101, so the circle holds
		// its full size for the last frames of each cycle.
		this.percent = (this.percent + 2) % 120;
		g.setColor2D(0x22ffff00);
		int offset = (this.percent > 100 ? 100 : this.percent) + 1;
		//count distance
		int size = offset * getMaxSight(level) / 50;
		g.fillArc(x - size/2 + camX, y - size/2 + camY, size, size, 0, 360);
	}

	@Override
	protected boolean extraMove(PMap map) {
		updateSight();
		return super.extraMove(map);
	}

	private void updateSight() {
		link.clear();
		mons.clear();
		// Two passes over the role list are made. Turrets other than this one, and enemies, are
		// kept only when strictly closer than the sight range.
		for (Role t = map.roleList.start; t != null; t = t.next) {
			if (t instanceof BaseTurret && !t.equals(this)) {
				if (t.getDistance(this) < getMaxSight(level)) {
					link.addElement((BaseTurret) t);
				}
			}
		}
		// 所有怪物
		for (Role t = map.roleList.start; t != null; t = t.next) {
			if (t instanceof BaseEnemy) {
				if (t.getDistance(this) < getMaxSight(level)) {
					mons.addElement((BaseEnemy) t);
				}
			}
		}
		// Every linked turret gets this radar's own mons vector, which is cleared and refilled on
		// the next call.
		for (int i = 0; i < link.size(); i++) {
			BaseTurret t = link.elementAt(i);
			t.setExtraInSight(mons);
		}
	}

}
