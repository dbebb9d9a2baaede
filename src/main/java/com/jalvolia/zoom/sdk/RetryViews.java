package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The retry screen's centre: its title and texts, the user's image beside the ideal images'
 * slideshow, each in a bordered frame.
 */
public final class RetryViews extends Fragment {
    public TextView titleText;
    public TextView headlineText;
    public TextView instructionText;
    public TextView hintText;
    public TextView subtextView;
    public ImageView retryImage;
    public FrameLayout contentView;
    public FrameLayout borderView;
    public SlideshowView slideshowView;
    public GradientDrawable strokeDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        titleText = addText(content, R.string.zoom_retry_header);
        headlineText = addText(content, R.string.zoom_retry_subheader_message);
        strokeDrawable = new GradientDrawable();
        strokeDrawable.setCornerRadius(ZoomThemeHelper.getRetryImageCornerRadius());
        strokeDrawable.setStroke(ZoomThemeHelper.getRetryImageBorderWidth(), ZoomThemeHelper.getRetryImageBorderColor(getActivity()));
        LinearLayout images = new LinearLayout(getActivity());
        contentView = new FrameLayout(getActivity());
        retryImage = new ImageView(getActivity());
        contentView.addView(retryImage);
        borderView = new FrameLayout(getActivity());
        slideshowView = new SlideshowView(getActivity());
        borderView.addView(slideshowView);
        images.addView(contentView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        images.addView(borderView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(images);
        subtextView = addText(content, R.string.zoom_retry_your_image_label);
        instructionText = addText(content, R.string.zoom_retry_instruction_message_1);
        hintText = addText(content, R.string.zoom_retry_instruction_message_2);
        return content;
    }

    private TextView addText(LinearLayout parent, int textId) {
        TextView text = new TextView(getActivity());
        text.setText(textId);
        parent.addView(text);
        return text;
    }
}
