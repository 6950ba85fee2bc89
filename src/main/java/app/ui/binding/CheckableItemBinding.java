/*
 * Holds the label, checkbox and expandable container views of a checkable server row. It also
 * holds the LocationItem and ServerStatus that a subclass such as ServerItemBinding reads during
 * binding and when the checkbox toggles.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welralor.ui.view.CustomCheckBox;

import adapter.ServerStatus;
import model.LocationItem;

public abstract class CheckableItemBinding extends ViewDataBinding {

    public final CustomCheckBox checkBox;
    public final TextView label;
    public final LinearLayout container;

    public LocationItem server;
    public ServerStatus serverStatus;

    /**
     * Views arrive in the order label, checkbox, container, taken by the subclass from its binding
     * array.
     */
    public CheckableItemBinding(View v, TextView labelView, CustomCheckBox boxView, LinearLayout cont) {
        super(v, 0);
        this.label = labelView;
        this.checkBox = boxView;
        this.container = cont;
    }
}
