/*
 * A TextView whose three constructors all end in init, which loads a bold-italic font from the
 * app's assets and applies it, so views built from layouts or from code get the same face.
 */
package com.lanlavan.android.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextViewBoldItalic extends TextView {

  public MyTextViewBoldItalic(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public MyTextViewBoldItalic(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MyTextViewBoldItalic(Context context) {
    super(context);
    init();
  }

  private void init() {
    Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/avantgarde-bold-italic.ttf");
    setTypeface(tf);
  }

}
