package com.brivavan.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Hands a text or a picture to whichever app the user picks (mail, chat, ...). */
public class Share {

	/**
	 * The picture goes out as a copy in the media store, as other apps may not read this app's files
	 * directly. A picture that can't be copied is only logged.
	 */
	public static void sharePic(Context ctx, File file, String chooserTitle, String subject, String text,
			String email) {
		try {
			ContentResolver resolver = ctx.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			InputStream in = new FileInputStream(file);
			try {
				OutputStream out = resolver.openOutputStream(uri);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			Intent intent = newIntent("image/png", subject, text, email);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			ctx.startActivity(Intent.createChooser(intent, chooserTitle));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void shareText(Context ctx, String chooserTitle, String subject, String text, String email) {
		ctx.startActivity(Intent.createChooser(newIntent("text/plain", subject, text, email), chooserTitle));
	}

	/** An empty email gives no address. */
	private static Intent newIntent(String type, String subject, String text, String email) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (email.length() > 0) {
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		}
		return intent;
	}
}
