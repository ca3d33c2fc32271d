/*
 * Produces the Base64 text of a string's UTF-8 bytes, with a fixed label and sample for display.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

/**
 * Encodes string with Base64 algorithm
 */
public class Base64EncodeAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(String text) {
        // The seven bytes of Example form two full 3-byte groups (eight characters) plus one byte
        // padded to four, giving twelve characters ending in ==.
        byte[] bytesEncoded = Base64.encodeBase64(text.getBytes(StandardCharsets.UTF_8));
        String result = new String(bytesEncoded);
        return new ActionResponse<>(result);
    }

    @Override
    public String getName() {
        return "Base64 Encode";
    }

    @Override
    public String getDescription() {
        return "Example → RXhhbXBsZQ==";
    }
}
