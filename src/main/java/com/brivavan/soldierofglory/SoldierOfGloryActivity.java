/*
 * Hosts the game as a full-screen Android activity: onCreate builds the window, embeds the
 * WWIIDefenseMain view and starts Google Play billing, and the game then calls back through the
 * implemented handler interfaces. Requests that touch the UI (toasts, dialogs, score entry,
 * screenshot sharing, purchase wait) become Message codes posted to one Handler, so callers on the
 * game thread never build views themselves. laterInit, posted once the game is running, sets
 * chinaUser, reports the player to analytics and starts promotion. buy routes purchases by that
 * flag, and onPurchaseOK credits the bought points and saves them.
 */
package com.brivavan.soldierofglory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.billing.google.GooglePlayBilling;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.promotion.IPromoSystemDeviceHandler;
import com.brivavan.soldierofglory.lan.CN_ZH;
import com.brivavan.soldierofglory.lan.EN;
import com.brivavan.util.AndroidTools;
import com.brivavan.util.Share;
import com.umeng.analytics.Gender;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Hashtable;
import java.util.Locale;

import org.brivavan.promo.PromoteLoader;
import org.brivavan.promo.PromoteNotification;

public class SoldierOfGloryActivity extends Activity_CatCoinPlugin_Layer
		implements IPromoSystemDeviceHandler, Application, IWWIIDefenseHandler {
	private static final String TAG = "SoldierOfGlory";
	/**
	 * Written only by _laterInit and read by buy, so purchases made before late init take the
	 * Google Play branch.
	 */
	public static boolean chinaUser = false;
	private GLSurfaceView gameSurfaceView;
	private FrameLayout game;
	private WWIIDefenseMain main;
	private View gameView;

	private boolean needVerify = false;

	/**
	 * Message codes for handler; each posting method below pairs with one case of the switch.
	 */
	private final int SHOW_UPGRADE = 3;
	private final int SHOW_TOAST = 4;
	private final int REC_SCORE = 5;
	private final int SHOW_SHOP_INFO = 6;
	private final int SHOW_CAP = 7;
	private final int SHOW_COMFIRM_DIALOG = 10;
	private final int LATER_INIT = 13;
	/**
	 * Set at the end of _laterInit; onResume only calls checkTapJoy once it is true.
	 */
	private boolean isLaterInited;
	private final int SHOW_PURCHASE_DIALOG = 15;
	private final int HIDE_PURCHASE_DIALOG = 16;
	/**
	 * Assigned in onCreate and returned by getInstance, which onCreate itself and the dialogs use
	 * as their context.
	 */
	private static SoldierOfGloryActivity instance;
	/**
	 * Created on first SHOW_PURCHASE_DIALOG and then reused; HIDE only hides it, so the same
	 * instance is shown again later.
	 */
	private ProgressDialog purchaseDialog;

	// runs UI requests posted from the game thread
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_TOAST:
				Toast.makeText(SoldierOfGloryActivity.this, msg.obj.toString(), msg.arg1).show();
				break;
			case REC_SCORE: {
				// Level, difficulty, wave and score are read when the message is handled, not when
				// submitScore posted it; the displayed round is the zero-based wave plus one.
				final int level = main.game.mm.level;
				final int diff = main.game.mm.diff;
				final int round = main.game.mm.handler.wave + 1;
				final int score = main.game.mm.score;
				final EditText nameText = new EditText(SoldierOfGloryActivity.this);
				nameText.setText(getString(R.string.str_player));
				nameText.setMaxEms(8);
				new AlertDialog.Builder(SoldierOfGloryActivity.this).setTitle(getString(R.string.str_entername))
						.setIcon(android.R.drawable.ic_dialog_info).setView(nameText)
						.setPositiveButton(getString(R.string.str_ok), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								String name = nameText.getText().toString();
								// The typed name is stored only on OK; Cancel discards the score.
								main.game.cover.putScore(name, score, diff, round, level);
							}
						}).setNegativeButton(getString(R.string.str_cancel), null).show();
				break;
			}
			case SHOW_SHOP_INFO: {
				String info = (String) msg.obj;
				AlertDialog dlg = new AlertDialog.Builder(SoldierOfGloryActivity.this).create();
				dlg.setTitle(getString(R.string.str_tips));
				dlg.setMessage(info);
				dlg.setButton(getString(R.string.str_buypoints), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Switching the cover to STATE_BUYPOINTS leads into the point shop.
						main.game.cover.setState(WWIIDefenseCover.STATE_BUYPOINTS);
					}
				});
				dlg.setButton2(getString(R.string.str_knowthat), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				dlg.setButton3(getString(R.string.str_freePoints), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						enterTapJoyOffers();
						dialog.cancel();
					}
				});
				dlg.show();
				break;
			}
			case SHOW_CAP: {
				final File file = (File) msg.obj;
				// makeCapture may yield null, in which case nothing is shown.
				if (file != null) {
					final Dialog dialog = new Dialog(SoldierOfGloryActivity.this);
					dialog.setTitle(R.string.share_title);
					RelativeLayout layout = (RelativeLayout) View.inflate(SoldierOfGloryActivity.this,
							R.layout.cap_share, null);
					dialog.setContentView(layout);
					((TextView) layout.findViewById(R.id.textView1)).setText(file.getPath());
					ImageView imageView = (ImageView) layout.findViewById(R.id.imageView1);
					// The decoded bitmap is recycled only by the close button, after the dialog is
					// dismissed.
					final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
					imageView.setImageBitmap(bitmap);
					final EditText editText = (EditText) layout.findViewById(R.id.editText1);
					((ImageButton) layout.findViewById(R.id.imageButton1)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Share.sharePic(SoldierOfGloryActivity.this, file, getString(R.string.share_title),
									getString(R.string.share_email_title),
									editText.getText().toString() + " \n Send By " + Build.MODEL,
									getString(R.string.email));
						}
					});
					((ImageButton) layout.findViewById(R.id.imageButton2)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							bitmap.recycle();
						}
					});
					dialog.show();
				}
				break;
			}
			case SHOW_COMFIRM_DIALOG: {
				// info must hold at least title, message and first button label; a fourth entry
				// adds a second button, and both buttons only close the dialog.
				String[] info = (String[]) msg.obj;
				AlertDialog dlg = new AlertDialog.Builder(SoldierOfGloryActivity.this).create();
				dlg.setTitle(info[0]);
				dlg.setMessage(info[1]);
				dlg.setButton(info[2], new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				if (info.length >= 4) {
					dlg.setButton2(info[3], new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
				}
				dlg.show();
				break;
			}
			case LATER_INIT:
				_laterInit();
				break;
			case SHOW_PURCHASE_DIALOG:
				if (purchaseDialog == null) {
					// A window is needed as dialog context, so getInstance is used, which onCreate
					// sets.
					purchaseDialog = new ProgressDialog(getInstance());
					purchaseDialog.setMessage(getString(R.string.str_pleasewait));
				}
				purchaseDialog.show();
				break;
			case HIDE_PURCHASE_DIALOG:
				if (purchaseDialog != null) {
					purchaseDialog.hide();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, otherwise Android throws, so the
		// window setup stays ahead of inflating the layout.
		super.onCreate(savedInstanceState);

		// hide title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// hide status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// keep the screen on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		RelativeLayout v = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.game, null);
		this.setContentView(v);

		game = (FrameLayout) this.findViewById(R.id.gameView);
		// The activity is passed as both context and callback handler; initializeForView then
		// creates the rendering view.
		main = new WWIIDefenseMain(this, this);
		gameView = initializeForView(main, true);
		game.addView(gameView);
		// Only a GLSurfaceView gets pause and resume forwarded in onPause and onResume.
		if (gameView instanceof GLSurfaceView) {
			gameSurfaceView = (GLSurfaceView) gameView;
		}
		// Set before the next line, which looks up the spinner through getInstance.
		instance = this;
		final ProgressBar p = (ProgressBar) getInstance().findViewById(R.id.logo);
		final Animation loadAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		p.startAnimation(loadAnim);
		GooglePlayBilling.init(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Billing flows return here, so the result is forwarded to GooglePlayBilling.
		GooglePlayBilling.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void hideSplash() {
		runOnUiThread(new Runnable() {
			public void run() {
				// 动画效果
				final ProgressBar logoImage = (ProgressBar) getInstance().findViewById(R.id.logo);
				final ImageView bgImage = (ImageView) getInstance().findViewById(R.id.bg);
				final TextView loadingImage = (TextView) getInstance().findViewById(R.id.loading);
				AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);// AlphaAnimation控制渐变透明的动画效果
				a.setDuration(500);// 动画时间毫秒(数值越大动画效果越慢)
				// startAnimation启用动画
				Animation anim = logoImage.getAnimation();
				// The running rotation and the fade are combined in one set, so the logo keeps
				// spinning while it fades out; when the fade ends, logo, background and loading
				// text are removed.
				AnimationSet set = new AnimationSet(true);
				set.addAnimation(anim);
				set.addAnimation(a);
				logoImage.startAnimation(set);
				a.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						logoImage.setVisibility(View.GONE);
						bgImage.setVisibility(View.GONE);
						loadingImage.setVisibility(View.GONE);
					}
				});
			}
		});
	}

	@Override
	public void laterInit() {
		// Posted instead of run directly so _laterInit always runs on the main thread.
		handler.sendEmptyMessage(LATER_INIT);
	}

	public void _laterInit() {
		// The Google channel is chosen when the Play Store package is installed and either in-app
		// billing works or getSPInChina is false; every other case marks a China user.
		if (checkInstalledPackage("com.android.vending") && (GooglePlayBilling.IAP_OK || !AndroidTools.getSPInChina(this))) {
			chinaUser = false;
			setPlayerInfo(getIMEI(), 0, Gender.Male.value(), "Google Play");
		} else {
			chinaUser = true;
			setPlayerInfo(getIMEI(), 0, Gender.Male.value(), "China");
		}
		new Hashtable<String, String>();
		// Promotion loading and notification start only after the channel is set; isLaterInited is
		// set last.
		PromoteLoader.init(this, getPackageName());
		PromoteNotification.init(this);
		isLaterInited = true;
	}

	@Override
	public String getModel() {
		return Build.MODEL;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void buy(final int index) {
		// China users go to the plugin shop on the UI thread with code 2 and the item index;
		// others buy through Google Play, or get a toast and enterTapJoyOffers when billing is
		// unavailable.
		if (chinaUser) {
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					enterPlugin(2, index);
				}
			});
		} else {
			if (GooglePlayBilling.IAP_OK) {
				GooglePlayBilling.purchase(index);
			}else{
				showToast(getString(R.string.billing_not_supported_message));
				enterTapJoyOffers();
			}
		}
	}

	public void onPurchaseOK(String purchaseId) {
		// Maps the product id to its point count, such as "buy_18000_points" giving 18000; an id
		// matching none of the five listed adds 1 point.
		int point = 1;
		if (purchaseId.equals("buy_3000_points")) {
			point = 3000;
		} else if (purchaseId.equals("buy_10000_points")) {
			point = 10000;
		} else if (purchaseId.equals("buy_18000_points")) {
			point = 18000;
		} else if (purchaseId.equals("buy_35000_points")) {
			point = 35000;
		} else if (purchaseId.equals("buy_52000_points")) {
			point = 52000;
		}
		WWIIDefenseMain.instance.game.cover.point.addValue(point);
		// The new total is saved right away so the purchase survives a restart.
		WWIIDefenseMain.instance.game.cover.saveShopRMS();

		notifyEvents("buy_points_success", "Google Play Purchase[" + purchaseId + "]- quantity = " + 1);
		// The "@@@" marker in the localized text is replaced by the count, as "3000".
		showToast(getString(R.string.str_buypts).replace("@@@", point + ""));
	}

	@Override
	public boolean isAdEnabled() {
		return false;
	}

	@Override
	public void setEnableAdRequest(boolean b) {

	}

	@Override
	public boolean isLiteVersion() {
		return false;
	}

	@Override
	public void showInterstitialAd() {

	}

	@Override
	public void getFullVersion() {

	}

	public static SoldierOfGloryActivity getInstance() {
		return instance;
	}

	@Override
	public void addRewardPoints(int v) {
		// Credits the points and saves the shop state the same way as a purchase.
		showToast("Get " + v + " Upgrade Points");
		WWIIDefenseMain.instance.game.cover.point.addValue(v);
		WWIIDefenseMain.instance.game.cover.saveShopRMS();
	}

	@Override
	public String getVersionName() {
		try {
			// On NameNotFoundException a fixed version string is returned instead.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "1.5.5";
		}
	}

	@Override
	public void showEnterShopDialog(String info) {
		Message msg = new Message();
		msg.what = SHOW_SHOP_INFO;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	@Override
	public void shareGame() {
		Share.shareText(this, getString(R.string.share_game_title), getString(R.string.share_email_title),
				getString(R.string.str_share) + " \n Send By " + Build.MODEL, "");
	}

	@Override
	public void makeScreenShot(String fileName) {
		try {
			// Written to the app's own files folder. Any failure is only logged, and no share dialog appears.
			File file = AndroidTools.makeCapture(getExternalFilesDir(null) + "/" + fileName);
			Message msg = new Message();
			msg.what = SHOW_CAP;
			msg.obj = file;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showConfirmDialog(String... info) {
		Message msg = new Message();
		msg.what = SHOW_COMFIRM_DIALOG;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	private void showPurchaseWaitDialog() {
		Message msg = new Message();
		msg.what = SHOW_PURCHASE_DIALOG;
		handler.sendMessage(msg);
	}

	private void hidePurchaseWaitDialog() {
		Message msg = new Message();
		msg.what = HIDE_PURCHASE_DIALOG;
		handler.sendMessage(msg);
	}

	@Override
	public void showToast(String info) {
		Message msg = new Message();
		msg.what = SHOW_TOAST;
		msg.arg1 = Toast.LENGTH_LONG;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	@Override
	public void init() {
		// The detected language is applied only when Sys.isSupported accepts it, otherwise
		// Sys.getDefaultLanguage is used.
		Sys.setSupportedLanguage(0, 1, 2);
		int useLanguage = getSystemLanguage();
		Sys.setLanguage(Sys.isSupported(useLanguage) ? useLanguage : Sys.getDefaultLanguage());
		Global.setRootSuffix("sog/rpg/");
		// Language 0 loads EN text, 1 and 2 both load CN_ZH, and any other value falls back to EN;
		// every branch sets the same font offset and split width.
		if (Sys.lan == 0) {
			EN.init();
			Global.fontFree.setOffset(0, 0);
			Global.fontFree.setSplitWidth(0);
		} else if (Sys.lan == 1) {
			CN_ZH.init();
			Global.fontFree.setOffset(0, 0);
			Global.fontFree.setSplitWidth(0);
		} else if (Sys.lan == 2) {
			CN_ZH.init();
			Global.fontFree.setOffset(0, 0);
			Global.fontFree.setSplitWidth(0);
		} else {
			EN.init();
			Global.fontFree.setOffset(0, 0);
			Global.fontFree.setSplitWidth(0);
		}

	}

	@Override
	public int getSystemLanguage() {
		// Locale.equals compares language, country, variant and script, so these match only a bare
		// code: es_ES or es_MX equals none of them and ends at the final return 0.
		Locale Es = new Locale("es");
		Locale It = new Locale("it");
		Locale Ru = new Locale("ru");
		Locale current = getResources().getConfiguration().locale;
		current = new Locale(current.getLanguage(), current.getCountry()); // Android 7+ adds a script: zh_CN_#Hans
		// English with or without US, UK or Canada country returns 0; en_AU matches nothing here
		// and still returns 0 at the end.
		if (current.equals(Locale.ENGLISH) || current.equals(Locale.US) || current.equals(Locale.UK)
				|| current.equals(Locale.CANADA))
			return 0;
		if (current.equals(Locale.CHINA) || current.equals(Locale.CHINESE) || current.equals(Locale.PRC)
				|| current.equals(Locale.SIMPLIFIED_CHINESE))
			return 1;
		// Traditional Chinese maps to 2; the later codes run 3 Japanese, 4 Korean, 5 German, 7
		// French, 8 Spanish, 6 Russian, 9 Italian.
		if (current.equals(Locale.TAIWAN) || current.equals(Locale.TRADITIONAL_CHINESE))
			return 2;
		if (current.equals(Locale.JAPAN) || current.equals(Locale.JAPANESE))
			return 3;
		if (current.equals(Locale.KOREA) || current.equals(Locale.KOREAN))
			return 4;
		if (current.equals(Locale.GERMAN) || current.equals(Locale.GERMANY))
			return 5;
		if (current.equals(Locale.FRANCE) || current.equals(Locale.FRENCH))
			return 7;
		if (current.equals(Es))
			return 8;
		if (current.equals(Ru))
			return 6;
		if (current.equals(It))
			return 9;
		return 0;
	}

	@Override
	public void submitScore(int levelID, int mode) {
		Message msg = new Message();
		// The score-entry dialog is posted first; the network check after it does not affect that
		// dialog.
		msg.what = REC_SCORE;
		handler.sendMessage(msg);
		if (!networkEnable())
			return;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops and restarts GL rendering with the activity; the view is absent when
		// initializeForView returned another view type.
		if (this.gameSurfaceView != null) {
			this.gameSurfaceView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (this.gameSurfaceView != null) {
			this.gameSurfaceView.onResume();
		}
		if(isLaterInited){
			checkTapJoy();
		}
	}

	@Override
	public void showExitDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final AlertDialog dlg = new AlertDialog.Builder(getInstance()).create();
				dlg.setMessage(getString(R.string.str_sureexit));
				dlg.setButton(getString(R.string.str_yes), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						dlg.dismiss();
						// Exit goes through libGDX, which finishes the activity, and onDestroy
						// then ends the process.
						Gdx.app.exit();
					}
				});
				dlg.setButton2(getString(R.string.str_no), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						dlg.dismiss();
					}
				});
				dlg.show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Kills the whole process after cleanup, so no static state such as instance or chinaUser
		// carries into a new launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void exit() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public boolean networkEnable() {
		ConnectivityManager con = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ninfo = con.getActiveNetworkInfo();
		// True whenever ConnectivityManager reports an active network.
		return ninfo != null;
	}

	@Override
	public void notifyEvents(String... s) {
		// One argument sends a bare event id to MobclickAgent, two send id and label; any other
		// count is ignored.
		if (s.length == 1) {
			System.out.println("SoldierOfGloryActivity.notifyEvents()" + s[0]);
			MobclickAgent.onEvent(this, s[0]);
		} else if (s.length == 2) {
			System.out.println("SoldierOfGloryActivity.notifyEvents()" + s[0] + " " + s[1]);
			MobclickAgent.onEvent(this, s[0], s[1]);
		}
	}

	@Override
	public void enterTapJoyOffers() {
	}

	@Override
	public void prepareFeedbackReward() {
	}

	private void checkTapJoy() {
	}
}
