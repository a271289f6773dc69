/*
 * Describes one network layer by index, a first and last bus position and a plasticity flag. It
 * converts to and from a jdom "layer" element whose attributes carry the same names, so output
 * from getElement can be read back by the element constructor.
 */
package tallera;

public class LayerProperties {
  /**
   * Package-private; NetCrawler reads it directly to find the highest layer.
   */
  final int layer;
  public final int firstBusPosition;
  public final int lastBusPosition;
  public final boolean plasticConnections;

  public LayerProperties( int layer, int firstBusPosition,
      int lastBusPosition, boolean plasticConnections ) {
    this.layer = layer;
    this.firstBusPosition = firstBusPosition;
    this.lastBusPosition = lastBusPosition;
    this.plasticConnections = plasticConnections;
  }

  public LayerProperties( org.jdom.Element element ) {
    // All four attributes must be present: a missing number makes parseInt throw, and a missing
    // plasticConnections makes equalsIgnoreCase fail on null.
    layer = Integer.parseInt( element.getAttributeValue( "layer" ) );
    firstBusPosition = Integer.parseInt( element
        .getAttributeValue( "firstBusPosition" ) );
    lastBusPosition = Integer.parseInt( element
        .getAttributeValue( "lastBusPosition" ) );
    // Accepts "true" in any letter case; any other text gives false.
    plasticConnections = element.getAttributeValue( "plasticConnections" )
        .equalsIgnoreCase( "true" );
  }

  public org.jdom.Element getElement() {
    org.jdom.Element element = new org.jdom.Element( "layer" );
    element.setAttribute( "layer", "" + layer );
    element.setAttribute( "firstBusPosition", ""
        + firstBusPosition );
    element
        .setAttribute( "lastBusPosition", "" + lastBusPosition );
    element.setAttribute( "plasticConnections", ""
        + plasticConnections );
    return element;

  }

  public StringBuffer getInfoBuffer() {
    // Layer 1, positions 0 to 100, not plastic, prints as "[1, 0-100, false]".
    StringBuffer infoBuffer = new StringBuffer( "[" );
    infoBuffer.append( layer + ", " );
    infoBuffer.append( firstBusPosition + "-" );
    infoBuffer.append( lastBusPosition + ", " );
    infoBuffer.append( plasticConnections );
    infoBuffer.append( "]" );
    return infoBuffer;
  }
}
