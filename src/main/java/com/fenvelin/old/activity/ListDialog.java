/*
 * Builds a dialog in code that shows a title, a message, a list of text items and a row of up to
 * two buttons. The private constructors call initView to create every view once. Builder.create
 * then fills those views, shows or hides them from the builder's values, and attaches an inner
 * ListAdapter. In single mode, tapping an item reports its position and text at once, and the
 * button row is hidden. In multi mode, taps toggle entries in the adapter's selection map, and the
 * positive button reports only when the number of checked items lies between min and max.
 */
package com.fenvelin.old.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelin.old.R;
import com.fenvelin.old.util.ColorStateBuilder;
import com.fenvelin.old.util.DimensionUtil;
import com.fenvelin.old.util.DrawableBuilder;

import java.util.List;

/**
 * 简单的列表AlertDialog
 * 
 */
public class ListDialog extends Dialog {

	/**
	 * Root vertical layout, built in initView and installed as the dialog content in onCreate.
	 */
	LinearLayout contentView;

	TextView titleView;
	TextView messageView;

	ListView listView;

	LinearLayout buttonLayout;

	Button positiveButton;
	Button negativeButton;

	/**
	 * Ten-dp spacer between the two buttons, shown only when both buttons have names.
	 */
	View divierView;

	/**
	 * Each constructor builds all views before returning, so the view fields are non-null once any
	 * of them finishes.
	 */
	private ListDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, R.style.dialog_style);
		this.setCancelable(cancelable);
		this.setOnCancelListener(cancelListener);
		initView(context);
	}

	private ListDialog(Context context, int style) {
		super(context, style);
		initView(context);
	}

	private ListDialog(Context context) {
		super(context, R.style.dialog_style);
		initView(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
	}

	private void initView(Context context) {
		// Used as a pixels-per-dp factor: with 2.0, padding20dp becomes 40 and padding10dp becomes
		// 20.
		final float density = DimensionUtil.dip2px(1);
		final int padding20dp = (int) (density * 20);
		final int padding10dp = (int) (density * 10);

		Resources resources = context.getResources();
		DisplayMetrics metric = resources.getDisplayMetrics();

		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xfff8f8f8);
		bg.setCornerRadius(((int) (density * 4)));
		// 对外层的内容显示
		{
			contentView = new LinearLayout(context);
			contentView.setOrientation(LinearLayout.VERTICAL);
			contentView.setGravity(Gravity.CENTER_HORIZONTAL);
			contentView.setBackgroundDrawable(bg);
			contentView.setPadding(padding20dp, padding20dp, padding20dp,
					padding20dp);
		} // end

		// 标题
		{
			titleView = new TextView(context);
			titleView.setTextColor(0xff222222);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			contentView.addView(titleView, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		} // end

		// 提示
		{
			messageView = new TextView(context);
			messageView.setTextColor(0xff666666);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			contentView.addView(messageView, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} // end

		// 列表
		{
			listView = new ListView(context);
			listView.setDivider(new ColorDrawable(0xffdddddd));
			listView.setDividerHeight(1);
			listView.setHeaderDividersEnabled(true);
			listView.setFooterDividersEnabled(true);

			// The list width is 80% of the screen width in pixels, e.g. 576 on a display 720
			// pixels wide.
			LayoutParams params = new LayoutParams(
					(int) (metric.widthPixels * 0.8f),
					LayoutParams.WRAP_CONTENT);
			params.setMargins(0, padding20dp, 0, 0);

			contentView.addView(listView, params);
		} // end

		// 按钮
		{
			buttonLayout = new LinearLayout(context);
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, padding20dp, 0, 0);
			contentView.addView(buttonLayout, params);

			// Both buttons get their backgrounds from this one builder, with a separate create()
			// call for each.
			DrawableBuilder builder = new DrawableBuilder(0xffffffff,
					(int) (density * 2), (int) (density * 1), 0xffeeeeee)
					.setPress(0xffeeeeee, (int) (density * 2),
							(int) (density * 1), 0xffeeeeee);

			positiveButton = new Button(context);
			positiveButton.setTextColor(0xff4ebb7f);
			positiveButton.setText("确定");
			positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			positiveButton.setBackgroundDrawable(builder.create());

			negativeButton = new Button(context);
			negativeButton.setTextColor(0xff444444);
			negativeButton.setText("取消");
			negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			negativeButton.setBackgroundDrawable(builder.create());

			// The row order is negative, spacer, positive; the two buttons share the width equally
			// through zero width and weight 1.
			buttonLayout.addView(negativeButton, new LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1));

			divierView = new View(context);
			buttonLayout.addView(divierView, new LayoutParams(padding10dp, 0));

			buttonLayout.addView(positiveButton, new LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1));
		} // end
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Called with the dialog when the positive button is tapped and the checked count is in range;
	 * it receives no positions.
	 */
	public interface OnMultiSelected {
		void onMultiSelected(Dialog dialog);
	}

	/**
	 * Receives the dialog, the tapped position and that item's text.
	 */
	public interface OnSingleSelected {
		void onSingleSelected(Dialog dialog, int which, CharSequence item);
	}

	/**
	 * Collects settings and applies them all in create(); each create() call makes a fresh dialog
	 * over the same item list.
	 */
	public static class Builder {

		private boolean mulit = false;
		/**
		 * Both bounds stay 1 unless setMultiSection replaces them.
		 */
		private int min = 1, max = 1;

		private final Context context;

		private OnSingleSelected singleSelecter;
		private OnMultiSelected multiSelecter;

		private CharSequence title;

		private CharSequence message;

		private CharSequence positiveName;

		private CharSequence negativeName;
		private OnClickListener onNegativeClick;
		private OnClickListener onPositiveClick;

		private final List<CharSequence> array;

		/**
		 * A null list fails with a RuntimeException; an empty list is accepted.
		 */
		public Builder(Context context, List<CharSequence> array) {
			this.context = context;
			this.array = array;
			if (array == null) {
				throw new RuntimeException("array can't be null!");
			}
		}

		/**
		 * 标题
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 提示消息
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String name) {
			this.positiveName = name;
			return this;
		}

		/**
		 * 设置取消监听器
		 * 
		 * @param name
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String name, OnClickListener listener) {
			this.negativeName = name;
			this.onNegativeClick = listener;
			return this;
		}

		/**
		 * 默认点击取消按钮，什么也不干，只是dismiss
		 * 
		 * @param name
		 * @return
		 */
		public Builder setNegativeButton(String name) {
			return setNegativeButton(name, new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		/**
		 * 如果需要多选填写这个
		 * 
		 * @param min 最小选项个数，0<=min<=max
		 * @param max 最大选项个数
		 * @param l 选项监视器
		 * @return
		 */
		public Builder setMultiSection(int min, int max, OnMultiSelected l) {
			// The flag and bounds are stored before the check; e.g. min 0 and max 3 pass, while
			// min 3 with max 2, or min -1, throws.
			this.mulit = true;
			this.min = min;
			this.max = max;

			if (min < 0 || min > max) {
				throw new RuntimeException("0 <= min && min <= max");
			}

			this.multiSelecter = l;
			return this;
		}

		/**
		 * Takes effect only when multi mode is off, since create() attaches it only in the single
		 * branch.
		 */
		public Builder setSingleSection(OnSingleSelected l) {
			this.singleSelecter = l;
			return this;
		}

		public ListDialog create() {

			final ListDialog dialog = new ListDialog(this.context);

			// 更新标题
			if (!TextUtils.isEmpty(title)) {
				dialog.titleView.setText(title);
				dialog.titleView.setVisibility(View.VISIBLE);
			} else {
				dialog.titleView.setVisibility(View.GONE);
			}

			// 消息
			if (!TextUtils.isEmpty(message)) {
				dialog.messageView.setText(message);
				dialog.messageView.setVisibility(View.VISIBLE);
			} else {
				dialog.messageView.setVisibility(View.GONE);
			}

			// Hidden first; shown when a name is set, or in multi mode with its default text 确定.
			dialog.positiveButton.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(positiveName)) {
				dialog.positiveButton.setText(positiveName);
				dialog.positiveButton.setVisibility(View.VISIBLE);
			} else if (mulit) {
				dialog.positiveButton.setVisibility(View.VISIBLE);
			}

			// The listener is attached only when a multi listener exists; otherwise tapping the
			// positive button does nothing.
			if (multiSelecter != null) {
				dialog.positiveButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Counts only true values, because toggling an item off leaves it stored
						// as false. E.g. items 0 and 2 checked, then 2 unchecked, gives a count of
						// 1, which passes for min 1 and max 2. An out-of-range count leaves the
						// dialog open with no message.
						SparseBooleanArray selections = ((ListAdapter) dialog.listView.getAdapter()).selections;
						int count = 0;
						for (int i = 0; i < selections.size(); i++) {
							if (selections.valueAt(i)) count++;
						}
						if (count >= min && count <= max) {
							multiSelecter.onMultiSelected(dialog);
						}
					}
				});
			}

			if (!TextUtils.isEmpty(negativeName)) {
				dialog.negativeButton.setText(negativeName);

				dialog.negativeButton.setVisibility(View.VISIBLE);

				// The one-argument overload always supplies a listener that dismisses the dialog,
				// so this is null only if null is passed directly.
				if (onNegativeClick != null) {
					dialog.negativeButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onNegativeClick.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				dialog.negativeButton.setVisibility(View.GONE);
			}

			// With no names the whole row hides, except in multi mode where the positive button was
			// made visible above.
			if (TextUtils.isEmpty(negativeName)
					&& TextUtils.isEmpty(positiveName) && !mulit) {
				dialog.buttonLayout.setVisibility(View.GONE);
			}

			// The spacer appears only when both names are set. In multi mode with only a negative
			// name, the default positive button shows without it.
			if (!TextUtils.isEmpty(negativeName)
					&& !TextUtils.isEmpty(positiveName)) {
				dialog.divierView.setVisibility(View.VISIBLE);
			} else {
				dialog.divierView.setVisibility(View.GONE);
			}

			// ListAdapter is an inner class, so it is created through the dialog instance and uses
			// the dialog's context for row views.
			ListAdapter adapter = dialog.new ListAdapter(array);

			dialog.listView.setAdapter(adapter);

			// The ListView keeps its own checked state apart from adapter.selections; only
			// adapter.selections is counted on confirm.
			if (mulit) {
				dialog.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				dialog.listView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Only the adapter's own selection map is toggled here; min and
								// max are checked when the positive button confirms.
								adapter.toggleItem(position);
							}
						});
			} else {
				// Single mode always hides the button row, whatever names were set, because
				// tapping an item is itself the choice.
				dialog.buttonLayout.setVisibility(View.GONE);

				dialog.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

				// Without a single listener, item taps change only the list's own choice state.
				if (singleSelecter != null) {
					dialog.listView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									singleSelecter.onSingleSelected(dialog,
											position, adapter.getItem(position));
								}
							});
				}
			}

			return dialog;
		}
	}

	public class ListAdapter extends BaseAdapter {

		final List<CharSequence> array;

		/**
		 * Maps a position to its checked flag; positions never tapped are absent and read as
		 * false.
		 */
		SparseBooleanArray selections;

		public ListAdapter(List<CharSequence> array) {
			this.array = array;
			// The initial capacity equals the item count.
			this.selections = new SparseBooleanArray(this.getCount());
		}

		public void toggleItem(int position) {
			boolean flag = selections.get(position);
			selections.put(position, !flag);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return array.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public CharSequence getItem(int position) {
			return array.get(position);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// New rows are plain TextViews with 10dp padding; recycled rows only get new text.
				final float density = DimensionUtil.dip2px(1);
				final int padding10dp = (int) (density * 10);

				TextView text = new TextView(getContext());
				text.setTextColor(new ColorStateBuilder(0xff444444).create());
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				text.setPadding(padding10dp, padding10dp, padding10dp,
						padding10dp);
				convertView = text;
			}

			TextView text = (TextView) convertView;

			text.setText(getItem(position));
			return convertView;
		}
	}
}
