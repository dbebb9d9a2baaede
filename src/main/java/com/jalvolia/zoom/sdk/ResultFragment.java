/*
 * Shows the upload screen and then the result screen: a progress bar and spinner with a message,
 * both themed and scaled to the screen, and then a success or failure animation before control
 * passes back through a caller's runnable. The host creates it with newInstance, sends fractions
 * through setProgress and text through setProgressMessage, and finishes with showResult or
 * showResultWithMessage. A one-minute timeout task is posted at creation, posted again after each
 * progress update that passes its range checks, and removed when a result arrives. If it fires,
 * the host activity's handleTimeout runs. Both setProgress and the final fill end the shared
 * progressAnimator first, so an older animation cannot overwrite a newer value.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.jalvolia.zoom.sdk.libs.SpinnerDrawable;
import com.jalvolia.zoom.sdk.libs.SpinnerView;

/**
 * The view fields stay null until onCreateView runs, which is why setProgress and
 * setProgressMessage check for null before touching them.
 */
public final class ResultFragment extends Fragment {
    /**
     * Key in the arguments bundle. When true, the fragment uses the ID-scan upload text and the
     * ID-scan failure flow, and it leaves the background alpha unchanged.
     */
    public static final String IS_IDENTITY_CHECK = "isIdentityCheck";

    /**
     * Shared by every instance of the fragment. Each instance has its own timeoutTask, so
     * removeCallbacks(timeoutTask) cancels only this fragment's pending timeout.
     */
    public static Handler handler = new Handler();

    public ProgressBar uploadProgressBar;
    public SpinnerView spinKitActivityIndicator;
    public ImageView customActivityIndicator;
    public TextView progressTextView;
    public TextView resultTextView;
    public View zoomResultBackground;
    public RelativeLayout progressBarLayout;
    public RelativeLayout zoomResultLayout;
    public RelativeLayout zoomResultContainer;
    public ImageView resultAnimationBackground;
    public ImageView resultAnimationForeground;
    public FrameLayout resultFrame;
    public View rootView;
    /**
     * Holds whichever progress animation is running: first the short opening fill, then the final
     * fill to 100000. It is ended and cleared before the bar is moved another way.
     */
    public ObjectAnimator progressAnimator;
    /**
     * The mutated copy of the progress bar drawable, with corner radii and colours set for this
     * screen.
     */
    public LayerDrawable progressDrawable;

    // Runs when no progress callback has been received for 1 minute.
    public final FragmentRunnable timeoutTask = new FragmentRunnable(this) {
            @Override
            public void execute() {
                // getActivity returns null once the fragment is detached, so the timeout does
                // nothing then. The cast assumes the host is a ZoomActivity.
                ZoomActivity activity = (ZoomActivity) getActivity();
                if (activity != null) {
                    activity.handleTimeout();
                }
            }
        };

