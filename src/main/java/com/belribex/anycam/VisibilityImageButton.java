/*
 * ImageButton that records the last visibility given through setVisibility. Subclasses can change
 * the shown visibility with applyVisibility(v, false) without overwriting that recorded value.
 */
package com.belribex.anycam;

import android.content.Context;
import android.widget.ImageButton;

//a image button overrides the set visibility method
public class VisibilityImageButton extends ImageButton {

    private int userSetVisibility;

    @Override
    public void setVisibility(int visibility) {
        this.applyVisibility(visibility, true);
    }

    /**
     * When userSet is false, the view's visibility changes but getUserSetVisibility keeps
     * returning the earlier value.
     */
    protected final void applyVisibility(int visibility, boolean userSet) {
        super.setVisibility(visibility);
        if (userSet) {
            this.userSetVisibility = visibility;
        }
    }

    protected VisibilityImageButton(Context context) {
        super(context);
    }

    public final int getUserSetVisibility() {
        return this.userSetVisibility;
    }

}
