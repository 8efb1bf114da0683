// Stand-in for the ZEGO streaming SDK (com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory): the
// capture device and renderer are not rebuilt (see ZegoExternalVideoFilter). The type of the factory
// that the app hands to setVideoFilterFactory; the stand-in never asks it for a filter.
package com.zego.zegoavkit2.videofilter;

public abstract class ZegoVideoFilterFactory {
}
