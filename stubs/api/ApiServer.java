// Stand-in for the app's API server, which can't be had here: it answers POST /enter on localhost.
package api;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class ApiServer {

  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/enter", exchange -> {
      String id = "";
      for (String pair : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
        if (pair.startsWith("id=")) {
          id = URLDecoder.decode(pair.substring(3), "UTF-8");
        }
      }
      byte[] body = ("Welcome, guest " + id).getBytes();
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    return server;
  }
}
