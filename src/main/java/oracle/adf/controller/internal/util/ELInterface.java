package oracle.adf.controller.internal.util;

import javax.el.ELContext;

import javax.faces.context.FacesContext;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.perf.Timer;
import oracle.adfinternal.controller.util.LogUtils;

/** Evaluates EL expressions with the faces application's expression factory. */
public class ELInterface
{
  public static ELInterface getInstance()
  {
    return sInstance;
  }

  /** True when the text holds a "#{...}" or "${...}" expression. */
  public boolean isExpression(String text)
  {
    // Whole-string match with DOTALL, so line breaks are allowed. Example: "a #{b} c" is true,
    // "#{b" is false. A null text throws NullPointerException.
    return text.matches("(?s).*[#$]\\{.*\\}.*");
  }

  /** Evaluates the expression, timed by the timer; msg says what is evaluated. */
  public Object getExpression(String expr, String msg, Timer timer)
  {
    if (msg != null)
    {
      LOG.finest("ADFc: Evaluating " + expr + ": " + msg);
    }
    // stop runs only when evaluation succeeds; cleanup runs in every case.
    timer.start();
    try
    {
      // Requires a current FacesContext.
      FacesContext fc = FacesContext.getCurrentInstance();
      ELContext elContext = fc.getELContext();
      // Expected type Object, so the value comes back without coercion.
      Object value = fc.getApplication().getExpressionFactory()
        .createValueExpression(elContext, expr, Object.class).getValue(elContext);
      timer.stop();
      return value;
    }
    finally
    {
      timer.cleanup();
    }
  }

  private static final ELInterface sInstance = new ELInterface();
  private static final ADFLogger LOG = LogUtils.createADFLogger(ELInterface.class);
}
