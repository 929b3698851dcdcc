package oracle.adf.controller.internal.metadata.provider;

import java.util.List;

/** Reads metadata resources. */
public interface MetadataResourceProvider
{
  /** Returns every resource found under the task flow document name. */
  List<? extends MetadataResource> getResources(String documentName);

  /** Returns every resource found under the bootstrap resource name. */
  List<? extends MetadataResource> getBootstrapResources(String resourceName);

  /** Returns a freshly parsed resource of the name, null when there is none. */
  MutableMetadataResource getMutableResource(String resourceName, boolean useCustomizations,
                                             boolean skipIntegrityValidation, boolean pickUpNewResources);

  /** Drops what has been read so far. */
  void reinitialize();

  /** Returns whether any of the named resources changed since it was read. */
  boolean detectChanges(List<String> resourceNames);
}
