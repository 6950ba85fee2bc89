/*
 * Holds the checkbox, shaped icon and expandable container views of a server row with an icon. It
 * also holds the LocationItem and ServerStatus that CountryServerItemBinding reads during binding
 * and when its checkbox toggles.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.welralor.ui.view.CustomCheckBox;

import adapter.ServerStatus;
import model.LocationItem;

public abstract class ShapeableCheckableItemBinding extends ViewDataBinding {

    public final CustomCheckBox checkBox;
    public final ShapeableImageView iconView;
    public final LinearLayout container;

    public LocationItem server;
    public ServerStatus serverStatus;

    /**
     * Views arrive in the order checkbox, icon, container; CountryServerItemBinding passes slots
     * 3, 1 and 6 of its binding array.
     */
    public ShapeableCheckableItemBinding(View view,
        CustomCheckBox boxView, ShapeableImageView iconImg, LinearLayout c) {
        super(view, 0);
        this.checkBox = boxView;
        this.iconView = iconImg;
        this.container = c;
    }
}
