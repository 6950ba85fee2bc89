/*
 * Binds a row that shows one IpEntry's label. setVariable with id 2 stores the entry in the base's
 * second slot, sets bit 1 and requests a rebind, and executeBindings writes the label into ipText.
 * The constructor sets bit 2 as the first-pass flag, so mask 3 means either a new entry or the
 * initial pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welralor.app.R;

import bindingadapter.TextBindingAdapter;
import model.IpEntry;

public final class RemoveIpItemBinding extends SingleViewBinding {
    /**
     * Resolves R.id.removeIpView to slot 2 of the three-slot binding array; that slot goes to the
     * base as the row's ImageView.
     */
    public static final SparseIntArray viewIdsByKey = new SparseIntArray();

    public final TextView ipText;

    public long dirtyFlags = -1L;

    static {
        viewIdsByKey.put(R.id.removeIpView, 2);
    }

    public RemoveIpItemBinding(View root) {
        this(root, h(root, 3, viewIdsByKey));
    }

    private RemoveIpItemBinding(View root, Object[] bindings) {
        super(root, (ImageView)bindings[2]);

        ((RelativeLayout)bindings[0]).setTag(null);
        ipText = (TextView)bindings[1];
        ipText.setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized(this) {
            // Here bit 2, not bit 4, is the first-pass flag, since this binding has only one
            // variable and uses bit 1 for it.
            dirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        IpEntry item = (IpEntry)second;
        String ip = null;

        // A null entry leaves ip null, so the text view is passed null.
        if((dirtyFlags & 3) != 0 && item != null) {
            ip = item.label;
        }

        if((dirtyFlags & 3) != 0) {
            TextBindingAdapter.setText(ipText, ip);
        }
    }

    @Override
    public boolean i(int id, int code, Object item) {
        return false;
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int id, Object value) {
        // binding variable id 2 = entry
        if(2 == id) {
            second = (IpEntry)value;
            synchronized(this) {
                dirtyFlags |= 1L;
            }

            notifyPropertyChanged(2);
            requestRebind();
        }
        else {
            // Any id other than 2 is reported as unhandled.
            return false;
        }

        return true;
    }
}
