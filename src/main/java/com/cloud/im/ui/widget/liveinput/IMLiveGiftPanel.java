package com.cloud.im.ui.widget.liveinput;

//SKELETON
public class IMLiveGiftPanel {
}
