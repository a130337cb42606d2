/*
 * Writes and reads a numbered save slot through DataBase as one flat record with a fixed field
 * order: date, time, item id/value pairs, money, mission states, script constants, then each
 * registered Saveable. loadGame must read exactly what saveGame wrote, so extra state is added by
 * putting Saveable objects into needStore in the same order on both sides. After a save, the
 * slot's existence flag, date and time in Global are updated.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.util.CatLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

public class SaveManager {
	public SimpleGame main;
	/**
	 * The save and load loops cast each element to Saveable, so anything else added here fails at
	 * that cast.
	 */
	public Vector needStore = new Vector();

	public SaveManager(SimpleGame main) {
		this.main = main;

	}

	public void saveGame(int index) {
		DataBase save = new DataBase(Global.rmsPath, Global.rmsName + index);
		// --日期--//
		String date = getDate();
		save.putUTF(date);
		// --时间--//
		String time = getTime();
		save.putUTF(time);
		// --道具--//
		save.putInt(Global.itemList.length);
		for (int i = 0; i < Global.itemList.length; i++) {
			Item item = Global.itemList[i];
			save.putInt(item.id);
			save.putInt(item.getValue());
		}
		// --金钱--//
		save.putInt(Global.money);
		Gdx.app.debug("cat-engine", "put money" + Global.money);
		// --任务--//
		for (int i = 0; i < Global.missions.length; i++) {
			save.putInt(Global.missions[i].state);

		}
		// --自定义变量--//
		int size = Global.sconst.size();
		Gdx.app.debug("cat-engine", "saved const = " + size);
		save.putInt(size);
		Enumeration enu = Global.sconst.elements();

		while (enu.hasMoreElements()) {
			Const aconst = (Const) enu.nextElement();
			save.putUTF(aconst.name);
			// getValue is stored, so a constant whose name is routed by Const saves the routed
			// value instead of its own field.
			save.putInt(aconst.getValue());
		}

		for (int i = 0; i < needStore.size(); i++) {
			Saveable saveable = (Saveable) needStore.elementAt(i);
			saveable.save(save);
		}
		save.storeRec();
		Global.rmsExists[index] = true;
		Global.rmsDate[index] = date;
		Global.rmsTime[index] = time;
	}

	private String getDate() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		return c.get(Calendar.YEAR) + "."
				+ (c.get(Calendar.MONTH) + 1) + "."
				+ c.get(Calendar.DATE) + ".";
	}

	private String getTime() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		int min = c.get(Calendar.MINUTE);
		// Pads minutes to two digits, e.g. 3:07; Calendar.HOUR is the 12-hour field, so no AM/PM
		// is kept.
		String str = min < 10 ? ":" + 0 : ":";
		return c.get(Calendar.HOUR) + str + min;
	}

	public void loadGame(int index) {
		DataBase save = new DataBase(Global.rmsPath, Global.rmsName + index);
		DataInputStream datas = new DataInputStream(new ByteArrayInputStream(
				save.getRec()));
		try {
			// Resets first so anything the record does not overwrite starts from defaults.
			main.mm.resetSettings();
			// --日期--//
			datas.readUTF();
			// --时间--//
			datas.readUTF();
			// --道具--//
			int length = datas.readInt();
			for (int i = 0; i < length; i++) {
				int id = datas.readInt();
				// The saved id is used directly as an index into itemList, so ids must match
				// positions.
				Global.itemList[id].setValue(datas.readInt());
			}

			Global.money = datas.readInt();
			// --任务--//
			for (int i = 0; i < Global.missions.length; i++) {
				Global.missions[i].state = datas.readInt();
			}
			// --自定义变量--//
			int size = datas.readInt();
			// Loaded constants replace the whole table rather than merging with it.
			Global.sconst.clear();
			for (int i = 0; i < size; ++i) {
				String name = datas.readUTF();
				int value = datas.readInt();
				Const aconst = new Const(name, value);
				Global.sconst.put(name, aconst);
			}

			for (int i = 0; i < needStore.size(); i++) {
				Saveable saveable = (Saveable) needStore.elementAt(i);
				saveable.load(datas);
			}

			datas.close();

		} catch (IOException e) {
			CatLog.printError(e);
			// Do not keep a half-loaded slot; fall back to defaults.
			main.mm.resetSettings();
		}

	}
}
