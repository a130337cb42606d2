/*
 * Loads a level from a binary map stream and paints it: background image, an optional passability
 * overlay, a tile highlight, a scrolling bomber line, then three depth layers of blocks with roles
 * between them. loadBaseMap must run first, since it fills the images, tile counts, pass grid and
 * block arrays that paint, drawLayer0 and drawLayer1 read. setLightLine and setBomberLine only
 * store tile coordinates, which the next paint draws. clear releases images and sets cleared, and
 * reload rebuilds them only while cleared is set, so the two calls must alternate.
 */
package com.brivavan.soldierofglory;

import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.BlankMap;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.StillBlock;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Fields read by paint come from three sources: loadBaseMap sets the images, pass grid and block
 * arrays, the two setters set the highlight and bomber positions, and drawLayer1 advances the
 * bomber offset on each paint.
 */
public class WWIIDefenseMap extends BlankMap {
	public Image[] mapImg;
	private Image mapLogic;

	/**
	 * A negative llX or llY turns the highlight off, so it starts hidden until setLightLine gives
	 * a tile.
	 */
	private int llX = -1;
	private int llY = -1;
	/**
	 * area chooses the highlight size in drawLayer0: 1 marks one tile and 2 marks a 2x2 square,
	 * and any other value draws nothing; color is used only when the marked tiles have pass type
	 * 0.
	 */
	private int area, color;

	private Image tile;

	/**
	 * Horizontal offset of the moving bomber frame; it starts 300 pixels left of its anchor and
	 * wraps back to -300 in drawLayer1.
	 */
	private int bomberLineOffset = -300;
	/**
	 * A negative value hides the bomber line; bomberTileX is only tested for this and takes no
	 * part in the drawing.
	 */
	private int bomberTileX = -1;
	private int bomberTileY = -1;

	private Playerr bomberLine;

	/**
	 * This constructor is the one that creates bomberLine and tile, which drawLayer1 and
	 * drawNormalTile use.
	 */
	public WWIIDefenseMap(MapManager mapManager) {
		super(mapManager);

		bomberLine = new Playerr(Sys.spriteRoot + "BomberLine", true, true);

		tile = Tool.getImage(Sys.imgRoot + "tile.png");
	}

	public WWIIDefenseMap(MapManager _m, String place, int hashLen, int spFactor, boolean wc, boolean ws, int vh) {
		super(_m, place, hashLen, spFactor, wc, ws, vh);
	}

	/**
	 * Draw order sets what covers what: fill, background, map image, highlight, bomber line, then
	 * bottom blocks, jumping sprites, roles mixed with middle blocks, top blocks and a final
	 * background pass. While shutDownMap is set, only roles inside the view are drawn, offset by
	 * the view origin.
	 */
	public void paint(Graphics g, float x, float y, boolean cullingRole) {
		g.setColor2DWithRender(bgColor);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor(1, 1, 1, 1);
		if (shutDownMap) {
			Role r = roleList.start;
			while (r != null) {
				if (r.inScreen(viewX, viewY, viewWidth, viewHeight)) {
					r.paint(g, x - viewX, y - viewY);
				}
				r = r.next;
			}
			return;
		}
		drawBg(g, true);
		drawNormalTile(g, x, y);
		// 线
		drawLayer0(g, x, y);
		// 炸弹
		drawLayer1(g, x, y);

		// The layers are re-sorted only when a flag asks for it, and the flag is cleared so that
		// later frames skip the sort.
		if (needSortBottomSpr) {
			sort(mapSprite_bottom);
			needSortBottomSpr = false;
		}
		if (needSortTopSpr) {
			sort(mapSprite_top);
			needSortTopSpr = false;
		}
		drawSprites(mapSprite_bottom, g, x - viewX, y - viewY, false);
		drawSprites(jumpSprite, g, x - viewX, y - viewY, false);// 对于跳起来的东东、进行上下分层
		drawSprites(roleList, mapSprite, g, x - viewX, y - viewY, cullingRole);
		drawSprites(mapSprite_top, g, x - viewX, y - viewY, true);
		drawBg(g, false);
	}

	/**
	 * A block that is not a role is drawn with paintAlf instead of paint when its bottom edge is
	 * below the bottom of some role it overlaps, so that role is not hidden behind it. The scan
	 * stops at the first such role.
	 */
	public void paintBlock(Block b, Graphics g, float x, float y) {
		Role r = roleList.start;
		boolean b0 = false;
		while (r != null) {
			if (!(b instanceof Role) && b.getBottomY() > r.getBottomY() && b.intersects(r)) {
				b0 = true;
				break;
			}
			r = r.next;
		}
		if (b0) {
			b.paintAlf(g, x, y);
		} else {
			b.paint(g, x, y);
		}
	}

