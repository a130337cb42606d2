/*
 * Holds one FairyFreeType renderer per point size for a single font file, and forwards measuring
 * and drawing to the renderer for the current size. The freeTypes array is indexed directly by
 * size, so a size must lie between 0 and MAX_FONT_SIZE - 1. setSize builds renderers on first use
 * and keeps them for reuse. The working field freeType is assigned only through setFont, which
 * each public method calls first, so a call that switches size changes the font for every later
 * call that omits one.
 */
package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.Gdx;
import com.brivavan.j2me.lcdui.Graphics;

public class FairyMultiFont {
	private FairyFreeType freeType;
	private static final int defBuffWidth = 256;
	private static final int defBuffHeight = 256;
	public int size;
	public String fontName;
	/**
	 * Sparse cache: slot n holds the renderer built for size n, or null until that size is first
	 * requested.
	 */
	public FairyFreeType[] freeTypes = new FairyFreeType[MAX_FONT_SIZE];
	public static final int MAX_FONT_SIZE = 128;
 
	public FairyMultiFont(String fontPath , int size) {
		fontName = fontPath;
		this.size = size;
		// A size of MAX_FONT_SIZE or more could not index the array, so every slot is left empty.
		if(size>=MAX_FONT_SIZE) {
			System.err.println("Font too big!");
			return;
		}
		freeTypes[size] = new FairyFreeType(Gdx.files.internal(fontPath),size,false,defBuffWidth,defBuffHeight);
		
	}
	
	/**
	 * Same as the first constructor, but the caller chooses the glyph buffer width and height
	 * instead of 256 by 256.
	 */
	public FairyMultiFont(String fontPath , int size, int w, int h) {
		fontName = fontPath;
		this.size = size;
		if(size>=MAX_FONT_SIZE) {
			System.err.println("Font too big!");
			return;
		}
		freeTypes[size] = new FairyFreeType(Gdx.files.internal(fontPath),size,false,w,h);
	}
	
	/**
	 * Must run before any use of freeType, since neither constructor assigns it.
	 */
	private void setFont() {
		freeType = freeTypes[size];
	}
	
	/**
	 * The new size stays current for later calls too. A size seen for the first time gets a
	 * renderer with the default 256 by 256 buffer.
	 */
	public void setSize(int size) {
		this.size = size;
		if(freeTypes[size]==null) {
			freeTypes[size] = new FairyFreeType(Gdx.files.internal(fontName),size,false,defBuffWidth,defBuffHeight);
		}
		setFont();
	}
	
	/**
	 * Sums the xadvance of each char. A char missing from the font is added through addChar on
	 * first sight, so later measurements find it cached. If it still has no glyph, the glyph for
	 * EMPTY_CHAR is measured instead.
	 */
	public float getWidth(String msg){
		setFont();
		char[] chrs= msg.toCharArray();
		float rValue =0;
		// Example: for "ab" with cached xadvance values 10 and 12 the result is 22, and an empty
		// string returns 0.
		for(int i=0;i<chrs.length;i++){
			char c = chrs[i];
			//如果找到,则
			if(freeType.bitmapFont.data.getGlyph(c)!=null){
				rValue +=freeType.bitmapFont.data.getGlyph(c).xadvance;
			}else{
				//第一次找不到
				freeType.addChar(c);
				//第二次找不到
				if(freeType.bitmapFont.data.getGlyph(c)==null){
					
					rValue +=freeType.bitmapFont.data.getGlyph(FairyFreeType.EMPTY_CHAR).xadvance;
				}else{
					rValue +=freeType.bitmapFont.data.getGlyph(c).xadvance;
				}
			}
		}
		return rValue;
	}
	
	/**
	 * Switches the current size through setSize, then sums widths the same way as
	 * getWidth(String).
	 */
	public float getWidth(int size,String msg){
		setSize(size);
		char[] chrs= msg.toCharArray();
		float rValue =0;
		for(int i=0;i<chrs.length;i++){
			char c = chrs[i];
			//如果找到,则
			if(freeType.bitmapFont.data.getGlyph(c)!=null){
				rValue +=freeType.bitmapFont.data.getGlyph(c).xadvance;
			}else{
				//第一次找不到
				freeType.addChar(c);
				//第二次找不到
				if(freeType.bitmapFont.data.getGlyph(c)==null){
					
					rValue +=freeType.bitmapFont.data.getGlyph(FairyFreeType.EMPTY_CHAR).xadvance;
				}else{
					rValue +=freeType.bitmapFont.data.getGlyph(c).xadvance;
				}
			}
		}
		return rValue;
	}
	
	public void drawBorderedString(Graphics g, String str, float x, float y,int color,int color2,int align){
		setFont();
		freeType.drawBorderedString(g, str,x, y,color,color2,align);
	}
	
	public void drawShadowString(Graphics g, String str, float x, float y,int color,int color2, int align){
		setFont();
		freeType.drawShadowString(g, str, x, y,color,color2,align);
	}
	
	/**
	 * The size passed here stays current afterwards, so later calls without a size also draw at
	 * it.
	 */
	public void drawString(Graphics g, String str, float x, float y,int color,int align,int size){
		setSize(size);
		freeType.drawString(g, str, x, y, color,align);
	}
	
	public void drawString(Graphics g, String str, float x, float y,int color,int align){
		setFont();
		freeType.drawString(g, str, x, y, color,align);
	}
	
	public void drawString(Graphics g, String str, float x, float y,int color){
		setFont();
		freeType.drawString(g, str, x, y, color);
	}
	
	public void drawBorderedStringMulti(Graphics g, String str, float x, float y,int color,int color2,int align, float width){
		setFont();
		freeType.drawBorderedStringMulti(g,str, x, y, color,color2,align,width);
	}
	
	public void drawShadowStringMulti(Graphics g, String str, float x, float y,int color,int color2,int align, float width){
		setFont();
		freeType.drawShadowStringMulti(g, str, x, y, color,color2,align,width);
	}
	
	public void drawStringMulti(Graphics g, String str, float x, float y,int color,int align, float width){
		setFont();
		freeType.drawStringMulti(g, str, x, y, color,align,width);
	}
	
	public void drawStringMulti(Graphics g, String str, float x, float y,int color,int align, float width,int size){
		setSize(size);
		freeType.drawStringMulti(g, str, x, y, color,align,width);
	}

	public void drawStringMulti(Graphics g, String str, float x, float y,int color,float width){
		setFont();
		freeType.drawStringMulti(g, str, x, y, color,width);
	}
}
