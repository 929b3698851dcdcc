// Stand-in for a library of the maker that no registry serves, written from its callers.
package oracle.bali.xml.validator.prospective;

/** Context for prospective validation of documents. */
public interface ProspectiveValidationContext
{
}
