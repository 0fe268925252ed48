/*
 * Checks the HTTP sender and the manual connector check against a local HttpResponder on port
 * 8081. System.out is captured, and the responder prints each request's protocol, query and
 * decoded form there. Each test runs main or the suite, then searches the captured text.
 */
package lansatro.mmp.httpsim;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.sun.net.httpserver.HttpServer;
import junit.framework.TestResult;
import network365.agora.connector.http.HttpResponder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs both jobs against the stand-in HTTP responder on port 8081.
 */
public class HttpSimulationTest
{
  private static final String QUERY = "account=httpcon&password=password&queue=inbox&timeout=10000";
  private final ByteArrayOutputStream output = new ByteArrayOutputStream();
  private final PrintStream console = System.out;
  private HttpServer responder;

  @Before
  public void setUp() throws Exception
  {
    responder = HttpResponder.start(8081);
    // Redirected after the server starts and restored in tearDown; the responder's handler thread
    // also prints through System.out, so its lines land in output.
    System.setOut(new PrintStream(output, true));
  }

  @After
  public void tearDown()
  {
    System.setOut(console);
    // A delay of 0 frees port 8081 at once, so the next test's setUp can bind it again.
    responder.stop(0);
  }

  private void assertPrinted(String text)
  {
    // The whole capture is the failure message, so a failed check shows what was printed.
    assertTrue(output.toString(), output.toString().contains(text));
  }

  @Test
  public void senderPostsWordsOverHttp11()
  {
    HttpMessageSender.main(new String[] {"localhost", "8081", "/mdp-http-responder/httpresponder?" + QUERY, "hello", "world"});
    assertPrinted("HTTP/1.1 " + QUERY + " ");
    assertPrinted("text=hello world");
    assertPrinted("Message Sent : hello world");
  }

  @Test
  public void senderUsesDefaultsWithFewArguments()
  {
    HttpMessageSender.main(new String[0]);
    assertPrinted("HTTP/1.1 " + QUERY + " ");
    // An empty text leaves "&text=" at the end of the printed line.
    assertPrinted("&text=" + System.lineSeparator());
  }

  @Test
  public void senderReportsRefusedDelivery()
  {
    // The responder has a context only for /mdp-http-responder/httpresponder, so HttpServer
    // answers /unknown with 404.
    HttpMessageSender.main(new String[] {"localhost", "8081", "/unknown", "hello"});
    assertPrinted("Message not sent : ");
    assertPrinted("404");
  }

  @Test
  public void manualCheckDeliversTestMessage()
  {
    // A JUnit 3 suite records failures in result instead of throwing, so success has to be
    // asserted here.
    TestResult result = new TestResult();
    HttpInitiatorMC.suite().run(result);
    assertTrue(result.wasSuccessful());
    assertPrinted("text=test message");
  }
}
