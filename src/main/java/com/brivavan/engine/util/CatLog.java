/*
 * Appends exception messages, wrapped to screen width, to the on-screen log Sys.logString, then
 * prints the stack trace.
 */
package com.brivavan.engine.util;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;

public class CatLog {
	public static int logIndex = 0;
	
	/**
	 * Once the last slot is reached, entries shift up one place, which drops the oldest and leaves
	 * the last slot empty for the next write.
	 */
	private static void addIndex(){
		if (logIndex < Sys.logString.length-1) {
			logIndex++;
		} else {
			String[] newLogs = new String[Sys.logString.length];
			for (int i = 0; i < newLogs.length - 1; i++) {
				newLogs[i] = Sys.logString[i + 1];
			}
			Sys.logString = newLogs;
		}
	}
	
	public static final void printError(Exception e){
		if (e.getMessage() != null) {
			String[] info = Tool.cutString(Sys.font,
					e.getMessage(), Global.scrWidth);
			for (int i = 0; i < info.length; i++) {
				Sys.logString[logIndex] = info[i];
				addIndex();
			}
		}
		e.printStackTrace();
	}
}
