/*
 * Animation action whose frames, borrowed from its ActionGroup, each last a stored duration;
 * getFrame maps an elapsed time to one of them.
 */
package framework.animation.normal;

import framework.Sys;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

//动作
public class Action {
    public int            id;
    public Frame[]        frames;
    public short[] lastTime;
    public Action[]       linkedAction;

    /**
     * Reads an ignored byte and a frame count, then for each frame an index into data.frames and a
     * duration; data.frames must already be filled, and errors are only printed.
     */
    public void read(int id, DataInputStream din, ActionGroup data) {
	try {
	    this.id = id;
	    // linked action count, not used
	    din.readByte();
	    short fsum = din.readShort();
	    frames = new Frame[fsum];
	    lastTime = new short[fsum];
	    for (int i = 0; i < fsum; i++) {
		frames[i] = data.frames[din.readShort()];
		lastTime[i] = din.readShort();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public void paint(Graphics g) {
	frames[0].paintFrame(g);
    }

    public void paint(Graphics g, float tx, float ty) {
	frames[0].paintFrame(g, tx, ty);
    }

    /**
     * Scales frameDur by Sys.FRAME_PER_MM, wraps it by the summed durations and returns the first
     * frame whose running end exceeds it: with durations {2,3}, time 6 wraps to 1 and gives frame
     * 0.
     */
    public Frame getFrame(int frameDur) {
	Frame f = null;
	int t0 = 0;
	int currDuration = 0;
	currDuration = frameDur * Sys.FRAME_PER_MM;
	int sum = 0;
	for (int i = 0; i < frames.length; i++) {
	    sum += lastTime[i];
	}
	if (currDuration >= sum) {
	    currDuration = currDuration % sum;
	}

	for (int i = 0; i < frames.length; i++) {
	    t0 += lastTime[i];
	    if (t0 > currDuration) {
		f = frames[i];
		break;
	    }
	}

	return f;
    }
}
