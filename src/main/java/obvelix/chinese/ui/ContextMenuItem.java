/*
 * Holds the text resource, enabled flag and click callback for one context menu entry.
 */
package obvelix.chinese.ui;

import android.view.MenuItem;

import obvelix.chinese.interfaces.IGenericCallback;

/**
 * Contains information about an item that can be shown in a context menu.
 */
public class ContextMenuItem {
    public int TextResourceId;
    public boolean IsEnabled;
    public IGenericCallback<MenuItem> OnClick;

    /**
     * Items built with this constructor are enabled.
     */
    public ContextMenuItem(int textResourceId, IGenericCallback<MenuItem> onclick) {
        this(textResourceId, onclick, true);
    }
    public ContextMenuItem(int textResourceId, IGenericCallback<MenuItem> onclick, boolean isEnabled) {
        TextResourceId = textResourceId;
        IsEnabled = isEnabled;
        OnClick = onclick;
    }
    @Override
    public String toString() {
        // Reports only whether a callback is set, not the callback itself.
        return "TRID: "+TextResourceId+" IsEnabled: "+IsEnabled+", HasCallback: "+(OnClick!=null);
    }
}
