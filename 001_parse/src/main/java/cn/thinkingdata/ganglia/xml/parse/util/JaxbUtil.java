package cn.thinkingdata.ganglia.xml.parse.util;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Unmarshals an XML string into the JAXB-annotated class given.
 */
public class JaxbUtil {

	@SuppressWarnings("unchecked")
	public static <T> T converyToJavaBean(String xml, Class<T> c) {
		
		try {
			JAXBContext context = JAXBContext.newInstance(c);
			return (T) context.createUnmarshaller().unmarshal(new StringReader(xml));
		} catch (JAXBException e) {
			throw new RuntimeException(e);
		}
	}
}
