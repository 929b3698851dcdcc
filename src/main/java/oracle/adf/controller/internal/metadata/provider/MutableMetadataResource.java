package oracle.adf.controller.internal.metadata.provider;

/** A metadata resource parsed for editing: its rules and cases change its DOM. */
public interface MutableMetadataResource extends MetadataResource
{
}
