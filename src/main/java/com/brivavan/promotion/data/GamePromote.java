/*
 * Keeps the shared list of promotion entries, each linking a carrier game id to a shown game id
 * with per-platform rewards. The list comes from a cached file, the network, or initDefaultList,
 * which derives it from GameList.datas. All three end with sort, so GameList must already be
 * loaded and GameReward read for the installed flags to be right. getPromoBean and getReward
 * supply GameReward.checkShouldReward when it pays for installs.
 */
package com.brivavan.promotion.data;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.promotion.bean.PromoConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class GamePromote {

	public short promo_carrier_id;
	public short promote_onshow_id;
	public String promo_type;
	public short promo_reward;
	public short promo_reward_ios;

	public static Vector<GamePromote> datas = new Vector<GamePromote>();

	public Texture featureImage;
	public Texture iconImage;

	public GamePromote() {
	}

	public static void readFileStream(FileHandle fh) throws Exception {
		DataInputStream dis = new DataInputStream(fh.read());
		try {
		int size = dis.readInt();
		// The count is read before clearing, so a failure on that first int keeps the old list; a
		// later failure leaves the list partly filled.
		GamePromote.datas.clear();
		for (int i = 0; i < size; i++) {
			GamePromote gp = new GamePromote();
			gp.promo_carrier_id = dis.readShort();
			gp.promote_onshow_id = dis.readShort();
			gp.promo_type = dis.readUTF();
			gp.promo_reward = dis.readShort();
			gp.promo_reward_ios = dis.readShort();
			datas.add(gp);
		}
		} finally {
			dis.close();
		}

		sort();
	}

	/**
	 * 存成默认游戏列表,使用各游戏默认的stars数量
	 */
	public static void initDefaultList() {

		datas.clear();
		for (int i = 0; i < GameList.datas.size(); i++) {
			GameList gl = GameList.datas.get(i);
			// The running game and id 9999 get no entry.
			if (gl.game_id == PromoConfig.GameId || gl.game_id == 9999) {
				continue;// 排除本游戏
			}
			GamePromote gp = new GamePromote();
			gp.promo_carrier_id = (short) PromoConfig.GameId;
			gp.promote_onshow_id = (short) gl.game_id;
			gp.promo_type = "11000000";
			// The reward is 500 for a free game, otherwise the rounded price times 500: 1.99 gives
			// 2 × 500 = 1000, while 0.4 rounds to 0 and gives 0. The short cast wraps above 32767,
			// so a rounded price of 66 gives 33000, which becomes -32536.
			gp.promo_reward = (short) (gl.getPrice() == 0 ? 500 : Math.round(gl.getPrice())
					* 500);
			gp.promo_reward_ios = (short) (gl.getPrice() == 0 ? 500 : Math.round(gl.getPrice())
					* 500);
			datas.add(gp);
		}
		sort();
	}

	public static void readNetStream(DataInputStream dis) throws Exception {

		int size = dis.readInt();
		GamePromote.datas.clear();
		for (int i = 0; i < size; i++) {
			GamePromote gp = new GamePromote();
			gp.promo_carrier_id = dis.readShort();
			gp.promote_onshow_id = dis.readShort();
			gp.promo_type = dis.readUTF();
			gp.promo_reward = dis.readShort();
			gp.promo_reward_ios = dis.readShort();
			datas.add(gp);
		}
		sort();
		System.out.println("网络推广列表读取完毕：数量=" + datas.size());
	}

	/**
	 * 排序
	 */
	public static void sort() {

		for (int i = 0; i < datas.size(); i++) {
			GamePromote gp = datas.get(i);
			// getGameBean(int) falls back to the first game for an unknown id, so an unmatched
			// promotion marks and sorts by that game. With an empty GameList, gl is null and this
			// throws.
			GameList gl = GameList.getGameBean(gp.promote_onshow_id);
			for (int j = 0; j < GameReward.datas.size(); j++) {
				GameReward gr = GameReward.datas.get(j);
				// A game is flagged installed only when its Android package has a GameReward
				// already in REWARDED state; flags are set here, never cleared.
				if (gr.packageName.equals(gl.game_android_url) && gr.state == GameReward.REWARDED) {
					gl.installed = true;
				}
			}
		}

		// Same exchange sort as GameList.sort, ordering promotions by the game_order_id of the
		// game each one shows.
		for (int i = 0; i < datas.size(); i++) {
			for (int j = i + 1; j < datas.size(); j++) {
				GamePromote gp1 = datas.get(i);
				GamePromote gp2 = datas.get(j);
				GameList gl1 = GameList.getGameBean(datas.get(i).promote_onshow_id);
				GameList gl2 = GameList.getGameBean(datas.get(j).promote_onshow_id);
				if (gl1.game_order_id > gl2.game_order_id) {
					datas.set(i, gp2);
					datas.set(j, gp1);
				}
			}
		}
	}

	/**
	 * 读取推广记录
	 * 
	 * @param dis
	 * @throws Exception
	 */
	public void read(DataInputStream dis) throws Exception {
		// Field order matches write and the list readers, so a record written by write reads back
		// with either.
		this.promo_carrier_id = dis.readShort();
		this.promote_onshow_id = dis.readShort();
		this.promo_type = dis.readUTF();
		this.promo_reward = dis.readShort();
		this.promo_reward_ios = dis.readShort();
	}

	public void write(DataOutputStream dos) throws Exception {
		dos.writeShort(promo_carrier_id);
		dos.writeShort(promote_onshow_id);
		dos.writeUTF(promo_type);
		dos.writeShort(promo_reward);
		dos.writeShort(promo_reward_ios);
	}

	public static GamePromote getPromoBean(int gameId) {
		for (int i = 0; i < datas.size(); i++) {
			GamePromote gp = datas.get(i);
			if (gameId == gp.promote_onshow_id) {
				return gp;
			}
		}
		return null;
	}

	public int getReward() {
		// Any application type other than Android or iOS gets promo_reward.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			return promo_reward;
		} else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			return promo_reward_ios;
		}

		return promo_reward;
	}

	public static String printf() {
		String ret = "";
		for (int i = 0; i < datas.size(); i++) {
			ret += datas.get(i).toString();
		}
		return ret;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("==========Game Promotion Item==========\n");
		sb.append(this.promo_carrier_id + "\n");
		sb.append(this.promote_onshow_id + "\n");
		sb.append(this.promo_type + "\n");
		sb.append(this.promo_reward + "\n");
		sb.append(this.promo_reward_ios + "\n");
		sb.append("=======================================\n");
		return sb.toString();
	}

	public static boolean isInsatalled(String[] installedPackages, String pName) {
		// Exact, case-sensitive match; a null array means nothing is installed.
		if (installedPackages == null) {
			return false;
		}
		for (int i = 0; i < installedPackages.length; i++) {
			if (installedPackages[i].equals(pName)) {
				return true;
			}
		}
		return false;
	}

	public static void writeGdxFileStream() {
	}

}
