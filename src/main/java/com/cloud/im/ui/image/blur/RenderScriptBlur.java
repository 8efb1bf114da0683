package com.cloud.im.ui.image.blur;

//SKELETON
public class RenderScriptBlur {
}
