package com.garvevik.mtools.core;

/**
 * The attributes of MToolsInputField, MmtSwipeButton and SquareLayout.
 */
public final class Styleables {
    public static final int[] MToolsInputField = R.styleable.MToolsInputField;
    public static final int MToolsInputField_endDrawable = R.styleable.MToolsInputField_endDrawable;
    public static final int MToolsInputField_endDrawableBehavior = R.styleable.MToolsInputField_endDrawableBehavior;
    public static final int MToolsInputField_endDrawableDisplay = R.styleable.MToolsInputField_endDrawableDisplay;
    public static final int MToolsInputField_endDrawableTint = R.styleable.MToolsInputField_endDrawableTint;
    public static final int MToolsInputField_hint = R.styleable.MToolsInputField_hint;
    public static final int MToolsInputField_inputType = R.styleable.MToolsInputField_inputType;
    public static final int MToolsInputField_labelText = R.styleable.MToolsInputField_labelText;
    public static final int MToolsInputField_underlineColor = R.styleable.MToolsInputField_underlineColor;
    public static final int[] MmtSwipeButton = R.styleable.MmtSwipeButton;
    public static final int MmtSwipeButton_initialState = R.styleable.MmtSwipeButton_initialState;
    public static final int MmtSwipeButton_leftText = R.styleable.MmtSwipeButton_leftText;
    public static final int MmtSwipeButton_rightText = R.styleable.MmtSwipeButton_rightText;
    public static final int MmtSwipeButton_thumbDrawable = R.styleable.MmtSwipeButton_thumbDrawable;
    public static final int[] SquareLayout = R.styleable.SquareLayout;
    public static final int SquareLayout_orientation = R.styleable.SquareLayout_orientation;
}
