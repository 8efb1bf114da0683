package com.torvivik.android.util.image;

import com.torvivik.android.util.transform.CircleTransform;

/**
 * The circle crop under the name the heart-beat page uses; the same as CircleTransform.
 */
public class CircleCropTransform extends CircleTransform {
}
