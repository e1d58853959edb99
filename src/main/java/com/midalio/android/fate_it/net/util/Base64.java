/*
 * Encodes bytes to standard Base64 text using A–Z, a–z, 0–9, + and /, with = padding. The lookup
 * tables are filled once in the static block. Each three input bytes become four characters, and a
 * final one or two bytes are padded to a full group of four. A null input returns null and an
 * empty input returns "".
 */
package com.midalio.android.fate_it.net.util;

public final class Base64 {
    private static char PAD_CHAR = '=';
    private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[64];

    static
    {
        int i;
        for (i=0; i<DECODE_TABLE.length; ++i) {
            DECODE_TABLE[i] = -1;
        }
        // The decode table maps each alphabet character to its 6-bit value and every other ASCII
        // code to -1.
        for (i=('Z'-'A'); i>=0; --i) {
            DECODE_TABLE[i+'A'] = (byte)i;
        }
        for (i=('z'-'a'); i>=0; --i) {
            DECODE_TABLE[i+'a'] = (byte)(i+('z'-'a')+1);
        }
        for (i=('9'-'0'); i>=0; --i) {
            DECODE_TABLE[i+'0'] = (byte)(i+('Z'-'A')+('z'-'a')+2);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        for (i=0; i<=('Z'-'A'); ++i) {
            ENCODE_TABLE[i] = (char)(i+'A');
        }
        for (i=0; i<=('z'-'a'); ++i) {
            ENCODE_TABLE[i+('Z'-'A')+1] = (char)(i+'a');
        }
        for (i=0; i<=('9'-'0'); ++i) {
            ENCODE_TABLE[i+('Z'-'A')+1+('z'-'a')+1] = (char)(i+'0');
        }
        ENCODE_TABLE[('Z'-'A')+1+('z'-'a')+1+('9'-'0')+1] = '+';
        ENCODE_TABLE[64-1] = '/';
    }

    public static String encode(byte[] data) {
        if (data == null) return null;
        int bits  = data.length*8;
        if (bits == 0) {
            return "";
        }
        else {
            int lead  = bits % 24;
            int trips = bits / 24;
            // The output length rounds up to whole groups of four. For example, 5 bytes give 40
            // bits, one triple and a lead of 16, so 8 characters.
            char[] out = new char[(lead != 0) ? 4*(trips + 1) : 4*trips];
            int outPos = 0;
            int inPos  = 0;
            for (int i=0; i<trips; ++i) {
                byte b1  = data [inPos++];
                byte b2  = data [inPos++];
                byte b3  = data [inPos++];
                byte l1  = (byte)(b2 & 0x0F);
                byte l2  = (byte)(b1 & 0x03);
                // Java shifts bytes with sign extension, so for a negative byte the XOR clears the
                // copied sign bits. For example, 0xFF >> 2 is -1, and -1 ^ 0xC0 leaves 63.
                byte h1  = ((b1 & 0x80) == 0) ? (byte)(b1 >> 0x02) : (byte)((b1 >> 0x02) ^ 0xC0);
                byte h2  = ((b2 & 0x80) == 0) ? (byte)(b2 >> 0x04) : (byte)((b2 >> 0x04) ^ 0xF0);
                byte h3  = ((b3 & 0x80) == 0) ? (byte)(b3 >> 0x06) : (byte)((b3 >> 0x06) ^ 0xFC);
                out[outPos++] = ENCODE_TABLE[(int)h1];
                // The second character joins the low two bits of the first byte with the high four
                // bits of the second. The third joins the low four bits of the second with the
                // high two bits of the third.
                out[outPos++] = ENCODE_TABLE[(int)((l2<<4)+h2)];
                out[outPos++] = ENCODE_TABLE[(int)((l1<<2)+h3)];
                out[outPos++] = ENCODE_TABLE[(int)(b3 & 0x3F)];
            }
            if (lead == 8) {
                byte b1  = data [inPos];
                byte l1  = (byte)(b1 & 0x03);
                byte h1  = ((b1 & 0x80) == 0) ? (byte)(b1 >> 0x02) : (byte)((b1 >> 0x02) ^ 0xC0);
                out[outPos++] = ENCODE_TABLE[(int)h1];
                // A single trailing byte yields two characters and two pads. For example, 'M' (77)
                // gives 19 and 16, so the output is "TQ==".
                out[outPos++] = ENCODE_TABLE[(int)(l1<<4)];
                out[outPos++] = PAD_CHAR;
                out[outPos++] = PAD_CHAR;
            }
            else if (lead == 16) {
                byte b1  = data [inPos++];
                byte b2  = data [inPos++];
                byte l1  = (byte)(b2 & 0x0F);
                byte l2  = (byte)(b1 & 0x03);
                byte h1  = ((b1 & 0x80) == 0) ? (byte)(b1 >> 0x02) : (byte)((b1 >> 0x02) ^ 0xC0);
                byte h2  = ((b2 & 0x80) == 0) ? (byte)(b2 >> 0x04) : (byte)((b2 >> 0x04) ^ 0xF0);
                out[outPos++] = ENCODE_TABLE[(int)h1];
                out[outPos++] = ENCODE_TABLE[(int)((l2<<4)+h2)];
                out[outPos++] = ENCODE_TABLE[(int)(l1<<2)];
                out[outPos++] = PAD_CHAR;
            }

            return new String(out);
        }
    }
}
