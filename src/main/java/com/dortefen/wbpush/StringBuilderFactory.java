/*
 * Returns a new StringBuilder that already holds str; a null str appends the text "null".
 */
package com.dortefen.wbpush;

public final class StringBuilderFactory {
    public static StringBuilder newStringBuilder(String str) {
        return new StringBuilder().append(str);
    }
}
