/*
 * Holds one frame of a skeleton animation. read fills it from a binary stream with per-slot
 * placement data for parts shared through the SkeActionGroup, plus a list of collision rectangles.
 * The paint and paintFrame overloads all end in one of the two full paintFrame loops, which draw
 * each visible part with Graphics.draw. The remaining methods query the collision areas, and most
 * of them return clones shifted by an offset. read must run before any paint or query, because the
 * arrays stay null until then.
 */
package com.brivavan.engine.animation.skeleton;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

/**
 * 动作帧
 * 
 */
public class SkeFrame {
	public int id;
	/**
	 * locx through moduleScaleFefY and modules are parallel arrays whose length is the module
	 * count read from the stream, so index i of each one describes modules[i].
	 */
	public short[] locx;
	public short[] locy;
	public byte[] rotate;
	/**
	 * These arrays hold stream values only when the group has enableFreeRotate set; otherwise they
	 * stay zero, except transparency and scale, which read sets to 1.
	 */
	public int[] moduleFreeRotate;
	public int[] moduleFreeRotateRefX;
	public int[] moduleFreeRotateRefY;
	public float[] moduleTransparency;
	public float[] moduleScaleX;
	public float[] moduleScaleY;
	public int[] moduleScaleFefX;
	public int[] moduleScaleFefY;
	
	/**
	 * The entries are references taken from the group's module table, so changing a module here,
	 * such as its visibility, affects every frame that uses it.
	 */
	public SkeModule[] modules;
	public CollisionArea[] collides;
	/**
	 * 帧旋转角度
	 */
	public int rotateAngle;
	/**
	 * 帧旋转参考点
	 */
	public int rotateRefX, rotateRefY;
	
	public float transparency=1; //帧透明度
	/**
	 * 显示缩放
	 */
	public float frameScaleX = 1, frameScaleY = 1;
	/**
	 * 显示缩放参考点（偏移像素）
	 */
	public int frameScaleRefX, frameScaleRefY;
	/**
	 * Buff效果偏移量（x、y轴）
	 */
	public int buffOffx, buffOffy;
	/**
	 * The group this frame was read with; its enableFreeRotate flag picks the drawing branch in
	 * paintFrame.
	 */
	private SkeActionGroup datas;
	
	/**
	 * The stream layout must match exactly: an optional frame header, a short slot count, the slot
	 * records, a byte collision count, then five shorts for each collision area.
	 */
	protected void read(int id, DataInputStream is, SkeActionGroup ag) {
		this.id = id;
		this.datas = ag;
		try {
			// With free rotation enabled, the frame header is three shorts, three floats and two
			// shorts; without it, the header is absent and the field defaults of 0 and 1 remain.
			if (ag.enableFreeRotate) {
				rotateAngle = is.readShort();
				rotateRefX = is.readShort();
				rotateRefY = is.readShort();
				transparency = is.readFloat();
				
				frameScaleX = is.readFloat();
				frameScaleY = is.readFloat();
				frameScaleRefX = is.readShort();
				frameScaleRefY = is.readShort();
			}
			// The short count fixes the size of every parallel array allocated below.
			final int len = is.readShort();
			locx = new short[len];
			locy = new short[len];
			rotate = new byte[len];
			moduleFreeRotate = new int[len];
			moduleFreeRotateRefX = new int[len];
			moduleFreeRotateRefY = new int[len];
			moduleTransparency = new float[len];
			moduleScaleX = new float[len];
			moduleScaleY = new float[len];
			moduleScaleFefX = new int[len];
			moduleScaleFefY = new int[len];
			modules = new SkeModule[len];
			int mid;
			SkeModule m;
			for (int i = 0; i < len; ++i) {
				mid = is.readShort();
				// mid indexes the group's module table, so a stream id outside that table throws
				// and falls into the catch.
				m = ag.modules[mid];
				locx[i] = is.readShort();
				locy[i] = is.readShort();
				// A free-rotate slot record carries three shorts, three floats and two shorts
				// after the position; a fixed slot record carries a single rotate byte.
				if (ag.enableFreeRotate) {
					moduleFreeRotate[i] = is.readShort();
					moduleFreeRotateRefX[i] = is.readShort();
					moduleFreeRotateRefY[i] = is.readShort();
					moduleTransparency[i] = is.readFloat();
					moduleScaleX[i] = is.readFloat();
					moduleScaleY[i] = is.readFloat();
					moduleScaleFefX[i] = is.readShort();
					moduleScaleFefY[i] = is.readShort();
				} else {
					rotate[i] = is.readByte();
					// Neutral defaults let the fixed path share the arrays without scaling or
					// fading anything.
					moduleTransparency[i] = 1;
					moduleScaleX[i] = 1;
					moduleScaleY[i] = 1;
				}
				modules[i] = m;
			}

			// The count is a single signed byte.
			final byte len_2 = is.readByte();
			collides = new CollisionArea[len_2];
			CollisionArea ca;
			for (int i = 0; i < len_2; i++) {
				ca = new CollisionArea();
				// Fields are read in the order type, x, y, width and height.
				ca.type = is.readShort();
				ca.x = is.readShort();
				ca.y = is.readShort();
				ca.width = is.readShort();
				ca.height = is.readShort();
				collides[i] = ca;
			}
		} catch (Exception e) {
			// Errors are only printed. Fields parsed before the failure keep their values; an
			// incomplete module or collision list is replaced by an empty one.
			e.printStackTrace();
			// A null in the last slot means the loop stopped early.
			if (modules == null || (modules.length > 0 && modules[modules.length - 1] == null)) {
				modules = new SkeModule[0];
			}
			if (collides == null || (collides.length > 0 && collides[collides.length - 1] == null)) {
				collides = new CollisionArea[0];
			}
		}
	}

