/*
 * System property names the controller reads through InternalConstants.getSystemProperty, together
 * with fully qualified default class names stored in the same field.
 */
package oracle.adfinternal.controller.config;

/** System properties of the controller, and the default class names that go with them. */
public enum ControllerSystemProperty
{
  RESOURCE_PROVIDER_NAME("oracle.adf.controller.metadata.resourceProvider"),
  ADFC_RESOURCE_NAME_PROVIDER_NAME("oracle.adf.controller.metadata.resourceNameProvider"),
  /**
   * For the DEFAULT_ constants, getPropertyName returns a class name rather than a property key.
   */
  DEFAULT_MDS_METADATA_PROVIDER(
    "oracle.adf.controller.internal.metadata.mds.MdsMetadataResourceProvider"),
  DEFAULT_SERVLET_RESOURCE_NAME_PROVIDER(
    "oracle.adf.controller.internal.metadata.provider.ServletAdfcResourceNameProvider");

  private ControllerSystemProperty(String propertyName)
  {
    mPropertyName = propertyName;
  }

  public String getPropertyName()
  {
    return mPropertyName;
  }

  private final String mPropertyName;
}
