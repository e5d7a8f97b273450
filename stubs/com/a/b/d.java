package com.a.b;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Stand-in for the rating-dialog library's dialog (the library is not served here). It shows the
 * app's icon and name, a question and a rating bar in the colours it is given. A high rating opens
 * the app's Google Play page, a low one offers feedback by e-mail to the given address; the
 * listener is told which, with the rating.
 */
public class d extends DialogFragment {

    /** Ratings of this many stars and more go to Google Play. */
    private static final float HIGH_RATING = 4;

    private static final String PACKAGE = "package";
    private static final String APP_NAME = "appName";
    private static final String EMAIL = "email";
    private static final String HEADER_COLOR = "headerColor";
    private static final String HEADER_TEXT_COLOR = "headerTextColor";
    private static final String TEXT_COLOR = "textColor";
    private static final String BUTTON_COLOR = "buttonColor";
    private static final String RATING_COLOR = "ratingColor";
    private static final String CANCELABLE = "cancelable";
    private static final String ICON = "icon";
    private static final String LISTENER = "listener";

    /** Builds the dialog. */
    public static class a {

        private final Bundle arguments = new Bundle();

        public a(String packageName, String appName) {
            arguments.putString(PACKAGE, packageName);
            arguments.putString(APP_NAME, appName);
        }

        /** The address that feedback on a low rating goes to. */
        public a a(String email) {
            arguments.putString(EMAIL, email);
            return this;
        }

        /** The header's colour. */
        public a a(int color) {
            arguments.putInt(HEADER_COLOR, color);
            return this;
        }

        /** The colour of the header's text. */
        public a b(int color) {
            arguments.putInt(HEADER_TEXT_COLOR, color);
            return this;
        }

        /** The colour of the question. */
        public a c(int color) {
            arguments.putInt(TEXT_COLOR, color);
            return this;
        }

        /** The colour of the button's text. */
        public a e(int color) {
            arguments.putInt(BUTTON_COLOR, color);
            return this;
        }

        /** The colour of the rating bar's stars. */
        public a f(int color) {
            arguments.putInt(RATING_COLOR, color);
            return this;
        }

        /** Whether a touch outside the dialog closes it. */
        public a a(boolean cancelable) {
            arguments.putBoolean(CANCELABLE, cancelable);
            return this;
        }

        /** The icon shown beside the app's name. */
        public a d(int iconResId) {
            arguments.putInt(ICON, iconResId);
            return this;
        }

        public a a(c listener) {
            arguments.putParcelable(LISTENER, listener);
            return this;
        }

        public d a() {
            d dialog = new d();
            dialog.setArguments(arguments);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        Context context = getActivity();
        String appName = arguments.getString(APP_NAME);

        TextView header = new TextView(context);
        header.setText(appName);
        header.setTextSize(20);
        header.setPadding(32, 32, 32, 32);
        header.setCompoundDrawablePadding(24);
        header.setTextColor(arguments.getInt(HEADER_TEXT_COLOR));
        header.setBackgroundColor(arguments.getInt(HEADER_COLOR));
        header.setCompoundDrawablesWithIntrinsicBounds(arguments.getInt(ICON), 0, 0, 0);

        TextView question = new TextView(context);
        question.setText("How do you like " + appName + "?");
        question.setTextColor(arguments.getInt(TEXT_COLOR));
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setProgressTintList(ColorStateList.valueOf(arguments.getInt(RATING_COLOR)));
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(32, 32, 32, 0);
        body.addView(question);
        body.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(header)
                .setView(body)
                .setPositiveButton("Rate", (d, which) -> rate(ratingBar.getRating()))
                .setNegativeButton("Not now", null)
                .create();
        dialog.setCanceledOnTouchOutside(arguments.getBoolean(CANCELABLE));
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(arguments.getInt(BUTTON_COLOR)));
        return dialog;
    }

    private void rate(float rating) {
        Bundle arguments = getArguments();
        c listener = arguments.getParcelable(LISTENER);
        if (rating >= HIGH_RATING) {
            String packageName = arguments.getString(PACKAGE);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException ex) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
            listener.a(c.a.HIGH_RATING_WENT_TO_GOOGLE_PLAY, rating);
        } else {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + arguments.getString(EMAIL)));
            mail.putExtra(Intent.EXTRA_SUBJECT, arguments.getString(APP_NAME) + ": " + rating + " stars");
            startActivity(Intent.createChooser(mail, "Send feedback"));
            listener.a(c.a.LOW_RATING_WENT_TO_FEEDBACK, rating);
        }
    }
}
