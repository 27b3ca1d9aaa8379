/*
 * Turns a Locale into a String for stream mapping: kind 0 gives its display name written in that
 * same locale, and any other kind gives its language code.
 */
package app.dialog;

import java.util.Locale;
import java.util.function.Function;

public final class LocaleMapper implements Function{

    public final int kind;
    public LocaleMapper(int kind){
        this.kind = kind;
    }
    @Override
    public Object apply(Object locale){
        switch(kind){
            case 0 -> {
                return ((Locale)locale).getDisplayName((Locale)locale);
            }
            default -> {
                return ((Locale)locale).getLanguage();
            }
        }
    }
}
