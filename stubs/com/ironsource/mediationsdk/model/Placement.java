package com.ironsource.mediationsdk.model;

/**
 * Stand-in for the SDK's reward placement; the app reads none of it.
 */
public class Placement {
}