	/**
	 * Walks the role list and draws the plane of each BaseEnemy whose isPlane is true, offset by
	 * the view origin like the other sprites.
	 */
	public void paintPlane(Graphics g, float x, float y) {
		Role r = roleList.start;
		while (r != null) {
			if (r instanceof BaseEnemy) {
				BaseEnemy _e = (BaseEnemy) r;
				if (_e.isPlane()) {
					_e.drawPlane(g, x - viewX, y - viewY);
				}
			}
			r = r.next;
		}
	}

	// 绘制地图
	public void drawNormalTile(Graphics g, float x, float y) {
		// Only mapImg[0] is drawn, stretched over the whole map.
		g.draw(mapImg[0].texture, x, y,mapRealWidth,mapRealHeight);

		// 逻辑地图
		if (Statics.showTile || Statics.dragShowTile) {
			// With either flag set, the tile image and the level's logic image are drawn on top of
			// the map at full map size.
			g.draw(tile.texture, x, y,mapRealWidth,mapRealHeight);
			g.draw(mapLogic.texture, x, y,mapRealWidth,mapRealHeight);
		}
	}

	/**
	 * Draws a band one tile thick across the full map width at row llY and one down the full map
	 * height at column llX.
	 */
	public void drawLayer0(Graphics g, float x, float y) {
		if (llX < 0 || llY < 0)
			return;
		if (area == 1) {
			// Pass type 0 draws the bands in color; any other type draws them in the fixed red
			// value instead.
			if (getPassType(llX, llY) == 0) {
				g.setColor2DWithRender(color);
				g.fillRect(x, y + llY * tileWH, mapRealWidth, tileWH);
				g.fillRect(x + llX * tileWH, y, tileWH, mapRealHeight);
				g.setColor(1, 1, 1, 1);
			} else {
				g.setColor2DWithRender(0x88FF0000);
				g.fillRect(x, y + llY * tileWH, mapRealWidth, tileWH);
				g.fillRect(x + llX * tileWH, y, tileWH, mapRealHeight);
				g.setColor(1, 1, 1, 1);
			}
		} else if (area == 2) {
			// For area 2, isBomb is true if any of the four tiles from (llX, llY) to (llX+1,
			// llY+1) has a pass type other than 0. All four band pairs then share one colour, so
			// for llX=3 and llY=4 rows 4 and 5 and columns 3 and 4 are marked together.
			boolean isBomb = !(getPassType(llX, llY) == 0 && getPassType(llX + 1, llY) == 0
					&& getPassType(llX, llY + 1) == 0 && getPassType(llX + 1, llY + 1) == 0);
			if (isBomb == false) {
				g.setColor2DWithRender(color);
				g.fillRect(x, y + llY * tileWH, mapRealWidth, tileWH);
				g.fillRect(x + llX * tileWH, y, tileWH, mapRealHeight);
				g.setColor(1, 1, 1, 1);
			} else {
				g.setColor2DWithRender(0x88FF0000);
				g.fillRect(x, y + llY * tileWH, mapRealWidth, tileWH);
				g.fillRect(x + llX * tileWH, y, tileWH, mapRealHeight);
				g.setColor(1, 1, 1, 1);
			}
			if (isBomb == false) {
				g.setColor2DWithRender(color);
				g.fillRect(x, y + llY * tileWH, mapRealWidth, tileWH);
				g.fillRect(x + (llX + 1) * tileWH, y, tileWH, mapRealHeight);
				g.setColor(1, 1, 1, 1);
			} else {
				g.setColor2DWithRender(0x88FF0000);
				g.fillRect(x, y + llY * tileWH, mapRealWidth, tileWH);
				g.fillRect(x + (llX + 1) * tileWH, y, tileWH, mapRealHeight);
				g.setColor(1, 1, 1, 1);
			}
			if (isBomb == false) {
				g.setColor2DWithRender(color);
				g.fillRect(x, y + (llY + 1) * tileWH, mapRealWidth, tileWH);
				g.fillRect(x + llX * tileWH, y, tileWH, mapRealHeight);
				g.setColor(1, 1, 1, 1);
			} else {
				g.setColor2DWithRender(0x88FF0000);
				g.fillRect(x, y + (llY + 1) * tileWH, mapRealWidth, tileWH);
				g.fillRect(x + llX * tileWH, y, tileWH, mapRealHeight);
				g.setColor(1, 1, 1, 1);
			}
			if (isBomb == false) {
				g.setColor2DWithRender(color);
				g.fillRect(x, y + (llY + 1) * tileWH, mapRealWidth, tileWH);
				g.fillRect(x + (llX + 1) * tileWH, y, tileWH, mapRealHeight);
				g.setColor(1, 1, 1, 1);
			} else {
				g.setColor2DWithRender(0x88FF0000);
				g.fillRect(x, y + (llY + 1) * tileWH, mapRealWidth, tileWH);
				g.fillRect(x + (llX + 1) * tileWH, y, tileWH, mapRealHeight);
				g.setColor(1, 1, 1, 1);
			}
		}

	}

