// Stand-in for CircleDialog's com.mylhyl.circledialog.CircleDialog (a styled confirm dialog), written from its one
// caller, MineOrderContentActivity: new CircleDialog.Builder(FragmentActivity) with setCanceledOnTouchOutside,
// setCancelable, setTitle, setText, setNegative, setPositive and show(). show() may be called off the main thread
// (the page's JavaScript bridge); it posts to the main looper and shows a support DialogFragment holding a plain
// AlertDialog whose buttons call the given View.OnClickListeners (with the button as the view) and then close it.
package com.mylhyl.circledialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

public final class CircleDialog {

    private static final String TAG = "CircleDialog";

    private CircleDialog() {
    }

    public static class Builder {

        private final FragmentActivity mActivity;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mCancelable = true;
        private String mTitle;
        private String mText;
        private String mNegativeText;
        private View.OnClickListener mNegativeListener;
        private String mPositiveText;
        private View.OnClickListener mPositiveListener;

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        /** Shows the dialog on the main thread (now if called there, else posted to the main looper). */
        public void show() {
            Runnable show = new Runnable() {
                @Override
                public void run() {
                    showNow();
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                show.run();
            } else {
                new Handler(Looper.getMainLooper()).post(show);
            }
        }

        private void showNow() {
            if (mActivity.isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
                return;
            }
            FragmentManager manager = mActivity.getSupportFragmentManager();
            if (manager.isStateSaved()) {
                Log.w(TAG, "activity state already saved, dialog not shown");
                return;
            }
            CircleDialogFragment fragment = new CircleDialogFragment();
            Bundle args = new Bundle();
            args.putString(CircleDialogFragment.ARG_TITLE, mTitle);
            args.putString(CircleDialogFragment.ARG_TEXT, mText);
            args.putString(CircleDialogFragment.ARG_NEGATIVE, mNegativeText);
            args.putString(CircleDialogFragment.ARG_POSITIVE, mPositiveText);
            args.putBoolean(CircleDialogFragment.ARG_TOUCH_OUTSIDE, mCanceledOnTouchOutside);
            fragment.setArguments(args);
            fragment.setCancelable(mCancelable);
            fragment.mNegativeListener = mNegativeListener;
            fragment.mPositiveListener = mPositiveListener;
            fragment.show(manager, TAG);
        }
    }

    /**
     * The dialog fragment. Texts live in the arguments, so a recreated fragment shows the same dialog; the
     * listeners are not kept across recreation (its buttons then only close it).
     */
    public static class CircleDialogFragment extends DialogFragment {

        static final String ARG_TITLE = "title";
        static final String ARG_TEXT = "text";
        static final String ARG_NEGATIVE = "negative";
        static final String ARG_POSITIVE = "positive";
        static final String ARG_TOUCH_OUTSIDE = "canceledOnTouchOutside";

        View.OnClickListener mNegativeListener;
        View.OnClickListener mPositiveListener;

        public CircleDialogFragment() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments() == null ? new Bundle() : getArguments();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            if (args.getString(ARG_TITLE) != null) {
                builder.setTitle(args.getString(ARG_TITLE));
            }
            if (args.getString(ARG_TEXT) != null) {
                builder.setMessage(args.getString(ARG_TEXT));
            }
            if (args.getString(ARG_NEGATIVE) != null) {
                builder.setNegativeButton(args.getString(ARG_NEGATIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click(mNegativeListener, dialog, which);
                    }
                });
            }
            if (args.getString(ARG_POSITIVE) != null) {
                builder.setPositiveButton(args.getString(ARG_POSITIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click(mPositiveListener, dialog, which);
                    }
                });
            }
            // The dialog is the platform AlertDialog in the activity's default theme, whereas the
            // CircleDialog library draws its own rounded layout of title, body text and button
            // views.
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_TOUCH_OUTSIDE, true));
            return dialog;
        }

        private static void click(View.OnClickListener listener, DialogInterface dialog, int which) {
            if (listener != null) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        }
    }
}
