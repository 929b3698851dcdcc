// Stand-in for a library of the maker that no registry serves, written from its callers.
package oracle.mds.core;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/** A metadata document at a URL, parsed afresh on each request. */
public class MetadataObject
{
  public MetadataObject(String name, URL url)
  {
    mName = name;
    mUrl = url;
  }

  public String getName()
  {
    return mName;
  }

  /** Parses the document, namespace aware. */
  public Document getDocument()
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    try (InputStream in = mUrl.openStream())
    {
      return factory.newDocumentBuilder().parse(in, mUrl.toString());
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot parse " + mUrl, e);
    }
  }

  public long getLastModified()
  {
    try
    {
      if ("file".equals(mUrl.getProtocol()))
      {
        return new File(mUrl.toURI()).lastModified();
      }
      return mUrl.openConnection().getLastModified();
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot read " + mUrl, e);
    }
  }

  private final String mName;
  private final URL mUrl;
}
