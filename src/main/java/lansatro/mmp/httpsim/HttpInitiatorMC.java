/*
 * A JUnit 3 test case that drives an HttpInitiator against a local HTTP endpoint through the
 * shared ConnectorTestHarness. setUp registers account "httpcon" with queue "inbox" and configures
 * the initiator before each test, and tearDown deletes that account afterwards. The test queues
 * one text message, starts the connector, gives it one second, then stops it. No result is
 * asserted, so a test fails only if a harness or initiator call throws.
 */
package lansatro.mmp.httpsim;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import network365.agora.api.Prop;
import network365.agora.connector.http.HttpInitiator;
import network365.agora.unittest.framework.connector.ConnectorTestHarness;
import network365.agora.unittest.framework.message.SimpleTextMessage;
import network365.agora.unittest.framework.message.SmsAddressFactory;
import network365.agora.unittest.framework.message.TestMessage;

/**
 * This class tests the HttpInitiator class.
 * 
 */

public class HttpInitiatorMC extends TestCase
{
  /**
   * Port the initiator connects to on localhost; the URI set in setUp carries only the path and
   * query, so the port lives here alone.
   */
  private static final int HTTP_SIMULATION_PORT = 8081;
  private HttpInitiator  httpInitiator;
  private ConnectorTestHarness testHarness;
  private SmsAddressFactory smsAddressFactory;

  /**
   * Lets the class run from the command line through the JUnit text runner, outside any IDE.
   */
  public static void main(String[] args)
  {
    TestRunner.run(HttpInitiatorMC.suite());
  }
  
  /**
   * The reflective suite picks up every public void method whose name starts with "test"; here
   * that is only testPlainShortTextMessageHttp1_1.
   */
  public static Test suite()
  {
    // To run all test methods
    return new TestSuite(HttpInitiatorMC.class);
  }
  
  /**
   * Constructs a new <code>HttpInitiatorMC</code> test case
   * with the specified name. The name will be used to determine 
   * tests to run.
     * 
   * @param name the name to give this test case.
     */
    public HttpInitiatorMC(String name)
    {
        super(name);
    }

     /**
     * Method called before each test is invoked.
     */
    public void setUp()
    {
      // getInstance hands back the harness shared by all tests, so the account added next is
      // undone in tearDown.
      testHarness = ConnectorTestHarness.getInstance();
      testHarness.addAccount("httpcon", "password");
      testHarness.addMessageQueue("httpcon", "inbox");
      httpInitiator = new HttpInitiator();
      httpInitiator.setAccountName("httpcon");
      httpInitiator.setAccountPassword("password");
      httpInitiator.setQueueName("inbox");
      httpInitiator.setHttpServerHost("localhost");
      httpInitiator.setHttpServerPort(HTTP_SIMULATION_PORT);
      // The query string repeats the account, password and queue registered above, so change them
      // together.
      httpInitiator.setHttpServerUri("/mdp-http-responder/httpresponder?account=httpcon&password=password&queue=inbox&timeout=10000");
      httpInitiator.setHttpProtocol(0);
      httpInitiator.setHttpContentFormat(0);
      httpInitiator.setHttpResponseHandlingMode(1);
      httpInitiator.setRetryInterval(0);
      // Registers the initiator with these defaults; a test that changes a setting registers it
      // again.
      testHarness.setProtocolConnector(httpInitiator);
      smsAddressFactory = new SmsAddressFactory();
    }

    
    /**
     * Method called after each test is invoked.
     */
      public void tearDown()
      {
        // Removes the account from the shared harness so the next setUp can add it afresh.
        testHarness.deleteAccount("httpcon");
        testHarness = null;
        httpInitiator = null;
        smsAddressFactory = null;
      }

      
      //-------------------------------------------------------------------------------------------
      // Tests
      //-------------------------------------------------------------------------------------------      


      public void testPlainShortTextMessageHttp1_1() throws Exception
      {
        // protocol 1 selects HTTP/1.1
        httpInitiator.setHttpProtocol(1);
        // Registers the initiator again after the protocol change, in the same order setUp uses.
        testHarness.setProtocolConnector(httpInitiator);
        plainShortTextMessage();
      }
      
      /**
       * <p><b>Interoperability: HTTP</b></p>
       */
      private void plainShortTextMessage() throws Exception
      {
        smsAddressFactory.reset();
        
        TestMessage testMessage = new SimpleTextMessage(smsAddressFactory, 160);
        testMessage.asMessage().setString(Prop.TEXT_CONTENT, "test message");
        // The message is queued before the connector starts, so it is already waiting in "inbox"
        // when the initiator runs.
        testHarness.submitMessage("httpcon", "inbox", testMessage.asMessage());
        testHarness.startConnector();
        
        // This one second is the whole window the connector gets to send before it is stopped.
        pause(1);
        
        testHarness.stopConnector();
      }
      
      private static void pause(int seconds)
      {
        try
        {
          // Converts seconds to milliseconds, so pause(1) sleeps 1000 ms; an interrupt ends the
          // sleep early and is swallowed without restoring the interrupt flag.
          Thread.sleep(seconds * 1000);
        }
        catch (InterruptedException ignore)
        {
        }
      }

}
