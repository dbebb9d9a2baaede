package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The centre content of a guidance screen: a text and a hint. On the ready-oval screen it sits
 * between the oval's top and bottom.
 */
public final class FeedbackCenterContentFragment extends Fragment {
    public enum ScreenType {
        GENERIC,
        READY_OVAL
    }

    public TextView contentText;
    public TextView contentHint;

    public static FeedbackCenterContentFragment newInstance(String text, String hint, ScreenType screenType) {
        return newInstance(text, hint, screenType, 0f, 0f);
    }

    public static FeedbackCenterContentFragment newInstance(String text, String hint, ScreenType screenType, float ovalTop, float ovalBottom) {
        FeedbackCenterContentFragment fragment = new FeedbackCenterContentFragment();
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putString("hint", hint);
        args.putString("screenType", screenType.name());
        args.putFloat("ovalTop", ovalTop);
        args.putFloat("ovalBottom", ovalBottom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        if (ScreenType.valueOf(args.getString("screenType")) == ScreenType.READY_OVAL) {
            content.setPadding(0, (int) args.getFloat("ovalTop"), 0, 0);
            content.setMinimumHeight((int) (args.getFloat("ovalBottom") - args.getFloat("ovalTop")));
        }
        contentText = new TextView(getActivity());
        contentText.setText(args.getString("text"));
        contentHint = new TextView(getActivity());
        contentHint.setText(args.getString("hint"));
        content.addView(contentText);
        content.addView(contentHint);
        return content;
    }
}
