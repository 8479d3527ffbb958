package fenvelin.viewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Like a RadioGroup, but its RadioButtons may sit at any depth inside it (for example in a
 * FrameLayout beside a red dot): at most one of them is checked, and the listener hears of each
 * newly checked button.
 */
public class TabGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TabGroup group, int checkedId);
    }

    private OnCheckedChangeListener onCheckedChangeListener;
    private int checkedId = View.NO_ID;
    /**
     * True while this class changes a button's checked state itself, so childListener ignores the
     * callback instead of reentering setCheckedId.
     */
    private boolean protectFromCheckedChange = false;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored: only the newly checked button decides the checked id.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public TabGroup(Context context) {
        super(context);
        init();
    }

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This fires only for direct children; buttons nested deeper are found by attach's
        // recursion here and in onFinishInflate.
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                attach(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    /**
     * Hooks every RadioButton under the view; a button checked in the layout becomes the checked
     * one.
     */
    private void attach(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Each button needs an id, because checkedId and findViewById refer to buttons only by
            // id.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // Replaces any checked-change listener the button already had.
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                protectFromCheckedChange = true;
                // When several buttons are checked in the layout, the last one attached wins and
                // the earlier one is unchecked.
                if (checkedId != View.NO_ID && checkedId != button.getId()) {
                    setCheckedStateForView(checkedId, false);
                }
                protectFromCheckedChange = false;
                checkedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons nested in child containers were added before those containers joined the group.
        for (int i = 0; i < getChildCount(); i++) {
            attach(getChildAt(i));
        }
    }

    /**
     * Checks the button with this id and unchecks the others. The listener is told even when the
     * button was already checked, so a first check(...) always shows its tab.
     */
    public void check(int id) {
        // Re-checking the current button re-checks it and reports it again without unchecking
        // anything.
        if (id != View.NO_ID && id == checkedId) {
            setCheckedStateForView(id, true);
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, checkedId);
            }
            return;
        }
        // View.NO_ID checks nothing: setCheckedId then unchecks the current button and reports
        // NO_ID.
        if (id != View.NO_ID) {
            protectFromCheckedChange = true;
            // Guarded so the button's own callback does not call setCheckedId; it is called once,
            // just below.
            setCheckedStateForView(id, true);
            protectFromCheckedChange = false;
        }
        setCheckedId(id);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private void setCheckedId(int id) {
        if (checkedId != View.NO_ID && checkedId != id) {
            protectFromCheckedChange = true;
            setCheckedStateForView(checkedId, false);
            protectFromCheckedChange = false;
        }
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found; a missing id or a
        // view that is not a RadioButton is ignored.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }
}
