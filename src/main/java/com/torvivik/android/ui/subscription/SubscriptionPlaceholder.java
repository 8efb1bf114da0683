/*
 * Empty class that declares no fields, methods or behavior.
 */
package com.torvivik.android.ui.subscription;

public class SubscriptionPlaceholder {
}
