/*
 * Static helpers for a libGDX game that uses lcdui-style Font and Image types. They cover random
 * numbers, wrapping text into line arrays, loading images, pixmaps and data streams, rectangle,
 * point and segment tests, distances and angles, and time and number formatting. The static field
 * random is the only shared state, and every random helper draws from it except getSequence. The
 * text wrappers gather lines in a Vector and copy them into a String array. The word wrappers call
 * split first, and the Font word wrapper hands an empty separator to the per-character cutString.
 */
package com.brivavan.engine.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;
import java.util.Vector;

public class Tool {

	/**
	 * Multiplying by P2M turns meters into pixels, e.g. 2 m gives 64 px; M2P is its inverse,
	 * 0.03125.
	 */
	public static final float P2M = 32;// 米到像素的转换率
	public static final float M2P = 1 / 32f;// 像素到米的转换率
	
	public static final float GRAVITY_EARTH = 9.8f;	// 地球上的重力加速度
	/**
	 * Shared by getRandom, getRandomFloat, getRandomIn, getProb, getRandomBoolean and
	 * getRandomPosNeg, so reseeding or replacing it changes all of them.
	 */
	public static Random random = new Random();

	public Tool() {}

	public static int getRandom() {
		// The unsigned shift clears the sign bit, so the result is in [0, Integer.MAX_VALUE]; e.g.
		// -2 becomes 0x7FFFFFFF.
		return random.nextInt() >>> 1;
	}

	public static float getRandomFloat() {
		return random.nextFloat();
	}

	public static int getRandom(int max) {
		// The dividend is never negative, so a positive max gives [0, max-1]; max 0 throws
		// ArithmeticException.
		return (random.nextInt() >>> 1) % max;
	}

	public static int getRandomIn(int min, int max) {
		// Both bounds are inclusive: min 3, max 5 gives a span of 3 and values 3, 4 or 5.
		return getRandom() % (max - min + 1) + min;
	}

	/**
	 * Scans with indexOf from just past each match, so adjacent separators give empty pieces and a
	 * trailing separator gives a trailing empty piece: "a,,b," on "," gives ["a","","b",""]. With
	 * no match the result holds only the original.
	 */
	public static String[] split(String original, String separator) {
		Vector nodes = new Vector();
		int index = original.indexOf(separator);
		int oldIndex = 0;
		while (index < original.length() && index != -1) {
			nodes.addElement(original.substring(oldIndex, index));
			oldIndex = index + separator.length();
			index = original.indexOf(separator,
					index + separator.length());
		}
		nodes.addElement(original.substring(oldIndex));
		String[] result = new String[nodes.size()];
		for (int i = 0; i < nodes.size(); i++) {
			result[i] = (String) nodes.elementAt(i);
		}
		return result;
	}