	/**
	 * Only stores the values; nothing is drawn until the next paint calls drawLayer0.
	 */
	public void setLightLine(int x, int y, int a, int c) {
		this.llX = x;
		this.llY = y;
		this.area = a;
		this.color = c;
	}

	public void drawLayer1(Graphics g, float x, float y) {
		if (bomberTileX < 0 || bomberTileY < 0)
			return;
		// Each paint moves the frame 5 pixels until the offset passes mapRealWidth + 300, then
		// restarts it at -300, so the motion runs at frame rate.
		if (bomberLineOffset < mapRealWidth + 300) {
			bomberLineOffset += 5;
		} else {
			bomberLineOffset = -300;
		}

		// Both frames are centred vertically on row bomberTileY: with tileWH 40 and row 3 that is
		// 3*40 + 20 = 140 plus y. Frame 0 stays at half the screen width and frame 1 moves by the
		// offset.
		bomberLine.getFrame(0).paintFrame(g, Global.halfScrW + x, bomberTileY * tileWH + tileWH / 2 + y, 0, true, 1, 1);
		bomberLine.getFrame(1).paintFrame(g, Global.halfScrW + bomberLineOffset + x, bomberTileY * tileWH + tileWH / 2 + y, 0, true, 1, 1);

	}

	public void setBomberLine(int x, int y) {
		this.bomberTileX = x;
		this.bomberTileY = y;
	}

