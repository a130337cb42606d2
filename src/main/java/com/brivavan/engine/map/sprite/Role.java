/*
 * Represents a character on the perspective map. It loads its animation from the NPC table and
 * walks by spending pending distances (moveX/moveY) at most one speed step per axis on each move()
 * call. Input handlers such as logic() or an AI add to those pending distances, and move() spends
 * them. Each tentative position is checked against every role in the map's role list and is rolled
 * back on contact. The role's tile is then refreshed and the next animation action is chosen from
 * the facing and moving state. While another role follows it, the role records a short trail of
 * positions in lastLocX/lastLocY for the follower. paint() draws the body, then a looping status
 * icon and a one-shot emotion above the head.
 */
package com.brivavan.engine.map.sprite;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.ai.AI;
import com.brivavan.engine.map.sprite.ai.AIList;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public class Role extends Block implements RoleType, Direction, RoleAction {
	// 剧本判定///
	public static final int	QUES			= 0;						// 剧本状态
	public static final int	TODO			= 1;
	public static final int	DONE			= 2;
	public static final int	EXT_TODO		= 3;						// 对话之后
	public static final int	EXT_DONE		= 4;
	
	/**
	 * Emotion ids are passed to showEmo and used directly as action indexes of the "Emo"
	 * animation. They overlap numerically with the script states above but are a separate set.
	 */
	public static final int	ANGRY			= 2;						// 动作表情
	public static final int	DOTDOT			= 4;
	public static final int	HAPPY			= 5;
	public static final int	HAN				= 6;
	public static final int	CRY				= 7;
	public static final int	LOVE			= 3;
	public static final int	TANHAO			= 1;
	
	////////////////////////////////////
	public boolean			isTurret		= false;
	public boolean			isEnemy			= false;
	public int				type			= 2;
											
	public int[]			shadowPix;								// 影子的形状
											
	////////////////////////////////////
	public String			name;
	public Entity			entity;
	public PMap				map;
	public Playerr			anim;
	
	public Playerr			stateAg;								// 状态改变动画
	/**
	 * When nonzero, paint() loops action status-1 of the "Task" animation above the head; 0 shows
	 * nothing.
	 */
	public int				status;									// 角色当前状态
																	
	/**
	 * Row is the facing direction and column is action (0 when the last move() did not move, 1
	 * when it did); for example row 2 while moving plays animation action 6.
	 */
	private int[][]			states			= { { 0, 4 }, { 1, 5 }, { 2, 6 }, { 3, 7 } };
	
	// 表情定义/////////////////
	public int				emo;
	public boolean			showEmo;
	public Playerr			emoAg;
	
	private boolean			pixCollide;								// 像素级碰撞
	/**
	 * Tile-distance threshold used by collideWith when pixCollide is off; at its default 0 the
	 * strict "< 0" test never holds, so such a role never reports contact.
	 */
	public int				extrCollideArea;
	
	////////////////////////////////////////////////////////////////
	protected float	baseX;
	protected float	baseY;
	////////////////////////////////
	
	// 挂接链表控制
	public Role				pre, next;
	/**
	 * Index of the next entry in path; inPath() is true while it is below path.length.
	 */
	public int				pIndex;
	
	protected int			action;
	
	/**
	 * Extra pixels added to the look-ahead in getAheadDistance; areaX/areaY copy it at field
	 * initialisation, so they start at 4.
	 */
	private int				collideArea		= 4;
	
	protected int			areaX			= collideArea;
	protected int			areaY			= collideArea;
	
	private boolean			collidable		= true;
	/** 当前速度 */
	public float			speed			= 4.0F;
	/** 横移速度 */
	public float			oneMove			= speed;
	/** 移动方向 */
	public int				direct;
	
	/** 最后一次移动的方向 */
	private int				lastDir;
	/** 跟随目标角色 */
	public Role				target;
	/** 当前瓦片信息 */
	public int				xTile, yTile;
	/**
	 * True only when the last updateTile() call moved the role to a different tile.
	 */
	public boolean			notifyChangedTile	= true;
	/** 寻路路径 */
	public int[]			path;
	
	/** X方向待移动的距离 */
	public float			moveX;
	/** Y方向待移动的距离 */
	public float			moveY;
	
	/** 最后的坐标列表（比1个瓦片稍多一些，跟随目标用） */
	public Vector<Float>	lastLocX, lastLocY;
	
	public boolean			targeted;
	/** 角色的AI */
	public AI				ai;
	
	/** 是否锁定 */
	public boolean			locked;
	public static final int	HURT_ENERGY		= 0;
	public static final int	HURT_PHYSICS	= 1;
	
	private int				lastAction;
	/** 当前动作不能被打断 */
	private boolean			playActionForce;
	
	/**
	 * Leaves id, entity, map and anim unset; init() is not called.
	 */
	protected Role() {
	
	}
	
	/**
	 * The Y trail is assumed non-null whenever the X one is, since both are created together in
	 * setTarget.
	 */
	public void clearFollowPath() {
		if (lastLocX != null) {
			lastLocX.removeAllElements();
			lastLocY.removeAllElements();
		}
		moveY = moveX = 0;
	}
	
	/**
	 * id must be assigned before init(), which reads Global.npcList[id]; setBaseLoc records the
	 * coordinates x and y hold at this point.
	 */
	public Role(int id, Role t, Entity e, PMap m) {
		setTarget(t);
		entity = e;
		map = m;
		this.id = id;
		
		setBaseLoc(x, y);
		
		init();
	}
	
	/**
	 * A negative id skips loading entirely, so name, anim and size keep whatever values they had.
	 * On reload the previous animation is released before the new one is created.
	 */
	public void init() {
		if (id > -1) {
			name = Global.npcList[id].name;
			
			if (anim != null) {
				anim.clear();
				Gdx.app.debug("cat-engine", "============clear while init");
			}
			anim = new Playerr(Sys.spriteRoot + Global.npcList[id].aniFile);
			Gdx.app.debug("cat-engine", "==================================================Role.init()");
			playAniState(map);
			setRect();
		}
	}
	
	public void setRect() {
		// Size comes from the bounding rectangle of frame 0, truncated to int.
		Rectangle rect = anim.getFrame(0).getRectangle();
		width = (int) rect.width;
		height = (int) rect.height;
		
	}
	
	public void setCollidable(boolean collidable) {
		this.collidable = collidable;
	}
	
	public void setPixCollide(boolean pixCollide) {
		this.pixCollide = pixCollide;
	}
	
	public boolean collidable() {
		// All three must hold: visible, the per-role flag, and the global NPC collision switch.
		return isVisible() && collidable && Sys.NPC_COLLIDABLE;
	}
	
	/**
	 * After clear() the role has no animation, so init()/reload() must run before it is painted or
	 * moved again.
	 */
	public void clear() {
		if (stateAg != null) {
			stateAg.clear();
			stateAg = null;
		}
		
		if (emoAg != null) {
			emoAg.clear();
			emoAg = null;
		}
		
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}
	
	public void reload() {
		init();
	}
	
	public boolean isStand() {
		return moveX == 0 && moveY == 0;
	}
	
	public void setSpeed(float speed) {
		// An unchanged speed is a no-op. Otherwise oneMove follows the new speed and pending
		// moveX/moveY are dropped.
		if (this.speed != speed) {
			this.speed = speed;
			oneMove = this.speed;
			resetMovement();
		}
		
	}
	
	private void resetMovement() {
		moveX = moveY = 0;
	}
	
	public float getSpeed() {
		return speed;
	}
	
	/**
	 * Gives the target fresh empty trail vectors and marks it targeted, so its move() starts
	 * recording. Passing null clears only this field; a previous target stays marked.
	 */
	public void setTarget(Role target) {
		this.target = target;
		if (target == null) return;
		target.lastLocX = new Vector<Float>();
		target.lastLocY = new Vector<Float>();
		target.targeted = true;
	}
	
	public boolean walkTo(int x, int y) {
		// Success means the entity returned a non-null result for the request.
		return entity.request(this, x, y) != null;
	}
	
	public boolean canWalkTo(int x, int y) {
		return entity.testRequest(this, x, y) != null;
	}
	
	public void clearWayPoint() {
		resetMovement();
		path = null;
		pIndex = 0;
	}
	
	public void setMoveStyle(int moveStyle) {
		clearWayPoint();
		// Pending movement and the current path are cleared before the AI is replaced.
		ai = AIList.getAI(moveStyle, this);
	}
	
	/**
	 * 对于我方角色的移动控制
	 */
	public void logic() {
		// Only one input is handled per call, in the priority Up, Down, Left, Right, Fire.
		if (Global.Up()) moveUp(map, true);
		else if (Global.Down()) moveDown(map, true);
		else if (Global.Left()) moveLeft(map, true);
		else if (Global.Right()) moveRight(map, true);
		else if (Global.Fire()) firePressed();
	}
	
	/**
	 * 按moveX、moveY逐步移动角色，并更新动画和所在瓦片
	 * 
	 * @param map
	 */
	public final void move(PMap map) {
		// If extraMove returns true, stepping is skipped, but the animation and tile are still
		// refreshed below. The AI is asked for new movement only when nothing is pending.
		if (!extraMove(map)) {
			if (isStand() && ai != null) ai.move(map);
			float ox = x;
			float oy = y;
			float nx = x;
			float ny = y;
			// Magnitudes are taken before any step, so the dominant axis decides lastDir for this
			// call.
			float absX = Math.abs(moveX);
			float absY = Math.abs(moveY);
			float ms = getSpeed();
			int dir;
			boolean moved;
			// Each axis moves at most one speed step per call, and a remainder smaller than a step
			// is spent at once. With speed 4 and moveY 10, successive calls move 4, 4, then 2.
			if (moveY >= ms) {
				ny += ms;
				// The map's sprite ordering is updated only on full vertical steps, not on
				// remainders.
				map.sortSpr(this, true);
				moveY -= ms;
				if (absY >= absX) lastDir = D_DOWN;
				dir = D_DOWN;
				moved = true;
			} else if (moveY <= -ms) {
				ny -= ms;
				map.sortSpr(this, false);
				moveY += ms;
				if (absY >= absX) {
					lastDir = D_UP;
					dir = D_UP;
				} else {
					dir = D_DOWN;
				}
				moved = true;
			} else if (moveY > 0) {
				/** 不足一步的剩余距离 */
				ny += moveY;
				moveY = 0;
				// A partial step keeps the last dominant direction rather than deriving a new one.
				dir = lastDir;
				moved = true;
			} else if (moveY < 0) {
				ny += moveY;
				moveY = 0;
				dir = lastDir;
				moved = true;
			} else {
				dir = direct;
				moved = false;
			}
			
			// X is handled after Y, so a dominant horizontal move overrides dir, and both axes can
			// step in the same call.
			if (moveX >= ms) {
				nx += ms;
				moveX -= ms;
				if (absX >= absY) {
					dir = D_RIGHT;
					lastDir = D_RIGHT;
				}
				moved = true;
			} else if (moveX <= -ms) {
				nx -= ms;
				moveX += ms;
				if (absX >= absY) {
					dir = D_LEFT;
					lastDir = D_LEFT;
				}
				moved = true;
			} else if (moveX > 0) {
				nx += moveX;
				moveX = 0;
				dir = lastDir;
				moved = true;
			} else if (moveX < 0) {
				nx += moveX;
				moveX = 0;
				dir = lastDir;
				moved = true;
			}
			
			// setDirect is ignored while a forced action plays or direct is 4 or more.
			setDirect(dir);
			if (moved) {
				action = 1;
				// The pending distance was already reduced above, so a step rejected by collision
				// is consumed and not retried.
				if (checkLocationUpdate(ox, oy, nx, ny)) {
					x = nx;
					y = ny;
					if (targeted) {
						lastLocX.addElement(nx);
						lastLocY.addElement(ny);
						// Caps the trail at about one tile of steps. For example, with tileWH 32
						// and speed 4, adding a 9th entry drops the oldest and leaves 8.
						if (lastLocX.size() > PMap.tileWH / ms) {
							lastLocX.removeElementAt(0);
							lastLocY.removeElementAt(0);
						}
					}
					// Flags the map to recompute its offset when this role is the focused one.
					if (Global.focusNpc == id) map.needResetOffset = true;
				} else {
					x = ox;
					y = oy;
				}
			} else {
				action = 0;
			}
		}
		playAniState(map);
		updateTile();
	}
	
	public void drawBody(Graphics g, float xOffset, float yOffset) {
		// Anchored at x and the bottom (feet) line, y + depth.
		anim.paint(g, x + xOffset, getBottomY() + yOffset);
	}
	
	public void drawName(Graphics g) {
		// Drawn at a fixed spot at the top centre of the screen, not next to the sprite.
		if (Sys.NPC_SHOWNAME && name != null && !name.equals("")) {
			g.setColor2D(0xffffffff);
			Painter.drawString(g, name, Global.scrWidth >> 1, Sys.fontHeight + 5, Graphics.TOP | Graphics.HCENTER);
		}
	}
	
	public void showEmo(int em) {
		showEmo = true;
		emo = em;
	}
	
	@Override
	public final void paint(Graphics g, float xOffset, float yOffset) {
		
		if (Sys.DEBUG_DRAW_ON) {
			g.setColor2D(0x8800ff00);
			g.fillRect(xTile * PMap.tileWH + xOffset - 2, yTile * PMap.tileWH + yOffset - 2, PMap.tileWH + 4, PMap.tileWH + 4);
			// Debug overlay: draws the path as a polyline through tile centres.
			if (path != null) {
				g.setColor2D(0xffff0000);
				
				for (int pi = 0; pi < path.length - 1; pi++) {
					
					float xx = ((path[pi] & 0xFFFF) * PMap.tileWH + (PMap.tileWH >> 1));
					float yy = ((path[pi] >>> 16) * PMap.tileWH + (PMap.tileWH >> 1));
					
					g.drawLine(xx + xOffset, yy + yOffset, (path[pi + 1] & 0xFFFF) * PMap.tileWH + (PMap.tileWH >> 1) + xOffset, (path[pi + 1] >>> 16) * PMap.tileWH + (PMap.tileWH >> 1) + yOffset);
				}
			}
		}
		if (isVisible()) {
			drawBody(g, xOffset, yOffset);
			if (status != 0) {
				// The status animation is created lazily on first use and then reused.
				if (stateAg == null) {
					stateAg = new Playerr(Sys.spriteRoot + "Task");
				}
				
				stateAg.playAction(status - 1, -1);
				stateAg.paint(g, x + xOffset, getBottomY() + yOffset - height);
			}
			
			if (showEmo) {
				if (emoAg == null) {
					emoAg = new Playerr(Sys.spriteRoot + "Emo");
				}
				
				// Plays once (loop 1). When it ends the player is released, so the next showEmo
				// recreates it.
				emoAg.playAction(emo, 1);
				emoAg.paint(g, x + xOffset, getBottomY() + yOffset - height);
				if (emoAg.isEnd()) {
					showEmo = false;
					emoAg.clear();
					emoAg = null;
				}
				
			}
		}
	}
	
	/**
	 * 是否与role面对面
	 * 
	 * @param role
	 * @return
	 */
	public boolean faceTo(Role role) {
		// Only the coordinate on the facing axis is compared. A role facing down "faces" anything
		// lower, whatever its x.
		switch (direct) {
			case D_DOWN:
				if (role.y > y) return true;
				break;
			case D_UP:
				if (role.y < y) return true;
				break;
			case D_LEFT:
				if (role.x < x) return true;
				break;
			case D_RIGHT:
				if (role.x > x) return true;
				break;
		}
		return false;
	}
	
	/**
	 * 是否朝着某个目标移动
	 * 
	 * @param role
	 * @return
	 */
	public boolean towards(Role role) {
		if (role.equals(this)) return false;
		// Also true when both roles share a tile.
		return towards(role.xTile, role.yTile) || (role.xTile == xTile && role.yTile == yTile);
	}
	
	/**
	 * Steps the given tile one tile back against the facing. For example, with a target at (5,3)
	 * and facing up, this must be at (5,4). For any other direct value the tiles must be equal.
	 */
	public boolean towards(int ox, int oy) {
		if (direct == D_UP) {
			oy++;
		} else if (direct == D_DOWN) {
			oy--;
		} else if (direct == D_LEFT) {
			ox++;
		} else if (direct == D_RIGHT) {
			ox--;
		}
		return xTile == ox && yTile == oy;
		
	}
	
	protected void playAniState(PMap map) {
		// While forced, the current action keeps playing; when it ends, resetAction restores the
		// saved action and clears the flag.
		if (playActionForce) {
			anim.playAction();
			if (anim.isEnd()) resetAction();
			
		} else {
			anim.playAction(states[direct][action], -1);
		}
	}
	
	public boolean couldSetDirect() {
		return direct < 4 && !playActionForce;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	// 移动控制方法组///////////
	public void moveUp(PMap map, boolean slide) {
		
		// A press in a new direction only turns the role; movement starts on the next call while
		// facing up.
		if (direct != D_UP) {
			setDirect(D_UP);
			return;
		} else {
			// The column comes from x but the row from the feet (bottom y); mox/moy are offsets
			// inside that tile.
			int xt = (int) x / PMap.tileWH;
			int yt = (int) getBottomY() / PMap.tileWH;
			int mox = (int) x % PMap.tileWH;
			int moy = (int) getBottomY() % PMap.tileWH;
			
			// In row 0 the role never moves up, even within its tile.
			if (yt > 0) {
				/** 受到碰撞区域影响 负数区域 */
				if (moy + getAheadDistance(D_UP) < 0) {
					if (map.canPass(this, xt, yt - 1)) {
						moveY -= oneMove;
					} else if (slide) {
						if (mox < (PMap.tileWH >> 1) && xt > 0 && map.canPass(this, xt - 1, yt - 1)) {
							moveX -= oneMove;
						} else if (mox > (PMap.tileWH >> 1) && xt < map.tileXSum - 1 && map.canPass(this, xt + 1, yt - 1)) {
							moveX += oneMove;
						}
					}
				} else {
					moveY -= oneMove;
				}
			}
		}
	}
	
	public void moveDown(PMap map, boolean slide) {
		
		if (direct != D_DOWN) {
			setDirect(D_DOWN);
			return;
		} else {
			int xt = (int) x / PMap.tileWH;
			int yt = (int) getBottomY() / PMap.tileWH;
			int mox = (int) x % PMap.tileWH;
			int moy = (int) getBottomY() % PMap.tileWH;
			// Mirrors moveUp with a downward look-ahead of oneMove + collideArea.
			if (yt < map.getRows()) {
				/** 受到碰撞区域影响 正数区域 */
				if (moy + getAheadDistance(D_DOWN) >= PMap.tileWH) {
					if (map.canPass(this, xt, yt + 1)) {
						moveY += oneMove;
					} else if (slide) {
						if (mox < (PMap.tileWH >> 1) && xt > 0 && map.canPass(this, xt - 1, yt + 1)) {
							moveX -= oneMove;
						} else if (mox > (PMap.tileWH >> 1) && xt < map.tileXSum - 1 && map.canPass(this, xt + 1, yt + 1)) {
							moveX += oneMove;
						}
					}
				} else {
					moveY += oneMove;
				}
			}
		}
	}
	
	public void moveLeft(PMap map, boolean slide) {
		
		if (direct != D_LEFT) {
			setDirect(D_LEFT);
			return;
		} else {
			int xt = (int) x / PMap.tileWH;
			int yt = (int) getBottomY() / PMap.tileWH;
			int mox = (int) x % PMap.tileWH;
			int moy = (int) getBottomY() % PMap.tileWH;
			
			if (xt > -1) {
				/** 受到碰撞区域影响 负数区域 */
				if (mox + getAheadDistance(D_LEFT) < 0) {
					if (map.canPass(this, xt - 1, yt)) {
						moveX -= oneMove;
					} else if (slide) {
						if (moy < (PMap.tileWH >> 1) && yt > 0 && map.canPass(this, xt - 1, yt - 1)) {
							moveY -= oneMove;
						} else if (moy > (PMap.tileWH >> 1) && yt < map.tileYSum - 1 && map.canPass(this, xt - 1, yt + 1)) {
							moveY += oneMove;
						}
					}
				} else if (xt > 0) {
					moveX -= oneMove;
				}
			}
		}
	}
	
	public void moveRight(PMap map, boolean slide) {
		
		if (direct != D_RIGHT) {
			setDirect(D_RIGHT);
			return;
		} else {
			int xt = (int) x / PMap.tileWH;
			int yt = (int) getBottomY() / PMap.tileWH;
			int mox = (int) x % PMap.tileWH;
			int moy = (int) getBottomY() % PMap.tileWH;
			
			if (xt < map.getColumns()) {
				/** 受到碰撞区域影响 正数区域 */
				if (mox + getAheadDistance(D_RIGHT) >= PMap.tileWH) {
					if (map.canPass(this, xt + 1, yt)) {
						moveX += oneMove;
					} else if (slide) {
						if (moy < (PMap.tileWH >> 1) && yt > 0 && map.canPass(this, xt + 1, yt - 1)) {
							moveY -= oneMove;
						} else if (moy > (PMap.tileWH >> 1) && yt < map.tileYSum - 1 && map.canPass(this, xt + 1, yt + 1)) {
							moveY += oneMove;
						}
					}
				} else {
					moveX += oneMove;
				}
			}
		}
	}
	
	/**
	 * Moves immediately instead of queuing pending distance. It loops in speed steps, checking the
	 * tile under the feet after each step and collisions, and stops at the first failure while
	 * keeping earlier steps. The int truncation can overshoot: dist 10 with speed 4 goes 6, 2, -2,
	 * moving 12 pixels.
	 */
	public void moveDown(PMap map, int dist, boolean ck) {
		float ox = x;
		float oy = y;
		float nx = x;
		float ny = y;
		if (ck) setDirect(D_DOWN);
		float ms = getSpeed();
		if (dist > 0) {
			/** 正数 */
			while (dist > 0) {
				if (map.getPassable((int) nx / PMap.tileWH, (int) (getBottomY() + ms) / PMap.tileWH)) {
					ny += ms;
					// On success checkLocationUpdate leaves x/y at the new point, so the next
					// getBottomY probe starts from there.
					if (checkLocationUpdate(x, y, nx, ny)) {
						dist = (int) (dist - ms);
					} else break;
				} else break;
			}
		} else if (dist < 0) {
			/** 负数 */
			while (dist < 0) {
				if (map.getPassable((int) nx / PMap.tileWH, (int) (getBottomY() - ms) / PMap.tileWH)) {
					ny -= ms;
					if (checkLocationUpdate(x, y, nx, ny)) {
						dist = (int) (dist + ms);
					} else break;
				} else break;
			}
		}
		
		if (Global.focusNpc == id) map.needResetOffset = true;
		updateTile();
		// Re-sorted only once, after the whole move, whatever the sign of dist.
		map.sortSpr(this, true);
	}
	
	/**
	 * Same as moveDown(map, dist, ck) with the sign of each step reversed.
	 */
	public void moveUp(PMap map, int dist, boolean ck) {
		float ox = x;
		float oy = y;
		float nx = x;
		float ny = y;
		if (ck) setDirect(D_UP);
		float ms = getSpeed();
		if (dist > 0) {
			/** 正数 */
			while (dist > 0) {
				if (map.getPassable((int) nx / PMap.tileWH, (int) (getBottomY() - ms) / PMap.tileWH)) {
					ny -= ms;
					if (checkLocationUpdate(x, y, nx, ny)) {
						dist = (int) (dist - ms);
					} else break;
				} else break;
			}
		} else if (dist < 0) {
			/** 负数 */
			while (dist < 0) {
				if (map.getPassable((int) nx / PMap.tileWH, (int) (getBottomY() + ms) / PMap.tileWH)) {
					ny += ms;
					if (checkLocationUpdate(x, y, nx, ny)) {
						dist = (int) (dist + ms);
					} else break;
				} else break;
			}
		}
		
		if (Global.focusNpc == id) map.needResetOffset = true;
		updateTile();
		map.sortSpr(this, false);
	}
	
	/**
	 * Horizontal counterpart. It probes the column after the step and does not call sortSpr.
	 */
	public void moveRight(PMap map, int dist, boolean ck) {
		float ox = x;
		float oy = y;
		float nx = x;
		float ny = y;
		if (ck) setDirect(D_RIGHT);
		float ms = getSpeed();
		if (dist > 0) {
			/** 正数 */
			while (dist > 0) {
				if (map.getPassable((int) (nx + ms) / PMap.tileWH, (int) getBottomY() / PMap.tileWH)) {
					nx += ms;
					if (checkLocationUpdate(x, y, nx, ny)) {
						dist = (int) (dist - ms);
					} else break;
				} else break;
			}
		} else if (dist < 0) {
			/** 负数 */
			while (dist < 0) {
				if (map.getPassable((int) (nx - ms) / PMap.tileWH, (int) getBottomY() / PMap.tileWH)) {
					nx -= ms;
					if (checkLocationUpdate(x, y, nx, ny)) {
						dist = (int) (dist + ms);
					} else break;
				} else break;
			}
		}
		
		if (Global.focusNpc == id) map.needResetOffset = true;
		updateTile();
	}
	
	public void moveLeft(PMap map, int dist, boolean ck) {
		float ox = x;
		float oy = y;
		float nx = x;
		float ny = y;
		if (ck) setDirect(D_LEFT);
		float ms = getSpeed();
		if (dist > 0) {
			/** 正数 */
			while (dist > 0) {
				if (map.getPassable((int) (nx - ms) / PMap.tileWH, (int) getBottomY() / PMap.tileWH)) {
					nx -= ms;
					if (checkLocationUpdate(x, y, nx, ny)) {
						dist = (int) (dist - ms);
					} else break;
				} else break;
			}
		} else if (dist < 0) {
			/** 负数 */
			while (dist < 0) {
				if (map.getPassable((int) (nx + ms) / PMap.tileWH, (int) getBottomY() / PMap.tileWH)) {
					nx += ms;
					if (checkLocationUpdate(x, y, nx, ny)) {
						dist = (int) (dist + ms);
					} else break;
				} else break;
			}
		}
		
		if (Global.focusNpc == id) map.needResetOffset = true;
		updateTile();
	}
	
	protected void setBaseLoc(float x, float y) {
		baseX = x;
		baseY = y;
	}
	
	/**
	 * Teleports the role and resets the trail to this single point, so a follower does not replay
	 * the old positions.
	 */
	public void setLocation(float x, float y) {
		super.setLocation(x, y);
		updateTile();
		if (lastLocX != null) {
			lastLocX.removeAllElements();
			lastLocY.removeAllElements();
			lastLocX.addElement(x);
			lastLocY.addElement(y);
		}
		
		setBaseLoc(x, y);
	}
	
	protected void updateTile() {
		// Uses y, not the bottom line used by the move methods, and integer division truncates
		// toward zero.
		int xt = (int) x / PMap.tileWH;
		int yt = (int) y / PMap.tileWH;
		if (xTile == xt && yTile == yt) notifyChangedTile = false;
		else {
			notifyChangedTile = true;
			xTile = xt;
			yTile = yt;
		}
	}
	
	public boolean inPath() {
		return path != null && pIndex < path.length;
	}
	
	public boolean isLocked() {
		return locked;
	}
	
	public void setStateTable(int[][] table) {
		// The table must have a row for every facing used and two columns, indexed by action.
		states = table;
	}
	
	/**
	 * 设置移动的方向
	 * 
	 * @param direct
	 */
	public void setDirect(int direct) {
		if (couldSetDirect()) this.direct = direct;
	}
	
	public int getDirect() {
		return direct;
	}
	
	/**
	 * 强制设置方向
	 * 
	 * @param direct
	 */
	public void setDirForce(int direct) {
		// Bypasses couldSetDirect and plays the action whose index equals the direction, not the
		// states table entry.
		this.direct = direct;
		anim.playAction(this.direct, -1);
	}
	
	/**
	 * 强制播放指定的动作
	 * 
	 * @param a
	 * @param loop
	 */
	public void playActionForce(int a, int loop) {
		// The current action id is saved so resetAction can return to it when the forced action
		// ends.
		lastAction = anim.currActionId;
		playActionForce = true;
		anim.playAction(a, loop);
	}
	
	private void resetAction() {
		playActionForce = false;
		anim.playAction(lastAction, -1);
	}
	
	public int getCollideX(int d) {
		return d == D_LEFT ? -areaX : areaX;
	}
	
	public int getCollideY(int d) {
		return d == D_UP ? -areaY : areaY;
	}
	
	/**
	 * x/y are set first because collideWith reads them. A role that is not collidable is never
	 * blocked, and whether contact occurs is decided by the other role's collideWith settings.
	 */
	protected boolean checkLocationUpdate(float ox, float oy, float nx, float ny) {
		x = nx;
		y = ny;
		
		Role npc = map.roleList.start;
		if (collidable()) {
			while (npc != null) {
				if (npc.collidable() && !this.equals(npc) && npc.collideWith(this)) {
					x = ox;
					y = oy;
					return false;
				}
				npc = npc.next;
			}
		}
		
		return true;
	}
	
	/**
	 * Signed look-ahead in pixels: with oneMove 4 and collideArea 4 it is -8 up or left and +8
	 * down or right.
	 */
	private float getAheadDistance(int d) {
		switch (d) {
			case D_UP:
				return -oneMove - collideArea;
			case D_DOWN:
				return oneMove + collideArea;
			case D_LEFT:
				return -oneMove - collideArea;
			case D_RIGHT:
				return oneMove + collideArea;
			default:
				return 0;
		}
	}
	
	public float getDistance(Role role) {
		// Measured between x/y positions, not the feet line.
		return (float) (Math.sqrt((x - role.x) * (x - role.x) + (y - role.y) * (y - role.y)));
	}
	
	public float getDistance(float x, float y) {
		return (float) (Math.sqrt((this.x - x) * (this.x - x) + (this.y - y) * (this.y - y)));
	}
	
	/**
	 * 是否可触发
	 * 
	 * @param hero
	 * @param map
	 */
	public boolean touchable(Role hero, PMap map) {
		// True if the hero could stand on at least one of the four orthogonal neighbours.
		return (map.canPass(hero, xTile - 1, yTile) || map.canPass(hero, xTile + 1, yTile) || map.canPass(hero, xTile, yTile - 1) || map.canPass(hero, xTile, yTile + 1));
	}
	
	public int getOppoDirect() {
		switch (direct) {
			case D_UP:
				return D_DOWN;
			case D_DOWN:
				return D_UP;
			case D_LEFT:
				return D_RIGHT;
			case D_RIGHT:
				return D_LEFT;
		}
		// Any unrecognised direction yields D_UP.
		return D_UP;
	}
	
	public boolean inScreen(float sx, float sy, float swidth, float sheight) {
		// x is treated as the horizontal centre, so the role spans half its width either side.
		if (x + (width >> 1) < sx || x - (width >> 1) > sx + swidth) return false;
		if (getBottomY() - depth < sy || getBottomY() - depth - height > sy + sheight) return false;
		return true;
	}
	
	/**
	 * 设置额外碰撞区域
	 * 
	 * @param extr
	 */
	public void setEatraCollideArea(int extr) {
		extrCollideArea = extr;
	}
	
	public boolean closeTo(Role role) {
		return faceTo(role) && getDistance(role) < Sys.NPC_CLOSE_DISTANCE;
	}
	
	public float getBottomY() {
		return y + depth;
	}
	
	public boolean collideWith(Role npc) {
		// Pixel mode tests the current frames' collision areas at each role's x/y. Tile mode
		// compares fractional tile distances on both axes: with tileWH 32 and extrCollideArea 1,
		// roles 20 pixels apart give 0.625 and collide.
		if (pixCollide) {
			CollisionArea[] thisCol = anim.getCurrFrame().getCollisionAreas();
			CollisionArea[] anotherCol = npc.anim.getCurrFrame().getCollisionAreas();
			if (Playerr.isCollision(thisCol, x, y, 0, anotherCol, npc.x, npc.y, 0)) return true;
			return false;
		} else {
			return Math.abs(npc.x / PMap.tileWH - x / PMap.tileWH) < extrCollideArea && Math.abs(npc.y / PMap.tileWH - y / PMap.tileWH) < extrCollideArea;
		}
	}
	
	public void setPath(int[] path) {
		this.path = path;
		// Starting a new path always restarts at its first entry.
		pIndex = 0;
	}
	
	/**
	 * 返回true后接下来的动作会被跳过
	 */
	protected boolean extraMove(PMap map) {
		// Hook for subclasses; returning true replaces the normal stepping for that call.
		return false;
	}
	
	public boolean firePressed() {
		return false;
	}
	
	public void hurt(float dmg, int type) {
		
	}
	
}
