package network365.agora.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Network365 Agora class Message: a message's named string properties.
 */
public class Message
{
  private final Map<String, String> properties = new LinkedHashMap<>();

  public void setString(String name, String value) { properties.put(name, value); }
  public Map<String, String> getProperties() { return properties; }
}
