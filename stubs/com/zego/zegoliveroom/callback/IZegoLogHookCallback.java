// Stand-in for the ZEGO streaming SDK (com.zego.zegoliveroom.callback.IZegoLogHookCallback): the
// streaming device and renderer are not rebuilt (see ZegoLiveRoom). The stand-in writes no log, so
// the hook has nothing to receive; the app only names the type.
package com.zego.zegoliveroom.callback;

public interface IZegoLogHookCallback {
}
