/*
 * Selects language 1 for LanguageFragment by passing 1 to its constructor.
 */
package com.garvatec.swen;

public class Language1Fragment extends LanguageFragment {
    public Language1Fragment() {
        super(1);
    }
}
