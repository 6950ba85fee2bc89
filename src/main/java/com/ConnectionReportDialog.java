package com;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.welralor.app.R;

/**
 * Tells the user that the connection failed and how to go on.
 */
public class ConnectionReportDialog extends BaseDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.connection_error)
                .setMessage(R.string.connection_report_message)
                .setNegativeButton(R.string.close, null)
                .create();
    }
}
