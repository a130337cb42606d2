/*
 * Draws text from a glyph sheet image laid out in rows of xSum cells, each fontWidth by
 * fontHeight; the glyph for chrs[p] sits at column p % xSum, row p / xSum. Each glyph is drawn by
 * clipping to its target cell and drawing the whole sheet shifted so that cell lands under the
 * clip. The caller's clip is then restored. A character not in chrs, or any character when the
 * image failed to load, falls back to the system font in colour 0xff0000.
 */
package com.brivavan.engine.util;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.IOException;

public class ImgFont{
	public char[] chrs;
	
	public int fontWidth;
	public int fontHeight;
	
	private int xSum;
	
	public Image img;
	public int drawNum;
	
	public ImgFont(char[] chrs,int fontWidth,int fontHeight,int xSum, Image img){
		this.chrs = chrs;
		this.fontWidth = fontWidth;
		this.fontHeight = fontHeight;
		this.xSum = xSum;
		this.img = img;
	}
	
	public ImgFont(char[] chrs,int fontWidth,int fontHeight,int xSum, String url){
		this.chrs = chrs;
		this.fontWidth = fontWidth;
		this.fontHeight = fontHeight;
		this.xSum = xSum;
		try {
			// An IOException leaves img null, and every character then uses the fallback.
			img = Image.createImage(url);
		} catch (IOException e) {}
	}
	
	public void clear(){
		chrs = null;
		img = null;
	}
	
	public void drawString(Graphics g,String s,int x,int y,int anchor){
		s = s.toLowerCase();
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		
		char cs[] = s.toCharArray();
		if((anchor&Graphics.HCENTER)!=0){
			x-=(cs.length*fontWidth)/2;
		}else if((anchor&Graphics.RIGHT)!=0){
			x-=(cs.length*fontWidth);
		}
		
		int clipY2;
		int j;
		if((anchor&Graphics.VCENTER)!=0){
			clipY2=y-(j=(fontHeight>>1));
		}else if((anchor&Graphics.BOTTOM)!=0||(anchor&Graphics.BASELINE)!=0){
			clipY2=y-(j=fontHeight);
		}else{
			clipY2=y;
			j=0;
		}
		
		for(int i=0;i<cs.length;i++){
			char ch=cs[i];
			boolean is=false;
			for(int p=0;p<chrs.length;p++){
				if(img!=null&&chrs[p]==ch){
					g.setClip(i*fontWidth+x, clipY2, fontWidth, fontHeight);
					// E.g. xSum 10, p = 23: column 3, row 2, so the sheet is drawn 3 cell widths
					// to the left and 2 cell heights above the target cell.
					g.drawImage(img, x+i*fontWidth-(p%xSum)*fontWidth, y-(p/xSum)*fontHeight-j, Graphics.LEFT|Graphics.TOP);
					is=true;
					break;
				}
			}
			if(!is){
				g.setClip(i*fontWidth+x, clipY2, fontWidth, fontHeight);
				g.setColor2D(0xff0000);
				g.drawChar(ch, i*fontWidth+x, clipY2, Graphics.LEFT|Graphics.TOP);
			}
		}
		g.setClip(clipX,clipY, clipWidth, clipHeight);
	}
	
	public void drawChar(Graphics g,char ch,int x,int y,int hAnchor,int vAnchor){
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		
		// Unlike drawString, the anchors are compared by exact value, so a combined flag matches
		// no case and leaves the position unchanged.
		switch(hAnchor){
			case Graphics.HCENTER:
				x-=fontWidth/2;
				break;
			case Graphics.RIGHT:
				x-=fontWidth;
				break;
		}
		int clipY2;
		int j;
		switch(vAnchor){
			case Graphics.VCENTER:
				clipY2=y-(j=(fontHeight>>1));
				break;
			case Graphics.BOTTOM:
			case Graphics.BASELINE:
				clipY2=y-(j=fontHeight);
				break;
			default:
			clipY2=y;
			j=0;
		}
		
		boolean is=false;
		for(int p=0;p<chrs.length;p++){
			if(img!=null&&chrs[p]==ch){
				g.setClip(x, clipY2, fontWidth, fontHeight);
				g.drawImage(img, x-(p%xSum)*fontWidth, y-(p/xSum)*fontHeight-j, Graphics.LEFT|Graphics.TOP);
				is=true;
				break;
			}
		}
		if(!is){
			g.setClip(x, clipY2, fontWidth, fontHeight);
			g.setColor2D(0xff0000);
			g.drawChar(ch, x, clipY2, Graphics.LEFT|Graphics.TOP);
		}
		g.setClip(clipX,clipY, clipWidth, clipHeight);
	}
	
	public boolean drawMsg(Graphics g,String s,int x,int y,int width,int height){
		String[] s0 = Tool.cutString(this.fontWidth, s, width);
		drawNum++;
		g.setColor2D(-1);
		int j = 0;
		int fontHeight = this.fontHeight;
		int _y=y;
		for (int i = 0; i < s0.length; i++) {
			int _x=x;
			for (int m = 0; m < s0[i].length(); m++) {
				drawChar(g, s0[i].charAt(m), _x, _y, Graphics.LEFT, Graphics.TOP);
				_x += this.fontWidth;
				j++;
				// Stops after drawNum characters, so repeated calls reveal the text one character
				// at a time. It returns true only once every character was drawn.
				if (j == drawNum) {
					return false;
				}
			}
			_y+=fontHeight;
		}
		return true;
	}
}
