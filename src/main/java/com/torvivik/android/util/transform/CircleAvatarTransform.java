package com.torvivik.android.util.transform;

/**
 * The circle crop under the name the chat header uses; the same as CircleTransform.
 */
public class CircleAvatarTransform extends CircleTransform {
}
