// Stand-in for a class of the maker's model binding library, which no registry serves; written from its callers.
package oracle.adf.model;

/** Marks the bindings a region exposes as its "bindings" variable. */
public interface RegionBinding
{
}
