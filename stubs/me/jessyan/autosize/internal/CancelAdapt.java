// Stand-in for AndroidAutoSize (me.jessyan.autosize.internal.CancelAdapt), a library that no
// registry serves: marks an activity or fragment whose screen keeps the system density. Nothing
// in this build adapts densities, so every screen keeps it.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
