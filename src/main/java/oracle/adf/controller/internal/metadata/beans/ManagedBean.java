/*
 * Immutable holder of one managed-bean element's name, class and scope texts; the page flow parser
 * passes null for any child that is absent or blank.
 */
package oracle.adf.controller.internal.metadata.beans;

/** A managed bean declared in metadata. */
public class ManagedBean
{
  private String mName;
  private String mBeanClass;
  private String mScope;

  public ManagedBean(String name, String beanClass, String scope)
  {
    mName = name;
    mBeanClass = beanClass;
    mScope = scope;
  }

  public String getName()
  {
    return mName;
  }

  public String getBeanClass()
  {
    return mBeanClass;
  }

  public String getScope()
  {
    return mScope;
  }
}
