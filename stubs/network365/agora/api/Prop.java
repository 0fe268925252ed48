package network365.agora.api;

/**
 * Stand-in for the Network365 Agora class Prop: names of message properties.
 */
public final class Prop
{
  public static final String TEXT_CONTENT = "text";
  public static final String DESTINATION_ADDRESS = "destination";
}
