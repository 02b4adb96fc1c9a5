/*
 * Stand-in for the HTTP servers the code talks to: the download source and report server (GET
 * serves the files of a folder, at their paths relative to it, with Last-Modified from the file's
 * time; a missing file is 404) and the upload receiver (POST takes FileUtil.upload's three
 * writeUTF strings, "upload", the file name and the server folder, then the file's bytes, stores
 * the file under that folder and answers three lines).
 * Start: java stubs.FileServer FOLDER PORT
 */
package stubs;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class FileServer {

  public static HttpServer start(final File folder, int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", exchange -> {
      try {
        if ("POST".equals(exchange.getRequestMethod())) {
          receive(exchange);
        } else {
          serve(folder, exchange);
        }
      } finally {
        exchange.close();
      }
    });
    server.start();
    return server;
  }

  private static void serve(File folder, HttpExchange exchange) throws IOException {
    File file = new File(folder, exchange.getRequestURI().getPath());
    if (!file.isFile()) {
      exchange.sendResponseHeaders(404, -1);
      return;
    }
    SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
    httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
    exchange.getResponseHeaders().set("Last-Modified", httpDate.format(new Date(file.lastModified())));
    exchange.sendResponseHeaders(200, file.length());
    try (OutputStream out = exchange.getResponseBody()) {
      Files.copy(file.toPath(), out);
    }
  }

  private static void receive(HttpExchange exchange) throws IOException {
    DataInputStream in = new DataInputStream(exchange.getRequestBody());
    String command = in.readUTF();
    String name = in.readUTF();
    String folder = in.readUTF();
    File stored = new File(folder, name);
    stored.getAbsoluteFile().getParentFile().mkdirs();
    long count;
    try (FileOutputStream out = new FileOutputStream(stored)) {
      count = ((InputStream) in).transferTo(out);
    }
    byte[] answer = (command + " stored: " + name + "\nfolder: " + folder + "\nbytes: " + count + "\n")
        .getBytes("UTF-8");
    exchange.sendResponseHeaders(200, answer.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(answer);
    }
  }

  public static void main(String[] args) throws IOException {
    start(new File(args[0]), Integer.parseInt(args[1]));
    System.out.println("FileServer serving " + args[0] + " on http://localhost:" + args[1] + "/");
  }
}
