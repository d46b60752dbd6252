/*
 * Decides when a prompt asking the user to rate the app may appear, then runs that prompt as a
 * two-step exchange on a card view. showRating reads stored usage and dismissal counters from
 * PreferenceService and returns whether the card qualifies. setupRating wires the card's two
 * buttons and replaces their listeners at each step, so the same pair answers the first question
 * and then the follow-up. Each ending path finds the ItemRating entry in the enclosing
 * RecyclerView's MySectionAdapter2 data and removes it. The feedback path opens a comment dialog,
 * sends the text on a background thread and reports back to the UI thread through a Handler.
 */
package com.welvono.fsci.view.main.contact;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.PreferenceService;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.controller.tool.Tool;
import com.welvono.fsci.view.MySectionAdapter2;

import java.net.URLEncoder;

public class ItemRating {
    /**
     * Card view passed to setupRating; the search for the RecyclerView starts from its
     * getRootView(), so the card can remove its own list entry.
     */
    View rootView;
    /**
     * Both flags are shared by the two text watchers in the comment dialog, and the publish button
     * is enabled only when both are true. They are reset in setupRating and each time the dialog
     * opens, so input from an earlier dialog cannot enable the button.
     */
    boolean hasComment = false;
    boolean hasValidEmail = false;

    /**
     * Returns true only when every gate passes, checked in order: not yet rated, at least 3 days
     * since first use, at least 9 uses, fewer than 3 dismissals and, after any dismissal, at least
     * 1 day since the last one. Example: unrated, 5 days, 12 uses and 1 dismissal made 0.5 days
     * ago gives false at the last check, while the same state 1.2 days after the dismissal gives
     * true.
     */
    public static boolean showRating(Context context) {
        float daysSyncFirstUse = PreferenceService.getRatingDaysSinceFirstUse(context);
        float daysSyncLastDimiss = PreferenceService.getRatingDaysSinceLastDismiss(context);
        boolean isRated = PreferenceService.isRatingRated(context);
        int usageCount = PreferenceService.getUsageCound(context);
        int dismissCount = PreferenceService.getRatingDismissCount(context);

        LOG.i("daysSinceFirstUse : %f", daysSyncFirstUse);
        LOG.i("daysSyncLastDismiss : %f", daysSyncLastDimiss);
        LOG.i("rated : %s", isRated ? "1" : "0");
        LOG.i("usageCount : %d", usageCount);
        LOG.i("dismissCount : %d", dismissCount);

        // A recorded rating suppresses the prompt whatever the other counters say.
        if (isRated) {
            return false;
        }

        if (daysSyncFirstUse < 3) {
            return false;
        }

        // Limit applications
        if (usageCount < 9) {
            return false;
        }

        // Three dismissals end the prompt for good: a dismissCount of 2 still allows it, but 3 or
        // more never does.
        if (dismissCount >= 3) {
            return false;
        }

        // The waiting period applies only after a dismissal, so a user who has never dismissed is
        // not held back by the last-dismiss value.
        if (dismissCount > 0 && daysSyncLastDimiss < 1) {
            return false;
        }

        return true;
    }

