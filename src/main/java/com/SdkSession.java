package com;

import android.app.Service;

/**
 * A session with the SDK's command server: it says hello with the device and host app, then
 * answers the server's commands (PING with PONG) until the connection ends or is closed.
 */
public class SdkSession implements Runnable {
    public final Service service;
    public final SdkJobManager manager;
    public final NotificationInfo info;
    public CoroutineScope.Job job;

    public SdkSession(Service service, SdkJobManager manager, NotificationInfo info) {
        this.service = service;
        this.manager = manager;
        this.info = info;
    }

    @Override
    public final void run() {
        try {
            final Connection connection = new Connection(SdkSettings.Companion.getInstance(service).getServer());
            manager.connection = connection;
            connection.send("HELLO " + BindingUtil.getDeviceId(service) + " " + info.appId);
            String command;
            while ((command = connection.read()) != null) {
                if (command.equals("PING")) {
                    connection.send("PONG");
                }
            }
        } catch (Exception e) {
            Logger.log(Logger.Companion, 4);
        }
    }
}
