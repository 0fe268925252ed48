package network365.agora.unittest.framework.message;

/**
 * Stand-in for the Network365 Agora class SmsAddressFactory: numbered SMS addresses in sequence.
 */
public class SmsAddressFactory
{
  private long next;

  public String nextAddress() { return String.valueOf(447700900000L + ++next); }
  public void reset() { next = 0; }
}
