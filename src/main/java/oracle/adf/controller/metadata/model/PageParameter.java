package oracle.adf.controller.metadata.model;

/** An input page parameter of a view. */
public interface PageParameter
{
}
