/*
 * Holds the catalogue of promoted games as one shared static list of records. Each record carries
 * per-platform prices, store and upgrade links, artwork names, and names and descriptions in six
 * languages. The list is filled from the network, with or without a lowest_version field, or from
 * a cached file that writGdxFileStream saves in the same layout. sort must run after loading: it
 * picks the record for the running app into PromoteData.thisGame and PromoConfig.GameId, then
 * orders the list by game_order_id. The lookup and localisation helpers read the list and the
 * language code from PromotionSystem's handler.
 */
package com.brivavan.promotion.data;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.promotion.bean.PromoConfig;
import com.brivavan.promotion.bean.PromoteData;
import com.brivavan.promotion.ui.PromotionSystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * 游戏列表
 * 
 */
public class GameList {

	/**
	 * Like game_order_id, this is written and read as a 16-bit short, so only values from -32768
	 * to 32767 survive a save and reload; 40000 would come back as -25536.
	 */
	public int game_id;
	public String game_name;
	public float game_price;
	public float game_price_ios;

	public String game_android_url;
	public String game_ios_url;

	public boolean game_force_upgrade;
	public boolean game_force_upgrade_ios;
	public String game_upgrade_android_url;
	public String game_upgrade_ios_url;

	public String game_icon;
	public String game_feature_landscape;
	public String game_feature_portrait;
	public String game_status_code;

	public String name_en;
	public String name_zh;
	public String name_jp;
	public String name_kr;
	public String name_tw;
	public String name_ru;

	public String desc_en;
	public String desc_zh;
	public String desc_jp;
	public String desc_kr;
	public String desc_tw;
	public String desc_ru;

	/**
	 * Shared list that every loader clears and refills; sort, the lookups and GamePromote read it
	 * directly.
	 */
	public static Vector<GameList> datas = new Vector<GameList>();

	public int game_order_id;
	/**
	 * Set to true by GamePromote.sort and GameReward.checkShouldReward but not saved by
	 * writGdxFileStream, so it is false again after a reload.
	 */
	public boolean installed;

	/**
	 * readNetStream never reads this, so records it loads keep 0.
	 */
	public int lowest_version;

	public GameList() {
	}

