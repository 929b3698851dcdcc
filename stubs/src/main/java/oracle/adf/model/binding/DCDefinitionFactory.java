// Stand-in for a class of the maker's model binding library, which no registry serves; written from its callers.
package oracle.adf.model.binding;

import oracle.jbo.mom.xml.DefElement;

/** Creates the executable definition of a page definition element. */
public interface DCDefinitionFactory
{
  /** Returns the loaded definition for the element, or null when the element is not one of this factory's. */
  DCBindingContainerDef createDefinition(DefElement element);
}
