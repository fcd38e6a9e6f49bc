// Stand-in for Android-PickerView's view.TimePickerView (com.bigkoo.pickerview, not served): a title bar (cancel,
// title, confirm) over one NumberPicker wheel per shown field (year..seconds, each with its label), kept inside the
// date range; confirm hands the picked time to the OnTimeSelectListener. Shown in a Dialog (isDialog) or over the
// activity's content.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * The constructor builds the bar and the wheels and sets them to the current time clamped to the
 * range. It hooks every wheel so that a change reads the wheels back through getCalendar and
 * redraws them with show(Calendar), narrowing the month and day ranges. show() and dismiss()
 * attach and detach the view through the Dialog or the activity's content.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final PickerOptions options;
    private final FrameLayout root;
    private final LinearLayout container;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    private Dialog dialog;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        start = options.startDate != null ? options.startDate : at(1900, 0, 1);
        end = options.endDate != null ? options.endDate : at(2100, 11, 31);
        android.content.Context c = options.context;
        root = new FrameLayout(c);
        container = new LinearLayout(c);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setClickable(true);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(options.bgColorTitle);
        TextView cancel = button(options.textContentCancel, options.textColorCancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(c);
        title.setText(options.textContentTitle);
        title.setTextColor(options.textColorTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeTitle);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(options.textContentConfirm, options.textColorConfirm);
        submit.setOnClickListener(v -> {
            if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(getTime(), v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        container.addView(bar);

        LinearLayout wheelRow = new LinearLayout(c);
        wheelRow.setGravity(Gravity.CENTER);
        wheelRow.setBackgroundColor(options.bgColorWheel);
        Calendar now = clamp(Calendar.getInstance());
        for (int i = 0; i < 6; i++) {
            NumberPicker w = new NumberPicker(c);
            w.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker.setTextColor exists only from API 29, so on older devices the wheels
            // keep the theme's text colour, whereas the library's own wheels take textColorCenter
            // on every version.
            if (Build.VERSION.SDK_INT >= 29) w.setTextColor(options.textColorCenter);
            wheels[i] = w;
            if (options.type[i]) {
                wheelRow.addView(w);
                TextView label = new TextView(c);
                label.setText(options.labels[i]);
                label.setTextColor(options.textColorCenter);
                wheelRow.addView(label);
            }
        }
        wheels[0].setMinValue(start.get(Calendar.YEAR));
        wheels[0].setMaxValue(end.get(Calendar.YEAR));
        wheels[3].setMaxValue(23);
        wheels[4].setMaxValue(59);
        wheels[5].setMaxValue(59);
        show(now);
        for (NumberPicker w : wheels) w.setOnValueChangedListener((picker, oldVal, newVal) -> show(getCalendar()));
        container.addView(wheelRow);
        if (options.isDialog) {
            dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            root.setOnClickListener(v -> dismiss());
        }
    }

    private static Calendar at(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day);
        return cal;
    }

    private TextView button(String text, int color) {
        TextView b = new TextView(options.context);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        int pad = Math.round(12 * options.context.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    private Calendar clamp(Calendar cal) {
        if (cal.before(start)) return (Calendar) start.clone();
        if (cal.after(end)) return (Calendar) end.clone();
        return cal;
    }

    /** Sets the wheels to cal, the month and day wheels limited to what the range and the month allow. */
    private void show(Calendar cal) {
        cal = clamp(cal);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        boolean firstYear = year == start.get(Calendar.YEAR), lastYear = year == end.get(Calendar.YEAR);
        setRange(wheels[1], firstYear ? start.get(Calendar.MONTH) + 1 : 1, lastYear ? end.get(Calendar.MONTH) + 1 : 12);
        boolean firstMonth = firstYear && month == start.get(Calendar.MONTH);
        boolean lastMonth = lastYear && month == end.get(Calendar.MONTH);
        setRange(wheels[2], firstMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                lastMonth ? end.get(Calendar.DAY_OF_MONTH) : cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < 6; i++) {
            wheels[i].setValue(cal.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheels[i].setWrapSelectorWheel(options.cyclic);
        }
    }

    private static void setRange(NumberPicker w, int min, int max) {
        w.setMinValue(min);
        w.setMaxValue(max);
    }

    /** The wheels' time (a day past the month's end falls back to its last day), kept inside the range. */
    private Calendar getCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        cal.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
        cal.set(Calendar.HOUR_OF_DAY, wheels[3].getValue());
        cal.set(Calendar.MINUTE, wheels[4].getValue());
        cal.set(Calendar.SECOND, wheels[5].getValue());
        return clamp(cal);
    }

    private Date getTime() {
        return getCalendar().getTime();
    }

    /** The Dialog the picker shows in (null unless built with isDialog(true)). */
    public Dialog getDialog() {
        return dialog;
    }

    /** The picker's panel; it sits in a FrameLayout, so FrameLayout.LayoutParams place it. */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    /**
     * The picker appears at once, with no slide-in. Outside dialog mode, taps beside the panel
     * pass through to the screen below and do not dismiss it, unlike the library, whose picker
     * animates in and by default dismisses on an outside tap.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (root.getParent() == null) {
            ViewGroup content = ((Activity) options.context).findViewById(android.R.id.content);
            content.addView(root);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }
}