    /**
     * Each call resets the text, the flags and the listeners, so a view left at a later step goes
     * back to the first question. The first question branches: yes leads to a request to rate and
     * no leads to a request for feedback, and each branch then puts new listeners on the same two
     * buttons.
     */
    public void setupRating(final Context context, View view) {
        this.rootView = view;
        hasComment = false;
        hasValidEmail = false;

        final AppCompatButton yesButton = view.findViewById(R.id.buttonYes);
        final AppCompatButton noButton = view.findViewById(R.id.buttonNo);
        final TextView textView = view.findViewById(R.id.textView);
        final View finalView = view;

        finalView.setVisibility(View.VISIBLE);

        yesButton.setText(R.string.ratingYes);
        noButton.setText(R.string.ratingNotReally);
        textView.setText(R.string.ratingEnjoying);

        // First-step yes: relabels the card for the rating request and replaces both listeners, so
        // the next click on either button answers that request instead of repeating this step.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(R.string.ratingAskRating);
                yesButton.setText(R.string.ratingOkSure);
                noButton.setText(R.string.ratingNoThanks);

                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Connectivity only decides whether the rating is recorded; the store
                        // opens whether or not the device is online.
                        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                        // Only mark as rated when online
                        if (isConnected) {
                            PreferenceService.setRatingRated(context);
                        }
                        // Opens the store listing for this app's own package name.
                        Tool.runPlayStore(context, context.getPackageName());

                        {
                            // Finds the last ItemRating in the adapter data and its position, then
                            // removes it after the loop ends, because removing inside the for-each
                            // would change the data while it is being iterated. A missing
                            // RecyclerView, a missing adapter or another adapter type leaves the
                            // list unchanged.
                            int i = 0;
                            int position = 0;
                            // The card can sit anywhere in the window, so the search starts from
                            // the top of its view hierarchy.
                            RecyclerView recyclerView = rootView.getRootView().findViewById(R.id.recyclerView);
                            Object mToCopyObject = null;

                            if (recyclerView != null && recyclerView.getAdapter() != null) {
                                if (recyclerView.getAdapter() instanceof MySectionAdapter2) {
                                    //noinspection unchecked
                                    MySectionAdapter2 adapter = ((MySectionAdapter2) recyclerView.getAdapter());

                                    for (Object object : adapter.getData()) {
                                        if (object != null && object instanceof ItemRating) {
                                            mToCopyObject = object;
                                            i = position;
                                        }
                                        position++;
                                    }

                                    // notifyItemRemoved with the found position updates only that
                                    // row instead of rebinding the whole list.
                                    if (mToCopyObject != null) {
                                        adapter.getData().remove(mToCopyObject);
                                        adapter.notifyItemRemoved(i);
                                    }
                                }
                            }
                        }
                    }
                });

                // Declining to rate removes the card in the same way and counts as a dismissal.
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        {
                            int i = 0;
                            int position = 0;
                            RecyclerView recyclerView = rootView.getRootView().findViewById(R.id.recyclerView);
                            Object mToCopyObject = null;

                            if (recyclerView != null && recyclerView.getAdapter() != null) {
                                if (recyclerView.getAdapter() instanceof MySectionAdapter2) {
                                    //noinspection unchecked
                                    MySectionAdapter2 adapter = ((MySectionAdapter2) recyclerView.getAdapter());

                                    for (Object object : adapter.getData()) {
                                        if (object != null && object instanceof ItemRating) {
                                            mToCopyObject = object;
                                            i = position;
                                        }
                                        position++;
                                    }

                                    if (mToCopyObject != null) {
                                        adapter.getData().remove(mToCopyObject);
                                        adapter.notifyItemRemoved(i);
                                    }
                                }
                            }
                        }

                        // These two calls update the dismissal state that showRating reads back as
                        // dismissCount and daysSyncLastDimiss.
                        PreferenceService.incRatingDismissCount(context);
                        PreferenceService.setLastDismiss(context);
                    }
                });
            }
        });

        // First-step no: relabels the card for the feedback request and again replaces both
        // listeners.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(R.string.ratingAskFeedback);
                yesButton.setText(R.string.ratingOkSure);
                noButton.setText(R.string.ratingNoThanks);

                // Declining feedback works like declining to rate: the card is removed and a
                // dismissal is recorded, so the card can return later unless the dismissal limit
                // has been reached.
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        {
                            // Same lookup and removal as in the rating branch: the last ItemRating
                            // entry is found and then removed after the loop.
                            int i = 0;
                            int position = 0;
                            RecyclerView recyclerView = rootView.getRootView().findViewById(R.id.recyclerView);
                            Object mToCopyObject = null;

                            if (recyclerView != null && recyclerView.getAdapter() != null) {
                                if (recyclerView.getAdapter() instanceof MySectionAdapter2) {
                                    //noinspection unchecked
                                    MySectionAdapter2 adapter = ((MySectionAdapter2) recyclerView.getAdapter());

                                    for (Object object : adapter.getData()) {
                                        if (object != null && object instanceof ItemRating) {
                                            mToCopyObject = object;
                                            i = position;
                                        }
                                        position++;
                                    }

                                    if (mToCopyObject != null) {
                                        adapter.getData().remove(mToCopyObject);
                                        adapter.notifyItemRemoved(i);
                                    }
                                }
                            }
                        }

                        PreferenceService.incRatingDismissCount(context);
                        PreferenceService.setLastDismiss(context);
                    }
                });

                // Accepting feedback opens a comment dialog instead of ending the card; the card
                // stays in the list until a comment has been sent.
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click builds a new dialog with empty fields, so the flags are
                        // cleared to match those empty fields.
                        hasComment = false;
                        hasValidEmail = false;

                        // autoDismiss(false) keeps the dialog open after the publish click, so it
                        // stays visible while the comment is sent and remains for another try if
                        // sending fails; only the success path closes it.
                        final MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                                .title(R.string.commentComment)
                                .customView(R.layout.rating_comment, true)
                                .positiveText(R.string.commentPublish)
                                .autoDismiss(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Fields are read from the dialog given to the callback,
                                        // so the text is taken as it stands when publish is
                                        // pressed.
                                        EditText edtEmail = dialog.getCustomView().findViewById(R.id.editTextEmail);
                                        EditText edtComment = dialog.getCustomView().findViewById(R.id.editTextComment);

                                        final String email = edtEmail.getText().toString();
                                        final String comment = edtComment.getText().toString();

                                        // The progress dialog covers the wait, and both result
                                        // branches of the handler dismiss it.
                                        final ProgressDialog progressDialog = ProgressDialog.show(context,
                                                context.getString(R.string.commentComment),
                                                context.getString(R.string.commentSendingComment));
                                        progressDialog.setIndeterminate(true);
                                        progressDialog.show();

                                        // A Handler built with no arguments binds to the looper of
                                        // the thread that creates it, here the UI thread running
                                        // this click, so handleMessage can safely touch views and
                                        // dialogs. Message 1 means the server accepted the
                                        // comment, 2 means any failure, and other codes are
                                        // ignored.
                                        final Handler handler = new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);

                                                switch (msg.what) {
                                                    // Success closes both dialogs, records the rating
                                                    // the same way the rating branch does, and removes
                                                    // the card from the list.
                                                    case 1:
                                                        Toast.makeText(context, context.getString(R.string.commentSentComment), Toast.LENGTH_LONG).show();
                                                        progressDialog.dismiss();
                                                        dialog.dismiss();
                                                        PreferenceService.setRatingRated(context);

                                                        {
                                                            int i = 0;
                                                            int position = 0;
                                                            RecyclerView recyclerView = rootView.getRootView().findViewById(R.id.recyclerView);
                                                            Object mToCopyObject = null;

                                                            if (recyclerView != null && recyclerView.getAdapter() != null) {
                                                                if (recyclerView.getAdapter() instanceof MySectionAdapter2) {
                                                                    //noinspection unchecked
                                                                    MySectionAdapter2 adapter = ((MySectionAdapter2) recyclerView.getAdapter());

                                                                    for (Object object : adapter.getData()) {
                                                                        if (object != null && object instanceof ItemRating) {
                                                                            mToCopyObject = object;
                                                                            i = position;
                                                                        }
                                                                        position++;
                                                                    }

                                                                    if (mToCopyObject != null) {
                                                                        adapter.getData().remove(mToCopyObject);
                                                                        adapter.notifyItemRemoved(i);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    // Failure closes only the progress dialog and leaves
                                                    // the comment dialog open with its text, so the user
                                                    // can press publish again.
                                                    case 2:
                                                        Toast.makeText(context, context.getString(R.string.commentErrSendingComment), Toast.LENGTH_LONG).show();
                                                        progressDialog.dismiss();
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        };

                                        // The request runs off the UI thread, where Android
                                        // refuses network access, and the thread only posts a
                                        // message code back.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    // Rating and subject are fixed values. Comment and
                                                    // email are URL-encoded as UTF-8 so characters such
                                                    // as & cannot break the query string; for example, a
                                                    // comment of a&b is sent as a%26b.
                                                    String sUrl = String.format("http://www.comments.example/PublishComment?pack=%s&rating=%s&subject=%s&comment=%s&email=%s",
                                                            context.getPackageName(),
                                                            "0",
                                                            "subject",
                                                            URLEncoder.encode(comment, "UTF-8"),
                                                            URLEncoder.encode(email, "UTF-8"));
                                                    // Only a body exactly equal to 1 counts as success.
                                                    // A null body, any other text, or an exception while
                                                    // encoding, connecting or reading sends message 2.
                                                    String result = Tool.slurp(Tool.getInputStreamFromUrl(sUrl));
                                                    if (result != null && result.equals("1")) {
                                                        handler.sendEmptyMessage(1);
                                                    } else {
                                                        handler.sendEmptyMessage(2);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    handler.sendEmptyMessage(2);
                                                }
                                            }
                                        }).start();
                                    }
                                }).build();

                        // Gets the dialog's positive button by the library's own id so the text
                        // watchers below can enable or disable it.
                        final MDButton button = (MDButton) materialDialog.getView().findViewById(R.id.md_buttonDefaultPositive);

                        final EditText edtEmail = materialDialog.getCustomView().findViewById(R.id.editTextEmail);
                        final EditText edtComment = materialDialog.getCustomView().findViewById(R.id.editTextComment);

                        // Only afterTextChanged does any work: each edit recomputes this field's
                        // flag and re-evaluates the button from both flags.
                        edtComment.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                String comment = edtComment.getText().toString();
                                // Any non-empty text counts, including text made only of spaces.
                                hasComment = !comment.isEmpty();
                                button.setEnabled(hasValidEmail && hasComment);
                            }
                        });

                        edtEmail.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                String email = edtEmail.getText().toString();
                                // Tool.isValidEmail decides validity and is called again on every
                                // edit, so deleting one character can disable the button again.
                                hasValidEmail = Tool.isValidEmail(email);
                                button.setEnabled(hasValidEmail && hasComment);
                            }
                        });

                        // Both flags start false, so the button starts disabled until both
                        // watchers have seen acceptable input.
                        button.setEnabled(false);
                        materialDialog.show();
                        return;
                    }
                });
            }
        });
    }
}
