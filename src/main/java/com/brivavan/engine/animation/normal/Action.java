/*
 * Action is an ordered list of frames, each shown for a stored duration, decoded from an
 * ActionGroup stream. The frame entries are indices into ag.frames, so the group's frames must
 * already be read. getFrame maps elapsed time onto this sequence as a loop.
 */
package com.brivavan.engine.animation.normal;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Action {
    public int id;
    public Frame[] frames;
    public short[] lastTime;
    public Action[] linkedAction;

    public void read(int id, DataInputStream dis, ActionGroup ag) {
        try {
            this.id = id;
            // A leading byte is read and discarded to keep the stream aligned.
            dis.readByte();
            short sum = dis.readShort();
            frames = new Frame[sum];
            lastTime = new short[sum];
            for (int i = 0; i < sum; i++) {
                frames[i] = ag.frames[dis.readShort()];
                lastTime[i] = dis.readShort();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both paint methods draw only the first frame, whatever the time.
     */
    public void paint(Graphics g) {
        frames[0].paintFrame(g);
    }

    public void paint(Graphics g, float x, float y) {
        frames[0].paintFrame(g, x, y);
    }

    /**
     * Scales time by Sys.FRAME_PER_MM, wraps it by the total duration, then returns the first
     * frame whose running sum passes it. For durations 100 and 200 and time 5: 250 is below 300,
     * the sum 100 does not pass it, 300 does, so frames[1] is returned.
     */
    public Frame getFrame(int time) {
        time = time * Sys.FRAME_PER_MM;

        int fullTime = 0;
        for (int i = 0; i < frames.length; i++) {
            fullTime += lastTime[i];
        }

        if (time >= fullTime)
        time = time % fullTime;

        int sum = 0;
        for (int i = 0; i < frames.length; i++) {
            sum += lastTime[i];
            if (sum > time) {
                return frames[i];
            }
        }
        return null;
    }

    public Frame getFrameId(int i) {
        if (frames.length > i)
            return frames[i];
        else
            return null;
    }
}
