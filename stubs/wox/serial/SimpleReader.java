/*
 * Stand-in for the wox library's XML object serializer, which no package registry serves.
 */
package wox.serial;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import com.thoughtworks.xstream.io.xml.StaxDriver;

/**
 * Reads the root element of a file that Easy.save wrote back into the object. The element is
 * read as text by the JDK's streaming parser, in time that grows in step with its size.
 */
public class SimpleReader implements ObjectReader {
  public Object read( Element element ) {
    String text = new XMLOutputter().outputString( element );
    return Easy.xstream().unmarshal( new StaxDriver().createReader( new StringReader( text ) ) );
  }
}
