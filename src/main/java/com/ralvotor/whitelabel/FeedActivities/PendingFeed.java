/*
 * Holds one list of feed posts in a process-wide enum singleton so it can be handed between
 * screens. store sets the list, hasStash checks for it, and takeStash returns it and clears it, so
 * a second take returns null.
 */
package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.config.FeedPost;

import java.util.ArrayList;

public enum PendingFeed {
    INSTANCE;

    private ArrayList<FeedPost> stash;

    public static void store(ArrayList<FeedPost> posts) {
        INSTANCE.stash = posts;
    }

    public static boolean hasStash() {
        return INSTANCE.stash != null;
    }

    public static ArrayList<FeedPost> takeStash() {

        ArrayList<FeedPost> copy = INSTANCE.stash;

        INSTANCE.stash = null;

        return copy;
    }
}
