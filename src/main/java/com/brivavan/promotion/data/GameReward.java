/*
 * Tracks, per package name, whether the user has been paid for installing a promoted game, and
 * keeps that list in an external file. addRewardList records a promotion click. readFileStream
 * loads the list and seeds it from the installed packages when it comes back empty.
 * checkShouldReward matches pending entries against the packages now installed, pays the summed
 * GamePromote rewards through the given handler and reports feedback to PromotionSystem. Each of
 * these saves the list with writeFileStream.
 */
package com.brivavan.promotion.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.brivavan.promotion.IPromoSystemRewardHandler;
import com.brivavan.promotion.ui.PromotionSystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class GameReward {
	/** 已经奖励 */
	public static final int REWARDED = 0;
	/** 等待奖励，需要进行匹配手机安装列表 */
	public static final int TOBE_REWARD = 1;

	/**
	 * 等待奖励但不产生用户星的变化，下次游戏运行时，仍会将这个Feedback传递到后台
	 */
	public static final int TOBE_REWARD_NOREWARD = 2;

	public static Vector<GameReward> datas = new Vector<GameReward>();

	public String packageName = "com.brivavan.*";
	public int state = REWARDED;
	/** 点击来源 */
	public int promoClickType;

	public GameReward(String packageName, int state, int promoClickType) {
		this.packageName = packageName;
		this.state = state;
		this.promoClickType = promoClickType;
	}

	public static void addRewardList(String packageName, int state, int promoClickType) {

		boolean contains = false;
		for (int i = 0; i < GameReward.datas.size(); i++) {
			// An existing entry with the same click type returns without saving. A different click
			// type only replaces promoClickType and keeps the old state, so the state argument
			// applies only to new entries.
			if (GameReward.datas.get(i).packageName.equals(packageName)) {
				contains = true;
				if (GameReward.datas.get(i).promoClickType == promoClickType) {
					//如果这个游戏已经有此promoClickType，将不再做反馈
					return;
				}
				GameReward.datas.get(i).promoClickType = promoClickType;
				break;
			}
		}
		if (!contains) {
			GameReward gr = new GameReward(packageName, state, promoClickType);
			GameReward.datas.add(gr);
		}
		writeFileStream();
	}

	public static void writeFileStream() {
		try {
			FileHandle fh = Gdx.files
					.external("/Android/data/com.brivavan.promo/rec_gameReward");
			// File layout: an int count, then per entry a UTF package name, the state int and the
			// click-type int. Errors are printed and dropped.
			DataOutputStream dos = new DataOutputStream(fh.write(false));

			int size = GameReward.datas.size();
			dos.writeInt(GameReward.datas.size());
			for (int i = 0; i < size; i++) {
				GameReward gr = GameReward.datas.get(i);
				dos.writeUTF(gr.packageName);
				dos.writeInt(gr.state);
				dos.writeInt(gr.promoClickType);
			}

			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void readFileStream() {
		DataInputStream dis = null;
		try {
			// The list is cleared first, and any error, a missing file included, is swallowed, so
			// the list holds whatever was parsed before it.
			GameReward.datas.clear();
			FileHandle fh = Gdx.files
					.external("/Android/data/com.brivavan.promo/rec_gameReward");
			dis = new DataInputStream(fh.read());
			int size = dis.readInt();
			for (int i = 0; i < size; i++) {
				String packageName = dis.readUTF();
				int state = dis.readInt();
				int promoClickType = dis.readInt();
				GameReward gr = new GameReward(packageName, state, promoClickType);
				GameReward.datas.add(gr);
			}
		} catch (Exception e) {
			// 这里不需要打印异常，在文件本来就不存在时，这里会抛出异常
		} finally {
			StreamUtils.closeQuietly(dis);
		}
		// An empty list, as on a first run, is filled with each installed package once, marked
		// REWARDED with click type 4, and saved. checkShouldReward pays nothing for these unless
		// their state is changed.
		if (GameReward.datas.size() == 0) {
			String[] installedPackages = PromotionSystem.getInstance().handler.getInstalledPackages();
			if (installedPackages == null) {
				return;
			}
			for (int i = 0; i < installedPackages.length; i++) {
				GameReward gr = new GameReward(installedPackages[i], REWARDED, 4);
				boolean contains = false;
				for (int j = 0; j < GameReward.datas.size(); j++) {
					if (GameReward.datas.get(j).packageName.equals(gr.packageName)) {
						contains = true;
						break;
					}
				}
				if (!contains) {
					GameReward.datas.add(gr);
				}
			}
			GameReward.writeFileStream();
		}
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).packageName.startsWith("com.brivavan")
					|| datas.get(i).packageName.startsWith("com.dreamstudio")) {
				System.out.println(datas.get(i).packageName + " "+datas.get(i).state);
			}
		}
	}

	/**
	 * 检测应该奖励用户的游戏
	 */
	public static void checkShouldReward(IPromoSystemRewardHandler handler) {
		try {
			// Installed packages come from PromotionSystem's handler, while coins go to the
			// handler argument.
			String[] installedPackages = PromotionSystem.getInstance().handler.getInstalledPackages();
			int coins = 0;
			for (int i = 0; i < GameReward.datas.size(); i++) {
				GameReward gr = GameReward.datas.get(i);
				// The running app's own package is never rewarded.
				if (gr.packageName.equals(PromotionSystem.getInstance().handler.getPackageName())) {
					continue;
				}
				if (contains(installedPackages, gr.packageName)) {
					// 已经安装有此游戏
					GameList tmpGl = GameList.getGameBean(gr.packageName);
					// A package not found in GameList stays pending for a later check.
					if (tmpGl == null) {
						continue;
					}
					// The state becomes REWARDED before the promotion lookup, so a game with no
					// GamePromote entry ends up marked paid with no coins and no feedback.
					if (gr.state == TOBE_REWARD) {
						gr.state = REWARDED;
						GamePromote tmpGp = GamePromote.getPromoBean(tmpGl.game_id);
						if (tmpGp == null) {
							continue;
						}
						coins += tmpGp.getReward();
						tmpGl.installed = true;
						PromotionSystem.convertFeedback(tmpGl.game_id, gr.promoClickType);
					} else if (gr.state == TOBE_REWARD_NOREWARD) {
						gr.state = REWARDED;
						PromotionSystem.convertFeedback(tmpGl.game_id, gr.promoClickType);
					}
				}
			}
			// Coins are paid in a single call after the loop and the list is saved afterwards. If
			// anything throws midway, in-memory states may already have changed while nothing is
			// paid or saved.
			if (coins > 0) {
				handler.rewardCoins(coins);
			}
			writeFileStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否已安装改游戏
	 * 
	 * @param pName
	 * @return
	 */
	public static boolean contains(String[] packages, String pName) {
		// Exact, case-sensitive match; a null array yields false.
		if (packages == null) {
			return false;
		}
		for (int i = 0; i < packages.length; i++) {
			if (packages[i].equals(pName)) {
				return true;
			}
		}
		return false;
	}
}
