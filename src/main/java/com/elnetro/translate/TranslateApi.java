/*
 * Contract for translating a word between two languages, with the result reported through a
 * callback.
 */
package com.elnetro.translate;

public interface TranslateApi {
    void translate(String from, String to, String word, TranslateCallback callback);
}
