/*
 * Cross-fades between two stacked ImageViews to cycle through the retry-screen images, which can
 * be shuffled, inside a rounded border. initViews builds both views and the border, then
 * loadSlides decodes every image and shows the first one in the front view. startSlideshow resets
 * the index and runs a single chain on the main-thread handler. In that chain, scheduleNextSlide
 * waits, crossFade swaps which view is opaque, and after the fade showNextSlide loads the
 * following image into the view that is now hidden. slideIndex, isFrontVisible and handler are
 * shared along the chain, and stopSlideshow ends it by clearing the handler's callbacks.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.util.Random;

@SuppressWarnings("FieldCanBeLocal")
public class SlideshowView extends FrameLayout {

    /**
     * Milliseconds each fade runs; crossFade also waits this long before it loads the next image
     * into the hidden view.
     */
    public long transitionDuration = 800; // Adjust to control the speed of the fade effect
    public RoundedBitmapDrawable[] slides = new RoundedBitmapDrawable[0];
    public int[] imageResIds = new int[0];
    public int slideIndex = 0;
    public boolean useInitialDelay = true;
    public ImageView frontImage;
    public ImageView backImage;
    /**
     * True while frontImage is the opaque view; showNextSlide writes into whichever view this
     * marks as hidden.
     */
    public boolean isFrontVisible;
    public Handler handler;

    public SlideshowView(Context context) {
        super(context);
        initViews(context);
    }

    public SlideshowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SlideshowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        int[] uniqueIds = ZoomThemeHelper.getRetrySlideshowImages();
        // With no images nothing is created, so frontImage stays null and startSlideshow returns
        // at once because imageResIds is still empty.
        if (uniqueIds.length == 0) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());

        frontImage = new ImageView(context);
        backImage = new ImageView(context);
        frontImage.setAlpha(1.0f); // Initially opaque.
        backImage.setAlpha(0.0f); // Initially transparent.
        frontImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frontImage.setAdjustViewBounds(true);
        backImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backImage.setAdjustViewBounds(true);
        isFrontVisible = true;
        addView(frontImage);
        addView(backImage);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(AppUtils.dpToPx((int) (ZoomThemeHelper.getRetryImageCornerRadius() * ZoomSDK.currentCustomization.frameCustomization.sizeRatio)));
            // A nonzero border stays at least 1 dp after scaling: width 1 at ratio 0.8 truncates
            // to 0, and Math.max raises it back to 1.
            int strokeWidth = ZoomThemeHelper.getRetryImageBorderWidth() == 0 ? 0 : 1;
            strokeWidth = Math.max(strokeWidth, (int) (ZoomThemeHelper.getRetryImageBorderWidth() * ZoomSDK.currentCustomization.frameCustomization.sizeRatio));
            gd.setStroke((int)AppUtils.dpToPx(strokeWidth), ZoomThemeHelper.getRetryImageBorderColor(context));
            gd.setColor(Color.TRANSPARENT);
            setBackground(gd);
            // Clipping to the background outline rounds the image corners to the same radius as
            // the border.
            setClipToOutline(true);
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        }
        loadSlides();
    }

    public final void startSlideshow() {
        if (imageResIds.length == 0) { return; }
        // stopSlideshow nulls the handler, so a restart has to create a new one.
        if (handler == null) { handler = new Handler(Looper.getMainLooper()); }
        // Restart from the first image
        slideIndex = 0;
        useInitialDelay = true;
        // Scheduling first while useInitialDelay is set skips the fade; showNextSlide then
        // preloads slide 1 into the hidden back view.
        scheduleNextSlide();
        showNextSlide();
    }

    public final void stopSlideshow() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void loadSlides() {
        // Each position is swapped with a random index anywhere in the array, and the shuffled
        // array becomes imageResIds.
        if (ZoomSDK.currentCustomization.retryScreenCustomization.enableRetryScreenSlideshowShuffle) {
            int[] ids = ZoomThemeHelper.getRetrySlideshowImages();
            Random rand = new Random();
            for (int i = 0; i < ids.length; i++) {
                int arrayIndex = rand.nextInt(ids.length);
                int currentValue = ids[arrayIndex];
                ids[arrayIndex] = ids[i];
                ids[i] = currentValue;
            }
            imageResIds = ids;
        } else {
            imageResIds = ZoomThemeHelper.getRetrySlideshowImages();
        }

        slides = new RoundedBitmapDrawable[imageResIds.length];
        for (int i = 0; i < imageResIds.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResIds[i]);
            RoundedBitmapDrawable dd = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            slides[i] = dd;
        }
        // slideIndex is still 0 on this first load, so the front view starts on the first slide.
        RoundedBitmapDrawable drawable = slides[slideIndex];
        frontImage.setImageDrawable(drawable);
    }

    private void scheduleNextSlide() {
        if (!useInitialDelay) {
            crossFade();
        }
        // Example: an interval of 3000 ms gives 1500 ms before the first fade and 3000 ms after
        // that; any result under 500 becomes 500.
        int delay = ZoomSDK.currentCustomization.retryScreenCustomization.retryScreenSlideshowInterval;
        if (useInitialDelay) {
            delay = delay / 2;
            useInitialDelay = false;
        }
        delay = Math.max(500, delay);
        // A single image never fades, so no task is posted and the chain ends here.
        if (imageResIds.length > 1) {
            final SlideshowView slideShow = this;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() { scheduleFromTask(slideShow); }
            }, delay);
        }
    }

    private void showNextSlide() {
        // Wraps to 0 after the last slide: with three slides, index 2 goes back to 0.
        if (slideIndex == slides.length - 1) {
            slideIndex = 0;
        } else {
            slideIndex++;
        }

        RoundedBitmapDrawable dd = slides[slideIndex];

        // Only the hidden view is written, so the new image stays unseen until the next crossFade
        // reveals it.
        if (isFrontVisible) {
            backImage.setImageDrawable(dd);
        } else {
            frontImage.setImageDrawable(dd);
        }
    }

    private void crossFade() {
        if (isFrontVisible) {
            backImage.animate().alpha(1f).setDuration(transitionDuration);
            frontImage.animate().alpha(0f).setDuration(transitionDuration);
        } else {
            backImage.animate().alpha(0f).setDuration(transitionDuration);
            frontImage.animate().alpha(1f).setDuration(transitionDuration);
        }
        // Flipping here means the delayed showNextSlide targets the view that just faded out.
        isFrontVisible = !isFrontVisible;

        final SlideshowView slideShow = this;
        // Loading only after transitionDuration keeps the outgoing image on screen until its fade
        // has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() { showNextFromTask(slideShow); }
        }, transitionDuration);
    }

    /**
     * Static entry points that the posted runnables use to reach the view's private steps.
     */
    public static void showNextFromTask(SlideshowView slideshow) {
        slideshow.showNextSlide();
    }

    public static void scheduleFromTask(SlideshowView slideshow) {
        slideshow.scheduleNextSlide();
    }
}
