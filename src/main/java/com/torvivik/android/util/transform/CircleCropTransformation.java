package com.torvivik.android.util.transform;

/**
 * The circle crop under the name the live feed uses; the same as CircleTransform.
 */
public class CircleCropTransformation extends CircleTransform {
}
