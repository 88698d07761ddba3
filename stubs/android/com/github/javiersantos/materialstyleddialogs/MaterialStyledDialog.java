/*
 * Stand-in for the MaterialStyledDialogs library (com.github.javiersantos:MaterialStyledDialogs),
 * which is not served by any registry reachable here. Written from the app's calls only: the
 * Builder collects the settings and show() opens a real material-dialogs MaterialDialog whose
 * custom view holds a header (a coloured bar or an image), the description and the caller's view.
 */
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {

    private MaterialStyledDialog() {
    }

    public static class Builder {
        private final Context context;
        private boolean animation;
        private CharSequence title;
        private CharSequence description;
        private Style style = Style.HEADER_WITH_TITLE;
        private View customView;
        private int headerColorRes;
        private int headerDrawableRes;
        private CharSequence positiveText;
        private boolean cancelable = true;
        private MaterialDialog.SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withDialogAnimation(boolean animation) {
            this.animation = animation;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            this.headerColorRes = colorRes;
            return this;
        }

        public Builder setHeaderDrawable(int drawableRes) {
            this.headerDrawableRes = drawableRes;
            return this;
        }

        public Builder setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        /**
         * Builds and shows the dialog. The positive button runs the callback given to onPositive;
         * without one it just dismisses the dialog.
         */
        public MaterialDialog show() {
            // Returns the material-dialogs MaterialDialog it built, whereas the library's own
            // show() returns a MaterialStyledDialog.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .customView(buildBody(), true)
                    .cancelable(cancelable);
            if (title != null) {
                builder.title(title);
            }
            if (positiveText != null) {
                builder.positiveText(positiveText);
            }
            if (onPositive != null) {
                builder.onPositive(onPositive);
            }
            MaterialDialog dialog = builder.build();
            if (animation && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
            }
            dialog.show();
            return dialog;
        }

        private View buildBody() {
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            int padding = dp(16);

            if (headerDrawableRes != 0) {
                ImageView header = new ImageView(context);
                header.setImageResource(headerDrawableRes);
                header.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                header.setAdjustViewBounds(true);
                header.setMaxHeight(dp(120));
                if (headerColorRes != 0) {
                    header.setBackgroundColor(ContextCompat.getColor(context, headerColorRes));
                }
                body.addView(header, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (headerColorRes != 0) {
                View header = new View(context);
                header.setBackgroundColor(ContextCompat.getColor(context, headerColorRes));
                body.addView(header, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp(style == Style.HEADER_WITH_TITLE ? 48 : 8)));
            }

            if (description != null) {
                TextView text = new TextView(context);
                text.setText(description);
                text.setPadding(0, padding, 0, padding);
                body.addView(text, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            if (customView != null) {
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                body.addView(customView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return body;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
