/*
 * Holds one image record: its size, two paths, format, an ave string, a work id, a pid, an audit
 * message and two viewer flags. It is Serializable, so it can be handed along whole. Each
 * constructor fills a different subset of fields, and any field it does not set keeps the Java
 * default (0, false or null). getAve and getFormat never return a missing value: each swaps in a
 * default instead.
 */
package com.zenlenia.ai.bean;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;

public class ImagesBean implements Serializable {

    private long workID;
    private String ave;
    private int height;
    private long id;
    private String path;
    private int width;
    private String originalPath;
    private String format;
    private boolean zoomIn;
    private boolean showAnimation;
    private long pid;
    private String auditMsg;

    /**
     * Same as the seven-argument constructor below, but also sets workID. Without it, workID stays
     * 0.
     */
    public ImagesBean(long workID, String ave, int height, long id, String path, int width, String originalPath, String format) {
        this.workID = workID;
        this.ave = ave;
        this.height = height;
        this.id = id;
        this.path = path;
        this.width = width;
        this.originalPath = originalPath;
        this.format = format;
    }

    /**
     * Sets only originalPath. The size stays 0, the ids stay 0, and path, format and ave stay
     * null.
     */
    public ImagesBean(String originalPath) {
        this.originalPath = originalPath;
    }

    public ImagesBean(String ave, int height, long id, String path, int width, String originalPath, String format) {
        this.ave = ave;
        this.height = height;
        this.id = id;
        this.path = path;
        this.width = width;
        this.originalPath = originalPath;
        this.format = format;
    }

    public ImagesBean(String originalPath, boolean zoomIn) {
        this.originalPath = originalPath;
        this.zoomIn = zoomIn;
    }

    /**
     * Used where only the path, the zoom flag, pid and an audit message are known. The size and
     * ids stay 0.
     */
    public ImagesBean(String originalPath, boolean zoomIn, long pid, String auditMsg) {
        this.originalPath = originalPath;
        this.zoomIn = zoomIn;
        this.pid = pid;
        this.auditMsg = auditMsg;
    }

    public String getAuditMsg() {
        return auditMsg;
    }

    public String getAve() {
        // Only the length is checked, not the characters. For example, null, "  " or "abc" gives
        // "ffffffff", while "12ab34" (6 chars) or "12ab34cd" (8 chars) is returned unchanged.
        if(StringUtils.isTrimEmpty(ave)||(ave.length()!=6&&ave.length()!=8)) return "ffffffff";
        return ave;
    }

    public String getFormat() {
        // This replaces null with "" and writes it back into the field. After the first call, the
        // field itself holds "", not just the returned value.
        if(format ==null)  format = "";
        return format;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getPath() {
        return path;
    }

    public long getPid() {
        return pid;
    }

    public int getWidth() {
        return width;
    }

    public long getWorkID() {
        return workID;
    }

    public boolean isShowAnimation() {
        return showAnimation;
    }

    public boolean isZoomIn() {
        return zoomIn;
    }

    public void setAuditMsg(String auditMsg) {
        this.auditMsg = auditMsg;
    }

    public void setAve(String ave) {
        this.ave = ave;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setWorkID(long workID) {
        this.workID = workID;
    }

    public void setZoomIn(boolean zoomIn) {
        this.zoomIn = zoomIn;
    }
}
