/*
 * Serves a generated byte array over loopback HTTP for download-engine tests, shaping each
 * response by one queued script step and by query parameters. handle logs the path and Range
 * header, then answers with a bare status, a 416, or a 200/206 body streamed in 16 KiB blocks that
 * can be slowed or cut short. close stops the server.
 */
package com.dv.get.download;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Loopback HTTP server for the engine tests (127.0.0.1, a free port). Serves data with Range
 * support. Query: s=code (answer that status), to=location (302), cd=name (Content-Disposition
 * filename="name"), cdx=value (filename*=UTF-8''value), type=mime, full=1 (ignore Range). Each request first takes one step from script: "cut:n" (send n
 * bytes, then drop the line), a status code, or "" (as the query says).
 */
public final class EngineServer implements AutoCloseable {
    public final byte[] data;
    public final Queue<String> script = new ConcurrentLinkedQueue<>();
    /** "path range" of every request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Pause before each 16 KiB block, to keep a download running. */
    public volatile int delayMs;
    private final HttpServer server;

    public EngineServer(int size) throws IOException {
        data = new byte[size];
        // Each byte depends on its position, so a misplaced range shows up as wrong content; for
        // example, i=251 gives 7781+1=7782, which is byte 102.
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 31 + i / 251);
        // Port 0 lets the system pick a free port, and url reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        // A cached pool gives every concurrent request its own thread, so a response held open by
        // delayMs does not block parallel range requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String pathAndQuery) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + pathAndQuery;
    }

    private static String param(String query, String name) {
        // Returns the raw, undecoded value of the first matching pair, or null when there is no
        // query or no match. The "name=" prefix keeps "cd" from matching "cdx".
        if (query != null) for (String p : query.split("&")) if (p.startsWith(name + "=")) return p.substring(name.length() + 1);
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        String query = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestURI().getPath() + " " + range);
        String step = script.poll();
        // An absent or empty script step falls back to the s parameter, or to "".
        if (step == null || step.length() == 0) step = param(query, "s") != null ? param(query, "s") : "";
        String to = param(query, "to");
        // A redirect overrides any script step, including cut.
        if (to != null) {
            ex.getResponseHeaders().add("Location", to);
            step = "302";
        }
        if (step.matches("\\d+")) {
            // -1 sends headers with no body.
            ex.sendResponseHeaders(Integer.parseInt(step), -1);
            ex.close();
            return;
        }
        long from = 0, end = data.length - 1;
        boolean partial = range != null && param(query, "full") == null;
        if (partial) {
            // substring(6) skips "bytes=", and the -1 limit keeps a trailing empty part, so
            // "bytes=100-" gives ["100",""] and end stays at the last index.
            String[] r = range.substring(6).split("-", -1);
            from = Long.parseLong(r[0]);
            if (r[1].length() != 0) end = Math.min(end, Long.parseLong(r[1]));
            if (from >= data.length) {
                ex.getResponseHeaders().add("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + end + "/" + data.length);
        }
        String type = param(query, "type");
        ex.getResponseHeaders().add("Content-Type", type != null ? type : "application/octet-stream");
        if (param(query, "cd") != null) ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + param(query, "cd") + "\"");
        if (param(query, "cdx") != null) ex.getResponseHeaders().add("Content-Disposition", "attachment; filename*=UTF-8''" + param(query, "cdx"));
        int len = (int) (end - from + 1);
        int send = step.startsWith("cut:") ? Math.min(len, Integer.parseInt(step.substring(4))) : len;
        // Content-Length announces the full len even when "cut:n" sends fewer bytes, so the client
        // sees a body that ends early.
        ex.sendResponseHeaders(partial ? 206 : 200, len);
        OutputStream os = ex.getResponseBody();
        try {
            // Flushing here pushes the headers out before the first delay.
            os.flush();
            for (int off = 0; off < send; off += 16384) {
                if (delayMs != 0) Thread.sleep(delayMs);
                os.write(data, (int) from + off, Math.min(16384, send - off));
                os.flush();
            }
        } catch (IOException | InterruptedException ignored) {
        }
        try {
            ex.close();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void close() {
        // A zero delay stops the server without waiting for open exchanges.
        server.stop(0);
    }
}
