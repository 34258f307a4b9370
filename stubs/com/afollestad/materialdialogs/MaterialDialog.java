// Stand-in for com.afollestad.materialdialogs.MaterialDialog 0.9.x (the served build is on android.support, unusable):
// a plain dialog with an optional title above a custom view; the view is inflated at build() so getCustomView()
// works before show().
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows only the optional title and the custom view, with no action buttons, unlike the library's
 * MaterialDialog, which can also show positive, negative and neutral buttons.
 */
public class MaterialDialog extends Dialog {
    private final View customView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        customView = builder.customView;
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * builder.context.getResources().getDisplayMetrics().density);
        if (builder.title != null) {
            TextView titleView = new TextView(builder.context);
            titleView.setText(builder.title);
            titleView.setTextSize(20);
            titleView.setPadding(pad, pad, pad, 0);
            root.addView(titleView);
        }
        if (customView != null) {
            View content = customView;
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(builder.context);
                scroll.addView(customView);
                content = scroll;
            }
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    public final View getCustomView() {
        return customView;
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected View customView;
        protected boolean wrapInScrollView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
