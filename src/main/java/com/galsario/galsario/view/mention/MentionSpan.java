/*
 * Span for one mention that draws its range bold and without underline in the given color, and
 * hands the stored mention text to the listener when clicked.
 */
package com.galsario.galsario.view.mention;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MentionSpan extends ClickableSpan {

  private int color = Color.RED;
  private boolean highlighted = false;
  private String mention;
  private MentionClickListener listener;

  public MentionSpan(int color, String mention, MentionClickListener listener) {
    this.color = color;
    this.mention = mention;
    this.listener = listener;
  }

  @Override public void onClick(View widget) {
    // With a null listener a tap does nothing.
    if (listener != null) {
      listener.onClick(widget, mention);
    }
  }

  @Override public void updateDrawState(TextPaint ds) {
    ds.setColor(color);
    ds.setFakeBoldText(true);
    ds.setUnderlineText(false);
  }
}
