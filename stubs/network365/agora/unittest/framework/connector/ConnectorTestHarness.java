package network365.agora.unittest.framework.connector;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;

import network365.agora.api.Message;
import network365.agora.connector.http.HttpInitiator;

/**
 * Stand-in for the Network365 Agora ConnectorTestHarness: accounts with message queues,
 * and a protocol connector that delivers the messages of its queue.
 */
public class ConnectorTestHarness
{
  private static final ConnectorTestHarness INSTANCE = new ConnectorTestHarness();
  private final Map<String, String> passwords = new HashMap<>();
  private final Map<String, Map<String, Queue<Message>>> queues = new HashMap<>();
  private HttpInitiator connector;

  public static ConnectorTestHarness getInstance() { return INSTANCE; }

  public void addAccount(String account, String password)
  {
    passwords.put(account, password);
    queues.put(account, new HashMap<>());
  }

  public void addMessageQueue(String account, String queue) { queues.get(account).put(queue, new ArrayDeque<>()); }

  public void deleteAccount(String account)
  {
    passwords.remove(account);
    queues.remove(account);
  }

  public void setProtocolConnector(HttpInitiator connector) { this.connector = connector; }

  public void submitMessage(String account, String queue, Message message) { queues.get(account).get(queue).add(message); }

  /**
   * Logs the connector in and delivers every message waiting in its queue.
   */
  public void startConnector() throws IOException
  {
    String account = connector.getAccountName();
    if (!Objects.equals(passwords.get(account), connector.getAccountPassword()))
    {
      throw new SecurityException("Login refused for account " + account);
    }
    Queue<Message> queue = queues.get(account).get(connector.getQueueName());
    while (!queue.isEmpty())
    {
      connector.send(queue.peek());
      queue.remove();
    }
  }

  /**
   * Delivery ends within startConnector, so no connector work is left to stop.
   */
  public void stopConnector()
  {
  }
}
