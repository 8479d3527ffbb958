/*
 * Shows one team task's details with its discussion thread below them, and lets the user change
 * the due date or open a screen to post a new message. onCreate reads the task from the launching
 * Intent, fills the header through setupUi and starts the first loadDiscuss. After that the
 * ConversationAdapter drives paging, because binding its footer row requests the next page.
 * loadDiscuss and the adapter share the chats list and the load_head, load_foot and no_more flags,
 * which keep at most one request in flight for each direction. A successful due-date change or a
 * newly posted message sets RESULT_OK so the calling screen knows to refresh.
 */
package com.fenvelin.old.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.R;
import com.fenvelin.old.networks.DiscussInterface;
import com.fenvelin.old.networks.NetWorks;
import com.fenvelin.old.networks.TaskInterface;
import com.fenvelin.old.networks.bean.Discuss;
import com.fenvelin.old.networks.bean.TeamTask;
import com.fenvelin.worker.data.AutoCallback;
import com.pritaria.widget.annotation.ViewBindUtil;
import com.squareup.timessquare.CalendarPickerView;

import fenvelin.imagekit.UrlImage;
import fenvelin.imagekit.previewer.PreviewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskViewActivity extends BaseActivity {


    /**
     * Request code for CreatChatActivity; onActivityResult matches it to re-enable the button and
     * reload the thread.
     */
    static final int req_creat_chat = 999;
    /**
     * Adapter view types; getViewTypeCount returns 4, so these values must stay within 0 to 3 for
     * the ListView's per-type recycling.
     */
    static final int CHAT_FROM = 0;
    static final int CHAT_TO = 1;
    static final int LOADING_HEAD = 2;
    static final int LOADING_FOOT = 3;

    ListView conversationList;

    TextView textTitle;
    TextView textContent;
    TextView textFinnalDate;
    TextView textAttention;
    TextView textEditDate;

    TextView textCreateChat;

    TeamTask task;

    /**
     * Screen size in pixels, used to ask for full-screen-sized images when a picture is opened in
     * the previewer.
     */
    int widthPixels;
    int heightPixels ;
    /**
     * Pixel size of one dp from R.dimen.dim_1_dp; thumbnail sizes and row padding are multiplied
     * by it, so 10 * dp is 30 pixels on a 3x screen.
     */
    int dp;

    String token;
    String workerId;

    /**
     * Formats the moment sent to the records query; with three y letters SimpleDateFormat still
     * prints the full year, as yyyy would.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
    ConversationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        widthPixels = displayMetrics.widthPixels;
        heightPixels = displayMetrics.heightPixels;
        dp = resources.getDimensionPixelSize(R.dimen.dim_1_dp);
        setContentView(R.layout.activity_task_view);
        bindViewById();
        conversationList = (ListView) findViewById(R.id.conversation);
        textTitle = (TextView) findViewById(R.id.textTitle);
        textContent = (TextView) findViewById(R.id.textContent);
        textFinnalDate = (TextView) findViewById(R.id.finnal_date);
        textAttention = (TextView) findViewById(R.id.textAttention);
        textEditDate = (TextView) findViewById(R.id.text_edit_date);
        textCreateChat = (TextView) findViewById(R.id.create_chat);
        // The task arrives as a Parcelable extra keyed by the TeamTask simple class name, the same
        // key used when passing it on to CreatChatActivity.
        task = getIntent().getParcelableExtra(TeamTask.class.getSimpleName());
        BaseApp app = BaseApp.getInstance();
        token = app.getToken();
        workerId = app.getWorkerId();
        // The task details live in a list header so they scroll away with the thread; the false
        // argument makes that header non-selectable.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_task_header, null);
        conversationList.addHeaderView(header, null, false);
        adapter = new ConversationAdapter();
        conversationList.setAdapter(adapter);

        ViewBindUtil.bindViewById(this, header);

        textCreateChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until onActivityResult sees req_creat_chat, so a double tap
                // cannot open two chat screens.
                textCreateChat.setEnabled(false);
                Intent intent = new Intent();
                intent.setClass(TaskViewActivity.this, CreatChatActivity.class);
                intent.putExtra(TeamTask.class.getSimpleName(), task);
                startActivityForResult(intent, req_creat_chat);

            }
        });

        textEditDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendarInDialog("修改完成时间",R.layout.layout_datepicker);
            }
        });
        // The header is filled first, then the first load runs from the current time, which sets
        // load_head so the top row shows "正在刷新...".
        setupUi(task);
        loadDiscuss(new Date(),true);
    }

    private void setupUi(TeamTask task) {
        textTitle.setText(task.getTaskName());
        textContent.setText(task.getTaskDesc());
        // The overdue warning appears only when the end date has passed and the status is
        // UNFINISHED, ignoring case; a finished task or a missing end date hides it.
        if(task.getEndDate() != null
                && task.getEndDate().getTime() <= System.currentTimeMillis()
                && "UNFINISHED".equalsIgnoreCase(task.getStatus())) {
            textAttention.setVisibility(View.VISIBLE);
        } else {
            textAttention.setVisibility(View.GONE);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
        // A set end date shows as month and day followed by "之前完成"; without one the label is
        // empty.
        textFinnalDate.setText(task.getEndDate() == null ? "" : sdf.format(task.getEndDate())+"之前完成");
        // Only unfinished tasks offer the due-date editor.
        if (!"UNFINISHED".equalsIgnoreCase(task.getStatus())) {
            textEditDate.setVisibility(View.GONE);
        } else {
            textEditDate.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The date dialog currently open, or null; the dismiss listener clears it so the next tap
     * builds a fresh one.
     */
    AlertDialog theDialog;

    private void showCalendarInDialog(String title, int layoutId) {
        // Taps while a dialog is already open are ignored.
        if(theDialog == null) {
            final CalendarPickerView dialogView = (CalendarPickerView) getLayoutInflater().inflate(layoutId, null, false);
            final Calendar nextYear = Calendar.getInstance();
            nextYear.add(Calendar.YEAR, 1);

            Date now = new Date();
            Date endDate = task.getEndDate();

            // The picker allows a single date from today through one year ahead.
            CalendarPickerView.FluentInitializer fluentInitializer =
                    dialogView.init(now, nextYear.getTime())
                            .inMode(CalendarPickerView.SelectionMode.SINGLE);
            // The current end date is preselected only when it falls strictly inside that range;
            // otherwise the picker opens with nothing selected.
            if (nextYear.getTimeInMillis() > endDate.getTime()
                    && endDate.getTime() > now.getTime()) {
                fluentInitializer.withSelectedDate(endDate);
            }
            theDialog = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setView(dialogView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Null when the user confirms without picking a date, in which case no
                            // request is sent.
                            Date date = dialogView.getSelectedDate();
                            if (date != null) {
                                setFinnalDate(date);
                            }
                        }
                    })
                    .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();

            theDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Lets the calendar view resize itself once the dialog window exists.
                    dialogView.fixDialogDimens();
                }
            });
            theDialog.show();
            // Either button or the back key dismisses the dialog and triggers this listener, which
            // resets theDialog.
            theDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    theDialog = null;
                }
            });
        }
    }

    void setFinnalDate(final Date date) {
        // A non-cancelable progress dialog blocks input until one of the three callbacks cancels
        // it.
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("正在处理...");
        dialog.setCancelable(false);
        dialog.show();
        // The server receives only the day; the time of day is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(date);
        String token = BaseApp.getInstance().getToken();
        TaskInterface service = NetWorks.getService(TaskInterface.class);
        new AutoCallback<Void>(this) {
            @Override
            public void success(Void nothing) {
                dialog.cancel();
                // The local copy changes only after the server accepts the date; setupUi then
                // recomputes the warning and the label from it.
                task.setEndDate(date);
                setupUi(task);
                showSuccess("操作成功");
                // Tells the launching screen that the task changed.
                setResult(RESULT_OK);
            }

            @Override
            public void faild(String errorCode, String errorMessage) {
                dialog.cancel();
                showError(errorMessage);
            }

            @Override
            public void error(Throwable t) {
                dialog.cancel();
                showError("网络错误");
            }
        }.accept(service.finishdate(token, task.getTaskId(), dateStr));
    }

    /**
     * With fromNow true this refreshes from the given moment and replaces the thread; with false
     * it fetches from the moment and appends the result below the existing rows.
     */
    private void loadDiscuss(final Date moment, final boolean fromNow) {
        // Each direction has its own busy flag, so a second call while that request is pending
        // returns at once.
        if (!fromNow) {
            if (adapter.load_foot) {
                return;
            }
            // Set before the redraw so the footer row becomes visible with "正在加载...".
            adapter.load_foot = true;
            adapter.notifyDataSetChanged();
        } else {
            if (adapter.load_head) {
                return;
            }
            adapter.notifyDataSetChanged();
            // Scrolls back to the top. The list redraws only after this method returns, and by
            // then load_head is set, so the top row shows.
            conversationList.setSelection(0);
            adapter.load_head = true;
        }
        DiscussInterface service = NetWorks.getService(DiscussInterface.class);
        new AutoCallback<List<Discuss>>(this) {
            @Override
            public void completed() {
                // Both busy flags are cleared whatever the outcome. If one stayed set, no further
                // load in that direction could ever start.
                if(!fromNow) {
                    adapter.load_foot = false;
                } else {
                    adapter.load_head= false;
                }
            }

            @Override
            public void success(List<Discuss> chats) {
                if (fromNow) {
                    // A refresh replaces the whole thread, while a footer load keeps the existing
                    // rows.
                    adapter.chats.clear();
                }
                adapter.chats.addAll(chats);
                // A page shorter than 20 rows is taken as the last one. For example, 20 rows leave
                // no_more false, so the footer fetches again; 7 rows set it true and paging stops.
                adapter.no_more = chats.size() < 20;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void faild(String errorCode, String errorMessage) {
                // Existing rows are kept and only a redraw is requested.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(Throwable t) {
                adapter.notifyDataSetChanged();
            }
        }.accept(service.records(token, task.getTaskId(), sdf.format(moment)));
    }

    /**
     * Builds a thumbnail URL sized in pixels, widthDP and heightDP times dp; 60 with dp of 3 gives
     * "180w_180h".
     */
    Uri resolveUri(String img, int widthDP, int heightDP) {
        String uri = "http://img.cdn.example/" + img
                + "@1e_1c_01_" + (dp * widthDP) + "w" + "_" + (dp * heightDP) + "h";
        return Uri.parse(uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The button is re-enabled whatever the result, including a cancel.
        if (requestCode == req_creat_chat) {
            textCreateChat.setEnabled(true);
            if(resultCode == RESULT_OK) {
                // A message was posted, so the thread reloads from now to show it.
                loadDiscuss(new Date(),true);
                setResult(RESULT_OK);// 刷新上级页面数据
            }
        }
    }

    /**
     * Adapter positions: 0 is the refresh indicator, 1 to n are chats and n+1 is the footer that
     * triggers paging. For example, 3 chats give getCount 5, and position 4 is the footer.
     */
    class ConversationAdapter extends BaseAdapter {

        ArrayList<Discuss> chats = new ArrayList<>();

        /**
         * load_head and load_foot are true while a request in that direction is pending; no_more
         * is set once a page comes back with fewer than 20 rows.
         */
        boolean load_head = false;
        boolean load_foot = false;
        boolean no_more   = false;

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            if(position == 0) {
                return LOADING_HEAD;
            } else if(position <= getRealCount()) {
                Discuss work = getItem(position);
                // Messages whose roleId matches the signed-in workerId use the "to" layout, and
                // all others use the "from" layout.
                return work.getRoleId().equals(workerId) ? CHAT_TO : CHAT_FROM;
            }else {
                return LOADING_FOOT;
            }
        }

        int getRealCount() {
            return chats.size();
        }

        int getRealPosition(int position) {
            // Position 2 maps to chats index 1; positions 0 and n+1 map to -1, which getItem turns
            // into null.
            return (position == 0 || position > getRealCount() ) ? -1 : position - 1;
        }

        @Override
        public int getCount() {
            return getRealCount() + 2;
        }

        @Override
        public Discuss getItem(int position) {
            int realPosition = getRealPosition(position);
            return  realPosition < 0 ? null : chats.get(realPosition);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case LOADING_HEAD:
                    return genLoadHeadView(position, convertView, parent);
                case LOADING_FOOT:
                    return genLoadFootView(position, convertView, parent);
                default:
                    ChatViewHolder holder = null;
                    // The ListView recycles views by view type, so a non-null convertView here
                    // came from the same chat layout and carries its holder in the tag.
                    if(convertView == null) {
                        if(getItemViewType(position) == CHAT_FROM) {
                            convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_chat_from, null);
                        } else {
                            convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_chat_to, null);
                        }
                        holder = new ChatViewHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (ChatViewHolder) convertView.getTag();
                    }
                    holder.bindData(getItem(position));
                    return convertView;
            }
        }

        View genLoadHeadView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                TextView view = new TextView(TaskViewActivity.this);
                view.setText("正在刷新...");
                view.setPadding(0, 10 * dp , 0, 10 * dp);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                view.setTextColor(0xFFDDDDDD);
                convertView = view;
            }
            // INVISIBLE rather than GONE keeps the row's height, so the list does not jump when
            // the indicator toggles.
            convertView.setVisibility(load_head ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

        View genLoadFootView(int position, View convertView, ViewGroup parent) {

            if(convertView == null) {
                TextView view = new TextView(TaskViewActivity.this);
                view.setText("正在加载...");
                view.setPadding(0, 10 * dp , 0, 10 * dp);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(0xFFDDDDDD);
                convertView = view;
            }
            // Binding the footer means the list has scrolled to its end, so the next page is
            // requested here. loadDiscuss sets load_foot before the visibility line below, so the
            // indicator shows at once. With no chats this falls back to a refresh; during the
            // first load that call finds load_head set and returns.
            if(!load_foot && !no_more) {
                if(getRealCount() == 0) {
                    loadDiscuss(new Date(),true);
                } else {
                    // Paging continues from the ctime of the last row in the list.
                    loadDiscuss(chats.get(getRealCount() - 1).getCtime(), false);
                }
            }

            convertView.setVisibility(load_foot ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }

    /**
     * Formatter shared by all holders for message times: month, day and 24-hour time.
     */
    SimpleDateFormat msgFormatter = new SimpleDateFormat("M月d日 HH:mm");

    class ChatViewHolder implements View.OnClickListener{
        SimpleDraweeView avatar;
        TextView name;
        TextView date;
        TextView content;
        ViewGroup imgContainer;
        SimpleDraweeView[] imgs;

        Discuss chat;

        ChatViewHolder(View view) {
            avatar = (SimpleDraweeView)view.findViewById(R.id.avatar);
            name = (TextView)view.findViewById(R.id.text_name);
            date = (TextView)view.findViewById(R.id.text_date);
            content = (TextView)view.findViewById(R.id.text_content);
            imgContainer = (ViewGroup) view.findViewById(R.id.imgs_container);
            ViewBindUtil.bindViewById(this, view);

            // Each child of the container is one image slot; its index is stored as the tag so
            // onClick knows which slot was tapped.
            imgs = new SimpleDraweeView[imgContainer.getChildCount()];
            for (int i = 0; i < imgContainer.getChildCount(); i++) {
                imgs[i] = (SimpleDraweeView)imgContainer.getChildAt(i);
                imgs[i].setTag(i);
                imgs[i].setOnClickListener(this);
            }
        }

        void bindData(Discuss chat) {
            this.chat = chat;
            name.setText(chat.getNickName());
            content.setText(chat.getText());
            avatar.setImageURI(Uri.parse("http://img.cdn.example/"+ chat.getAvatar()));
            date.setText(msgFormatter.format(chat.getCtime()));

            // The nine picture fields map by index onto imgs, so the container layout needs at
            // least nine image children.
            String[] imguris = new String[]{
                    chat.getPic1Url(),
                    chat.getPic2Url(),
                    chat.getPic3Url(),
                    chat.getPic4Url(),
                    chat.getPic5Url(),
                    chat.getPic6Url(),
                    chat.getPic7Url(),
                    chat.getPic8Url(),
                    chat.getPic9Url()
            };
            boolean hasImg = false;
            // Each slot's visibility is set on every bind because the holder is reused across
            // rows; otherwise an image from a previous message would stay on screen.
            for (int i = 0; i < imguris.length; i++) {
                String uri = imguris[i];
                if(uri == null) {
                    imgs[i].setVisibility(View.GONE);
                } else {
                    imgs[i].setImageURI(resolveUri(uri, 60, 60));
                    hasImg = true;
                    imgs[i].setVisibility(View.VISIBLE);
                }
            }
            // The whole image strip is hidden when all nine picture fields are null.
            imgContainer.setVisibility(hasImg ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // The slot index stored as the tag in the constructor.
            int index = (int)v.getTag();
            if(chat != null)
            {
                String[] imguris = new String[]{
                        chat.getPic1Url(),
                        chat.getPic2Url(),
                        chat.getPic3Url(),
                        chat.getPic4Url(),
                        chat.getPic5Url(),
                        chat.getPic6Url(),
                        chat.getPic7Url(),
                        chat.getPic8Url(),
                        chat.getPic9Url()
                };

                ArrayList<UrlImage> images = new ArrayList<>(9);
                for (String s : imguris) {
                    if(s != null) {
                        // Preview images are requested at screen size, for example "1080w_1920h"
                        // on a 1080 by 1920 screen.
                        images.add(new UrlImage("http://img.cdn.example/"+ s + "@1e_1c_01_"+ widthPixels + "w_" + heightPixels + "h"));
                    }
                }
                // The previewer opens only when the message has at least one picture.
                if(!images.isEmpty()) {
                    Intent intent = new Intent(TaskViewActivity.this, PreviewActivity.class);
                    intent.putParcelableArrayListExtra("extra_image_list", images);
                    intent.putExtra("extra_selected_index", index);
                    startActivity(intent);
                }
            }
        }
    }
}
