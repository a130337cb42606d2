/*
 * Shared base for on-screen notifications. splitMsg fills info with wrapped text and fills
 * colorArray and colorLoc with the color markers it strips out. paint then draws info one
 * character at a time, switching color when the running character count reaches a recorded
 * position. sendNotify makes the instance current, and isTimeout measures display time from
 * construction.
 */
package com.brivavan.engine.notifier;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.bean.Msg;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

public abstract class Notify {

	public boolean blocking;
	public String[] info;
	public long notifyStartTime;
	private int time;
	/**
	 * Color value of each marker, in the order the markers appear in the message.
	 */
	protected int[] colorArray;
	/**
	 * For each marker, the index in the marker-free text where its color begins; for "aXb" with X
	 * a marker, the entry is 1, the position of b.
	 */
	protected int[] colorLoc;

	public Notify() {
		this.notifyStartTime = 0L;
		this.time = 2000;
		this.blocking = true;
		this.notifyStartTime = System.currentTimeMillis();
	}

	/**
	 * -1 is stored as Integer.MAX_VALUE, so the notification in practice never times out.
	 */
	public void setTime(int time) {
		if (time == -1)
			this.time = 2147483647;
		else
			this.time = time;
	}

	public boolean isTimeout() {
		return System.currentTimeMillis() - this.notifyStartTime > this.time;
	}

	public void sendNotify() {
		Global.currNotify = this;
	}

	public void paint(Graphics g) {
		float startx = Sys.font.stringWidth(info[0]);
		// A single line is centered horizontally; several lines start at one eighth of the screen
		// width.
		startx = info.length == 1 ? (Global.scrWidth - startx) / 2.0F : Global.scrWidth >> 3;
		// Centers the block vertically: with a 320-pixel screen, 2 lines and a 20-pixel font,
		// drawing starts at y 140.
		float starty = (Global.scrHeight - info.length * Sys.fontHeight) / 2.0F;
		int inv = info.length;
		Sys.font.getHeight();

		float index = 0.0F;
		// colorArray[0] is read unconditionally, so paint expects at least one color entry.
		g.setColor2D(colorArray[0]);
		for (int j = 0; j < info.length; j++) {
			float x = startx;
			for (int i = 0; i < info[j].length(); i++) {
				for (int z = 0; z < colorLoc.length; z++) {
					// index counts characters across all lines, matching the positions stored in
					// colorLoc.
					if (index == colorLoc[z]) {
						g.setColor2D(colorArray[z]);
						break;
					}
				}
				char c = info[j].charAt(i);
				g.drawString(c + "", x, starty, 20);
				x += g.getFont().charWidth(c);
				index += 1.0F;
			}

			starty += Sys.fontHeight;
		}
	}

	/**
	 * Prefixes msg with D when it does not start with a label, then recounts the markers.
	 * colorArray and colorLoc keep this second pass's values, while info comes from the unprefixed
	 * text.
	 */
	protected void splitMsg(String msg, int maxW) {
		msg = ScFuncLib.parseParamInMsg(null, msg);
		this.info = getMsgColor(msg, maxW);
		boolean b = true;

		for (int i = 0; i < Msg.LABELS.length; i++) {
			if (msg.charAt(0) == Msg.LABELS[i]) {
				b = false;
				break;
			}
		}

		if (b) {
			msg = "D" + msg;
		}

		Gdx.app.debug("cat-engine", msg);
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < msg.length(); i++) {
			boolean label = true;

			for (int j = 0; j < Msg.LABELS.length; j++) {
				if (msg.charAt(i) == Msg.LABELS[j]) {
					label = false;
					break;
				}
			}

			if (label) {
				sb.append(msg.charAt(i));
			}
		}

		int sumColor = 0;

		for (int i = 0; i < msg.length(); i++) {
			int colorID = Msg.getColorId(msg.charAt(i));
			if (colorID != -1) {
				sumColor++;
			}
		}

		this.colorArray = new int[sumColor];
		this.colorLoc = new int[sumColor];
		StringBuffer sb2 = new StringBuffer();
		int countbbs = 0;

		for (int i = 0; i < msg.length(); i++) {
			char c = msg.charAt(i);
			int colorID = Msg.getColorId(c);
			if (colorID != -1) {
				this.colorArray[countbbs] = Msg.COLORS[colorID];
				this.colorLoc[countbbs] = i - countbbs;
				countbbs++;
			} else {
				sb2.append(c);
			}
		}
	}

	private String[] getMsgColor(String info, int maxw) {
		int sum = 0;

		for (int i = 0; i < info.length(); i++) {
			int cid = Msg.getColorId(info.charAt(i));
			if (cid != -1) {
				sum++;
			}
		}

		this.colorArray = new int[sum];
		this.colorLoc = new int[sum];
		StringBuffer sb2 = new StringBuffer();
		int countbb = 0;

		for (int i = 0; i < info.length(); i++) {
			char c = info.charAt(i);
			int cid = Msg.getColorId(c);
			if (cid != -1) {
				this.colorArray[countbb] = Msg.COLORS[cid];
				this.colorLoc[countbb] = i - countbb;
				countbb++;
			} else {
				sb2.append(c);
			}
		}

		return Tool.cutString(Sys.font, sb2.toString(), maxw);
	}

	public void notifyClose() {
		SimpleGame.nextNotify();
	}
}
