package com.galsario.galsario.net;

import android.util.Log;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * You can configure how to retry:
 * 1. The number of retries.
 * 2. Only {@link ConnectException}, {@link SocketTimeoutException} and {@link TimeoutException} are retried.
 * 3. The delay time for the first retry.
 * 4. The growing time between retries.
 */
public class RetryFunction implements Func1<Observable<? extends Throwable>, Observable<?>> {

    /**
     * The number of retries
     */
    private int maxRetries = 3;

    /**
     * The delay time for the first retry.
     */
    private long delayMillis = 3000;

    /**
     * The growing time between retries.
     */
    private long increaseMillis = 3000;

    public RetryFunction() {
    }

    /**
     * Keeps the default increaseMillis of 3000 ms.
     */
    public RetryFunction(int maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    public RetryFunction(int maxRetries, long delayMillis, long increaseMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.increaseMillis = increaseMillis;
    }


    /**
     * Retries stop as soon as the error is not one of the listed network exceptions, or once the
     * attempt number reaches maxRetries + 1.
     */
    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        //Pair each error with its attempt number.
        return observable.zipWith(Observable.range(1, maxRetries + 1), new Func2<Throwable, Integer, RetryInfo>() {

            @Override
            public RetryFunction.RetryInfo call(Throwable throwable, Integer integer) {
                return new RetryInfo(throwable, integer);
            }
        }).flatMap(new Func1<RetryInfo, Observable<?>>() {

            @Override
            public Observable<?> call(RetryInfo retryInfo) {
                //ConnectException, SocketTimeoutException and TimeoutException are retried while attempts remain.
                if ((retryInfo.error instanceof ConnectException
                        || retryInfo.error instanceof SocketTimeoutException
                        || retryInfo.error instanceof TimeoutException)
                        && retryInfo.retryCount < maxRetries + 1) {

                    Log.e("tag", "retry---->" + retryInfo.retryCount);
                    //Normal retry logic, delayMillis  Time in milliseconds.
                    return Observable.timer(delayMillis + (retryInfo.retryCount - 1) * increaseMillis,
                            TimeUnit.MILLISECONDS);
                }
                //Otherwise end and pass the exception to the caller.
                return Observable.error(retryInfo.error);
            }
        });
    }

    /**
     * Pairs a failed attempt with its number, which drives both the retry limit and the growing
     * delay.
     */
    private class RetryInfo {

        private int retryCount;
        private Throwable error;

        public RetryInfo(Throwable error, int retryCount) {
            this.retryCount = retryCount;
            this.error = error;
        }
    }
}
