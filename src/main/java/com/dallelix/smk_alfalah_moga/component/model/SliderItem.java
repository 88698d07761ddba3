/*
 * A plain holder for one slide: an image URL, which SliderAdapter loads, and a description. Both
 * start as null until set.
 */
package com.dallelix.smk_alfalah_moga.component.model;

public class SliderItem {

    private String description;
    private String imageUrl;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
