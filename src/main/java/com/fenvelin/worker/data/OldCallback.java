/*
 * Rx observer for ViewResult responses that sends each result to success or to faild depending on
 * isOk, and reports stream errors through error. accept subscribes it on the io scheduler and
 * delivers its callbacks on the main thread.
 */
package com.fenvelin.worker.data;

import com.fenvelin.old.views.result.ViewResult;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class OldCallback<T extends ViewResult> implements Observer<T>{
    @Override
    public void onCompleted() {
        completed();
    }

    @Override
    public void onError(Throwable e) {
        // completed runs before error, so it fires at both the normal end and the error end of the
        // stream.
        completed();
        error(e);
    }

    @Override
    public void onNext(T result) {
        if (result.isOk()) {
            success(result);
        } else {
            faild(result.getState(), result.getMessage());
        }
    }

    public abstract void success(T result);

    public abstract void faild(String errorCode, String errorMessage);

    public abstract void error(Throwable e);

    public void completed(){}

    public Subscription accept(Observable<? extends T> observable) {
        Subscription subscribe = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
        return subscribe;
    }
}
