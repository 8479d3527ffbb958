/*
 * Loads the worker's messages through MessageApi by offset and appends each slice to one list,
 * which a single inline adapter shows. Scrolling to the last row asks for the next slice while no
 * request is pending and the last slice was full. The read state of each row combines the server
 * status with a local set of ids filled by MessageReadEvent, so rows flip to read without a
 * reload.
 */
package com.fenvelin.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.MessageApi;
import com.fenvelin.worker.data.bean.Message;
import com.fenvelin.worker.event.MessageReadEvent;
import com.fenvelin.worker.util.DateFormatUtil;
import com.fenvelin.worker.widget.TitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The worker's messages, newest first, a page at a time as the user reaches the end. A row opens
 * MessageViewActivity, which marks an unread message read (MessageReadEvent).
 */
public class MessageActivity extends SuperActivity {

    /**
     * Rows per request; a shorter reply ends paging.
     */
    static final int PAGE_SIZE = 10;

    @BindView(R.id.title_view) TitleView titleView;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    final List<Message> messages = new ArrayList<>();
    /** Ids of the messages read since the list was loaded. */
    final Set<String> read = new HashSet<>();
    /**
     * True while a request is out, so scrolling starts only one request at a time.
     */
    boolean loading;
    boolean more = true;

    final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty subclass; the row's child views are looked
            // up by id at bind time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_message_row, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Message message = messages.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.message_title)).setText(message.getTitle());
            ((TextView) row.findViewById(R.id.message_date)).setText(DateFormatUtil.format("yyyy/MM/dd HH:mm", message.getSend_time()));
            ((TextView) row.findViewById(R.id.message_author)).setText(message.getAuthor());
            // status 1 is unread, as in MessageViewActivity
            boolean unread = message.getStatus() == 1 && !read.contains(message.getId());
            // Example: status 1 with an id not yet in read shows 未读; the same id after its read
            // event, or any other status, shows 已读.
            TextView state = (TextView) row.findViewById(R.id.message_state);
            state.setText(unread ? "未读" : "已读");
            state.setTextColor(unread ? 0xFFFF5A5A : 0xFF999999);
            // The listener is set on every bind because rows are recycled for other messages.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(self, MessageViewActivity.class);
                    intent.putExtra("Message", message);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        titleView.setTitleText("消息");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(self);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 20 rows loaded and position 19 visible, load(20) asks for the next
                // slice.
                if (!loading && more && layoutManager.findLastVisibleItemPosition() >= messages.size() - 1) {
                    load(messages.size());
                }
            }
        });
        load(0);
    }

    void load(int start) {
        loading = true;
        new AutoCallback<ListData<Message>>(self) {
            @Override
            public void success(ListData<Message> data) {
                // Slices are only appended; nothing in this class clears the list.
                if (data != null) messages.addAll(data);
                // Example: 10 rows back keeps paging on; 3 rows or a null reply stops it.
                more = data != null && data.size() >= PAGE_SIZE;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void faild(String errorCode, String errorMessage) {
                toast(errorMessage);
            }

            @Override
            public void error(Throwable e) {
                toast("网络异常，请检查网络");
            }

            @Override
            public void completed() {
                // Clears the pending flag that the scroll check tests.
                loading = false;
            }
        }.accept(Server.getService(MessageApi.class).list(start, PAGE_SIZE));
    }

    /**
     * Delivered on the main thread, so the adapter can be notified directly. Only the id joins the
     * set; the message objects are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageReadEvent event) {
        read.add(event.getId());
        // All rows rebind, because the position of the read message is not looked up.
        adapter.notifyDataSetChanged();
    }
}
