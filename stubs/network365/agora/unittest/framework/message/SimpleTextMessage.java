package network365.agora.unittest.framework.message;

import network365.agora.api.Message;
import network365.agora.api.Prop;

/**
 * Stand-in for the Network365 Agora class SimpleTextMessage: a text message of a given length
 * to the next address of an SmsAddressFactory.
 */
public class SimpleTextMessage implements TestMessage
{
  private final Message message = new Message();

  public SimpleTextMessage(SmsAddressFactory addressFactory, int length)
  {
    message.setString(Prop.DESTINATION_ADDRESS, addressFactory.nextAddress());
    message.setString(Prop.TEXT_CONTENT, "x".repeat(length));
  }

  public Message asMessage() { return message; }
}
