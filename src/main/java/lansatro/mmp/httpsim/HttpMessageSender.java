/*
 * A command-line tool that sends one text message through an HttpInitiator, using the same harness
 * account and queue setup as the test case. main builds the host, port, URI and message text, then
 * calls setUp, sendPlainShortTextMessageHttp1_1 and tearDown in that order. The send method relies
 * on the fields that setUp fills and tearDown clears. Failures while sending are printed rather
 * than thrown.
 */
package lansatro.mmp.httpsim;

import network365.agora.api.Prop;
import network365.agora.connector.http.HttpInitiator;
import network365.agora.unittest.framework.connector.ConnectorTestHarness;
import network365.agora.unittest.framework.message.SimpleTextMessage;
import network365.agora.unittest.framework.message.SmsAddressFactory;
import network365.agora.unittest.framework.message.TestMessage;

/**
 * Sends a text message through the HttpInitiator.
 * 
 */

public class HttpMessageSender 
{
  private static final String HTTP_SIMULATION_HOST = "localhost";
  private static final int HTTP_SIMULATION_PORT = 8081;
  private static final String HTTP_SIMULATION_URI = "/mdp-http-responder/httpresponder?account=httpcon&password=password&queue=inbox&timeout=10000";
  private HttpInitiator  httpInitiator;
  private ConnectorTestHarness testHarness;
  private SmsAddressFactory smsAddressFactory;

  public HttpMessageSender()
  {
        super();
  }
  public static void main(String[] args)
  {
      // Defaults apply unless more than three arguments are given; with one to three arguments
      // every one is ignored and the message stays empty.
      String host         = HTTP_SIMULATION_HOST;
      int port            = HTTP_SIMULATION_PORT;
      String uri          = HTTP_SIMULATION_URI;
      String message      = "";
      
      // arguments: host port uri message words...
      if (args.length > 3)
      {
          host = args[0];
          // A non-numeric port makes parseInt throw NumberFormatException, which ends main before
          // any setup.
          port = Integer.parseInt(args[1]);
          uri = args[2];
          for (int i =3; i<args.length; i++)
          {
              // Each word gets a trailing space, so "localhost 8081 /x hi there" yields the
              // message "hi there " with a final space.
              message = message+args[i]+" ";
          }
      }
            
      HttpMessageSender messageSender = new HttpMessageSender();
      System.out.println("host : "+host+", port : "+ port +", uri : "+ uri);
      // Must run before sending, since the send method uses the harness, initiator and address
      // factory created here.
      messageSender.setUp(host,port,uri);
      messageSender.sendPlainShortTextMessageHttp1_1(message);
      messageSender.tearDown();  
  }

     /**
     * Prepares the test harness and the HTTP initiator.
     */
     public void setUp(String host, int port, String uri)
     {
         testHarness = ConnectorTestHarness.getInstance();
         testHarness.addAccount("httpcon", "password");
         testHarness.addMessageQueue("httpcon", "inbox");
         httpInitiator = new HttpInitiator();
         httpInitiator.setAccountName("httpcon");
         httpInitiator.setAccountPassword("password");
         httpInitiator.setQueueName("inbox");
         httpInitiator.setHttpServerHost(host);
         httpInitiator.setHttpServerPort(port);
         httpInitiator.setHttpServerUri(uri);
         httpInitiator.setHttpProtocol(0);
         httpInitiator.setHttpContentFormat(0);
         httpInitiator.setHttpResponseHandlingMode(1);
         httpInitiator.setRetryInterval(0);
         testHarness.setProtocolConnector(httpInitiator);
         smsAddressFactory = new SmsAddressFactory();
     }

    
    /**
     * Removes the test account and releases the harness.
     */
    public void tearDown()
    {
        testHarness.deleteAccount("httpcon");
        testHarness = null;
        httpInitiator = null;
        smsAddressFactory = null;
    }

      
    //-------------------------------------------------------------------------------------------
    // Tests
    //-------------------------------------------------------------------------------------------      

    public void sendPlainShortTextMessageHttp1_1(String message)
    {
        // protocol 1 selects HTTP/1.1
        httpInitiator.setHttpProtocol(1);
        // Registers the initiator again so the harness holds it with the changed protocol setting.
        testHarness.setProtocolConnector(httpInitiator);
        try
        {
            smsAddressFactory.reset();
            TestMessage testMessage = new SimpleTextMessage(smsAddressFactory, 160);
            testMessage.asMessage().setString(Prop.TEXT_CONTENT, message);
            testHarness.submitMessage("httpcon", "inbox", testMessage.asMessage());
            testHarness.startConnector();
            pause(1);
            // Printed after the one-second wait whenever nothing threw; it does not confirm what
            // the remote endpoint received.
            System.out.println("Message Sent : "+message);
            testHarness.stopConnector();
        } catch (Exception e)
        {
            // Catches failures from resetting the address factory through stopping the connector;
            // getMessage may be null and then prints "null", and main still calls tearDown.
            System.out.println("Message not sent : "+e.getMessage());
        }
    }
      
    private static void pause(int seconds)
    {
        try
        {
          // Sleeps seconds × 1000 ms, so pause(1) waits one second; an interrupt cuts the wait
          // short and is ignored.
          Thread.sleep(seconds * 1000);
        }
        catch (InterruptedException ignore)
        {
        }
    }
}
