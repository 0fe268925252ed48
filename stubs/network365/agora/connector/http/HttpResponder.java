package network365.agora.connector.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the Network365 Agora HTTP responder: prints the protocol, query and form fields
 * of each request to /mdp-http-responder/httpresponder and answers 200.
 */
public class HttpResponder
{
  public static void main(String[] args) throws IOException
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
    start(port);
    System.out.println("HttpResponder listening on port " + port);
  }

  public static HttpServer start(int port) throws IOException
  {
    HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
    server.createContext("/mdp-http-responder/httpresponder", HttpResponder::respond);
    server.start();
    return server;
  }

  private static void respond(HttpExchange exchange) throws IOException
  {
    String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    System.out.println(exchange.getProtocol() + " " + exchange.getRequestURI().getQuery() + " "
        + URLDecoder.decode(form, StandardCharsets.UTF_8));
    exchange.sendResponseHeaders(200, -1);
    exchange.close();
  }
}
