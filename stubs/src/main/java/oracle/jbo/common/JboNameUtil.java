// Stand-in for a class of the maker's model binding library, which no registry serves; written from its callers.
package oracle.jbo.common;

/** Name utilities. */
public class JboNameUtil
{
  public static String fastTrim(String value)
  {
    return value.trim();
  }
}
