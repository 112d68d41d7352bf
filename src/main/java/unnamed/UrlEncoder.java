package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * Minimal URL encoder that writes bytes via the requested charset's
 * {@link OutputStreamWriter}.
 */
public final class UrlEncoder {

    /** Character codes (index == character code) that are sent verbatim. */
    private static boolean[] SAFE_CHARS;

    /** Fallback charset: "microedition.encoding", or UTF-8 if unset. */
    private static String ENCODING = "";

    static {
        SAFE_CHARS = new boolean[256];

        int i;
        for (i = 'a'; i <= 'z'; i++) {
            SAFE_CHARS[i] = true;
        }
        for (i = 'A'; i <= 'Z'; i++) {
            SAFE_CHARS[i] = true;
        }
        for (i = '0'; i <= '9'; i++) {
            SAFE_CHARS[i] = true;
        }

        SAFE_CHARS[' '] = true; // space
        SAFE_CHARS['-'] = true; // dash
        SAFE_CHARS['_'] = true; // underline
        SAFE_CHARS['.'] = true; // point
        SAFE_CHARS['*'] = true; // asterisk
        SAFE_CHARS['='] = true; // equals

        if ((ENCODING = System.getProperty("microedition.encoding"))
                == null || ENCODING.trim().length() == 0) {
            ENCODING = "UTF-8";
        }
    }

    private UrlEncoder() {
        // non-instantiable
    }

    /**
     * Translates a string into <code>application/x-www-form-urlencoded</code>
     * format
     *
     * @param  s  <code>String</code> to be translated.
     * @param  enc  The name of a supported character encoding.
     *
     * @return  the translated <code>String</code>, or <code>s</code> itself
     *          if nothing had to change.
     */
    public static String encode(final String s, final String enc) {
        boolean changed = false;

        final StringBuffer out = new StringBuffer(s.length());

        final ByteArrayOutputStream buf = new ByteArrayOutputStream(10);
        OutputStreamWriter writer = null;

        try {
            writer = new OutputStreamWriter(buf, enc);

        } catch (UnsupportedEncodingException ex) {
            try {
                writer = new OutputStreamWriter(buf, ENCODING);

            } catch (UnsupportedEncodingException ignored) {
                // ignore error
            }
        }

        boolean wroteVerbatim = false;

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= 256 || !SAFE_CHARS[c]) {
                try {
                    if (wroteVerbatim) {
                        // start a fresh writer after a run of verbatim characters
                        writer = new OutputStreamWriter(buf, enc);
                        wroteVerbatim = false;
                    }
                    if (writer != null){
                        writer.write(c);
                    }

                    // a high surrogate (D800-DBFF) followed by a low
                    // surrogate (DC00-DFFF) is encoded as one pair
                    if (c >= 0xd800 && c <= 0xdbff && (i + 1) < s.length()) {
                            char next = s.charAt(i + 1);
                            if (next >= 0xdc00 && next <= 0xdfff) {
                                writer.write(next);
                                i++;
                            }
                    }

                    writer.flush();

                } catch (IOException e) { // ignore error
                    buf.reset();
                    continue;
                }

                final byte[] ba = buf.toByteArray();
                for (int j = 0; j < ba.length; j++) {
                    out.append('%');
                    char ch = toHexDigit(15 & (ba[j] >> 4));

                    // converting to use uppercase letter as part of the hex value if ch is a letter.
                    if (isAsciiLetter(ch)) {
                        ch -= 32;
                    }
                    out.append(ch);

                    ch = toHexDigit(15 & ba[j]);
                    if (isAsciiLetter(ch)) {
                        ch -= 32;
                    }
                    out.append(ch);
                }
                buf.reset();
                changed = true;

            } else {
                if (c == ' ') {
                    c = '+';
                    changed = true;
                }
                out.append(c);
                wroteVerbatim = true;
            }
        }
        return changed ? out.toString() : s;
    }

    private static boolean isAsciiLetter(final char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Convert a nibble value to a lowercase hex digit.
     *
     * @param i  nibble value, 0 to 15
     * @return  hex digit as character, or 0 if out of range
     */
    private static char toHexDigit(final int i) {
        if (i < 16 && i >= 0) {
            if (i < 10) {
                return (char) (48 + i);

            } else {
                return (char) (87 + i);
            }
        } else {
            return 0;
        }
    }

}
