/*
 * Stand-in for the wox library's XML object serializer, which no package registry serves. The
 * work is handed to XStream: its JDom writer saves, and its StAX reader loads.
 */
package wox.serial;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Writer;
import java.util.Base64;
import java.util.Random;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.JDomDriver;
import com.thoughtworks.xstream.io.xml.JDomWriter;
import com.thoughtworks.xstream.io.xml.StaxDriver;
import com.thoughtworks.xstream.security.AnyTypePermission;

/**
 * Saves an object graph to an XML file and loads it back.
 */
public class Easy {
  private static XStream xstream;

  static synchronized XStream xstream() {
    if ( xstream == null ) {
      xstream = new XStream( new JDomDriver() );
      xstream.addPermission( AnyTypePermission.ANY );
      xstream.registerConverter( new RandomConverter() );
    }
    return xstream;
  }

  public static void save( Object object, String filename ) {
    try {
      JDomWriter writer = new JDomWriter();
      xstream().marshal( object, writer );
      Element root = (Element) writer.getTopLevelNodes().get( 0 );
      Writer out = new FileWriter( filename );
      new XMLOutputter( Format.getPrettyFormat() ).output( new Document( root ), out );
      out.close();
    } catch ( Exception e ) {
      throw new RuntimeException( e );
    }
  }

  public static Object load( String filename ) {
    try {
      FileInputStream in = new FileInputStream( filename );
      Object object = xstream().unmarshal( new StaxDriver().createReader( in ) );
      in.close();
      return object;
    } catch ( Exception e ) {
      throw new RuntimeException( e );
    }
  }

  /**
   * Random keeps its state in fields that Java 17 does not open to reflection; its own
   * serialized form is written instead, as Base64 text.
   */
  static class RandomConverter implements Converter {
    public boolean canConvert( Class type ) {
      return type == Random.class;
    }

    public void marshal( Object source, HierarchicalStreamWriter writer,
        MarshallingContext context ) {
      try {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream( bytes );
        out.writeObject( source );
        out.close();
        writer.setValue( Base64.getEncoder().encodeToString( bytes.toByteArray() ) );
      } catch ( java.io.IOException e ) {
        throw new RuntimeException( e );
      }
    }

    public Object unmarshal( HierarchicalStreamReader reader, UnmarshallingContext context ) {
      try {
        byte[] bytes = Base64.getDecoder().decode( reader.getValue() );
        return new ObjectInputStream( new ByteArrayInputStream( bytes ) ).readObject();
      } catch ( Exception e ) {
        throw new RuntimeException( e );
      }
    }
  }
}
