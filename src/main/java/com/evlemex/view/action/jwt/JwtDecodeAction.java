package com.evlemex.view.action.jwt;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.json.FormatJsonAction;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

/**
 * Shows the header and the payload of a JSON Web Token as formatted JSON
 */
public class JwtDecodeAction extends AbstractAction<String> {

	/**
	 * Shows only the first two parts; the signature is neither shown nor checked.
	 */
	@Override
	public ActionResponse<String> execute(String text) {
		// Checker offers this only when both parts decode to JSON
		String[] parts = text.trim().split("\\.");
		// one String, so the HTML output shows it in <pre><code> like other JSON
		return new ActionResponse<>(decode(parts[0]) + "\n\n" + decode(parts[1]));
	}

	private String decode(String part) {
		// decodeBase64 also accepts the URL-safe alphabet and missing padding used by JWT parts.
		String json = new String(Base64.decodeBase64(part), StandardCharsets.UTF_8);
		return new FormatJsonAction().execute(json).getData();
	}

	@Override
	public String getName() {
		return "Decode";
	}

	@Override
	public String getDescription() {
		return "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiIxIn0... \u2192 { \"alg\": \"HS256\" } { \"sub\": \"1\" }";
	}
}
