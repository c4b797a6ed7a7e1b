package com.zenririx.school.simptionschoolsoftware.student.slider;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Collapses a TextView to maxLine lines and ends it with a clickable expandText (e.g.
 * "Continue...") that shows the full text again. The text is read once the view is laid out, so
 * it may be set after this call.
 */
public class ResizableCustomView2 {

    /** viewMore, context and the last argument are not used; they are part of the callers' signature. */
    public void doResizeTextView(final TextView tv, final int maxLine, final String expandText, final boolean viewMore,
                                 Context context, String text) {
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (tv.getLineCount() <= maxLine) {
                    return;
                }
                final CharSequence fullText = tv.getText().toString();
                int lineEnd = tv.getLayout().getLineEnd(maxLine - 1);
                int end = Math.max(0, lineEnd - expandText.length() - 1);
                SpannableStringBuilder builder = new SpannableStringBuilder(fullText.subSequence(0, end));
                builder.append(" ");
                int start = builder.length();
                builder.append(expandText);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        tv.setText(fullText);
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(builder, TextView.BufferType.SPANNABLE);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }
}
