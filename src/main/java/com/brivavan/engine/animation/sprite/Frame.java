/*
 * Holds one decoded animation frame: a list of module placements with per-module transforms, plus
 * the frame's collision rectangles. read must run first, because every array is null until it
 * fills them; all per-module arrays share the index of modules. The paint and paintFrame overloads
 * only fill in defaults and funnel into the two full paintFrame methods. Those loop over the
 * modules and take either the free-rotation path or the fixed 0–7 transform path, depending on the
 * ActionGroup flag or the caller. The collision accessors return either the frame's own
 * CollisionArea objects or offset clones of them.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Frame {
	/**
	 * Offset of each module slot from the frame origin; index i here matches modules[i] and every
	 * other per-module array.
	 */
	public short[] locx;
	public short[] locy;
	/**
	 * Fixed transform code 0–7 per module, read only when free rotation is off; otherwise each
	 * entry stays 0.
	 */
	public byte[] rotate;
	/**
	 * Per-module angle in degrees, added into the draw rotation on the free-rotation path.
	 */
	public int[] moduleFreeRotate;
	public int[] moduleFreeRotateRefX;
	public int[] moduleFreeRotateRefY;
	public float[] moduleTransparency;
	public float[] moduleScaleX;
	public float[] moduleScaleY;
	/**
	 * Read only in the free-rotation layout; left 0 otherwise.
	 */
	public int[] moduleScaleFefX;
	public int[] moduleScaleFefY;
	public Module[] modules;
	public CollisionArea[] collides;
	/**
	 * Owning group: its enableFreeRotate flag decides both the stream layout read below and the
	 * draw path taken in paintFrame.
	 */
	private ActionGroup datas;
	public int id;

	public int buffOffx;
	public int buffOffy;

	/**
	 * Frame-level transform; read from the stream only in the free-rotation layout, so otherwise
	 * rotation stays 0 and scales stay 1.
	 */
	public int rotateRefX;
	public int rotateRefY;
	public int rotateAngle;
	public float transparency = 1;

	public float frameScaleX = 1;
	public float frameScaleY = 1;
	public int frameScaleRefX;
	public int frameScaleRefY;

	/**
	 * Field order must match the stream byte for byte. The layout differs with
	 * datas.enableFreeRotate: free rotation adds eight frame fields and eight per-module fields,
	 * and drops the per-module rotate byte. Any exception is only printed, so after a short stream
	 * later module slots stay null and collides may stay null.
	 */
	protected void read(int frameID, DataInputStream dis, ActionGroup data) {
		this.id = frameID;
		this.datas = data;
		short moduleCount = 0;
		try {
			if (datas.enableFreeRotate) {
				rotateAngle = dis.readShort();
				rotateRefX = dis.readShort();
				rotateRefY = dis.readShort();
				transparency = dis.readFloat();
				frameScaleX = dis.readFloat();
				frameScaleY = dis.readFloat();
				frameScaleRefX = dis.readShort();
				frameScaleRefY = dis.readShort();
			}
			// All parallel arrays are sized from this one count before the loop, so they always
			// have equal length.
			moduleCount = dis.readShort();
			locx = new short[moduleCount];
			locy = new short[moduleCount];
			rotate = new byte[moduleCount];
			moduleFreeRotate = new int[moduleCount];
			moduleFreeRotateRefX = new int[moduleCount];
			moduleFreeRotateRefY = new int[moduleCount];
			moduleTransparency = new float[moduleCount];
			moduleScaleX = new float[moduleCount];
			moduleScaleY = new float[moduleCount];
			moduleScaleFefX = new int[moduleCount];
			moduleScaleFefY = new int[moduleCount];
			modules = new Module[moduleCount];
			for (int i = 0; i < moduleCount; i++) {

				short beanID = dis.readShort();

				// beanID must index data.modules; the Module is shared by reference, so setVisible
				// on it affects every frame that uses it.
				Module bean = data.modules[beanID];

				locx[i] = dis.readShort();
				locy[i] = dis.readShort();

				if (datas.enableFreeRotate) {
					moduleFreeRotate[i] = dis.readShort();
					moduleFreeRotateRefX[i] = dis.readShort();
					moduleFreeRotateRefY[i] = dis.readShort();
					moduleTransparency[i] = dis.readFloat();
					moduleScaleX[i] = dis.readFloat();
					moduleScaleY[i] = dis.readFloat();
					moduleScaleFefX[i] = dis.readShort();
					moduleScaleFefY[i] = dis.readShort();
				} else {
					rotate[i] = dis.readByte();
					moduleTransparency[i] = 1;
					moduleScaleX[i] = 1;
					moduleScaleY[i] = 1;
				}

				modules[i] = bean;
			}

			// The count is a signed byte, so a value above 127 reads negative, and the array
			// allocation throws into the catch below.
			int collideCounts = dis.readByte();
			collides = new CollisionArea[collideCounts];
			for (int i = 0; i < collideCounts; i++) {
				CollisionArea collide = new CollisionArea();
				collide.type = dis.readShort();
				collide.x = dis.readShort();
				collide.y = dis.readShort();
				collide.width = dis.readShort();
				collide.height = dis.readShort();
				collides[i] = collide;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void paint(Graphics g) {
		paintFrame(g, (Global.HUDWidth / 2), (Global.HUDHeight / 2), false);
	}

	/**
	 * Additive blending (SRC_ALPHA, ONE) is used for the draw, then the standard alpha-blend
	 * function is set back regardless of what it was before.
	 */
	public void paint(Graphics g, boolean blend) {
		if (blend) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, (Global.HUDWidth / 2), (Global.HUDHeight / 2), false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, (Global.HUDWidth / 2), (Global.HUDHeight / 2), false);
		}
	}

	public void paintFrame(Graphics g) {
		paintFrame(g, (Global.HUDWidth / 2), (Global.HUDHeight / 2), false);
	}

	public void paintFrame(Graphics g, boolean flip) {
		paintFrame(g, (Global.HUDWidth / 2), (Global.HUDHeight / 2), flip);
	}

	public void paintFrame(Graphics g, float x, float y) {
		paintFrame(g, x, y, false);
	}

	/**
	 * The frame is anchored at the collision area's centre.
	 */
	public void paintFrame(Graphics g, CollisionArea c) {
		paintFrame(g, c.centerX(), c.centerY(), false);
	}

	public void paintFrame(Graphics g, CollisionArea c, boolean flip) {
		paintFrame(g, c.centerX(), c.centerY(), flip);
	}

	public void paintFrame(Graphics g, CollisionArea c, float dx, float dy) {
		paintFrame(g, (c.centerX() + dx), (c.centerY() + dy), false);
	}

	public void paintFrame(Graphics g, CollisionArea c, int dx, int dy) {
		paintFrame(g, (c.centerX() + dx), (c.centerY() + dy), false);
	}

	public void paint(Graphics g, float x, float y, boolean blend) {
		if (blend) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, x, y, false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, x, y, false);
		}
	}

	/**
	 * Defaults: no extra rotation, scale 1, no forced free rotation.
	 */
	public void paintFrame(Graphics g, float x, float y, boolean flip) {
		paintFrame(g, x, y, 0, flip, 1, 1);
	}

	public void paintFrame(Graphics g, float x, float y, float rotate, boolean flip, float scaleX, float scaleY, boolean blend) {
		if (blend) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, x, y, rotate, flip, false, scaleX, scaleY);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, x, y, rotate, flip, false, scaleX, scaleY);
		}
	}

	public void paintFrame(Graphics g, float x, float y, float rotate, boolean flip, float scaleX, float scaleY) {
		paintFrame(g, x, y, rotate, flip, false, scaleX, scaleY);
	}

	/**
	 * Main painter with the module's own centre as the rotation origin. rotation is in degrees;
	 * freeRotate forces the free path even when the group disables it.
	 */
	public void paintFrame(Graphics g, float x, float y, float rotation, boolean flip, boolean freeRotate, float scaleX, float scaleY) {
		for (int i = 0; i < modules.length; i++) {
			Module module = modules[i];

			if (!module.isVisible) {
				continue;
			}
			// Additive blending for filter modules; it is restored at the end of each iteration.
			if (module.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}

			// Caller scale multiplies the frame's own scale: frameScaleX 2 and scaleX 0.5 give 1.
			float drawScaleX = frameScaleX * scaleX;
			float drawScaleY = frameScaleY * scaleY;
			if (datas.enableFreeRotate || freeRotate) {
				// Alpha is changed only when the value differs from 1; afterwards the colour is
				// set to opaque white, not back to the previous colour.
				if (moduleTransparency[i] != 1) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i]);
				}

				// Example: locx -8, locy 0, halfW 4, halfH 4 gives dx -4, dy 4, distance about
				// 5.66, angle 135°. With zero total rotation, resultX = -4 - 4 = -8 and resultY =
				// 4 - 4 = 0, matching the unflipped placement. The distance is scaled by
				// drawScaleX only.
				if (flip) {
					// rotate the module centre around the frame origin
					float dx = locx[i] + module.halfW;
					float dy = locy[i] + module.halfH;

					double disLength = Math.sqrt((dx * dx) + (dy * dy)) * drawScaleX;
					double angle = Math.atan2(dy, dx);

					// 0.017453292 is π/180, which converts degrees to radians.
					double rangle = (angle) - ((rotation + rotateAngle) * 0.017453292F);
					float resultX = (float) (disLength * Math.cos(rangle)) - module.halfW;
					float resultY = (float) (disLength * Math.sin(rangle)) - module.halfH;

					g.draw(module.textureRegion, x + resultX, y + resultY, module.halfW, module.halfH, module.width, module.height, drawScaleX * moduleScaleX[i],
							moduleScaleY[i] * drawScaleY, -(-rotation + rotateAngle + moduleFreeRotate[i]));
				} else {
					g.draw(module.textureRegion, x + locx[i], y + locy[i], module.halfW, module.halfH, module.width, module.height, drawScaleX * moduleScaleX[i],
							moduleScaleY[i] * drawScaleY, -(rotateAngle + rotation + moduleFreeRotate[i]));
				}
				if (moduleTransparency[i] != 1) {
					g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
				}
			} else {
				// The local copy shadows the field with the same value.
				int rotateAngle = this.rotateAngle;
				// Codes 1–7 draw with origin (0,0), mirror with a negative X scale and add
				// 90/180/270 degrees; width/height offsets shift the result back into place. Codes
				// 4 and up swap width and height.
				switch (rotate[i]) {
				// Unlike the other cases, this positions the Sprite directly, with y measured from
				// Global.scrHeight and 90 degrees added to the rotation. It also logs a debug line
				// on every draw.
				case 0:// 默认显示，无变换
					Gdx.app.debug("cat-engine", "Frame.paintFrame()");
					module.textureRegion.setOrigin(module.halfW, module.halfH);
					module.textureRegion.setBounds(x + locx[i], Global.scrHeight - (y + locy[i]), module.width, module.height);
					module.textureRegion.setScale(drawScaleX, drawScaleY);
					module.textureRegion.setRotation(this.rotateAngle + 90);
					module.textureRegion.draw(g);
					break;
				case 1:// 沿X坐标轴翻转
					g.draw(module.textureRegion, x + locx[i], y + locy[i] - module.height, 0, 0, module.width, module.height, -drawScaleX, drawScaleY, rotateAngle + 180);
					break;
				case 2:// 沿Y坐标轴翻转
					g.draw(module.textureRegion, x + locx[i] + module.width, y + locy[i], 0, 0, module.width, module.height, -drawScaleX, drawScaleY, rotateAngle);
					break;
				case 3:// 沿X、Y坐标轴同时翻转
					g.draw(module.textureRegion, x + locx[i] + module.width, y + locy[i] - module.height, 0, 0, module.width, module.height, drawScaleX, drawScaleY, rotateAngle + 180);
					break;
				case 4:
					g.draw(module.textureRegion, x + locx[i] + module.height, y + locy[i] - module.height, 0, 0, module.width, module.height, -drawScaleX, drawScaleY,
							rotateAngle + 90);
					break;
				case 5:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] - module.height, 0, 0, module.width, module.height, drawScaleX, drawScaleY, rotateAngle + 270);
					break;
				case 6:
					g.draw(module.textureRegion, x + locx[i] + module.height, y + locy[i] + module.width - module.height, 0, 0, module.width, module.height, drawScaleX,
							drawScaleY, rotateAngle + 90);
					break;
				case 7:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] + module.width - module.height, 0, 0, module.width, module.height, -drawScaleX, drawScaleY, rotateAngle + 270);
					break;

				// Codes outside 0–7 draw nothing.
				default:
					break;
				}
			}

			if (module.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}

	/**
	 * Same as the method above, but free-rotation draws use the caller's refX/refY as the origin;
	 * the fixed path ignores them and uses the module centre or (0,0).
	 */
	public void paintFrame(Graphics g, float x, float y, float rotation, boolean flip, boolean freeRotate, float scaleX, float scaleY, float refX, float refY) {
		for (int i = 0; i < modules.length; i++) {
			Module module = modules[i];

			if (!module.isVisible) {
				continue;
			}
			if (module.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}

			float drawScaleX = frameScaleX * scaleX;
			float drawScaleY = frameScaleY * scaleY;
			if (datas.enableFreeRotate || freeRotate) {
				if (moduleTransparency[i] != 1) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i]);
				}

				if (flip) {
					// rotate the module centre around the frame origin
					float dx = locx[i] + module.halfW;
					float dy = locy[i] + module.halfH;

					double disLength = Math.sqrt((dx * dx) + (dy * dy)) * drawScaleX;
					double angle = Math.atan2(dy, dx);

					double rangle = (angle) - ((rotation + rotateAngle) * 0.017453292F);
					float resultX = (float) (disLength * Math.cos(rangle)) - module.halfW;
					float resultY = (float) (disLength * Math.sin(rangle)) - module.halfH;

					g.draw(module.textureRegion, x + resultX, y + resultY, refX, refY, module.width, module.height, drawScaleX * moduleScaleX[i], drawScaleY * moduleScaleY[i],
							-(-rotation + rotateAngle + moduleFreeRotate[i]));

				} else {
					g.draw(module.textureRegion, x + locx[i], y + locy[i], refX, refY, module.width, module.height, drawScaleX * moduleScaleX[i], moduleScaleY[i] * drawScaleY,
							-(rotateAngle + rotation + moduleFreeRotate[i]));
				}
				if (moduleTransparency[i] != 1) {
					g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
				}
			} else {
				int rotateAngle = this.rotateAngle;
				switch (rotate[i]) {
				case 0:
					g.draw(module.textureRegion, x + locx[i], y + locy[i], module.halfW, module.halfH, module.width, module.height, drawScaleX, drawScaleY, rotateAngle);
					break;
				case 1:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] - module.height, 0, 0, module.width, module.height, -drawScaleX, drawScaleY, rotateAngle + 180);
					break;
				case 2:
					g.draw(module.textureRegion, x + locx[i] + module.width, y + locy[i], 0, 0, module.width, module.height, -drawScaleX, drawScaleY, rotateAngle);
					break;
				case 3:
					g.draw(module.textureRegion, x + locx[i] + module.width, y + locy[i] - module.height, 0, 0, module.width, module.height, drawScaleX, drawScaleY, rotateAngle + 180);
					break;
				case 4:
					g.draw(module.textureRegion, x + locx[i] + module.height, y + locy[i] - module.height, 0, 0, module.width, module.height, -drawScaleX, drawScaleY, rotateAngle + 90);
					break;
				case 5:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] - module.height, 0, 0, module.width, module.height, drawScaleX, drawScaleY, rotateAngle + 270);
					break;
				case 6:
					g.draw(module.textureRegion, x + locx[i] + module.height, y + locy[i] + module.width - module.height, 0, 0, module.width, module.height, drawScaleX, drawScaleY,
							rotateAngle + 90);
					break;
				case 7:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] + module.width - module.height, 0, 0, module.width, module.height, -drawScaleX, drawScaleY, rotateAngle + 270);
					break;
				default:
					break;
				}
			}

			if (module.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}

	/**
	 * Bounding box of the module placements in frame coordinates; it uses only locx/locy and the
	 * rotate code, ignoring scale and free rotation. Example: a 10×20 module at (5,-3) with code 4
	 * swaps to w 20, h 10, giving (5,-3,20,10). With no modules the min/max subtraction wraps,
	 * giving width and height 1.
	 */
	public Rectangle getRectangle() {

		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;

		for (int i = 0; i < modules.length; i++) {
			Module module = modules[i];

			byte rotateType = rotate[i];

			int x = locx[i];
			int y = locy[i];
			int w = rotateType < 4 ? module.width : module.height;
			int h = rotateType < 4 ? module.height : module.width;

			minX = Math.min(x, minX);
			minY = Math.min(y, minY);
			maxX = Math.max(x + w, maxX);
			maxY = Math.max(y + h, maxY);

		}

		return new Rectangle(minX, minY, maxX - minX, maxY - minY);

	}

	/**
	 * Returns the frame's own object, so changing it changes the frame.
	 */
	public CollisionArea getCollisionArea(int id) {
		return collides[id];
	}

	/**
	 * Rotates the area's centre about the frame origin by -angle degrees, the same convention as
	 * the flip path. Example: centre (10,0) at angle 90 gives about (0,-10).
	 */
	public Vector2 getCollisionAreaCenter(int id, float angle) {
		CollisionArea c = collides[id].clone();
		float cx = c.centerX();
		float cy = c.centerY();
		
		double disLength = Math.sqrt((cx * cx) + (cy * cy));
		double a = Math.atan2(cy, cx);
		
		a -= angle * 0.017453292F;
		float ix = (float)(disLength * Math.cos(a));
		float iy = (float)(disLength * Math.sin(a));
		
		Vector2 v = new Vector2();
		v.set(ix,iy);
		return v;
	}

	public CollisionArea getRandomCollisionArea() {
		return collides[Tool.getRandom(collides.length)];
	}

	public CollisionArea[] getCollisionAreas() {
		return collides;
	}

	/**
	 * end is inclusive: start 1, end 3 returns three areas, by reference, not cloned.
	 */
	public CollisionArea[] getCollisionAreas(int start, int end) {
		CollisionArea[] c = new CollisionArea[end - start + 1];
		for (int i = start; i < start + c.length; i++) {
			c[i - start] = collides[i];
		}
		return c;
	}

	/**
	 * The first pass counts matches so the result is exactly sized; with no match it is an empty
	 * array.
	 */
	public CollisionArea[] getCollisionAreas(int areaType) {
		int total = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == areaType) {
				total++;
			}
		}
		CollisionArea[] c = new CollisionArea[total];
		for (int i = 0, j = 0; i < collides.length; i++) {
			if (collides[i].type == areaType) {
				c[j++] = collides[i];
			}
		}
		return c;
	}

	/**
	 * The sources are cloned before offsetting, so src is left unchanged.
	 */
	public static CollisionArea[] reformCollisionAreas(CollisionArea[] src, int px, int py) {
		CollisionArea[] dest = new CollisionArea[src.length];
		for (int i = 0; i < dest.length; i++) {
			dest[i] = src[i].clone();
			dest[i].x += px;
			dest[i].y += py;
		}
		return dest;
	}

	public static CollisionArea reformCollisionArea(CollisionArea src, int px, int py) {
		CollisionArea dest = src.clone();
		dest.x += px;
		dest.y += py;
		return dest;
	}

	/**
	 * dx, dy表示帧数据以目标物体视图区域的左上角为坐标轴原点所设定的碰撞检测区域。
	 */
	public CollisionArea[] getReformedCollisionAreas(int dx, int dy) {
		CollisionArea[] ret = getCollisionAreas();
		CollisionArea[] d = new CollisionArea[ret.length];
		for (int i = 0; i < ret.length; i++) {
			d[i] = ret[i].clone();
			d[i].x += dx;
			d[i].y += dy;
		}
		return d;
	}

	/**
	 * Offsets each clone by half the screen size held in Global.halfScrW/halfScrH.
	 */
	public CollisionArea[] getReformedCollisionAreas() {
		CollisionArea[] ret = getCollisionAreas();
		CollisionArea[] d = new CollisionArea[ret.length];
		for (int i = 0; i < ret.length; i++) {
			d[i] = ret[i].clone();
			d[i].x += Global.halfScrW;
			d[i].y += Global.halfScrH;
		}
		return d;
	}

	/**
	 * Same inclusive range as getCollisionAreas(start, end), then offset clones.
	 */
	public CollisionArea[] getReformedCollisionAreas(int start, int end, int dx, int dy) {
		CollisionArea[] ret = getCollisionAreas(start, end);
		CollisionArea[] d = new CollisionArea[ret.length];
		for (int i = 0; i < ret.length; i++) {
			d[i] = ret[i].clone();
			d[i].x += dx;
			d[i].y += dy;
		}
		return d;
	}

	public CollisionArea getReformedCollisionArea(int id, int dx, int dy) {
		CollisionArea ret = getCollisionArea(id).clone();
		ret.x += dx;
		ret.y += dy;
		return ret;
	}

}
