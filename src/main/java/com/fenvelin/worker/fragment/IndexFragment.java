/*
 * Builds a wedding list screen entirely in code: a title bar over a frame that stacks a chat
 * RecyclerView and a centered tips label. Once the NIM client is logged in, or when a
 * NimLoginState event arrives, startReload waits one second and then queries the team list and the
 * recent contacts. Both results, along with later SDK observer updates, go into
 * TeamRecentController, which calls back into ChatListAdapter so that rows are inserted, removed
 * or redrawn. The adapter can put a header row (search bar plus new-order tips bar) at position 0
 * and shifts every chat row by that offset. SearchDialog edits a filter that rebuilds the rows
 * through ContactDataProvider, hiding the header while it is shown.
 */
package com.fenvelin.worker.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperFragment;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.OrderApi;
import com.fenvelin.worker.data.bean.LoginData;
import com.fenvelin.worker.data.bean.Order;
import com.fenvelin.worker.data.bean.TeamExtraData;
import com.fenvelin.worker.data.result.Result;
import com.fenvelin.worker.event.NewOrderEvent;
import com.fenvelin.worker.event.NimLoginState;
import com.fenvelin.worker.ui.ClientWeddingActivity;
import com.fenvelin.worker.ui.OrderViewActivity;
import com.fenvelin.worker.util.DateFormatUtil;
import com.fenvelin.worker.util.GsonFormatter;
import com.fenvelin.worker.util.RecentContactHelper;
import com.fenvelin.worker.util.RecycleViewDivider;
import com.fenvelin.worker.util.SharedUtils;
import com.fenvelin.worker.util.StyleUtil;
import com.fenvelin.worker.util.ViewKit;
import com.fenvelin.worker.widget.TitleView;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.model.TeamContact;
import com.netease.nim.uikit.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.contact.core.query.IContactDataProvider;
import com.netease.nim.uikit.contact.core.query.TextQuery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fenvelin.app.base.BaseActivity;
import fenvelin.app.base.BaseHolder;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RectDrawable;
import fenvelin.uikit.RoundDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

import static com.fenvelin.worker.util.ViewKit.*;

/**
 * The nested holders, adapter and dialog reach this fragment's fields and methods through the
 * enclosing instance, so they share chatListView, teamRecentController and searchTextView with it.
 */
public class IndexFragment extends SuperFragment {

    /**
     * Its adapter is always a ChatListAdapter, set in the ChatListView constructor; several
     * methods rely on that when they cast getAdapter().
     */
    private ChatListView chatListView;
    /**
     * Sits centered over the list and carries status text: loading, no records, or not logged in
     * to the IM service. setResult clears it when teams are present.
     */
    private TextView tipsTextView;
    /**
     * Created in onActivityCreated, after onCreateView has built chatListView, so its listener can
     * be wired to the adapter straight away.
     */
    private TeamRecentController teamRecentController;
    private TitleView titleView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Used only by searchTeams, which turns a text query into contact items and expects each item
     * to wrap a TeamContact.
     */
    private IContactDataProvider dataProvider = new ContactDataProvider(2);
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The whole view tree is built programmatically with the ViewKit helpers imported
        // statically; no layout XML is inflated.
        final Context context = getActivity();

        LinearLayout layout = makeVerticalLinearLayout(context);
        setLayoutParams(layout);
        setMatchParent(layout);

        layout.setBackgroundColor(Color.WHITE);

        titleView = new TitleView(context);
        setLayoutParams(titleView);
        setWidth(titleView, ViewGroup.LayoutParams.MATCH_PARENT);

        layout.addView(titleView);

        titleView.setBackVisible(false);
        // onWedSizeChanged later rewrites this title to append the team count.
        titleView.setTitleText("婚礼");

        View contentView = makeContentView(context);
        layout.addView(contentView);

        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        teamRecentController = new TeamRecentController();
        // The cast works because ChatListAdapter implements OnDataChangedListener; controller
        // changes then become RecyclerView notifications. This needs chatListView, so it must run
        // after onCreateView.
        teamRecentController.setOnDataChangedListener((TeamRecentController.OnDataChangedListener) chatListView.getAdapter());

        // Observers are registered before any loading starts, so updates that arrive while the
        // first queries run still reach the controller.
        registerObservers(true);

        // While logging in or logged in, the reload starts at once. Otherwise the stored login
        // data decides what happens next: it is posted on EventBus, and the reload is left to
        // onEvent(NimLoginState).
        switch (NIMClient.getStatus()){
            case LOGINING:
            case LOGINED:
                startReload();
                break;
            default:
                LoginData loginData = SharedUtils.getLoginData();
                // A user id equal to the literal "获取错误" counts as having no stored login. In that
                // case the tips label says the IM service is not logged in, and the method returns
                // before the history pull below.
                if(!loginData.getUserId().equals("获取错误")){
                    EventBus.getDefault().post(loginData);
                }else{
                    tipsTextView.setText("没有登录云信");
                    return;
                }

                break;
        }

