// Stand-in for the codemybrainsout rating dialog (not served here): a title, five stars and a feedback
// form, built in code; it appears only on the session-th call of show().
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingDialog extends Dialog implements RatingBar.OnRatingBarChangeListener {
    private static final String TAG = "RatingDialog";
    private static final String PREFS = "RatingDialog";
    private static final String KEY_SHOW_CALLS = "show_calls";

    private final Builder builder;
    private final LinearLayout form;
    private final EditText feedback;

    private RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams wrap = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(builder.title);
        root.addView(title);

        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setOnRatingBarChangeListener(this);
        root.addView(ratingBar, wrap);

        form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setVisibility(View.GONE);
        TextView formTitle = new TextView(context);
        formTitle.setText(builder.formTitle);
        form.addView(formTitle);
        feedback = new EditText(context);
        feedback.setHint("Your feedback");
        form.addView(feedback);
        Button submit = new Button(context);
        submit.setText("Submit");
        submit.setOnClickListener(v -> submitFeedback());
        form.addView(submit, wrap);
        root.addView(form);

        setContentView(root);
    }

    /** Counts the calls; only the session-th call really shows the dialog. */
    @Override
    public void show() {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int calls = prefs.getInt(KEY_SHOW_CALLS, 0) + 1;
        prefs.edit().putInt(KEY_SHOW_CALLS, calls).apply();
        // The count is never reset, so the dialog appears at most once until the preferences are
        // cleared. The library's dialog instead shows again every session-th time, and always when
        // session is 1.
        if (calls == builder.session) {
            super.show();
        } else {
            Log.d(TAG, "show call " + calls + " of session " + builder.session + ": not shown");
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        boolean thresholdCleared = rating >= builder.threshold;
        if (builder.ratingListener != null) {
            builder.ratingListener.onRatingSelected(rating, thresholdCleared);
        }
        if (thresholdCleared) {
            form.setVisibility(View.GONE);
            // With no listener set, nothing more happens here, while the library's dialog opens
            // the app's Play Store page when the rating clears the threshold.
            if (builder.thresholdClearedListener != null) {
                builder.thresholdClearedListener.onThresholdCleared(this, rating, true);
            }
        } else {
            form.setVisibility(View.VISIBLE);
        }
    }

    private void submitFeedback() {
        if (builder.formListener != null) {
            builder.formListener.onFormSubmitted(feedback.getText().toString());
        }
        dismiss();
    }

    public static class Builder {
        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        public interface RatingDialogListener {
            void onRatingSelected(float rating, boolean thresholdCleared);
        }

        public interface RatingThresholdClearedListener {
            void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared);
        }

        private final Context context;
        private float threshold = 3f;
        private int session = 1;
        private String title = "How would you rate this app?";
        private String formTitle = "Feedback";
        private RatingDialogListener ratingListener;
        private RatingDialogFormListener formListener;
        private RatingThresholdClearedListener thresholdClearedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder session(int session) {
            this.session = session;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder formTitle(String formTitle) {
            this.formTitle = formTitle;
            return this;
        }

        public Builder onRatingChanged(RatingDialogListener listener) {
            this.ratingListener = listener;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            this.formListener = listener;
            return this;
        }

        public Builder onThresholdCleared(RatingThresholdClearedListener listener) {
            this.thresholdClearedListener = listener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(context, this);
        }
    }
}
