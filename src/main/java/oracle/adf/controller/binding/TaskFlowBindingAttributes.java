/*
 * A mutable holder for one task flow binding's settings: an id, a TaskFlowId and four further
 * strings (parameters map, activation type, active and refresh flag). These are stored exactly as
 * given, with no parsing or checks.
 */
package oracle.adf.controller.binding;

import oracle.adf.controller.TaskFlowId;

/**
 * The attributes of one task flow binding of a multi task flow binding.
 */
public class TaskFlowBindingAttributes
{
  public String getId()
  {
    return mId;
  }

  public void setId(String id)
  {
    mId = id;
  }

  public TaskFlowId getTaskFlowId()
  {
    return mTaskFlowId;
  }

  public void setTaskFlowId(TaskFlowId taskFlowId)
  {
    mTaskFlowId = taskFlowId;
  }

  public String getParametersMap()
  {
    return mParametersMap;
  }

  public void setParametersMap(String parametersMap)
  {
    mParametersMap = parametersMap;
  }

  public String getActivationType()
  {
    return mActivationType;
  }

  public void setActivationType(String activationType)
  {
    mActivationType = activationType;
  }

  public String getActive()
  {
    return mActive;
  }

  public void setActive(String active)
  {
    mActive = active;
  }

  public String getRefreshFlag()
  {
    return mRefreshFlag;
  }

  public void setRefreshFlag(String refreshFlag)
  {
    mRefreshFlag = refreshFlag;
  }

  /**
   * Every field starts null; HostExample sets only the id and the task flow id, so the other four
   * stay null there.
   */
  private String mId;
  private TaskFlowId mTaskFlowId;
  private String mParametersMap;
  private String mActivationType;
  private String mActive;
  private String mRefreshFlag;
}
