/*
 * Gets true after IronSource initializes, or false when no key is found.
 */
package com.orange.admodule;

public interface InitResult {
    void initResult(final boolean result);
}
