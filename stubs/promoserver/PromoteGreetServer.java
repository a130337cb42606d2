/*
 * Stand-in for the server of the older org.brivavan.promo system (the ".../promote/greet" endpoint
 * that PromoteLoader posts to), which can't be had. It speaks the binary protocol of
 * org/brivavan/promo/PromoteLoader.java and PromoteItem.java (readPreview), serves a promotion
 * list and placeholder icon and thumbnail images from data it holds, and records every request it gets.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=promoserver.PromoteGreetServer (port 8081; after a
 * compile, mvn -q exec:java -Dexec.mainClass=... -Dexec.args=PORT takes another)
 */
package promoserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromoteGreetServer extends StubServer {

	/** The path of PromoteLoader's URL. */
	public static final String PATH = "/promote/greet";

	/** Request codes (one byte), as PromoteLoader writes them. */
	public static final int CMD_LIST = 2;
	public static final int CMD_ICON = 7;
	public static final int CMD_THUMB = 8;

	/** Reply codes. */
	public static final int OK = 0;
	public static final int FAIL = 1;

	/** One PromoteItem, fields in wire order. type: 0 none, 1 notification, 2 dialog, 3 both. */
	public static final class Item {
		public String name;
		public String descript0;
		public String descript1;
		public String url;
		public String iconName;
		public String thumbName;
		public String price;
		public int rewardpts;
		public long uploadTime;
		public int type;
		public int priority;
		public int viewTime;
		public int versionNo;
	}

	public final List<Item> items = new ArrayList<Item>();
	/** Image files by the iconName / thumbName the items give them. */
	public final Map<String, byte[]> images = new HashMap<String, byte[]>();

	public PromoteGreetServer() {
		super(PATH);
		item("Soldiers of Glory: World War 2", "Command your troops! Get Medal of Honor!",
				"A tower defense game on the European battlefield of World War II.", "com.brivavan.soldierofglory",
				"soldier", "$3.99", 6000, 0, 0x8B5A2B);
		item("Galaxy Wars Tower Defense", "A space tower defense with super big maps!",
				"A space sci-fi tower defense.", "com.brivavan.starwars", "galaxywars", "$3.99", 6000, 3, 0x2040C0);
		item("Neon Defense Full", "The most shining tower defense game.", "A classic TD game.",
				"com.brivavan.neondefense", "neon", "$1.99", 3000, 1, 0xC020C0);
		item("Crayon Cannon Full", "A hand-drawn physics game.", "A physics shoot game with 120 levels.",
				"com.brivavan.crayoncannonpro", "crayoncannon", "$0.99", 1500, 2, 0x20A040);
	}

	private void item(String name, String d0, String d1, String pkg, String shortName, String price, int reward,
			int type, int colour) {
		Item it = new Item();
		it.name = name;
		it.descript0 = d0;
		it.descript1 = d1;
		it.url = "market://details?id=" + pkg;
		it.iconName = "ic_" + shortName + ".png";
		it.thumbName = "promo_" + shortName + ".png";
		it.price = price;
		it.rewardpts = reward;
		it.uploadTime = System.currentTimeMillis();
		it.type = type;
		it.priority = items.size();
		images.put(it.iconName, image(72, 72, colour, "png"));
		images.put(it.thumbName, image(320, 200, colour, "png"));
		items.add(it);
	}

	@Override
	protected void serve(DataInputStream in, DataOutputStream out) throws IOException {
		int cmd = in.readByte();
		switch (cmd) {
		case CMD_LIST:
			record(cmd, "LIST");
			out.writeInt(OK);
			out.writeByte(items.size());
			for (Item it : items) {
				out.writeUTF(it.name);
				out.writeUTF(it.descript0);
				out.writeUTF(it.descript1);
				out.writeUTF(it.url);
				out.writeUTF(it.iconName);
				out.writeUTF(it.thumbName);
				out.writeUTF(it.price);
				out.writeInt(it.rewardpts);
				out.writeLong(it.uploadTime);
				out.writeInt(it.type);
				out.writeInt(it.priority);
				out.writeInt(it.viewTime);
				out.writeInt(it.versionNo);
			}
			break;
		case CMD_ICON:
		case CMD_THUMB: {
			String name = in.readUTF();
			record(cmd, cmd == CMD_ICON ? "ICON" : "THUMB", name);
			byte[] data = null;
			for (Item it : items) {
				if (it.name.equals(name)) {
					data = images.get(cmd == CMD_ICON ? it.iconName : it.thumbName);
				}
			}
			if (data == null) {
				log("no image for " + name);
				out.writeInt(FAIL);
			} else {
				out.writeInt(OK);
				out.writeInt(data.length);
				out.write(data);
			}
			break;
		}
		default:
			record(cmd, "UNKNOWN");
			out.writeInt(FAIL);
		}
	}

	public static void main(String[] args) throws Exception {
		run(new PromoteGreetServer(), args, 8081);
	}
}
