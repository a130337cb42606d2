/*
 * Promotes other games through a one-time notification and an on-demand image dialog, both picked
 * from PromoteLoader.promoteItems. init stores the activity and polls until
 * PromoteLoader.initFinished, then posts SHOW_NOTIFICATION to the shared handler. That handler
 * starts a thread that waits a minute and notifies for the first not-installed item of type 1 or
 * 3. showDialog makes the same pick over types 2 and 3 on the calling thread and posts
 * SHOW_DIALOG, and the handler shows the dialog only once loading has finished. The static
 * activity set by init or showDialog is used by every later step, so one of them must run first.
 */
package org.brivavan.promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Vector;

import org.brivavan.tool.Tool;
import org.brivavan.vendor.R;

public class PromoteNotification {

    /**
     * Message codes for handler; SHOW_DIALOG carries the chosen PromoteItem in msg.obj.
     */
    private static final int SHOW_DIALOG = 15;
    private static final int SHOW_NOTIFICATION = 14;

    /**
     * Shared by every method here for package queries, dialogs, file paths and intents; it is set
     * only by init and showDialog, so a call before either of them hits a null activity.
     */
    public static Activity activity;

    /**
     * Set only by showNotification, so cancelNotification does nothing until a notification has
     * been attempted.
     */
    public static NotificationManager notificationManager;

    /**
     * Created with the no-argument constructor, so it dispatches on the looper of the thread that
     * first loads this class; both promotion paths reach the UI through it.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_NOTIFICATION:
                startNotificationPromote();
                break;
            case SHOW_DIALOG:
                // Checked again here because showDialog can run before loading ends; such a
                // request is dropped, not queued.
                if (PromoteLoader.initFinished) {
                    PromoteItem item = (PromoteItem) msg.obj;
                    startFeaturePromote(item);
                }
                break;

            default:
                ;
            }
        }
    };

    /**
     * Id of the last posted promotion notification, or -1 before any; it is cancelled before the
     * next one is posted, so only one promotion shows at a time.
     */
    private static int lastNotify = -1;

