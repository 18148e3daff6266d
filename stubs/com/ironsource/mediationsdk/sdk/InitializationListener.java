package com.ironsource.mediationsdk.sdk;

/**
 * Stand-in for the SDK's init listener.
 */
public interface InitializationListener {
    void onInitializationComplete();
}
