// Stand-in for a class of the maker's model binding library, which no registry serves; written from its callers.
package oracle.adf.model.binding;

/** An executable of a binding container. */
public interface DCIExecutable
{
  String getName();

  void refresh(int refreshFlag);
}
