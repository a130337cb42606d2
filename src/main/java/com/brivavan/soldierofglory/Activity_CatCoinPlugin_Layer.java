/*
 * Activity layer that sells game points in five fixed packages, described by parallel arrays that
 * share one product id index. onCreate settles appAuditing. For the GooglePlay channel it is
 * cleared at once; otherwise a background thread reads a per-channel text file from a server and
 * sets it from the line whose first word is appId. enterPlugin builds an order from the product
 * arrays and pays through the payment plugin. On success it credits the points, sets adRemoved and
 * saves the user data. Private helpers launch an external plugin activity with the catalogue in
 * its extras, or offer to install or update it by copying a bundled APK to storage and opening the
 * installer.
 */
package com.brivavan.soldierofglory;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.brivavan.engine.util.Callback;
import com.brivavan.util.alipay.AliPayPlugin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class Activity_CatCoinPlugin_Layer extends UMGameAgentLayer {
	/**
	 * Payment method codes; of these, the shown code tests only TYPE_ZHI_FU_BAO, in _enterPlugin.
	 */
	public static final int TYPE_CHOOSE_UI = 0;
	public static final int TYPE_APP_STORE = 1;
	public static final int TYPE_ZHI_FU_BAO = 2;
	public static final int TYPE_WANG_YIN = 3;
	public static final int TYPE_CAI_FU_TONG = 4;
	public static final int TYPE_YI_DONG = 5;
	public static final int TYPE_LIAN_TONG = 6;
	public static final int TYPE_DIAN_XIN = 7;
	public static final int TYPE_PAYPAL = 8;
	/**
	 * Compared in initPaymentType and also used as the name of the server file.
	 */
	public String channel = "GooglePlay";//channel名称
	private boolean appAuditing = true;//安卓充值插件中的appAuditing标志
	public String appId = "士兵荣耀1";
	public String coinsName = "升级点数";
	public String name[] = {
			"3000升级点数（士兵荣耀：二战）", "10000升级点数（士兵荣耀：二战）", "18000升级点数（士兵荣耀：二战）",
			"35000升级点数（士兵荣耀：二战）", "52000升级点数（士兵荣耀：二战）", };
	public String price[] = {
			"一口价:2.0", "一口价:6.0",
			"一口价:10.0", "一口价:20.0", "一口价:30.0"
	};
	public String description[] = {
			"购买3000《士兵荣耀：二战》中的升级点数", "购买10000《士兵荣耀：二战》中的升级点数",
			"购买18000《士兵荣耀：二战》中的升级点数", "购买35000《士兵荣耀：二战》中的升级点数",
			"购买52000《士兵荣耀：二战》中的升级点数", };
	/**
	 * Points granted per product; index i matches name[i], price[i], description[i] and
	 * priceValue[i].
	 */
	public int amount[] = {
			3000, 10000,
			18000, 35000, 52000
	};
	public double priceValue[] = {
			 2d, 6d, 10d, 20d, 30d
	};//与price数组对应
	/**
	 * Written by _enterPlugin just before it starts the plugin activity.
	 */
	public int laseRequestType;//上一次弹出插件时选择的购买方式,每次弹出插件前应设为对应的购买方式，代码中已写好
	public int laseRequestId;//上一次弹出插件时选择的购买项目,每次弹出插件前应设为对应的购买项目的ID，代码中已写好
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		initPaymentType();
	}

	/**
	 * 非GooglePlay渠道时，从服务器读取本应用的审核状态
	 */
	public void initPaymentType() {
		if (channel.equals("GooglePlay")) {
			appAuditing = false;
		}
		else {
			// The request runs off the UI thread; appAuditing keeps its default of true until a
			// matching line is read, and also when the request fails.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpURLConnection con = (HttpURLConnection) new URL("http://203.0.113.10/tools/"
								+ channel + ".htm")
										.openConnection();
						con.connect();
						DataInputStream dins;
						dins = new DataInputStream(con.getInputStream());
						// Reads as many bytes as available() reports at that moment.
						byte[] bs = new byte[dins.available()];
						dins.readFully(bs);
						con.disconnect();
						// Each line is split at spaces: a line "士兵荣耀1 false" matches appId and
						// sets appAuditing to false. When several lines match, the last one wins.
						String appInfo[] = new String(bs).split("\r\n");
						for (int i = 0; i < appInfo.length; i++) {
							System.out.println(appInfo[i].split(" ")[0]);
							if (appInfo[i].split(" ")[0].equals(appId)) {
								System.out.println(appInfo[i].split(" ")[1]);
								if (appInfo[i].split(" ")[1].equals("true")) {
									appAuditing = true;
								}
								else {
									appAuditing = false;
								}
							}
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();

		}
	}

	/**
	 * @param methodId 即支付方式
	 * @param productId 即购买项目
	 */
	public void enterPlugin(int methodId, int productId) {
		//通过支付宝插件购买，支付成功后用addRewardPoints(int pts)增加游戏币
		final int points = amount[productId];
		//orderId，游戏包名与支付时间戳组合，保证每次传入的uuid都不相同
		String uuid = getPackageName().replace("com.brivavan.", "").replace("com.dreamstudio.", "").replace(".", "") + "-" +System.currentTimeMillis();
		// The order id is the package name without its known prefixes or dots, plus the current
		// millis, e.g. "soldierofglory-<millis>". Spaces and the "一口价:" prefix are stripped, so
		// price "一口价:2.0" becomes "2.0".
		String orderInfo = AliPayPlugin.init(this).getOrderInfo(uuid, name[productId].replace(" ", ""),
				description[productId].replace(" ", "")
				, price[productId]).replace(" ", "").replace("一口价:", "");
		// 开始真正的支付操作
		AliPayPlugin.init(this).pay(orderInfo, new Callback() {
			// A result of 0 counts as success; any other value counts as failure, and no points
			// are granted.
			@Override
			public void callback(int paramInt) {
				// 支付成功
				if (paramInt == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(Activity_CatCoinPlugin_Layer.this, "支付成功！", Toast.LENGTH_LONG)
									.show();
						}
					});
					// points was read from amount before payment began; the save after the credit
					// keeps the purchase and the adRemoved flag.
					addRewardPoints(points);
					
					Statics.adRemoved = true;
					WWIIDefenseCover.instance.saveUserRMS();
				}
				// 支付失败
				else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(Activity_CatCoinPlugin_Layer.this, "支付失败！", Toast.LENGTH_LONG)
									.show();
						}
					});

				}
			}
		});
	}

	/**
	 * Sets a target component only for TYPE_ZHI_FU_BAO; other types leave just the launcher action
	 * and category. The extras carry the current points, the app id and the full catalogue, with
	 * the chosen index as "purchase-id".
	 */
	private void _enterPlugin(int type, int purchaseId) {
		laseRequestType = type;
		laseRequestId = purchaseId;
		Intent plugin = new Intent();
		Bundle queryData = new Bundle();// 创建用于传递的Bundle对象，用于传入查询数据
		plugin.setAction(Intent.ACTION_MAIN);
		plugin.addCategory(Intent.CATEGORY_LAUNCHER);
		plugin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);// 在新任务中启动，必要时重置任务
		if (type == TYPE_ZHI_FU_BAO)
			plugin.setComponent(
					new ComponentName("com.brivavan.plugin",
							"com.brivavan.plugin.Launcher"));
		
		queryData.putInt("coins", WWIIDefenseCover.instance.getPts());
		queryData.putString("app-id", appId);
		queryData.putString("coins-name", coinsName);
		queryData.putStringArray("product-name", name);
		queryData.putStringArray("product-price", price);
		queryData.putStringArray("product-description", description);
		queryData.putIntArray("product-amount", amount);
		queryData.putInt("purchase-id", purchaseId);
		plugin.putExtras(queryData);
		this.startActivity(plugin);
	}

	private void updatePlugin(final int type, final int purchaseId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog uses UMGameAgentLayer.getInstance() as its context and runs on the UI
				// thread.
				AlertDialog alertDialog = new AlertDialog.Builder(UMGameAgentLayer.getInstance()).create();
				alertDialog.setTitle("点击确定更新游戏币充值插件");
				alertDialog.setMessage("    发现游戏币充值插件新版本，需要更新；\n"
						+ "    本次更新软件包已经包含在游戏中，不会耗费额外流量；\n"
						+ "    更新后付费充值功能将更加稳定。");
				alertDialog.setButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						installApk();
					}
				});
				// Declining the update still opens the plugin with the same type and product.
				alertDialog.setButton2("暂不更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						_enterPlugin(type, purchaseId);
					}
				});
				alertDialog.show();
			}
		});
	}

	private void installPlugin() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog alertDialog = new AlertDialog.Builder(UMGameAgentLayer.getInstance()).create();
				alertDialog.setTitle("点击确定安装游戏币充值插件");
				alertDialog.setMessage("    游戏币充值插件用于为 Acme Games 出品的各种精品游戏充值金币、点券、升级点数等游戏币。\n"
						+ "    本插件为支付宝认证插件，安全绿色环保，不会额外产生隐藏费用，请放心安装。\n"
						+ "    选择取消安装本插件不会对游戏产生任何影响；"
						+ "但如果不安装此插件，您将无法购买游戏币。");
				alertDialog.setButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						installApk();
					}
				});
				// Declining only closes the dialog; no purchase follows.
				alertDialog.setButton2("以后安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialog.show();
			}
		});
	}

	private void installApk() {
		File supDir = new File("/sdcard/brivavan/");
		if (!supDir.exists()) {
			try {
				supDir.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		String apkName = "Z_Cat_Plugin";
		File apkFile = new File("/sdcard/brivavan/" + apkName
				+ ".apk");
		// A file left from an earlier copy is deleted so the new copy starts empty.
		if (apkFile.exists())
			apkFile.delete();
		try {
			apkFile.createNewFile();
			DataInputStream dins = new DataInputStream(getAssets().open(apkName));
			DataOutputStream dons = new DataOutputStream(new FileOutputStream(
					apkFile));
			// Copies the asset in 2048-byte chunks while available() reports more data.
			while (dins.available() > 0) {
				byte[] bs = new byte[2048];
				dons.write(bs, 0, dins.read(bs));
			}
			dons.close();
			System.out.println("write finish============================");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The installer intent is sent even when the copy threw, since it sits outside the try.
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setDataAndType(Uri.parse("file://" + apkFile.getPath()),
				"application/vnd.android.package-archive");
		startActivity(it);
	}

	/**
	 * Holds an item id, a value, an app id and a trade number that defaults to fifteen zeros.
	 */
	class KeyPair {
		public int itemId;
		public int value;
		public String appId = "";
		public String tradeNo = "000000000000000";//请在此修改订单号
	}

}
