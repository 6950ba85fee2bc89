package com;

import com.welralor.app.services.WelraLorService;

import java.util.TimerTask;

/**
 * A timer task; the mode picks its work: 2 runs the keep-alive service's keepAlive again.
 */
public final class KeepAliveTask extends TimerTask {
    public final int mode;
    public final Object owner;

    public KeepAliveTask(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 2:
                ((WelraLorService) owner).keepAlive();
                return;
        }
    }
}