        // The anchor is an empty message stamped with the current time, so QUERY_OLD asks for up
        // to 100 messages older than now. The call's returned result is not consumed here.
        IMMessage anchor = MessageBuilder.createEmptyMessage("", SessionTypeEnum.None, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).pullMessageHistoryEx(anchor,0, 100, QueryDirectionEnum.QUERY_OLD, true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same observer instances that onActivityCreated registered, which removal
        // needs in order to match them.
        registerObservers(false);
    }

    /**
     * The flag both adds and removes subscriptions, so one method keeps registration and removal
     * symmetrical. Only the recent-contact observer among the four message streams does any work.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageReceiverObserver, register);
        service.observeRecentContact(messageObserver, register);
        service.observeMsgStatus(msgStatusObserver, register);
        service.observeRecentContactDeleted(recentContactDeleteObserver, register);

        registerTeamUpdateObserver(register);
        registerTeamMemberUpdateObserver(register);
    }

    private void registerTeamUpdateObserver(boolean register) {
        TeamDataCache teamDataCache = TeamDataCache.getInstance();
        // The team cache's own SDK observers are switched on and off together with this fragment's
        // listeners.
        teamDataCache.registerObservers(register);
        if (register) {
            teamDataCache.registerTeamDataChangedObserver(teamDataChangedObserver);
        } else {
            teamDataCache.unregisterTeamDataChangedObserver(teamDataChangedObserver);
        }
    }

    private void registerTeamMemberUpdateObserver(boolean register) {
        if (register) {
            TeamDataCache.getInstance().registerTeamMemberDataChangedObserver(teamMemberDataChangedObserver);
        } else {
            TeamDataCache.getInstance().unregisterTeamMemberDataChangedObserver(teamMemberDataChangedObserver);
        }
    }

    /**
     * Stacks the list and the tips label in one FrameLayout, so the label draws over the list at
     * its center.
     */
    View makeContentView(Context context) {
        FrameLayout contentLayout = new FrameLayout(context);

        // The generated id is unique within the process and stays below the resource-id range; see
        // generateViewId.
        int id = generateViewId();
        contentLayout.setId(id);

        setLayoutParams(contentLayout);
        setMatchParent(contentLayout);

        smartRefreshLayout = new SmartRefreshLayout(context);
        setFrameLayoutParams(smartRefreshLayout);
        setMatchParent(smartRefreshLayout);

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(context));

        chatListView = new ChatListView(context);
        contentLayout.addView(chatListView);

        tipsTextView = new TextView(context);
        setFrameLayoutParams(tipsTextView);
        setLayoutGravity(tipsTextView, Gravity.CENTER);
        tipsTextView.setMinHeight(DimenUtil.dp2pxInt(100));
        tipsTextView.setTextColor(0xffc8c8c8);
        tipsTextView.setTextSize(14);
        tipsTextView.setText("");
        contentLayout.addView(tipsTextView);

