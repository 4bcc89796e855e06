/*
 * Holds configuration values as a plain Serializable bean with getters and setters: a consult
 * contact, the launch image name and URL, a login-info string, two int flags and a nested set of
 * page URLs. SYSCONFIG_KEY is a mutable static shared by every instance, defaulting to
 * "SysConfigVo" and exposed through static accessors. UrlsBean is also Serializable, so a
 * SysConfigVo can be serialized together with its links.
 */
package com.zenlenia.ai.login.bean;

import java.io.Serializable;

public class SysConfigVo implements Serializable {
    /**
     * Not final, so setSysconfigKey changes the key for all callers in the process; being static,
     * it is not part of an instance's serialized state.
     */
    public static String SYSCONFIG_KEY = "SysConfigVo";

    public static String getSysconfigKey() {
        return SYSCONFIG_KEY;
    }

    public static void setSysconfigKey(String sysconfigKey) {
        SysConfigVo.SYSCONFIG_KEY = sysconfigKey;
    }

    private String consultQq;
    private String launchImg;//图片文件名
    private String launchImgUrl;//图片文件url
    private String polyvData;//当前租户保利威登录信息
    /**
     * published and showDiamond are ints, so they read as 0 until set.
     */
    private int published;//是否已经上架
    private int showDiamond;
    /**
     * Stays null until setUrls is called, so getUrls can return null.
     */
    private UrlsBean urls;//  页面链接集合


    public String getConsultQq() {
        return consultQq;
    }

    public void setConsultQq(String consultQq) {
        this.consultQq = consultQq;
    }

    public String getLaunchImg() {
        return launchImg;
    }

    public void setLaunchImg(String launchImg) {
        this.launchImg = launchImg;
    }

    public String getLaunchImgUrl() {
        return launchImgUrl;
    }

    public void setLaunchImgUrl(String launchImgUrl) {
        this.launchImgUrl = launchImgUrl;
    }

    public String getPolyvData() {
        return polyvData;
    }

    public void setPolyvData(String polyvData) {
        this.polyvData = polyvData;
    }

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public int getShowDiamond() {
        return showDiamond;
    }

    public void setShowDiamond(int showDiamond) {
        this.showDiamond = showDiamond;
    }

    public UrlsBean getUrls() {
        return urls;
    }

    public void setUrls(UrlsBean urls) {
        this.urls = urls;
    }

    /**
     * Static nested, so it needs no outer instance and serializes on its own; each field holds a
     * separate page URL and is null until set.
     */
    public static class UrlsBean implements Serializable {

        private String confirmOrder;//确认订单页面
        private String courseIntroduce;//课程介绍
        private String eula;//服务协议
        private String logout;//注销服务协议
        private String order;//订单页面
        private String privacyLicense;//隐私协议
        private String vip;//充值页面

        public String getConfirmOrder() {
            return confirmOrder;
        }

        public void setConfirmOrder(String confirmOrder) {
            this.confirmOrder = confirmOrder;
        }

        public String getCourseIntroduce() {
            return courseIntroduce;
        }

        public void setCourseIntroduce(String courseIntroduce) {
            this.courseIntroduce = courseIntroduce;
        }

        public String getEula() {
            return eula;
        }

        public void setEula(String eula) {
            this.eula = eula;
        }

        public String getLogout() {
            return logout;
        }

        public void setLogout(String logout) {
            this.logout = logout;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getPrivacyLicense() {
            return privacyLicense;
        }

        public void setPrivacyLicense(String privacyLicense) {
            this.privacyLicense = privacyLicense;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }
    }

}
