package com.torvivik.android.ui.subscription;

/**
 * Posted on EventBus when the subscription state changes; the gem pages refresh on it.
 */
public class SubscriptionEvent {
}
