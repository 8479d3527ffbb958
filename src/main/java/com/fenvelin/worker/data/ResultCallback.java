/*
 * Rx observer for Result responses that routes each result by its code. The success code passes
 * the data to success, codes meaning the session has ended call logout, and any other code goes to
 * faild with the result's description. Stream errors call completed and then error.
 */
package com.fenvelin.worker.data;

import com.fenvelin.old.views.result.ViewState;
import com.fenvelin.worker.data.result.Result;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class ResultCallback<T> implements Observer<Result<T>>{
    @Override
    public void onCompleted() {
        completed();
    }

    @Override
    public void onError(Throwable e) {
        completed();
        error(e);
    }

    @Override
    public void onNext(Result<T> result) {
        String code = result.getCode();
        // Compares from the constant side, so a null code does not throw and falls through to
        // faild.
        if (ViewState.SUCCESS.code.equals(code)) {
            success(result.getData());
        } else if (
                // codes meaning the session is no longer valid
                ViewState.LOGIN_OUT.code.equals(code)
                        || ViewState.TOKEN_NOT_EXIST.code.equals(code)
                        || ViewState.TOKEN_OVERDUE.code.equals(code)
                        || ViewState.TOKEN_NOT_MATCH.code.equals(code)
                        || ViewState.ROLE_INVALID.code.equals(code)
                        || ViewState.USER_NOT_EXIST.code.equals(code)
                ){
            // Only logout is called here; neither success nor faild runs, so a subclass learns of
            // a session failure only through logout.
            logout();
        } else {
            faild(code, result.getDesc());
        }
    }

    public abstract void success(T date);

    public abstract void faild(String errorCode, String errorMessage);

    public abstract void error(Throwable e);

    public void completed(){}

    public Subscription accept(Observable<? extends Result<T>> observable) {
        Subscription subscribe = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
        return subscribe;
    }

    public abstract void logout();
}
