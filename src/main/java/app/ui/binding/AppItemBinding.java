/*
 * Binds one installed-app row to its views. setVariable and setItem store the model or the
 * AppInfo, set a bit in dirtyFlags and request a rebind; executeBindings later takes and clears
 * those bits under the lock to decide which views to refresh. Bit 1 marks a new model, bit 2 a new
 * item, and bit 4 is the first full pass set by the constructor. The two image views show an
 * action icon chosen by the item's selected flag and the app icon looked up by package name. The
 * two text views show a title built by the model and the item's label.
 */
package app.ui.binding;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welralor.app.R;

import adapter.AppItemModel;
import bindingadapter.TextBindingAdapter;
import compat.ContextUtils;
import model.AppInfo;
import res.ResourceUtils;

public final class AppItemBinding extends ViewBindingBase {

    public final TextView titleView;
    public final TextView subtitleView;

    public long dirtyFlags = -1;

    public AppItemBinding(View root) {
        this(root, h(root, 5, null));
    }

    /**
     * Slot 4 of the binding array goes to the base as first and slot 2 as second; executeBindings
     * writes the action icon into first and the app icon into second.
     */
    private AppItemBinding(View root, Object[] bindings) {
        super(root, (ImageView)bindings[4], (ImageView)bindings[2]);

        ((ImageView)this.first).setTag(null);
        ((ImageView)this.second).setTag(null);
        ((LinearLayout)bindings[0]).setTag(null);
        this.titleView = (TextView)bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (TextView)bindings[3];
        this.subtitleView.setTag(null);

        // Tagging the root with R.id.dataBinding lets code that holds only the row view look up
        // this binding.
        root.setTag(R.id.dataBinding, this);

        synchronized(this) {
            // Only bit 4 is set, replacing the initial -1, so the first executeBindings refreshes
            // every view even before any variable arrives.
            this.dirtyFlags = 0x4L;
        }

        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared together under the lock, so a setter that runs
        // meanwhile adds its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        AppItemModel model = (AppItemModel)this.model;
        AppInfo item = (AppInfo)this.info;
        String label = null;

        Drawable icon = null;
        Drawable actionIcon = null;

        int uid = 0;
        boolean system = false;
        String pkg = null;
        boolean selected = false;
        int taskCount = 0;

        // Mask 7 covers the model, the item and the first pass; the icons and the title depend on
        // both model and item, so any of the three refreshes them.
        boolean haveItem = (dirtyFlags & 7) != 0;
        if(haveItem) {
            if(item != null) {
                uid = item.uid;
                system = item.system;
                pkg = item.packageName;
                selected = item.selected;
                taskCount = item.taskCount;
            }

            // Without a model there is no Context, so icon, action icon and label stay null and
            // the views are cleared.
            if(model != null) {
                Context context = model.context;
                try {
                    // A package that is not installed throws NameNotFoundException, and the catch
                    // shows the flag_globe drawable instead.
                    icon = context.getPackageManager().getApplicationIcon(pkg);
                }
                catch(PackageManager.NameNotFoundException e) {
                    // static field read, only its class initialization has an effect
                    Object lock = ContextUtils.lock;
                    icon = ContextUtils.Drawables.getDrawable(context, R.drawable.flag_globe);
                }

                Context themedContext = model.context;
                Resources resources = themedContext.getResources();
                // Example: selected true picks ic_close and selected false picks ic_plus.
                int actionIconId = selected ? R.drawable.ic_close : R.drawable.ic_plus;
                Resources.Theme theme = themedContext.getTheme();
                // static field read, only its class initialization has an effect
                ThreadLocal<TypedValue> typedValue = ResourceUtils.typedValue;
                actionIcon = ResourceUtils.Drawables.getDrawable(resources, actionIconId, theme);

                // With no item, the title is built from the defaults taskCount 0, uid 0 and system
                // false.
                label = model.formatTitle(taskCount, uid, system);
            }
        }

        String subtitle = null;
        // Mask 6 leaves out bit 1, so a change of model alone keeps the current subtitle.
        if((dirtyFlags & 6) != 0 && item != null) {
            subtitle = item.label;
        }

        if(haveItem) {
            ((ImageView)this.first).setImageDrawable(actionIcon);
            ((ImageView)this.second).setImageDrawable(icon);

            TextBindingAdapter.setText(this.titleView, label);
        }

        if((dirtyFlags & 6) != 0) {
            TextBindingAdapter.setText(this.subtitleView, subtitle);
        }
    }

    @Override
    public boolean i(int id, int code, Object item) {
        // Returns false for every id and code.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int id, Object value) {
        // binding variable ids: 4 = model, 3 = item
        if(4 == id) {
            this.model = (AppItemModel)value;

            synchronized(this) {
                // Bit 1 marks the model change; setItem uses bit 2.
                this.dirtyFlags |= 1L;
            }

            this.notifyPropertyChanged(4);
            this.requestRebind();
        }
        else if(3 == id) {
            this.setItem((AppInfo)value);
        }
        else {
            // Unknown ids are reported as unhandled and change nothing.
            return false;
        }

        return true;
    }

    public void setItem(AppInfo item) {
        this.info  = item;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(3);
        this.requestRebind();
    }
}
