import cn.thinkingdata.ganglia.xml.parse.domain.GangliaXml;
import cn.thinkingdata.ganglia.xml.parse.service.GangliaXmlParseService;

/**
 * Usage: GangliaExample GMOND_HOST GMOND_PORT HOST_NAME
 * Prints the document that gmond serves, then whether HOST_NAME reports metrics.
 */
public class GangliaExample {

	public static void main(String[] args) throws Exception {
		
		GangliaXml gangliaXml = GangliaXmlParseService.socketParseGangliaXml(args[0], Integer.valueOf(args[1]));
		System.out.println(gangliaXml);
		System.out.println(args[2] + " reports metrics: " + GangliaXmlParseService.verifyGangliaHost(args[0], Integer.valueOf(args[1]), args[2]));
	}
}
