package sdkserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the bandwidth SDK's command server (the real one cannot be had here). It listens on
 * loopback, takes each session's "HELLO <device> <app>" line, records and prints it, and sends PING commands,
 * counting the PONG answers.
 *
 * Run: java sdkserver.CommandServer [port] (default 7401, the SDK's default server setting).
 */
public class CommandServer {
    public final ServerSocket socket;
    public final List<String> sessions = new CopyOnWriteArrayList<>();
    public final List<String> answers = new CopyOnWriteArrayList<>();

    public CommandServer(int port) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public final String address() {
        return "localhost:" + socket.getLocalPort();
    }

    public final CommandServer start() {
        final Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    final Socket client = socket.accept();
                    final Thread serve = new Thread(() -> serve(client));
                    serve.setDaemon(true);
                    serve.start();
                } catch (IOException closed) {
                    return;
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
            final BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            final String hello = in.readLine();
            if (hello == null || !hello.startsWith("HELLO ")) {
                return;
            }
            sessions.add(hello);
            System.out.println("SDK command server stand-in: session " + hello);
            final OutputStream out = c.getOutputStream();
            out.write("PING\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            String line;
            while ((line = in.readLine()) != null) {
                answers.add(line);
            }
        } catch (IOException ended) {
            // The session was closed.
        }
    }

    public static void main(String[] args) throws Exception {
        final CommandServer server = new CommandServer(args.length > 0 ? Integer.parseInt(args[0]) : 7401).start();
        System.out.println("SDK command server stand-in on " + server.address());
        Thread.currentThread().join();
    }
}
