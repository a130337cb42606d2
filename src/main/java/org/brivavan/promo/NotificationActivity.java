/*
 * Displays one promoted item passed in the launching intent under the "promoteItem" extra. It
 * loads the item's icon and thumbnail from files under the app's external files directory, fills
 * in the title and first description, and wires the download button. The download button opens the
 * item's url with an ACTION_VIEW intent and finishes, and the back key also finishes. Opening the
 * screen, pressing back and downloading each pass bean.id to
 * PromoteNotification.cancelNotification.
 */
package org.brivavan.promo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.brivavan.tool.Tool;
import org.brivavan.vendor.R;

public class NotificationActivity extends Activity {
	private Button okBtn;
	private PromoteItem bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.promoteitem);
		// Every later step reads fields of bean, so it must be unpacked first; the extra is
		// produced by PromoteItem.writeToParcel.
		bean = (PromoteItem) this.getIntent().getParcelableExtra("promoteItem");

		ImageView icon = (ImageView) findViewById(R.id.imgIcon);
		ImageView thumb = (ImageView) findViewById(R.id.imagePromote);

		// For an iconName of "a.png" this resolves to <external files dir>/brivavan/promote/a.png.
		File iconFile = new File(getExternalFilesDir(null), "brivavan/promote/" + bean.iconName);
		// A missing or unreadable file leaves the layout's own image in place; load errors are
		// only printed.
		if (iconFile.exists()) {
			try {
				icon.setImageBitmap(Tool.createImage(iconFile));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("bitmap icon null!");
		}
		File thumbFile = new File(getExternalFilesDir(null), "brivavan/promote/" + bean.thumbName);
		if (thumbFile.exists()) {
			try {
				thumb.setImageBitmap(Tool.createImage(thumbFile));
			} catch (Exception e) {

			}
		} else {
			System.out.println("bitmap thumb null!");
		}

		TextView title = (TextView) findViewById(R.id.txtTitle);
		title.setText(bean.name);
		TextView info = (TextView) findViewById(R.id.txtDescript);
		// Only descript0 is shown; descript1 is not used by this screen.
		info.setText(bean.descript0);
		okBtn = (Button) findViewById(R.id.btndownload);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadGame(bean);

			}
		});

		PromoteNotification.cancelNotification(bean.id);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the default handling does not also run; other
		// keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PromoteNotification.cancelNotification(bean.id);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void downloadGame(PromoteItem bean) {
		// An unparseable url or no activity able to view it is swallowed, and finish still runs
		// either way.
		try {
			PromoteNotification.cancelNotification(bean.id);
			Uri uri = Uri.parse(bean.url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {
		}
		finish();
	}

}
