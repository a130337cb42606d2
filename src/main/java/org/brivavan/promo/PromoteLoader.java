/*
 * Keeps a shared, static list of promoted games and refreshes it once, in the background, from a
 * promotion server. init first fills the list with built-in entries and their bundled bitmaps,
 * then posts a list request and, if the server answers with code 0, replaces the list with the
 * server's entries. Missing icon and thumbnail files are fetched by extra threads into a folder
 * under the app's external files directory. clearOwnPackage then drops the entry for the running
 * app, numbers the rest, and may schedule an upgrade dialog through the handler. Callers should
 * wait for initFinished before reading the list.
 */
package org.brivavan.promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import org.brivavan.vendor.R;

public class PromoteLoader {
	/**
	 * Stored by init and then used by clearOwnPackage, downloadGame and the handler to get
	 * resources, package info and a context for dialogs, so init must run before any of them.
	 */
	public static Activity activity;
	
	/**
	 * Set true only at the very end of the init thread, after the second clearOwnPackage. Icon and
	 * thumbnail threads may still be running at that point.
	 */
	public static boolean initFinished = false;
	
	
	/**
	 * Read and written by the init thread, the download threads and the UI. The entries' ids match
	 * their positions only after clearOwnPackage has run.
	 */
	public static Vector<PromoteItem> promoteItems = new Vector<PromoteItem>();

	/**
	 * Can be overridden by the promo.greet.url system property. Every request in this class,
	 * including the icon and thumbnail fetches, goes to this one URL.
	 */
	public static String serverUrl = System.getProperty("promo.greet.url", "http://127.0.0.1:8081/promote/greet");

	/**
	 * Returns at once. All of the work runs on a new thread, so the list is only complete once
	 * initFinished is true.
	 */
	public static final void init(final Activity activity, final String thisPkg) {

		PromoteLoader.activity = activity;
		
		new Thread(new Runnable(){
			@Override
			public void run() {
				
				// ➡➡➡ 千万注意：n代表推广列表的“id”，初始是0，别改乱了！必须连续
					
					// n
					PromoteItem initItem;
					
					// These built-in entries stay in the list if the server request fails before
					// promoteItems.clear() is reached.
					initItem = new PromoteItem(
							"Soldiers of Glory: World War 2",
							"Command your troops! Get Medal of Honor! Accomplish the glorious mission!",
							"A tower defense game, which is truly unfolding the European battlefield during World War II.",
							"market://details?id=com.brivavan.soldierofglory",
							"ic_soldier.png", 
							"promo_sog.png", 
							"$3.99",
							6000, 0, 0, 0, 0, 0);
					// Bundled bitmaps are decoded right away, so built-in entries never wait on a
					// download.
					initItem.iconBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_soldier);
					initItem.thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.promo_sog);
					promoteItems.add(initItem);						
					
					// n
					initItem = new PromoteItem(
							"Soldiers of Glory: WW II Free",
							"Command your troops! Get Medal of Honor! Accomplish the glorious mission!",
							"A tower defense game, which is truly unfolding the European battlefield during World War II.",
							"market://details?id=com.brivavan.soldierofgloryfree",
							"ic_soldier_free.png", 
							"promo_sog.png", 
							"FREE",
							400, 0, 0, 1, 0, 0);
					initItem.iconBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_soldier_free);
					initItem.thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.promo_sog);
					promoteItems.add(initItem);		