    public static void init(Activity activity) {
        PromoteNotification.activity = activity;
        // Polls every 1000 ms so the caller is not blocked; an interrupt only logs, and the loop
        // keeps waiting.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!PromoteLoader.initFinished) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(SHOW_NOTIFICATION);
            }

        }).start();
    }

    // 显示图片对话框
    public static void showDialog(Activity activity) {
        System.out.println("============================================准备Feature推广=======");
        PromoteNotification.activity = activity;
        Vector<PromoteItem> itemsPick = new Vector<PromoteItem>();
        int i;
        // Keeps types 2 and 3 in random order: each later item is inserted at a random index below
        // the current size, e.g. with two items picked, the third goes to index 0 or 1.
        for (i = 0; i < PromoteLoader.promoteItems.size(); i++) {
            if (PromoteLoader.promoteItems.get(i).type == 2
                    || PromoteLoader.promoteItems.get(i).type == 3) {

                if (itemsPick.size() == 0) {
                    itemsPick.add(PromoteLoader.promoteItems.get(i));
                } else {
                    itemsPick.insertElementAt(PromoteLoader.promoteItems.get(i), Tool.getRandom(itemsPick.size()));
                }
            }
        }

        if (itemsPick.size() > 0) {
            for (i = 0; i < itemsPick.size(); i++) {
                PromoteItem item = itemsPick.get(i);
                String pkg = item.url.replace("market://details?id=", "");
                System.out.println("============================================检查Feature推广=======" + pkg);
                // Only the first item whose package has no launcher activity is promoted; the
                // break stops after one message, and if all are installed nothing is sent.
                if (!checkPackage(pkg, "")) {
                    System.out.println("============================================发送Feature推广=======");
                    Message msg = new Message();
                    msg.obj = item;
                    msg.what = SHOW_DIALOG;
                    handler.sendMessage(msg);
                    break;
                }
            }
        } else {
            System.out.println("============================================Feature无推广项=======");
        }

    }

    // 展示指定游戏的对话框
    protected static void startFeaturePromote(final PromoteItem bean) {
        System.out.println("============================================显示Feature推广=======");
        // setContentView is called after show(), so the inflated layout replaces the content the
        // dialog puts in its window when shown.
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        dlg.show();
        Window window = dlg.getWindow();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.promotdialog, null);
        window.setContentView(layout);

        ImageView icon = (ImageView) layout.findViewById(R.id.dlg_imgicon);
        ImageView thumb = (ImageView) layout.findViewById(R.id.dlg_imagePromote);

        // Images are read from files under the app's external files directory; a missing file only
        // logs and keeps the layout's image, while a file Tool.createImage cannot read gives null,
        // which clears the view.
        File iconFile = new File(activity.getExternalFilesDir(null), "brivavan/promote/" + bean.iconName);
        if (iconFile.exists()) {
            try {
                icon.setImageBitmap(Tool.createImage(iconFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("bitmap icon null!");
        }
        File thumbFile = new File(activity.getExternalFilesDir(null), "brivavan/promote/" + bean.thumbName);
        if (thumbFile.exists()) {
            try {
                thumb.setImageBitmap(Tool.createImage(thumbFile));
            } catch (Exception e) {
            }
        } else {
            System.out.println("bitmap thumb null!");
        }

        TextView title = (TextView) layout.findViewById(R.id.dlg_txttitle);
        System.out.println("bean=" + bean);
        System.out.println("bean.name=" + bean.name);
        System.out.println("thumb=" + thumb);
        System.out.println("title=" + title);
        title.setText(bean.name);
        TextView promote = (TextView) layout.findViewById(R.id.dlg_txtpromote);
        // rewardpts is shown as is, e.g. 50 gives "Download to get 50 upgrade points!".
        promote.setText("Download to get " + bean.rewardpts + " upgrade points!");
        TextView info = (TextView) layout.findViewById(R.id.dlg_txtDescript);
        info.setText(bean.descript0);

        Button okbtn = (Button) layout.findViewById(R.id.dlg_btnok);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                downloadGame(bean);
            }
        });

        Button cancelbtn = (Button) layout.findViewById(R.id.dlg_btncancel);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    public static void downloadGame(PromoteItem bean) {
        try {
            // Opens bean.url with ACTION_VIEW; any failure, such as no installed app handling the
            // URI, is silently ignored.
            Uri uri = Uri.parse(bean.url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(it);
        } catch (Exception e) {
        }
    }

    // 在通知栏中显示
    private static void startNotificationPromote() {
        // Runs on its own thread and waits 1*60*1000 = 60000 ms before picking, so the
        // notification comes about a minute after loading ends; the pick mirrors showDialog but
        // over types 1 and 3.
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("============================================准备notification bar推广=======");
                int timeDelay = 1 * 60 * 1000;
                long l = timeDelay;
                try {
                    Thread.sleep(l);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Vector<PromoteItem> itemsPick = new Vector<PromoteItem>();
                int i;
                for (i = 0; i < PromoteLoader.promoteItems.size(); i++) {
                    if (PromoteLoader.promoteItems.get(i).type == 1
                            || PromoteLoader.promoteItems.get(i).type == 3) {

                        if (itemsPick.size() == 0) {
                            itemsPick.add(PromoteLoader.promoteItems.get(i));
                        } else {
                            itemsPick.insertElementAt(PromoteLoader.promoteItems.get(i),
                                    Tool.getRandom(itemsPick.size()));
                        }
                    }
                }

                if (itemsPick.size() > 0) {
                    for (i = 0; i < itemsPick.size(); i++) {
                        PromoteItem item = itemsPick.get(i);
                        // showNotification is called directly from this background thread, not
                        // through handler.
                        if (!checkPackage(item.url.replace("market://details?id=", ""), "")) {
                            System.out.println("============================================显示notification bar推广=======");
                            showNotification(activity, "Try the most popular game!",
                                    Notification.DEFAULT_LIGHTS, R.drawable.ic_notification, item);
                            break;
                        }
                    }
                } else {
                    System.out.println("============================================notification bar无推广项=======");
                }

            }
        }).start();
    }

    // 得到是否安装了package
    public static boolean checkPackage(String packName, String actvityName) {
        // Matches against every launcher activity, so an installed package with no launcher entry
        // counts as absent; a matching activity class name also counts as installed.
        boolean flag = false;
        PackageManager manager = activity.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo app : apps) {
            String pkg = app.activityInfo.packageName;
            String cls = app.activityInfo.name;
            if (pkg.equals(packName) || cls.equals(actvityName)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public static void showNotification(Activity activity, String notifications, int flag, int icon,
            PromoteItem extras) {
        // If getSystemService returns null, nothing is posted and lastNotify stays unchanged.
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        // 检测通知服务是否可用
        {
            // Cancelling the previous id first keeps a single promotion in the bar, e.g. after
            // item 7 was shown, showing item 9 removes 7.
            if (lastNotify != -1) {
                notificationManager.cancel(lastNotify);
            }
            Intent intent = new Intent(activity, NotificationActivity.class);
            Bundle mBundle = new Bundle();
            // The item travels as a Parcelable extra under the key "promoteItem".
            mBundle.putParcelable("promoteItem", extras);
            intent.putExtras(mBundle);
            // R.string.app_name serves only as a fixed request code; with FLAG_UPDATE_CURRENT each
            // call updates the extras of the same PendingIntent instead of creating another.
            PendingIntent contentIntent = PendingIntent.getActivity(activity, R.string.app_name, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            CharSequence text = notifications;
            Notification notification = new Notification(icon, text, System.currentTimeMillis());
            // The item name becomes the title and notifications the body text.
            notification.setLatestEventInfo(activity, extras.name, text, contentIntent);
            // flag replaces the defaults, e.g. DEFAULT_LIGHTS from startNotificationPromote gives
            // lights without default sound or vibration.
            notification.defaults = flag;
            // extras.id is the notification id, which lastNotify remembers for the next call.
            notificationManager.notify(extras.id, notification);
            lastNotify = extras.id;
        }
    }

    public static void cancelNotification(int fronId) {
        if (notificationManager != null) {
            // Clears every notification this app has posted through the manager.
            notificationManager.cancelAll();
        }
    }

}
