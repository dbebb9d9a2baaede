package com.garvevik.mtools.core;

/**
 * The attributes of MmtSwipeButton and SquareLayout.
 */
public final class ResourceIds2 {
    public static final int[] MmtSwipeButton = R.styleable.MmtSwipeButton;
    public static final int MmtSwipeButton_initialState = R.styleable.MmtSwipeButton_initialState;
    public static final int MmtSwipeButton_leftText = R.styleable.MmtSwipeButton_leftText;
    public static final int MmtSwipeButton_rightText = R.styleable.MmtSwipeButton_rightText;
    public static final int MmtSwipeButton_thumbDrawable = R.styleable.MmtSwipeButton_thumbDrawable;
    public static final int[] SquareLayout = R.styleable.SquareLayout;
    public static final int SquareLayout_orientation = R.styleable.SquareLayout_orientation;
}
