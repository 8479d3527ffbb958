/*
 * Two CommentPage adapters, one per tab, each own their list, RecyclerView and paging flags. A
 * two-page ViewPager shows their views, and a radio group mirrors the pager in both directions.
 * onCreate wires the pager and tabs, registers the receiver and starts the first load of both
 * pages. Each load asks TeamReplyApi for one slice by offset, appends it (or replaces everything
 * for offset 0) and decides from its size whether another slice may exist. Scrolling to the last
 * row asks for the next slice.
 */
package com.fenvelin.worker.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.AutoCallback;
import com.fenvelin.worker.data.ListData;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.api.TeamReplyApi;
import com.fenvelin.worker.data.bean.Comment;
import com.fenvelin.worker.holder.CommentViewHolder;
import com.fenvelin.worker.recevier.CommentChangedRecevier;

import fenvelin.viewkit.IconButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The couples' comments on the team in two tabs: commented (a tap opens the comment to reply) and
 * not yet commented (a button reminds the couple). A saved reply (CommentChangedRecevier) updates
 * its row.
 */
public class CommentActivity extends SuperActivity {

    /** TeamReplyApi.list types of the two tabs. */
    static final String TYPE_COMMENTED = "COMMENTED";
    static final String TYPE_UNCOMMENTED = "UNCOMMENTED";
    /**
     * Rows asked for per request; a reply with fewer rows than this means the list has ended.
     */
    static final int PAGE_SIZE = 10;

    IconButton btnBack;
    RadioButton radioComment;
    RadioButton radioUncomment;
    RadioGroup tabGroup;
    ViewPager viewPager;

    /**
     * Index 0 is the commented tab and index 1 the uncommented one; the pager positions, the tab
     * mapping and the receiver all rely on this order.
     */
    final CommentPage[] pages = {new CommentPage(true), new CommentPage(false)};

    CommentChangedRecevier recevier = new CommentChangedRecevier() {
        @Override
        public void onReceive(Context context, Comment comment) {
            // Only the commented tab is updated; a comment whose id is not in its list changes
            // nothing.
            if (comment != null) pages[0].replace(comment);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        btnBack = (IconButton) findViewById(R.id.btn_back);
        radioComment = (RadioButton) findViewById(R.id.radio_comment);
        radioUncomment = (RadioButton) findViewById(R.id.radio_uncomment);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page's view itself as the key object, so key and
                // view are compared by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // getView hands back the same RecyclerView every time, so the loaded rows and the
                // scroll position survive the view being removed and added again.
                View view = pages[position].getView(container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in step with swipes; the tab listener then sets the item that is
                // already shown.
                tabGroup.check(position == 0 ? R.id.radio_comment : R.id.radio_uncomment);
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewPager.setCurrentItem(checkedId == R.id.radio_comment ? 0 : 1);
            }
        });
        tabGroup.check(R.id.radio_comment);

        // registered through this activity, so its finish() unregisters it
        recevier.regist(self);
        for (CommentPage page : pages) {
            // Both tabs load from offset 0 straight away, not when they are first shown.
            page.load(0);
        }
    }

    /**
     * One tab: its list, loaded page by page as the user reaches its end.
     */
    class CommentPage extends RecyclerView.Adapter<CommentViewHolder> implements CommentViewHolder.ActionListener {
        final boolean commented;
        final List<Comment> comments = new ArrayList<>();
        RecyclerView view;
        /**
         * Set from the start of a request until completed, so scrolling cannot start a second
         * request for the same slice.
         */
        boolean loading;
        /**
         * Turns false once a reply is short or null; faild and error leave it as it was.
         */
        boolean more = true;

        CommentPage(boolean commented) {
            this.commented = commented;
        }

        View getView(ViewGroup parent) {
            if (view == null) {
                view = new RecyclerView(parent.getContext());
                final LinearLayoutManager layoutManager = new LinearLayoutManager(parent.getContext());
                view.setLayoutManager(layoutManager);
                view.setAdapter(this);
                view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Example: with 10 rows loaded and position 9 visible, 9 >= 9 holds, so
                        // load(10) asks for the rows from offset 10.
                        if (!loading && more && layoutManager.findLastVisibleItemPosition() >= getItemCount() - 1) {
                            load(comments.size());
                        }
                    }
                });
            }
            return view;
        }

        void load(final int start) {
            loading = true;
            new AutoCallback<ListData<Comment>>(self) {
                @Override
                public void success(ListData<Comment> data) {
                    // Offset 0 is a reload; the old rows go only when the reply arrives, so a
                    // failed reload keeps them.
                    if (start == 0) comments.clear();
                    if (data != null) comments.addAll(data);
                    // Example: 10 rows back means more may follow; 7 rows or a null reply ends
                    // paging.
                    more = data != null && data.size() >= PAGE_SIZE;
                    notifyDataSetChanged();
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
                    // Clears the flag that the scroll check tests, which allows the next slice to
                    // be requested.
                    loading = false;
                }
            }.accept(Server.getService(TeamReplyApi.class).list(start, PAGE_SIZE, commented ? TYPE_COMMENTED : TYPE_UNCOMMENTED));
        }

        void replace(Comment comment) {
            for (int i = 0; i < comments.size(); i++) {
                // Every row with the same id is replaced, not only the first match.
                if (comments.get(i).getCommentId().equals(comment.getCommentId())) {
                    comments.set(i, comment);
                    notifyItemChanged(i);
                }
            }
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Holders are created with this page's commented flag and report their taps back to
            // this page.
            CommentViewHolder holder = CommentViewHolder.create(parent, commented);
            holder.setActionListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            holder.bind(comments.get(position));
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        @Override
        public void onItemClick(Comment comment) {
            // A saved reply comes back through the receiver, not as an activity result.
            Intent intent = new Intent(self, CommentViewActivity.class);
            intent.putExtra("Comment", comment);
            startActivity(intent);
        }

        @Override
        public void onButtonClick(Comment comment) {
            // The reminder leaves the list as it is; only a toast reports the outcome.
            new AutoCallback<Void>(self) {
                @Override
                public void success(Void data) {
                    toast("已提醒新人评价");
                }

                @Override
                public void faild(String errorCode, String errorMessage) {
                    toast(errorMessage);
                }

                @Override
                public void error(Throwable e) {
                    toast("网络异常，请检查网络");
                }
            }.accept(Server.getService(TeamReplyApi.class).attention(comment.getCommentId()));
        }
    }
}