	/**
	 * 保存到SD卡
	 */
	public static void writGdxFileStream() {

		try {
			// write(false) truncates the cache file rather than appending; any IO error is printed
			// and swallowed.
			FileHandle fh = Gdx.files
					.external("/Android/data/com.brivavan.promo/rec_gamelist_v2");
			DataOutputStream dos = new DataOutputStream(fh.write(false));

			// Layout: an int count, then per record two shorts, a UTF name, two floats, the
			// lowest_version int, then UTF strings and two booleans. Names and descriptions go in
			// en, zh, tw, jp, kr, ru order, not declaration order, and every reader must follow
			// this exact sequence. writeUTF throws on a null field, which stops the save and
			// leaves the truncated file partly written.
			int size = GameList.datas.size();
			dos.writeInt(GameList.datas.size());
			for (int i = 0; i < size; i++) {
				GameList gl = GameList.datas.get(i);
				dos.writeShort(gl.game_id);
				dos.writeShort(gl.game_order_id);
				dos.writeUTF(gl.game_name);
				dos.writeFloat(gl.game_price);
				dos.writeFloat(gl.game_price_ios);
				dos.writeInt(gl.lowest_version);
				dos.writeUTF(gl.game_android_url);
				dos.writeUTF(gl.game_ios_url);
				dos.writeBoolean(gl.game_force_upgrade);
				dos.writeBoolean(gl.game_force_upgrade_ios);
				dos.writeUTF(gl.game_upgrade_android_url);
				dos.writeUTF(gl.game_upgrade_ios_url);
				dos.writeUTF(gl.game_icon);
				dos.writeUTF(gl.game_feature_landscape);
				dos.writeUTF(gl.game_feature_portrait);
				dos.writeUTF(gl.game_status_code);

				dos.writeUTF(gl.name_en);
				dos.writeUTF(gl.name_zh);
				dos.writeUTF(gl.name_tw);
				dos.writeUTF(gl.name_jp);
				dos.writeUTF(gl.name_kr);
				dos.writeUTF(gl.name_ru);

				dos.writeUTF(gl.desc_en);
				dos.writeUTF(gl.desc_zh);
				dos.writeUTF(gl.desc_tw);
				dos.writeUTF(gl.desc_jp);
				dos.writeUTF(gl.desc_kr);
				dos.writeUTF(gl.desc_ru);
			}

			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 从SD卡读取
	 * 
	 * @param fh
	 * @throws Exception
	 */
	public static void readFileStream(FileHandle fh) throws Exception {
		// The list is cleared before parsing, so a read that fails partway leaves only the records
		// parsed so far.
		GameList.datas.clear();
		DataInputStream dis = new DataInputStream(fh.read());
		try {
		int size = dis.readInt();
		for (int i = 0; i < size; i++) {
			GameList gl = new GameList();

			gl.game_id = dis.readShort();
			gl.game_order_id = dis.readShort();
			gl.game_name = dis.readUTF();
			gl.game_price = dis.readFloat();
			gl.game_price_ios = dis.readFloat();
			gl.lowest_version = dis.readInt();
			gl.game_android_url = dis.readUTF();
			gl.game_ios_url = dis.readUTF();
			gl.game_force_upgrade = dis.readBoolean();
			gl.game_force_upgrade_ios = dis.readBoolean();
			gl.game_upgrade_android_url = dis.readUTF();
			gl.game_upgrade_ios_url = dis.readUTF();
			gl.game_icon = dis.readUTF();
			gl.game_feature_landscape = dis.readUTF();
			gl.game_feature_portrait = dis.readUTF();
			gl.game_status_code = dis.readUTF();

			gl.name_en = dis.readUTF();
			gl.name_zh = dis.readUTF();
			gl.name_tw = dis.readUTF();
			gl.name_jp = dis.readUTF();
			gl.name_kr = dis.readUTF();
			gl.name_ru = dis.readUTF();

			gl.desc_en = dis.readUTF();
			gl.desc_zh = dis.readUTF();
			gl.desc_tw = dis.readUTF();
			gl.desc_jp = dis.readUTF();
			gl.desc_kr = dis.readUTF();
			gl.desc_ru = dis.readUTF();

			datas.add(gl);
		}
		} finally {
			dis.close();
		}
	}

	/**
	 * 从网络读取
	 * 
	 * @param dis
	 * @throws Exception
	 */
	public static void readNetStream_V2(DataInputStream dis) throws Exception {
		// Same record layout as readFileStream, but the caller owns the stream, so it is not
		// closed here.
		GameList.datas.clear();
		int size = dis.readInt();
		for (int i = 0; i < size; i++) {
			GameList gl = new GameList();

			gl.game_id = dis.readShort();
			gl.game_order_id = dis.readShort();
			gl.game_name = dis.readUTF();
			gl.game_price = dis.readFloat();
			gl.game_price_ios = dis.readFloat();
			gl.lowest_version = dis.readInt();
			gl.game_android_url = dis.readUTF();
			gl.game_ios_url = dis.readUTF();
			gl.game_force_upgrade = dis.readBoolean();
			gl.game_force_upgrade_ios = dis.readBoolean();
			gl.game_upgrade_android_url = dis.readUTF();
			gl.game_upgrade_ios_url = dis.readUTF();
			gl.game_icon = dis.readUTF();
			gl.game_feature_landscape = dis.readUTF();
			gl.game_feature_portrait = dis.readUTF();
			gl.game_status_code = dis.readUTF();

			gl.name_en = dis.readUTF();
			gl.name_zh = dis.readUTF();
			gl.name_tw = dis.readUTF();
			gl.name_jp = dis.readUTF();
			gl.name_kr = dis.readUTF();
			gl.name_ru = dis.readUTF();

			gl.desc_en = dis.readUTF();
			gl.desc_zh = dis.readUTF();
			gl.desc_tw = dis.readUTF();
			gl.desc_jp = dis.readUTF();
			gl.desc_kr = dis.readUTF();
			gl.desc_ru = dis.readUTF();

			datas.add(gl);
		}
		System.out.println("网络游戏列表读取完毕：数量=" + datas.size());
	}

	/* 不含 lowest_version 的格式 */
	public static void readNetStream(DataInputStream dis) throws Exception {
		// Matches readNetStream_V2 field for field, except that no lowest_version int follows the
		// iOS price. Using the wrong reader shifts every later field.
		GameList.datas.clear();
		int size = dis.readInt();
		for (int i = 0; i < size; i++) {
			GameList gl = new GameList();

			gl.game_id = dis.readShort();
			gl.game_order_id = dis.readShort();
			gl.game_name = dis.readUTF();
			gl.game_price = dis.readFloat();
			gl.game_price_ios = dis.readFloat();

			gl.game_android_url = dis.readUTF();
			gl.game_ios_url = dis.readUTF();
			gl.game_force_upgrade = dis.readBoolean();
			gl.game_force_upgrade_ios = dis.readBoolean();
			gl.game_upgrade_android_url = dis.readUTF();
			gl.game_upgrade_ios_url = dis.readUTF();
			gl.game_icon = dis.readUTF();
			gl.game_feature_landscape = dis.readUTF();
			gl.game_feature_portrait = dis.readUTF();
			gl.game_status_code = dis.readUTF();

			gl.name_en = dis.readUTF();
			gl.name_zh = dis.readUTF();
			gl.name_tw = dis.readUTF();
			gl.name_jp = dis.readUTF();
			gl.name_kr = dis.readUTF();
			gl.name_ru = dis.readUTF();

			gl.desc_en = dis.readUTF();
			gl.desc_zh = dis.readUTF();
			gl.desc_tw = dis.readUTF();
			gl.desc_jp = dis.readUTF();
			gl.desc_kr = dis.readUTF();
			gl.desc_ru = dis.readUTF();

			datas.add(gl);
		}

		System.out.println("网络游戏列表读取完毕：数量=" + datas.size());
	}

	/**
	 * 排序
	 */
	public static void sort() {

		// The first record whose Android package equals the running app's package becomes the
		// current game and sets PromoConfig.GameId.
		for (int i = 0; i < datas.size(); i++) {
			GameList gl = datas.get(i);
			if (gl.game_android_url.equals(PromotionSystem.getInstance().handler.getPackageName())) {
				PromoteData.thisGame = gl;
				PromoConfig.GameId = gl.game_id;
				break;
			}
		}

		// If nothing matched and no current game was set before, the first record is adopted and
		// its Android package is replaced with this app's, so getGameBean(packageName) finds it
		// later. PromoConfig.GameId is not set on this path, and the list must not be empty or
		// get(0) throws.
		if (PromoteData.thisGame == null) {
			PromoteData.thisGame = datas.get(0);
			PromoteData.thisGame.game_android_url = PromotionSystem.getInstance().handler.getPackageName();
		}

		// Exchange sort into ascending game_order_id: each slot is compared with every later slot,
		// and the two swap when the earlier one is larger. For order ids 3,1,2 the passes give
		// 1,3,2 and then 1,2,3.
		for (int i = 0; i < datas.size(); i++) {
			for (int j = i + 1; j < datas.size(); j++) {
				GameList gl1 = datas.get(i);
				GameList gl2 = datas.get(j);
				if (gl1.game_order_id > gl2.game_order_id) {
					datas.set(i, gl2);
					datas.set(j, gl1);
				}
			}
		}
	}

	/**
	 * Both sides are trimmed before comparing against game_android_url; the result is null when
	 * nothing matches.
	 */
	public static GameList getGameBean(String packageName) {
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).game_android_url.trim().equals(packageName.trim())) {
				return datas.get(i);
			}
		}
		return null;
	}

	/**
	 * 根据游戏ID取相应的游戏
	 */
	public static GameList getGameBean(int gameId) {

		// When no id matches, the method returns the first record instead of null, so an unknown
		// id yields a different game. Null comes back only for an empty list.
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).game_id == gameId) {
				return datas.get(i);
			}
		}
		if (datas.size() == 0) {
			return null;
		}
		return datas.get(0);
	}

	/**
	 * Joins getInfo of every record with no separator; an empty list gives an empty string.
	 */
	public static String printf() {
		String ret = "";
		for (int i = 0; i < datas.size(); i++) {
			ret += datas.get(i).getInfo();
		}
		return ret;
	}

	public String getInfo() {
		StringBuffer sb = new StringBuffer();
		
		// Appends the name and then the description for the language code, with code 2 using the
		// zh fields. Codes outside 0–4 and 6 append nothing, and a null field appends the text
		// "null".
		if (PromotionSystem.getInstance().handler.getSystemLanguage() == 0) {
			sb.append(this.name_en);
			sb.append(this.desc_en);
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 1) {
			sb.append(this.name_zh);
			sb.append(this.desc_zh);
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 2) {
			sb.append(this.name_zh);
			sb.append(this.desc_zh);
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 3) {
			sb.append(this.name_jp);
			sb.append(this.desc_jp);
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 4) {
			sb.append(this.name_kr);
			sb.append(this.desc_kr);
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 6) {
			sb.append(this.name_ru);
			sb.append(this.desc_ru);
		}
		
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("==========Game List Item==========\n");
		sb.append(this.game_id + "\n");
		sb.append(this.game_order_id + "\n");
		sb.append(this.game_name + "\n");
		sb.append(this.game_price + "\n");
		sb.append(this.game_android_url + "\n");
		sb.append(this.game_ios_url + "\n");
		sb.append(this.game_status_code + "\n");
		sb.append(this.name_zh + "\n");
		sb.append(this.desc_zh + "\n");
		sb.append(this.name_en + "\n");
		sb.append(this.desc_en + "\n");
		sb.append(this.name_tw + "\n");
		sb.append(this.name_jp + "\n");
		sb.append(this.name_kr + "\n");
		sb.append(this.name_ru + "\n");
		sb.append(this.desc_tw + "\n");
		sb.append(this.desc_jp + "\n");
		sb.append(this.desc_kr + "\n");
		sb.append(this.desc_ru + "\n");
		// The footer holds the current time, so two calls on the same record return different
		// strings.
		sb.append("=========" + System.currentTimeMillis() + "==========\n");
		return sb.toString();
	}

	/**
	 * 价格
	 * 
	 * @return
	 */
	public float getPrice() {
		// Any application type other than Android or iOS gets game_price.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			return game_price;
		} else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			return game_price_ios;
		}
		return game_price;
	}

	public String getName() {
		String name = this.name_en;
		// Codes map to the en 0, zh 1, tw 2, jp 3, kr 4 and ru 6 fields; any other code keeps
		// name_en.
		if (PromotionSystem.getInstance().handler.getSystemLanguage() == 0) {
			name = this.name_en;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 1) {
			name = this.name_zh;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 2) {
			name = this.name_tw;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 3) {
			name = this.name_jp;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 4) {
			name = this.name_kr;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 6) {
			name = this.name_ru;
		}

		// A null or blank localized name falls back to name_en, which may itself be null.
		return (name == null || name.trim().equals("")) ? this.name_en : name;
	}

	public String getDescription() {
		String desc = this.desc_en;
		if (PromotionSystem.getInstance().handler.getSystemLanguage() == 0) {
			desc = this.desc_en;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 1) {
			desc = this.desc_zh;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 2) {
			desc = this.desc_tw;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 3) {
			desc = this.desc_jp;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 4) {
			desc = this.desc_kr;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 6) {
			desc = this.desc_ru;
		}

		// Same fallback as getName, to desc_en.
		return (desc == null || desc.trim().equals("")) ? this.desc_en : desc;
	}

}
