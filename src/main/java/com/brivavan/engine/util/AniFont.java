/*
 * Draws text with a bitmap font whose glyphs are frames of a Playerr animation: the character at
 * index j of chrAniStr is painted with frame j, found by a linear scan after lowercasing. The
 * glyph size comes from the animation's first module, while chrAniWidth and chrAniHeight give the
 * step between glyphs and between lines. Each drawing method first turns the anchor flags into a
 * start point and then walks the string. The plain drawString advances only over glyphs it drew,
 * the scaled overloads put glyph i in a fixed slot, and drawStringWithSplit adds line wrapping and
 * inline colours. drawMsg shows one more character on each call.
 */
package com.brivavan.engine.util;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class AniFont {

	public static int SPLIT_NONE = 0;
	public static int SPLIT_CHAR = 1;
	public static int SPLIT_WORD = 2;
	public Playerr ani;
	public char[] chrAniStr;
	public int chrAniWidth;
	public int chrAniHeight;
	/**
	 * Count of characters drawMsg shows; it grows by one per call and nothing in this class sets
	 * it back to 0.
	 */
	public int drawNum;
	public float scale = 1f;

	public int realWidth;
	public int realHeight;

	public AniFont(Playerr ani, char[] chrStr, int w, int h) {
		this.ani = ani;
		// Alignment treats every glyph as having module 0's size; chrAniWidth alone sets the step
		// between characters.
		realWidth = ani.ag.modules[0].width;
		realHeight = ani.ag.modules[0].height;
		this.chrAniStr = chrStr;
		this.chrAniWidth = w;
		this.chrAniHeight = h;
	}
	
	public void setScale(float scale){
		this.scale = scale;
	}

	/** 描绘字符串 */
	public void drawString(Graphics g, String str, float x, float y,
			int hAlign) {
		char[] chars = str.toCharArray();
		// The start moves by half a glyph and alignment then subtracts from it. E.g. HCENTER, 3
		// chars, chrAniWidth 10, realWidth 12: x += 6, then x -= 20/2 + 6, for a net shift of -10.
		x += realWidth/2;
		y += realHeight/2;
		if ((hAlign & Graphics.HCENTER) != 0) {
			x -= ((chars.length - 1) * chrAniWidth) / 2+realWidth/2;
		} else if ((hAlign & Graphics.RIGHT) != 0) {
			x -= (chars.length - 1) * chrAniWidth + realWidth;
		}
		if ((hAlign & Graphics.VCENTER) != 0) {
			y -= realHeight/2;
		} else if ((hAlign & Graphics.BOTTOM) != 0 || (hAlign & Graphics.BASELINE) != 0) {
			y -= realHeight;
		}
		int temp = 0;
		for (int i = 0; i < chars.length; i++) {
			char c = Character.toLowerCase(chars[i]);
			for (int j = 0; j < chrAniStr.length; j++) {
				// A frame is painted only when the animation has more than j + 1 frames. A
				// character not in the table draws nothing and does not advance the pen.
				if (chrAniStr[j] == c && ani.getFrameSum() > j + 1) {
					ani.getFrame(j).paintFrame(g,
							temp + x, 0 + y, false);
					temp += this.chrAniWidth;
					break;
				} else {
					// This branch is reached at the first table entry that differs from c. A space
					// advances only after something has been drawn, so leading spaces are dropped.
					if (c == ' ') {
						if(temp != 0){
							temp += this.chrAniWidth;
						}
						break;
					}
				}
			}
		}
	}
	/**
	 * 绘制字符串,带换行
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 * @param hAlign
	 * @param scale 字体缩放
	 * @param width 最大行宽
	 * @param splitStyles 字的切割样式， 0:不切割 1:单字切割 2:单词切割
	 */
	public void drawStringWithSplit(Graphics g, String str, float x, float y,
			int hAlign,float scale,float width,int splitStyles,boolean hasColor) {
		float chrRealWidth = this.chrAniWidth * scale;
		float chrRealHeight = this.chrAniHeight * scale;
		float realScaleWidth = this.realWidth*scale;
		float realScaleHeight = this.realHeight*scale;
		// The whole string is lowercased up front, so '#' colour digits reach parseInt in
		// lowercase, which base 16 accepts.
		char[] chars = str.toLowerCase().toCharArray();
		x +=  realScaleWidth/2;
		y += realScaleHeight/2;
		if ((hAlign & Graphics.HCENTER) != 0) {
			x -= ((chars.length - 1) * chrRealWidth) / 2 + realScaleWidth/2;
		} else if ((hAlign & Graphics.RIGHT) != 0) {
			x -= (chars.length - 1) * chrRealWidth + realScaleWidth;
		}
		if ((hAlign & Graphics.VCENTER) != 0) {
			y -= realScaleHeight/2;
		} else if ((hAlign & Graphics.BOTTOM) != 0 || (hAlign & Graphics.BASELINE) != 0) {
			y -= realScaleHeight;
		}
		float atX = 0;
		float atY = 0;
		for (int i = 0; i < chars.length; i++) {
			char c;
			c = chars[i];
			for (int j = 0; j < chrAniStr.length; j++) {
				// With hasColor, '#' and the six hex digits after it set the tint and are skipped,
				// e.g. #ff8000 gives r 255, g 128, b 0. At least six characters must follow the
				// '#'.
				if(hasColor&&c == '#'){
					StringBuffer sb = new StringBuffer();
					sb.append(chars[i+1]).append(chars[i+2]).
					append(chars[i+3]).append(chars[i+4]).
					append(chars[i+5]).append(chars[i+6]);
					i+=6;
					int color = Integer.parseInt(sb.toString(), 16);
					int r = (color >> 16) & 0xFF;
					int gr = (color >> 8) & 0xFF;
					int b = (color >> 0) & 0xFF;
					g.setColor(r/255f,gr/255f,b/255f, g.a);
					break;
				}
				//按单字切割
				if(splitStyles != SPLIT_NONE){
					if(splitStyles == SPLIT_CHAR){
						// If the next glyph would pass width, the pen moves to a new line and i--
						// makes the same character run again there.
						if(atX + chrRealWidth > width){
							atX = 0;
							atY+=chrRealHeight;
							i--;
							break;
						}
					}else if(splitStyles == SPLIT_WORD){
						//按单词切割
						if(c != ' '&& c != '\t' && c != '\n' && c != '\r'){
							// stra is the width of the word running from i up to the next
							// whitespace. If that word does not fit in what is left of the line,
							// the whole word moves to a new line; a word wider than a line is
							// broken by character.
							float stra = chrRealWidth;
							for(int t = i+1; t< chars.length;t++){
								if(chars[t] != ' '&& chars[t] != '\t' && chars[t] != '\n' && chars[t] != '\r'){
									stra +=chrRealWidth;
								}else{
									break;
								}
							}
							// atX != 0 stops a word at the start of a line from wrapping again.
							// E.g. chrRealWidth 10, width 100, atX 70, word "hello" (stra 50): 70
							// + 50 = 120 > 100, so it wraps.
							if(atX != 0 && (stra <= width ? stra+atX : atX+chrRealWidth) > width){
								atX = 0;
								atY+=chrRealHeight;
								i--;
								break;
							}
						}
					}
				}
				if (chrAniStr[j] == c && ani.getFrameSum() > j + 1) {
					ani.getFrame(j).paintFrame(g,
							atX + x, 0 + y+atY, 0,false,scale,scale);
					atX+=chrRealWidth;
					break;
				}
				else{
					// Newline, carriage return, tab and space are handled in this else, reached at
					// the first table entry that differs from c. A tab advances four glyph widths.
					if(c == '\n'||c=='\r'){// 换行
						atX = 0;
						atY+=chrRealHeight;
						break;
					}else if(c == '\t'){
						atX+=4*chrRealWidth;
						break;
					}
					else if (c == ' ') {
						if(atX != 0){
							atX+=chrRealWidth;
						}
						break;
					}
				}
			}
		}
		// Sets the tint back to white and keeps the current alpha, so a colour from a '#' code
		// does not carry into later drawing.
		g.setColor(1, 1, 1, g.a);
	}

	/**
	 * Glyph i is placed at x + i * chrRealWidth, so spaces and characters not in the table leave a
	 * gap. The plain drawString closes that gap.
	 */
	public void drawString(Graphics g, String str, float x, float y,
			int hAlign, float scale) {
		float chrRealWidth = this.chrAniWidth * scale;
		float chrRealHeight = this.chrAniHeight * scale;
		float realScaleWidth = this.realWidth*scale;
		float realScaleHeight = this.realHeight*scale;
		char[] chars = str.toCharArray();
		x +=  realScaleWidth/2;
		y += realScaleHeight/2;
		if ((hAlign & Graphics.HCENTER) != 0) {
			x -= ((chars.length - 1) * chrRealWidth) / 2 + realScaleWidth/2;
		} else if ((hAlign & Graphics.RIGHT) != 0) {
			x -= (chars.length - 1) * chrRealWidth + realScaleWidth;
		}
		if ((hAlign & Graphics.VCENTER) != 0) {
			y -= realScaleHeight/2;
		} else if ((hAlign & Graphics.BOTTOM) != 0 || (hAlign & Graphics.BASELINE) != 0) {
			y -= realScaleHeight;
		}
		for (int i = 0; i < chars.length; i++) {
			char c = Character.toLowerCase(chars[i]);
			for (int j = 0; j < chrAniStr.length; j++) {
				if (chrAniStr[j] == c && ani.getFrameSum() > j + 1) {
					ani.getFrame(j).paintFrame(g,
							x + i * chrRealWidth, y, 0,false,scale,scale);
					break;
				}
			}
		}
	}
	
	public void drawString(Graphics g, String str, float x, float y,
			int hAlign, float scale,int color) {
		// Tints the glyphs with the RGB of color and sets white again at the end; alpha stays as
		// it was.
		g.setColor((color >> 16 & 255) / 255f, (color >> 8 & 255) / 255f, ((color  >> 0) & 255) / 255f,
				g.a);
		float chrRealWidth = this.chrAniWidth * scale;
		float chrRealHeight = this.chrAniHeight * scale;
		float realScaleWidth = this.realWidth*scale;
		float realScaleHeight = this.realHeight*scale;
		char[] chars = str.toCharArray();
		x +=  realScaleWidth/2;
		y += realScaleHeight/2;
		if ((hAlign & Graphics.HCENTER) != 0) {
			x -= ((chars.length - 1) * chrRealWidth) / 2 + realScaleWidth/2;
		} else if ((hAlign & Graphics.RIGHT) != 0) {
			x -= (chars.length - 1) * chrRealWidth + realScaleWidth;
		}
		if ((hAlign & Graphics.VCENTER) != 0) {
			y -= realScaleHeight/2;
		} else if ((hAlign & Graphics.BOTTOM) != 0 || (hAlign & Graphics.BASELINE) != 0) {
			y -= realScaleHeight;
		}
		for (int i = 0; i < chars.length; i++) {
			char c = Character.toLowerCase(chars[i]);
			for (int j = 0; j < chrAniStr.length; j++) {
				if (chrAniStr[j] == c && ani.getFrameSum() > j + 1) {
					ani.getFrame(j).paintFrame(g,
							x + i * chrRealWidth, y, 0,false,scale,scale);
					break;
				}
			}
		}
		g.setColor(1, 1, 1, g.a);
	}

	/** 描绘单个字符 */
	public void drawChar(Graphics g, char ch, int x, int y, int hAlign) {
		// Unlike the string methods, this checks no frame count, and alignment halves the glyph
		// size with integer division.
		char c = Character.toLowerCase(ch);
		x += realWidth/2;
		y += realHeight/2;
		if ((hAlign & Graphics.HCENTER) != 0) {
			x -= realWidth/2;
		} else if ((hAlign & Graphics.RIGHT) != 0) {
			x -= realWidth;
		}
		if ((hAlign & Graphics.VCENTER) != 0) {
			y -= realHeight/2;
		} else if ((hAlign & Graphics.BOTTOM) != 0 || (hAlign & Graphics.BASELINE) != 0) {
			y -= realHeight;
		}
		for (int i = 0; i < chrAniStr.length; i++) {
			if (chrAniStr[i] == c) {
				ani.getFrame(i).paintFrame(g, x, y,false);
				break;
			}
		}
	}

	public boolean drawMsg(Graphics g, String str, int x, int y, int width,
			int height) {
		// Lines come from Tool.cutString, with chrAniWidth as the width of each character.
		String[] s = Tool.cutString(chrAniWidth, str, width);
		// Each call shows one more character. It returns false when it stops at drawNum and true
		// once every character has been drawn, so drawNum must be set back to 0 from outside to
		// start again.
		drawNum++;
		g.setColor2D(-1);
		int counter = 0;
		int _y = y;
		for (int i = 0; i < s.length; i++) {
			int _x = x;
			for (int j = 0; j < s[i].length(); j++) {
				drawChar(g, s[i].charAt(j), _x, _y, Graphics.LEFT|Graphics.TOP);
				_x += chrAniWidth;
				counter++;
				if (counter == drawNum)
					return false;
			}
			_y += chrAniHeight;
		}
		return true;
	}

	public void clear() {
		// Drawing calls use both ani and chrAniStr, so the object can't draw after clear.
		ani.clear();
		ani = null;
		chrAniStr = null;
	}
}
