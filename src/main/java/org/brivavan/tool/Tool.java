/*
 * Static helpers for bitmap decoding from classpath resources and files, asset streams, file copy
 * and download, vibration, and random numbers from one shared Random. Decoded bitmaps share the
 * RGB_565 options, and most I/O helpers catch and print their exceptions, returning null or false,
 * while downloadFile throws instead.
 */
package org.brivavan.tool;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class Tool {
    /**
     * Prefix added in createImageFromAssets, e.g. "/img/a.png" becomes "/assets/img/a.png".
     */
    private static final String suffix = "/assets";

    private static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();

    public static Random random;

    static {
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, so transparent areas of
        // decoded images are lost.
        sBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        random = new Random();
    }

    public static Bitmap createImageFromAssets(String path) {
        Bitmap bitmap = null;
        try {
            if (!path.startsWith(suffix)) {
                path = suffix + path;
            }
            // Loaded through the class loader, not AssetManager; a missing resource gives a null
            // stream, and the null check keeps close() from failing.
            InputStream in = Tool.class.getResourceAsStream(path);
            try {
                bitmap = BitmapFactory.decodeStream(in, null, sBitmapOptions);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Returns null when the file cannot be opened or decoded, after printing the stack trace.
     */
    public static Bitmap createImage(File file) {
        Bitmap bitmap = null;
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                bitmap = BitmapFactory.decodeStream(in, null, sBitmapOptions);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 创建一张指定大小的图片。颜色全部为透明。
     */
    public static Bitmap createImage(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    /**
     * 震动手机
     */
    public static boolean vibrate(Activity activity, int time) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // The pattern waits 10 ms, then vibrates for time ms; repeat index -1 plays it once, and
        // the method returns true in every case that does not throw.
        long[] pattern = { 10, time }; // OFF/ON/OFF/ON...
        vibrator.vibrate(pattern, -1);
        return true;
    }

    /**
     * 读文件
     */
    public static DataInputStream getDataInputStream(Activity asset, String filename) {
        DataInputStream din = null;
        // AssetManager paths are relative, so a leading slash is dropped, e.g. "/data/x.bin" opens
        // "data/x.bin"; on IOException the result is null.
        if (filename.startsWith("/")) {
            filename = filename.substring(1);
        }
        try {
            din = new DataInputStream(asset.getAssets().open(filename));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return din;
    }

    /**
     * Copies the stream in 4096-byte blocks and closes it on success; any exception is printed and
     * false is returned.
     */
    public static boolean copyFile(DataInputStream fis, File toFile) {
        try {
            toFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(toFile);
            try {
                byte[] buf = new byte[4096];
                int bytesRead;
                while ((bytesRead = fis.read(buf)) != -1) {
                    fos.write(buf, 0, bytesRead);
                }

                fos.flush();
            } finally {
                fos.close();
            }

            fis.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 复制文件
     * 
     * @param fromFileName
     *            源文件名
     * @param toFileName
     *            目标文件名
     * @return 是否操作成功
     */
    public static boolean copyFile(String fromFileName, String toFileName) {
        try {
            File fromFile = new File(fromFileName);
            File toFile = new File(toFileName);

            // File.equals compares paths, so copying a path onto itself returns false before
            // FileOutputStream would truncate the source.
            if (fromFile.equals(toFile))
                return false;

            toFile.createNewFile();

            FileInputStream fis = new FileInputStream(fromFile);
            try {
                FileOutputStream fos = new FileOutputStream(toFile);
                try {
                    byte[] buf = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = fis.read(buf)) != -1) {
                        fos.write(buf, 0, bytesRead);
                    }

                    fos.flush();
                } finally {
                    fos.close();
                }
            } finally {
                fis.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void downloadFile(String url, String to) throws IOException {
        URL myURL = new URL(url);
        URLConnection conn = myURL.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        try {
            // Writes to to + "_temp" and renames only after the whole stream is read, so the final
            // name never holds a partial download; a read error propagates and leaves the temp
            // file.
            OutputStream os = new FileOutputStream(to + "_temp");
            try {
                byte buf[] = new byte[1024];
                int numread = 0;
                while ((numread = is.read(buf)) != -1) {
                    os.write(buf, 0, numread);
                }
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
        File file = new File(to + "_temp");
        file.renameTo(new File(to));
    }

    /**
     * 得到[0-max)的随机数
     */
    public static int getRandom(int max) {
        // nextInt() >>> 1 clears the sign bit, giving 0..2147483647, so the remainder lies in [0,
        // max); e.g. nextInt() = -5 gives 2147483645, and % 3 gives 2. A max of 0 throws
        // ArithmeticException.
        return (random.nextInt() >>> 1) % max;
    }

    // 返回从 start 到 end 的随机整数，包括 end 。
    public static int getRandomIn(int start, int end) {
        // The range holds end - start + 1 values, e.g. for (3, 5), getRandom() = 10 gives 10 % 3 +
        // 3 = 4.
        return getRandom() % (end - start + 1) + start;
    }

    // 非负随机数
    public static int getRandom() {
        return random.nextInt() >>> 1;
    }

}
