package com.brivavan.soldierofglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.soldierofglory.lan.CN_ZH;
import com.brivavan.soldierofglory.lan.EN;
import com.brivavan.soldierofglory.lan.Lan;
import com.brivavan.testutil.Headless;

/**
 * The activity started as Android starts it (Robolectric's controller, the real initializeForView); then
 * its surface comes: the test calls the renderer as GLSurfaceView's GL thread does on a device, with
 * Gdx.gl the GL20 mock of the other tests. Taps and keys go in through the game view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowAndroidGraphics.class)
public class SoldierOfGloryActivityTest {
	private final GL10 gl10 = mock(GL10.class);
	private SoldierOfGloryActivity activity;
	private WWIIDefenseCover cover;

	/** Starts the activity, then the game on its surface, up to the cover's main menu. */
	private void startGame() {
		// the device plays any music file (ten minutes long); its display draws a frame only when the test
		// lets time pass (the splash's endless rotation would otherwise never let the main looper idle)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ShadowChoreographer.setPaused(true);
		activity = Robolectric.buildActivity(SoldierOfGloryActivity.class).setup().get();
		ui(); // its first frames: the window is laid out
		GL20 gl = Headless.installGL();
		when(gl.glGetString(GL20.GL_EXTENSIONS)).thenReturn("");
		Gdx.graphics.setGL20(gl);
		((GLSurfaceView.Renderer) Gdx.graphics).onSurfaceChanged(gl10, 800, 480);
		frame();
		cover = WWIIDefenseMain.instance.game.cover;
	}

	private void frame() {
		((GLSurfaceView.Renderer) Gdx.graphics).onDrawFrame(gl10);
		ui();
	}

	/** Lets the main thread run a few display frames and what is posted to it. */
	private static void ui() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static View gameView() {
		return ((AndroidGraphics) Gdx.graphics).getView();
	}

	private void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		gameView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		gameView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		frame();
	}

	@Test
	public void startsWithTheGameViewThenTheCover() {
		startGame();
		FrameLayout game = activity.findViewById(R.id.gameView);
		assertSame(gameView(), game.getChildAt(0));
		assertTrue(gameView() instanceof GLSurfaceView);
		assertSame(cover, WWIIDefenseMain.instance.game.currSubSys);
		assertEquals(WWIIDefenseCover.STATE_MAINMENU, cover.state);
		// English system
		assertEquals(0, Sys.lan);
		assertEquals(EN.getMorePoint, Lan.getMorePoint);
	}

	/** Android 7 and later name the language with its script: zh-Hans-CN. */
	@Test
	@Config(qualifiers = "b+zh+Hans+CN")
	public void aSimplifiedChineseSystemGetsTheChineseGame() {
		startGame();
		assertEquals(1, Sys.lan);
		assertEquals(CN_ZH.getMorePoint, Lan.getMorePoint);
		assertEquals(WWIIDefenseCover.STATE_MAINMENU, cover.state);
	}

	@Test
	public void theGamesMessagesAndQuestionsReachTheUser() {
		ShadowBuild.setModel("GT-I9100");
		startGame();
		// the promotion's reward: a toast, and the points
		int points = cover.getPts();
		activity.addRewardPoints(500);
		ui();
		assertEquals("Get 500 Upgrade Points", ShadowToast.getTextOfLatestToast());
		assertEquals(points + 500, cover.getPts());

		// sound on, on this model: a confirm dialog
		tap(720, 40); // option
		tap(560, 224); // off
		tap(420, 224); // on
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Lan.infofor9100[0], shadowOf(confirm).getTitle());
		assertEquals(Lan.infofor9100[1], shadowOf(confirm).getMessage());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ui();
		assertFalse(confirm.isShowing());

		// back on the main menu: the exit question; yes ends the app
		tap(70, 440); // back
		gameView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		gameView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.str_sureexit), shadowOf(exit).getMessage());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ui();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void theShopSendsToAPurchaseThatEndsUnpaidWithoutBilling() {
		// a Play Store device with a SIM outside China: the Google Play route
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("310260");
		startGame();
		int points = cover.getPts();
		tap(400, 360); // upgrade
		tap(115, 215); // an item
		tap(600, 234); // buy it, too few points
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.str_tips), shadowOf(info).getTitle());
		assertEquals(Lan.getMorePoint, shadowOf(info).getMessage());
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // buy points
		ui();
		assertEquals(WWIIDefenseCover.STATE_BUYPOINTS, cover.state);

		tap(240, 140); // the first pack
		assertEquals(activity.getString(R.string.billing_not_supported_message), ShadowToast.getTextOfLatestToast());
		assertEquals(points, cover.getPts());
	}

	@Test
	public void withoutThePlayStoreAPurchaseGoesToAliPayAndEndsUnpaid() {
		startGame();
		int points = cover.getPts();
		tap(400, 360); // upgrade
		tap(600, 324); // buy points
		tap(240, 140); // the first pack
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(points, cover.getPts());
	}

	@Test
	public void aLostLevelAsksForTheNameForTheLeaderboard() {
		startGame();
		tap(400, 180); // campaign
		tap(170, 120); // level 1
		tap(400, 214); // Normal
		tap(400, 244); // MEDIUM
		tap(660, 440); // start
		for (int i = 0; i < 200 && SimpleGame.loadingProgress < 100; i++) {
			frame();
		}
		WWIIDefenseMapManager mm = WWIIDefenseMain.instance.game.mm;
		mm.score = 4321;
		mm.finishGame(false);
		ui();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Tester");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ui();
		assertEquals("Tester", cover.scores[0][0].name);
		assertEquals(4321, cover.scores[0][0].score);
	}

	@Test
	public void aScreenshotIsSharedAsAPicture() {
		startGame();
		activity.makeScreenShot("sog.png");
		ui();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String path = ((TextView) dialog.findViewById(R.id.textView1)).getText().toString();
		assertEquals(new File(activity.getExternalFilesDir(null), "sog.png").getPath(), path);
		((EditText) dialog.findViewById(R.id.editText1)).setText("Look");
		dialog.findViewById(R.id.imageButton1).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Look"));
	}
}
