/*
 * Package-private interface with one boolean query, isReady.
 */
package com.torvivik.android.video;

interface Readiness {
    boolean isReady();
}
