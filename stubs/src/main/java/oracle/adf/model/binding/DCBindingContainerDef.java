// Stand-in for a class of the maker's model binding library, which no registry serves; written from its callers.
package oracle.adf.model.binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.jbo.mom.xml.DefElement;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Definition of a binding container (a page definition or one of its executables). */
public class DCBindingContainerDef
{
  public String getName()
  {
    return mName;
  }

  /** Initializes this definition from its values; "id" is the name. */
  public void init(HashMap initValues)
  {
    mName = (String)initValues.get("id");
    mVersion++;
  }

  protected void retrieveFromXML(DefElement xmlElement, HashMap valueTab)
  {
    readXMLString(xmlElement, "id", valueTab);
  }

  /** Puts the attribute's value into the table when the element has it. */
  protected void readXMLString(DefElement xmlElement, String name, HashMap valueTab)
  {
    String value = xmlElement.getAttribute(name);
    if (value != null)
    {
      valueTab.put(name, value);
    }
  }

  /** Loads this definition from its element; with a factory also the executable definitions among its descendants. */
  public void loadFromXML(DefElement xmlElement, DCDefinitionFactory factory)
  {
    HashMap values = new HashMap();
    retrieveFromXML(xmlElement, values);
    init(values);
    if (factory != null)
    {
      NodeList nodes = xmlElement.getElement().getElementsByTagName("*");
      for (int i = 0; i < nodes.getLength(); i++)
      {
        DCBindingContainerDef def = factory.createDefinition(new DefElement((Element)nodes.item(i)));
        if (def != null)
        {
          mExecutables.add(def);
        }
      }
    }
  }

  /** Creates a binding container of this definition. */
  public DCBindingContainer createExecutableBinding(BindingContext ctx, DCBindingContainer parent)
  {
    DCBindingContainer container = new DCBindingContainer();
    initializeBindingContainer(ctx, container);
    return container;
  }

  /** Attaches the container to this definition and adds the bindings of the executable definitions. */
  public void initializeBindingContainer(BindingContext ctx, DCBindingContainer container)
  {
    container.mDef = this;
    container.mDefVersion = mVersion;
    container.mName = mName;
    container.mBindingContext = ctx;
    for (Object exec : mExecutables)
    {
      container.addExecutableBinding(((DCBindingContainerDef)exec).createExecutableBinding(ctx, container));
    }
  }

  protected List mExecutables = new ArrayList();
  protected String mBindingContainerClassName;
  private String mName;
  int mVersion;
}
