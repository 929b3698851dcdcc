// Stand-in for a class of the maker's model binding library, which no registry serves; written from its callers.
package oracle.adf.model.binding;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.adf.model.BindingContext;
import oracle.adf.model.RegionBinding;

/** A container of executable bindings, made by its definition. */
public class DCBindingContainer implements RegionBinding, DCIExecutable
{
  public String getName()
  {
    return mName;
  }

  /** Returns the parent's full name and this name joined by ".", or the name without a parent. */
  public String getFullName()
  {
    return mParent == null ? mName : mParent.getFullName() + "." + mName;
  }

  public DCBindingContainerDef getDef()
  {
    return mDef;
  }

  public BindingContext getBindingContext()
  {
    return mBindingContext;
  }

  public List getExecutableBindings()
  {
    return mExecutables;
  }

  public DCIExecutable findExecutableBinding(String name)
  {
    for (Object exec : mExecutables)
    {
      if (((DCIExecutable)exec).getName().equals(name))
      {
        return (DCIExecutable)exec;
      }
    }
    return null;
  }

  public void addExecutableBinding(DCIExecutable exec)
  {
    if (exec instanceof DCBindingContainer)
    {
      ((DCBindingContainer)exec).mParent = this;
    }
    mExecutables.add(exec);
  }

  public void removeExecutableBinding(String name)
  {
    mExecutables.remove(findExecutableBinding(name));
  }

  public void refresh(int refreshFlag)
  {
    internalRefreshControl(refreshFlag, true);
  }

  /** Refreshes every executable. */
  protected void internalRefreshControl(int refreshFlag, boolean executeIfNeeded)
  {
    for (Object exec : mExecutables)
    {
      ((DCIExecutable)exec).refresh(refreshFlag);
    }
  }

  public void release(int flags)
  {
    mReleased = true;
  }

  public boolean isReleased()
  {
    return mReleased;
  }

  public boolean isViewable()
  {
    return false;
  }

  public List<DCParameter> getParametersList()
  {
    return mParameters;
  }

  /** Replaces the parameter list (null drops it). */
  public void substituteParameterList(ArrayList<DCParameter> parameters)
  {
    mParameters = parameters;
  }

  public void setParameterExpression(String name, String expression)
  {
    for (DCParameter param : mParameters)
    {
      if (param.getName().equals(name))
      {
        param.setExpression(expression);
      }
    }
  }

  /** Tells whether the definition was initialized again since this container was made from it. */
  public boolean hasDefinitionBeenUpdated()
  {
    return mDef.mVersion != mDefVersion;
  }

  public boolean isDirty()
  {
    return mDirty;
  }

  public void setDirty(boolean dirty)
  {
    mDirty = dirty;
  }

  String mName;
  DCBindingContainerDef mDef;
  int mDefVersion;
  BindingContext mBindingContext;
  private DCBindingContainer mParent;
  private final List mExecutables = new CopyOnWriteArrayList();
  private ArrayList<DCParameter> mParameters;
  private boolean mReleased;
  private boolean mDirty;
}
