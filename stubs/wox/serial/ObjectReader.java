/*
 * Stand-in for the wox library's XML object serializer, which no package registry serves.
 */
package wox.serial;

import org.jdom.Element;

/**
 * Rebuilds an object from the XML element that Easy.save wrote.
 */
public interface ObjectReader {
  Object read( Element element );
}
