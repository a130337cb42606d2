package com.brivavan.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.File;
import java.util.zip.Deflater;

public class AndroidTools {

	/** True when the SIM's operator is a Chinese one (mobile country code 460). */
	public static boolean getSPInChina(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperator().startsWith("460");
	}

	/**
	 * Writes the current screen as a PNG to absPath and returns that file. It reads the GL frame buffer,
	 * so it must run on the GL thread.
	 */
	public static File makeCapture(String absPath) throws Exception {
		int w = Gdx.graphics.getBackBufferWidth();
		int h = Gdx.graphics.getBackBufferHeight();
		Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, w, h);
		try {
			// the frame buffer's rows run bottom-up
			PixmapIO.writePNG(Gdx.files.absolute(absPath), pixmap, Deflater.DEFAULT_COMPRESSION, true);
		} finally {
			pixmap.dispose();
		}
		return new File(absPath);
	}
}
