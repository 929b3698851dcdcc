// Stand-in for a class of the maker's model binding library, which no registry serves; written from its callers.
package oracle.adf.model.binding;

import javax.el.ELContext;
import javax.faces.context.FacesContext;

import oracle.adf.model.BindingContext;

/** Binding utilities. */
public class DCUtil
{
  /** Evaluates an EL expression with the current faces context; null for a null expression. */
  public static Object elEvaluate(BindingContext ctx, Object def, String expression)
  {
    if (expression == null)
    {
      return null;
    }
    FacesContext fc = FacesContext.getCurrentInstance();
    ELContext elContext = fc.getELContext();
    return fc.getApplication().getExpressionFactory()
             .createValueExpression(elContext, expression, Object.class).getValue(elContext);
  }
}
