// Stand-in for Google's native ad templates (com.google.android.ads.nativetemplates): the template's style.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