	// 加载地图
	public void loadBaseMap(DataInputStream dis) throws IOException {

		// The stream is read strictly in order (image names, place, tile size, grid size, layers,
		// pass grid, enemies, three block lists), so each field must match the writer.
		imgName = new String[dis.readByte()];
		// 保存图片信息
		for (int i = 0; i < imgName.length; i++) {
			imgName[i] = dis.readUTF();
		}
		mapPlace = dis.readUTF();

		// 从地图中读出划分大小
		int divwidth = dis.readInt();
		int divheight = dis.readInt();
		PMap.tileWH = divwidth;
		PMap.tileWH = divheight;
		// 加载地图图片
		mapImg = new Image[imgName.length];
		for (int i = 0; i < mapImg.length; i++) {
			mapImg[i] = Tool.getImage(Sys.imgRoot + imgName[i]);
		}

		// The level number is padded to two digits for the logic image name: level 7 gives
		// "Map07.map_tile.png" and level 12 gives "Map12.map_tile.png".
		String levelPrefix = "" + ((WWIIDefenseMapManager) mm).level;
		levelPrefix = ((WWIIDefenseMapManager) mm).level < 10 ? "0" + levelPrefix : levelPrefix;
		mapLogic = Tool.getImage(Sys.imgRoot + "Map" + levelPrefix + ".map_tile.png");

		// loadingStop values 30, 50 and 70 mark loading progress, and forceRepaint shows each
		// stage.
		SimpleGame.loadingStop = 30;
		mm.game.forceRepaint();
		tileXSum = dis.readInt(); // 以瓦片为单位的地图底盘的宽度
		tileYSum = dis.readInt(); // 以瓦片为单位的地图底盘的高度
		tileLayer = dis.readByte();
		mapRealWidth = tileWH * tileXSum;
		mapRealHeight = tileWH * tileYSum;

		System.out.println("mapRealWidth=" + mapRealWidth);
		viewWidth = Global.scrWidth;
		viewHeight = Global.scrHeight;
		// The tile index layers (tileLayer * tileXSum * tileYSum ints) and a byte per tile after
		// them are read and dropped only to move the stream past them.
		for (int i = 0; i < tileLayer; i++) {
			for (int x = 0; x < tileXSum; x++) {
				for (int y = 0; y < tileYSum; y++) {
					dis.readInt();
				}
			}
		}
		for (int i = 0; i < tileLayer; i++) {
			for (int x = 0; x < tileXSum; x++) {
				for (int y = 0; y < tileYSum; y++) {
					dis.readByte();
				}
			}
		}
		// pass is indexed [y][x] but filled column by column, x outer, which is the order the
		// stream stores it in.
		pass = new byte[tileYSum][tileXSum];
		for (int x = 0; x < tileXSum; x++) {
			for (int y = 0; y < tileYSum; y++) {
				if (Sys.BYTE_LOGIC_MAP) {
					pass[y][x] = dis.readByte();
				} else {
					// In the boolean format, true becomes pass type 0 and false becomes 1.
					boolean b = dis.readBoolean();
					pass[y][x] = (byte) (b ? 0 : 1);
				}
			}
		}

		// =============初始化的一些敌人=============
		boolean isOn = dis.readBoolean();
		if (isOn) {
			int initMonsterNum = dis.readInt();

			for (int i = 0; i < initMonsterNum; i++) {
				int enemyId = dis.readInt();
				int enemyX = dis.readInt();
				int enemyY = dis.readInt();
				int enemyRoate = 0;

				// Enemy rotation is not in the stream; every enemy loaded here gets rotation 0.
				ScFuncLib.loadEnemy(mm, enemyId, enemyRoate, enemyX, enemyY);
			}
		}
		// =============初始化的一些敌人=============

		SimpleGame.loadingStop = 50;
		mm.game.forceRepaint();

		int under_mapSprite_num = dis.readInt();
		mapSprite_bottom = new Block[under_mapSprite_num];

		String anitype;
		int aniAction;
		StillBlock stillB;
		AnimatedBlock aniB;

		Block block;
		for (int i = 0; i < under_mapSprite_num; i++) {
			boolean isAni = dis.readBoolean();
			// Animated blocks are also put in excitableBlock or hittableBlock when their animation
			// marks the action as having a collision or hurt block.
			if (isAni) {
				aniAction = dis.readInt();
				anitype = dis.readUTF();
				aniB = new AnimatedBlock();
				block = aniB;
				aniB.setAni(anitype, aniAction);
				if (aniB.ag.withCollisionBlock(aniAction)) {
					excitableBlock.addElement(aniB);
				}
				if (aniB.ag.withHurtBlock(aniAction)) {
					hittableBlock.addElement(aniB);
				}
			} else {
				stillB = new StillBlock();
				stillB.setRotate(dis.readByte()); // 贴图旋转角度
				stillB.name = dis.readUTF();
				stillB.img = getImage(stillB.name);
				block = stillB;
			}
			// id is the index inside this array only, so the bottom, middle and top arrays each
			// number their blocks from 0.
			block.id = i;
			block.x = dis.readInt();// x
			block.y = dis.readInt();// y
			block.width = dis.readInt();
			block.height = dis.readInt();
			block.hurtValue = dis.readShort(); // 伤害值
			block.depth = dis.readShort(); // z轴深度
			mapSprite_bottom[i] = block;
		}
		int spriteNum = dis.readInt();
		mapSprite = new Block[spriteNum]; // 块
		for (int i = 0; i < spriteNum; i++) {
			boolean isAni = dis.readBoolean();
			if (isAni) {
				aniAction = dis.readInt();
				anitype = dis.readUTF();
				aniB = new AnimatedBlock();
				block = aniB;
				aniB.setAni(anitype, aniAction);

				if (aniB.ag.withCollisionBlock(aniAction)) {
					excitableBlock.addElement(aniB);
				}
				if (aniB.ag.withHurtBlock(aniAction)) {
					hittableBlock.addElement(aniB);
				}
			} else {
				stillB = new StillBlock();
				stillB.setRotate(dis.readByte()); // 贴图旋转角度
				stillB.name = dis.readUTF();
				stillB.img = getImage(stillB.name);
				block = stillB;
			}
			block.id = i;
			block.x = dis.readInt();
			block.y = dis.readInt();
			block.width = dis.readInt();
			block.height = dis.readInt();
			block.hurtValue = dis.readShort(); // 伤害值
			block.depth = dis.readShort(); // z轴深度
			mapSprite[i] = block;
		}
		int upper_mapSprite_num = dis.readInt();
		mapSprite_top = new Block[upper_mapSprite_num];

		for (int i = 0; i < upper_mapSprite_num; i++) {
			boolean isAni = dis.readBoolean();
			if (isAni) {
				aniAction = dis.readInt();
				anitype = dis.readUTF();
				aniB = new AnimatedBlock();
				block = aniB;
				aniB.setAni(anitype, aniAction);
				if (aniB.ag.withCollisionBlock(aniAction)) {
					excitableBlock.addElement(aniB);
				}
				if (aniB.ag.withHurtBlock(aniAction)) {
					hittableBlock.addElement(aniB);
				}
			} else {
				stillB = new StillBlock();
				stillB.setRotate(dis.readByte()); // 贴图旋转角度
				stillB.name = dis.readUTF();
				stillB.img = getImage(stillB.name);
				block = stillB;
			}
			block.id = i;
			block.x = dis.readInt();
			block.y = dis.readInt();
			block.width = dis.readInt();
			block.height = dis.readInt();
			block.hurtValue = dis.readShort(); // 伤害值
			block.depth = dis.readShort(); // z轴深度
			mapSprite_top[i] = block;
		}

		SimpleGame.loadingStop = 70;
		mm.game.forceRepaint();

	}

