package com.bravator.light.ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one ad entry parsed from JSON, keeping the raw text as well; the installed flag and status are
 * changed later through the setters.
 */
public final class AdInfo {
    private String rawJson;
    private String adId;
    private String appId;
    private String firstList;
    private String secondList;
    private String logo;
    private String fileSize;
    private String title;
    private String subtitle;
    private String product;
    private String desc;
    private String fileUrl;
    private String fileName;
    private String packageName;
    private String brief;
    private String versionName;
    private List<String> showImages = new ArrayList<String>();
    private int installed = 0;
    private Integer status = Integer.valueOf(0);
    private String fileKey = "";

    public AdInfo() {
    }

    /**
     * Any exception while parsing is caught and printed. Fields assigned before the failing step
     * keep their values, and those after it stay null. A "fileurl" shorter than its 7-character
     * prefix gives no parts, so only the file name stays null.
     */
    public AdInfo(String json) {
        try {
            this.rawJson = json;
            JSONObject object = new JSONObject(json);
            this.adId = object.optString("adid", "");
            this.appId = object.optString("adappid", "");
            this.firstList = object.optString("list1", "");
            this.secondList = object.optString("list2", "");
            this.logo = object.optString("logo", "");
            this.fileSize = object.optString("filesize", "");
            this.title = object.optString("title", "");
            this.subtitle = object.optString("title2", "");
            this.product = object.optString("product", "");
            this.desc = object.optString("desc", "");
            this.fileUrl = object.optString("fileurl", "");
            // The file url is a ';'-separated list after a 7-character prefix.
            String[] parts = this.fileUrl.length() < 7 ? new String[0] : this.fileUrl.substring(7).split(";");
            // Two parts give only a file name, and fileKey keeps its "" default. With three parts,
            // the name and key are the second and third; with four parts, the third and fourth.
            // With any other count, fileName stays null.
            if(parts.length == 2) {
                this.fileName = parts[1];
            } else if(parts.length == 3) {
                this.fileName = parts[1];
                this.fileKey = parts[2];
            } else if(parts.length == 4) {
                this.fileName = parts[2];
                this.fileKey = parts[3];
            }

            this.packageName = object.optString("pkg", "");
            this.brief = object.optString("brief", "");
            this.versionName = object.optString("versioname", "");
            // The images are only read when the key is present; each array entry must be readable
            // as a string.
            if(object.has("showimage")) {
                JSONArray images = object.optJSONArray("showimage");

                for(int i = 0; i < images.length(); ++i) {
                    this.showImages.add(images.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final String getLogo() {
        return this.logo;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getFileSize() {
        return this.fileSize;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getBrief() {
        return this.brief;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final List<String> getShowImages() {
        return this.showImages;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final String getFileKey() {
        return this.fileKey;
    }

    /**
     * Returns 0 until markInstalled sets it to 1, which then never goes back to 0.
     */
    public final int isInstalled() {
        return this.installed;
    }

    public final void markInstalled() {
        this.installed = 1;
    }

    public final String getProduct() {
        return this.product;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }
}
