/*
 * Lets a worker set a deposit rate and choose tags, each saved through its own server request.
 * Inflation wires the controls, restores the seek bar from the shared rate held in BaseApp's
 * aggregate, and requests the tag list. A successful reply fills the flow layout with checkable
 * pills. Each save writes its value back into the shared aggregate only after the server reports
 * success.
 */
package com.fenvelin.old.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.AppUtil;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.BaseFragment;
import com.fenvelin.old.JsonCallback;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.Aggregate;
import com.fenvelin.old.beans.Tag;
import com.fenvelin.old.util.DimensionUtil;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.widget.StyledDialog;
import com.pritaria.widget.CheckableTextView;
import com.pritaria.widget.FlowLayout;
import com.fenvelin.worker.data.ServerSetting;

import java.util.HashMap;
import java.util.List;

public class OInfoFragment extends BaseFragment {

	public OInfoFragment() {
		super(R.layout.fragment_other_info);
	}

	SeekBar seekBar;
	TextView textDiscount;
	FlowLayout flowLayout;
	Button btnSaveTag;
	/**
	 * Pixel count of one density-independent pixel, used to scale the padding and stroke width of
	 * the tag pills.
	 */
	final int dp = (int) DimensionUtil.dip2px(1);
	/**
	 * Tags from the last successful fetch; while it is null or empty, the save button fetches
	 * again instead of saving.
	 */
	List<Tag> allTags;

