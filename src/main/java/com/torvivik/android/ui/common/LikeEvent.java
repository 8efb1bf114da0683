package com.torvivik.android.ui.common;

/**
 * Posted on the EventBus when a user is liked or unliked from a list, a profile or a room. The
 * mode is the source value of the list that posted it (a country id for the hot feed).
 */
public class LikeEvent {
    private final int position;
    private final boolean liked;
    private final long userId;
    private final boolean sync;
    private int mode;
    private boolean matched;
    private boolean handled;

    public LikeEvent(int position, boolean liked, long userId) {
        this(position, liked, userId, false);
    }

    public LikeEvent(int position, boolean liked, long userId, boolean sync) {
        this.position = position;
        this.liked = liked;
        this.userId = userId;
        this.sync = sync;
    }

    public LikeEvent(int position, boolean liked, long userId, boolean sync, int mode) {
        this(position, liked, userId, sync);
        this.mode = mode;
    }

    public LikeEvent(int position, boolean liked, long userId, boolean sync, boolean matched) {
        this(position, liked, userId, sync);
        this.matched = matched;
    }

    public int getPosition() {
        return position;
    }

    public boolean isLiked() {
        return liked;
    }

    public long getUserId() {
        return userId;
    }

    public boolean shouldSync() {
        return sync;
    }

    public int getMode() {
        return mode;
    }

    public boolean isMatched() {
        return matched;
    }

    public boolean isHandled() {
        return handled;
    }
}
