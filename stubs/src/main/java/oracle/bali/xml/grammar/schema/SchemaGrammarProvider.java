// Stand-in for a library of the maker that no registry serves, written from its callers.
package oracle.bali.xml.grammar.schema;

import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/** Holds a compiled W3C XML Schema. */
public class SchemaGrammarProvider
{
  /** Compiles the schema at the URL. */
  public void addSchema(URL url) throws SAXException
  {
    mSchema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(url);
  }

  private Schema mSchema;
}
