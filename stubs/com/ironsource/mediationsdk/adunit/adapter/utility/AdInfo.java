package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Stand-in for the SDK's ad details; the app reads none of them.
 */
public class AdInfo {
}
