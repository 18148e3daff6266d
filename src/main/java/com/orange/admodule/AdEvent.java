/*
 * Callback an ad reports to when it closes or fails.
 */
package com.orange.admodule;

public interface AdEvent {
    public void onClosed(boolean result);  //result true:正常评价广告，false:没有看完
    public void onError(String error);
}