    /**
     * Use this rather than the constructor. onCreateView and showResultWithMessage read the flag
     * through getArguments(), which would be null without setArguments.
     */
    public static ResultFragment newInstance(boolean isIdentityCheck) {
        ResultFragment fragment = new ResultFragment();

        Bundle args = new Bundle();
        args.putBoolean(IS_IDENTITY_CHECK, isIdentityCheck);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The one-minute countdown starts when the fragment is created, before any view exists.
        // setProgress restarts it and showResultWithMessage cancels it.
        handler.postDelayed(timeoutTask, 60000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.zoom_results_fragment, container, false);

        spinKitActivityIndicator = (SpinnerView) rootView.findViewById(R.id.spinKitActivityIndicator);
        customActivityIndicator = (ImageView) rootView.findViewById(R.id.customActivityIndicator);
        uploadProgressBar = (ProgressBar) rootView.findViewById(R.id.uploadProgressBar);
        progressTextView = (TextView) rootView.findViewById(R.id.progressTextView);
        resultTextView = (TextView) rootView.findViewById(R.id.resultTextView);
        zoomResultBackground = rootView.findViewById(R.id.zoomResultBackground);
        progressBarLayout = (RelativeLayout) rootView.findViewById(R.id.progressBarLayout);
        zoomResultLayout = (RelativeLayout) rootView.findViewById(R.id.zoomResultLayout);
        zoomResultContainer = (RelativeLayout) rootView.findViewById(R.id.zoomResultContainer);
        resultAnimationBackground = (ImageView) rootView.findViewById(R.id.resultAnimationBackground);
        resultAnimationForeground = (ImageView) rootView.findViewById(R.id.resultAnimationForeground);
        resultFrame = (FrameLayout) rootView.findViewById(R.id.resultFrame);

        // Applies the default background to the fragment.
        ZoomThemeHelper.applyDefaultBackground(zoomResultBackground);
        // Only the non-ID-scan screen changes the background alpha; the ID-scan screen keeps the
        // alpha the theme helper applied.
        if (!getArguments().getBoolean(IS_IDENTITY_CHECK)) {
            // An opaque background uses full alpha.
            Drawable background = zoomResultBackground.getBackground();
            Activity activity = getActivity();
            // Full opacity (255) wins when useOpaqueBackground is set. Otherwise the alpha comes
            // from the result-screen background colours, or from -1 in their place when custom
            // background colours are ignored.
            int backgroundAlpha = ZoomSDK.currentCustomization.useOpaqueBackground ? 255 : ZoomThemeHelper.resolveAlpha(activity, ZoomSDK.ignoreCustomBackgroundColors ? -1 : ZoomSDK.currentCustomization.resultScreenCustomization.backgroundColors);
            background.setAlpha(backgroundAlpha);
        }

        // This handles scaling of various pieces of the UI on this Activity.
        float aspectScale = ScreenUtils.getScreenAspectRatio() / 1.7777778f;
        // The width of the screen relative to 340dp, times its aspect ratio relative to 16:9. For
        // example, a screen exactly 340dp wide with a 2.0 aspect ratio gives 2.0 / 1.7777778 =
        // 1.125. An 80dp element then becomes 90dp when sizeRatio is 1.
        float scaleFactor = Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340) * aspectScale;
        float sizeRatio = ZoomSDK.currentCustomization.layoutCustomization.sizeRatio;

        // The result animation frame is a square of 80dp times scaleFactor times sizeRatio.
        resultFrame.getLayoutParams().height = (int) (scaleFactor * AppUtils.dpToPx(80) * sizeRatio);
        resultFrame.getLayoutParams().width = (int) (scaleFactor * AppUtils.dpToPx(80) * sizeRatio);

        // SRC_IN replaces the image's colours with the resolved colour and keeps its shape. The
        // alternate customization supplies the colour whenever useAlternateCustomization() is
        // true.
        resultAnimationBackground.setColorFilter(ZoomThemeHelper.resolveColor(getActivity(), (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).resultScreenCustomization.resultAnimationBackgroundColor), PorterDuff.Mode.SRC_IN);
        resultAnimationForeground.setColorFilter(ZoomThemeHelper.resolveColor(getActivity(), (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).resultScreenCustomization.resultAnimationForegroundColor), PorterDuff.Mode.SRC_IN);

