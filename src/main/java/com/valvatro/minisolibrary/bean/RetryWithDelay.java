/*
 * Holds a retry limit, the delay between retries in milliseconds, and a mutable count of retries
 * made.
 */
package com.valvatro.minisolibrary.bean;

public class RetryWithDelay {

    public final int maxRetries;

    public final int retryDelayMillis;
    public int retryCount = 0;

    public RetryWithDelay(int maxRetries, int retryDelayMillis){
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

}
