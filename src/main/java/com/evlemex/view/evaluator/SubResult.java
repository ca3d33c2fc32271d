/*
 * Pairs the actions offered for a text with the content type detected for it. Equality over both
 * fields lets two detections be compared.
 */
package com.evlemex.view.evaluator;

import com.evlemex.view.action.Action;

import java.util.List;
import java.util.Objects;

public class SubResult {

    private List<Action> actions;
    private String contentType;

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SubResult that = (SubResult) o;

        // The lists compare element by element, in order. With AbstractAction's equality, two
        // results match when they offer actions of the same classes and names in the same order.
        return Objects.equals(actions, that.actions) && Objects.equals(contentType, that.contentType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(actions, contentType);
    }
}
