/*
 * Binds one server row without an icon image. setVariable stores the LocationItem (bit 1) or the
 * ServerStatus (bit 2) and marks dirtyFlags; the constructor sets bit 4 for the first pass.
 * executeBindings maps those bits to text, visibility, alpha and tint updates. Name, subtitle,
 * ping, load, expanded state and checkbox come from the LocationItem, and only the ping and load
 * tint colors need the ServerStatus. As its own ToggleListener callback, the binding writes a
 * checkbox toggle back into the LocationItem and starts a thread with it.
 */
package app.ui.binding;

import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.h1_2;

import com.welralor.app.R;
import com.welralor.ui.view.CustomCheckBox;
import com.welralor.ui.view.HorizontalDottedProgress;

import adapter.ServerStatus;
import bindingadapter.TextBindingAdapter;
import listener.ToggleListener;
import model.LocationItem;

public final class ServerItemBinding extends CheckableItemBinding implements ToggleListener.ToggleCallback {

    public final ToggleListener checkListener;
    public final TextView pingView;
    public final HorizontalDottedProgress progressView;
    public final TextView nameView;
    public final AppCompatImageView expandIconView;
    public final AppCompatImageView pingIconView;
    public final TextView loadTextView;
    public final AppCompatImageView loadIconView;
    public final View dividerView;

    public long dirtyFlags = -1L;

    public ServerItemBinding(View root) {
        this(root, h(root, 12, null));
    }

    private ServerItemBinding(View root, Object[] bindings) {
        // Slots 1, 3 and 5 go to the base as label, checkbox and container; the rest are kept in
        // this class's own fields.
        super(root, (TextView)bindings[1], (CustomCheckBox)bindings[3], (LinearLayout)bindings[5]);

        label.setTag(null);
        checkBox.setTag(null);

        ((RelativeLayout)bindings[0]).setTag(null);

        pingView = (TextView)bindings[10];
        pingView.setTag(null);
        progressView = (HorizontalDottedProgress)bindings[11];
        progressView.setTag(null);
        nameView = (TextView)bindings[2];
        nameView.setTag(null);
        expandIconView = (AppCompatImageView)bindings[4];
        expandIconView.setTag(null);
        pingIconView = (AppCompatImageView)bindings[6];
        pingIconView.setTag(null);
        loadTextView = (TextView)bindings[7];
        loadTextView.setTag(null);
        loadIconView = (AppCompatImageView)bindings[8];
        loadIconView.setTag(null);
        dividerView = (View)bindings[9];
        dividerView.setTag(null);
        container.setTag(null);
        root.setTag(R.id.dataBinding, this);

        // The listener is built once here and attached only on the pass carrying bit 4.
        this.checkListener = new ToggleListener(this);
        synchronized(this) {
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        LocationItem server = this.server;
        ServerStatus status = this.serverStatus;

        // With no ServerStatus the toggle is dropped and server.checked is not updated.
        if(!(status != null)) return;
        server.checked = checked;
        // The updated item is handed to h1_2 on a new thread rather than run on the calling
        // thread.
        new Thread(new h1_2(12, server)).start();
    }

    @Override
    public void executeBindings() {
        boolean expanded = false;
        long dirtyFlags;
        int ping = 0;
        int load = 0;
        boolean checked = false;

        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        LocationItem server = this.server;
        String subtitle = null;
        String name = null;

        ServerStatus status = this.serverStatus;

        int pingColor = 0;
        int loadColor = 0;

        int pingVisibility = 0;
        int expandIconVisibility = 0;
        int containerVisibility = 0;
        int dividerVisibility = 0;
        int progressVisibility = 0;
        float alpha = 0f;
        String pingStr = null;
        String loadStr = null;

        // Mask 7 means any change or the first pass; pingVisibility starts at 8 (View.GONE) and
        // turns 0 only for a positive ping.
        boolean hasItem = (dirtyFlags & 7) != 0;
        if(hasItem) {
            pingVisibility = 8;
            // Mask 5 means a server change or the first pass, so a change of status alone reuses
            // nothing from the item here.
            if((dirtyFlags & 5) != 0) {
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

                // Expanded gives container 0 and expand icon 8; collapsed gives container 8 and
                // expand icon 0.
                containerVisibility = expanded ? 0 : 8;
                expandIconVisibility = expanded ? 8 : 0;
            }

            // With no server, ping and load stay 0, which counts as no ping.
            if(server != null) {
                ping = server.ping;
                load = server.load;
            }

            boolean hasPing = (dirtyFlags & 5) != 0;
            if(hasPing) {
                // Example: ping -5 makes measuring true, so progress is 0, divider 8, alpha 1 and
                // the ping and load views stay 8. Ping 120 sets pingVisibility 0, with progress
                // and divider 8.
                boolean noPing = ping == 0;
                boolean measuring = ping < 0;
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

            // With no ServerStatus both colors stay 0 and the tints are still applied.
            if(status != null) {
                pingColor = status.pingColor(ping);
                loadColor = status.loadColor(load);
            }
        }

        if((dirtyFlags & 5) != 0) {
            // The title view receives the server's name and nameView receives its subtitle.
            TextBindingAdapter.setText(this.label, name);

            CustomCheckBox checkBox = this.checkBox;
            // setChecked runs only on a real difference, so rebinding an unchanged item leaves the
            // checkbox alone.
            if(checkBox.isChecked() != checked) {
                checkBox.setChecked(checked);
            }

            TextBindingAdapter.setText(this.pingView, pingStr);

            this.pingView.setVisibility(pingVisibility);
            this.progressView.setVisibility(progressVisibility);

            TextBindingAdapter.setText(this.nameView, subtitle);

            this.expandIconView.setVisibility(expandIconVisibility);
            this.pingIconView.setVisibility(pingVisibility);

            TextBindingAdapter.setText(this.loadTextView, loadStr);

            this.loadTextView.setVisibility(pingVisibility);
            this.loadIconView.setVisibility(pingVisibility);

            this.dividerView.setVisibility(dividerVisibility);
            this.container.setVisibility(containerVisibility);

            // Only label and nameView fade, to 0.5 when ping is 0; setAlpha needs API 11.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.label.setAlpha(alpha);
                this.nameView.setAlpha(alpha);
            }
        }

        // Attached after the initial setChecked above, so the first bind does not reach
        // onCheckedChanged.
        if((dirtyFlags & 4) != 0) {
            this.checkBox.setOnCheckedChangeListener(this.checkListener);
        }

        // Mask 7 because the colors depend on both the server's values and the status.
        if((dirtyFlags & 7) != 0) {
            if(Build.VERSION.SDK_INT >= 21) {
                // Tints need API 21; the ping icon takes the ping color and the load icon the load
                // color.
                this.pingIconView.setImageTintList(ColorStateList.valueOf(pingColor));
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
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int id, Object value) {
        // binding variable ids: 10 = server, 12 = serverStatus
        if(10 == id) {
            // Bit 1 marks a new server; setServerStatus uses bit 2.
            this.server = (LocationItem)value;

            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            this.notifyPropertyChanged(10);
            this.requestRebind();
        }
        else if(12 == id) {
            this.setServerStatus((ServerStatus)value);
        }
        else {
            // Unknown ids are reported as unhandled and change nothing.
            return false;
        }

        return true;
    }

    public void setServerStatus(ServerStatus status) {
        this.serverStatus = status;

        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(12);
        this.requestRebind();
    }
}