        // Update the progress bar styles.
        this.progressDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.zoom_progress_bar);
        // The drawable is mutated so that the radius and colour changes below do not reach other
        // users of the same drawable resource.
        progressDrawable.mutate();
        // Layer 0 is the track. Layer 1 is a ScaleDrawable wrapping a LayerDrawable whose fill and
        // glow layers are found by id. The casts throw if the resource is built differently.
        Drawable progressBackgroundDrawable = progressDrawable.getDrawable(0);
        Drawable mainProgress = ((ScaleDrawable) progressDrawable.getDrawable(1)).getDrawable();
        LayerDrawable mainProgressLayerDrawable = (LayerDrawable) mainProgress;
        Drawable progressFillDrawable = mainProgressLayerDrawable.findDrawableByLayerId(R.id.progressFill);
        Drawable progressGlowDrawable = mainProgressLayerDrawable.findDrawableByLayerId(R.id.progressGlow);

        ((GradientDrawable) progressBackgroundDrawable).setCornerRadius((int) (scaleFactor * AppUtils.dpToPx(3) * sizeRatio));
        ((GradientDrawable) progressFillDrawable).setCornerRadius((int) (scaleFactor * AppUtils.dpToPx(3) * sizeRatio));
        ((GradientDrawable) progressGlowDrawable).setCornerRadius((int) (scaleFactor * AppUtils.dpToPx(3) * sizeRatio));

        // The track and the fill/glow layers are coloured before the drawable is set on the bar,
        // so the bar draws the themed version from the start.
        ZoomThemeHelper.applyProgressTrackColor(uploadProgressBar, progressBackgroundDrawable);
        ZoomThemeHelper.applyProgressColors(uploadProgressBar, progressFillDrawable, progressGlowDrawable);
        uploadProgressBar.setProgressDrawable(progressDrawable);

        LinearLayout.LayoutParams progressBarLayoutParams = (LinearLayout.LayoutParams) uploadProgressBar.getLayoutParams();
        // The bar is 6dp tall with a 25dp top margin, both scaled like every other size here.
        progressBarLayoutParams.height = (int) (scaleFactor * AppUtils.dpToPx(6) * sizeRatio);
        progressBarLayoutParams.topMargin = (int) (scaleFactor * AppUtils.dpToPx(25) * sizeRatio);
        uploadProgressBar.setLayoutParams(progressBarLayoutParams);

        ZoomThemeHelper.applyTextForegroundColor(progressTextView);
        ZoomThemeHelper.applyTextForegroundColor(resultTextView);

        progressTextView.setTypeface(ZoomSDK.currentCustomization.resultScreenCustomization.messageFont);
        resultTextView.setTypeface(ZoomSDK.currentCustomization.resultScreenCustomization.messageFont);
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            progressTextView.setLetterSpacing(ZoomSDK.currentCustomization.resultScreenCustomization.messageTextSpacing);
            resultTextView.setLetterSpacing(ZoomSDK.currentCustomization.resultScreenCustomization.messageTextSpacing);
        }

        // The flag picks the upload message: ID-scan text when true, FaceMap text otherwise.
        if (getArguments().getBoolean(IS_IDENTITY_CHECK)) {
            progressTextView.setText(getResources().getString(R.string.zoom_result_idscan_upload_message));
        } else {
            progressTextView.setText(getResources().getString(R.string.zoom_result_facemap_upload_message));
        }
        // The configured size is in sp and is scaled too. For example, 16sp with scaleFactor 1.125
        // and sizeRatio 1 becomes 18sp.
        progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.currentCustomization.resultScreenCustomization.messageTextSize * scaleFactor * sizeRatio); // multiply by scale factor
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.currentCustomization.resultScreenCustomization.messageTextSize * scaleFactor * sizeRatio); // multiply by scale factor

        LinearLayout.LayoutParams progressTextViewLayoutParams = (LinearLayout.LayoutParams) progressTextView.getLayoutParams();
        progressTextViewLayoutParams.topMargin = (int) (scaleFactor * AppUtils.dpToPx(15) * sizeRatio);
        progressTextViewLayoutParams.leftMargin = (int) (scaleFactor * AppUtils.dpToPx(20) * sizeRatio);
        progressTextViewLayoutParams.rightMargin = (int) (scaleFactor * AppUtils.dpToPx(20) * sizeRatio);
        progressTextView.setLayoutParams(progressTextViewLayoutParams);

        LinearLayout.LayoutParams resultTextViewLayoutParams = (LinearLayout.LayoutParams) resultTextView.getLayoutParams();
        resultTextViewLayoutParams.topMargin = (int) (scaleFactor * AppUtils.dpToPx(15) * sizeRatio);
        resultTextViewLayoutParams.leftMargin = (int) (scaleFactor * AppUtils.dpToPx(20) * sizeRatio);
        resultTextViewLayoutParams.rightMargin = (int) (scaleFactor * AppUtils.dpToPx(20) * sizeRatio);
        resultTextView.setLayoutParams(resultTextViewLayoutParams);

        ViewGroup.LayoutParams customActivityIndicatorParams = customActivityIndicator.getLayoutParams();
        customActivityIndicatorParams.height = (int) (scaleFactor * AppUtils.dpToPx(80) * sizeRatio);
        customActivityIndicatorParams.width = (int) (scaleFactor * AppUtils.dpToPx(80) * sizeRatio);
        customActivityIndicator.setLayoutParams(customActivityIndicatorParams);

        ViewGroup.LayoutParams spinKitActivityIndicatorParams = spinKitActivityIndicator.getLayoutParams();
        spinKitActivityIndicatorParams.height = (int) (scaleFactor * AppUtils.dpToPx(80) * sizeRatio);
        spinKitActivityIndicatorParams.width = (int) (scaleFactor * AppUtils.dpToPx(80) * sizeRatio);
        spinKitActivityIndicator.setLayoutParams(spinKitActivityIndicatorParams);

        // A non-zero resource id means a custom indicator image is configured. It is shown
        // spinning in place of the built-in spinner.
        if (ZoomThemeHelper.getCustomActivityIndicatorImage() != 0) {
            customActivityIndicator.setImageResource(ZoomThemeHelper.getCustomActivityIndicatorImage());
            customActivityIndicator.clearAnimation();
            customActivityIndicator.setVisibility(View.VISIBLE);

            // Pivots at 0.5 of its own width and height spin the image about its centre. The
            // rotation is linear and repeats forever, one turn per configured interval.
            Animation rotation = new RotateAnimation(
                    0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setDuration(ZoomSDK.currentCustomization.resultScreenCustomization.customActivityIndicatorRotationInterval);
            rotation.setRepeatCount(Animation.INFINITE);

            customActivityIndicator.startAnimation(rotation);
        } else {
            // When no custom image is set, the built-in spinner drawable is coloured and shown.
            SpinnerDrawable spinner = new SpinnerDrawable();
            ZoomThemeHelper.applyActivityIndicatorColor(spinner, spinKitActivityIndicator);

            spinKitActivityIndicator.setIndeterminateDrawable(spinner);
            spinKitActivityIndicator.setVisibility(View.VISIBLE);
        }

        // Sets the Progress Bar to animate during upload, but only if it is being used
        if(ZoomSDK.currentCustomization.resultScreenCustomization.showUploadProgressBar) {
            uploadProgressBar.setVisibility(View.VISIBLE);
            // Start a short initial progress animation
            getActivity().runOnUiThread(new FragmentRunnable(this) {
                @Override
                public void execute() {
                    // Opening fill from the current value to 3000 over 3 seconds. The first
                    // setProgress or showResultWithMessage that moves the bar ends it.
                    progressAnimator = ObjectAnimator.ofInt(uploadProgressBar, "progress", uploadProgressBar.getProgress(), 3000);
                    progressAnimator.setDuration(3000);
                    progressAnimator.start();
                }
            });
        } else { // Else, hide the progress bar
            // The bar is made INVISIBLE rather than GONE, so it still takes its space in the
            // layout.
            uploadProgressBar.setVisibility(View.INVISIBLE);
        }

        // Fade-in the ZoomResultContainer.
        getActivity().runOnUiThread(new FragmentRunnable(this) {
            @Override
            public void execute() {
                // A ViewPropertyAnimator starts by itself on the next frame, so no start() call is
                // needed. The container fades to full alpha over 800 ms.
                zoomResultContainer.animate()
                        .alpha(1.0f)
                        .setDuration(800)
                        .setStartDelay(0)
                        .setInterpolator(new DecelerateInterpolator());
            }
        });

        return rootView;
    }

    // Updates the progress text as the upload proceeds.
    public void setProgressMessage(final String uploadMessage) {
        // Nothing to do before the view exists.
        if (progressTextView == null) {
            return;
        }

        // If we're at least 90% done with uploading, we don't need to display progress messages anymore.
        if (uploadProgressBar != null) {
            float progress;

            // This is the bar's current fraction of its maximum. Once it reaches 0.9, new messages
            // are dropped, so the last shown text stays during the final fill.
            progress = (float) uploadProgressBar.getProgress() / (float) uploadProgressBar.getMax();
            if (progress >= 0.9) {
                return;
            }
        }

        // Below 90%, or when the bar is not created yet, the message always replaces the current
        // text.
        progressTextView.setText(uploadMessage);
    }

    public void showResult(final boolean success, final Runnable transitionOutRunnable) {
        // Same as showResultWithMessage with no custom failure text, so a failed ID scan shows the
        // default failure string.
        showResultWithMessage(success, null, transitionOutRunnable);
    }

    public void setProgress(final float progress) {
        if (uploadProgressBar == null) {
            return;
        }

        // This is the bar's current fraction, compared with the incoming fraction.
        float currentProgress = (float) uploadProgressBar.getProgress() / (float) uploadProgressBar.getMax();
        // Written as a negated comparison so that NaN is rejected as well as values above 1. A
        // rejected value also leaves the timeout running unchanged.
        if (!(progress <= 1)) {
            return; // Return early in case some float got passed in that was > 1. Never want to prematurely set progress bar to max
        }
        // Equal or smaller fractions return here, so a stale callback neither moves the bar nor
        // restarts the timeout.
        if (!(currentProgress < progress)) {
            return; // Never rewind the progress bar by going backwards
        }

        // Maps 0..1 to raw progress units 1000 below the proportional value. For example, 0.5
        // gives 4000 and 0.1 gives 0. The result is applied only if it exceeds the bar's raw
        // value, so 0.35 (2500) does nothing once the opening fill has reached 3000.
        final float newProgress = (progress * 10000) - 1000;
        if (newProgress > uploadProgressBar.getProgress()) {
            // The opening animation is ended first. Otherwise its next frame would set progress
            // back to its own interpolated value.
            if (progressAnimator != null) {
                progressAnimator.end();
                progressAnimator = null;
            }
            // The two-argument setProgress, which animates the change, exists only from API 24.
            // Older devices jump straight to the value.
            if (Build.VERSION.SDK_INT >= 24) {
                uploadProgressBar.setProgress(Math.round(newProgress), true);
            } else {
                uploadProgressBar.setProgress(Math.round(newProgress));
            }
        }

        // Restarts the 1-minute timeout since the last progress callback was received
        handler.removeCallbacks(timeoutTask);
        // The timeout restarts whenever the range checks pass, even if the bar did not move.
        handler.postDelayed(timeoutTask, 60000);
    }

    /**
     * Cancels the timeout and sets the result text, then fills the bar to 100000 over 500 ms. When
     * the fill ends, one of three paths runs. Success plays the result animation and then
     * transitionOutRunnable. A failed ID scan plays the failure animation, then runs
     * transitionOutRunnable and fades the container out. Any other failure fades the container
     * out, hides it, and then runs transitionOutRunnable.
     */
    public void showResultWithMessage(final boolean success, final String unsuccessMessage, final Runnable transitionOutRunnable) {
        // Received callback, removing from queue the 1-minute timeout
        handler.removeCallbacks(timeoutTask);

        // The timeout is removed before this check, so a detached fragment still never triggers
        // handleTimeout.
        if(getActivity() == null) {
            return; // No longer attached to an activity
        }

        // ZoomCustomization.overrideResultScreenSuccessMessage replaces the default success string
        // when it is non-null.
        String resultScreenSuccessMessage = ZoomCustomization.overrideResultScreenSuccessMessage == null ? getResources().getString(R.string.zoom_result_success_message) : ZoomCustomization.overrideResultScreenSuccessMessage;
        // Only a failed ID scan shows failure text: the caller's message if given, else the
        // default ID-scan failure string. Every other combination sets resultScreenSuccessMessage.
        if(getArguments().getBoolean(IS_IDENTITY_CHECK) && !success) {
            if(unsuccessMessage == null) {
                resultTextView.setText(getResources().getString(R.string.zoom_result_idscan_unsuccess_message));
            } else {
                resultTextView.setText(unsuccessMessage);
            }
        } else {
            resultTextView.setText(resultScreenSuccessMessage);
        }

        getActivity().runOnUiThread(new FragmentRunnable(this) {
            @Override
            public void execute() {
                // This listener is also the Runnable given to showResultAnimation. Its run()
                // forwards to the caller's transitionOutRunnable, so the same object works as the
                // animator callback and as the transition-out step.
                class ProgressAnimationListener extends AnimatorListenerAdapter implements Runnable {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // On success, the listener passes itself, so transitionOutRunnable runs
                        // once the result animation's 2-second hold ends.
                        if (success) {
                            showResultAnimation(true, this);
                        } else {
                            // The listener is captured so the nested runnables can still call its
                            // run(), and through it transitionOutRunnable.
                            final Runnable callingCallback = this;
                            if (getArguments().getBoolean(IS_IDENTITY_CHECK)) {
                                // A failed ID scan plays the failure animation. Its completion
                                // step runs the transition first and then fades the container to 0
                                // and the background to 1 over 600 ms.
                                showResultAnimation(false, new FragmentRunnable(ResultFragment.this) {
                                    @Override
                                    public void execute() {
                                        callingCallback.run();

                                        zoomResultContainer.animate()
                                                .alpha(0.0f)
                                                .setDuration(600)
                                                .setStartDelay(0)
                                                .setInterpolator(new DecelerateInterpolator());
                                        zoomResultBackground.animate()
                                                .alpha(1.0f)
                                                .setDuration(600)
                                                .setStartDelay(0)
                                                .setInterpolator(new DecelerateInterpolator());
                                    }
                                });
                                return;
                            }

                            // A failure without ID scan skips the result animation. The transition
                            // runs only after the 800 ms container fade.
                            final Runnable callingCallbackResultContainerFade;
                            callingCallbackResultContainerFade = new FragmentRunnable(ResultFragment.this) {
                                @Override
                                public void execute() {
                                    callingCallback.run();
                                }
                            };
                            // The fade runs only while an activity is attached; otherwise this
                            // path ends without calling transitionOutRunnable.
                            final Activity currentActivity = getActivity();
                            if (currentActivity != null) {
                                currentActivity.runOnUiThread(new FragmentRunnable(ResultFragment.this) {
                                    @Override
                                    public void execute() {
                                        // The fade starts from the container's current alpha, so a
                                        // fade-in still in progress is continued smoothly rather
                                        // than restarted.
                                        ObjectAnimator resultContainerFadeAnimation = ObjectAnimator.ofFloat(zoomResultContainer, "alpha", zoomResultContainer.getAlpha(), 0.0f);
                                        resultContainerFadeAnimation.setDuration(800);
                                        resultContainerFadeAnimation.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // Run the callback at the end of the current message queue.
                                                new Handler().post(new FragmentRunnable(ResultFragment.this) {
                                                    @Override
                                                    public void execute() {
                                                        // The container becomes GONE before the transition
                                                        // runs, so it takes up no layout space and receives
                                                        // no touches afterwards.
                                                        if(zoomResultContainer != null) {
                                                            zoomResultContainer.setVisibility(View.GONE);
                                                        }
                                                        if(callingCallbackResultContainerFade != null) {
                                                            callingCallbackResultContainerFade.run();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                        resultContainerFadeAnimation.start();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void run() {
                        // This is the point where this fragment hands control back to its caller.
                        transitionOutRunnable.run();
                    }
                }

                // Ending the previous animator jumps it to its end value, so the final fill starts
                // from a settled progress value.
                if (progressAnimator != null) {
                    progressAnimator.end();
                    progressAnimator = null;
                }
                // The final fill goes to 100000 in 500 ms. ProgressAnimationListener runs when it
                // ends, so every result path waits for the bar to fill.
                progressAnimator = ObjectAnimator.ofInt(uploadProgressBar, "progress", uploadProgressBar.getProgress(), 100000);
                progressAnimator.setDuration(500);
                progressAnimator.addListener(new ProgressAnimationListener());
                progressAnimator.start();
            }
        });
    }

    /**
     * Loads an animated vector resource and returns the mutated instance, so starting it or
     * changing its alpha affects only the view that receives it.
     */
    public static AnimatedVectorDrawableCompat loadVectorDrawable(Activity activity, int resourceId) {
        // NOTE: We always call mutate() in Vector Drawables to disconnect their constant state,
        //       so that their alpha can be modified without affecting the alpha of other drawables
        //       loaded from the same resource.
        AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(activity, resourceId);
        assert drawable != null;
        // mutate() is expected to return the same compat drawable, so the cast back is safe to
        // rely on here.
        return (AnimatedVectorDrawableCompat) drawable.mutate();
    }

    /**
     * Shows the success or failure graphics, cross-fades from the progress bar to the result
     * layout, shows the result text and, 2 seconds after the progress bar fade ends, runs
     * transitionOutRunnable. On success that is about 2.8 seconds after this UI task starts.
     */
    public void showResultAnimation(boolean success, final Runnable transitionOutRunnable) {
        if(getActivity() == null) {
            return; // No longer attached to an activity
        }

        // Picks the configured background image for this result. When the alternate customization
        // is active, its image is used if non-zero, else the current customization's image. Zero
        // means no custom image.
        int resultAnimationBackgroundImage = success
                ? (ZoomSDK.useAlternateCustomization() ? (ZoomSDK.alternateCustomization.resultScreenCustomization.resultAnimationSuccessBackgroundImage != 0 ? ZoomSDK.alternateCustomization.resultScreenCustomization.resultAnimationSuccessBackgroundImage : ZoomSDK.currentCustomization.resultScreenCustomization.resultAnimationSuccessBackgroundImage) : ZoomSDK.currentCustomization.resultScreenCustomization.resultAnimationSuccessBackgroundImage)
                : (ZoomSDK.useAlternateCustomization() ? (ZoomSDK.alternateCustomization.resultScreenCustomization.resultAnimationUnsuccessBackgroundImage != 0 ? ZoomSDK.alternateCustomization.resultScreenCustomization.resultAnimationUnsuccessBackgroundImage : ZoomSDK.currentCustomization.resultScreenCustomization.resultAnimationUnsuccessBackgroundImage) : ZoomSDK.currentCustomization.resultScreenCustomization.resultAnimationUnsuccessBackgroundImage);

        // A custom image replaces the animated vector background, and the colour filter is cleared
        // so the image keeps its own colours.
        final boolean hasResultAnimationBackgroundImage = resultAnimationBackgroundImage != 0;
        if (hasResultAnimationBackgroundImage) { // Clear the previous drawable before a custom image is set.
            // The old drawable is cleared so it does not show under the custom image before the
            // UI-thread task sets it.
            resultAnimationBackground.setImageDrawable(null);

            // Custom images are shown without the color filter.
            resultAnimationBackground.clearColorFilter();
            resultAnimationBackground.invalidate();
        }

        // A final copy is needed because the value is used inside the anonymous runnable.
        final int finaResultAnimationBackgroundImage = resultAnimationBackgroundImage;
        getActivity().runOnUiThread(new FragmentRunnable(this) {
            @Override
            public void execute() {
                // The result layout is made visible here; its alpha is then animated to 1 below.
                zoomResultLayout.setVisibility(View.VISIBLE);

                // Animated vector drawables are used from API 21. Older devices get static
                // drawables animated with view scaling and alpha.
                if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                    if (hasResultAnimationBackgroundImage) { // Custom Developer images use original resource.
                        resultAnimationBackground.setImageResource(finaResultAnimationBackgroundImage);
                        // Zero duration sets alpha 0 at once, so the next call fades the custom
                        // image in from fully transparent over 1 second. Its scale stays at 1.
                        resultAnimationBackground.animate()
                                .alpha(0.0f)
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(0)
                                .setStartDelay(0)
                                .start();
                        resultAnimationBackground.animate()
                                .alpha(1.0f)
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(1000)
                                .setStartDelay(0)
                                .setInterpolator(new DecelerateInterpolator());
                    } else { // JalvoLia vector drawable for result animation background
                        // The built-in background is an animated vector, started as soon as it is
                        // set.
                        resultAnimationBackground.setImageDrawable(loadVectorDrawable(getActivity(), R.drawable.zoom_animated_result_background));
                        ((AnimatedVectorDrawableCompat)resultAnimationBackground.getDrawable()).start();
                    }

                    // We apply the JalvoLia vector drawable foreground regardless.
                    resultAnimationForeground.setImageDrawable(
                            loadVectorDrawable(getActivity(),
                                    success ? R.drawable.zoom_animated_success_foreground : R.drawable.zoom_animated_unsuccess_foreground));
                    ((AnimatedVectorDrawableCompat)resultAnimationForeground.getDrawable()).start();
                } else { // VERSION.SDK_INT < 21
                    // Before API 21, the background is either the custom image or the static
                    // vector drawable.
                    if (hasResultAnimationBackgroundImage) { // Custom Developer images use original resource.
                        resultAnimationBackground.setImageResource(finaResultAnimationBackgroundImage);
                    } else {
                        resultAnimationBackground.setImageResource(R.drawable.zoom_static_result_background_vector_drawable);
                    }

                    // The old drawable is cleared first, so the previous foreground never shows
                    // with the new view animation.
                    resultAnimationForeground.setImageDrawable(null);
                    resultAnimationForeground.setImageResource(success ? R.drawable.zoom_static_success_foreground_vector_drawable : R.drawable.zoom_static_unsuccess_foreground_vector_drawable);

                    // Each static image jumps to half size and transparent, then grows to full
                    // size with an overshoot over 1 second. The overshoot gives a brief pop past
                    // full scale.
                    resultAnimationBackground.animate()
                            .alpha(0.0f)
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(0)
                            .setStartDelay(0)
                            .start();
                    resultAnimationBackground.animate()
                            .alpha(1.0f)
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(1000)
                            .setStartDelay(0)
                            .setInterpolator(new OvershootInterpolator())
                            .start();

                    resultAnimationForeground.animate()
                            .alpha(0.0f)
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(0)
                            .setStartDelay(0)
                            .start();
                    resultAnimationForeground.animate()
                            .alpha(1.0f)
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(1000)
                            .setStartDelay(0)
                            .setInterpolator(new OvershootInterpolator())
                            .start();
                }

                // Both fades start from the views' current alpha and take 800 ms, so the progress
                // area and the result layout cross-fade.
                ObjectAnimator progressBarFadeAnimation = ObjectAnimator.ofFloat(progressBarLayout, "alpha", progressBarLayout.getAlpha(), 0.0f);
                ObjectAnimator zoomResultFadeAnimation = ObjectAnimator.ofFloat(zoomResultLayout, "alpha", zoomResultLayout.getAlpha(), 1.0f);

                zoomResultFadeAnimation.setDuration(800);
                progressBarFadeAnimation.setDuration(800);

                // The result text fades in over 500 ms once the progress area is gone. The
                // 2-second delay is counted from this point, not from when the text finishes
                // fading in.
                progressBarFadeAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        resultTextView.animate().alpha(1.0f).setDuration(500).setStartDelay(0).start();

                        // Show the result for 2 seconds before transitioning out.
                        new Handler().postDelayed(new FragmentRunnable(ResultFragment.this) {
                            @Override
                            public void execute() {
                                // The caller's runnable runs from a fresh Handler, after the
                                // result has been on screen for 2 seconds.
                                transitionOutRunnable.run();
                            }
                        }, 2000);
                    }
                });

                // Both fades are started in the same UI task, so they begin on the same frame.
                zoomResultFadeAnimation.start();
                progressBarFadeAnimation.start();
            }
        });
    }
}
