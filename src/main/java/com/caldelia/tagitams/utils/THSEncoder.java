package com.caldelia.tagitams.utils;

/**
 * Encodes up to 16 characters into a 24-digit hex code, the reverse of TagitEncrypt: each
 * character's place in the TAGIT code table (two octal digits, 6 bits) is written out as bits, and
 * every 4 bits become one hex digit. Shorter text is filled up with '?', which the readers cut off
 * again. Example: "1J" followed by 14 '?' starts "053".
 */
public class THSEncoder {

    // The table TagitEncrypt decodes with: the character at index n has the octal pair of n.
    private static final String TAGIT_TABLE =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ [\\]^_{|}~!#$%&()*+,-./:;?@=";

    /**
     * Returns null for null text, text longer than 16 characters, or a character not in the
     * table (lowercase letters included).
     */
    public String EncodeTheTag(String strActualData) {
        if (strActualData == null || strActualData.length() > 16) {
            return null;
        }
        StringBuilder strBinary = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            char c = i < strActualData.length() ? strActualData.charAt(i) : '?';
            int index = TAGIT_TABLE.indexOf(c);
            if (index < 0) {
                return null;
            }
            for (int bit = 5; bit >= 0; bit--) {
                strBinary.append((index >> bit) & 1);
            }
        }
        StringBuilder strHex = new StringBuilder();
        for (int i = 0; i < strBinary.length(); i += 4) {
            strHex.append(Integer.toHexString(Integer.parseInt(strBinary.substring(i, i + 4), 2)).toUpperCase());
        }
        return strHex.toString();
    }
}
