/*
 * Hosts a hybrid web page in a fragment with a title bar, pull-to-refresh and a share button that
 * starts out unused. The url, title and refreshable arguments are read once the view exists; the
 * url gets the session token added by formatUrl, and loading is posted to run later. The page-load
 * listener drives the spinner, the error text and the title. The action listener lets page script
 * set up sharing through setShareInfo, whose stored platforms and data the share button later
 * reads, and open links here or in a new H5Activity, adding the token only for links whose host
 * matches the starting url.
 */
package com.fenvelin.worker.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.old.BaseApp;
import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperFragment;
import com.fenvelin.worker.data.ServerSetting;

import fenvelin.hybridbridge.ActionListener;
import fenvelin.hybridbridge.HybridWebView;
import fenvelin.hybridbridge.PageLoadListener;
import fenvelin.socialkit.share.Plantform;
import fenvelin.socialkit.share.ShareData;
import fenvelin.socialkit.share.ShareKit;
import fenvelin.toolkit.BitmapUtil;
import fenvelin.toolkit.HashStringMap;
import fenvelin.uikit.RectDrawable;
import fenvelin.viewkit.IconButton;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5Fragment extends SuperFragment{

    @BindView(R.id.btn_back)
    IconButton btnBack;
    @BindView(R.id.span_title)
    RelativeLayout spanTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.web_view)
    HybridWebView webView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.text_empty)
    TextView textEmpty;
    /**
     * The token-bearing starting url, used as the base host when openUrl checks links.
     */
    String url;
    /**
     * Title from the arguments; when non-empty it wins over the page's own title in onFinish.
     */
    String title;
    /**
     * Share content and platforms set by setShareInfo and read by the share button's click
     * handler.
     */
    ShareData shareData;
    List<Plantform> plantforms;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_h5, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // White fill with a one-pixel light-grey bottom stroke, which draws a divider under the
        // title bar.
        RectDrawable drawable = new RectDrawable();
        drawable.setFillColor(0xFFFFFFFF);
        drawable.setStrokeBottom(1, 0xFFDDDDDD);
        spanTitle.setBackgroundDrawable(drawable);

        // 设置可自定义的空白页
        webView.setErrorView(textEmpty);

        // 设置webview交互监听
        webView.setPageLoadListener(new PageLoadListener() {
            @Override
            public void onLoad() {
                refresh.setRefreshing(true);
                textEmpty.setText("");
            }

            @Override
            public void onError(int err) {
                refresh.setRefreshing(false);
                textEmpty.setText("加载失败，刷新重试");
            }

            @Override
            public void onFinish() {
                // isDetached() needs API 13, so older releases check only added and not removing;
                // this keeps a late callback from touching views of a fragment that is being torn
                // down.
                if (Build.VERSION.SDK_INT >= 13 ? isAdded() && !isDetached() && !isRemoving() : isAdded() && !isRemoving()) {
                    refresh.setRefreshing(false);
                    if (TextUtils.isEmpty(title)) {
                        textTitle.setText(webView.getTitle());
                    } else {
                        textTitle.setText(title);
                    }

                }
            }
        });

        // 设置业务交互消息监听
        webView.setActionListener(new ActionListener() {
            @Override
            public Void initShare(JSONObject args) throws JSONException {
                // optString returns an empty string for missing keys, so absent fields become ""
                // rather than null.
                String link = args.optString("link");
                String imgUrl = args.optString("imgUrl");
                // Local title shadows the fragment field; only the share data receives it.
                String title = args.optString("title");
                String desc = args.optString("desc");
                String extra = args.optString("extra");
                JSONArray platform = args.optJSONArray("platform");
                List<Plantform> plantforms = new ArrayList<>();
                if (platform == null || platform.length() == 0) {
                    // 如果不指定分享平台，则显示所有
                    plantforms.addAll(Arrays.asList(Plantform.values()));
                } else {
                    // Unknown names map to null in str2Platform and are skipped, so a list of only
                    // unknown names leaves plantforms empty and sharing is not set up.
                    for (int i = 0; i < platform.length(); i++) {
                        Plantform plantform = str2Platform(platform.optString(i));
                        if (plantform != null) {
                            plantforms.add(plantform);
                        }
                    }
                }

                if (!plantforms.isEmpty()) {
                    // 如果选择了平台,设置分享信息
                    final ShareData data = new ShareData();
                    data.title = title;
                    data.desc = desc;
                    data.link = link;
                    data.extra = extra;
                    data.image = imgUrl;
                    setShareInfo(plantforms, data);
                }

                return null;
            }

            @Override
            public Void initAppInfo(Map<String, Object> params) {
                return null;
            }

            @Override
            public Void openUrl(JSONObject args) throws JSONException {
                String url = args.optString("url");
                try {
                    // Only links on the same host as the starting url get the token, so it is not
                    // sent to other hosts; a malformed url stops the call and nothing opens.
                    if (isSameHost(url, H5Fragment.this.url)) {
                        url = formatUrl(url);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return null;
                }
                // optInt gives 0 when type is missing, which falls to loading in the current view.
                int type = args.optInt("type");
                String title = args.optString("title", null);
                if (type == 1) {
                    // 新窗口打开
                    H5Activity.open(webView.getContext(), url, title);
                } else {
                    // 当前窗口打开
                    webView.loadUrl(url);
                }
                return null;
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString("url");
            String title = bundle.getString("title");
            // Pull-to-refresh is on unless the caller passes refreshable as false.
            boolean refreshable = bundle.getBoolean("refreshable", true);
            try {
                // If the url is malformed the exception is only logged and this.url keeps its
                // previous value.
                this.url = formatUrl(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            this.title = title;
            // Deferred with post so loading runs after this setup has finished and all listeners
            // are attached.
            post(new Runnable() {
                @Override
                public void run() {
                    textTitle.setText(H5Fragment.this.title);
                    webView.loadUrl(H5Fragment.this.url);
                }
            });
            Log.i("H5Fragment","url:" + url);
            refresh.setEnabled(refreshable);
        }

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        textEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareKit.share(getActivity(), plantforms, shareData);
            }
        });
    }

    /**
     * The thumbnail is fetched asynchronously, so a share tapped before it arrives carries no
     * bitmap.
     */
    private void setShareInfo(List<Plantform> platform, ShareData data) {
        shareData = data;
        // 显示分享按钮
        imgShare.setVisibility(View.VISIBLE);
        plantforms = platform;

        // 获取缩略图
        if (data.bitmap == null && !TextUtils.isEmpty(data.image)) {
            BitmapUtil.load(data.image, new BitmapUtil.BitmapCallback() {
                @Override
                public void success(Bitmap bitmap) {
                    // Writes into the shareData field rather than the captured data, so if
                    // setShareInfo runs again first, the bitmap lands on the newer share data; it
                    // is scaled to 120 by 120 with filtering.
                    shareData.bitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                }

                @Override
                public void error() {

                }
            });
        }
    }

    /**
     * Maps the page's platform names, for example "qq" to QQ or "timeline" to TIMELINE; any other
     * string, including empty, gives null.
     */
    private Plantform str2Platform(String string) {
        if ("wx".equals(string)) {
            return Plantform.WEIXIN;
        } else if ("timeline".equals(string)) {
            return Plantform.TIMELINE;
        } else if ("qq".equals(string)) {
            return Plantform.QQ;
        } else if ("weibo".equals(string)) {
            return Plantform.WEIBO;
        } else if ("qzone".equals(string)) {
            return Plantform.QZONE;
        } else {
            return null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the host the back press was used for web history; false lets it
        // close the page.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        // The web view is taken out of its parent before destroy so the layout no longer holds a
        // destroyed view.
        refresh.removeView(webView);
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    protected String getPageName() {
        return "H5Fragment";
    }

    /**
     * The target goes through ServerSetting.url before parsing while base is parsed as given; a
     * null base gives false, and either url failing to parse throws MalformedURLException.
     */
    public static boolean isSameHost(String target, String base) throws MalformedURLException {
        URL targetUrl = new URL(ServerSetting.url(target));
        return base != null && targetUrl.getHost().equalsIgnoreCase(new URL(base).getHost());
    }

    @NonNull
    public static String formatUrl(String url) throws MalformedURLException {
        String token = BaseApp.getInstance().getToken();
        URL uri = new URL(url);
        HashStringMap<String> query = new HashStringMap<>();
        query.put("token", token);
        if (uri.getQuery() != null) {
            String[] groups = uri.getQuery().split("&");
            for (String s : groups) {
                // Pairs are split on "=", and a key with no "=" gets an empty value.
                String[] split = s.split("=");
                query.put(split[0], split.length > 1 ? split[1] : "");
            }
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(uri.getProtocol() + "://");
        stringBuilder.append(uri.getAuthority());
        stringBuilder.append(uri.getPath());
        if (!query.isEmpty()) {
            stringBuilder.append("?");
        }
        // Pairs are written back in the map's iteration order, so their order in the result need
        // not match the input.
        Iterator<Map.Entry<String, String>> iterator = query.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            stringBuilder.append(entry.getKey() + "=" + entry.getValue());
            if (iterator.hasNext()) {
                stringBuilder.append("&");
            }
        }
        if (uri.getRef() != null) {
            stringBuilder.append("#" + uri.getRef());
        }

        // The rebuilt url is passed through ServerSetting.url before it is returned, as isSameHost
        // does with its target.
        return ServerSetting.url(stringBuilder.toString());
    }
}
