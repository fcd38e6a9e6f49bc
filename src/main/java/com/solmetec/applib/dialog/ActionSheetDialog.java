/*
 * Builds a bottom-anchored dialog from a layout whose container gets one 48dp TextView per added
 * choice. builder() must be called first, because it creates the dialog and the item container
 * that addSheetItem and show use. Each choice's number is fixed when it is added, from the count
 * of choices already in the container.
 */
package com.solmetec.applib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmetec.applib.R;

/**
 * A sheet of choices rising from the bottom of the screen, with a cancel row under them:
 * new ActionSheetDialog(context).builder().addSheetItem(...)...show(). A tap on a choice closes
 * the sheet and tells its listener the choice's number (1 for the first).
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout items;

    /**
     * Text colors as hex strings, parsed with Color.parseColor when an item is made.
     */
    public enum SheetItemColor {
        BLACK("#333333");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.applib_action_sheet, null);
        items = view.findViewById(R.id.applib_sheet_items);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // The cancel row only closes the dialog; no listener is told of it.
        view.findViewById(R.id.applib_sheet_cancel).setOnClickListener(v -> dialog.dismiss());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and as tall as its content, so the sheet spans the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.ActionBottomAnimation);
        }
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Counted before the new view is added, so the third call gets 3.
        final int which = items.getChildCount() + 1;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A null color falls back to BLACK.
        item.setTextColor(Color.parseColor((color != null ? color : SheetItemColor.BLACK).color));
        item.setGravity(Gravity.CENTER);
        // 48dp converted to pixels for this screen's density, since LayoutParams take pixels.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        item.setOnClickListener(v -> {
            // The sheet closes before the listener runs, and it closes even when the listener is
            // null.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(which);
            }
        });
        items.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
