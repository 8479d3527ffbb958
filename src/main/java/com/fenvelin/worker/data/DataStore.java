/*
 * Base for stores that fetch a Result from an Observable and fan the outcome out to registered
 * Accepter listeners. Subclasses register listeners with in and start a request with accept, and
 * the store itself receives the Rx events. A successful result goes first through the
 * serverResponse hook and then to every live listener's onArrived. An unsuccessful result becomes
 * onServerFaild, and a stream error becomes onNetworkFaild.
 */
package com.fenvelin.worker.data;

import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.data.state.NetworkState;
import com.fenvelin.worker.data.state.ServerState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class DataStore<T extends IData> implements Observer<Result<T>> {

    /**
     * Weak references, so registering a listener does not keep it alive; cleared entries stay in
     * the list and are skipped.
     */
    List<WeakReference<Accepter<T>>> accepters = new ArrayList<WeakReference<Accepter<T>>>();

    /**
     * Registers by identity; a listener that is already present is not added twice.
     */
    protected void in(Accepter<T> accepter){
        for(WeakReference<Accepter<T>> weakReference:accepters){
            if(weakReference==null){
                continue;
            }
            Accepter<T> accepter1 = weakReference.get();
            if(accepter1 == accepter){
                return ;
            }
        }
        accepters.add(new WeakReference(accepter));
    }

    /**
     * Collects the matches first and removes them afterwards, because removing while iterating the
     * list would throw ConcurrentModificationException.
     */
    public void cancel(Accepter<T> accepter){
        List<WeakReference<Accepter<T>>> cancel = new ArrayList<WeakReference<Accepter<T>>>();
        for(WeakReference<Accepter<T>> weakReference:accepters){
            if(weakReference==null){
                continue;
            }
            Accepter<T> accepter1 = weakReference.get();
            if(accepter1 == accepter){
                cancel.add(weakReference);
            }
        }
        for(WeakReference<Accepter<T>> weakReference:cancel){
            accepters.remove(weakReference);
        }
    }

    protected void response(T data){
        for(WeakReference<Accepter<T>> weakReference:accepters){
            if(weakReference==null){
                continue;
            }
            Accepter<T> accepter1 = weakReference.get();
            if(accepter1 != null){
                accepter1.onArrived(data);
            }
        }
    }

    /**
     * Empty hook that subclasses may override; onNext calls it before listeners are notified.
     */
    protected void serverResponse(T data){

    }

    public void cleanCache(){

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        for(WeakReference<Accepter<T>> weakReference:accepters){
            if(weakReference==null){
                continue;
            }
            Accepter<T> accepter1 = weakReference.get();
            if(accepter1 != null){
                accepter1.onNetworkFaild(new NetworkState(e));
            }
        }
    }

    @Override
    public void onNext(Result<T> result) {
        if(result.success()){
            serverResponse(result.getData());
            response(result.getData());
        }else {
            for(WeakReference<Accepter<T>> weakReference:accepters){
                if(weakReference==null){
                    continue;
                }
                Accepter<T> accepter1 = weakReference.get();
                if(accepter1 != null){
                    accepter1.onServerFaild(new ServerState(result));
                }
            }
        }
    }

    protected void accept(Observable<Result<T>> resultObservable) {
        // Runs the request on the io scheduler and delivers onNext and onError on the Android main
        // thread, so listener callbacks run there.
        resultObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }
}
