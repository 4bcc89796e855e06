/*
 * Stores and reads four app settings through one lazily created shared instance: privacy consent,
 * the download folder, whether the first photo save is pending, and the last upgrade check date.
 * Each field holds a preference key, not a value. Consent and the upgrade date go straight to
 * SPUtils. The download path and the first-save flag are read through SdkInitializer.getValue with
 * a default, and no setter for them exists here.
 */
package com.zenlenia.ai.manager;

import android.os.Environment;

import com.blankj.utilcode.util.SPUtils;
import com.zenlenia.ai.util.SdkInitializer;

import java.io.File;

public class AppConfig {

    private static volatile AppConfig instance;

    private String agreePrivacy;

    private String downloadPath;

    private String firstSavePhoto;

    private String upgradeCheckDate;

    /**
     * The four keys are fixed here, so every instance reads and writes the same entries.
     */
    public AppConfig() {
        this.upgradeCheckDate = "UPGRADE_CHECK_DATE";
        this.agreePrivacy = "AGREE_AGREEMENT_PRIVACY";
        this.firstSavePhoto = "IS_FIRST_SAVE_PHOTO";
        this.downloadPath = "DOWNLOAD_PATH";
    }

    /**
     * Double-checked creation; instance is volatile, so no thread sees it before construction
     * finishes.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public boolean isAgreePrivacy() {
        return SPUtils.getInstance().getBoolean(this.agreePrivacy);
    }

    public String getDownloadPath() {
        // This creates the external storage root if it is missing, not the "msjai" folder of the
        // default path below.
        File file = new File(Environment.getExternalStorageDirectory().getPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        // With no stored value the path is the external storage root plus "/msjai".
        return (String) SdkInitializer.getValue(this.downloadPath, Environment.getExternalStorageDirectory().getPath() + "/msjai");
    }

    public boolean isFirstSavePhoto() {
        // Defaults to true, so a fresh install takes the first-save branch in ImageDownloader.
        return ((Boolean) SdkInitializer.getValue(this.firstSavePhoto, Boolean.TRUE)).booleanValue();
    }

    public String getUpgradeCheckDate() {
        // Returns an empty string until setUpgradeCheckDate has stored a value.
        return SPUtils.getInstance().getString(this.upgradeCheckDate, "");
    }

    public void setAgreePrivacy(boolean agree) {
        SPUtils.getInstance().put(this.agreePrivacy, agree);
    }

    public void setUpgradeCheckDate(String upgradeDate) {
        SPUtils.getInstance().put(this.upgradeCheckDate, upgradeDate);
    }
}
