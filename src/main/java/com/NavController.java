package com;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation controller of MainActivity's fragment container: it shows one destination's
 * fragment at a time, keeps the back stack (the start destination, then the one chosen from it)
 * and tells its destination listeners of each change.
 */
public class NavController {
    public final FragmentManager fragmentManager;
    public final int containerId;
    public final List<Destination> graph;
    public final List<NavBarDestinationListener> destinationListeners = new ArrayList<>();
    public final BackStackDeque backStack = new BackStackDeque();

    public NavController(FragmentManager fragmentManager, int containerId, List<Destination> graph) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.graph = graph;
    }

    /** Opens a destination by id; the start destination clears the stack back to itself. */
    public final void navigate(int destinationId, Bundle args) {
        for (Destination destination : graph) {
            if (destination.id == destinationId) {
                while (backStack.size() > 1 || (!backStack.isEmpty() && destination == graph.get(0))) {
                    backStack.removeLast();
                }
                backStack.add(new BackStackEntry(destination, args));
                show(backStack.last());
                return;
            }
        }
        throw new IllegalArgumentException("No destination " + destinationId);
    }

    /** Goes back to the start destination; false when already there. */
    public final boolean popBackStack() {
        if (backStack.size() <= 1) {
            return false;
        }
        backStack.removeLast();
        show(backStack.last());
        return true;
    }

    public final void show(BackStackEntry entry) {
        final Fragment fragment = fragmentManager.getFragmentFactory().instantiate(getClass().getClassLoader(), entry.destination.fragmentClass);
        fragment.setArguments(entry.arguments());
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
        for (NavBarDestinationListener listener : new ArrayList<>(destinationListeners)) {
            listener.onDestinationChanged(this, entry.destination);
        }
    }
}
