/*
 * A value key for a task flow: a document name plus a local id. Equality, hashing and toString all
 * use both parts, so it can serve as a map key.
 */
package oracle.adf.controller;

import java.io.Serializable;
import java.util.Objects;

/** Identifies a task flow by its document name and its id within that document. */
public class TaskFlowId implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String mDocumentName;
  private String mLocalTaskFlowId;

  public TaskFlowId(String documentName, String localTaskFlowId)
  {
    mDocumentName = documentName;
    mLocalTaskFlowId = localTaskFlowId;
  }

  /** Parses "document#id"; null when the text has no '#'. */
  public static TaskFlowId parse(String id)
  {
    // Only the first '#' splits, so "/f.xml#x#y" gives document "/f.xml" and id "x#y". A null
    // argument throws NullPointerException.
    int i = id.indexOf('#');
    return i < 0 ? null : new TaskFlowId(id.substring(0, i), id.substring(i + 1));
  }

  public String getDocumentName()
  {
    return mDocumentName;
  }

  public String getLocalTaskFlowId()
  {
    return mLocalTaskFlowId;
  }

  @Override
  public boolean equals(Object o)
  {
    // Objects.equals makes two ids with the same null parts equal.
    return (o instanceof TaskFlowId) && Objects.equals(mDocumentName, ((TaskFlowId) o).mDocumentName) &&
           Objects.equals(mLocalTaskFlowId, ((TaskFlowId) o).mLocalTaskFlowId);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(mDocumentName, mLocalTaskFlowId);
  }

  @Override
  public String toString()
  {
    // This is the reverse of parse; null parts print as "null", e.g. "null#x".
    return mDocumentName + "#" + mLocalTaskFlowId;
  }
}
