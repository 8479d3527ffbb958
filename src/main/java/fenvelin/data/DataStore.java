/*
 * Base Retrofit callback that hands the outcome of a request to weakly held listeners, with an
 * Accepter for each. Subclasses register listeners with in() and drop them with cancel().
 * onResponse sends a 200 reply whose Result reports success first through the serverResponse hook
 * and then to each live listener's onArrived. A 200 reply whose Result reports failure goes to
 * onServerFaild, and any other status goes to onNetworkFaild. onFailure passes transport errors to
 * onException.
 */
package fenvelin.data;

import fenvelin.data.result.Result;
import fenvelin.data.state.NetworkState;
import fenvelin.data.state.ServerState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public abstract class DataStore<T extends IData> implements Callback<Result<T>> {

    /**
     * Weak references let a listener be garbage-collected without calling cancel. Entries whose
     * target is gone can remain here and are skipped during delivery.
     */
    List<WeakReference<Accepter<T>>> accepters = new ArrayList<>();

    /**
     * Registers a listener at most once: an identity match against any live referent returns
     * early.
     */
    protected void in(Accepter<T> accepter) {
        for (WeakReference<Accepter<T>> r : accepters) {
            if (r == null) {
                continue;
            }

            Accepter<T> l = r.get();

            if (l == accepter) {
                return;
            }
        }

        accepters.add(new WeakReference(accepter));
    }

    /**
     * Matches are gathered first and removed afterwards, because removing from accepters inside
     * the for-each would throw ConcurrentModificationException. Every reference to the same object
     * is removed.
     */
    public void cancel(Accepter<T> accepter) {
        List<WeakReference<Accepter<T>>> clean = new ArrayList<>();
        for (WeakReference<Accepter<T>> r : accepters) {
            if (r == null) {
                continue;
            }

            Accepter<T> l = r.get();

            if (l == accepter) {

                clean.add(r);

            }

        }

        for (WeakReference<Accepter<T>> r : clean) {

            accepters.remove(r);

        }
    }

    @Override
    public void onResponse(Response<Result<T>> response, Retrofit retrofit) {
        // Only an exact 200 is parsed as a Result. Other codes, including other 2xx codes, are
        // reported as network failures.
        if (response.code() == 200) {
            Result<T> resultData = response.body();
            if (resultData.success()) {
                T data = resultData.getData();

                // The subclass hook runs before any listener sees the data, so whatever it
                // prepares is already in place when onArrived fires.
                serverResponse(retrofit, data);

                response(data);
            } else {
                // Iterating over a copy lets a listener call in() or cancel() from inside its
                // callback without disturbing the loop.
                for (WeakReference<Accepter<T>> r : new ArrayList<>(accepters)) {
                    if (r == null) {
                        continue;
                    }

                    Accepter<T> l = r.get();

                    if (l == null) {
                        continue;
                    }

                    l.onServerFaild(new ServerState(resultData));

                }
            }
        } else {
            for (WeakReference<Accepter<T>> r : new ArrayList<>(accepters)) {
                if (r == null) {
                    continue;
                }

                Accepter<T> l = r.get();

                if (l == null) {
                    continue;
                }

                l.onNetworkFaild(new NetworkState(response));

            }
        }
    }

    protected void response(T data) {
        for (WeakReference<Accepter<T>> r : new ArrayList<>(accepters)) {
            if (r == null) {
                continue;
            }

            Accepter<T> l = r.get();

            if (l == null) {
                continue;
            }

            l.onArrived(data);

        }
    }

    /**
     * Empty by default. Subclasses override it to act on successful data before listeners receive
     * it.
     */
    protected void serverResponse(Retrofit retrofit, T data) {

    }

    /**
     * Retrofit calls this when no usable reply exists, for example on an I/O or conversion error.
     * Every live listener receives the same Throwable.
     */
    @Override
    public void onFailure(Throwable t) {
        for (WeakReference<Accepter<T>> r : accepters) {
            if (r == null) {
                continue;
            }

            Accepter<T> l = r.get();

            if (l == null) {
                continue;
            }

            l.onException(t);
        }
    }

    /**
     * No-op hook that subclasses may override.
     */
    public void cleanCache() {
    }
}
