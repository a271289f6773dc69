/*
 * Stand-in for the wox library's XML object serializer, which no package registry serves.
 */
package wox.serial;

import org.jdom.Element;

import com.thoughtworks.xstream.io.xml.JDomReader;

/**
 * Reads the root element of a file that Easy.save wrote back into the object.
 */
public class SimpleReader implements ObjectReader {
  public Object read( Element element ) {
    return Easy.xstream().unmarshal( new JDomReader( element ) );
  }
}
