// Stand-in for the FaceUnity beauty demo UI's control listener (the FaceUnity SDK and its demo UI
// are not served by any registry): what the beauty panel drives. The stand-in panel has no
// controls, so it asks nothing of the renderer.
package com.faceunity.fulive;

public interface OnFUControlListener {
}
