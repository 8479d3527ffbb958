/*
 * Builds the shop owner's "more" screen: a grid of square menu tiles that open other screens, a
 * header with the owner's nickname, avatar and grade icons, and a red unread-count badge on the
 * message tile. onViewCreated styles the tiles first, then sizes the badge from the message tile's
 * new width, then renders the Aggregate held by BaseApp. Later Aggregate events re-render the
 * header. Each onResume posts a type-11 message request, and the type-11 reply, unless it came
 * from a push, sets the badge. A shadow image spins until the promotion tile has been clicked
 * once, tracked by the first_launch_billbord preference.
 */
package com.fenvelin.worker.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.activity.MediaActivity;
import com.fenvelin.old.beans.Aggregate;
import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperFragment;
import com.fenvelin.worker.data.Server;
import com.fenvelin.worker.data.ServerSetting;
import com.fenvelin.worker.event.MessageEvent;
import com.fenvelin.worker.ui.ClientsActivity;
import com.fenvelin.worker.ui.CommentActivity;
import com.fenvelin.worker.ui.H5Activity;
import com.fenvelin.worker.ui.MessageActivity;
import com.fenvelin.worker.ui.OrderListActivity;
import com.fenvelin.worker.ui.ProfileActivity;
import com.fenvelin.worker.ui.SettingActivity;
import com.fenvelin.worker.ui.TicketActivity;
import com.fenvelin.worker.util.ImgUrlFixer;
import com.umeng.analytics.MobclickAgent;

