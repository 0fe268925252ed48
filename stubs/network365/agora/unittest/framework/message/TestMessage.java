package network365.agora.unittest.framework.message;

import network365.agora.api.Message;

/**
 * Stand-in for the Network365 Agora interface TestMessage: a message made for a test.
 */
public interface TestMessage
{
  Message asMessage();
}
