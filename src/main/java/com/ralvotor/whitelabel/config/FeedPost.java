/*
 * Holds one news post parsed from a feed JSON object and carries it between Android components as
 * a Parcelable. The JSON constructor fills the fields from keys such as "post_title" and
 * "post_attachment". It asks AppConfig whether to take HTML or plain body content, then fills
 * missing image URLs from each other, from the gallery, or from a YouTube id. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, so a new field goes
 * at the same position in both. open() records the post as read in the bookmark database and then
 * sets opened.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ralvotor.whitelabel.FeedActivities.BookmarkDbHelper;

public class FeedPost implements Parcelable {

    /**
     * Set by open() or setOpened and carried through the parcel as a single byte.
     */
    public boolean opened;
    public String title = "";
    public String content = "";
    public String thumbUrl = "";
    public String fullImageUrl = "";
    public String byline = "";
    public String shareUrl = "";
    /**
     * These two have no initializer. They are null after the Context constructor or when
     * "post_category" is an empty array, and "" when that key is missing or malformed.
     */
    public String categoryName;
    public String categoryId;
    public String modifiedDate = "";
    public String postId = "";
    public String videoUrl = "";
    public String excerpt = "";
    public String altUrl = "";
    public String categoryType = "";
    public String postType = "";
    /**
     * Filled from the attachment gallery. The Parcel constructor appends into this same list, so
     * it must exist before readTypedList runs.
     */
    public List<PostImage> images = new ArrayList<>();
    public String linkUrl = "";
    public String guid = "";
    /**
     * The complete source JSON object as text, written and read with the other parcel fields.
     */
    public String rawJson="";


    /**
     * Reads in exactly the order writeToParcel writes: opened comes from one byte after
     * categoryName, and images come between rawJson and postType. Any mismatch shifts every later
     * field.
     */
    public FeedPost(Parcel in) {
        title = in.readString();
        content = in.readString();
        fullImageUrl = in.readString();
        thumbUrl = in.readString();
        byline = in.readString();
        shareUrl = in.readString();
        modifiedDate = in.readString();
        postId = in.readString();
        videoUrl = in.readString();
        excerpt = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
        opened = in.readByte() != 0;
        altUrl = in.readString();
        categoryType = in.readString();
        linkUrl = in.readString();
        guid = in.readString();
        rawJson=in.readString();
        in.readTypedList(images,PostImage.CREATOR);
        postType=in.readString();
    }

    /**
     * Creates an empty post: the strings keep their "" initializers, while categoryName and
     * categoryId stay null.
     */
    public FeedPost(Context context) {
        images = new ArrayList<>();
    }

    /**
     * Every step sits inside one outer try, so a failure before a field is reached leaves that
     * field at its initial value.
     */
    public FeedPost(Context context, JSONObject jsonObject) {
        try {
            // The instanceof test is false only for null, whose toString then throws into the
            // outer catch. Every field then keeps its initial value.
            rawJson = jsonObject instanceof JSONObject ?  JSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
            images = new ArrayList<>();
            postId = jsonObject.optString("post_id");
            title = jsonObject.optString("post_title");
            postType = jsonObject.optString("post_type");

            // A missing or empty "post_type" becomes "news", and categoryType copies this value
            // further down.
            if(postType.equalsIgnoreCase("")){
                postType = "news";
            }

            try {
                // If AppConfig cannot be initialized, the outer catch below sets content to "" and
                // parsing carries on with the other keys.
                AppConfig appConfig = AppConfig.initialize(context);
                // With bodyHtml on, post_content_html is used as is, with backslashes removed. If
                // it is empty, post_content is kept as HTML, as with bodyHtml off. A config failure
                // leaves content empty.
                if (appConfig.design.storyDetail.bodyHtml) {
                    try {
                        String htmlContent = jsonObject.optString("post_content_html");
                        if (htmlContent == null || TextUtils.isEmpty(htmlContent)) {
                            content = jsonObject.optString("post_content");
                        } else {
                            content = htmlContent;
                            content = content.replace("\\", "");
                        }
                    } catch (Exception e) {
                        content = jsonObject.optString("post_content");
                    }
                } else {
                    content = jsonObject.optString("post_content");
                }
            } catch (Exception e) {
                content = "";
            }

            shareUrl = jsonObject.optString("share_url");
            categoryType = postType;
            modifiedDate = jsonObject.optString("modified_date");
            thumbUrl = jsonObject.optString("post_thumbimage");
            fullImageUrl = jsonObject.optString("post_fullimage");
            // This early fallback lets the gallery check below treat a post with only a thumbnail
            // as already having an image.
            if (TextUtils.isEmpty(fullImageUrl)) {
                fullImageUrl = thumbUrl;
            }
            guid = jsonObject.optString("guid");
            byline = jsonObject.optString("post_byline");

            excerpt = jsonObject.optString("post_excerpt");
            try {

                // getJSONArray throws when the key is missing, which sets both fields to "". Only
                // the first category is used, and an empty array leaves both fields null.
                JSONArray categories = jsonObject.getJSONArray("post_category");

                if (categories.length() > 0) {
                    categoryName = categories.getJSONObject(0).getString("name");
                    categoryId = categories.getJSONObject(0).getString("category_id");
                }
            } catch (Exception e) {
                categoryName = "";
                categoryId = "";
            }

            try {
                JSONObject attachmentObj = jsonObject.optJSONObject("post_attachment");

                if (attachmentObj != null) {

                    // This nested try keeps a broken gallery from stopping the YouTube and link
                    // parsing. Images added before the failure stay in the list.
                    try {
                        if (attachmentObj.has("gallery")) {
                            JSONArray galleryJson = attachmentObj.optJSONArray("gallery");
                            if ((galleryJson != null) && (galleryJson.length() > 0)) {
                                // The first gallery image is used only when the post has no image
                                // at all. Example: both URLs empty and a gallery of
                                // [{"image_url":"a.jpg"}] gives "a.jpg" for both.
                                if (TextUtils.isEmpty(fullImageUrl) && TextUtils.isEmpty(thumbUrl)) {
                                    fullImageUrl = galleryJson.getJSONObject(0).optString("image_url");
                                    thumbUrl = fullImageUrl;
                                }
                                for (int index = 0; index < galleryJson.length(); index++) {
                                    images.add(new PostImage(galleryJson.getJSONObject(index).optString("image_url"), galleryJson.getJSONObject(index).optString("caption")));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (attachmentObj.has("youtube")) {
                        JSONArray youtubeUrlArr = attachmentObj.getJSONArray("youtube");
                        if (youtubeUrlArr != null && youtubeUrlArr.length() > 0) {
                            // An empty "youtube" array is skipped, so the link and video parsing
                            // that follows still runs.
                            JSONObject urlObj = youtubeUrlArr.getJSONObject(0);
                            videoUrl = urlObj.optString("url");
                        }
                    }

                    if (attachmentObj.has("link")) {
                        // getJSONArray throws if "link" is not an array. The catch below then also
                        // skips the video step.
                        JSONArray linkUrlArr = attachmentObj.getJSONArray("link");
                        if (linkUrlArr.length() > 0) {
                            JSONObject linkObj = linkUrlArr.getJSONObject(0);
                            linkUrl = linkObj.optString("url");
                        }
                    }

                    // The "video" attachment is only a fallback, for posts of type "videos" in any
                    // case that have no YouTube URL. Taking element 0 of an empty array throws,
                    // and the catch below handles it.
                    if (postType.equalsIgnoreCase("videos")) {
                        if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
                            if (attachmentObj.has("video")) {
                                JSONArray videoUrlsJsonArr = attachmentObj.optJSONArray("video");
                                if (videoUrlsJsonArr != null) {
                                    JSONObject videoObj = videoUrlsJsonArr.getJSONObject(0);
                                    videoUrl = videoObj.optString("video_url");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The thumbnail and full image fill each other, so if either one is set, both end up
            // non-empty.
            if (TextUtils.isEmpty(thumbUrl)) {
                thumbUrl = fullImageUrl;
            }
            if (TextUtils.isEmpty(fullImageUrl)) {
                fullImageUrl = thumbUrl;
            }

            // Without any image, fall back to the YouTube thumbnails of the video id after "?v="
            if (TextUtils.isEmpty(thumbUrl) && TextUtils.isEmpty(fullImageUrl) && (!videoUrl.equalsIgnoreCase("")) && videoUrl.contains("?v=")) {
                // Takes everything after "?v=". Example: "...watch?v=abc123" gives "abc123". If
                // "?v=" is absent, no thumbnail is derived.
                thumbUrl = "http://img.youtube.com/vi/" + videoUrl.substring(videoUrl.indexOf("?v=") + 3, videoUrl.length()) + "/default.jpg";
                fullImageUrl = "http://img.youtube.com/vi/" + videoUrl.substring(videoUrl.indexOf("?v=") + 3, videoUrl.length()) + "/mq.jpg";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parcel uses this to rebuild a post through the Parcel constructor and to size arrays of
     * posts.
     */
    public static final Creator<FeedPost> CREATOR = new Creator<FeedPost>() {
        @Override
        public FeedPost createFromParcel(Parcel in) {
            return new FeedPost(in);
        }

        @Override
        public FeedPost[] newArray(int size) {
            return new FeedPost[size];
        }
    };

    public String getPostId() {
        return postId;
    }

    /**
     * Marks the post as read through a new BookmarkDbHelper, then sets the flag in memory. If
     * markRead throws, opened stays unchanged.
     */
    public void open(Context context) {
        BookmarkDbHelper bookmarkDbHelper = new BookmarkDbHelper(context);
        bookmarkDbHelper.markRead(this);
        this.opened = true;
    }


    /**
     * Stores the given list itself, so later changes to that list also show in this post.
     */
    public void setImages(List<PostImage> images) {
        this.images=images;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public String getFullImageUrl() {
        return fullImageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGuid() {
        return guid;
    }

    public void setFullImageUrl(String fullImageUrl) {
        this.fullImageUrl = fullImageUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setByline(String byline) {
        this.byline = byline;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setAltUrl(String altUrl) {
        this.altUrl = altUrl;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setRawJson(String rawJson) {
        this.rawJson=rawJson;

    }

    /**
     * Writes in the same order the Parcel constructor reads. The boolean goes as one byte, 1 or 0,
     * and images go just before postType.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(fullImageUrl);
        parcel.writeString(thumbUrl);
        parcel.writeString(byline);
        parcel.writeString(shareUrl);
        parcel.writeString(modifiedDate);
        parcel.writeString(postId);
        parcel.writeString(videoUrl);
        parcel.writeString(excerpt);
        parcel.writeString(categoryId);
        parcel.writeString(categoryName);
        parcel.writeByte((byte) (opened ? 1 : 0));
        parcel.writeString(altUrl);
        parcel.writeString(categoryType);
        parcel.writeString(linkUrl);
        parcel.writeString(guid);
        parcel.writeString(rawJson);
        parcel.writeTypedList(images);
        parcel.writeString(postType);
    }
}
