/*
 * Builds a four-entry message table once in a static initializer, then, when method a is called
 * with a reader, rewrites that reader's code field i in place. Readers of type h are passed to
 * their own o method and skip the mapping. For any other reader, i is first replaced through
 * a.access$6500 if it is 0, then 13 becomes 9, 12 becomes 8 and 14 becomes 10. Any other code
 * raises an IllegalStateException whose text interleaves the table with values read from the
 * reader. Class initialization fills the table before a can run.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

final class SkipValueAdapter extends u {
    /**
     * Four message fragments, written only by the static initializer and read only when a throws,
     * where they appear in slot order 1, 0, 2, 3.
     */
    private static final String[] STRINGS;

    // Decodes the obfuscated string table.
    static {
        // The outer loop runs once per slot: state moves -1, 0, 1, 2 and writes slots 0, 1, 2, 3
        // in turn, and state 2 publishes the array to STRINGS and leaves the loop.
        String[] strArrDecode = new String[4];
        String str = "";
        int state = -1;
        String[] strArr = strArrDecode;
        int index = 0;
        decode: while (true) {
            char[] cArrCharArray = str.toCharArray();
            int length = cArrCharArray.length;
            int pos;
            int decoded;
            // The decoded flag picks the starting branch: strings of length 0 or 1 go straight to
            // the transform, while longer ones pass the length check first and then fall into it.
            if (length <= 1) {
                pos = 0;
                decoded = 0;
            } else {
                pos = 0;
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    int keyIndex = pos;
                    char[] buffer = cArrCharArray;
                    while (true) {
                        char c = buffer[pos];
                        int key;
                        // Each character is XORed with one of five key values chosen by its
                        // position modulo 5, so position 7 uses case 2; XOR is its own inverse.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 84;
                                break;
                            case 1:
                                key = 111;
                                break;
                            case 2:
                                key = 27;
                                break;
                            case 3:
                                key = 11;
                                break;
                            default:
                                key = 63;
                                break;
                        }
                        buffer[pos] = (char) (key ^ c);
                        pos = keyIndex + 1;
                        // Because length is nonzero whenever a character was read, this exits
                        // after one character, and the length check sends the next position back
                        // until pos reaches length.
                        if (length != 0) {
                            break;
                        }
                        buffer = cArrCharArray;
                        keyIndex = pos;
                        pos = length;
                    }
                    decoded = 1;
                    continue;
                }
                // Once every position has been transformed, the string is interned, stored in the
                // current slot, and state selects the next slot and source.
                if (length <= pos) {
                    String strIntern = new String(cArrCharArray).intern();
                    switch (state) {
                        case 0:
                            strArrDecode[index] = strIntern;
                            str = "";
                            index = 2;
                            strArrDecode = strArr;
                            state = 1;
                            continue decode;
                        case 1:
                            strArrDecode[index] = strIntern;
                            index = 3;
                            strArrDecode = strArr;
                            str = "";
                            state = 2;
                            continue decode;
                        case 2:
                            strArrDecode[index] = strIntern;
                            STRINGS = strArr;
                            break decode;
                        default:
                            strArrDecode[index] = strIntern;
                            str = "";
                            index = 1;
                            strArrDecode = strArr;
                            state = 0;
                            continue decode;
                    }
                }
                decoded = 0;
            }
        }
    }

    // Turns a pending property name into a value token.
    @Override
    public final void a(a reader) {
        // Readers of type h are delegated to h.o and never reach the code mapping below.
        if (reader instanceof h) {
            ((h) reader).o();
        } else {
            // A value of 0 in i is replaced by the result of a.access$6500 before the mapping is
            // applied.
            int peeked = reader.i;
            if (peeked == 0) {
                peeked = a.access$6500(reader);
            }
            // Only codes 12, 13 and 14 are accepted, and each is written back into i so that the
            // reader's own field holds the new code.
            if (peeked == 13) {
                reader.i = 9;
            } else if (peeked == 12) {
                reader.i = 8;
            } else {
                if (peeked != 14) {
                    // Any other code is rejected, and i is left holding the code that was read.
                    throw new IllegalStateException(new StringBuilder(STRINGS[1]).append(reader.f()).append(STRINGS[0])
                            .append(a.access$6600(reader)).append(STRINGS[2]).append(reader.u()).append(STRINGS[3])
                            .append(reader.q()).toString());
                }
                reader.i = 10;
            }
        }
    }
}
