package com.cloud.im.ui.widget;

//SKELETON
public class CornerImageView {
}
