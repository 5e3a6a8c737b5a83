/*
 * Plain mutable holder of a post's id, thumbnail image and title. It is filled through setters
 * after the no-argument constructor, and every field is null until set.
 */
package com.ralvotor.whitelabel.widget.JsonParser;

/**
 * One post shown by the home-screen widget.
 */
public class PostItem {
    /**
     * Package-private, so code in this package can also set the fields directly.
     */
    String postId;
    String thumbImage;
    String title;

    public PostItem() {
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
