/*
 * Scrollable touch list that draws one fixed-height row per item inside a clipped area and turns
 * press, drag and release into scrolling or a tapped row index. listY is the area's top and
 * listPosY is the scroll offset, clamped between 0 and -(itemSum*itemHeight - area height). A drag
 * moves the offset relative to its value at press. A fast release sets speedY, which paint applies
 * and decays each frame. setListItems must run before painting or pointer events.
 */
package com.brivavan.promotion.ui;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.j2me.lcdui.Graphics;

public class List {
	// 当前表触面的Y偏移
	private float listY = 0;
	// 触屏后表触的活动速度为speedY
	private float speedY = 0;
	// 选中的表触元素序号（-1为无）
	private int selectedItem = -1;
	/**
	 * Pointer Y at press, release and last drag; the press-to-release distance decides between
	 * fling and tap.
	 */
	private float pressY, releaseY, dragY;

	// 所装载的所有items
	private Item[] item;
	// 所有items的数目
	public int itemSum = 0;
	// 每一个item的高度height
	public int itemHeight = 0;
	// 指针实际操作list的区域
	public CollisionArea listArea;
	/**
	 * 按下时用于储存当时的偏移值
	 */
	private float tempBufferPosY;
	/**
	 * 所选择的选项
	 */
	public int selectedId = -1;
	/**
	 * 拖动时的偏移值
	 */
	private float listPosY = 0;

	// 记录按下放开的时间
	private long pressDownTime = 0;
	private long pressUpTime = 0;

	public List(CollisionArea area) {
		listArea = area;
	}

	private boolean scrollable;

	/**
	 * Resets listY to the area's top; scrollable false turns off both dragging and the drawn
	 * offset.
	 */
	public void setListItems(Item[] it, int itemHeight, boolean scrollable) {

		item = it;
		itemSum = item.length;
		this.itemHeight = itemHeight;
		listY = listArea.y;
		this.scrollable = scrollable;
	}

	public Item[] getListItems() {
		return item;
	}

	public void paint(Graphics g, float x, float y) {
		// The offset is drawn only when the rows overflow the area: a 300 px area holding 5 rows
		// of 50 px (250) draws none.
		paint(g, listArea.height > itemSum * itemHeight ? false : scrollable, x, y);
	}

	// 列表绘制函数
	public void paint(Graphics g, boolean drawOffset, float x, float y) {

		g.setClipF(x + 0f, listArea.y + y, Global.scrWidth, listArea.height);
		float h = 0;
		for (int i = itemSum - 1; i >= 0; i--) {
			h = listY + itemHeight * i + ((drawOffset) ? listPosY : 0);
			// Rows more than 40 px above the top or below the screen bottom are skipped.
			if (!(h < -40 || h > Global.scrHeight))
				item[i].drawItem(g, listArea.centerX() + x, h + y, selectedId);
		}
		g.resetClip();
		if (drawOffset) {
			if (speedY != 0) {
				listPosY += speedY;

				// Speed drops by 1 per frame down to 3, then shrinks by 0.8 per frame: 3 → 2.4 →
				// 1.92 → 1.536 → 1.23 → 0.98, which is set to 0.
				if (speedY > 3) {
					speedY -= 1;
				} else if (speedY < -3) {
					speedY += 1;
				} else {
					speedY *= 0.80f;
					if (Math.abs(speedY) < 1)
						speedY = 0;
				}

				// With 10 rows of 50 px in a 300 px area, the offset stays between -200 and 0.
				if (listPosY > 0)
					listPosY = 0;
				else if (listPosY < -itemSum * itemHeight + listArea.height)
					listPosY = -itemSum * itemHeight + listArea.height;

			}
		}
	}

	/**
	 * 处理指针事件
	 */
	public void pointerPressed(float x, float y) {

		pressY = y;
		// Touching stops any fling in progress.
		speedY = 0;

		if (scrollable) {
			// Saved so a drag moves the list relative to where it was at press.
			tempBufferPosY = listPosY;
		}
		
		pressDownTime = System.currentTimeMillis();
		if (x > listArea.x && x < listArea.right() - 20 && y > listArea.y && y < listArea.bottom()) {
			// 计算指针在选在第几个item
			int t = (int) (y - listY - listPosY) / itemHeight;
			
			// Row index from the unscrolled position: y=180, listY=100, listPosY=-50 gives 130/50
			// = 2. The rightmost 20 px of the area are not hit.
			if (t < itemSum) {
				selectedItem = t;
				item[selectedItem].selected = true;
			}
		}

		
	}

	public void pointerDragged(float x, float y) {
		if (!scrollable) {
			return;
		}
		dragY = y;
		listPosY = tempBufferPosY + (dragY - pressY);
		if (listPosY < -itemSum * itemHeight + listArea.height)
			listPosY = -itemSum * itemHeight + listArea.height;
		if (listPosY > 0)
			listPosY = 0;
	}

	public int pointerReleased(float x, float y) {
		pressUpTime = System.currentTimeMillis();
		releaseY = y;
		// 清空所有item的选中状态
		for (int i = 0; i < item.length; i++) {
			item[i].selected = false;
		}
		float f = releaseY - pressY;
		// Press duration in milliseconds.
		int p = (int) (pressUpTime - pressDownTime);
		// 若有按压有拖动且速度大于一定，则处理列表滚动
		if (Math.abs(f) > 10 && Math.abs(f/p)>0.8f) {
			if (p < 1800) {
				p++;
				// p++ keeps 1000/p from dividing by zero. That division is integer: f=200 and
				// p=199 give p=200, 1000/200=5, speed ≈ 7.14*5 = 35.7.
				speedY = (f / 28.0f) * (1000 / p);
			} else {
				speedY = 0;
			}
			selectedItem = -1;
			return -1;
		}
		// 无滑动，选取某条目
		else {
			selectedItem = -1;
			// A tap is a move of under 10 px that ends inside the hit area.
			if (Math.abs(pressY - releaseY) < 10 && x > listArea.x && x < listArea.right() - 20 && y > listArea.y && y < listArea.bottom()) {
				int t = (int) (y - listY - listPosY) / itemHeight;
				if (t < itemSum) {
					// selectedId stays set and is passed to drawItem on later paints.
					selectedId = t;
					return selectedId;
				}
			}
		}
		return -1;
	}


}