	@Override
	public void onLayoutInflated(Context context, View layout) {
		seekBar = (SeekBar) layout.findViewById(R.id.seekBar1);
		textDiscount = (TextView) layout.findViewById(R.id.text_discount);
		flowLayout = (FlowLayout) layout.findViewById(R.id.layout_tags);
		btnSaveTag = (Button) layout.findViewById(R.id.button_save_tag);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 0..9 is shown as (progress + 1) * 10, so progress 4 shows 50%.
				textDiscount.setText((progress + 1) * 10 + "%");
			}
		});

		// Seek bar progress 0..9 maps to a deposit rate of 10..100 percent
		Aggregate sinfo = BaseApp.getInstance().getSinfo();
		// Inverse of the label mapping: a stored rate of 50 gives (50 - 10) * 0.1 = 4, and the int
		// cast drops any fraction.
		seekBar.setProgress((int) ((sinfo.shopDetail.depostRate - 10) * .1f));
		findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Progress 4 saves 4 * 10 + 10 = 50, the same value the label shows.
				saveDeposit(seekBar.getProgress() * 10 + 10);
			}
		});
		btnSaveTag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (allTags == null || allTags.isEmpty()) {
					getAllTags(v.getContext());
				} else {
					saveTags();
				}
			}
		});

		// Tags load as soon as the layout is inflated, so the button fetches only after a failed
		// or empty load.
		getAllTags(context);
	}

	/**
	 * Posts the rate with the session token. The shared rate changes only on an ok reply, so both
	 * failure paths can snap the slider back to the last saved value. A non-cancelable progress
	 * dialog shows while the request runs.
	 */
	private void saveDeposit(final int deposit) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("depositRate", String.valueOf(deposit));
		AQuery aquery = getAquery();
		aquery.ajax(
				ServerSetting.url("https://open.service.example/worker/v1/user/deposit/update.do"),
				params, ViewResult.class, new JsonCallback<ViewResult>() {

					@Override
					public void callback(String url, ViewResult object, AjaxStatus status) {
						Aggregate sinfo = BaseApp.getInstance().getSinfo();
						if (object == null) {
							// A null result is treated as a network failure.
							seekBar.setProgress((int) ((sinfo.shopDetail.depostRate - 10) * .1f));
							showNetErrorDialog();
							return;
						}
						if (object.isOk()) {
							// Stored only here, so later rollbacks restore this value.
							sinfo.shopDetail.depostRate = deposit;
							AppUtil.toast(getActivity(), "操作成功");
						} else {
							seekBar.setProgress((int) ((sinfo.shopDetail.depostRate - 10) * .1f));
							showServerErrorDialog();
						}
					}
				}).progress(new StyledDialog(getActivity()).progress().cancelable(false));
	}

	private void getAllTags(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("workerId", BaseApp.getInstance().getWorkerId());
		AQuery aquery = getAquery();
		aquery.ajax(
				ServerSetting.url("https://open.service.example/worker/v1/tag/all/get.do"), params,
				TagResult.class, new JsonCallback<TagResult>() {

					@Override
					public void callback(String url, TagResult object, AjaxStatus status) {
						// Set before the checks so this label remains on every failure path; only
						// an ok reply replaces it.
						btnSaveTag.setText("点击重试");
						if (object == null) {
							showNetErrorDialog();
							return;
						}
						if (object.isOk()) {
							btnSaveTag.setText("保存");
							allTags = object.rows;
							// setupTags reads allTags, so it has to run after this assignment.
							setupTags();
						} else {
							showServerErrorDialog();
						}
					}
				});
	}

	private void setupTags() {
		// Backgrounds cycle by the tag's index in allTags, so the ninth tag reuses the first
		// color.
		final int[] colors = { -10564129, -8276715, -14847, -695211, -607932, -684062, -12339861, -12994335 };

		Aggregate sinfo = BaseApp.getInstance().getSinfo();
		String userTags = sinfo.owner.tags;

		Context context = getActivity();
		// Checked pills get white text and unchecked ones light gray; the empty state set matches
		// any state, so it has to come last.
		ColorStateList color = new ColorStateList(new int[][] { new int[] { android.R.attr.state_checked }, new int[] {} },
				new int[] { Color.WHITE, 0xFFDDDDDD });

		// Views are added from the last tag to the first, so the layout shows allTags in reverse
		// order.
		for (int i = allTags.size() - 1; i >= 0; i--) {
			Tag tag = allTags.get(i);
			String tagName = tag.name;

			CheckableTextView text = new CheckableTextView(context);
			text.setText(tagName);
			text.setTextColor(color);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text.setPadding(dp * 10, dp, dp * 10, dp);
			// The Tag object stays on the view so saveTags can read its id and name back.
			text.setTag(tag);
			// Checking is a substring test against the owner's stored tag string, which saveTags
			// fills with comma-joined names.
			if (userTags.contains(tagName)) {
				text.setChecked(true);
			}

			GradientDrawable d1 = new GradientDrawable();
			d1.setShape(GradientDrawable.RECTANGLE);
			d1.setDither(false);
			d1.setColor(colors[i % colors.length]);
			// A radius this large fully rounds the short sides, giving a pill shape at any height.
			d1.setCornerRadius(100000);

			GradientDrawable d2 = new GradientDrawable();
			d2.setShape(GradientDrawable.RECTANGLE);
			d2.setDither(false);
			d2.setStroke(dp, 0xFFDDDDDD);
			d2.setColor(Color.WHITE);
			d2.setCornerRadius(100000);

			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(new int[] { android.R.attr.state_checked }, d1);
			drawable.addState(new int[] {}, d2);

			text.setBackgroundDrawable(drawable);
			flowLayout.addView(text);
		}
	}

	private void saveTags() {
		int childCount = flowLayout.getChildCount();
		final StringBuilder tagIds = new StringBuilder();
		final StringBuilder tagNames = new StringBuilder();
		// Walking the children backwards undoes the reversal: allTags [A, B, C] are shown as [C,
		// B, A] and collected as A, B, C, each followed by a comma, e.g. "1,2,3,". With nothing
		// checked, an empty string is sent.
		for (int i = childCount - 1; i >= 0; i--) {
			CheckableTextView t = (CheckableTextView) flowLayout.getChildAt(i);
			if (t.isChecked()) {
				Tag tag = (Tag) t.getTag();
				tagIds.append(tag.id).append(",");
				tagNames.append(tag.name).append(",");
			}
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApp.getInstance().getToken());
		params.put("tagIds", tagIds.toString());
		AQuery aquery = getAquery();
		aquery.ajax(
				ServerSetting.url("https://open.service.example/worker/v1/tag/update.do"),
				params, TagResult.class, new JsonCallback<TagResult>() {

					@Override
					public void callback(String url, TagResult object, AjaxStatus status) {
						if (object == null) {
							showNetErrorDialog();
							return;
						}
						if (object.isOk()) {
							AppUtil.toast(getActivity(), "操作成功");
							Aggregate sinfo = BaseApp.getInstance().getSinfo();
							// Written only on success, so a later setupTags call matches against
							// the names just saved.
							sinfo.owner.tags = tagNames.toString();
						} else {
							showServerErrorDialog();
						}
					}
				}).progress(new StyledDialog(getActivity()).progress().cancelable(false));
	}

	/**
	 * Reply type for both tag requests; rows is read only from the fetch reply.
	 */
	class TagResult extends ViewResult {
		List<Tag> rows;
	}
}