	/**
	 * Does nothing unless clear ran before it. It reloads the map images, the logic image and
	 * every block and role image, then fits the viewport again.
	 */
	public void reload() {
		if (!cleared)
			return;
		System.out.println("=================map reload=================");

		Image[] d = new Image[imgName.length];
		for (int i = 0; i < d.length; i++) {
			d[i] = Tool.getImage(Sys.imgRoot + imgName[i]);
		}
		mapImg = d;

		String levelPrefix = "" + ((WWIIDefenseMapManager) mm).level;
		levelPrefix = ((WWIIDefenseMapManager) mm).level < 10 ? "0" + levelPrefix : levelPrefix;
		mapLogic = Tool.getImage(Sys.imgRoot + "Map" + levelPrefix + ".map_tile.png");

		for (int i = 0; i < mapSprite_bottom.length; i++) {
			// Any block that is not a StillBlock is cast to AnimatedBlock, the only two kinds
			// loadBaseMap creates.
			if (mapSprite_bottom[i] instanceof StillBlock) {
				StillBlock d2 = (StillBlock) mapSprite_bottom[i];
				d2.img = getImage(d2.name);
			} else {
				((AnimatedBlock) mapSprite_bottom[i]).reload();
			}
		}

		for (int i = 0; i < mapSprite.length; i++) {
			if (mapSprite[i] instanceof StillBlock) {
				StillBlock d2 = (StillBlock) mapSprite[i];
				d2.img = getImage(d2.name);
			} else {
				((AnimatedBlock) mapSprite[i]).reload();
			}
		}
		for (int i = 0; i < mapSprite_top.length; i++) {
			if (mapSprite_top[i] instanceof StillBlock) {
				StillBlock d2 = (StillBlock) mapSprite_top[i];
				d2.img = getImage(d2.name);
			} else {
				((AnimatedBlock) mapSprite_top[i]).reload();
			}
		}

		Role r = roleList.start;
		while (r != null) {
			r.reload();
			r = r.next;
		}

		adjustViewPort();
		// Resetting the flag makes a second reload do nothing until clear runs again.
		cleared = false;
	}

	/**
	 * The logic image is freed only when mapImg is set, and the middle and top blocks, layers and
	 * roles are cleared only when mapSprite_bottom is set.
	 */
	public void clear() {
		System.out.println("=========================================TDMap.clear()");
		if (mapImg != null) {
			for (int i = 0; i < mapImg.length; i++) {
				mapImg[i].recycle();
				mapImg[i] = null;
			}
			mapImg = null;
			mapLogic.recycle();
			mapLogic = null;
		}
		if (mapSprite_bottom != null) {
			for (int i = 0; i < mapSprite_bottom.length; i++) {
				mapSprite_bottom[i].clear();
			}
			for (int i = 0; i < mapSprite.length; i++) {
				mapSprite[i].clear();
			}
			for (int i = 0; i < mapSprite_top.length; i++) {
				mapSprite_top[i].clear();
			}
			for (int i = 0; i < layer.length; i++) {
				layer[i].clear();
			}
			Role r = roleList.start;
			while (r != null) {
				r.clear();
				r = r.next;
			}
		}
		clearHash();
		System.gc();
		// Setting cleared is what lets the next reload go ahead.
		cleared = true;
	}
}
