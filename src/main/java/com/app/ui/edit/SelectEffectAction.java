/*
 * Action carrying an effect index, readable only within this package.
 */
package com.app.ui.edit;

import com.app.store.Action;

public class SelectEffectAction implements Action {
    int index;

    public SelectEffectAction(int index) {
        this.index = index;
    }
}
