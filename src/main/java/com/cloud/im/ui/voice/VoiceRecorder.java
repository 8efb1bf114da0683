package com.cloud.im.ui.voice;

//SKELETON
public class VoiceRecorder {
}
