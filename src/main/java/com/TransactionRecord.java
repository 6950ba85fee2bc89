package com;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * A fragment transaction: ops are added (1 = add, 3 = remove) and then committed.
 */
public class TransactionRecord {
    public final FragmentTransaction transaction;

    public TransactionRecord(FragmentStack stack) {
        this.transaction = stack.manager.beginTransaction();
    }

    public final void remove(Fragment fragment) {
        transaction.remove(fragment);
    }

    public final void addOp(int containerId, Fragment fragment, String tag, int op) {
        if (op == 3) {
            transaction.remove(fragment);
        } else if (containerId == 0) {
            transaction.add(fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
    }

    public final int commitInternal(boolean allowStateLoss) {
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
