// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime/-adapters), which is not served here.
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }
}
