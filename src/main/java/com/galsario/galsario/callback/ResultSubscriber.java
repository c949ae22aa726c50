/*
 * Base RxJava subscriber that hands non-null results to onSuccess and turns every error into a
 * string code and message for onFailure. Subclasses implement only those two methods.
 */
package com.galsario.galsario.callback;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.galsario.galsario.util.Logger;

import rx.Subscriber;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public abstract class ResultSubscriber<T> extends Subscriber<T> {

    public ResultSubscriber() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();

        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int statusCode = httpException.code();
            String errorMessage = httpException.getMessage();

            // For example, a 504 reports code "504" with the unstable-network text, while a 404
            // reports "404" with the exception's own message.
            if(statusCode == 504) {
                errorMessage = "您的网络不稳定，请稍后重试";
            }

            onFailure(statusCode + "", errorMessage);
        } else if (e instanceof JsonParseException ||
                e instanceof JSONException ||
                e instanceof ParseException) {
            // Parse failures report code "-1"; any other error reports "-10" and is also logged.
            onFailure("-1", "您的网络不稳定，请稍后重试");
        } else {
            onFailure("-10", "您的网络不稳定，请稍后重试");
            Logger.logError("unknownError", e.getMessage());
        }
        // RxJava never calls onCompleted after onError, so calling it here gives subclasses one
        // end hook for both outcomes.
        onCompleted();
    }

    @Override
    public void onNext(T t) {
        // Null items are dropped, and exceptions from onSuccess are printed so they do not escape
        // onNext.
        if (t != null) {
            try {
                onSuccess(t);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String returnCode, String errorMsg);

}
