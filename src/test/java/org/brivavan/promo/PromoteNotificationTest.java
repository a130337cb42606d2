package org.brivavan.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.brivavan.vendor.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import promoserver.PromoteGreetServer;

/**
 * The older promotion notifications as the game's activity starts them (SoldierOfGloryActivity
 * laterInit), against the stand-in of their server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoteNotificationTest {

	PromoteGreetServer server;

	@Before
	public void startServer() throws Exception {
		server = new PromoteGreetServer();
		server.start(0);
		PromoteLoader.serverUrl = server.url();
		// a fresh start: the loader's list and state are static
		PromoteLoader.promoteItems.clear();
		PromoteLoader.initFinished = false;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Cuts short the minute PromoteNotification waits before it picks a game: an interrupt ends the wait. */
	static void interruptNotificationWait() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement f : e.getValue()) {
				if (f.getClassName().startsWith(PromoteNotification.class.getName() + "$")
						&& e.getKey().getState() == Thread.State.TIMED_WAITING) {
					e.getKey().interrupt();
				}
			}
		}
	}

	@Test
	public void postsNotificationForALoadedPromotionThatOpensTheGame() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PromoteLoader.init(activity, activity.getPackageName());
		PromoteNotification.init(activity);
		waitFor(() -> PromoteLoader.initFinished);

		// the stand-in's list replaced the bundled one, without this game
		assertEquals(3, PromoteLoader.promoteItems.size());
		for (PromoteItem item : PromoteLoader.promoteItems) {
			assertFalse(item.url, item.url.endsWith("=" + activity.getPackageName()));
		}

		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> {
			interruptNotificationWait();
			return shadowOf(nm).getAllNotifications().size() == 1;
		});
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		PromoteItem shown = intent.getParcelableExtra("promoteItem");
		// only games for the notification bar (type 1 or 3) are posted
		assertTrue(shown.name, shown.type == PromoteItem.NOTIFICATION_BAR_PROMOTE
				|| shown.type == PromoteItem.NOTIFICATION_AND_FEATURE);
		PromoteItem loaded = PromoteLoader.promoteItems.get(shown.id);
		assertEquals(loaded.name, shown.name);
		// its icon and picture are downloaded
		waitFor(() -> loaded.iconBitmap != null && loaded.thumbBitmap != null);

		NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
		assertEquals(shown.name, ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(shown.descript0, ((TextView) screen.findViewById(R.id.txtDescript)).getText().toString());
		// the stand-in's images of this game (icon 72x72, picture 320x200), not the layout's
		ImageView icon = screen.findViewById(R.id.imgIcon);
		ImageView thumb = screen.findViewById(R.id.imagePromote);
		assertEquals(72, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		assertEquals(200, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getHeight());
	}
}
