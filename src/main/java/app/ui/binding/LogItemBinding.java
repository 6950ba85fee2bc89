/*
 * Binds one log line. setVariable stores a LogEntry or LogDetails in the base's first and second
 * slots, sets bit 1 or bit 2 and requests a rebind; executeBindings then formats the entry into a
 * single text view. The constructor's bit 4 forces a first pass even before any variable is set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import com.welralor.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import adapter.LogDetails;
import bindingadapter.TextBindingAdapter;
import model.LogEntry;

public final class LogItemBinding extends SingleViewBinding {

    public final TextView logText;
    public long dirtyFlags = -1L;

    public LogItemBinding(View root) {
        this(root, h(root, 1, null));
    }

    private LogItemBinding(View root, Object[] bindings) {
        super(root);

        logText = (TextView)bindings[0];
        logText.setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized(this) {
            // Bit 4 replaces the initial -1, so the first pass runs once with no variables bound.
            dirtyFlags = 0x4L;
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

        // The entry and details live in the base's first and second fields; the casts rely on
        // setVariable having stored the matching types there.
        LogEntry item = (LogEntry)this.first;
        LogDetails details = (LogDetails)this.second;
        String line = null;
        // Text is built once an entry is bound; without one the line stays empty.
        if((dirtyFlags & 7L) != 0L && item != null) {
            Date date = new Date(item.timestamp);
            // Example: level I, tag Net and message up at 14:03:07.250 local time give the time, a
            // space and a tab, then " |  I |  Net |  up". The formatter uses the default locale
            // and time zone and is created anew on each bind.
            line = new SimpleDateFormat("HH:mm:ss.SSS").format(date) + " \t |  " + item.level + " |  " + item.tag + " |  " + item.message;
        }

        // Any flag, including a change of details alone, rewrites the text; with no entry the view
        // receives null.
        if((dirtyFlags & 7L) != 0L) {
            TextBindingAdapter.setText(this.logText, line);
        }
    }

    public boolean setVariable(int id, Object value) {
        // binding variable ids: 7 = entry, 9 = details
        if(7 == id) {
            this.first = (LogEntry)value;

            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            this.notifyPropertyChanged(7);
            this.requestRebind();
        }
        else if(9 == id) {
            this.setDetails((LogDetails)value);
        }
        else {
            // Unknown ids are reported as unhandled and change nothing.
            return false;
        }

        return true;
    }

    @Override
    public boolean i(int id, int code, Object item) {
        return false;
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void setDetails(LogDetails details) {
        this.second = details;

        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }

        this.notifyPropertyChanged(9);
        this.requestRebind();
    }
}
