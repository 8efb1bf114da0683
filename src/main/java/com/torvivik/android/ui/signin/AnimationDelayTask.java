/*
 * When run, plays sound index 1 of the owning dialog's player, which is the card-flip sound.
 */
package com.torvivik.android.ui.signin;

class AnimationDelayTask implements Runnable {
    final DailySignInDialog owner;

    AnimationDelayTask(DailySignInDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.soundPlayer.playSound(1);
    }
}
