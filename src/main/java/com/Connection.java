package com;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A line-based connection to the SDK's command server ("host:port").
 */
public class Connection {
    public final Socket socket;
    public final BufferedReader reader;

    public Connection(String address) throws IOException {
        final int colon = address.lastIndexOf(':');
        this.socket = new Socket();
        socket.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 5000);
        this.reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
    }

    public final void send(String line) throws IOException {
        final OutputStream out = socket.getOutputStream();
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public final String read() throws IOException {
        return reader.readLine();
    }

    public final void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
