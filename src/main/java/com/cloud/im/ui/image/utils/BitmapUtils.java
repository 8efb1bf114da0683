package com.cloud.im.ui.image.utils;

//SKELETON
public class BitmapUtils {
}
