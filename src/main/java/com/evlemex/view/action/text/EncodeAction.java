/*
 * URL-encodes text in the charset named by the file.encoding system property, returning an error
 * response that names the charset if the JVM cannot use it.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes string with {@link URLEncoder#encode(String, String)} with default system encoding.
 */
public class EncodeAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        String defaultCharacterEncoding = System.getProperty("file.encoding");
        try {
            // Spaces become + and each byte outside letters, digits and the marks . - * _ becomes
            // %XX, so é under UTF-8 becomes %C3%A9.
            String encode = URLEncoder.encode(text, defaultCharacterEncoding);
            return new ActionResponse<>(encode);
        } catch (UnsupportedEncodingException e) {
            // The stack trace goes to standard error, while the caller only sees the message.
            e.printStackTrace();
            ActionResponse<String> err = new ActionResponse<>();
            err.setError("Not supported system encoding found: " + defaultCharacterEncoding);
            return err;
        }
    }

    @Override
    public String getName() {
        return "Encode";
    }

    @Override
    public String getDescription() {
        return "http://localhost?a=hi there → http://localhost?a=hi%20there";
    }
}
