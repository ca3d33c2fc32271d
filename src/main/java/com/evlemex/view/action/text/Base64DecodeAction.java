/*
 * Decodes trimmed Base64 text and reads the bytes as UTF-8.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

/**
 * Decodes a Base64 string back to text
 */
public class Base64DecodeAction extends AbstractAction<String> {

	@Override
	public ActionResponse<String> execute(String text) {
		// commons-codec accepts both the standard and the URL-safe alphabet and skips characters
		// outside them. Bytes that are not valid UTF-8 become replacement characters.
		byte[] bytesDecoded = Base64.decodeBase64(text.trim());
		return new ActionResponse<>(new String(bytesDecoded, StandardCharsets.UTF_8));
	}

	@Override
	public String getName() {
		return "Base64 Decode";
	}

	@Override
	public String getDescription() {
		return "RXhhbXBsZQ== \u2192 Example";
	}
}
