/*
 * Base for State implementations that keeps the MainController passed at construction and hands it
 * to subclasses through getController.
 */
package com.evlemex.view.state;

import com.evlemex.view.MainController;

public abstract class AbstractState implements State {

    private MainController controller;

    public AbstractState(MainController controller) {
        this.controller = controller;
    }

    public MainController getController() {
        return controller;
    }
}
