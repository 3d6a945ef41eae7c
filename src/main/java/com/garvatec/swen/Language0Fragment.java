/*
 * Selects language 0 for LanguageFragment by passing 0 to its constructor.
 */
package com.garvatec.swen;

public class Language0Fragment extends LanguageFragment {
    public Language0Fragment() {
        super(0);
    }
}
