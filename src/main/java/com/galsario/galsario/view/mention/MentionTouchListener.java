/*
 * Maps a touch on a TextView to the character under it and, when a clickable span covers that
 * character, consumes the touch and fires the span's click on release.
 */
package com.galsario.galsario.view.mention;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class MentionTouchListener implements View.OnTouchListener {
  @Override public boolean onTouch(View v, MotionEvent event) {
    TextView mTextView =(TextView) v;
    CharSequence text = mTextView.getText();
    if (text instanceof Spanned) {
      Spanned buffer = (Spanned) text;
      int action = event.getAction();

      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Subtracting padding and adding scroll turns view coordinates into layout coordinates, so
        // the offset lookup finds the character drawn under the finger.
        x -= mTextView.getTotalPaddingLeft();
        y -= mTextView.getTotalPaddingTop();

        x += mTextView.getScrollX();
        y += mTextView.getScrollY();

        Layout layout = mTextView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

        if (link.length != 0) {
          if (action == MotionEvent.ACTION_UP) {
            link[0].onClick(mTextView);
          }
          // Both down and up over a span are consumed, but only up clicks, and touches outside any
          // span return false.
          return true;
        }
      }
    }
    return false;
  }
}
