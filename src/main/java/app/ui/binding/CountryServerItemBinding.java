/*
 * Binds one server row that has a country icon. setVariable stores the LocationItem (bit 1) or the
 * ServerStatus (bit 2) and marks dirtyFlags; the constructor sets bit 4 for the first pass.
 * executeBindings turns those bits into text, visibility, alpha and tint updates. Name, subtitle,
 * ping, load, expanded state and checkbox come from the LocationItem, while the icon and the ping
 * and load tint colors come from the ServerStatus. The binding is its own ToggleListener callback,
 * so a checkbox toggle writes back into the same LocationItem and starts a thread with it.
 */
package app.ui.binding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.h1_2;

import com.google.android.material.imageview.ShapeableImageView;
import com.welralor.app.R;
import com.welralor.ui.view.CustomCheckBox;
import com.welralor.ui.view.HorizontalDottedProgress;

import adapter.ServerStatus;
import bindingadapter.TextBindingAdapter;
import listener.ToggleListener;
import model.LocationItem;
import util.Icons;

public final class CountryServerItemBinding extends ShapeableCheckableItemBinding implements ToggleListener.ToggleCallback {
    /**
     * Maps R.id.countryView to slot 13 of the 14-slot binding array, which the constructor reads
     * as the country LinearLayout.
     */
    public static final SparseIntArray viewIdsByKey;

    static {
        viewIdsByKey = new SparseIntArray();
        viewIdsByKey.put(R.id.countryView, 13);
    }

    public final ToggleListener checkListener;
    public final AppCompatImageView statusIconView;
    public final View dividerView;
    public final TextView pingView;
    public final TextView nameView;
    public final TextView ipText;
    public final AppCompatImageView pingIconView;
    public final AppCompatImageView loadIconView;
    public final TextView loadTextView;
    public final HorizontalDottedProgress progressView;
    public long dirtyFlags = -1L;

    public CountryServerItemBinding(View view) {
        this(view, h(view, 14, viewIdsByKey));
    }

