package oracle.adf.controller.metadata.model;

/** Train stop settings of a view. */
public interface TrainStop
{
}
