/*
 * Builds a plain Dialog in code with no title bar: a coloured top bar that holds the icon, then
 * the title and the message. Each setter returns this so calls can be chained.
 */
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the LovelyDialog library's info dialog, which no registry here serves: a dialog
 * with a coloured top that holds the icon, then the title and the message. Only the members
 * that the app calls.
 */
public class LovelyInfoDialog {
    private final Context context;
    private final Dialog dialog;
    private final LinearLayout top;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;

    public LovelyInfoDialog(Context context) {
        this.context = context;
        icon = new ImageView(context);
        top = new LinearLayout(context);
        top.addView(icon);
        title = new TextView(context);
        message = new TextView(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, 0, 0, 24);
        for (TextView text : new TextView[] {title, message}) {
            text.setPadding(24, 24, 24, 0);
        }
        root.addView(top);
        root.addView(title);
        root.addView(message);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    public LovelyInfoDialog setTopColorRes(int colorRes) {
        top.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public LovelyInfoDialog setIcon(int iconRes) {
        icon.setImageResource(iconRes);
        return this;
    }

    public LovelyInfoDialog setTitle(int titleRes) {
        title.setText(titleRes);
        return this;
    }

    public LovelyInfoDialog setMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
