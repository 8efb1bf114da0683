// Stand-in for AndroidAutoSize (me.jessyan.autosize.internal.CustomAdapt), a library that no
// registry serves: an activity or fragment that names the design size its layout was made for
// (a width or a height, in dp). Nothing in this build adapts densities.
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
