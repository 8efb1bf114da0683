// Stand-in for the ZEGO streaming SDK (com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter): the
// capture device and renderer are not rebuilt. No frame is captured, so no frame goes through a
// filter: the factory is taken and never asked for one.
package com.zego.zegoavkit2.videofilter;

public class ZegoExternalVideoFilter {

    public static void setVideoFilterFactory(ZegoVideoFilterFactory factory, int channelIndex) {
    }
}
