/*
 * Fetches Ganglia's XML state over a plain TCP socket, joins the lines into one string, and
 * unmarshals it through JaxbUtil into a GangliaXml tree. verifyGangliaHost builds on that path to
 * report whether a named host in the first cluster carries at least one metric.
 */
package cn.thinkingdata.ganglia.xml.parse.service;

import cn.thinkingdata.ganglia.xml.parse.domain.GangliaCluster;
import cn.thinkingdata.ganglia.xml.parse.domain.GangliaHost;
import cn.thinkingdata.ganglia.xml.parse.domain.GangliaMetric;
import cn.thinkingdata.ganglia.xml.parse.domain.GangliaXml;
import cn.thinkingdata.ganglia.xml.parse.util.JaxbUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class GangliaXmlParseService {

	public static GangliaXml socketParseGangliaXml(String socketHost, Integer socketPort) throws Exception {
		
		Socket socket = new Socket(socketHost, socketPort);
		InputStream is = socket.getInputStream();

		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		StringBuffer xmlStrBuffer = new StringBuffer("");
		String line = "";
		try {
			// Reads until the server closes the stream; lines are appended without separators, so
			// line breaks vanish from the XML text.
			while((line = br.readLine()) != null) {
				xmlStrBuffer.append(line);
			}
		} finally {
			// Closing in finally releases the connection even when reading fails partway.
			socket.close();
		}
		
		// 转换javabean	
		return gangliaXmlToObjetct(xmlStrBuffer.toString());
	}
	
	public static GangliaXml gangliaXmlToObjetct(String xml) {
		
		return JaxbUtil.converyToJavaBean(xml, GangliaXml.class);
	}
	
	public static Boolean verifyGangliaHost(String socketHost, Integer socketPort, String host) throws Exception {
		
		GangliaXml gangliaXml = socketParseGangliaXml(socketHost, socketPort);
		
		// Only the first cluster is examined.
		GangliaCluster gangliaCluster = gangliaXml.getGANGLIACLUSTERLIST().get(0);
		
		List<GangliaHost> gangliaHostList = gangliaCluster.getGANGLIAHOSTLIST();
		if(CollectionUtils.isEmpty(gangliaHostList)) {
			return false;
		}
		
		for(GangliaHost gangliaHost : gangliaHostList) {
			// The first host whose name matches exactly decides the result, so later hosts with
			// the same name are ignored.
			if(gangliaHost.getNAME().equals(host)) {
				
				List<GangliaMetric> gangliametriclist = gangliaHost.getGANGLIAMETRICLIST();
				if(CollectionUtils.isEmpty(gangliametriclist)) {
					return false;
				}else {
					return true;
				}
			}
		}
		
		// Reached when no host name matched.
		return false;
	}
}