    private CountryServerItemBinding(View view, Object[] bindings) {
        super(view, (CustomCheckBox)bindings[3], (ShapeableImageView)bindings[1],
                (LinearLayout)bindings[6]);

        LinearLayout countryView = (LinearLayout)bindings[13];

        checkBox.setTag(null);

        iconView.setTag(null);
        ((RelativeLayout)bindings[0]).setTag(null);
        statusIconView = (AppCompatImageView)bindings[10];
        statusIconView.setTag(null);
        dividerView = (View)bindings[11];
        dividerView.setTag(null);
        pingView = (TextView)bindings[12];
        pingView.setTag(null);
        nameView = (TextView)bindings[2];
        nameView.setTag(null);
        ipText = (TextView)bindings[4];
        ipText.setTag(null);
        pingIconView = (AppCompatImageView)bindings[5];
        pingIconView.setTag(null);
        loadIconView = (AppCompatImageView)bindings[7];
        loadIconView.setTag(null);
        loadTextView = (TextView)bindings[8];
        loadTextView.setTag(null);
        progressView = (HorizontalDottedProgress)bindings[9];
        progressView.setTag(null);
        container.setTag(null);

        view.setTag(R.id.dataBinding, this);

        // The listener is created here, but executeBindings attaches it only on a pass that
        // carries bit 4.
        checkListener = new ToggleListener(this);
        synchronized(this) {
            dirtyFlags = 4L;
        }

        requestRebind();
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        LocationItem server = this.server;
        ServerStatus status = this.serverStatus;

        // Without a ServerStatus the toggle is ignored and the item's checked flag keeps its old
        // value.
        if(!(status != null)) return;
        server.checked = checked;
        // The updated item is handed to h1_2 on a new thread, so that work runs off the thread
        // that delivered the toggle.
        new Thread(new h1_2(12, server)).start();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        boolean checked = false;

        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        LocationItem server = this.server;
        String subtitle = null;
        String name = null;

        ServerStatus status = this.serverStatus;

        int pingColor = 0, loadColor = 0;

        int expandIconVisibility = 0, pingVisibility = 0, containerVisibility = 0, dividerVisibility = 0, progressVisibility = 0;
        String pingStr = null;
        float alpha = 0f;
        Drawable icon = null;
        String loadStr = null;

        // Mask 7 means any change or the first pass. pingVisibility starts at 8 (View.GONE) and
        // becomes 0 (View.VISIBLE) only for a known ping below.
        if((dirtyFlags & 7) != 0) {
            pingVisibility = 8;
            // Mask 5 means a server change or the first pass; text, checked and expanded come only
            // from the LocationItem, so a change of status alone skips them.
            if((dirtyFlags & 5) != 0) {
                boolean expanded = false;
                if(server != null) {
                    subtitle = server.subtitle;
                    name = server.name;
                    checked = server.checked;
                    expanded = server.expanded;
                }

                if((dirtyFlags & 5) != 0) {
                    if(expanded) dirtyFlags |= 0x40L | 0x100L;
                    else dirtyFlags |= 0x20L | 0x80L;
                }

                // Expanded shows the container and hides pingIconView; collapsed does the reverse.
                containerVisibility = expanded ? 0 : 8;
                expandIconVisibility = expanded ? 8 : 0;
            }

            // With no server, ping and load stay 0, and 0 is treated as no ping.
            int ping = 0;
            int load = 0;
            if(server != null) {
                ping = server.ping;
                load = server.load;
            }

            if(status != null) {
                // The icon needs the status's Context, so with no ServerStatus it stays null and
                // the image is cleared.
                icon = Icons.load(status.context, server.iconName);
            }

            if((dirtyFlags & 5) != 0) {
                // Example: ping 0 gives divider visible, alpha 0.5 and progress hidden. Ping -1
                // gives progress visible, divider hidden and alpha 1. Ping 42 gives alpha 1,
                // progress and divider hidden, and the status icon, ping and load views visible.
                boolean noPing = ping == 0;
                boolean measuring = ping < 0;
                // Both strings are formatted from resource templates on every such pass, even when
                // the ping views end up hidden.
                pingStr = String.format(this.pingView.getResources().getString(R.string.ping_ms), ping);
                boolean pingKnown = ping > 0;
                loadStr = String.format(this.loadTextView.getResources().getString(R.string.load_), load);

                if((dirtyFlags & 5) != 0) {
                    if(noPing) dirtyFlags |= 0x1000L | 0x4000L;
                    else dirtyFlags |= 0x800L | 0x2000L;
                }

                if((dirtyFlags & 5) != 0) {
                    if(measuring) dirtyFlags |= 0x400L;
                    else dirtyFlags |= 0x200L;
                }

                if((dirtyFlags & 5) != 0) {
                    if(pingKnown) dirtyFlags |= 0x10L;
                    else dirtyFlags |= 0x8L;
                }

                dividerVisibility = noPing ? 0 : 8;
                alpha = noPing ? 0.5f : 1f;
                progressVisibility = measuring ? 0 : 8;
                if(pingKnown) pingVisibility = 0;
            }

            if(status != null) {
                // The ServerStatus picks the tint colors from the raw ping and load values; with
                // no status both stay 0.
                pingColor = status.pingColor(ping);
                loadColor = status.loadColor(load);
            }
        }

        if((dirtyFlags & 5) != 0) {
            CustomCheckBox checkBox = this.checkBox;
            // setChecked is called only when the state differs, so rebinding an unchanged item
            // leaves the checkbox alone.
            if(checkBox.isChecked() != checked) {
                checkBox.setChecked(checked);
            }

            this.statusIconView.setVisibility(pingVisibility);
            this.dividerView.setVisibility(dividerVisibility);

            TextBindingAdapter.setText(this.pingView, pingStr);
            this.pingView.setVisibility(pingVisibility);

            TextBindingAdapter.setText(this.nameView, name);
            TextBindingAdapter.setText(this.ipText, subtitle);

            this.pingIconView.setVisibility(expandIconVisibility);

            this.loadIconView.setVisibility(pingVisibility);

            TextBindingAdapter.setText(this.loadTextView, loadStr);

            this.loadTextView.setVisibility(pingVisibility);
            this.progressView.setVisibility(progressVisibility);

            this.container.setVisibility(containerVisibility);

            // The fade applies to the icon, the name and the subtitle; View.setAlpha exists only
            // from API 11, hence the check.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.iconView.setAlpha(alpha);
                this.nameView.setAlpha(alpha);
                this.ipText.setAlpha(alpha);
            }
        }

        // Only the first pass carries bit 4, so the listener is attached once, after the initial
        // setChecked above, which therefore cannot reach onCheckedChanged.
        if((dirtyFlags & 4) != 0) {
            this.checkBox.setOnCheckedChangeListener(this.checkListener);
        }

        // Icon and tints refresh on any change because they depend on both the server and the
        // status.
        if((dirtyFlags & 7) != 0) {
            this.iconView.setImageDrawable(icon);

            if(Build.VERSION.SDK_INT >= 21) {
                this.statusIconView.setImageTintList(ColorStateList.valueOf(pingColor));
                this.loadIconView.setImageTintList(ColorStateList.valueOf(loadColor));
            }
        }
    }

    @Override
    public boolean i(int id, int code, Object item) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int id, Object value) {
        boolean handled = true;

        // binding variable ids: 10 = server, 12 = serverStatus
        if(10 == id) {
            // Bit 1 marks a new server; setServerStatus uses bit 2.
            server = (LocationItem)value;

            synchronized(this) {
                dirtyFlags |= 1L;
            }

            notifyPropertyChanged(10);
            requestRebind();
        }
        else if(12 == id) {
            this.setServerStatus((ServerStatus)value);
        }
        else {
            // Unknown ids are reported as unhandled and change nothing.
            handled = false;
        }

        return handled;
    }

    public void setServerStatus(ServerStatus status) {
        serverStatus = status;

        synchronized(this) {
            dirtyFlags |= 2L;
        }

        notifyPropertyChanged(12);
        requestRebind();
    }
}
