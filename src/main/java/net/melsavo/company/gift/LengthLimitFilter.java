/*
 * Caps the length of an edit field and shows a toast naming the limit whenever input is cut.
 */
package net.melsavo.company.gift;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import net.melsavo.company.R;

public class LengthLimitFilter implements InputFilter {

    private final Context context;
    private final int max;

    public LengthLimitFilter(Context context, int max) {
        this.context = context;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room is the max minus the text that stays after replacement; for max 10, dest length 8
        // and two characters replaced, room is 4, so a five-character paste keeps its first four.
        int room = max - (dest.length() - (dend - dstart));
        if (room >= end - start) {
            // Returning null tells Android to accept the input unchanged.
            return null;
        }
        Toast.makeText(context, context.getString(R.string.gift_input_limit, max), Toast.LENGTH_SHORT).show();
        // An empty string rejects the input outright when no room is left.
        return room <= 0 ? "" : source.subSequence(start, start + room);
    }
}
