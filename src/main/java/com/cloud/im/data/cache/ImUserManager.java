/*
 * Process-wide cache of user profiles keyed by uid. It is backed by a concurrent map, so reads and
 * saves may come from any thread.
 */
package com.cloud.im.data.cache;

import com.cloud.im.user.IMUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话对方用户资料的缓存
 */
public class ImUserManager {

    private static final ImUserManager INSTANCE = new ImUserManager();

    private final Map<Long, IMUser> users = new ConcurrentHashMap<>();

    public static ImUserManager getInstance() {
        return INSTANCE;
    }

    public IMUser getUser(long uid) {
        return users.get(uid);
    }

    /**
     * 缓存中用户类型为 userType 的用户
     */
    public List<IMUser> getUsers(int userType) {
        // Scans every cached user and returns a new list, which is empty when no user matches.
        List<IMUser> list = new ArrayList<>();
        for (IMUser user : users.values()) {
            if (user.getUserType() == userType) {
                list.add(user);
            }
        }
        return list;
    }

    public void saveUser(IMUser user) {
        // Null users and uid 0 are skipped. A later save with the same uid replaces the earlier
        // profile.
        if (user != null && user.getUid() != 0) {
            users.put(user.getUid(), user);
        }
    }
}
