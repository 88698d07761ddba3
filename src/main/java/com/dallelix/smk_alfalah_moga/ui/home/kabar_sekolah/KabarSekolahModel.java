/*
 * An immutable holder for one news item built from a kabar-sekolah reply: image path, title (from
 * judul), text (from artikel), type and video link. KabarSekolahActivity passes an empty string
 * for a missing image or video.
 */
package com.dallelix.smk_alfalah_moga.ui.home.kabar_sekolah;

public class KabarSekolahModel {

    private String image;
    private String title;
    private String desc;
    private String type;
    private String url_video;

    public KabarSekolahModel(String image, String title, String desc, String type, String url_video) {
        this.image = image;
        this.title = title;
        this.desc = desc;
        this.type = type;
        this.url_video = url_video;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getUrl_video() {
        return url_video;
    }
}
