/*
 * Decodes a 24-character hexadecimal code into readable text in three passes. Each hex digit
 * becomes four bits, and the bit string is regrouped three bits at a time into octal digits. Each
 * pair of octal digits then selects one character from a 64-entry table of digits, capital
 * letters, space and punctuation. So 24 hex digits give 96 bits, 32 octal digits and 16 output
 * characters. Each pass catches its own exceptions and returns null.
 */
package com.caldelia.tagitams.utils;

public class TagitEncrypt {
    /**
     * Returns null for a null input or for one whose length is not 24. Otherwise it returns the
     * decoded text, or the literal text "Error in Decoding." when a later pass fails. Callers must
     * tell the error text apart from a decoded result, because both come back as a plain String.
     */
    public String PerformDecodeOperation(String etTagitCode) {
        try {
            // The length is checked before trimming, so padding counts toward the 24. For example,
            // 23 hex digits plus a trailing space pass this check. They then trim to 92 bits,
            // which the second pass cannot split into threes, and the call ends with the error
            // text.
            if (etTagitCode.length() != 24) {
                return null;
            }
            // Example: an input starting 048 gives bits 0000 0100 1000. Regrouped as 000 001 001
            // 000, these become octal digits 0110, then pairs 01 and 10, and finally the
            // characters 1 and 8.
            String strBinary = ConvertToBinary4Bits(etTagitCode);
            String strTagitDefinedCode = ConvertFromBinary3ToTAGITDefinedCode(strBinary);
            String strActualData = ConvertFromTAGITDefinedCodeToActualData(strTagitDefinedCode);
            // A null from either earlier pass also ends up here. Each later pass throws on the
            // null inside its own try and returns null in turn.
            if (strActualData == null) {
                return "Error in Decoding.";
            } else {
                return strActualData;
            }
        } catch (Exception ex) {
            return null;
        }

    }

    //This function input - string in hexadecimal format (0-9) or (A-F).
    //This function output - string in binary format (0 or 1), 4 digits per hex digit; other characters are copied as is.
    private String ConvertToBinary4Bits(String strValue) {
        try {

            String strBinary = "";
            // Trimming drops surrounding whitespace. Only digits and upper-case A to F are
            // recognised, and each adds exactly four bits.
            char[] arr = strValue.trim().toCharArray();
            for (int i = 0; i < arr.length; i++) {
                switch (arr[i]) {
                    case '0':
                        strBinary += "0000";
                        break;
                    case '1':
                        strBinary += "0001";
                        break;
                    case '2':
                        strBinary += "0010";
                        break;
                    case '3':
                        strBinary += "0011";
                        break;
                    case '4':
                        strBinary += "0100";
                        break;
                    case '5':
                        strBinary += "0101";
                        break;
                    case '6':
                        strBinary += "0110";
                        break;
                    case '7':
                        strBinary += "0111";
                        break;
                    case '8':
                        strBinary += "1000";
                        break;
                    case '9':
                        strBinary += "1001";
                        break;
                    case 'A':
                        strBinary += "1010";
                        break;
                    case 'B':
                        strBinary += "1011";
                        break;
                    case 'C':
                        strBinary += "1100";
                        break;
                    case 'D':
                        strBinary += "1101";
                        break;
                    case 'E':
                        strBinary += "1110";
                        break;
                    case 'F':
                        strBinary += "1111";
                        break;
                    // Any other character, such as a lower-case hex letter, is kept as a single
                    // character. One such character among 24 gives 93 characters instead of 96.
                    // The next pass copies the group holding it whole, yielding 33 octal
                    // characters, and that odd count makes the last pass fail.
                    default:
                        strBinary += arr[i];
                        break;
                }
            }
            return strBinary;
        } catch (Exception ex) {

            return null;
        }

    }

    //This function input - string in binary format (0 or 1).
    //This function output - string in octal format (0-7), one digit per group of 3 binary digits.
    private String ConvertFromBinary3ToTAGITDefinedCode(String strValue) {
        try {
            String strCode = "";
            String strBinary = strValue;
            // Each step removes exactly three characters, so the input length must be a multiple
            // of 3. Otherwise substring(0, 3) throws on the short last group and the method
            // returns null.
            while (strBinary.length() != 0) {
                String val = strBinary.substring(0, 3);

                if (val.equals("000")) {
                    strCode += "0";
                } else if (val.equals("001")) {
                    strCode += "1";
                } else if (val.equals("010")) {
                    strCode += "2";
                } else if (val.equals("011")) {
                    strCode += "3";
                } else if (val.equals("100")) {
                    strCode += "4";
                } else if (val.equals("101")) {
                    strCode += "5";
                } else if (val.equals("110")) {
                    strCode += "6";
                } else if (val.equals("111")) {
                    strCode += "7";
                } else {
                    // A group that is not three bits, for example one holding a copied non-hex
                    // character, is appended whole. The output then grows by more than one digit
                    // for that group.
                    strCode += val;
                }
                strBinary = strBinary.substring(3);
            }
            return strCode;
        } catch (Exception Ex) {

            return null;
        }
    }

