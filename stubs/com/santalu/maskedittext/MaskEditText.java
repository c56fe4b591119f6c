/*
 * Stand-in for MaskEditText (com.github.santalu:maskedittext, com.santalu.maskedittext.MaskEditText):
 * not served here; written from the callers' use. An EditText that lays the typed characters into
 * the XML mask (met_mask, '#' = one character, anything else a literal) and gives them back without
 * the literals through getRawText(). Java, so Kotlin callers can use both getRawText() and rawText.
 */
package com.santalu.maskedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaskEditText extends AppCompatEditText {

  private String mask;
  private boolean formatting;

  public MaskEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskEditText);
    mask = a.getString(R.styleable.MaskEditText_met_mask);
    a.recycle();
    addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (formatting || mask == null || mask.isEmpty()) {
          return;
        }
        formatting = true;
        String masked = applyMask(unmask(s.toString()));
        if (!masked.equals(s.toString())) {
          s.replace(0, s.length(), masked);
        }
        formatting = false;
      }
    });
  }

  /** The typed characters without the mask's literals. */
  public String getRawText() {
    Editable text = getText();
    return text == null ? "" : unmask(text.toString());
  }

  private String unmask(String text) {
    if (mask == null || mask.isEmpty()) {
      return text;
    }
    StringBuilder raw = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      boolean literal = i < mask.length() && mask.charAt(i) != '#' && mask.charAt(i) == c;
      if (!literal) {
        raw.append(c);
      }
    }
    return raw.toString();
  }

  private String applyMask(String raw) {
    StringBuilder out = new StringBuilder();
    int r = 0;
    for (int i = 0; i < mask.length() && r < raw.length(); i++) {
      if (mask.charAt(i) == '#') {
        out.append(raw.charAt(r++));
      } else {
        out.append(mask.charAt(i));
      }
    }
    return out.toString();
  }
}
