/*
 * Callback that gets the tapped view and the matched mention text.
 */
package com.galsario.galsario.view.mention;

import android.view.View;

public interface MentionClickListener {
  void onClick(View widget, String mention);
}
