// Stand-in for a class of the maker's rich client library, which no registry serves; written from its callers.
package oracle.adf.view.rich.context;

/** Decides whether a page warns about uncommitted data. */
public abstract class DirtyPageHandler
{
  public enum UncommittedDataWarning
  {
    ON, OFF
  }
}
