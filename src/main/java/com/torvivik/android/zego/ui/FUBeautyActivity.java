package com.torvivik.android.zego.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.digest.FaceUnityController;
import app.digest.config.beauty.BeautyConfig;

import com.faceunity.fulive.ui.control.BeautyControlView;

/**
 * The beauty screen that the Me tab opens once the beauty effects are ready: the beauty panel,
 * bound to a beauty renderer in the app's beauty mode, as the calls use it.
 */
public class FUBeautyActivity extends AppCompatActivity {

    private BeautyControlView beautyControlView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaceUnityController.initialize(this);
        FaceUnityController faceUnityController = new FaceUnityController.Builder(this)
                .setBeautyMode(BeautyConfig.getMode())
                .build();
        beautyControlView = new BeautyControlView(this);
        beautyControlView.setOnFUControlListener(faceUnityController);
        beautyControlView.init();
        setContentView(beautyControlView);
        beautyControlView.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        beautyControlView.onResume();
    }
}