import fenvelin.toolkit.AppPreference;
import fenvelin.toolkit.ButtonUtil;
import fenvelin.toolkit.DimenUtil;
import fenvelin.uikit.RoundDrawable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreFragment extends SuperFragment implements View.OnClickListener {

    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;
    @BindView(R.id.text_order)
    TextView textOrder;
    @BindView(R.id.text_tacket)
    TextView textTacket;
    @BindView(R.id.text_wallet)
    TextView textWallet;
    @BindView(R.id.text_picture)
    TextView textPicture;
    @BindView(R.id.text_comment)
    TextView textComment;
    @BindView(R.id.text_setting)
    TextView textSetting;
    @BindView(R.id.text_billbord)
    LinearLayout textBillbord;   //billbord ==> promotion
    @BindView(R.id.img_promt_shadow)
    ImageView imgPromtShadow;
    @BindView(R.id.text_message)
    TextView textMessage;
    @BindView(R.id.message_budget)
    TextView messageBudget;
    @BindView(R.id.text_customer)
    TextView textCustomer;
    @BindView(R.id.text_wed_archives)
    TextView textWedArchives;

    /**
     * Holds the promotion shadow animator only while it runs, so onDestroyView can cancel it;
     * stays null when the promotion was already opened.
     */
    private ValueAnimator promtAnim;

    
    public MoreFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RoundDrawable round = new RoundDrawable();
        round.setFillColor(0xfffc3c3a);
        messageBudget.setBackgroundDrawable(round);
        // setupMenuStyle must run first: it sets every tile, textMessage included, to width w, so
        // the badge's top and right margins come out as 20% of w (w = 359 gives 71px). The cast
        // requires the badge's parent to be a FrameLayout.
        setupMenuStyle();
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) messageBudget.getLayoutParams();
        fl.topMargin = (int) (textMessage.getLayoutParams().width * 0.2f);
        fl.rightMargin = fl.topMargin;
        messageBudget.setLayoutParams(fl);

        // The cast requires the app's Application to be a BaseApp; any failure reading the
        // returned Aggregate is absorbed by setInfo's catch.
        BaseApp app = (BaseApp) getActivity().getApplication();
        Aggregate sinfo = app.getSinfo();

        avatar.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                startActivity(ProfileActivity.class);
            }
        });

        setInfo(view.getContext(), sinfo);
    }

    /**
     * Re-renders the header whenever EventBus delivers a new Aggregate, on the main thread because
     * it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Aggregate event) {
        setInfo(getActivity(), event);
    }

    private void setInfo(Context context, Aggregate sinfo) {
        // Clearing first keeps repeated calls from stacking grade icons.
        layoutInfo.removeAllViews();
        try {
            textName.setText(sinfo.owner.nickName);

            avatar.setImageURI(Uri.parse(ServerSetting.url(ImgUrlFixer.fixAliImgUrl(sinfo.shopDetail.imageUrl, 256))));
            // gg[0] is how many copies of icon gg[1] to add; see computGrade.
            int[] gg = computGrade(sinfo.shopDetail.tname, sinfo.shopDetail.source);
            for(int i = 0; i < gg[0]; i++){
                addGrade(context, gg[1]);
            }
            // A positive bond adds one ic_bao icon after the grade icons.
            if(sinfo.shopDetail.bond > 0) {
                addGrade(context, R.mipmap.ic_bao);
            }
        } catch (Exception e) {
            textName.setText("");
        }
    }


    /**
     * Appends one icon to layoutInfo with 2.5dp of padding on each side, so neighbouring icons sit
     * 5dp apart.
     */
    public void addGrade(Context context, int mipmap){
        ImageView image = new ImageView(context);
        image.setImageResource(mipmap);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setPadding(DimenUtil.dp2pxInt(2.5F), 0, DimenUtil.dp2pxInt(2.5F), 0);
        layoutInfo.addView(image);
    }

    /**
     * Makes every menu tile a square one third of the screen wide, pads it so icon and label sit
     * centered, routes all taps to onClick, and hides the promotion tile after sizing it.
     */
    private void setupMenuStyle() {
        TextView[] menus = new TextView[]{textOrder, textTacket, textWallet,
                textPicture, textComment, textSetting, textMessage,
                textCustomer, textWedArchives};
        // The intrinsic width of ic_order_c is used as the icon size for every tile.
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_order_c);
        int iconSize = drawable.getIntrinsicWidth();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = (int) (dm.widthPixels * 0.3333F);
        // pad is half the space left after icon, label and a 15dp margin. Example: a 1080px screen
        // gives w = 359; icon 72px, text 42px and 15dp = 45px at density 3 give (359-72-42-45)*0.5
        // = 100px. The text size is read from menus[0] before the loop sets 14sp, so it is the
        // layout's size.
        int pad = (int) ((w - iconSize - menus[0].getTextSize() - DimenUtil.dp2pxInt(15F)) * 0.5f);
        for (TextView it : menus) {
            ViewGroup.LayoutParams lp = it.getLayoutParams();
            lp.height = w;
            lp.width = w;
            it.setLayoutParams(lp);
            it.setPadding(pad, pad, pad, pad);
            it.setOnClickListener(this);
            it.setTextSize(14f);
            it.setTextColor(0xff9B9B9B);
            it.setGravity(Gravity.CENTER);
            ButtonUtil.setFillButtonStyle(it, 0xfffbfdfc, 0xff9B9B9B);
        }

        ViewGroup.LayoutParams lp = textBillbord.getLayoutParams();
        lp.height = w;
        lp.width = w;
        textBillbord.setLayoutParams(lp);
        textBillbord.setOnClickListener(this);
        ButtonUtil.setBackground(textBillbord, 0xfffbfdfc, 2);
        textBillbord.setVisibility(View.GONE);

        AppPreference ps = AppPreference.getInstance();
        // The spinning shadow runs forever, once per 2s turn, until the promotion tile has been
        // clicked once. The animator is cancelled when the view is destroyed. The null check keeps
        // it from failing after the views are unbound.
        if (ps.getBool("first_launch_billbord", true)) {
            // Keyframes 0, 180 and 360 with a linear interpolator give one steady full turn per
            // 2000ms cycle.
            ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 180F, 360F);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setDuration(2000);
            anim.setInterpolator(new LinearInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (imgPromtShadow != null) {
                        imgPromtShadow.setRotation((float) animation.getAnimatedValue());
                    }
                }
            });
            anim.start();
            promtAnim = anim;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the type-11 message count on every resume with fromServer set; the reply
        // arrives as a MessageGotEvent handled by onEvent(MessageEvent).
        MessageEvent.MessageGetEvent  event = new MessageEvent.MessageGetEvent(11);
        event.setFromServer(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDestroyView() {
        // Stops the endless animator so it does not keep running after the view is gone; nulling
        // lets a recreated view start a fresh one.
        if (promtAnim != null) {
            promtAnim.cancel();
            promtAnim = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        Activity a = getActivity();
        Intent intent;
        // Dispatches by view id; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.text_wed_archives:
                H5Activity.open(a, "http://test.example:48091/wed-archives/search.html", null);
            break;
            case R.id.text_order:
                // Each MobclickAgent.onEvent call records an analytics event under the given key
                // before navigating; tiles without one navigate silently.
                MobclickAgent.onEvent(a, "SlideOrder");
                intent = new Intent();
                intent.setClass(a, OrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.text_tacket:
                MobclickAgent.onEvent(a, "SlideTradeTicket");
                intent = new Intent();
                intent.setClass(a, TicketActivity.class);
                startActivity(intent);
                break;
            case R.id.text_wallet:
                // This tile opens nothing; it only shows a long toast.
                Toast.makeText(getActivity(), "功能正在开发中，敬请期待", Toast.LENGTH_LONG).show();
                break;
            case R.id.text_picture:
                MobclickAgent.onEvent(a, "SlideProduct");
                intent = new Intent();
                intent.setClass(a, MediaActivity.class);
                startActivity(intent);
                break;
            case R.id.text_comment:
                startActivity(CommentActivity.class);
                break;
            case R.id.text_message:
                startActivity(MessageActivity.class);
                break;
            case R.id.text_customer:
                startActivity(new Intent(getActivity(),ClientsActivity.class));
                break;
            case R.id.text_setting:
                MobclickAgent.onEvent(a, "SlideSetting");
                intent = new Intent();
                intent.setClass(a, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.text_billbord:
                AppPreference ps = AppPreference.getInstance();
                // Saving false stops the shadow animation from starting in later setupMenuStyle
                // calls; an animator already running keeps going until onDestroyView.
                ps.save("first_launch_billbord", false);
                H5Activity.open(a, Server.promotion_url, null);
                break;
        }
    }

    /**
     * Maps a score to a grade: finds the highest threshold not above source, then i % 5 + 1 gives
     * the icon count (1 to 5) and i / 5 picks the tier icon (0 is ic_grade_1, 1 is ic_grade_2, 2
     * is ic_grade_3). Example with the second table: source 2100 passes 2000 at i = 6, giving 2
     * icons of ic_grade_2; source 16000 or more gives i = 14, 5 icons of ic_grade_3.
     */
    int[] computGrade(String tname,int source){
        int[] thresThers;
        // tname CEHUASHI001 uses the steeper table; both tables hold 15 ascending thresholds,
        // three tiers of five.
        if("CEHUASHI001".equals(tname)) {
            thresThers = new int[]{100,200,450,800,1400,2200,3200,4400,5800,7400,9400,12000,15000,19000,24000};
        }else{
            thresThers = new int[]{100,200,300,500,900,1400,2000,2400,3500,4500,5600,7200,9000,12000,16000};
        }
        // Kept when source is below 100, the first threshold of both tables: one ic_grade_1 icon.
        int[] result = new int[]{1,R.mipmap.ic_grade_1};
        // Scanning from the top makes the first match the highest threshold reached, and the break
        // ends the search there.
        for(int i = thresThers.length -1;i >= 0;i-- ){
            if(thresThers[i] > source) continue;
            else{
                result[0] = i % 5 + 1;
                switch(i/5){
                    case 1:
                        result[1] = R.mipmap.ic_grade_2;
                        break;
                    case 2:
                        result[1] = R.mipmap.ic_grade_3;
                        break;
                    default:
                        result[1] = R.mipmap.ic_grade_1;
                        break;
                }
                break;
            }
        }
        return result;
    }
    
    /**
     * Only a type-11 MessageGotEvent that did not come from a push updates the badge; other events
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event instanceof MessageEvent.MessageGotEvent) {
            MessageEvent.MessageGotEvent message = (MessageEvent.MessageGotEvent) event;
            if(!message.isFromPush()) {
                switch (event.getType()) {
                    case 11:
                        int number = message.getNumber();
                        // Text changes only for positive counts; a zero or negative count makes
                        // the badge INVISIBLE, so it keeps its layout space and its old text.
                        if (number > 0) {
                            messageBudget.setText(String.valueOf(number));
                        }
                        messageBudget.setVisibility(number > 0 ? View.VISIBLE : View.INVISIBLE);

                        break;
                }
            }
        }
    }
}
