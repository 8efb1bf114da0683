package com.cloud.im.data.cache;

import com.cloud.im.user.IMUser;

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

    public void saveUser(IMUser user) {
        if (user != null && user.getUid() != 0) {
            users.put(user.getUid(), user);
        }
    }
}
