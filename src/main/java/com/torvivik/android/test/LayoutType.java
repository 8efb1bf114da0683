/*
 * Two layout kinds, linear or grid, for the test package.
 */
package com.torvivik.android.test;

enum LayoutType {
    LINEAR, GRID
}