	/**
	 * Greedy per-character wrap that measures the current line plus the next character with the
	 * font. If that passes width, the line is closed and the character starts the next one. If the
	 * first character alone is wider than width, an empty line is emitted before it. Empty input
	 * gives one empty string.
	 */
	public static String[] cutString(Font ft, String str, float width) {
		Vector v = new Vector();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			// 临时存储该字符
			char c = str.charAt(i);
			// 加入该字符后超出宽度则换行
			if (ft.stringWidth(sb.toString() + str.charAt(i)) > width) {
				v.addElement(sb.toString());
				sb.delete(0, sb.toString().length());
				sb.append(c);
				continue;
			}
			sb.append(c);
		}
		v.addElement(sb.toString());
		String[] strList = new String[v.size()];
		v.copyInto(strList);
		return strList;
	}

	/**
	 * v.size() is the index of the line being built, so line k uses widths[k % widths.length];
	 * with {100, 80}, lines alternate limits of 100, 80, 100 and so on.
	 */
	public static String[] cutString(Font ft, String str, int[] widths) {
		Vector v = new Vector();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			// 临时存储该字符
			char c = str.charAt(i);
			// 加入该字符后超出当前行的宽度则换行
			if (ft.stringWidth(sb.toString() + str.charAt(i)) > widths[v.size()
					% widths.length]) {
				v.addElement(sb.toString());
				sb.delete(0, sb.toString().length());
				sb.append(c);
				continue;
			}
			sb.append(c);
		}
		v.addElement(sb.toString());
		String[] strList = new String[v.size()];
		v.copyInto(strList);
		return strList;
	}

	/**
	 * 切割字符串
	 * 
	 * @param charWidth
	 *            一个字符的宽度
	 * @param str
	 *            字符串
	 * @param width
	 *            要切割的宽度
	 * @return 处理好的字符串数组
	 */
	public static String[] cutString(int charWidth, String str, int width) {
		// Characters per line; a width below charWidth makes this 0 and the next division throws
		// ArithmeticException.
		int strNum = width / charWidth;
		int s0 = str.length() / strNum;
		// One extra line holds the remainder. The length check makes an empty string give a
		// one-element array instead of a zero-length one, which the last-element write below
		// needs. Example: width 100 and charWidth 12 give 8 per line, so 20 characters give 2 + 1
		// lines.
		int s1 = (str.length() % strNum == 0 && str.length() > 0) ? 0 : 1;
		String[] ss = new String[s0 + s1];
		for (int i = 0; i < ss.length - 1; i++) {
			ss[i] = str.substring(i * strNum, (i + 1) * strNum);
		}
		// The last line takes everything left: a partial chunk, or a full chunk of strNum when the
		// length divides evenly.
		ss[ss.length - 1] = str.substring((ss.length - 1) * strNum);
		return ss;
	}

	/**
	 * 切分词，用于英文切割
	 * 
	 * @param charWidth
	 *            一个字符的宽度
	 * @param str
	 *            要处理的字符串
	 * @param width
	 *            宽度
	 * @return 字符串数组
	 */
	public static String[] cutToken(int charWidth, String str, int width) {
		String[] tokens = Tool.split(str, " ");
		Vector v = new Vector();
		int wCount = 0;
		int strCount = 0;
		for (int i = 0; i < tokens.length; i++) {
			// 统计单词的长度
			wCount += (tokens[i].length() + 1) * charWidth;
			if (wCount > width) {
				// 准备StringBuffer（以免其中余留的数据）
				StringBuffer sb = new StringBuffer();
				// 从i=strCount开始读取单词（有几个余留的单词）
				for (int j = strCount; j < i; j++) {
					// 将一个单词和一个空格的长度统计
					sb.append(tokens[j]);
					sb.append(" ");
				}
				// 重新初始化将要换行的单词的宽度
				wCount = (tokens[i].length() + 1) * charWidth;
				// 记录是从第几个开始的
				strCount = i;
				// 加入到V中
				v.addElement(sb.toString());
			}
		}
		// 如果StrCount=0，那么说明前面不需要换行，而是直接在一行内写完
		StringBuffer sb = new StringBuffer();
		// The remaining words always form the last line, so the result has at least one element.
		for (int j = strCount; j < tokens.length; j++) {
			sb.append(tokens[j]);
			sb.append(" ");
		}
		v.addElement(sb.toString());
		String[] strList = new String[v.size()];
		// 将各个字符串封装起来
		v.copyInto(strList);
		return strList;
	}

	/**
	 * Same fixed-width word wrap, but split on param; words are still rejoined with a single
	 * space, not with param.
	 */
	public static String[] cutToken(int charWidth, String str, int width,
			String param) {
		String[] tokens = Tool.split(str, param);
		Vector v = new Vector();
		int wCount = 0;
		int strCount = 0;
		for (int i = 0; i < tokens.length; i++) {
			wCount += (tokens[i].length() + 1) * charWidth;
			if (wCount > width) {
				StringBuffer sb = new StringBuffer();
				for (int j = strCount; j < i; j++) {
					sb.append(tokens[j]);
					sb.append(" ");
				}
				wCount = (tokens[i].length() + 1) * charWidth;
				strCount = i;
				v.addElement(sb.toString());
			}
		}
		StringBuffer sb = new StringBuffer();
		for (int j = strCount; j < tokens.length; j++) {
			sb.append(tokens[j]);
			sb.append(" ");
		}
		v.addElement(sb.toString());
		String[] strList = new String[v.size()];
		v.copyInto(strList);
		return strList;
	}

	public static String[] cutToken(Font ft, String str, float width,
			String param) {
		// An empty separator switches to per-character wrapping, so split never sees an empty
		// separator here.
		if (param.equals("")) {
			return cutString(ft, str, width);
		}
		String[] tokens = Tool.split(str, param);
		Vector v = new Vector();
		float wCount = 0;
		int strCount = 0;
		for (int i = 0; i < tokens.length; i++) {
			// Measures each word and one space with the font instead of a fixed character width;
			// the line-break rules match the fixed-width version.
			wCount += ft.stringWidth(tokens[i]) + ft.charWidth(' ');
			if (wCount > width) {
				StringBuffer sb = new StringBuffer();
				for (int j = strCount; j < i; j++) {
					sb.append(tokens[j]);
					sb.append(" ");
				}
				wCount = ft.stringWidth(tokens[i]) + ft.charWidth(' ');
				strCount = i;
				v.addElement(sb.toString());
			}
		}
		StringBuffer sb = new StringBuffer();
		for (int j = strCount; j < tokens.length; j++) {
			sb.append(tokens[j]);
			sb.append(" ");
		}
		v.addElement(sb.toString());
		String[] strList = new String[v.size()];
		// 将各个字符串封装起来
		v.copyInto(strList);
		return strList;
	}

	/**
	 * 删除src中所有的substring
	 * 
	 * @param src
	 *            目标字符串
	 * @param substring
	 *            要删除的字符
	 * @param replacement
	 *            未使用
	 * @return
	 */
	public static String replaceAll(String src, String substring,
			String replacement) {
		// Rescans from the start after every removal, so removals that form new matches are
		// removed too: removing "ab" from "aabb" gives "ab", then "".
		int offset = substring.length();
		// 找出第一个匹配字符的索引位置
		int index = src.indexOf(substring);
		// 如果有匹配 则去掉字符串
		while (index != -1) {
			src = src.substring(0, index) + src.substring(index + offset);
			index = src.indexOf(substring);
		}
		return src;
	}

	/**
	 * 获取Image
	 * 
	 * @param fileName
	 *            需要载入的文件名
	 * @return
	 */
	public static Image getImage(String fileName) {
		// Appends ".png" unless the name already ends in ".jpg" or ".png". The check is
		// case-sensitive, so "x.PNG" becomes "x.PNG.png".
		if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png")) {
			fileName = fileName + ".png";
		} 
		try {
			return Image.createImage(fileName);
		} catch (IOException e) {
			// Failures are only logged, and the method returns null, so callers must check the
			// result.
			Gdx.app.debug("cat-engine", "error loading[png] "+fileName);
		}
		return null;
	}

	public static Image getImage(String fileName, int fmt, int type) {
		if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png")) {
			fileName = fileName + ".png";
		} 
		try {
			// Same suffix rule and null-on-failure as the one-argument overload; fmt and type go
			// unchanged to Image.createImage.
			return Image.createImage(fileName, fmt, type);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine", "error loading[png] "+fileName);
		}
		return null;
	}

	public static Image getImageFromSdCard(String fileName) {
		if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png")) {
			fileName = fileName + ".png";
		} 
		try {
			// Same suffix rule, but it calls the two-argument createImage overload with 1.
			return Image.createImage(fileName, 1);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine", "error loading[png] "+fileName);
		}
		return null;
	}

	/**
	 * 由Texture生成Image
	 * 
	 * @param txt
	 * @return
	 */
	public static Image getImage(Texture txt) {
		try {
			// On IOException the texture's toString is logged and null is returned.
			return Image.createImage(txt);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine", "error loading[png] "+txt);
		}
		return null;
	}

	/**
	 * 获取Pixmap
	 * 
	 * @param fileName
	 *            需要载入的文件名
	 * @return
	 */
	public static Pixmap getPixmap(String fileName) {
		// Unlike getImage, no suffix is added; the name is passed unchanged to CatFileReader.read.
		return new Pixmap(CatFileReader.read(fileName));
	}

	/**
	 * 获取Pixmap,加载Pixmap的时候不带透明的用的
	 * 
	 * @param fileName
	 *            需要载入的文件名
	 * @return
	 */
	public static Pixmap getTransparentPixmap(String fileName) {
		Pixmap temp = new Pixmap(CatFileReader.read(fileName));
		// Redrawing into a fresh RGBA8888 pixmap of the same size gives the result an alpha
		// channel whatever the source format was.
		Pixmap pixmap = new Pixmap(temp.getWidth(), temp.getHeight(),
				Pixmap.Format.RGBA8888);
		pixmap.drawPixmap(temp, 0, 0);
		// Pixmaps hold native memory, so the temporary copy is disposed here; the caller owns the
		// returned pixmap and must dispose it.
		temp.dispose();
		return pixmap;
	}

	/**
	 * 获取平滑Image
	 * 
	 * @param fileName
	 *            需要载入的文件名
	 * @return
	 */
	public static Image getImage(String fileName, boolean liner) {
		Image img;
		if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png")) {
			fileName = fileName + ".png";
		} 
		try {
			img = Image.createImage(fileName);
			// Linear filtering for minification and magnification smooths scaled drawing; with
			// liner false the texture keeps whatever filter createImage set.
			if (liner) {
				img.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
			return img;
		} catch (IOException e) {
			CatLog.printError(e);
			Gdx.app.debug("cat-engine", "error loading[png] "+fileName);
		}
		return null;
	}

	/**
	 * 获取数据输入流
	 * 
	 * @param fileName
	 *            需要载入的文件名
	 * @return
	 */
	public static DataInputStream getDataInputStream(String fileName) {
		// The caller owns the stream; closing the DataInputStream also closes the stream it wraps.
		DataInputStream dis = new DataInputStream(CatFileReader.read(fileName)
				.read());
		return dis;
	}

	/**
	 * <pre>
	 * boolean intersects
	 * 		(
	 * 		int x1, int y1,
	 * 		int w1, int h1,
	 * 		int x2, int y2,
	 *		int w2, int h2)
	 * </pre>
	 * 
	 * 判断两个矩形是否相交
	 * 
	 * @return 相交时返回true,否则返回false
	 */
	public static boolean intersects(int x1, int y1, int w1, int h1, int x2,
			int y2, int w2, int h2) {
		// Compares center offsets against half the summed sizes, and the <= makes touching edges
		// count: (0,0,10,10) and (10,0,10,10) have centers 10 apart against a limit of 10, so they
		// intersect.
		int x = Math.abs(x1 + (w1 >> 1) - (x2 + (w2 >> 1)));
		int y = Math.abs(y1 + (h1 >> 1) - (y2 + (h2 >> 1)));
		return x <= ((w1 + w2) >> 1) && y <= ((h1 + h2) >> 1);
	}

	public static boolean intersects(float x1, float y1, float w1, float h1,
			float x2, float y2, float w2, float h2) {
		// Same center test with exact halves instead of integer shifts.
		float x = Math.abs(x1 + w1 / 2 - (x2 + w2 / 2));
		float y = Math.abs(y1 + h1 / 2 - (y2 + h2 / 2));
		return x <= (w1 + w2) / 2 && y <= (h1 + h2) / 2;
	}

	/**
	 * 判断点是否在矩形框内,宽高为负数时返回false
	 *
	 * @return 在矩形框内返回true 否则false
	 */
	public static boolean inside(float cx, float cy, Rectangle obj) {
		// A null rectangle, a negative size or a point above or left of the origin gives false.
		if (obj == null) return false;
		float ow = obj.width;
		float oh = obj.height;
		float ox = obj.x;
		float oy = obj.y;
		if (ow < 0 || oh < 0) {
			// At least one of the dimensions is negative...
			return false;
		}
		if (cx < ox || cy < oy) {
			return false;
		}
		ow += ox;
		oh += oy;
		// (ow < ox) means that (ox+ow) wrapped
		return ((ow < ox || ow > cx) 
				&& (oh < oy || oh > cy));
	}

	/**
	 * 计算点P到线段(x1,y1)-(x2,y2)的距离,垂足不在线段上时返回最大值
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param px
	 * @param py
	 * @return
	 */
	public static double pointToLine(double x1, double y1, double x2,
			double y2, double px, double py) {
		double distanceSquare = pointToLineSq(x1, y1, x2, y2, px, py);

		// When the foot of the perpendicular is off the segment, this returns
		// Math.sqrt(Double.MAX_VALUE), about 1.34e154.
		return Math.sqrt(distanceSquare);
	}

	/**
	 * 计算点P到线段(x1,y1)-(x2,y2)距离的平方,垂足不在线段上时返回Double.MAX_VALUE
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param px
	 * @param py
	 * @return
	 */
	public static double pointToLineSq(double x1, double y1, double x2,
			double y2, double px, double py) {
		double uuu = lineSpaceSq(x1, y1, x2, y2);
		double lineSpace = lineSpaceSq(x1, y1, px, py);
		double lineSpace_2 = lineSpaceSq(x2, y2, px, py);

		// 在(x2,y2)一侧的夹角为钝角,垂足在线段外
		if (lineSpace > uuu + lineSpace_2) {
			return Double.MAX_VALUE;
		}

		// 在(x1,y1)一侧的夹角为钝角,垂足在线段外
		if (lineSpace_2 > uuu + lineSpace) {
			return Double.MAX_VALUE;
		}

		double xDelta = x2 - x1;
		double yDelta = y2 - y1;
		double pxDelta = px - x1;
		double pyDelta = py - y1;
		double dot = pxDelta * xDelta + pyDelta * yDelta;

		// Squared perpendicular distance is |AP|² minus the squared projection of AP on AB. For
		// A(0,0), B(4,0), P(2,3): 13 - 8*8/16 = 9, a distance of 3.
		double tmp = pxDelta * pxDelta + pyDelta * pyDelta - dot * dot
				/ (xDelta * xDelta + yDelta * yDelta);

		if (tmp < 0) {// 浮点误差可能导致负数
			tmp = 0;
		}

		return tmp;
	}

	public static double lineSpaceSq(double x1, double y1, double x2,
			double y2) {
		// Squared distance without the square root, for the cheap comparisons above.
		double xD = x1 - x2;
		double yD = y1 - y2;
		return xD * xD + yD * yD;
	}

	/**
	 * 获取n分之的一个概率的事件 如：n=10 则产生10分之一的概率
	 * 
	 * @param n
	 * @return
	 */
	public static boolean getProb(int n) {
		int per = getRandom();
		// True when the draw is a multiple of n, about one time in n; n 1 is always true, and n 0
		// throws ArithmeticException.
		return (per % n == 0) ? true : false;
	}

	public static boolean getProb(int n, int m) {
		// Draws from 0..m inclusive, m + 1 values, so the chance is n/(m+1): n 3 and m 9 give 30%.
		// n above m is always true, and n at most 0 is never true.
		return getRandomIn(0, m) < n ? true : false;
	}

	public static double getDistance(float x0, float y0, float x1, float y1) {
		float td_x = x0 - x1;
		float td_y = y0 - y1;
		return Math.sqrt(td_x * td_x + td_y * td_y);
	}

	public static double getDistance(double x0, double y0, double x1, double y1) {
		// Equal points return 0 before any arithmetic.
		if (x0 == x1 && y0 == y1) {
			return 0;
		}
		double tdx = (x0 - x1);
		double tdy = (y0 - y1);
		return Math.sqrt(tdx * tdx + tdy * tdy);
	}

	public static float getDistanceF(float x0, float y0, float x1, float y1) {
		float tdx = (x0 - x1);
		float tdy = (y0 - y1);
		return (float) Math.sqrt(tdx * tdx + tdy * tdy);
	}

	public static int getDistanceI(float x0, float y0, float x1, float y1) {
		float tdx = (x0 - x1);
		float tdy = (y0 - y1);
		// The squared distance is cast to int and then floored by the integer sqrt: (0,0) to (3,5)
		// gives 34, so 5. The float-to-int cast caps squares at Integer.MAX_VALUE.
		return (int) Tool.sqrt((int) (tdx * tdx + tdy * tdy));
	}

	public static float[] getIntersectPoint(float x1, float y1, float x2,
			float y2, float x3, float y3, float x4, float y4) {
		float m0 = x2 - x1;
		float m1 = y3 - y4;
		float m2 = x4 - x3;
		float m3 = y1 - y2;
		float m4 = y3 * x4 - x3 * y4;
		float m5 = y1 * x2 - x1 * y2;
		float m6 = m0 * m1 - m2 * m3;
		float m7 = m0 * m4 - m2 * m5;
		float m8 = m5 * m1 - m4 * m3;
		float x = m7 / m6;
		float y = m8 / m6;
		float aa[] = new float[2];
		aa[0] = x;
		aa[1] = y;
		return aa;
	}

	public static boolean getRandomBoolean() {
		// The remainder is 0, 1 or -1, and only 0 gives true.
		return (random.nextInt() % 2 == 0 ? true : false);
	}

	/**
	 * 毫秒转换成时分秒格式
	 * 
	 * @param millisecond
	 * @return
	 */
	public static String mmToTime(int millisecond) {
		// Hours are not wrapped or padded, while minutes and seconds wrap at 60 and are padded to
		// two digits. 3725000 ms gives "1:02:05". Adding 60 keeps seconds non-negative for small
		// negative input: -5000 gives seconds 55.
		int h = (millisecond + 0) / (60 * 60 * 1000);
		int m = (millisecond / (60 * 1000) + 60) % 60;
		int s = (millisecond / 1000 + 60) % 60;
		return new StringBuffer().append(h).append(":")
				.append(m < 10 ? "0" + m : "" + m).append(":")
				.append(s < 10 ? "0" + s : "" + s).toString();
	}

	/**
	 * 获取整数的字符串内容
	 * 
	 * @param content
	 * @return
	 */
	public static String getNumStr(int content) {
		String indexStr = content + "";
		String tempStr = "";
		Vector list = new Vector();
		for (int i = 0; i < indexStr.length(); i++) {
			list.addElement(new Character(indexStr.charAt(i)));
		}
		// Commas go in from the right, so earlier indices stay valid. The bound 1 for negatives
		// keeps a comma off the minus sign. 1234567 gets commas at 4 and 1, giving "1,234,567";
		// -1234 gives "-1,234".
		for (int j = indexStr.length() - 3; (content < 0 ? 1 : 0) < j; j -= 3) {
			list.insertElementAt(new Character(','), j);
		}
		for (int j = 0; j < list.size(); j++) {
			tempStr += list.elementAt(j);
		}
		return tempStr;
	}

	public static float scaleNum(int scale, float fvalue) {
		// The float is widened to its exact binary value before HALF_UP rounding, and the result
		// is the nearest float. scaleNum(2, 0.125f) gives 0.13, and NaN or infinity makes the
		// BigDecimal constructor throw NumberFormatException.
		BigDecimal big = new BigDecimal(fvalue);
		return big.setScale(scale, RoundingMode.HALF_UP).floatValue();
	}

	/**
	 * 获得0-num的随机序列
	 */
	public static int[] getSequence(int num) {
		// Only swaps follow, so the result is always a permutation of 0..num-1. It uses its own
		// Random instead of the shared field. num 0 gives an empty array, and a negative num
		// throws NegativeArraySizeException.
		int[] index = new int[num];
		for (int i = 0; i < index.length; i++) {
			index[i] = i;
		}
		Random rn = new Random();
		for (int i = 0; i < num; i++) {
			int ma = rn.nextInt(num); // [0,num)
			int temp = index[i];
			index[i] = index[ma];
			index[ma] = temp;
		}
		return index;
	}

	/**
	 * 取正负值
	 * 
	 * @return
	 */
	public static int getRandomPosNeg() {
		// A remainder of 0 gives 1, and 1 or -1 gives -1.
		return (random.nextInt() % 2 == 0 ? 1 : -1);
	}

	/**
	 * 获取两点之间的角度
	 */
	public static float getAngle(float x1, float y1, float x2, float y2) {
		float angle = 0;
		// atan2 gives (-180, 180] degrees, and adding 270 then taking % 360 maps this to [0, 360).
		// (0,0) to (1,0) gives 270, and (0,0) to (0,1) gives 0.
		angle = (float) (Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI + 270) % 360;
		return angle;
	}

	public static int getAngleI(float x1, float y1, float x2, float y2,
			int agnleOffset) {
		int angle = 0;
		// The offset is added before truncating and taking %. Java's % keeps the dividend's sign,
		// so a large negative offset can give a negative angle: atan2 0 with offset -300 gives
		// -30.
		angle = (int) ((Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI + 270 + agnleOffset)) % 360;
		return angle;
	}

	public static boolean isIOS() {
		return Gdx.app.getType() == Application.ApplicationType.iOS;
	}

	/**
	 * 判断一个矩形区域是否完全的包含另外一个矩形区域
	 * 
	 * @param x1
	 *            第一个矩形的x坐标
	 * @param y1
	 *            第一个矩形的y坐标
	 * @param w1
	 *            第一个矩形的w坐标
	 * @param h1
	 *            第一个矩形的h坐标
	 * @param x2
	 *            第二个矩形的x坐标
	 * @param y2
	 *            第二个矩形的y坐标
	 * @param w2
	 *            第二个矩形的w坐标
	 * @param h2
	 *            第二个矩形的h坐标
	 * @return boolean 结果 true的情况下表示第二个矩形完全包含在第一个矩形中
	 */
	public static boolean contains(int x1, int y1, int w1, int h1, int x2,
			int y2, int w2, int h2) {
		// OR-ing the sizes sets the sign bit if any of them is negative.
		if ((w1 | h1 | w2 | h2) < 0) {
			// At least one of the dimensions is negative...
			return false;
		}
		if (x2 < x1 || y2 < y1) {
			return false;
		}
		w1 += x1;
		w2 += x2;
		if (w2 <= x2) {
			// X2+W2 overflowed or W2 is zero, return false if...
			// either original W1 or W2 was zero or
			// X1+W1 did not overflow or
			// the overflowed X2+W2 is greater than X1+W1
			if (w1 >= x1 || w2 > w1)
				return false;
		} else {
			// X2+W2 did not overflow and W2 was not zero, return false if...
			// X1+W1 did not overflow and X2+W2 is greater than X1+W1
			if (w1 >= x1 && w2 > w1)
				return false;
		}
		// Same overflow-aware bound test as above, on the vertical axis. A zero-size inner
		// rectangle is rejected unless the outer bound overflowed, and shared edges are allowed,
		// so (2,2,8,8) fits in (0,0,10,10).
		h1 += y1;
		h2 += y2;
		if (h2 <= y2) {
			if (h1 >= y1 || h2 > h1)
				return false;
		} else {
			if (h1 >= y1 && h2 > h1)
				return false;
		}
		return true;
	}

	public static float getBigger(float a, float b) {

		return a > b ? a : b;
	}

	/**
	 * Squared distance truncated to int without the square root, for comparing against a squared
	 * radius.
	 */
	public static int getDistanceI2(float x0, float y0, float x1, float y1) {
		float tdx = (x0 - x1);
		float tdy = (y0 - y1);
		return (int) (tdx * tdx + tdy * tdy);
	}

	public static float getSmaller(float a, float b) {
		return b > a ? a : b;
	}
	
	/**
	 * 判断点是否在矩形框内
	 * 
	 * @param cx
	 * @param cy
	 * @param ox
	 * @param oy
	 * @param ow
	 * @param oh
	 * @return
	 */
	public static boolean inside(float cx, float cy, float ox, float oy, float ow, float oh) {
		// Unlike the Rectangle overload, all four edges are inclusive: (10,10) is inside
		// (0,0,10,10). Zero or negative sizes give false.
		if (ow <= 0 || oh <= 0) {
			// At least one of the dimensions is not positive...
			return false;
		}
		if (cx < ox || cy < oy) {
			return false;
		}
		return (!(cx < ox) && !(cx > ox + ow) && !(cy < oy) && !(cy > oy + oh));
	}

	public static boolean inside(int cx, int cy, int ox, int oy, int ow, int oh) {
		// Only negative sizes are rejected, so a zero-size box at (ox,oy) still contains the point
		// (ox,oy); all edges are inclusive.
		if ((ow | oh) < 0) {
			return false;
		}
		if (cx >= ox && cy >= oy) {
			return (cx >= ox && cx <= ox + ow && cy >= oy && cy <= oy + oh);
		} else {
			return false;
		}
	}
	
	// 逐位计算的整数平方根
	public static final long sqrt(long a) {
		long root = 0;
		// Starts from the largest power of four in a long and settles one result bit per step,
		// returning floor(sqrt(a)): 10 gives 3 and 16 gives 4. A negative a never passes a trial,
		// so it returns 0.
		for (long bit = 1L << 62; bit > 0; bit >>= 2) {
			long trial = root + bit;
			if (a >= trial) {
				a -= trial;
				root = (root >> 1) + bit;
			} else {
				root >>= 1;
			}
		}
		return root;
	}
}
