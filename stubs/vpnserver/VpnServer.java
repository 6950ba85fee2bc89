package vpnserver;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the VPN server at the far end of OkoService's tunnel (the real servers cannot be
 * had here). It listens on loopback, answers a client's "HELLO <app id>" line with
 * "OK <address> <prefix>" (the tunnel address it hands out, from its own subnet), then reads the
 * client's length-prefixed packet frames and counts them. It does not route them on.
 *
 * Run: java vpnserver.VpnServer [port] (default 1194, the app's default tunnel port).
 */
public class VpnServer {
    public final ServerSocket socket;
    public final AtomicInteger clients = new AtomicInteger();
    public final AtomicInteger packets = new AtomicInteger();
    public final String subnet;

    public VpnServer(int port, String subnet) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.subnet = subnet;
    }

    public final int port() {
        return socket.getLocalPort();
    }

    public final VpnServer start() {
        final Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        final Thread serve = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        });
                        serve.setDaemon(true);
                        serve.start();
                    } catch (IOException closed) {
                        return;
                    }
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public final void stop() throws IOException {
        socket.close();
    }

    final void serve(Socket client) {
        try (Socket c = client) {
            final DataInputStream in = new DataInputStream(c.getInputStream());
            final String hello = readLine(in);
            final OutputStream out = c.getOutputStream();
            if (hello == null || !hello.startsWith("HELLO ") || hello.length() <= 6) {
                out.write("ERR hello expected\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            final int n = clients.incrementAndGet();
            out.write(("OK " + subnet + "." + (1 + n % 254) + " 24\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            while (true) {
                final int length = in.readUnsignedShort();
                in.skipBytes(length);
                packets.incrementAndGet();
            }
        } catch (IOException ended) {
            // The client closed the tunnel.
        }
    }

    /** One line, byte by byte, so no frame bytes after it are read ahead. */
    static String readLine(DataInputStream in) throws IOException {
        final StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            line.append((char) b);
        }
        return b < 0 && line.length() == 0 ? null : line.toString();
    }

    public static void main(String[] args) throws Exception {
        final VpnServer server = new VpnServer(args.length > 0 ? Integer.parseInt(args[0]) : 1194, "10.66.0").start();
        System.out.println("VPN server stand-in on 127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }
}
