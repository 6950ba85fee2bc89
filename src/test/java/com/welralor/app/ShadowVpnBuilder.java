/*
 * Records the configuration that VpnService.Builder receives, in four public lists that tests read
 * through Shadow.extract. Each recording method appends one entry and returns the real builder, so
 * chained builder calls keep working. establish opens a new temporary file for reading and
 * writing. setSession records nothing.
 */
package com.welralor.app;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the device's VPN interface, which Robolectric lacks: VpnService.Builder records
 * the tunnel's configuration, and establish() hands out a file as the tunnel's descriptor.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /**
     * The builder being shadowed. Returning it from each method keeps call chains on the real
     * object.
     */
    @RealObject
    VpnService.Builder real;
    public final List<String> addresses = new ArrayList<>();
    public final List<String> routes = new ArrayList<>();
    public final List<String> allowed = new ArrayList<>();
    public final List<String> disallowed = new ArrayList<>();

    @Implementation
    protected VpnService.Builder setSession(String session) {
        return real;
    }

    @Implementation
    protected VpnService.Builder addAddress(InetAddress address, int prefix) {
        addresses.add(address.getHostAddress() + "/" + prefix);
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(InetAddress address, int prefix) {
        routes.add(address.getHostAddress() + "/" + prefix);
        return real;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        allowed.add(packageName);
        return real;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        disallowed.add(packageName);
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws Exception {
        // Each call creates a new temporary file, so every established tunnel has its own
        // descriptor.
        return ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
