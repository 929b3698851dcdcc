// Stand-in for a class of the maker's model binding library, which no registry serves; written from its callers.
package oracle.adf.model.binding;

/** A named parameter of a binding container with its expression. */
public class DCParameter
{
  public DCParameter(String name, String expression)
  {
    mName = name;
    mExpression = expression;
  }

  public String getName()
  {
    return mName;
  }

  public String getExpression()
  {
    return mExpression;
  }

  public void setExpression(String expression)
  {
    mExpression = expression;
  }

  private final String mName;
  private String mExpression;
}