	public void paint(Graphics g) {
		// Draws at the HUD centre with no rotation, scale 1 and orbit off.
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
	}
	
	public void paint(Graphics g, boolean blendAdditive) {
		if(blendAdditive) {
			// GL_SRC_ALPHA with GL_ONE gives additive blending; afterwards the standard alpha
			// blend is set again, whatever was active before the call.
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
	}

	public void paintFrame(Graphics g) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
	}

	/**
	 * Centre-of-HUD drawing with a choice of orbit mode.
	 */
	public void paintFrame(Graphics g, boolean orbit) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, orbit);
	}

	/*
	 * 在屏幕上的某个点绘制当前帧
	 */
	public void paintFrame(Graphics g, float x, float y) {
		paintFrame(g, x, y, false);
	}

	/**
	 * 在屏幕上的某个碰撞区域中点绘制当前帧
	 */
	public void paintFrame(Graphics g, CollisionArea ca) {
		paintFrame(g, ca.centerX(), ca.centerY(), false);
	}

	/*
	 * 在屏幕上的某个碰撞区域绘制当前帧，此方法将帧绘制在这个碰撞区中点
	 */
	public void paintFrame(Graphics g, CollisionArea ca, boolean blendAdditive) {
		// Routes through paint so that the blend flag is honoured.
		paint(g, ca.centerX(), ca.centerY(), blendAdditive);
	}

	/**
	 * 在屏幕上的某个碰撞区域绘制当前帧，此方法可以指定坐标，在该坐标的基础上自动加上碰撞区中点的坐标偏移<br>
	 */
	public void paintFrame(Graphics g, CollisionArea ca, float x, float y) {
		paintFrame(g, ca.centerX() + x, ca.centerY() + y, false);
	}

	/**
	 * 在屏幕上的某个碰撞区域绘制当前帧，此方法可以指定坐标，在该坐标的基础上自动加上碰撞区中点的坐标偏移<br>
	 */
	public void paintFrame(Graphics g, CollisionArea ca, int x, int y) {
		paintFrame(g, ca.centerX() + x, ca.centerY() + y, false);
	}

	/*
	 * 在屏幕的某个点绘制当前帧，此方法将帧绘制在给定坐标上。
	 */
	public void paint(Graphics g, float x, float y, boolean blendAdditive) {
		if(blendAdditive) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, x, y, false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else paintFrame(g, x, y, false);
		
	}

	/**
	 * 在屏幕上绘制帧
	 * 
	 * @param g 画笔
	 * @param x 帧锚点（x轴）
	 * @param y 帧锚点（y轴）
	 * @param orbit 是否启用旋转绕点算法
	 */
	public void paintFrame(Graphics g, float x, float y, boolean orbit) {
		// Angle 0 and scale 1 on both axes.
		paintFrame(g, x, y, 0, orbit, 1, 1);
	}
	
	public void paintFrame(Graphics g, float x, float y, float angle,
			boolean orbit, float scaleX, float scaleY, boolean blendAdditive) {
		// The same additive wrap as paint, around the full call with force_free false.
		if(blendAdditive) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, x, y, angle, orbit, false, scaleX, scaleY);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else paintFrame(g, x, y, angle, orbit, false, scaleX, scaleY);
		
	}
	
	public void paintFrame(Graphics g, float x, float y, float angle,
			boolean orbit, float scaleX, float scaleY) {
		paintFrame(g, x, y, angle, orbit, false, scaleX, scaleY);
	}
	
	/**
	 * 在屏幕上绘制帧
	 * 
	 * @param g 画笔
	 * @param x 帧锚点（x轴）
	 * @param y 帧锚点（y轴）
	 * @param angle 旋转角度
	 * @param orbit 是否启用旋转绕点算法
	 * @param force_free 是否强制使用自由旋转模式
	 * @param scaleX x轴缩放
	 * @param scaleY y轴缩放
	 */
	public void paintFrame(Graphics g, float x, float y, float angle,
			boolean orbit, boolean force_free, float scaleX, float scaleY) {
		// Draws the slots in array order, so later slots appear over earlier ones; invisible
		// modules are skipped.
		SkeModule m;

		for (int i = 0; i < modules.length; i++) {
			m = modules[i];
			if (m.isVisible) {
				// Modules flagged colorFilter switch to additive blending for their own draw, and
				// the end of the loop body switches back.
				if(m.colorFilter) {
					g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				}
				// The frame's stored scale is multiplied by the caller's scale, e.g. 1.5 × 2 = 3.
				float sx = frameScaleX * scaleX;
				float sy = frameScaleY * scaleY;
				// The free path is used when the group enables it or the caller forces it; the
				// fixed path switches on the rotate byte.
				if(datas.enableFreeRotate || force_free) {
					if(moduleTransparency[i]!=1) g.setColor(g.r, g.g, g.b, moduleTransparency[i]); 
					if(orbit) {
						// 将模块中心绕帧锚点旋转
						float x0 = locx[i] + m.halfW;
						float y0 = locy[i] + m.halfH;
						// The module centre is turned around the anchor: centre (10,-10) has
						// length about 14.14 and angle -45°; for a total angle of 90° it moves to
						// -135°, giving (-10,-10), and subtracting the half sizes gives the
						// top-left (-20,-20).
						double aa = x0*x0+y0*y0;
						aa = Math.sqrt(aa) * sx;
						double bb = Math.atan2(y0, x0);
						// 0.017453292 converts degrees to radians.
						double rad = (rotateAngle + angle) * 0.017453292f;
						x0 = (float) (aa * Math.cos(bb - rad)) - m.halfW;
						y0 = (float) (aa * Math.sin(bb - rad)) - m.halfH;
						// Drawing uses the module's half size as origin, the combined scale times
						// the slot's own scale, and a rotation built from the caller's angle, the
						// frame angle and the slot angle.
						g.draw(m.textureRegion, x+x0, y+y0, m.halfW, m.halfH, m.width, m.height, sx*moduleScaleX[i], sy*moduleScaleY[i], -(-angle + rotateAngle + moduleFreeRotate[i]));
					} else {
						g.draw(m.textureRegion, x + locx[i], y + locy[i], 
							m.halfW, m.halfH, m.width, m.height, sx*moduleScaleX[i], moduleScaleY[i]*sy, -(rotateAngle + angle + moduleFreeRotate[i]));
					}
					if(moduleTransparency[i]!=1) g.setColor(1f, 1f, 1f, 1f);
				} else {
					// This branch uses only the frame's rotateAngle; the angle parameter does not
					// reach it.
					int angle_ = rotateAngle;
					
					// Values 1 to 7 draw with origin (0,0), offset the position by width or
					// height, negate sx to mirror, and add 90, 180 or 270 degrees; for example,
					// case 2 shifts x by width and mirrors with -sx.
					switch (rotate[i]) {
					case 0:
						g.draw(m.textureRegion, x + locx[i], y + locy[i], m.halfW, m.halfH, m.width, m.height, sx, sy, rotateAngle);
						break;
					case 1:
						g.draw(m.textureRegion, x + locx[i], y + locy[i] - m.height, 0, 0, m.width, m.height, -sx, sy, angle_ + 180);
						break;
					case 2:
						g.draw(m.textureRegion, x + locx[i] + m.width, y + locy[i], 0, 0, m.width, m.height, -sx, sy, angle_);
						break;
					case 3:
						g.draw(m.textureRegion, x + locx[i] + m.width, y + locy[i] - m.height, 0, 0, m.width, m.height, sx, sy, angle_ + 180);
						break;
					case 4:
						g.draw(m.textureRegion, x + locx[i] + m.height, y + locy[i] - m.height, 0, 0, m.width, m.height, -sx, sy, angle_ + 90);
						break;
					case 5:
						g.draw(m.textureRegion, x + locx[i], y + locy[i] - m.height, 0, 0, m.width, m.height, sx, sy, angle_ + 270);
						break;
					case 6:
						g.draw(m.textureRegion, x + locx[i] + m.height, y + locy[i] + m.width - m.height, 0, 0, m.width, m.height, sx, sy, angle_ + 90);
						break;
					case 7:
						g.draw(m.textureRegion, x + locx[i], y + locy[i] + m.width - m.height, 0, 0, m.width, m.height, -sx, sy, angle_ + 270);
						break;
					// An unknown rotate value draws nothing for that slot.
					default:
						break;
					}
				}
				if(m.colorFilter) {
					g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				}
			}

		}
		
	}
	
	/**
	 * The same loop as above, but the free-rotate path uses the caller's originX and originY as
	 * draw origin instead of the module's half size; the fixed path is unchanged.
	 */
	public void paintFrame(Graphics g, float x, float y, float angle,
			boolean orbit, boolean force_free, float scaleX, float scaleY, float originX, float originY) {
		SkeModule m;

		for (int i = 0; i < modules.length; i++) {
			m = modules[i];
			if (m.isVisible) {
				if(m.colorFilter) {
					g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				}
				float sx = frameScaleX * scaleX;
				float sy = frameScaleY * scaleY;
				if(datas.enableFreeRotate || force_free) {
					if(moduleTransparency[i]!=1) g.setColor(g.r, g.g, g.b, moduleTransparency[i]); 
					if(orbit) {
						// 将模块中心绕帧锚点旋转
						float x0 = locx[i] + m.halfW;
						float y0 = locy[i] + m.halfH;
						double aa = x0*x0+y0*y0;
						aa = Math.sqrt(aa) * sx;
						double bb = Math.atan2(y0, x0);
						double rad = (rotateAngle + angle) * 0.017453292f;
						x0 = (float) (aa * Math.cos(bb - rad)) - m.halfW;
						y0 = (float) (aa * Math.sin(bb - rad)) - m.halfH;
						g.draw(m.textureRegion, x+x0, y+y0, originX, originY, m.width, m.height, sx*moduleScaleX[i], sy*moduleScaleY[i], -(-angle + rotateAngle + moduleFreeRotate[i]));
					} else {
						g.draw(m.textureRegion, x + locx[i], y + locy[i], 
								originX, originY, m.width, m.height, sx*moduleScaleX[i], moduleScaleY[i]*sy, -(rotateAngle + angle + moduleFreeRotate[i]));
					}
					if(moduleTransparency[i]!=1) g.setColor(1f, 1f, 1f, 1f);
				} else {
					int angle_ = rotateAngle;
					
					switch (rotate[i]) {
					case 0:
						g.draw(m.textureRegion, x + locx[i], y + locy[i], m.halfW, m.halfH, m.width, m.height, sx, sy, rotateAngle);
						break;
					case 1:
						g.draw(m.textureRegion, x + locx[i], y + locy[i] - m.height, 0, 0, m.width, m.height, -sx, sy, angle_ + 180);
						break;
					case 2:
						g.draw(m.textureRegion, x + locx[i] + m.width, y + locy[i], 0, 0, m.width, m.height, -sx, sy, angle_);
						break;
					case 3:
						g.draw(m.textureRegion, x + locx[i] + m.width, y + locy[i] - m.height, 0, 0, m.width, m.height, sx, sy, angle_ + 180);
						break;
					case 4:
						g.draw(m.textureRegion, x + locx[i] + m.height, y + locy[i] - m.height, 0, 0, m.width, m.height, -sx, sy, angle_ + 90);
						break;
					case 5:
						g.draw(m.textureRegion, x + locx[i], y + locy[i] - m.height, 0, 0, m.width, m.height, sx, sy, angle_ + 270);
						break;
					case 6:
						g.draw(m.textureRegion, x + locx[i] + m.height, y + locy[i] + m.width - m.height, 0, 0, m.width, m.height, sx, sy, angle_ + 90);
						break;
					case 7:
						g.draw(m.textureRegion, x + locx[i], y + locy[i] + m.width - m.height, 0, 0, m.width, m.height, -sx, sy, angle_ + 270);
						break;
					default:
						break;
					}
				}
				if(m.colorFilter) {
					g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				}
			}

		}
		
	}

	/**
	 * 获取帧存储矩阵
	 */
	public Rectangle getRectangle() {
		// Builds the box of all slots from their top-left positions and extents.
		int sx = Integer.MAX_VALUE, sy = Integer.MAX_VALUE, ex = Integer.MIN_VALUE, ey = Integer.MIN_VALUE;
		SkeModule m;
		byte rotate_ = 0;
		for (int i = 0; i < modules.length; i++) {
			m = modules[i];
			rotate_ = rotate[i];
			sx = Math.min(locx[i], sx);
			sy = Math.min(locy[i], sy);
			// Rotate values 4 and above swap width and height, e.g. a 20×10 part at (5,0) with
			// rotate 4 extends x to 15 and y to 20.
			ex = Math.max(locx[i] + (rotate_ < 4 ? m.width : m.height), ex);
			ey = Math.max(locy[i] + (rotate_ < 4 ? m.height : m.width), ey);
		}
		return new Rectangle(sx, sy, ex - sx, ey - sy);
	}

	/**
	 * 获取当前帧的 指定 碰撞区
	 */
	public CollisionArea getCollisionArea(int idx) {
		return collides[idx];
	}

	/**
	 * 获取当前帧的 指定 碰撞区旋转后的中点坐标
	 */
	public Vector2 getCollisionAreaCenter(int idx, float rotate_) {
		// The centre is rotated by -rotate_ degrees around the frame origin: centre (10,0) with
		// rotate_ 90 gives (0,-10).
		CollisionArea ca = collides[idx].clone();
		float x = ca.centerX();
		float y = ca.centerY();
		double aa = x*x+y*y;
        aa = Math.sqrt(aa);
        double bb = Math.atan2(y, x);
        x = (float) (aa * Math.cos(bb - rotate_*0.017453292f));
        y = (float) (aa * Math.sin(bb - rotate_*0.017453292f));
        Vector2 vector = new Vector2();
        vector.set(x, y);
        return vector;
	}

	/**
	 * 获得当前帧的随机碰撞区
	 */
	public CollisionArea getRandomCollisionArea() {
		// The index comes from Tool.getRandom with the area count.
		return collides[Tool.getRandom(collides.length)];
	}

	/**
	 * 获得当前帧的全部碰撞区
	 */
	public CollisionArea[] getCollisionAreas() {
		return collides;
	}

	/**
	 * 获得当前帧的指定范围的碰撞区
	 */
	public CollisionArea[] getCollisionAreas(int start, int end) {
		// end is inclusive: start 2 and end 4 return collides[2], collides[3] and collides[4].
		CollisionArea[] areas = new CollisionArea[end - start + 1];
		for (int i = start; i < areas.length + start; i++) {
			areas[i - start] = collides[i];
		}
		return areas;
	}

	/**
	 * 获得当前帧特定类型的碰撞区
	 */
	public CollisionArea[] getCollisionAreas(int type) {
		// The first pass counts matches to size the array and the second fills it, keeping the
		// original order.
		int count = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type)
				count++;
		}
		CollisionArea[] areas = new CollisionArea[count];
		int idx = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type) {
				areas[idx] = collides[i];
				idx++;
			}
		}
		return areas;
	}

	/**
	 * 复制并修整给定的碰撞区
	 * 
	 * @param areas
	 *            被修整的源碰撞区域
	 * @param dx
	 *            x轴修正值
	 * @param dy
	 *            y轴修正值
	 * @return 修整后的碰撞区域
	 */
	public static CollisionArea[] reformCollisionAreas(CollisionArea[] areas,
			int dx, int dy) {
		// Each entry is cloned and the clone's x and y are shifted.
		CollisionArea[] as = new CollisionArea[areas.length];
		for (int i = 0; i < areas.length; i++) {
			as[i] = areas[i].clone();
			as[i].x += dx;
			as[i].y += dy;
		}
		return as;
	}

	/**
	 * 复制并修整给定的碰撞区
	 * 
	 * @param ca
	 *            被修整的源碰撞区域
	 * @param dx
	 *            x轴修正值
	 * @param dy
	 *            y轴修正值
	 * @return 修整后的碰撞区域
	 */
	public static CollisionArea reformCollisionArea(CollisionArea ca, int dx,
			int dy) {
		CollisionArea a = ca.clone();
		a.x += dx;
		a.y += dy;
		return a;
	}

	/**
	 * 获取当前帧的副本碰撞区并根据中点位移量修正偏移
	 * 
	 * @param offx
	 *            x轴中点偏移量
	 * @param offy
	 *            y轴中点偏移量
	 * @return 复制并修正的碰撞区域
	 */
	public CollisionArea[] getReformedCollisionAreas(int offx, int offy) {
		// Returns clones shifted by the given offsets.
		CollisionArea[] oca = this.getCollisionAreas();
		CollisionArea[] nca = new CollisionArea[oca.length];
		for (int i = 0; i < oca.length; i++) {
			nca[i] = oca[i].clone();
			nca[i].x += offx;
			nca[i].y += offy;
		}
		return nca;
	}
	
	/**
	 * 获取当前帧的副本碰撞区并根据屏幕中点坐标修正偏移
	 * 
	 * @return 复制并修正的碰撞区域
	 */
	public CollisionArea[] getReformedCollisionAreas() {
		CollisionArea[] oca = this.getCollisionAreas();
		CollisionArea[] nca = new CollisionArea[oca.length];
		for (int i = 0; i < oca.length; i++) {
			nca[i] = oca[i].clone();
			// The shift is half the screen size from Global.
			nca[i].x += Global.halfScrW;
			nca[i].y += Global.halfScrH;
		}
		return nca;
	}

	/**
	 * Clones the inclusive range start to end and then shifts each clone.
	 */
	public CollisionArea[] getReformedCollisionAreas(int start, int end,
			int offx, int offy) {
		CollisionArea[] oca = this.getCollisionAreas(start, end);
		CollisionArea[] nca = new CollisionArea[oca.length];
		for (int i = 0; i < oca.length; i++) {
			nca[i] = oca[i].clone();
			nca[i].x += offx;
			nca[i].y += offy;
		}
		return nca;
	}

	/**
	 * Clones a single area by index and shifts it.
	 */
	public CollisionArea getReformedCollisionArea(int idx, int offx, int offy) {
		CollisionArea oca = this.getCollisionArea(idx);
		CollisionArea nca = oca.clone();
		nca.x += offx;
		nca.y += offy;
		return nca;
	}
}
