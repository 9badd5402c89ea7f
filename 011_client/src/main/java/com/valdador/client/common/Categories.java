/*
 * Supplies the single category, AGREEMENTS, whose display name is a key that is translated on each
 * getName call.
 */
package com.valdador.client.common;

import com.valdador.pwfl.component.Category;
import com.valdador.pwfl.translation.LocalizedString;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.translation.Translators;

public enum Categories  implements Category {

    AGREEMENTS("categories.agreements");

    private String name;
    private static Translator translator;

    private Categories(final String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        // The translator is looked up on first use and kept in a static field shared by every
        // constant.
        if (null == translator) translator = Translators.get(Categories.class);
        LocalizedString text = new LocalizedString(this.name, translator);
        return text.getOptional();
    }

}
