package com.melratia.trojanscanner.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.melratia.trojanscanner.R;

import java.text.Normalizer;

public class TextUtil {
    /**
     * It finds any match between the query and the original text<br> If yes then it shows
     * results
     */
    public static CharSequence highlightSearchResults(Context context, String formattedQuery, String originalText) {
        // If search term is not defined, then don't modify result in TextView
        if (TextUtils.isEmpty(formattedQuery)) {
            return originalText;
        }

        // Unicode normalization
        final String formattedOriginalText = Normalizer.normalize(originalText, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

        // Offsets come from the normalized text but are applied to originalText.
        int startPos = formattedOriginalText.indexOf(formattedQuery); // Get start position of search query
        if (startPos < 0) { // If query not contains in text, then there is nothing to highlight, so return
            return originalText;
        }

        Spannable spannable = new SpannableString(originalText); // New spannable text for highlighting
        int endPos = startPos; // Get end position of search query

        // While we found all search results in the text
        while (startPos >= 0) {
            int nextPos = startPos + formattedQuery.length();
            // Keep positions inside the original text
            startPos = Math.min(startPos, originalText.length());
            // Clamping keeps the span inside originalText when normalization changed its length.
            endPos = Math.min(startPos + formattedQuery.length(), originalText.length());
            // Change text color to white and background to blue
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.dark_blue)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Find new search result
            startPos = formattedOriginalText.indexOf(formattedQuery, nextPos);
        }

        return spannable;
    }

}
