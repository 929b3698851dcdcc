package oracle.adf.controller.metadata.model;

/** Bookmark settings of a view. */
public interface Bookmark
{
}
