package oracle.adf.controller.internal.metadata;

/** Descriptive information of a parsed metadata object. */
public interface UIInfo extends oracle.adf.controller.metadata.model.UIInfo
{
}