    //This function input - string in octal format (0-7).
    //This function output - one character of the TAGIT code table per pair of input digits.
    private String ConvertFromTAGITDefinedCodeToActualData(String strValue) {
        try {
            String strActualData = "";
            String strTagitDefineData = strValue;
            // Two digits are consumed per step, so an odd-length input makes substring(0, 2) throw
            // at the end and the method return null. The 32 octal digits of a valid code give 16
            // characters.
            while (strTagitDefineData.length() != 0) {
                String val = strTagitDefineData.substring(0, 2);

                // Read as a two-digit octal number, the pair indexes the table. 00 to 11 map to
                // 0-9, 12 to 17 to A to F, 20 to 43 to G to Z, and 44 to 77 to space and
                // punctuation. For example, 12 is octal for 10 and maps to A.
                if (val.equals("00")) {
                    strActualData += "0";
                } else if (val.equals("01")) {
                    strActualData += "1";
                } else if (val.equals("02")) {
                    strActualData += "2";
                } else if (val.equals("03")) {
                    strActualData += "3";
                } else if (val.equals("04")) {
                    strActualData += "4";
                } else if (val.equals("05")) {
                    strActualData += "5";
                } else if (val.equals("06")) {
                    strActualData += "6";
                } else if (val.equals("07")) {
                    strActualData += "7";
                } else if (val.equals("10")) {
                    strActualData += "8";
                } else if (val.equals("11")) {
                    strActualData += "9";
                } else if (val.equals("12")) {
                    strActualData += "A";
                } else if (val.equals("13")) {
                    strActualData += "B";
                } else if (val.equals("14")) {
                    strActualData += "C";
                } else if (val.equals("15")) {
                    strActualData += "D";
                } else if (val.equals("16")) {
                    strActualData += "E";
                } else if (val.equals("17")) {
                    strActualData += "F";
                } else if (val.equals("20")) {
                    strActualData += "G";
                } else if (val.equals("21")) {
                    strActualData += "H";
                } else if (val.equals("22")) {
                    strActualData += "I";
                } else if (val.equals("23")) {
                    strActualData += "J";
                } else if (val.equals("24")) {
                    strActualData += "K";
                } else if (val.equals("25")) {
                    strActualData += "L";
                } else if (val.equals("26")) {
                    strActualData += "M";
                } else if (val.equals("27")) {
                    strActualData += "N";
                } else if (val.equals("30")) {
                    strActualData += "O";
                } else if (val.equals("31")) {
                    strActualData += "P";
                } else if (val.equals("32")) {
                    strActualData += "Q";
                } else if (val.equals("33")) {
                    strActualData += "R";
                } else if (val.equals("34")) {
                    strActualData += "S";
                } else if (val.equals("35")) {
                    strActualData += "T";
                } else if (val.equals("36")) {
                    strActualData += "U";
                } else if (val.equals("37")) {
                    strActualData += "V";
                } else if (val.equals("40")) {
                    strActualData += "W";
                } else if (val.equals("41")) {
                    strActualData += "X";
                } else if (val.equals("42")) {
                    strActualData += "Y";
                } else if (val.equals("43")) {
                    strActualData += "Z";
                } else if (val.equals("44")) {
                    strActualData += " ";
                } else if (val.equals("45")) {
                    strActualData += "[";
                } else if (val.equals("46")) {
                    strActualData += "\\";
                } else if (val.equals("47")) {
                    strActualData += "]";
                } else if (val.equals("50")) {
                    strActualData += "^";
                } else if (val.equals("51")) {
                    strActualData += "_";
                } else if (val.equals("52")) {
                    strActualData += "{";
                } else if (val.equals("53")) {
                    strActualData += "|";
                } else if (val.equals("54")) {
                    strActualData += "}";
                } else if (val.equals("55")) {
                    strActualData += "~";
                } else if (val.equals("56")) {
                    strActualData += "!";
                } else if (val.equals("57")) {
                    strActualData += "#";
                } else if (val.equals("60")) {
                    strActualData += "$";
                } else if (val.equals("61")) {
                    strActualData += "%";
                } else if (val.equals("62")) {
                    strActualData += "&";
                } else if (val.equals("63")) {
                    strActualData += "(";
                } else if (val.equals("64")) {
                    strActualData += ")";
                } else if (val.equals("65")) {
                    strActualData += "*";
                } else if (val.equals("66")) {
                    strActualData += "+";
                } else if (val.equals("67")) {
                    strActualData += ",";
                } else if (val.equals("70")) {
                    strActualData += "-";
                } else if (val.equals("71")) {
                    strActualData += ".";
                } else if (val.equals("72")) {
                    strActualData += "/";
                } else if (val.equals("73")) {
                    strActualData += ":";
                } else if (val.equals("74")) {
                    strActualData += ";";
                } else if (val.equals("75")) {
                    strActualData += "?";
                } else if (val.equals("76")) {
                    strActualData += "@";
                } else if (val.equals("77")) {
                    strActualData += "=";
                } else {
                    // Every pair of octal digits has a branch above, so this is reached only when
                    // a pair holds some other character; the pair is copied unchanged.
                    strActualData += val;
                }
                strTagitDefineData = strTagitDefineData.substring(2);
            }
            return strActualData;
        } catch (Exception ex) {

            return null;
        }

    }

}
