// Stand-in for a library of the maker that no registry serves, written from its callers.
package oracle.bali.xml.validator.prospective;

import oracle.bali.xml.grammar.resolver.GrammarResolver;

/** Prospective validation context over a grammar resolver. */
public class SimpleProspectiveValidationContext implements ProspectiveValidationContext
{
  public SimpleProspectiveValidationContext(GrammarResolver resolver)
  {
    mResolver = resolver;
  }

  private final GrammarResolver mResolver;
}
