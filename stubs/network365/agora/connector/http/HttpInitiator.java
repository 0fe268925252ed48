package network365.agora.connector.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

import network365.agora.api.Message;

/**
 * Stand-in for the Network365 Agora HttpInitiator: delivers each message as an HTTP POST
 * to httpServerHost:httpServerPort, with httpServerUri as the request target.
 */
public class HttpInitiator
{
  private String accountName;
  private String accountPassword;
  private String queueName;
  private String httpServerHost;
  private Integer httpServerPort;
  private String httpServerUri;
  private Integer httpProtocol;
  private Integer httpContentFormat;
  private Integer httpResponseHandlingMode;
  private Integer retryInterval;

  public void setAccountName(String accountName) { this.accountName = accountName; }
  public String getAccountName() { return accountName; }
  public void setAccountPassword(String accountPassword) { this.accountPassword = accountPassword; }
  public String getAccountPassword() { return accountPassword; }
  public void setQueueName(String queueName) { this.queueName = queueName; }
  public String getQueueName() { return queueName; }
  public void setHttpServerHost(String httpServerHost) { this.httpServerHost = httpServerHost; }
  public void setHttpServerPort(Integer httpServerPort) { this.httpServerPort = httpServerPort; }
  public void setHttpServerUri(String httpServerUri) { this.httpServerUri = httpServerUri; }
  /** 0 selects HTTP/1.0, 1 selects HTTP/1.1. */
  public void setHttpProtocol(Integer httpProtocol) { this.httpProtocol = httpProtocol; }
  /** 0 sends the message's properties as an application/x-www-form-urlencoded form. */
  public void setHttpContentFormat(Integer httpContentFormat) { this.httpContentFormat = httpContentFormat; }
  public void setHttpResponseHandlingMode(Integer mode) { this.httpResponseHandlingMode = mode; }
  public void setRetryInterval(Integer retryInterval) { this.retryInterval = retryInterval; }

  /**
   * Posts the message and throws unless the server answers with a 2xx status.
   */
  public void send(Message message) throws IOException
  {
    if (httpContentFormat != 0)
    {
      throw new IOException("Unsupported HTTP content format " + httpContentFormat);
    }
    StringJoiner form = new StringJoiner("&");
    message.getProperties().forEach((name, value) -> form.add(
        URLEncoder.encode(name, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8)));
    byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
    try (Socket socket = new Socket(httpServerHost, httpServerPort))
    {
      OutputStream out = socket.getOutputStream();
      out.write(("POST " + httpServerUri + " HTTP/1." + httpProtocol + "\r\nHost: " + httpServerHost + ":" + httpServerPort
          + "\r\nContent-Type: application/x-www-form-urlencoded\r\nContent-Length: " + body.length
          + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
      out.write(body);
      out.flush();
      String status = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1)).readLine();
      if (status == null || !status.matches("HTTP/\\S+ 2\\d\\d.*"))
      {
        throw new IOException("HTTP server answered: " + (status == null ? "no status line" : status));
      }
    }
  }
}
