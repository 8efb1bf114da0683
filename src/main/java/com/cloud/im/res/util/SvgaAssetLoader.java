package com.cloud.im.res.util;

//SKELETON
public class SvgaAssetLoader {
}