					// n
					initItem = new PromoteItem(
							"Galaxy Wars Tower Defense",
							"A Space Sci-Fi Tower Defense with Stunning Graphics and Super Big Maps!",
							"A Space Sci-Fi Tower Defense with Stunning Graphics and Super Big Maps!",
							"market://details?id=com.brivavan.starwars",
							"ic_galaxywars.png", 
							"promo_gw.png", 
							"$3.99",
							6000, 0, 0, 2, 0, 0);
					initItem.iconBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_galaxywars);
					initItem.thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.promo_gw);
					promoteItems.add(initItem);		
					
					// n
					initItem = new PromoteItem(
							"Galaxy Wars Tower Defense FREE",
							"A Space Sci-Fi Tower Defense with Stunning Graphics and Super Big Maps!",
							"A Space Sci-Fi Tower Defense with Stunning Graphics and Super Big Maps!",
							"market://details?id=com.brivavan.starwarsfree_v1",
							"ic_galaxywars_free.png", 
							"promo_sog.png", 
							"FREE",
							400, 0, 0, 3, 0, 0);
					initItem.iconBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_galaxywars_free);
					initItem.thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.promo_gw);
					promoteItems.add(initItem);		
					
					// n
					initItem = new PromoteItem(
							"Neon Defense Full",
							"Stunning effects! Explosive graphics! The most shining tower defense game on Android.",
							"A classic TD game like Vector TD.",
							"market://details?id=com.brivavan.neondefense",
							"ic_neondefense.png", 
							"promo_neon.png", 
							"$1.99",
							3000, 0, 0, 4, 0, 0);
					initItem.iconBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_neondefense);
					initItem.thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.promo_neon);
					promoteItems.add(initItem);	
					
					// n
					initItem = new PromoteItem(
							"Neon Defense FREE",
							"Stunning effects! Explosive graphics! The most shining tower defense game on Android.",
							"A classic TD game like Vector TD.",
							"market://details?id=com.brivavan.neondefensefree",
							"ic_neondefense_free.png", 
							"promo_neon.png", 
							"FREE",
							400, 0, 0, 5, 0, 0);
					initItem.iconBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_neondefense_free);
					initItem.thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.promo_neon);
					promoteItems.add(initItem);		
					
					// n
					initItem = new PromoteItem(
							"Epic Defense - The Elements",
							"This is a Tower Defense game you’ve never played before!",
							"A tower defense game with special designed gameplay from 'Moonlit Games', a Tower Defense game you’ve never played before.",
							"market://details?id=com.dreamstudio.epicdefense",
							"ic_epic.png", 
							"promo_epic.png", 
							"FREE",
							600, 0, 0, 6, 0, 0);
					initItem.iconBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_epic);
					initItem.thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.promo_epic);
					promoteItems.add(initItem);		
					
					// n
					initItem = new PromoteItem(
							"Crayon Cannon Full",
							"Crayon Cannon is a hand-drawing style physics game.",
							"A cute physics ragdoll shoot game with 120 well designed levels.",
							"market://details?id=com.brivavan.crayoncannonpro",
							"ic_crayoncannon.png", 
							"promo_cc.png", 
							"$0.99",
							1500, 0, 0, 7, 0, 0);
					initItem.iconBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_crayoncannon);
					initItem.thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.promo_cc);
					promoteItems.add(initItem);		
					
					// n
					initItem = new PromoteItem(
							"Crayon Cannon FREE",
							"Crayon Cannon is a hand-drawing style physics game.",
							"A cute physics ragdoll shoot game with 120 well designed levels.",
							"market://details?id=com.brivavan.crayoncannon",
							"ic_crayoncannon_free.png", 
							"promo_cc.png", 
							"FREE",
							400, 0, 0, 8, 0, 0);
					initItem.iconBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_crayoncannon_free);
					initItem.thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.promo_cc);
					promoteItems.add(initItem);		

					// ⬆⬆⬆ 在这里添加自己的游戏列表
					
					clearOwnPackage(thisPkg);
					
				// Any exception from here on, whether network, I/O or parsing, is caught below.
				// After that, the second clearOwnPackage still runs and initFinished is still set.
				try {
					// Downloaded icon and thumbnail files are kept in this folder, so later runs
					// can decode them without fetching again.
					File landingDir = new File(activity.getExternalFilesDir(null), "brivavan/promote/");
					if(!landingDir.exists()){
						landingDir.mkdirs();
					}
					
					URL url = new URL(serverUrl);
					System.out.println("visit " + serverUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setDoInput(true);
					conn.setDoOutput(true);
					// The request body is the single byte 2. The reply is read only after the
					// output stream has been closed.
					DataOutputStream dou = new DataOutputStream(conn.getOutputStream());
					dou.writeByte(2);
					dou.flush();
					dou.close();
					
					DataInputStream din = new DataInputStream(conn.getInputStream());
					try {
					int code = din.readInt();
					
					// The reply starts with a status code: 0 carries a list and 1 means failure.
					// Any other value falls through, which leaves the list unchanged.
					switch (code) {
					case 0:
						System.out.println("============================================已经连接到服务器=======");
						// The built-in entries are dropped only once the server has answered 0. If
						// the stream fails partway through, the list holds only the entries read
						// so far.
						promoteItems.clear();
						// The entry count is a single signed byte, and then each entry is parsed
						// in turn by readPreview.
						int sum = din.readByte();
						System.out.println("sum= " + sum);
						for(int i=0;i<sum;i++){
							final PromoteItem item = new PromoteItem();
							item.readPreview(din);
							item.print();
							final File iconFile = new File(landingDir, item.iconName);
							// A file name from the server is used only if it resolves to a place
							// inside landingDir. If it does not, the item keeps no icon at all.
							boolean iconInside = isInsideDir(landingDir, iconFile);
							// The icon is fetched only when it is not already cached. The fetch is
							// request byte 7 followed by the item name, and it runs on its own
							// thread, so this loop does not wait for it.
							if(iconInside && !iconFile.exists()){
								new Thread(new Runnable() {
									@Override
									public void run() {
										try{
											URL url = new URL(serverUrl);
											System.out.println("visit " + serverUrl);
											HttpURLConnection conn = (HttpURLConnection) url.openConnection();
											conn.setRequestMethod("POST");
											conn.setDoInput(true);
											conn.setDoOutput(true);
											DataOutputStream dou = new DataOutputStream(conn.getOutputStream());
											dou.writeByte(7);
											dou.writeUTF(item.name);
											dou.flush();
											dou.close();
											DataInputStream din=new DataInputStream(conn.getInputStream());
											try {
											int code = din.readInt();
											switch (code) {
											case 0:
												int len = din.readInt();//预览大小
												byte[] icon = new byte[len];
												din.readFully(icon);
												din.close();
												// If the write fails, the finally block deletes the
												// partial file. Otherwise a truncated icon would
												// pass the exists() check on the next run and never
												// be fetched again.
												FileOutputStream fou = new FileOutputStream(iconFile);
												boolean saved = false;
												try {
													fou.write(icon);
													fou.close();
													saved = true;
												} finally {
													if (!saved) {
														iconFile.delete();
														fou.close();
													}
												}
												// The bitmap is assigned from the download thread
												// after the item is already in the list, so readers
												// may see it arrive late.
												item.iconBitmap = BitmapFactory.decodeFile(iconFile.getPath());
												break;
											case 1:
												System.out.println("get icon fail");
												break;
											}
											} finally {
												din.close();
												conn.disconnect();
											}
										}catch (Exception e) {
											e.printStackTrace();
										}


									}
								}).start();
							}else if(iconInside){
								// A cached icon from an earlier run is decoded right away on the
								// init thread.
								item.iconBitmap = BitmapFactory.decodeFile(iconFile.getPath());
							}
							// The thumbnail follows the same steps as the icon, except that its
							// request uses byte 8 and the cached file is named by thumbName.
							final File thumbFile = new File(landingDir, item.thumbName);
							boolean thumbInside = isInsideDir(landingDir, thumbFile);
							if(thumbInside && !thumbFile.exists()){
								new Thread(new Runnable() {
									@Override
									public void run() {
										try{
											URL url = new URL(serverUrl);
											System.out.println("visit " + serverUrl);
											HttpURLConnection conn = (HttpURLConnection) url.openConnection();
											conn.setRequestMethod("POST");
											conn.setDoInput(true);
											conn.setDoOutput(true);
											DataOutputStream dou = new DataOutputStream(conn.getOutputStream());
											dou.writeByte(8);
											dou.writeUTF(item.name);
											dou.flush();
											dou.close();
											DataInputStream din=new DataInputStream(conn.getInputStream());
											try {
											int code = din.readInt();
											switch (code) {
											case 0:
												int len = din.readInt();//预览大小
												byte[] thumb = new byte[len];
												din.readFully(thumb);
												din.close();
												FileOutputStream fou = new FileOutputStream(thumbFile);
												boolean saved = false;
												try {
													fou.write(thumb);
													fou.close();
													saved = true;
												} finally {
													if (!saved) {
														thumbFile.delete();
														fou.close();
													}
												}
												item.thumbBitmap = BitmapFactory.decodeFile(thumbFile.getPath());
												break;
											case 1:
												System.out.println("get thumb fail");
												break;
											}
											} finally {
												din.close();
												conn.disconnect();
											}
										}catch (Exception e) {
											e.printStackTrace();
										}


									}
								}).start();
							}else if(thumbInside){
								item.thumbBitmap = BitmapFactory.decodeFile(thumbFile.getPath());
							}
							// The item is added before its downloads finish, so iconBitmap or
							// thumbBitmap may still be unset here.
							promoteItems.add(item);
							if(item.type!=0){
								System.out.println("============================================抓取列表完成"+(1)+"个,符合推广条件"+item.type+"=======");
							}else{
								System.out.println("============================================抓取列表完成"+(1)+"个=======");
							}

						}
						break;
					case 1:
						System.out.println("list fail");
						break;
					}
					} finally {
						din.close();
						conn.disconnect();
					}
				} catch (Exception e) {
					// This failure message is also printed for a reply that could not be parsed,
					// not only for one that could not connect.
					System.out.println("============================================无法连接到服务器=======");
					e.printStackTrace();
				}
				
				// This runs a second time because a list from the server replaces the one cleaned
				// earlier. It also renumbers the ids for whichever list is now in place.
				clearOwnPackage(thisPkg);
					
				initFinished = true;
			}
			
		}).start();	
	}
	
	/**
	 * Compares canonical paths, with a separator appended to the base so a sibling folder sharing
	 * the prefix does not match. Example: base "/d/promote/" and name "../x.png" give "/d/x.png",
	 * which returns false. An IOException also returns false.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Finds the entry whose market URL, once the prefix is removed, equals thisPkg. It removes
	 * that entry and stops at the first match, then sets every remaining id to its index. Example:
	 * nine entries with the app's own at index 2 leave eight entries with ids 0 to 7.
	 */
	protected static void clearOwnPackage(String thisPkg) {

		for (int i = 0; i < promoteItems.size(); i++) {
			final PromoteItem p = promoteItems.get(i);
			if (p.url.replace("market://details?id=", "").equals(thisPkg)) {
				
				promoteItems.remove(p);
				int versionCode = 0; 
				try {
					// If the running package cannot be found, versionCode stays 0, so any
					// versionNo above 0 still counts as newer.
					versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				// An upgrade prompt is offered only when the listed versionNo is greater than the
				// installed versionCode. For example, 5 against 3 schedules it, but 3 against 3
				// does not.
				if(p.versionNo > versionCode) {
					new Thread(new Runnable(){					
						@Override
						public void run() {
							
							// 10秒后弹出升级
							try {
								// Waits 10 seconds on a separate thread and then hands the item to
								// the handler. The dialog itself is built in handleMessage.
								Thread.sleep(10000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message msg = new Message();
							msg.obj = p;
							msg.what = SHOW_DIALOG;
							handler.sendMessage(msg);
							
						}				
					}).start();
				}
				// Breaking here right after the removal keeps the loop index from skipping the
				// entry that shifted into slot i.
				break;
			}
		}
		
		// Ids are assigned from scratch here, so the ids given in the built-in entries last only
		// until this loop runs.
		for (int i = 0; i < promoteItems.size(); i++) {
			final PromoteItem item = promoteItems.get(i);
			item.id = i;
		}
	}
	
	/**
	 * 直接下载游戏
	 * 
	 * @param bean 推广项
	 */
	public static void downloadGame(PromoteItem bean) {

		// Opens the entry's market URL with ACTION_VIEW. If no activity can handle it, the
		// exception is caught and only printed.
		try {
			Uri uri = Uri.parse(bean.url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The only message code handleMessage acts on. Every other what value is ignored.
	 */
	private static final int SHOW_DIALOG = 99;
	
	/**
	 * Created when the class is loaded, on whatever thread loads it. handleMessage touches the
	 * activity and builds dialogs, so it expects to run on that activity's UI thread.
	 */
	private static Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DIALOG:
				final PromoteItem item = (PromoteItem) msg.obj;
				// No dialog is shown if the activity is already finishing, because building one on
				// a finishing activity would fail.
				if (PromoteLoader.activity.isFinishing()) {
					break;
				}
				AlertDialog dlg = new AlertDialog.Builder(PromoteLoader.activity).create();
				dlg.setTitle("Found new version!");
				dlg.setMessage("Would you like to upgrade the game?");
				DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {// 事件处理 
					public void onClick(DialogInterface dialog, int which) {
						downloadGame(item);
					}
				};
				// The positive button opens the store page through downloadGame. The negative
				// button just closes the dialog.
				dlg.setButton(activity.getString(R.string.str_yes), lis); 
				DialogInterface.OnClickListener lis2 = new DialogInterface.OnClickListener() {// 事件处理 
					public void onClick(DialogInterface dialog, int which) {
						// Declining only closes the dialog.
					}
				};
				dlg.setButton2(activity.getString(R.string.str_no), lis2); 
				dlg.show();
				break;
			default:
				break;
		}
		}

	};
}
