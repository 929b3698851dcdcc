// Stand-in for a library of the maker that no registry serves, written from its callers.
package oracle.bali.xml.grammar.resolver;

import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;

/** Resolves grammars through a provider. */
public class GrammarResolver
{
  public GrammarResolver(SchemaGrammarProvider provider)
  {
    mProvider = provider;
  }

  private final SchemaGrammarProvider mProvider;
}
