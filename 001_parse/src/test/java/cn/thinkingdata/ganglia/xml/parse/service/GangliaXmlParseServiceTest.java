package cn.thinkingdata.ganglia.xml.parse.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.thinkingdata.ganglia.xml.parse.domain.GangliaCluster;
import cn.thinkingdata.ganglia.xml.parse.domain.GangliaHost;
import cn.thinkingdata.ganglia.xml.parse.domain.GangliaMetric;
import cn.thinkingdata.ganglia.xml.parse.domain.GangliaXml;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBException;

import org.junit.Test;

public class GangliaXmlParseServiceTest {

	private static final String XML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>\n"
			+ "<!DOCTYPE GANGLIA_XML [\n"
			+ "   <!ELEMENT GANGLIA_XML (CLUSTER)*>\n"
			+ "      <!ATTLIST GANGLIA_XML VERSION CDATA #REQUIRED>\n"
			+ "]>\n"
			+ "<GANGLIA_XML VERSION=\"3.7.2\" SOURCE=\"gmond\">\n"
			+ "<CLUSTER NAME=\"example\" OWNER=\"ops\" LATLONG=\"unspecified\" URL=\"unspecified\">\n"
			+ "<HOST NAME=\"web1\" IP=\"127.0.0.1\" REPORTED=\"1700000000\" TN=\"3\" TMAX=\"20\" DMAX=\"0\" LOCATION=\"rack1\" GMOND_STARTED=\"0\">\n"
			+ "<METRIC NAME=\"temp\" VAL=\"21.5\" TYPE=\"float\" UNITS=\"C\" TN=\"1\" TMAX=\"60\" DMAX=\"0\" SLOPE=\"both\">\n"
			+ "<EXTRA_DATA>\n<EXTRA_ELEMENT NAME=\"GROUP\" VAL=\"room\"/>\n</EXTRA_DATA>\n"
			+ "</METRIC>\n"
			+ "</HOST>\n"
			+ "<HOST NAME=\"idle\" IP=\"127.0.0.2\" REPORTED=\"1700000000\" TN=\"3\" TMAX=\"20\" DMAX=\"0\" LOCATION=\"rack1\" GMOND_STARTED=\"0\">\n"
			+ "</HOST>\n"
			+ "</CLUSTER>\n"
			+ "</GANGLIA_XML>\n";

	@Test
	public void gangliaXmlToObjetctBindsClusterHostMetricAndExtraData() {
		
		GangliaXml gangliaXml = GangliaXmlParseService.gangliaXmlToObjetct(XML);
		
		assertEquals("3.7.2", gangliaXml.getVERSION());
		GangliaCluster gangliaCluster = gangliaXml.getGANGLIACLUSTERLIST().get(0);
		assertEquals("example", gangliaCluster.getNAME());
		assertEquals("ops", gangliaCluster.getOWNER());
		GangliaHost gangliaHost = gangliaCluster.getGANGLIAHOSTLIST().get(0);
		assertEquals("web1", gangliaHost.getNAME());
		assertEquals(Integer.valueOf(3), gangliaHost.getTN());
		GangliaMetric gangliaMetric = gangliaHost.getGANGLIAMETRICLIST().get(0);
		assertEquals("temp", gangliaMetric.getNAME());
		assertEquals("21.5", gangliaMetric.getVAL());
		assertEquals("C", gangliaMetric.getUNITS());
		assertEquals("room", gangliaMetric.getEXTRA_DATA().getEXTRA_ELEMENTLIST().get(0).getVAL());
		assertNull(gangliaCluster.getGANGLIAHOSTLIST().get(1).getGANGLIAMETRICLIST());
	}

	@Test
	public void socketParseGangliaXmlReadsTheWholeDocument() throws Exception {
		
		GangliaXml gangliaXml = GangliaXmlParseService.socketParseGangliaXml("127.0.0.1", serve(1));
		
		assertEquals("gmond", gangliaXml.getSOURCE());
		assertEquals(2, gangliaXml.getGANGLIACLUSTERLIST().get(0).getGANGLIAHOSTLIST().size());
	}

	@Test
	public void verifyGangliaHostNeedsAHostWithMetrics() throws Exception {
		
		int port = serve(3);
		
		assertTrue(GangliaXmlParseService.verifyGangliaHost("127.0.0.1", port, "web1"));
		assertFalse(GangliaXmlParseService.verifyGangliaHost("127.0.0.1", port, "absent"));
		assertFalse(GangliaXmlParseService.verifyGangliaHost("127.0.0.1", port, "idle"));
	}

	@Test
	public void malformedXmlFailsWithTheJaxbCause() {
		
		try {
			GangliaXmlParseService.gangliaXmlToObjetct("<GANGLIA_XML><CLUSTER>");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof JAXBException);
		}
	}

	/**
	 * Answers the given number of connections with XML, each closed after the document, as gmond does.
	 */
	private static int serve(int connections) throws Exception {
		
		ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(() -> {
			try {
				for(int i = 0; i < connections; i++) {
					try(Socket socket = serverSocket.accept()) {
						OutputStream os = socket.getOutputStream();
						os.write(XML.getBytes(StandardCharsets.ISO_8859_1));
					}
				}
				serverSocket.close();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		thread.setDaemon(true);
		thread.start();
		return serverSocket.getLocalPort();
	}
}
