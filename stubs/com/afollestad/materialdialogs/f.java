// material-dialogs' MaterialDialog, its Builder (f.a) and button callback (f.j) under the short names
// the app uses; hands on to the real material-dialogs core.
package com.afollestad.materialdialogs;

import android.content.Context;

public class f extends MaterialDialog {

    f(MaterialDialog.Builder builder) {
        super(builder);
    }

    public interface j {
        void onClick(f dialog, b which);
    }

    public static class a {
        private final MaterialDialog.Builder builder;

        public a(Context context) {
            builder = new MaterialDialog.Builder(context);
        }

        public a a(int title) { builder.title(title); return this; }
        public a b(int color) { builder.titleColor(color); return this; }
        public a c(int content) { builder.content(content); return this; }
        public a d(int color) { builder.contentColor(color); return this; }
        public a e(int text) { builder.positiveText(text); return this; }
        public a f(int color) { builder.positiveColor(color); return this; }
        public a g(int color) { builder.negativeColor(color); return this; }
        public a h(int text) { builder.negativeText(text); return this; }
        public a i(int color) { builder.backgroundColor(color); return this; }
        public a a(j callback) { builder.onPositive(handOn(callback)); return this; }
        public a b(j callback) { builder.onNegative(handOn(callback)); return this; }
        public a b(boolean cancelable) { builder.cancelable(cancelable); return this; }
        public a a(boolean canceledOnTouchOutside) { builder.canceledOnTouchOutside(canceledOnTouchOutside); return this; }

        public f c() {
            f dialog = new f(builder);
            dialog.show();
            return dialog;
        }

        private static MaterialDialog.SingleButtonCallback handOn(final j callback) {
            return (dialog, which) -> callback.onClick((f) dialog, b.valueOf(which.name()));
        }
    }
}
