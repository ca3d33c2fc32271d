package com.evlemex.view.action.text;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;

public class Crypting {

	// the digest of the text as lowercase hex; reset first, as one MessageDigest serves many calls
	public static String crypt(String text, MessageDigest md) {
		md.reset();
		// Fixed UTF-8, so the same text hashes the same on every platform.
		return Hex.encodeHexString(md.digest(text.getBytes(StandardCharsets.UTF_8)));
	}
}