        return contentLayout;
    }

    /**
     * Asks the SDK for the stored recent contacts and hands them to the controller, which pairs
     * them with teams. On an exception the callback returns without touching the list.
     */
    private void onQueryRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                if (e != null) {
                    return;
                }
                teamRecentController.onRecentContactsUpdate(recents);
            }
        });
    }

    private Observer<List<IMMessage>> messageReceiverObserver  = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
        }
    };

    Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
        }
    };

    //接收
    Observer<List<RecentContact>> messageObserver  = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            teamRecentController.onRecentContactsUpdate(recentContacts);
        }
    };

    //最近联系人被删除
    Observer<RecentContact> recentContactDeleteObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
        }
    };

    /**
     * Keeps rows in step with the team cache: updated teams are merged in, and removed teams go to
     * the controller to be removed.
     */
    TeamDataCache.TeamDataChangedObserver teamDataChangedObserver = new TeamDataCache.TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> source) {
            teamRecentController.onTeamsUpdate(source);
        }

        @Override
        public void onRemoveTeam(Team team) {
            teamRecentController.onRemoveTeam(team);
        }
    };

    TeamDataCache.TeamMemberDataChangedObserver teamMemberDataChangedObserver = new TeamDataCache.TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {

        }

        @Override
        public void onRemoveTeamMember(TeamMember member) {

        }
    };

    /**
     * Shows the order tips bar in the list header. The null check covers an event that arrives
     * before onCreateView has built the list.
     */
    @Subscribe
    public void onEvent(NewOrderEvent event){
        if(chatListView != null){
            ( (ChatListAdapter) chatListView.getAdapter() ).showOrderTipsBar();
        }
    }

    /**
     * Runs on the main thread because startReload touches views. A login event without loginInfo
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NimLoginState nimLoginState){
        Log.e("云信登录", "yes");
        if(nimLoginState.loginInfo != null){
            startReload();
        }
    }

    /**
     * Shows the loading text at once. The queries then run after a 1000 ms delay through the
     * list's message queue, teams first and recents second, and each reports back through its own
     * callback.
     */
    private void startReload() {
        tipsTextView.setText("正在加载...");

        chatListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                onQueryTeamList();
                onQueryRecentContacts();
            }
        }, 1000);
    }

    /**
     * Queries the joined teams asynchronously and passes the result to queryTeamListDone from the
     * SDK callback.
     */
    void onQueryTeamList(){

        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallbackWrapper<List<Team>>() {
            @Override
            public void onResult(int i, List<Team> teams, Throwable throwable) {
                // A failed query hands over no list; it counts as an empty one.
                queryTeamListDone(teams != null ? teams : new ArrayList<Team>());
            }
        });

    }

    /**
     * Updates the title count, the rows and the team cache from one team list. For example, 3
     * teams give the title "婚礼(3)", while an empty list gives plain "婚礼" and the "没有记录" tip.
     */
    private void queryTeamListDone(List<Team> teams){
        int weds = 0;
        if (teams != null && !teams.isEmpty()) {
            weds = teams.size();
        }
        onWedSizeChanged(weds);

        // Rows are updated before the cache is told about the teams.
        setResult(teams);

        TeamDataCache.getInstance().addOrUpdateTeam(teams);
    }

    /**
     * Builds the team list for a filter from the contact provider. It casts every item to a
     * ContactItem holding a TeamContact, so any other item type would throw ClassCastException
     * here.
     */
    private void searchTeams(TextQuery textQuery){
        List<AbsContactItem> items = dataProvider.provide(textQuery);

        List<Team> teams = new ArrayList<>();
        for (AbsContactItem item : items) {
            ContactItem contactItem = (ContactItem) item;

            TeamContact contact = (TeamContact) contactItem.getContact();
            teams.add(contact.getTeam());
        }

        // The search result replaces the rows, so the teams that do not match leave the list.
        teamRecentController.clearTeams();
        setResult(teams);
    }

    /**
     * teams must not be null. An empty list shows "没有记录" in the tips label, and any other list
     * clears it before the controller merges the teams.
     */
    private void setResult(List<Team> teams){
        tipsTextView.setText(teams.isEmpty() ? "没有记录" : "" );
        teamRecentController.onTeamsUpdate(teams);
    }

    /**
     * Routes the dialog's filter text to the adapter. null or an empty string leads to
     * searchTeams(null).
     */
    void onFiltChatList(String filetText){
        ChatListAdapter adapter = (ChatListAdapter) chatListView.getAdapter();
        adapter.filter(filetText);
    }

    /**
     * A vertical list with a 1 px divider. Child clipping is off so the unread badge, which has
     * negative margins, can draw outside its avatar box.
     */
    class ChatListView extends RecyclerView {

        public ChatListView(Context context) {
            super(context);

            setLayoutManager(new LinearLayoutManager(context));
            addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 1, 0xffd9d9d9));
            setClipChildren(false);
            setClipToPadding(false);
            setAdapter(new ChatListAdapter());

        }

        /**
         * Both methods just toggle the header row in the adapter; SearchDialog calls them when it
         * shows and when it is dismissed.
         */
        public void showSearchBar(){
            ((ChatListAdapter) getAdapter()).showSearchBar();
        }

        public void hideSearchBar() {
            ((ChatListAdapter) getAdapter()).hideSearchBar();
        }
    }

    /**
     * The single header row: the search entry on top and the new-order tips bar below it. Both
     * fields are filled by makeSearchBarHolder.
     */
    class SearchBarHolder extends BaseHolder{
        View searchView;
        View orderTipsView;
        public SearchBarHolder(View view) {
            super(view);
        }
    }

    /**
     * Maps adapter positions onto controller items through a header offset. With the header
     * visible and 3 teams, getItemCount is 4: position 0 is the header, and positions 1 to 3 map
     * to items 0 to 2. With the header hidden, positions map one to one.
     */
    class ChatListAdapter extends RecyclerView.Adapter implements TeamRecentController.OnDataChangedListener{
        final int ITEM_VIEW_TYPE_SEARCH = 1;
        final int ITEM_VIEW_TYPE_CHAT = 2;
        /**
         * Created once and returned for every header request, so showOrderTipsBar can later reach
         * the same order tips view.
         */
        SearchBarHolder searchBarHolder;
        /**
         * Starts true, so the header occupies position 0 until the search dialog hides it.
         */
        boolean searchBarVisible = true;
        /**
         * The last filter text. The search view passes it to SearchDialog so the input is
         * prefilled.
         */
        String filetText;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Any view type other than the search type gets a fresh chat row holder.
            BaseHolder viewHolder = null;
            switch (viewType){
                case ITEM_VIEW_TYPE_SEARCH:
                    if(searchBarHolder == null){
                        searchBarHolder = makeSearchBarHolder(viewGroup.getContext());
                    }
                    viewHolder =  searchBarHolder;
                    break;
                default:
                    viewHolder = makeChatItemHolder(viewGroup.getContext());
                    break;
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return searchBarVisible && position == 0 ? ITEM_VIEW_TYPE_SEARCH : ITEM_VIEW_TYPE_CHAT;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            // The header row has no data to bind.
            if(position == 0 && searchBarVisible){
                return;
            }

            ChatItemHolder holder = (ChatItemHolder) h;
            // Subtracting the offset turns the adapter position into a controller index; for
            // example, position 1 with the header visible is item 0.
            TeamRecentInfo p = teamRecentController.getItem(position - getOffset());
            holder.bind(p);
        }

        /**
         * Adds the header row, if present, to the controller's item count.
         */
        @Override
        public int getItemCount() {
            return teamRecentController.getCount() + getOffset();
        }

        private int getOffset() {
            return searchBarVisible ? 1 : 0;
        }

        /**
         * Both toggles change the position of every row, so a full notifyDataSetChanged is used
         * instead of a single item notification.
         */
        public void showSearchBar(){
            searchBarVisible = true;
            notifyDataSetChanged();
        }

        public void hideSearchBar(){
            searchBarVisible = false;
            notifyDataSetChanged();
        }

        /**
         * Stores the text for later prefill. An empty or null text becomes a null query, which
         * searchTeams passes to the provider unchanged.
         */
        public void filter(String filetText) {

            this.filetText = filetText;

            searchTeams( TextUtils.isEmpty(filetText) ? null : new TextQuery(filetText));
        }

        /**
         * Controller indices exclude the header, so they are shifted before notifying; for
         * example, index 0 becomes position 1 while the header is visible.
         */
        @Override
        public void onInsertItem(int index) {
            notifyItemInserted(index + getOffset());
        }

        @Override
        public void onDeleteItem(int index) {
            notifyItemRemoved(index + getOffset());
        }

        @Override
        public void onUpdatedAll() {
            notifyDataSetChanged();
        }

        /**
         * Does nothing until the header holder has been created. If the header is hidden, it is
         * made visible again before the tips view is shown.
         */
        public void showOrderTipsBar() {
            if(searchBarHolder != null){
                if(!searchBarVisible){
                    searchBarVisible = true;
                    notifyDataSetChanged();
                }
                searchBarHolder.orderTipsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One chat row. team and recentContact are set by bind and read by the click listener.
     */
    class ChatItemHolder extends BaseHolder{
        ImageView imageView;
        TextView nameTextView;
        TextView msgTextView;
        TextView timeTextView;
        TextView popTextView;

        Team team;
        RecentContact recentContact;


        public ChatItemHolder(View view) {
            super(view);

            // Teams without extension data are ignored. Otherwise the JSON is parsed into
            // TeamExtraData, the wedding id is stored in shared values, and ClientWeddingActivity
            // opens with team data and the row's current texts.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(TextUtils.isEmpty(team.getExtServer())) return;
                    TeamExtraData teamExtraData = GsonFormatter.getInstance().parse(team.getExtServer(), TeamExtraData.class);

                    Log.e("id", teamExtraData.getWeddingId());
                    SharedUtils.setValue("weddingId", teamExtraData.getWeddingId());
                    Bundle bundle = new Bundle();
                    bundle.putString("icon", team.getIcon());
                    bundle.putString("teamId", team.getId());
                    bundle.putString("wedDate", teamExtraData.getWedDate());
                    bundle.putString("weddingId", teamExtraData.getWeddingId());
                    bundle.putString("msgText", msgTextView.getText().toString());
                    bundle.putString("timeText", timeTextView.getText().toString());
                    bundle.putString("popText", popTextView.getText().toString());
                    startActivity(ClientWeddingActivity.class, bundle);
                }
            });
        }

        /**
         * Holders are recycled, so both branches set the badge visibility, the message text and
         * color, and the time. Without that, a row could keep another team's values.
         */
        public void bind(Team team, RecentContact recentContact){
            this.team = team;
            this.recentContact = recentContact;

            nameTextView.setText(team.getName());

            Glide.with(itemView.getContext())
                    .load(team.getIcon())
                    .error(R.mipmap.ic_avatar_def)
                    .into(imageView);

            // With no recent contact, the row shows "暂无消息" in grey, no badge and no time.
            if(recentContact == null){
                popTextView.setVisibility(View.GONE);
                msgTextView.setText("暂无消息");
                msgTextView.setTextColor(0xff939c99);

                timeTextView.setText("");
            }else{
                // The badge appears only for a non-zero unread count; for example, 5 unread shows
                // "5".
                if(recentContact.getUnreadCount() == 0){
                    popTextView.setVisibility(View.GONE);
                }else{
                    popTextView.setVisibility(View.VISIBLE);
                    popTextView.setText(String.valueOf(recentContact.getUnreadCount()));
                }

                String timeStr = TimeUtil.getTimeShowString(recentContact.getTime(), true);
                timeTextView.setText(timeStr);

                RecentContactHelper.viewSetText(msgTextView, recentContact);

                msgTextView.setTextColor(0xff555555);

            }
        }

        /**
         * Unpacks a controller item into its team and its recent contact, which may be null.
         */
        public void bind(TeamRecentInfo p) {
            bind(p.team, p.recentContact);
        }
    }

    /**
     * Builds a row in code: a 50 dp avatar box with a rounded grey background and the unread badge
     * on its top-right corner. The name and the message start 62 dp from the left, clear of the
     * avatar box. The name's right margin of 98 dp leaves room for the time.
     */
    ChatItemHolder makeChatItemHolder(Context context){

        FrameLayout layout = new FrameLayout(context);

        ChatItemHolder holder = new ChatItemHolder(layout);

        // Clipping is off on the row and on the avatar box so the badge, offset by -6 dp, stays
        // visible outside the box.
        layout.setClipChildren(false);
        layout.setClipToPadding(false);
        layout.setBackgroundColor(Color.WHITE);
        setRecycleLayoutParams(layout);
        setMatchWidth(layout);
        setPaddings(layout, 9, 12);

        FrameLayout contLayout = new FrameLayout(context);
        contLayout.setClipChildren(false);
        setFrameLayoutParams(contLayout);
        setWidthHeightDp(contLayout, 50);
        setLayoutGravity(contLayout, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        layout.addView(contLayout);

        RoundDrawable drawable = new RoundDrawable();
        drawable.setFillColor(0xffc8c8c8);
        drawable.setRadius(DimenUtil.dp2px(3));

        contLayout.setBackgroundDrawable(drawable);

        ImageView imageView = new ImageView(context);
        holder.imageView = imageView;
        setFrameLayoutParams(imageView);
        setWidthHeightDp(imageView, 50);
        contLayout.addView(imageView);

        TextView popTextView = new TextView(context);
        holder.popTextView = popTextView;
        setFrameLayoutParams(popTextView);
        setMarginTop(popTextView, -6);
        setMarginRight(popTextView, -6);
        setLayoutGravity(popTextView, Gravity.RIGHT | Gravity.TOP);
        popTextView.setTextColor(Color.WHITE);
        popTextView.setTextSize(12);
        popTextView.setText("");
        popTextView.setMinHeight(DimenUtil.dp2pxInt(18));
        setPaddingLeftRight(popTextView, 6);
        contLayout.addView(popTextView);

        popTextView.setBackgroundDrawable(StyleUtil.getRedDotDrawable());

        TextView nameTextView = new TextView(context);
        holder.nameTextView = nameTextView;
        setFrameLayoutParams(nameTextView);
        setMarginLeft(nameTextView, 62);
        setMarginRight(nameTextView, 98);
        setLayoutGravity(nameTextView, Gravity.LEFT | Gravity.TOP);
        nameTextView.setMaxLines(1);
        nameTextView.setTextColor(0xff555555);
        nameTextView.setTextSize(17);

        layout.addView(nameTextView);

        TextView msgTextView = new TextView(context);
        holder.msgTextView = msgTextView;
        setFrameLayoutParams(msgTextView);
        setMarginLeft(msgTextView, 62);
        setMarginBottom(msgTextView, 4);
        setLayoutGravity(msgTextView, Gravity.LEFT | Gravity.BOTTOM);
        msgTextView.setMaxLines(1);
        msgTextView.setTextColor(0xff939c99);
        msgTextView.setTextSize(13);

        layout.addView(msgTextView);

        TextView timeTextView = new TextView(context);
        holder.timeTextView = timeTextView;
        setFrameLayoutParams(timeTextView);
        setMarginTop(timeTextView, 4);
        setLayoutGravity(timeTextView, Gravity.RIGHT | Gravity.TOP);
        timeTextView.setTextColor(0xffa5afab);
        timeTextView.setTextSize(12);
        // bind always overwrites this text, with either an empty string or the formatted time.
        timeTextView.setText("11:15");

        layout.addView(timeTextView);

        return holder;
    }

    View makeTipsView(Context context){
        return new TipsView(context);
    }

    /**
     * Stacks the search entry above the tips bar. The holder's fields are assigned inline as each
     * view is added.
     */
    SearchBarHolder makeSearchBarHolder(Context context){
        LinearLayout layout = ViewKit.makeVerticalLinearLayout(context);
        setRecycleLayoutParams(layout);
        setWidthHeight(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        SearchBarHolder holder =  new SearchBarHolder(layout);

        layout.addView(holder.searchView = makeSearchView(context));
        layout.addView(holder.orderTipsView = makeTipsView(context));

        return holder;
    }

    /**
     * Label of the search view most recently built. SearchDialog.changeActionText mirrors the
     * typed text into it.
     */
    TextView searchTextView;

    /**
     * The white rounded View only draws the input box; it does not accept text. A tap anywhere on
     * the bar opens SearchDialog, prefilled with the adapter's last filter text.
     */
    View makeSearchView(Context context){
        FrameLayout frameLayout = new FrameLayout(context);
        setLinearLayoutParams(frameLayout);
        setMatchWidth(frameLayout);

        RectDrawable rectDrawable = new RectDrawable();
        rectDrawable.setFillColor(0xfff0f5f2);
        rectDrawable.setStrokeBottom(DimenUtil.dp2px(0.5f), 0xffdcdee0);
        frameLayout.setBackgroundDrawable(rectDrawable);

        View input = new View(context);
        setFrameLayoutParams(input);
        setMargins(input, 7, 8);
        setWidthHeight(input, ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2pxInt(30));
        setLayoutGravity(input, Gravity.CENTER);

        RoundDrawable drawable = new RoundDrawable();
        drawable.setFillColor(0xffffffff);
        drawable.setRadius(DimenUtil.dp2px(3));
        drawable.setStroke(DimenUtil.dp2px(0.5f), 0xffd5e0db);

        input.setBackgroundDrawable(drawable);
        frameLayout.addView(input);


        searchTextView = new TextView(context);
        setFrameLayoutParams(searchTextView);
        setLayoutGravity(searchTextView, Gravity.CENTER);
        searchTextView.setGravity(Gravity.CENTER);
        searchTextView.setTextColor(0xff9da8a4);
        searchTextView.setTextSize(15);
        searchTextView.setText("搜索");

        Drawable searchDrawable = context.getResources().getDrawable(R.mipmap.ic_search);
        // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to the
        // intrinsic size first.
        searchDrawable.setBounds(0, 0, searchDrawable.getIntrinsicWidth(), searchDrawable.getIntrinsicHeight());
        searchTextView.setCompoundDrawables(searchDrawable, null, null, null);
        searchTextView.setCompoundDrawablePadding(DimenUtil.dp2pxInt(5));
        frameLayout.addView(searchTextView);

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatListAdapter adapter = (ChatListAdapter) chatListView.getAdapter();
                showSearchDialog(v.getContext(), adapter.filetText);
            }
        });

        return frameLayout;
    }

    /**
     * A positive size is appended in parentheses; for example, 2 gives "婚礼(2)", and 0 gives plain
     * "婚礼".
     */
    void onWedSizeChanged(int size){
        titleView.setTitleText("婚礼"+(size > 0 ? ("("+size+")") : ""));
    }

    void showSearchDialog(Context context, String text){
        AlertDialog alertDialog = new SearchDialog(context, text);
        alertDialog.show();
    }

    /**
     * Shared by all instances. It holds the next id to hand out and starts at 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * A lock-free loop: it reads the counter, then advances it with compareAndSet, and retries if
     * another thread changed it in between. At 0x00ffffff, the method returns that value and
     * resets the counter to 1. Ids therefore stay within 1 to 0x00ffffff, below resource ids,
     * whose top byte is non-zero.
     */
    public static int generateViewId() {
        for (;;) {
            final int result = sNextGeneratedId.get();
            // Keep ids within 24 bits.
            int newValue = result + 1;
            if (newValue > 0x00ffffff) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    // Public so that EventBus may call its @Subscribe method (it cannot call into a package-private class).
    public class TipsView extends FrameLayout{
        /**
         * Shows the default new-order text until loadOrderDetail succeeds.
         */
        TextView textView;
        /**
         * Set only by loadOrderDetail and read by the click listener to open that order.
         */
        String orderId;

        /**
         * Starts hidden and shows only on a NewOrderEvent. A click hides the bar again and opens
         * OrderViewActivity, cast from the fragment's activity, with the last loaded orderId.
         */
        public TipsView(@NonNull Context context) {
            super(context);
            setLinearLayoutParams(this);
            setMatchWidth(this);
            setMinimumHeight(DimenUtil.dp2pxInt(43));

            RectDrawable rectDrawable = new RectDrawable();
            rectDrawable.setFillColor(0xfff0f5f2);
            rectDrawable.setStrokeBottom(DimenUtil.dp2px(0.5f), 0xffdcdee0);
            setBackgroundDrawable(rectDrawable);

            ImageView imageView = new ImageView(context);
            setFrameLayoutParams(imageView);
            setLayoutGravity(imageView, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            setMarginLeft(imageView, 27);
            setWidthHeightDp(imageView, 19, 21);
            imageView.setImageResource(R.mipmap.ic_order_sign);
            addView(imageView);

            textView = new TextView(context);
            setFrameLayoutParams(textView);
            setLayoutGravity(textView, Gravity.CENTER);
            setMarginLeftRight(textView, 60);
            textView.setTextColor(0xff7c8a84);
            textView.setTextSize(14);
            textView.setMaxLines(1);
            textView.setText("新的订单来了，快去确认吧");
            addView(textView);

            View reddot = new View(context);
            setFrameLayoutParams(reddot);
            setWidthHeightDp(reddot, 8);
            setLayoutGravity(reddot, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            setMarginRight(reddot, 12);
            reddot.setBackgroundDrawable(StyleUtil.getRedDotDrawable());
            addView(reddot);

            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(View.GONE);
                    OrderViewActivity.open((BaseActivity) getActivity(), orderId);
                }
            });

            setVisibility(View.GONE);
        }

        /**
         * Subscribes only while attached, so a detached bar receives no events;
         * onDetachedFromWindow undoes the registration.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            EventBus.getDefault().register(this);
            fakeOrderPush();
        }

        void fakeOrderPush(){
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            EventBus.getDefault().unregister(this);
        }

        /**
         * Shows the bar with the default text before the detail loads, so a slow or failed load
         * still shows a generic notice.
         */
        @Subscribe
        public void onEvent(NewOrderEvent event){
            setVisibility(View.VISIBLE);
            textView.setText("新的订单来了，快去确认吧");
            loadOrderDetail(event.targetId);
        }

        /**
         * A null id leaves the bar with its default text and keeps the previous orderId. On
         * success, the text becomes the start date formatted "yyyy年M月d日" plus the service address.
         * Failures and errors leave the text unchanged.
         */
        void loadOrderDetail(String orderId){
            if(orderId==null)return;

            this.orderId = orderId;

            OrderApi api = Server.getService(OrderApi.class);

            Observable<Result<Order>> observable = api.item(orderId);

            new AutoCallback<Order>(getContext()){
                @Override
                public void success(Order data) {
                    textView.setText("新的订单："+ DateFormatUtil.format("yyyy年M月d日", data.getStartTime())+" "+data.getServiceAddr());
                }

                @Override
                public void faild(String code, String desc) {
                }

                @Override
                public void error(Throwable e) {
                }
            }.accept(observable);

        }
    }

    /**
     * While shown, the dialog hides the list header. Dismissing it shows the header again, and
     * cancelling it (back or outside tap) also clears the filter.
     */
    class SearchDialog extends AlertDialog{

        EditText editText;
        String text;
        TextView actionTextView;

        protected SearchDialog(Context context, String text) {
            super(context);
            this.text = text;

            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    chatListView.showSearchBar();
                }
            });

            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    chatListView.hideSearchBar();
                }
            });

            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling passes null, so the full team list is rebuilt through
                    // searchTeams(null).
                    onFiltChatList(null);
                }
            });
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Pins the dialog to the top at full screen width with no window background, and asks
            // for the soft keyboard to be visible.
            Window win = getWindow();

            WindowManager.LayoutParams params = win.getAttributes();
            params.gravity = Gravity.TOP;
            params.width = getResources().getDisplayMetrics().widthPixels;
            win.setAttributes(params);
            win.setBackgroundDrawable(null);
            // Let the dialog take focus and the soft keyboard
            win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        @Override
        public void show() {
            // The content is built after super.show so the window exists. It is rebuilt on every
            // show, which also picks up the current text field.
            super.show();

            Window win = getWindow();

            setSearchPopView(win, getContext());
        }

        /**
         * A horizontal bar: the weighted input fills the width, and the action label at the end
         * switches between cancel and search.
         */
        void setSearchPopView(Window win, Context context){
            LinearLayout layout = makeHorizontalLinearLayout(context);
            setLayoutParams(layout);
            setGravity(layout, Gravity.CENTER);
            setWidth(layout, context.getResources().getDisplayMetrics().widthPixels);
            layout.setBackgroundColor(0xfff0f5f2);
            layout.setMinimumHeight(DimenUtil.dp2pxInt(45));
            setPaddings(layout, 7, 8);

            FrameLayout inputLayout = new FrameLayout(context);
            setLinearLayoutParams(inputLayout);
            setLayoutWeight(inputLayout, 1);
            setWidth(inputLayout, 0);
            layout.addView(inputLayout);

            editText = new EditText(context);
            // Prefills the previous filter so the user can edit it.
            editText.setText(text);
            setFrameLayoutParams(editText);
            setWidth(editText, ViewGroup.LayoutParams.MATCH_PARENT);
            setPaddingLeftRight(editText, 10);
            setPaddingTopBottom(editText, 4);

            RoundDrawable inputDrawable = new RoundDrawable();
            inputDrawable.setFillColor(0xffffffff);
            inputDrawable.setRadius(DimenUtil.dp2px(3));
            inputDrawable.setStroke(DimenUtil.dp2px(0.5f), 0xffd5e0db);
            editText.setBackgroundDrawable(inputDrawable);
            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

            // Focus and the keyboard are requested only once the field is attached, since
            // showSoftInput needs a view that is in a window.
            editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                    EditText editText2 = (EditText) v;
                    editText2.setFocusable(true);
                    editText2.setFocusableInTouchMode(true);
                    editText2.requestFocus();

                    InputMethodManager imm = (InputMethodManager)editText2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.showSoftInput(editText2, 0);

                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });

            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean result = false;
                    // The IME search action or an Enter key event runs the search. event is null
                    // for plain IME actions, and true is returned only when the action was
                    // handled.
                    if (actionId== EditorInfo.IME_ACTION_SEARCH ||
                            event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        result = true;
                        onSearchClick.onClick(v);
                    }
                    return result;
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Each edit updates the action label and the mirrored search text.
                @Override
                public void afterTextChanged(Editable s) {
                    String editIng = s.toString();
                    changeActionText(editIng);
                }
            });

            Drawable searchDrawable = context.getResources().getDrawable(R.mipmap.ic_search);
            searchDrawable.setBounds(0, 0, searchDrawable.getIntrinsicWidth(), searchDrawable.getIntrinsicHeight());
            editText.setCompoundDrawables(searchDrawable, null, null, null);
            editText.setCompoundDrawablePadding(DimenUtil.dp2pxInt(6));

            editText.setTextColor(0xff555555);
            editText.setTextSize(15);
            editText.setHint("输入搜索内容...");
            editText.setHighlightColor(0xff9da8a4);

            inputLayout.addView(editText);


            actionTextView = new TextView(context);
            setLinearLayoutParams(actionTextView);
            setLayoutGravity(actionTextView, Gravity.CENTER_VERTICAL);
            setPaddings(actionTextView, 4, 11);
            actionTextView.setTextColor(0xff52be7f);
            actionTextView.setTextSize(15);
            layout.addView(actionTextView);

            // Sets the label for the prefilled text before the content is shown.
            changeActionText(editText.getText().toString());

            win.setContentView(layout);
        }

        View.OnClickListener onCancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the filter, then dismisses; the dismiss listener brings the header back.
                onFiltChatList(null);
                dismiss();
            }
        };

        View.OnClickListener onSearchClick = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Empty input does nothing. Otherwise the dialog is dismissed first, which shows
                // the header, and then the filter replaces the rows.
                if(!TextUtils.isEmpty(editText.getText())){
                    dismiss();
                    onFiltChatList(editText.getText().toString());
                }
            }
        };

        /**
         * Empty text shows "取消" with the cancel action, and other text shows "搜索" with the search
         * action. The list's search label mirrors the input; for example, typing "abc" shows "abc"
         * there, and clearing it restores "搜索".
         */
        private void changeActionText(String editIng) {
            if(TextUtils.isEmpty(editIng)){
                actionTextView.setText("取消");
                actionTextView.setOnClickListener(onCancelClick);
            }else{
                actionTextView.setText("搜索");
                actionTextView.setOnClickListener(onSearchClick);
            }
            searchTextView.setText(TextUtils.isEmpty(editIng) ? "搜索" : editIng);
        }
    }

}
