package com;

/**
 * An installed app as a row of the split-tunneling screen. A header row also opens its section
 * (1 the listed apps, 2 other apps, 3 system apps, with count apps); a placeholder stands for an
 * empty section.
 */
public class AppItem {
    public final String packageName;
    public final String label;
    public final boolean system;
    /** In split_apps. */
    public final boolean selected;
    /** The split mode when the list was built: the listed apps are allowed (else excluded). */
    public final boolean allowedMode;
    public boolean header;
    public boolean placeholder;
    public int section;
    public int count;

    public AppItem(String packageName, String label, boolean system, boolean selected, boolean allowedMode) {
        this.packageName = packageName;
        this.label = label;
        this.system = system;
        this.selected = selected;
        this.allowedMode = allowedMode;
    }
}
