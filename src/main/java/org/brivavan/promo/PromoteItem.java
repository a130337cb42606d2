/*
 * Holds one promoted item and carries it in two encodings: an Android Parcel, used to pass it
 * through intents, and a DataOutputStream/DataInputStream form built from writeUTF and fixed-width
 * numbers. Both use the same field order: seven strings, then rewardpts, uploadTime, type,
 * priority, viewTime and versionNo, and each reader must consume exactly what its writer produced.
 * The id, the two bitmaps and notification belong to neither encoding, so any copy made by CREATOR
 * or read keeps id 0 and null for the others.
 */
package org.brivavan.promo;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PromoteItem implements Parcelable {
	public String name;
	public String descript0;
	public String descript1;
	public String url;
	public String iconName;
	public String thumbName;
	public String price;
	public int rewardpts;
	public long uploadTime;

	/**
	 * type holds one of the four constants declared below.
	 */
	public int type;
	public int priority;
	public int viewTime;

	public int versionNo;

	public static final int NORMAL = 0;
	public static final int NOTIFICATION_BAR_PROMOTE = 1;
	public static final int FEATURE_PROMOTE = 2;
	public static final int NOTIFICATION_AND_FEATURE = 3;

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; any change to one side must
	 * be mirrored in the other or every later field is misread.
	 */
	public static final Parcelable.Creator<PromoteItem> CREATOR = new Parcelable.Creator<PromoteItem>() {
		@Override
		public PromoteItem createFromParcel(Parcel source) {
			PromoteItem bean = new PromoteItem();
			bean.name = source.readString();
			bean.descript0 = source.readString();
			bean.descript1 = source.readString();
			bean.url = source.readString();
			bean.iconName = source.readString();
			bean.thumbName = source.readString();
			bean.price = source.readString();
			bean.rewardpts = source.readInt();
			bean.uploadTime = source.readLong();
			bean.type = source.readInt();
			bean.priority = source.readInt();
			bean.viewTime = source.readInt();
			bean.versionNo = source.readInt();
			return bean;
		}

		@Override
		public PromoteItem[] newArray(int size) {
			return new PromoteItem[size];
		}
	};
	/**
	 * Not parceled or streamed, so it must be set again on each copy that needs it.
	 */
	public int id;
	public Bitmap iconBitmap;
	public Bitmap thumbBitmap;
	public Notification notification;

	public PromoteItem() {

	}

	/**
	 * Fills the thirteen encoded fields only; id stays 0 and the bitmaps and notification stay
	 * null.
	 */
	public PromoteItem(String name, String descript0, String descript1, String url, String iconName, String thumbName, String price, int rewardpts, long uploadTime, int type, int priority, int viewTime, int versionNo) {
		this.name = name;
		this.descript0 = descript0;
		this.descript1 = descript1;
		this.url = url;
		this.iconName = iconName;
		this.thumbName = thumbName;
		this.price = price;
		this.rewardpts = rewardpts;
		this.uploadTime = uploadTime;
		this.type = type;
		this.priority = priority;
		this.viewTime = viewTime;
		this.versionNo = versionNo;
	}

	/**
	 * Each string becomes a 2-byte length plus its modified UTF-8 bytes, and the numbers add a
	 * fixed 28 bytes (five 4-byte ints and one 8-byte long), so a name "Go" takes 4 bytes.
	 * writeUTF throws on a null string and on any string whose encoding exceeds 65535 bytes.
	 */
	public void write(DataOutputStream dou) throws IOException {

		dou.writeUTF(name);
		dou.writeUTF(descript0);
		dou.writeUTF(descript1);
		dou.writeUTF(url);
		dou.writeUTF(iconName);
		dou.writeUTF(thumbName);
		dou.writeUTF(price);
		dou.writeInt(rewardpts);
		dou.writeLong(uploadTime);
		dou.writeInt(type);
		dou.writeInt(priority);
		dou.writeInt(viewTime);
		dou.writeInt(versionNo);

	}

	/**
	 * Writes the same fields in the same order as write, so both produce identical bytes; pair it
	 * with readPreview.
	 */
	public void writePreview(DataOutputStream dou) throws IOException {

		dou.writeUTF(name);
		dou.writeUTF(descript0);
		dou.writeUTF(descript1);
		dou.writeUTF(url);
		dou.writeUTF(iconName);
		dou.writeUTF(thumbName);
		dou.writeUTF(price);
		dou.writeInt(rewardpts);
		dou.writeLong(uploadTime);
		dou.writeInt(type);
		dou.writeInt(priority);
		dou.writeInt(viewTime);
		dou.writeInt(versionNo);

	}

	/**
	 * Mirrors write field for field and overwrites all thirteen encoded fields; a stream that ends
	 * early throws EOFException, leaving the fields read so far already replaced.
	 */
	public void read(DataInputStream din) throws IOException {
		name = din.readUTF();
		descript0 = din.readUTF();
		descript1 = din.readUTF();
		url = din.readUTF();
		iconName = din.readUTF();
		thumbName = din.readUTF();
		price = din.readUTF();
		rewardpts = din.readInt();
		uploadTime = din.readLong();
		type = din.readInt();
		priority = din.readInt();
		viewTime = din.readInt();
		versionNo = din.readInt();
	}

	/**
	 * Same layout as read and writePreview.
	 */
	public void readPreview(DataInputStream din) throws IOException {
		name = din.readUTF();
		descript0 = din.readUTF();
		descript1 = din.readUTF();
		url = din.readUTF();
		iconName = din.readUTF();
		thumbName = din.readUTF();
		price = din.readUTF();
		rewardpts = din.readInt();
		uploadTime = din.readLong();
		type = din.readInt();
		priority = din.readInt();
		viewTime = din.readInt();
		versionNo = din.readInt();
	}

	public String getName() {
		return name;
	}

	public void print() {
		System.out.println("==================item info==================");
		System.out.println("name=" + name);
		System.out.println("descript0=" + descript0);
		System.out.println("descript1=" + descript1);
		System.out.println("url=" + url);
		System.out.println("iconName=" + iconName);
		System.out.println("thumbName=" + thumbName);
		System.out.println("price=" + price);
		System.out.println("rewardpts=" + rewardpts);
		System.out.println("uploadTime=" + uploadTime);
		System.out.println("type=" + type);
		System.out.println("priority=" + priority);
		System.out.println("viewTime=" + viewTime);
		System.out.println("versionNo=" + versionNo);
		System.out.println("==================info end==================");
	}

	@Override
	public String toString() {
		// Unset fields print as "null", giving "null null" for an empty item.
		return this.name + " " + url;
	}

	/**
	 * Changes only this in-memory copy; the new count is kept only when the item is next written
	 * or parceled.
	 */
	public void addView() {
		viewTime++;
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(descript0);
		dest.writeString(descript1);
		dest.writeString(url);
		dest.writeString(iconName);
		dest.writeString(thumbName);
		dest.writeString(price);
		dest.writeInt(rewardpts);
		dest.writeLong(uploadTime);
		dest.writeInt(type);
		dest.writeInt(priority);
		dest.writeInt(viewTime);
		dest.writeInt(versionNo);

	}
};
