package com.welvono.themekernel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androminigsm.themekernel.R;
import com.welvono.themekernel.constants.ThemeConstants;
import com.welvono.themekernel.service.AbstractThemeService;

/**
 * Example theme package service: a call screen with the caller's name, an answer button and the
 * kernel's feature bar. It draws no message screen, so the client falls back for messages.
 */
public class ExampleThemeService extends AbstractThemeService {
    /**
     * The view drawn last, so tests in this package can read and click it.
     */
    ViewGroup lastView;

    @Override
    public ViewGroup getIncomingCallView(final Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setText(getDataProvider().getString(DataProvider.STRING_NAME));
        // Children are in a fixed order: 0 is the name and 1 is the answer button.
        // ExampleThemeTest reaches them by index.
        view.addView(name);
        Button answer = new Button(context);
        answer.setText(getDataProvider().getString(DataProvider.STRING_ANSWER));
        answer.setOnClickListener(v -> getActionManager().action(context, ThemeConstants.ACTION_ANSWER_CALL));
        view.addView(answer);
        // With a root given, the feature bar is attached after the button.
        LayoutInflater.from(context).inflate(R.layout.feature_bar, view);
        return lastView = view;
    }

    @Override
    public ViewGroup getOutgoingCallView(Context context) {
        // Outgoing calls reuse the incoming screen.
        return getIncomingCallView(context);
    }

    @Override
    public ViewGroup getIncomingMessageView(Context context) {
        // Null makes the client fall back; ExampleThemeTest expects MSG_FAILSAFE.
        return null;
    }

    @Override
    public void onCallAnswered(Context context) { }

    @Override
    public void onSurfaceChanged(Context context, int width, int height) { }
}
