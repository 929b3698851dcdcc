package oracle.adf.controller.metadata.model;

import org.w3c.dom.Node;

/** Names the resource a metadata object was read from. */
public class ParsingContext
{
  private String mResourceName;

  /** Only the resource name is kept. */
  public ParsingContext(String resourceName, Node node, boolean customized)
  {
    // The node and the customized flag are ignored; toString gives only the resource name, which
    // may be null.
    mResourceName = resourceName;
  }

  @Override
  public String toString()
  {
    return mResourceName;
  }
}
