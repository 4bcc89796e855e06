/*
 * Downloads an image through Glide's download-only cache and copies it to a gallery or download
 * folder. It reports success to a callback, or offers a retry dialog. downloadImage runs two Rx
 * chains keyed by the image URL. The first registers a ProgressInterceptor listener whose progress
 * lands in a local counter. The second blocks on Glide on the io scheduler, copies the file and
 * emits it to the main thread. GlideLoadListener unregisters the progress listener when Glide
 * finishes, and the dialog's right button re-enters downloadImage through onRetryClick.
 */
package com.zenlenia.ai.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.zenlenia.ai.base.BaseActivity;
import com.zenlenia.ai.base.MyApplication;
import com.zenlenia.ai.bean.ImagesBean;
import com.zenlenia.ai.glide.ProgressInterceptor;
import com.zenlenia.ai.manager.AppConfig;
import com.zenlenia.ai.widget.CustomDialog;
import com.zenlenia.ai.widget.LoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ImageDownloader {
    /**
     * The format gives a 14-digit timestamp used in file names for images that have a work ID.
     */
    private SimpleDateFormat dateFormat;

    private Context context;
    private DownloadCallback callback;
    /**
     * This loading dialog is dismissed just before the failure dialog is shown.
     */
    private LoadingDialog retryDialog;

    public ImageDownloader(Context context, DownloadCallback callback) {
        this.dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        this.context = context;
        this.callback = callback;
        this.retryDialog = new LoadingDialog(context);
    }

    /**
     * callback.onStart is called here, on each failure path, before the dialog is shown.
     */
    private void showRetryDialog(ImagesBean bean) {
        if (this.callback != null) {
            this.callback.onStart();
        }

        Activity activity = this.findActivity(this.context);
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            // 切换到主线程提示失败并弹出重试对话框
            Observable.create(emitter -> {
                ToastUtils.showToast("下载失败");
                this.retryDialog.dismiss();
                CustomDialog.Builder builder = new CustomDialog.Builder(this.context);
                builder.setMessage("图片下载出错了");
                builder.setRightText("重试");
                builder.setListener(new ImageRetryClickListener(this, bean));
                CustomDialog dialog = builder.create();
                dialog.show();
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }
    }

    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            // Unwraps nested ContextWrapper base contexts until an Activity is found. Returns null
            // if none is found.
            return context instanceof ContextWrapper ? this.findActivity(((ContextWrapper) context).getBaseContext()) : null;
        }
    }

    public void downloadImage(ImagesBean bean) {
        final String path = bean.getOriginalPath();
        // A one-element array lets the progress lambda store the latest value, such as 0 to 100.
        final int[] count = new int[]{0};

        // Subscribing registers the progress listener keyed by path, so it must happen before
        // Glide starts the request that reports progress.
        Observable.create( (ObservableOnSubscribe<Integer>) emitter -> ProgressInterceptor.addListener(path, new DownloadEmitterListener(emitter)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {

            @Override
            public void accept(Integer progress) {
                count[0] = progress;
            }
        });

        Observable.create((ObservableOnSubscribe<File>) e -> {
            File cacheFile;
            try {
                // get() blocks, so this runs on a background scheduler.
                cacheFile = Glide.with(context).downloadOnly().load(path).listener(new GlideLoadListener(ImageDownloader.this, path)).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                File resultFile;
                // While the first-save flag is true, files go to "<app external files>/picture"
                // instead of the configured download folder.
                if (AppConfig.getInstance().isFirstSavePhoto()) {
                    resultFile = new File(StorageUtils.getExternalFilesDirPath(MyApplication.getAppContext()) + "/picture");
                } else {
                    resultFile = new File(AppConfig.getInstance().getDownloadPath());
                }

                // If the folder neither exists nor can be created, nothing is emitted, so neither
                // onSuccess nor the retry dialog runs.
                if (resultFile.exists() || resultFile.mkdirs()) {
                    // A work ID of 0 uses the current milliseconds as the name. Otherwise the name
                    // is "CID<id>_<timestamp>", so work ID 42 gives "CID42_" followed by the
                    // 14-digit stamp.
                    String temp = bean.getWorkID() == 0L ? String.valueOf(System.currentTimeMillis()) : "CID" + bean.getWorkID() + "_" + dateFormat.format(new Date());
                    // Only the exact format "image/gif" gets ".gif", and every other format is
                    // saved as ".jpg".
                    String name = bean.getFormat().equals("image/gif") ? temp + ".gif" : temp + ".jpg";
                    File resultPhoto = new File(resultFile, name);
                    FileCopier.copyFile(cacheFile.getAbsolutePath(), resultPhoto.getAbsolutePath());
                    // On a first save the cached file is also added to the gallery, which requires
                    // context to be an Activity.
                    if(AppConfig.getInstance().isFirstSavePhoto()) ImageSaver.saveImageToGallery((Activity) context, cacheFile, name, null);
                    e.onNext(resultPhoto);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // Any Glide, copy or gallery failure ends here and leads to the retry dialog.
                showRetryDialog(bean);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            if (model != null) {
                if (model instanceof File) {
                    ToastUtils.show(context,"下载成功");
                    // The success toast shows even when the activity is finishing, but onSuccess
                    // is skipped then. Context must be a BaseActivity.
                    if (((BaseActivity) context).isFinishing()) {
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(((File) model).getAbsolutePath());
                    }
                }
            }else {
                showRetryDialog(bean);
            }
        });
    }

    public void onRetryClick(ImagesBean bean, View v) {
        // The view is not used. Retry reruns the whole download, including a new progress listener
        // for the same path.
        downloadImage(bean);
    }

    /**
     * onStart is raised only by the failure path in this class, and onSuccess receives the copied
     * file's absolute path.
     */
    public interface DownloadCallback {
        void onStart();

        void onSuccess(String path);
    }

}
