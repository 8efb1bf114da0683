package com.torvivik.android.net.auth;

import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.util.RandomUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The credentials that go with an upload: the user's token and id, the app id, a fresh nonce and
 * timestamp, and a signature over them (sign and signature carry the same value, as do userId and
 * uid).
 */
public class AuthTokenProvider {
    private static final String APP_ID = "com.torvivik.android";
    private static final String SALT = "YOUR_SIGN_SALT";

    public String token;
    public String userId;
    public String uid;
    public String appId;
    public String nonce;
    public String timestamp;
    public String sign;
    public String signature;

    public static AuthTokenProvider create(String token) {
        AuthTokenProvider provider = new AuthTokenProvider();
        UserInfo user = DevicePrefs.getInstance().getUserInfo();
        provider.token = token;
        provider.userId = user == null ? "" : String.valueOf(user.getUserId());
        provider.uid = provider.userId;
        provider.appId = APP_ID;
        provider.nonce = RandomUtils.randomString();
        provider.timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("token", provider.token);
        params.put("appId", provider.appId);
        params.put("nonce", provider.nonce);
        params.put("timestamp", provider.timestamp);
        provider.sign = SignatureUtil.sign("POST", params, SALT);
        provider.signature = provider.sign;
        return provider;
    }

    public static AuthTokenProvider from(String token) {
        return create(token);
    }
}
