package com.brivavan.engine.notifier;

import com.brivavan.engine.Global;

/**
 * A text notice in the middle of the screen. Colour markers (Msg.LABELS) in the text set the
 * colour of what follows; the text wraps to the width Notify.paint leaves between its 1/8 margins.
 */
public class InfoNotify extends Notify {

	/** A notice that does not hold the game. */
	public InfoNotify(String msg) {
		this(msg, false);
	}

	/** A blocking notice stops the script and the screen logic until Confirm closes it. */
	public InfoNotify(String msg, boolean blocking) {
		this.blocking = blocking;
		splitMsg(msg, Global.scrWidth - (Global.scrWidth >> 3) * 2);
	}
}
