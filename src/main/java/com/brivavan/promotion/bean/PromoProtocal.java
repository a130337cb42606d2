/*
 * Client side of a binary request/response protocol with a promotion server, sent over HTTP POST.
 * Each request opens a fresh connection and writes a short command code followed by fields in
 * DataOutputStream format. The reply is buffered fully in memory by getDataInputStream before it
 * is parsed. initServerIP picks a reachable server address first and then fetches the server clock
 * in the background. sendRequestPromoList stores the promotion lists and starts one download
 * thread per matched icon. Downloaded icons are written under the external promo directory and
 * padded to power-of-two sizes.
 */
package com.brivavan.promotion.bean;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.engine.util.Callback;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;
import com.brivavan.promotion.ui.PromotionSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PromoProtocal {
	private static final int CLIENT_TOOL = 1;

	public static final short CMD_REQUEST_PROMOLIST = 0;
	public static final short CMD_REF_CONVERT = 1;
	public static final short CMD_GET_IMG = 2;
	public static final short CMD_SEND_PKG_DATA = 3;
	public static final short CMD_TOOL_UPDATE = 4;
	public static final short CMD_TOOL_GET_CONVERT_DATA = 5;
	public static final short CMD_GET_SINGLE_IMG = 6;
	public static final short CMD_TOOL_GET_CONVERT_DATA_2 = 7;
	public static final short CMD_SEND_ARCHIVE = 8;
	public static final short CMD_GET_ARCHIVE = 9;
	public static final short CMD_GET_TIME = 10;
	public static final short CMD_ORDER_FEEDBACK = 11;

	public static final int CONVERT_FEATURE_SHOW = 0;
	public static final int CONVERT_FEATURE_CLICK = 1;
	public static final int CONVERT_FEATURE_INSTALL = 2;
	public static final int CONVERT_LIST_SHOW = 3;
	public static final int CONVERT_LIST_CLICK = 4;
	public static final int CONVERT_LIST_INSTALL = 5;
	public static final int CONVERT_EXIT_SHOW = 6;
	public static final int CONVERT_EXIT_CLICK = 7;
	public static final int CONVERT_EXIT_INSTALL = 8;
	public static final int CONVERT_CAT_SHOW = 9;
	public static final int CONVERT_CAT_CLICK = 10;
	public static final int CONVERT_CAT_INSTALL = 11;
	public static final int CONVERT_PUSH_SHOW = 12;
	public static final int CONVERT_PUSH_CLICK = 13;
	public static final int CONVERT_PUSH_INSTALL = 14;
	public static final int CONVERT_ICON_SHOW = 15;
	public static final int CONVERT_ICON_CLICK = 16;
	public static final int CONVERT_ICON_INSTALL = 17;
	public static final int CONVERT_UPGRADE_SHOW = 18;
	public static final int CONVERT_UPGRADE_CLICK = 19;
	public static final int CONVERT_UPGRADE_INSTALL = 20;

	/**
	 * Human-readable labels for the 21 CONVERT_* codes, indexed by code value, so
	 * PROMOTYPESTR[CONVERT_LIST_CLICK] is the list-click label.
	 */
	public static final String[] PROMOTYPESTR = new String[] { "插屏显示", "插屏点击", "插屏安装游戏", "列表显示", "列表点击", "列表安装游戏", "退出显示", "退出点击",
			"退出安装游戏", "猫头显示", "猫头点击", "猫头安装游戏", "push显示", "push点击", "push安装", "icon显示", "icon点击", "icon安装游戏", "更新显示",
			"更新点击", "更新安装" };
	/**
	 * Counter slots indexed by CONVERT_* code, sized 21 to cover codes 0 through 20.
	 */
	public int convertTimes[] = new int[21];

	private static final int TYPE_CLIENT_OPTIMIZE = 0;
	private static final int TYPE_CLIENT_NORMAL = 2;
	private boolean serverReturned = false;
	/**
	 * Volatile because detector threads write it while _initServerIP polls it from the calling
	 * thread; writes happen under the instance lock, so only the first reachable server is kept.
	 */
	private volatile String connectedServer = null;

	private PromoteData promoteData;
	public String serverCurrentTime = "1900-01-01 00:00:00";
	/**
	 * Sentinel value: getCurrTime returns it when the request fails, and initServerTime compares
	 * against it to detect failure.
	 */
	public String defaultServerCurrentTime = "1900-01-01 00:00:00";
	public boolean getServetTimeFailed;

	public PromoProtocal(PromoteData pData) {
		this.promoteData = pData;
	}

	public void initServerIP() {
		// Blocks for up to about five seconds while _initServerIP probes servers, then starts the
		// time fetch on its own thread and returns without waiting for it.
		PromoConfig.serverIP = _initServerIP();
		System.out.println("PromoConfig.Url=" + PromoConfig.getServerUrl());
		initServerTime(null);
	}

	/** 通过域名测试存活服务器ip */
	public String _initServerIP() {
		try {
			// Name resolution runs synchronously here, so an unknown host throws to the outer
			// catch and stops the loop; later domains are not probed in that case.
			for (int i = 0; i < PromoConfig.serverDomain.length; i++) {
				final InetAddress[] address = InetAddress.getAllByName(PromoConfig.serverDomain[i]);
				final int index = i;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							long time = System.currentTimeMillis();
							InetAddress ad1 = InetAddress.getByName(address[0].getHostAddress());
							// Only the first resolved address of each domain is probed, with a
							// 5000 ms reachability check per thread.
							if (ad1.isReachable(5000)) {
								synchronized (PromoProtocal.this) {
									if (connectedServer == null) {
										System.out.println("use server " + index + " with ip " + address[0].getHostAddress() + " in "
												+ (System.currentTimeMillis() - time));
										connectedServer = address[0].getHostAddress();
									}
								}
							} else {
								System.out.println("server " + index + " can't reach in 5000mm");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Polls 50 times at 100 ms, about five seconds in all. If no probe succeeds in that time,
		// the previous PromoConfig.serverIP is kept. Probe threads still running after the return
		// can set connectedServer later, but that late result is not copied into PromoConfig.
		for (int i = 0; i < 50; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (connectedServer != null) {
				return connectedServer;
			}
		}
		return PromoConfig.serverIP;
	}

	private HttpURLConnection connect(String urlStr) {
		return connect(urlStr, 0);
	}

	private HttpURLConnection connect(String urlStr, int connectTimeout) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// A timeout of 0 or less leaves the connection's default connect timeout in place.
			if (connectTimeout > 0)
				conn.setConnectTimeout(connectTimeout);
			conn.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;
	}

	public String getCurrTime() {
		// 获取当前时间
		String serverCurrentTime = defaultServerCurrentTime;
		HttpURLConnection conn = null;
		try {
			// This is the only request here with an explicit connect timeout, 10 seconds.
			conn = connect(PromoConfig.getServerUrl(), 10 * 1000);
			DataOutputStream os = new DataOutputStream(conn.getOutputStream());
			os.writeShort(CMD_GET_TIME);
			os.flush();
			os.close();

			DataInputStream is = getDataInputStream(conn);
			serverCurrentTime = is.readUTF();
			os.close();
			is.close();
			is = null;
			os = null;
			return serverCurrentTime;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return serverCurrentTime;
	}

	/**
	 * Reads the response body to the end in 1024-byte chunks and wraps the bytes in a
	 * ByteArrayInputStream. The connection can then be disconnected while parsing continues, and
	 * available() reports every remaining byte.
	 */
	public DataInputStream getDataInputStream(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		DataInputStream is_ = new DataInputStream(in);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int count = 0;
		while (count != -1) { // 当没有读取完时，继续读取
			byte[] data = new byte[1024];
			count = is_.read(data); // 将内容读取到data缓冲区
			if (count != -1) // 如果缓冲区有内容，则将其输出
				baos.write(data, 0, count); // 将缓冲区的内容写入内存
		}
		return new DataInputStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	public void initServerTime(final Callback callback) {
		/** 在后台线程获取服务器时间 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				serverCurrentTime = getCurrTime();
				// A failed fetch leaves the sentinel value, so the callback gets 1 for failure and
				// 0 for success.
				if (serverCurrentTime.equals(defaultServerCurrentTime)) {
					getServetTimeFailed = true;
					if (callback != null)
						callback.callback(1);
				} else {
					if (callback != null)
						callback.callback(0);
				}
				System.out.println("serverCurrentTime=" + serverCurrentTime);
				System.out.println("serverCurrentTime GMT8=" + getSysCurrentTime(8));
			}
		}).start();
	}

	/** 获取服务器时间加上指定小时数后的时间 */
	public String getSysCurrentTime(int addHour) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		try {
			Date d = df.parse(serverCurrentTime);
			// The deprecated setHours lets the date roll over, so 23:30:00 plus 8 hours becomes
			// 07:30:00 on the following day.
			d.setHours(d.getHours() + addHour);
			return df.format(d);
		} catch (Exception e) {
			e.printStackTrace();
			// If the stored time cannot be parsed, it is returned unchanged without the hour
			// offset.
			return serverCurrentTime;
		}
	}

	/** 获取时间 */
	public String getSysCurrentTime() {
		return serverCurrentTime;
	}

	public void sendUploadArchive(String key, byte[] data) {
		HttpURLConnection conn = null;
		try {
			conn = connect(PromoConfig.getServerUrl());
			DataOutputStream os = new DataOutputStream(conn.getOutputStream());
			os.writeShort(CMD_SEND_ARCHIVE);
			os.writeUTF(PromotionSystem.getInstance().handler.getPackageName());
			os.writeUTF(key);
			// The archive bytes carry no length prefix, so they run to the end of the request body
			// after the package name and key.
			os.write(data);
			os.flush();
			os.close();
			DataInputStream is = getDataInputStream(conn);
			os.close();
			is.close();
			os = null;
			is = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	public DataInputStream sendRequestArchive(String key) {
		HttpURLConnection conn = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			conn = connect(PromoConfig.getServerUrl());
			DataOutputStream os = new DataOutputStream(conn.getOutputStream());
			os.writeShort(CMD_GET_ARCHIVE);
			os.writeUTF(PromotionSystem.getInstance().handler.getPackageName());
			os.writeUTF(key);
			os.flush();
			os.close();
			DataInputStream is = getDataInputStream(conn);
			byte[] data = new byte[128];
			// Because the body is already buffered, available() counts all remaining bytes, and
			// this loop copies the whole reply. A failed request yields an empty stream rather
			// than null.
			while (is.available() > 0) {
				int readLength = is.read(data, 0, data.length);
				baos.write(data, 0, readLength);
			}
			os.close();
			is.close();
			os = null;
			is = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		return new DataInputStream(bais);
	}

	/** 请求推广数据接口 */
	public void sendRequestPromoList() {
		HttpURLConnection conn = null;
		try {
			conn = connect(PromoConfig.getServerUrl());
			DataOutputStream os = new DataOutputStream(conn.getOutputStream());
			os.writeShort(CMD_REQUEST_PROMOLIST);
			// Request layout: command, an int 0, then the package name.
			os.writeInt(0);
			os.writeUTF(PromotionSystem.getInstance().handler.getPackageName());
			os.flush();
			DataInputStream is = getDataInputStream(conn);
			// The two lists are read back to back from one stream, so GameList must be read before
			// GamePromote. Both lists are saved locally before GameList is sorted.
			GameList.readNetStream(is);
			GamePromote.readNetStream(is);
			GameList.writGdxFileStream();
			GamePromote.writeGdxFileStream();
			GameList.sort();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		/** 从网络数据找到本机游戏，拉下铺货图标 */
		String[] pkgNames = promoteData.pickPomoteData(GamePromote.datas, GameList.datas);
		for (int i = 0; i < pkgNames.length; i++) {
			// Each name starts its own download thread, so this loop returns before the icons
			// arrive.
			getSingleImage(pkgNames[i]);
		}
	}

	private void getSingleImage(final String pkgName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// The name is rejected before any network traffic if it would resolve outside
					// the promo directory.
					if (!isInsidePromoDir(pkgName)) {
						System.err.println("invalid image name: " + pkgName);
						return;
					}
					conn = connect(PromoConfig.getServerUrl());
					DataOutputStream os = new DataOutputStream(conn.getOutputStream());
					os.writeShort(CMD_GET_SINGLE_IMG);
					os.writeUTF(pkgName);
					os.flush();
					os.close();
					DataInputStream is = getDataInputStream(conn);
					// Reply layout: an int byte count followed by exactly that many image bytes.
					// readFully throws EOFException if the reply is shorter.
					int size = is.readInt();
					byte fileData[] = new byte[size];
					is.readFully(fileData);
					is.close();
					is = null;
					FileHandle tmpFile = Gdx.files.external("/Android/data/com.brivavan.promo/" + pkgName);
					DataOutputStream dos = new DataOutputStream(tmpFile.write(false));
					dos.write(fileData);
					dos.close();
					dos = null;
					// Rewrites the saved file in place as a PNG whose sides are powers of two.
					rePaintPixmap("/Android/data/com.brivavan.promo/" + pkgName);
					System.out.println("图片【" + pkgName + "】更新完毕....");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null)
						conn.disconnect();
				}
			}
		}).start();
	}

	/** 发送已安装数据 */
	public void sendInstalledPkgData(String localPkgName, String[] pkgName) {
		HttpURLConnection conn = null;
		try {
			conn = connect(PromoConfig.getServerUrl());
			DataOutputStream os = new DataOutputStream(conn.getOutputStream());
			os.writeShort(CMD_SEND_PKG_DATA);
			os.writeUTF(localPkgName);
			// The count is written before the names so the receiver knows how many UTF strings
			// follow.
			os.writeInt(pkgName.length);
			for (int i = 0; i < pkgName.length; i++) {
				os.writeUTF(pkgName[i]);
			}
			os.flush();
			os.close();
			DataInputStream is = getDataInputStream(conn);
			// The single reply byte is read and discarded; it only completes the exchange.
			is.read();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	public void sendOrderFeedback(String orderId, String pkgName, String cpParam, long feeVal) {
		HttpURLConnection conn = null;
		try {
			conn = connect(PromoConfig.getServerUrl());
			DataOutputStream os = new DataOutputStream(conn.getOutputStream());
			os.writeShort(CMD_ORDER_FEEDBACK);
			os.writeUTF(orderId);
			os.writeUTF(pkgName);
			os.writeUTF(cpParam);
			os.writeLong(feeVal);
			os.flush();
			os.close();
			DataInputStream is = getDataInputStream(conn);
			is.read();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * 告诉服务器转换类型
	 */
	public void sendConvertInfo(int convertType, int pkgId, int convertTime) {
		HttpURLConnection conn = null;
		try {
			conn = connect(PromoConfig.getServerUrl());
			DataOutputStream os = new DataOutputStream(conn.getOutputStream());
			// Layout: command, then three ints in the order convertType, pkgId and convertTime.
			os.writeShort(CMD_REF_CONVERT);
			os.writeInt(convertType);
			os.writeInt(pkgId);
			os.writeInt(convertTime);
			os.flush();
			os.close();
			DataInputStream is = getDataInputStream(conn);
			is.read();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/** 获取图标 */
	public void getImage(String... str) {
		System.out.println("开始获取图片...");
		HttpURLConnection conn = null;
		try {
			conn = connect(PromoConfig.getServerUrl());
			DataOutputStream os = new DataOutputStream(conn.getOutputStream());
			int num = str.length;
			os.writeShort(CMD_GET_IMG);
			// Request layout: command, a short name count, then one UTF name each. A count above
			// 32767 would wrap in the short.
			os.writeShort(str.length);
			for (int i = 0; i < str.length; i++) {
				os.writeUTF(str[i]);
			}
			os.flush();
			DataInputStream is = getDataInputStream(conn);
			// The reply must hold exactly one entry per requested name, each a UTF name, a long
			// length and that many bytes. The reply's own names decide where files are written.
			for (int i = 0; i < num; i++) {
				String pkgName = is.readUTF();
				long len = is.readLong();
				if (len > 0 && !isInsidePromoDir(pkgName)) {
					System.err.println("invalid image name: " + pkgName);
					// Skipping the payload keeps the stream lined up on the next entry. On the
					// in-memory stream, skip moves past the whole length unless the reply is
					// shorter.
					is.skip(len);
					continue;
				}
				if (len > 0) {
					FileHandle tmpFile = Gdx.files.external("/Android/data/com.brivavan.promo/" + pkgName);
					DataOutputStream dos = new DataOutputStream(tmpFile.write(false));
					for (int j = 0; j < len; j++) {
						int c = is.read();
						// A reply cut short deletes the partial file, and the EOFException is
						// caught below, which ends processing of all remaining entries.
						if (c == -1) {
							dos.close();
							tmpFile.delete();
							throw new EOFException();
						}
						dos.write(c);
					}
					dos.flush();
					dos.close();
					dos = null;
					// A bad image is only printed here, so one undecodable file does not stop the
					// remaining downloads.
					try {
						rePaintPixmap("/Android/data/com.brivavan.promo/" + pkgName);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
			os.close();
			is.close();
			os = null;
			is = null;
			System.out.println("数据更新完毕....");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Both paths are canonicalized, resolving ".." and links, and the target must lie strictly
	 * below the base. For example, "../x.png" resolves beside the promo directory and fails the
	 * prefix test.
	 */
	private static boolean isInsidePromoDir(String pkgName) throws IOException {
		File base = Gdx.files.external("/Android/data/com.brivavan.promo/").file().getCanonicalFile();
		File target = Gdx.files.external("/Android/data/com.brivavan.promo/" + pkgName).file().getCanonicalFile();
		// Appending the separator stops a sibling directory whose name merely begins with the
		// promo directory's name from passing.
		return target.getPath().startsWith(base.getPath() + File.separator);
	}

	/** 将图片扩展到2的次幂尺寸后重新保存 */
	private void rePaintPixmap(String filePath) {
		FileHandle imgFile = Gdx.files.external(filePath);
		if (!imgFile.exists()) {
			System.err.println("找不到需要修改尺寸的图片");
			return;
		}
		Pixmap pixmap = new Pixmap(imgFile);
		// nextPowerOfTwo rounds each side up and keeps exact powers, so a 100x60 image becomes
		// 128x64 and a 128x128 image keeps its size.
		int w = MathUtils.nextPowerOfTwo(pixmap.getWidth());
		int h = MathUtils.nextPowerOfTwo(pixmap.getHeight());
		Pixmap newPixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		newPixmap.setColor(0, 0, 0, 0);
		// The canvas is cleared to transparent first, so the padding to the right and bottom of
		// the original stays see-through.
		newPixmap.fill();
		newPixmap.drawPixmap(pixmap, 0, 0);
		pixmap.dispose();
		PixmapIO.writePNG(imgFile, newPixmap);
		newPixmap.dispose();
	}
}
