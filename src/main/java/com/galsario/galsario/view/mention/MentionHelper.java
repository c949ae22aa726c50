/*
 * Finds mentions with one regex and wraps each match in a span. colorMentions returns text with
 * plain color spans. bindMentions fills a TextView with clickable MentionSpan objects and installs
 * MentionTouchListener so taps reach the listener.
 */
package com.galsario.galsario.view.mention;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionHelper {

  public static final String MENTION_REGEX = "@[^\\s]+?\\s";

  public static SpannableString colorMentions(int color, String string) {
    SpannableString wordToSpan = new SpannableString(string);
    Matcher matcher = Pattern.compile(MENTION_REGEX).matcher(wordToSpan);

    while (matcher.find()) {
      int matchStart = matcher.start();
      int matchEnd = matcher.end();

      wordToSpan.setSpan(new ForegroundColorSpan(color), matchStart, matchEnd,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return wordToSpan;
  }

  public static void bindMentions(TextView textView, String string, int color,
      MentionClickListener listener) {
    textView.setClickable(true);
    textView.setHighlightColor(color);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    SpannableString wordToSpan = new SpannableString(string);
    Matcher matcher = Pattern.compile(MENTION_REGEX).matcher(wordToSpan);

    while (matcher.find()) {
      int matchStart = matcher.start();
      int matchEnd = matcher.end();
      // The group keeps that trailing whitespace, so the listener receives "@ann " rather than
      // "@ann".
      String word = matcher.group();

      wordToSpan.setSpan(new MentionSpan(color, word, listener), matchStart, matchEnd,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    textView.setText(wordToSpan);
    textView.setOnTouchListener(new MentionTouchListener());
  }

}
