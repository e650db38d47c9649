/*
 * Saves a bitmap as PNG and returns where it went. Below Android Q it writes a file to shared
 * external storage, or to the app's own external files directory when runtime write permission is
 * missing. From Q on, it writes to the app directory without permission, and with permission it
 * inserts into MediaStore under Pictures/. File writes go through SaveBitmap, which also asks the
 * media scanner to index the file.
 */
package com.evlato.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ScreenshotSaver {

    // 用户是否可读写,并且可读写媒体文件
    public static boolean isExternalStorageMounted() {
        // True only for a read-write mount; a read-only mount reports a different state and gives
        // false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Below Q the result is an absolute file path. From Q on, without permission it is an absolute
     * path in app storage; with permission it is the relative "Pictures/<fileName>", not a
     * filesystem path. null means the image could not be written.
     */
    public static String saveScreenshot(Activity activity, Bitmap screenshotBitmap, String fileName) {
        String path = "";
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {  //在android Q 以下存储图片
            String appDir = "";
            // Runtime permission is checked only from API 23; below that, shared storage is always
            // used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.i("LogUtils", "save screen no permission");
                appDir = activity.getExternalFilesDir(null).getAbsolutePath()
                        + File.separator + "jk_screen";
            } else {
                Log.i("LogUtils", "save screen have permission");
                //                字符串形式的根目录
                appDir = Environment.getExternalStorageDirectory()
                        + File.separator + "jk_screen";
            }
            File fileFolder = new File(appDir);
            // The result of mkdirs is not checked, so a failure shows up only as SaveBitmap
            // returning null.
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            File savePicFile = new File(fileFolder, fileName);
            path = SaveBitmap(activity, screenshotBitmap, savePicFile);
        } else {
            Log.i("LogUtils", "save screen above Q");
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.i("LogUtils", "save screen no permission");
                // The folder is not created here; SaveBitmap's mkdirs on the parent handles it.
                String appDir = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "jk_screen" + File.separator + fileName;
                File file = new File(appDir);
                path = SaveBitmap(activity, screenshotBitmap, file);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DESCRIPTION, "jk image");
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.Images.Media.TITLE, fileName);
                //设置图片保存目录
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
                //创建一个url
                Uri url = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = activity.getContentResolver();
                Uri resultUri = contentResolver.insert(url, contentValues);
                try (OutputStream outputStream = contentResolver.openOutputStream(resultUri)) {
                    screenshotBitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("LogUtils", "save screen error", e);
                    // Any failure while opening or writing the MediaStore entry returns null,
                    // matching SaveBitmap's failure value.
                    return null;
                }
                // The string returned is a relative path built from fileName, not the Uri returned
                // by insert.
                path = "Pictures/" + fileName;
            }
        }
        return path;
    }

    /**
     * Returns the absolute path, or null if writing threw. PNG is lossless, so the quality value 90
     * is ignored.
     */
    private static String SaveBitmap(Activity activity, Bitmap bitmap, File picFile) {
        // Creates the parent folders for both callers before the file is opened.
        picFile.getParentFile().mkdirs();
        //获取文件输出流
        try (FileOutputStream fos = new FileOutputStream(picFile)) {
            //开始将bitmap写入文件
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(picFile);
            LogUtils.d("uri:" + uri);
            // The scan callback only logs, and the method returns without waiting for the scan.
            MediaScannerConnection.scanFile(activity, new String[]{picFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("LogUtils", "Scanned " + path + ":");
                            Log.i("LogUtils", "-> uri=" + uri);
                        }
                    });
            // A scan broadcast is sent as well as the direct scanFile call.
            activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Exception:" + e.getMessage());
            return null;
        }
        return picFile.getAbsolutePath();
    }
}
