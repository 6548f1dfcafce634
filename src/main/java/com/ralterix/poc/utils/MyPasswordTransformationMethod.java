/*
 * getTransformation hands the view a wrapper that reads its length from the typed text but reports
 * '*' at every position, so the real digits stay only in the source.
 */
package com.ralterix.poc.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Masks every character of a PIN box with '*' at once, without showing the last typed digit.
 */
public class MyPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    private static class PasswordCharSequence implements CharSequence {
        /**
         * Kept by reference and asked on each length() call, so the mask is always as long as the
         * source.
         */
        private final CharSequence mSource;

        PasswordCharSequence(CharSequence source) {
            mSource = source;
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public int length() {
            return mSource.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Slicing wraps the sub-range, so any piece the view copies or measures is masked too.
            return new PasswordCharSequence(mSource.subSequence(start, end));
        }

        @Override
        public String toString() {
            char[] masked = new char[length()];
            java.util.Arrays.fill(masked, '*');
            return new String(masked);
        }
    }
}
