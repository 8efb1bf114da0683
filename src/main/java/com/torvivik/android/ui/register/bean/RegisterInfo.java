package com.torvivik.android.ui.register.bean;

/**
 * What the sign-up steps collect before the account is registered: the login screen fills the
 * account and login type, the steps add name, email, gender and age.
 */
public class RegisterInfo {
    private static final RegisterInfo INSTANCE = new RegisterInfo();

    public String account;
    public int loginType;
    public String firstName;
    public String name;
    public String email;
    public String gender;
    public String age;
    public String birthday;
    public String avatar;
    public String images;
    public String latitude;
    public String longitude;
    public String deviceId;
    public String afStatus;
    public String mediaSource;
    public String campaign;
    public String afMediaSource;
    public String afCampaign;

    public static RegisterInfo getInstance() {
        return INSTANCE;
    }
}
