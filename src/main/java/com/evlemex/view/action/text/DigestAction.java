/*
 * Wraps a MessageDigest as a text action: the name, description and digest given at construction
 * are fixed, and execute passes each input with that digest to Crypting.crypt and returns the
 * string it produces.
 */
package com.evlemex.view.action.text;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import java.security.MessageDigest;

public class DigestAction extends AbstractAction<String> {

    private final String name;
    private final String description;
    /**
     * One MessageDigest instance is kept for the action's whole life and reused on every execute
     * call.
     */
    private final MessageDigest md;

    public DigestAction(String name, String description, MessageDigest md) {
        this.name = name;
        this.description = description;
        this.md = md;
    }

    @Override
    public ActionResponse<String> execute(String text) {
        String result = Crypting.crypt(text, md);
        return new ActionResponse<>(result);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
