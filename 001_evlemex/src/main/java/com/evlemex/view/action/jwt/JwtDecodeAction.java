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

	@Override
	public ActionResponse<String> execute(String text) {
		String[] parts = text.trim().split("\\.");
		if (parts.length < 2) {
			ActionResponse<String> r = new ActionResponse<>();
			r.setError("Not a JSON Web Token: header.payload.signature expected");
			return r;
		}
		ActionResponse<String> header = decode(parts[0]);
		if (header.getError() != null) {
			return header;
		}
		ActionResponse<String> payload = decode(parts[1]);
		if (payload.getError() != null) {
			return payload;
		}
		// one String, so the HTML output shows it in <pre><code> like other JSON
		return new ActionResponse<>(header.getData() + "\n\n" + payload.getData());
	}

	private ActionResponse<String> decode(String part) {
		String json = new String(Base64.decodeBase64(part), StandardCharsets.UTF_8);
		return new FormatJsonAction().execute(json);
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
