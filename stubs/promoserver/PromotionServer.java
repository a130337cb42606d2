/*
 * Stand-in for the promotion server of com.brivavan.promotion (the one POST endpoint that
 * PromoConfig names, ".../PromoteServer/ServletApp"), which can't be had. It speaks the binary
 * protocol of bean/PromoProtocal.java, data/GameList.java (readNetStream) and
 * data/GamePromote.java (readNetStream), serves a game list, promotions, placeholder images,
 * and the time from data it holds, and records every request it gets.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=promoserver.PromotionServer (port 8080; after a
 * compile, mvn -q exec:java -Dexec.mainClass=... -Dexec.args=PORT takes another)
 */
package promoserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionServer extends StubServer {

	/** The path of PromoConfig.serverPath. */
	public static final String PATH = "/PromoteServer/ServletApp";

	/** Command codes, as in PromoProtocal. */
	public static final int CMD_REQUEST_PROMOLIST = 0;
	public static final int CMD_REF_CONVERT = 1;
	public static final int CMD_GET_SINGLE_IMG = 6;
	public static final int CMD_GET_TIME = 10;
	public static final int CMD_ORDER_FEEDBACK = 11;

	/** One GameList record. names and descs are in wire order: en, zh, tw, jp, kr, ru. */
	public static final class Game {
		public int id;
		public int orderId;
		public String name;
		public float price;
		public float priceIos;
		public String androidPkg;
		public String iosUrl = "";
		public boolean forceUpgrade;
		public boolean forceUpgradeIos;
		public String upgradeAndroidUrl;
		public String upgradeIosUrl = "";
		public String icon;
		public String featureLandscape;
		public String featurePortrait;
		public String statusCode = "0";
		public String[] names;
		public String[] descs;
	}

	/** One GamePromote record; type is the more/exit/feature flag string, e.g. "110". */
	public static final class Promotion {
		public int carrierId;
		public int shownId;
		public String type;
		public int reward;
		public int rewardIos;

		public Promotion(int carrierId, int shownId, String type, int reward, int rewardIos) {
			this.carrierId = carrierId;
			this.shownId = shownId;
			this.type = type;
			this.reward = reward;
			this.rewardIos = rewardIos;
		}
	}

	public final List<Game> games = new ArrayList<Game>();
	public final List<Promotion> promotions = new ArrayList<Promotion>();
	/** Image files by the name the game list gives them. */
	public final Map<String, byte[]> images = new HashMap<String, byte[]>();

	public PromotionServer() {
		super(PATH);
		// The games that carry the overlay (this game, its lite version, the demo) and the games they promote.
		game(1, 1, "Soldiers of Glory: World War 2", 3.99f, 3.99f, "com.brivavan.soldierofglory",
				"光荣士兵：二战", "Command your troops! Get Medal of Honor!", "指挥你的部队，赢得荣誉勋章！", 0x8B5A2B);
		game(2, 2, "Soldiers of Glory: WW II Free", 0f, 0f, "com.brivavan.soldierofgloryfree",
				"光荣士兵：二战 免费版", "Command your troops! Get Medal of Honor!", "指挥你的部队，赢得荣誉勋章！", 0xA0784A);
		game(3, 3, "Little Soldiers", 0f, 0f, "com.brivavan.littlesoldiers111",
				"小小士兵", "The promotion demo.", "推广演示。", 0x607080).forceUpgrade = true;
		game(4, 4, "Galaxy Wars Tower Defense", 3.99f, 3.99f, "com.brivavan.starwars",
				"银河战争塔防", "A space tower defense with super big maps!", "超大地图的太空塔防！", 0x2040C0);
		game(5, 5, "Neon Defense Full", 1.99f, 2.99f, "com.brivavan.neondefense",
				"霓虹塔防", "The most shining tower defense game.", "最闪亮的塔防游戏。", 0xC020C0);
		game(6, 6, "Crayon Cannon FREE", 0f, 0f, "com.brivavan.crayoncannon",
				"蜡笔大炮", "A hand-drawn physics game.", "手绘风格的物理游戏。", 0x20A040);
		for (int carrier = 1; carrier <= 3; carrier++) {
			promotions.add(new Promotion(carrier, 4, "111", 2000, 2000));
			promotions.add(new Promotion(carrier, 5, "110", 1000, 1500));
			promotions.add(new Promotion(carrier, 6, "101", 500, 500));
		}
	}

	private Game game(int id, int orderId, String name, float price, float priceIos, String pkg, String nameZh,
			String desc, String descZh, int colour) {
		Game g = new Game();
		g.id = id;
		g.orderId = orderId;
		g.name = name;
		g.price = price;
		g.priceIos = priceIos;
		g.androidPkg = pkg;
		g.upgradeAndroidUrl = "market://details?id=" + pkg;
		String shortName = pkg.substring(pkg.lastIndexOf('.') + 1);
		g.icon = shortName + "_icon.png";
		g.featureLandscape = shortName + "_feature_l.jpg";
		g.featurePortrait = shortName + "_feature_p.jpg";
		g.names = new String[] { name, nameZh, nameZh, name, name, name };
		g.descs = new String[] { desc, descZh, descZh, desc, desc, desc };
		images.put(g.icon, image(72, 72, colour, "png"));
		images.put(g.featureLandscape, image(800, 480, colour, "jpg"));
		images.put(g.featurePortrait, image(480, 800, colour, "jpg"));
		games.add(g);
		return g;
	}

	private Game gameByPackage(String pkg) {
		for (Game g : games) {
			if (g.androidPkg.equals(pkg)) {
				return g;
			}
		}
		return null;
	}

	@Override
	protected void serve(DataInputStream in, DataOutputStream out) throws IOException {
		int cmd = in.readShort();
		switch (cmd) {
		case CMD_REQUEST_PROMOLIST: {
			int clientType = in.readInt();
			String pkg = in.readUTF();
			record(cmd, "REQUEST_PROMOLIST", clientType, pkg);
			Game requester = gameByPackage(pkg);
			if (requester == null) {
				log("unknown package " + pkg + ": no promotions");
			}
			out.writeInt(games.size());
			for (Game g : games) {
				out.writeShort(g.id);
				out.writeShort(g.orderId);
				out.writeUTF(g.name);
				out.writeFloat(g.price);
				out.writeFloat(g.priceIos);
				out.writeUTF(g.androidPkg);
				out.writeUTF(g.iosUrl);
				out.writeBoolean(g.forceUpgrade);
				out.writeBoolean(g.forceUpgradeIos);
				out.writeUTF(g.upgradeAndroidUrl);
				out.writeUTF(g.upgradeIosUrl);
				out.writeUTF(g.icon);
				out.writeUTF(g.featureLandscape);
				out.writeUTF(g.featurePortrait);
				out.writeUTF(g.statusCode);
				for (String s : g.names) {
					out.writeUTF(s);
				}
				for (String s : g.descs) {
					out.writeUTF(s);
				}
			}
			List<Promotion> rows = new ArrayList<Promotion>();
			for (Promotion p : promotions) {
				if (requester != null && p.carrierId == requester.id) {
					rows.add(p);
				}
			}
			out.writeInt(rows.size());
			for (Promotion p : rows) {
				out.writeShort(p.carrierId);
				out.writeShort(p.shownId);
				out.writeUTF(p.type);
				out.writeShort(p.reward);
				out.writeShort(p.rewardIos);
			}
			break;
		}
		case CMD_REF_CONVERT: {
			// PromotionSystem.convertFeedback sends (this game's id, shown game's id or -1, convert type 0-20).
			int gameId = in.readInt();
			int shownId = in.readInt();
			int convertType = in.readInt();
			record(cmd, "REF_CONVERT", gameId, shownId, convertType);
			out.writeByte(0);
			break;
		}
		case CMD_GET_SINGLE_IMG: {
			String name = in.readUTF();
			record(cmd, "GET_SINGLE_IMG", name);
			byte[] data = images.get(name);
			if (data == null) {
				log("no image " + name);
				out.writeInt(0);
			} else {
				out.writeInt(data.length);
				out.write(data);
			}
			break;
		}
		case CMD_GET_TIME:
			record(cmd, "GET_TIME");
			out.writeUTF(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			break;
		case CMD_ORDER_FEEDBACK: {
			// Written by sendOrderFeedback as (orderId, pkgName, cpParam, feeVal); the callers pass
			// (game label, order id, product id, time in ms).
			String a = in.readUTF();
			String b = in.readUTF();
			String c = in.readUTF();
			long d = in.readLong();
			record(cmd, "ORDER_FEEDBACK", a, b, c, d);
			out.writeByte(0);
			break;
		}
		default:
			record(cmd, "UNKNOWN");
			throw new IOException("unknown command " + cmd);
		}
	}

	public static void main(String[] args) throws Exception {
		run(new PromotionServer(), args, 8080);
	}
}
