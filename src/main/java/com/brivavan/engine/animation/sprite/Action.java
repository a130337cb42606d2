/*
 * Reads one animation sequence from a binary stream and picks the frame to show at a given time.
 * Each entry is a frame already loaded by the owning ActionGroup plus that frame's duration, so
 * read must run after the group's frames array is filled.
 */
package com.brivavan.engine.animation.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Action {

	public Frame[] frames;
	public short[] lastTime;

	public int id;

	public Action[] linkedAction;
	
	/**
	 * The stream holds one byte, a short frame count, then that many pairs of shorts: an index
	 * into spriteSet.frames and a duration. On an exception the trace is printed and the arrays
	 * may be only partly filled.
	 */
	public void read(int id, DataInputStream dis,ActionGroup spriteSet) {
		try {

			this.id = id;
			// style byte, not used
			dis.readByte();
			int frameLen  = dis.readShort();
			this.frames = new Frame[frameLen];
			lastTime = new short[frames.length];

			int frameId;
			for (int i = 0; i < frameLen; i++) {
				frameId = dis.readShort();
				frames[i] = spriteSet.frames[frameId];
				lastTime[i] = dis.readShort();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public void paint(Graphics g) {
		frames[0].paintFrame(g);
	}
	
	public void paint(Graphics g,float x,float y) {
		frames[0].paintFrame(g,x,y);
	}
	
	/**
	 * The timer is scaled by Sys.FRAME_PER_MM, then wrapped modulo the total duration. The result
	 * is the first frame whose running end time exceeds it. With durations {2,3} the sum is 5, so
	 * a scaled 6 wraps to 1 and gives frame 0, and a scaled 2 gives frame 1.
	 */
	public Frame getFrame(int timer){
		timer = (timer * Sys.FRAME_PER_MM) ;
		int time = 0;
		int sum = 0;
		for (int i = 0; i < lastTime.length; i++) {
			sum += lastTime[i];
		}
		if (timer >= sum) {
			timer %= sum;
		}
	
		for (int i = 0; i < frames.length; i++) {
			time += lastTime[i];
			if (time > timer) {
				return frames[i];
			}
		}
		return null;
	}
	
	/**
	 * Returns null when index is at or past the frame count.
	 */
	public Frame getFrameId(int index){
		if(frames.length>index)
			return frames[index];
		return null;
	}
}
