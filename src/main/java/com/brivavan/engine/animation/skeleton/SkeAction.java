/*
 * Each action is a timed sequence of frames: read takes indices into the owning group's frames
 * array, which must already be filled, and a duration per frame. getFrame then maps a time to a
 * frame by adding up those durations, looping the sequence.
 */
package com.brivavan.engine.animation.skeleton;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class SkeAction {
  public SkeFrame[] frames;
  public SkeAction[] linkedAction;
  public short[] lastTime;
  public int id;

  /**
   * The leading byte is read and discarded; every failure is rethrown as a RuntimeException
   * holding only the message text.
   */
  public void read(int id, DataInputStream in, SkeActionGroup cag) {
    try {
      this.id = id;
      in.readByte();
      short len = in.readShort();
      frames = new SkeFrame[len];
      lastTime = new short[len];
      for (int i = 0; i < len; i++) {
        short si = in.readShort();
        // Frames are shared with the group, not copied, so the same SkeFrame can appear in several
        // actions.
        frames[i] = cag.frames[si];
        lastTime[i] = in.readShort();
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e.toString());
    }
  }

  public void paint(Graphics g) {
    frames[0].paintFrame(g);
  }

  public void paint(Graphics g, float x, float y) {
    frames[0].paintFrame(g, x, y);
  }

  public SkeFrame getFrame(int time) {
    int fIndex = 0;
    // The compound assignment truncates the scaled time back to an int.
    time *= Sys.FRAME_PER_MM;
    int temFrameTime = 0;
    for (int i = 0; i < frames.length; i++) {
      temFrameTime += lastTime[i];
    }
    // Worked case: lastTime {2,3} gives a total of 5; a scaled time of 7 wraps to 2, then the
    // running sums 2 and 5 pick frames[1], the first sum above 2.
    if (time >= temFrameTime) {
      time = time % temFrameTime;
    }

    temFrameTime = 0;
    while (fIndex < frames.length) {
      temFrameTime += lastTime[fIndex];
      if (temFrameTime > time) {
        return frames[fIndex];
      }
      fIndex++;
    }
    return null;
  }

  public SkeFrame getFrameId(int index) {
    if (frames.length > index) {
      return frames[index];
    } else {
      return null;
    }
  }
}
