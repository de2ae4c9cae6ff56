// Part of the back-end replacement: the push replacement (stand-in for the push server the app's MPush client
// reaches, which can't be had), on 127.0.0.1, port + 1 of the HTTP port (18081). Its protocol is our own, one
// UTF-8 line a message. The client sends "HANDSHAKE deviceId" (answered "HANDSHAKE heartbeat-ms"), "BIND userId"
// and "UNBIND userId" (each answered with itself); a user id is appcode$employeeid$devicecode. The server sends
// "PUSH messageId json" to the connections bound to an employee, and "KICK deviceId userId" to the connection
// whose user id another connection binds.
package merchantserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class PushHost {
    private static final int HEARTBEAT = 3 * 60 * 1000;

    private final MerchantServer server;
    private final Map<String, Peer> bound = new HashMap<>(); // user id -> its connection
    private ServerSocket listener;
    private int lastId;

    private static class Peer {
        String device;
        PrintWriter out;
        Socket socket;
    }

    PushHost(MerchantServer server) {
        this.server = server;
    }

    int start(int port) throws IOException {
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        UploadHosts.accept(listener, "push-host", this::serve);
        return listener.getLocalPort();
    }

    private void serve(Socket s) throws IOException {
        Peer peer = new Peer();
        peer.socket = s;
        peer.out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        try {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split(" ", 2);
                if (f.length < 2) continue;
                synchronized (this) {
                    if (f[0].equals("HANDSHAKE")) {
                        peer.device = f[1];
                        peer.out.println("HANDSHAKE " + HEARTBEAT);
                    } else if (f[0].equals("BIND")) {
                        Peer old = bound.put(f[1], peer);
                        if (old != null && old != peer) {
                            old.out.println("KICK " + old.device + " " + f[1]);
                            server.log("push: kick " + f[1] + " (device " + old.device + ")");
                        }
                        server.log("push: bind " + f[1] + " (device " + peer.device + ")");
                        peer.out.println(line);
                    } else if (f[0].equals("UNBIND")) {
                        if (bound.remove(f[1], peer)) server.log("push: unbind " + f[1]);
                        peer.out.println(line);
                    }
                }
            }
        } finally {
            synchronized (this) {
                bound.values().removeIf(p -> p == peer);
            }
        }
    }

    /** Pushes the message (MsgPush JSON) to the connections bound to this employee; false if there is none. */
    synchronized boolean push(String employeeId, String json) {
        boolean sent = false;
        for (Map.Entry<String, Peer> e : bound.entrySet()) {
            String[] id = e.getKey().split("\\$");
            if (id.length < 2 || !id[1].equals(employeeId)) continue;
            e.getValue().out.println("PUSH " + ++lastId + " " + json);
            server.log("push: " + lastId + " to " + e.getKey() + " " + json);
            sent = true;
        }
        return sent;
    }

    synchronized void stop() {
        try {
            if (listener != null) listener.close();
            for (Peer p : bound.values()) p.socket.close();
        } catch (IOException ignored) {
        }
    }
}
