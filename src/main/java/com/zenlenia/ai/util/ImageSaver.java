/*
 * Copies a local image into a msjai folder under the shared Pictures directory, then asks the
 * media scanner to index it. The outcome is reported through SaveCallback, along with short
 * toasts. Each failed check ends with onResult(false) when a callback is given: a missing file, no
 * write permission, an empty Pictures path, an uncreatable folder or an exception. Success reports
 * true after the copy and the broadcast.
 */
package com.zenlenia.ai.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenlenia.ai.base.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片保存到相册的工具类
 */
public class ImageSaver {

    /**
     * 将本地图片保存到相册
     */
    public static void saveImageToGallery(Activity activity, File file, String fileName, SaveCallback callback) {
        // 检查文件是否存在
        if (!file.exists()) {
            // The toast and the result are both skipped when no callback is passed.
            if (callback != null) {
                ToastUtils.showToast("文件不存在");
                callback.onResult(false);
            }
            return;
        }

        // 检查权限
        if (!checkStoragePermission(activity)) {
            // On API 23 and above, this branch is taken right after the system permission dialog
            // has been launched. The caller has to save again once the user grants the permission.
            if (callback != null) {
                ToastUtils.showToast("没有权限");
                callback.onResult(false);
            }
            return;
        }

        try {
            String strFilePath = file.getAbsolutePath();

            // 检查路径是否为空
            if (com.blankj.utilcode.util.StringUtils.isTrimEmpty(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath())) {
                if (callback != null) {
                    ToastUtils.showToast("获取相册路径为空");
                    callback.onResult(false);
                }
                return;
            }

            // The copy keeps the given fileName, so saving twice under one name overwrites the
            // earlier copy.
            String cachePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/msjai/" + fileName;
            String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/msjai/";
            File folder = new File(folderPath);
            if (!folder.exists()) { // 如果folder文件夹不存在
                // mkdirs also creates missing parent folders. If it fails, the method returns
                // without a toast.
                if (!folder.mkdirs()) { // 创建folder文件夹
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
            }

            File oldFile = new File(strFilePath);

            // 检查源文件是否存在
            if (oldFile.exists()) {
                try (InputStream inputStream = new FileInputStream(strFilePath);
                     FileOutputStream fileOutputStream = new FileOutputStream(cachePath)) {
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, len);
                    }

                    // 刷新相册
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cachePath)));

                    // Success is reported inside the try-with-resources block, before the streams
                    // are closed.
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            }

        } catch (Exception e) {
            // Read and write failures land here, and the toast shows the exception message.
            e.printStackTrace();
            if (callback != null) {
                ToastUtils.showToast(e.getMessage());
                callback.onResult(false);
            }
        }
    }

    /**
     * 检查存储权限
     */
    private static boolean checkStoragePermission(Activity activity) {
        // 判断SDK版本号（6.0以下）版本的手机是默认给予应用权限的
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 直接返回 可以访问存储卡
            return true;
        } else {
            // Read and write access are requested together, but only the write grant is checked
            // below.
            String[] perms = {
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
            };

            // 检查权限
            if (ContextCompat.checkSelfPermission(MyApplication.getAppContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // 没有写的权限 动态获取
                ActivityCompat.requestPermissions(activity, perms, 1357);
                // Request code 1357 is what the activity's permission result callback receives.
                // False is returned without waiting for the user's answer.
                return false;
            }
        }
    }

    /**
     * 保存图片的回调接口
     */
    public interface SaveCallback {
        void onResult(boolean success);
    }
}
