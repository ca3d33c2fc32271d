/*
 * URL-decodes text with the charset named by the file.encoding system property and turns each
 * failure into an error response instead of throwing. A charset the JVM does not support gives a
 * fixed message naming it; malformed input gives the decoder's own message.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decodes string with {@link URLDecoder#decode(String, String)} with default system encoding.
 */
public class DecodeAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        String defaultCharacterEncoding = System.getProperty("file.encoding");
        try {
            // Plus signs become spaces and each %XX sequence becomes a byte in that charset; a
            // stray percent sign, as in 100%, raises IllegalArgumentException.
            String decode = URLDecoder.decode(text, defaultCharacterEncoding);
            return new ActionResponse<>(decode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ActionResponse<String> err = new ActionResponse<>();
            err.setError("Not supported system encoding found: " + defaultCharacterEncoding);
            return err;
        } catch (IllegalArgumentException e) {
            ActionResponse<String> err = new ActionResponse<>();
            err.setError(e.getMessage());
            return err;
        }
    }

    @Override
    public String getName() {
        return "Decode";
    }

    @Override
    public String getDescription() {
        return "http://localhost?a=hi%20there → http://localhost?a=hi there";
    }
}
