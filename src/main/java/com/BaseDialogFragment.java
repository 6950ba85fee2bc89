package com;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment with the show() state that its caller sets while adding it.
 */
public class BaseDialogFragment extends DialogFragment {
    public boolean dismissed;
    public boolean shownByMe;
    public boolean viewDestroyed;
    public int backStackId = -1;
}
