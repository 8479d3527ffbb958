/*
 * Answers each request from an in-memory server in this process instead of over the network, and
 * reports outcomes only through onSuccess or onFailed, never through RequestCallback.onException
 * as the SDK can.
 */
package com.netease.nimlib.stub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for the NetEase NIM SDK: the IM client of this process, serving the SDK's service interfaces
 * (NIMClient.getService) against the in-memory IM server (ImServer). As with the SDK, results and observer events
 * reach the app on the main thread, posted after the call returns.
 */
public class ImClient implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve, TeamService {

    /** Result codes handed to the callbacks: done, wrong account or token, the request needs a login. */
    private static final int SUCCESS = 200;
    private static final int WRONG_TOKEN = 302;
    private static final int NOT_LOGGED_IN = 408;

    private static ImClient instance;

    private Context context;
    private SDKOptions options;
    private StatusCode status = StatusCode.UNLOGIN;
    private String account;
    private MsgAttachmentParser parser;
    private Handler handler;

    private final List<Observer<StatusCode>> onlineObservers = new ArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new ArrayList<>();
    private final List<Observer<RecentContact>> recentDeletedObservers = new ArrayList<>();

    public static synchronized ImClient get() {
        if (instance == null) {
            instance = new ImClient();
        }
        return instance;
    }

    /**
     * The SDK's start in a new app process: nothing is logged in, registered or observed yet.
     */
    public void init(Context context, SDKOptions options) {
        this.context = context;
        this.options = options;
        status = StatusCode.UNLOGIN;
        account = null;
        parser = null;
        onlineObservers.clear();
        receiveObservers.clear();
        recentObservers.clear();
        statusObservers.clear();
        recentDeletedObservers.clear();
    }

    public StatusCode getStatus() {
        return status;
    }

    /**
     * The logged-in IM account, or null.
     */
    public String getAccount() {
        return status == StatusCode.LOGINED ? account : null;
    }

    MsgAttachment parseAttachment(String json) {
        return parser == null ? null : parser.parse(json);
    }

    // AuthService

    /**
     * Logging in takes a trip to the IM server: the state is LOGINING until the answer arrives on the main thread.
     */
    @Override
    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        setStatus(StatusCode.LOGINING);
        return new Future<LoginInfo>() {
            @Override
            void run() {
                if (ImServer.get().checkLogin(info.getAccount(), info.getToken())) {
                    account = info.getAccount();
                    setStatus(StatusCode.LOGINED);
                    succeed(info);
                } else {
                    account = null;
                    setStatus(StatusCode.PWD_ERROR);
                    fail(WRONG_TOKEN);
                }
            }
        }.start();
    }

    // AuthServiceObserver

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(onlineObservers, observer, register);
    }

    // MsgService

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return new Future<List<RecentContact>>() {
            @Override
            void run() {
                if (getAccount() == null) {
                    fail(NOT_LOGGED_IN);
                } else {
                    succeed(ImServer.get().recentsOf(account));
                }
            }
        }.start();
    }

    /**
     * The direction and persist arguments are ignored here, whereas in the SDK persist decides
     * whether pulled messages are saved locally.
     */
    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(final IMMessage anchor, final long toTime,
                                                                  final int limit, QueryDirectionEnum direction,
                                                                  boolean persist) {
        return new Future<List<IMMessage>>() {
            @Override
            void run() {
                if (getAccount() == null) {
                    fail(NOT_LOGGED_IN);
                } else {
                    // Unlike the SDK, this accepts only anchors made by this package, such as
                    // those from MessageBuilder.createEmptyMessage; any other IMMessage makes this
                    // cast throw.
                    ImMessage at = (ImMessage) anchor;
                    succeed(ImServer.get().history(account, at.sessionId, at.time, toTime, limit));
                }
            }
        }.start();
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    // MsgServiceObserve

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        observe(recentDeletedObservers, observer, register);
    }

    // TeamService

    @Override
    public InvocationFuture<List<Team>> queryTeamList() {
        return new Future<List<Team>>() {
            @Override
            void run() {
                if (getAccount() == null) {
                    fail(NOT_LOGGED_IN);
                } else {
                    succeed(ImServer.get().teamsOf(account));
                }
            }
        }.start();
    }

    // from the server

    /**
     * A message reached the logged-in account: the receive observers get it, then the conversation observers get
     * the account's updated conversation.
     */
    void onDelivered(final IMMessage message, final RecentContact recent) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<List<IMMessage>> o : new ArrayList<>(receiveObservers)) {
                    o.onEvent(Collections.singletonList(message));
                }
                for (Observer<List<RecentContact>> o : new ArrayList<>(recentObservers)) {
                    o.onEvent(Collections.singletonList(recent));
                }
            }
        });
    }

    private void setStatus(final StatusCode code) {
        status = code;
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<StatusCode> o : new ArrayList<>(onlineObservers)) {
                    o.onEvent(code);
                }
            }
        });
    }

    private <T> void observe(List<T> list, T observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private void post(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    /**
     * One request: its work runs on the main thread after the call returns; the outcome goes to the callback if one
     * was set by then, or as soon as one is set.
     */
    private abstract class Future<T> implements InvocationFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private T result;
        private int code;

        abstract void run();

        Future<T> start() {
            post(new Runnable() {
                @Override
                public void run() {
                    Future.this.run();
                }
            });
            return this;
        }

        void succeed(T value) {
            result = value;
            code = SUCCESS;
            finish();
        }

        void fail(int failure) {
            code = failure;
            finish();
        }

        private void finish() {
            done = true;
            if (callback != null) {
                deliver();
            }
        }

        private void deliver() {
            if (code == SUCCESS) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done && callback != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        deliver();
                    }
                });
            }
        }
    }
}
